/*
 * Serializable goods record, passed between screens as an intent extra. The price stays a decimal
 * string and is parsed wherever totals are needed, and int_num holds the quantity to buy. imgs,
 * size and desc have getters only, so they can be filled only by field-level deserialization such
 * as Gson.
 */
package com.calratix.lotteryinfo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */
public class Goods implements Serializable {

    private String id;
    private String name;
    private String price;
    private String img;
    private List<String> imgs;
    private List<String> size;
    private String desc;
    private int int_num;//购买数量

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getSize() {
        return size;
    }

    public String getDesc() {
        return desc;
    }

    public int getInt_num() {
        return int_num;
    }

    public void setInt_num(int int_num) {
        this.int_num = int_num;
    }
}
