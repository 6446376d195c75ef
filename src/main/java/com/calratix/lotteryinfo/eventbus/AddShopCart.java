/*
 * Event object carrying one boolean flag, set in the constructor and read or replaced through the
 * accessors.
 */
package com.calratix.lotteryinfo.eventbus;

/**
 * 加入购物车eventbus
 */

public class AddShopCart {

    private boolean addShopCart;

    public boolean isAddShopCart() {
        return addShopCart;
    }

    public void setAddShopCart(boolean addShopCart) {
        this.addShopCart = addShopCart;
    }
    public AddShopCart(boolean addShopCart){
        this.addShopCart = addShopCart;
    }
}
