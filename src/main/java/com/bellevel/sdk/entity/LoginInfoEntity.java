/*
 * Collects login details through setters and turns them into a JSON request body with buildJson.
 * parseJson does nothing, so this object only carries data outward.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoEntity implements JsonParseInterface {
    /**
     * Written out under the key androidSdkUserId, not userID.
     */
    private String userID;
    private String username;


    private String skdUserID;
    private String sdkUserName;
    private String channelID;
    private String platformId;
    private String gameUID;



    private String sign;


    /**
     * Always written, as 0 when never set, because an int field cannot be left out.
     */
    private int loginTime;


    @Override
    public void parseJson(JSONObject jsonObject) {

    }

    @Override
    public JSONObject buildJson() {
        // With Android's org.json, putting a null String removes the key, so a string field that
        // was never set is absent from the result rather than written as null. The catch only
        // covers the checked exception that put declares.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("androidSdkUserId",userID);
            jsonObject.put("username",username);
            jsonObject.put("skdUserID",skdUserID);
            jsonObject.put("sdkUserName",sdkUserName);
            jsonObject.put("channelID",channelID);
            jsonObject.put("platformId",platformId);
            jsonObject.put("gameUID",gameUID);
            jsonObject.put("loginTime",loginTime);
            jsonObject.put("sign",sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String getShortName() {
        return null;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public void setSkdUserID(String skdUserID) {
        this.skdUserID = skdUserID;
    }
    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }
    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }
    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
    public void setGameUID(String gameUID) {
        this.gameUID = gameUID;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }
    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

}
