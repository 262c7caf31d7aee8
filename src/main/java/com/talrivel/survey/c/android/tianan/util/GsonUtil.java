/*
 * Deserializes JSON through one shared static Gson instance, either into a plain class or into a
 * generic Type when the target is parameterized.
 */
package com.talrivel.survey.c.android.tianan.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil
{

    private static Gson gson = new Gson();

    public GsonUtil()
    {
    }

    public static <T> T fromJson(String json, Class<T> clazz)
    {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type)
    {
        return gson.fromJson(json, type);
    }

}
