/*
 * Parses a server reply with top-level errorCode and errorMessage, plus a data field that is
 * itself a JSON string holding the game url and a flag.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class GameParamsResult implements JsonParseInterface {
    private String data;
    private int errorCode;
    private String errorMessage;

    private String gameUrl;
    private int flag;

    @Override
    public void parseJson(JSONObject jsonObject) {
        if(jsonObject != null) {
            data = jsonObject.optString("data");
            errorCode = jsonObject.optInt("errorCode");
            errorMessage = jsonObject.optString("errorMessage");
            // optString yields an empty string for a missing key, so this check is what skips
            // blank data. Data that is not valid JSON is swallowed, leaving gameUrl null and flag
            // 0. Data holding {"flag":1,"url":"x"} gives flag 1 and gameUrl x.
            if(data != null && !data.trim().isEmpty()){
                try {
                    JSONObject gameinfo = new JSONObject(data);
                    flag = gameinfo.optInt("flag");
                    gameUrl = gameinfo.optString("url");
                }catch (Exception e){
                }
            }
        }
    }
    public String getGameUrl() {
        return gameUrl;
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
