/*
 * Reads a payment order from JSON into fields that the getters expose; buildJson returns null, so
 * nothing is written back. Several fields come from keys with other names. A few are never filled
 * by parsing, so their getters return only their defaults.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class PayOrderInfoEntity implements JsonParseInterface {
    private String gameUID;
    private String platformID;
    private int money;
    /**
     * Not read by parseJson, so getNumber always returns 1.
     */
    private int number = 1;
    private String H5SDKUserId;
    private String serverName;
    private String serverId;
    private String itemId;
    private String subject;
    private String sign;
    private String orderNo;
    private String roleName;
    /**
     * Not read by parseJson, so getVersion always returns "1".
     */
    private String version = "1";

    private int coinNumber;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private int vipLevel;
    private String feePoint;
    @Override
    public void parseJson(JSONObject jsonObject) {
        // Missing string keys become empty strings and missing numbers become 0. A numeric string
        // such as "money":"6" still yields 6 through optInt, and a null object leaves every field
        // at its default.
        if(jsonObject != null) {
            gameUID = jsonObject.optString("gameUID");
            money = jsonObject.optInt("money");
            coinNumber = jsonObject.optInt("coinNumber");
            // The user id arrives under AndroidSdkUserID and the server id under serverID.
            H5SDKUserId = jsonObject.optString("AndroidSdkUserID");
            serverId = jsonObject.optString("serverID");
            serverName = jsonObject.optString("serverName");
            roleId = jsonObject.optString("roleId");
            roleName = jsonObject.optString("roleName");
            roleLevel = jsonObject.optInt("roleLevel");
            orderNo = jsonObject.optString("orderNo");

            productId = jsonObject.optString("productID");
            productName = jsonObject.optString("productName");
            productDesc = jsonObject.optString("productDesc");
            itemId = jsonObject.optString("itemID");
            sign = jsonObject.optString("sign");
            // The channel item id is stored as feePoint and returned by getFeePoint.
            feePoint = jsonObject.optString("channelItemId");
        }
    }

    public String getGameUID() {
        return gameUID;
    }

    /**
     * platformID, subject and vipLevel are never set by parseJson, so their getters return null,
     * null and 0.
     */
    public String getPlatformID() {
        return platformID;
    }

    public int getMoney() {
        return money;
    }
    public int getNumber() {
        return number;
    }

    public String getH5SDKUserId() {
        return H5SDKUserId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSubject() {
        return subject;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the value parsed from the coinNumber key.
     */
    public int getCoinNum() {
        return coinNumber;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getFeePoint() {
        return feePoint;
    }

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }
}
