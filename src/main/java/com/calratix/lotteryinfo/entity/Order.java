/*
 * Read-only order record holding a creation time, a total price and the name and image of each
 * item; having no setters, it is filled through field-level deserialization such as
 * GsonUtils.jsonToList.
 */
package com.calratix.lotteryinfo.entity;

import java.util.List;

/**
 * 订单
 */
public class Order {

    private String ctime;
    private String price;
    private List<InfoBean> info;

    public String getCtime() {
        return ctime;
    }

    public String getPrice() {
        return price;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String name;
        private String img;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
