/*
 * Formatting helper for logs: it parses the text with Gson and prints it again indented. Any parse
 * failure returns the input unchanged.
 */
package com.ke.base.deviceinfo.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class JsonUtils {
    /** Pretty-printed JSON for the log; the text itself when it is not JSON. */
    public static String jsonFormatter(String json) {
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            return json;
        }
    }
}
