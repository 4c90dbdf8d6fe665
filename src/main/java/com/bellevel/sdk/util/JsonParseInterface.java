/*
 * Entities implement both directions of conversion. JsonUtil creates them reflectively and then
 * calls parseJson.
 */
package com.bellevel.sdk.util;

import org.json.JSONObject;

/**
 * 实体与 JSON 互转
 */
public interface JsonParseInterface {
    void parseJson(JSONObject jsonObject);

    JSONObject buildJson();

    String getShortName();
}
