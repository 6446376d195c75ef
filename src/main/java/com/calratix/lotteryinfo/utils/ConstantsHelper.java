/*
 * Holds fixed string constants for the app: complete server endpoint addresses for goods, cart,
 * address, order and login requests, plus one parameter value. They are grouped in static nested
 * classes so callers write ConstantsHelper.URL.LOGIN and similar; the class has no methods or
 * state.
 */
package com.calratix.lotteryinfo.utils;

public class ConstantsHelper {
    public static final class SDCARD {

    }

    /**
     * Each endpoint is a full literal that repeats the scheme, host and port also held in URL_HEAD
     * instead of being built from it, so pointing the app at another server means editing every
     * constant here, not only URL_HEAD.
     */
    public static final class URL {

        public static final String CID = "25";

        /** 获取首页 **/
        public static final String HOME_PAGE = "https://api.store.example:8091//api/goods-list";

        /** 获取首页分类 **/
        public static final String HOME_PAGE_CLASSIFY = "https://api.store.example:8091//api/goods-types";

        /** 服务端地址+port **/
        public static final String URL_HEAD = "https://api.store.example:8091/";

        /**购买商品*/
        public static final String BUY_GOODS = "https://api.store.example:8091//api/goods-buy";

        /**购物车列表*/
        public static final String SHOP_CART_LIST = "https://api.store.example:8091//api/cart-list";

        /**购物车添加*/
        public static final String SHOP_CART_ADD = "https://api.store.example:8091//api/cart-add";

        /**购物车删除*/
        public static final String SHOP_CART_DEL = "https://api.store.example:8091//api/cart-del";

        /**地址列表*/
        public static final String ADDRESS_LIST = "https://api.store.example:8091//api/address-list";

        /**添加地址*/
        public static final String ADDRESS = "https://api.store.example:8091//api/address-save";

        /**订单列表*/
        public static final String ORDER_LIST = "https://api.store.example:8091//api/order-list";

        /**登录*/
        public static final String LOGIN = "https://api.store.example:8091//api/user-login";


    }

    /**
     * Params keeps its constant apart from the endpoint addresses.
     */
    public static final class Params {

        /** 秘钥值 **/
        public static final String SECRET = "YOUR_SECRET";

    }

}
