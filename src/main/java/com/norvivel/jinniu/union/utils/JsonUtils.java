/*
 * Serializes any object to a JSON string with fastjson's JSON.toJSONString.
 */
package com.norvivel.jinniu.union.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static String parseObj2Json(Object object) {
        return JSON.toJSONString(object);
    }
}
