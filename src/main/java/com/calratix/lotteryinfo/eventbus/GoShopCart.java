/*
 * Event object holding a single boolean flag, given at construction and exposed through a getter
 * and setter.
 */
package com.calratix.lotteryinfo.eventbus;

/**
 * GoShopCart Model
 */

public class GoShopCart {
    private boolean isGoShopCart;

    public GoShopCart(boolean isGoShopCart){
        this.isGoShopCart = isGoShopCart;
    }

    public boolean isGoShopCart() {
        return isGoShopCart;
    }

    public void setGoShopCart(boolean goShopCart) {
        isGoShopCart = goShopCart;
    }
}
