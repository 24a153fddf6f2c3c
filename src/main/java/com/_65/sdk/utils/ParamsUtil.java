package com._65.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class ParamsUtil {

    // The login form: one field "data" holding the JSON text.
    public static Map<String, String> loginMap(String json) {
        Map<String, String> map = new HashMap<>();
        map.put("data", json);
        return map;
    }
}
