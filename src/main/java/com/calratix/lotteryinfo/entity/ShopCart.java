/*
 * Cart entry with the goods id, name, price, num and image, all as strings. Only num and selete
 * can change: num holds the quantity and selete whether the entry is selected.
 */
package com.calratix.lotteryinfo.entity;

/**
 * 购物车条目
 */
public class ShopCart {

    private String gid;
    private String name;
    private String price;
    private String num;
    private String img;
    private boolean selete;//是否选中

    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getImg() {
        return img;
    }

    public boolean isSelete() {
        return selete;
    }

    public void setSelete(boolean selete) {
        this.selete = selete;
    }
}
