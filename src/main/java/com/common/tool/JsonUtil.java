/*
 * Thin wrappers around one shared Gson instance. fromJson logs and returns null when parsing
 * fails, whereas fromJsonList lets Gson's exceptions through; prettyPrint parses text into a tree
 * and writes it back indented.
 */
package com.common.tool;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonUtil {
    private static Gson gson = new Gson();

    public static String toJson2(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            result = gson.fromJson(json, clazz);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("parseJsonToBean", "Error " + ex);
        }
        return result;
    }

    public static List<?> fromJsonList(String json, Type type) {
        return gson.fromJson(json, type);
    }

	public static String prettyPrint(String json) {
		JsonParser parser = new JsonParser();
		// Throws for malformed text, since nothing here catches it.
		JsonElement json1 = parser.parse(json);
		
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		return gson.toJson(json1);
	}
}
