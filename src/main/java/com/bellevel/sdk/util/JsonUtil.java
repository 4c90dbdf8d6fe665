/*
 * Creates an entity through its no-argument constructor and fills it from the whole JSON text.
 */
package com.bellevel.sdk.util;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * 以整个 JSON 对象解析实体（不按短名取子对象），JSON 有误时抛出异常
     */
    public static JsonParseInterface parseJSonObjectNotShortName(Class<? extends JsonParseInterface> clazz, String json) throws Exception {
        // clazz needs an accessible no-argument constructor, otherwise reflection throws here.
        JsonParseInterface entity = clazz.getDeclaredConstructor().newInstance();
        entity.parseJson(new JSONObject(json));
        return entity;
    }
}
