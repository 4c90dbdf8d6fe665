/*
 * Reads only errorCode and errorMessage from a server reply. A missing errorCode reads as 0 and a
 * missing message as an empty string, while a null object leaves 0 and null.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class GameUrlInfoResult implements JsonParseInterface {
    private int errorCode;
    private String errorMessage;

    @Override
    public void parseJson(JSONObject jsonObject) {
        if(jsonObject != null) {
            errorCode = jsonObject.optInt("errorCode");
            errorMessage = jsonObject.optString("errorMessage");
        }
    }
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }
}
