package com.tormerel.jtlyanalyticsV2.plugin;

import org.json.JSONObject;

/**
 * A block of point data: PointReq sends buildJson() under getShortName(), with getDataType().
 */
public interface JsonParseInterface {
    JSONObject buildJson();

    void parseJson(JSONObject jsonObj);

    String getShortName();

    String getDataType();
}
