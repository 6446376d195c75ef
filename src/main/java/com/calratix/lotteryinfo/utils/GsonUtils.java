/*
 * Parses a JSON array into a List of the given class, using a parameterized type token so Gson
 * builds instances of cls instead of maps.
 */
package com.calratix.lotteryinfo.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {

    /**
     * json数组转成list
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
