/*
 * Carries the common header sent with requests: device, package, platform, project, gray flag,
 * channel sort id, session id and a nested ClientBean. DeviceUtils.getCommonBean() creates it from
 * values cached by DeviceUtils.init and from Global, and AccountLoginBean keeps one as its common
 * field. toJson() turns it into a JSON string with the client nested as an object.
 */
package com.torrevan.login.account.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBean {
    public String deviceId;
    public String packageName;
    public String platform;
    public String projectId;
    public ClientBean client;
    public boolean gray;
    public String channelSortId;

    /**
     * The chanelSortId parameter is stored in channelSortId.
     */
    public CommonBean(String deviceId, String packageName, String platform, String projectId, ClientBean client, boolean gray, String chanelSortId, String sessionId) {
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.platform = platform;
        this.projectId = projectId;
        this.client = client;
        this.gray = gray;
        this.channelSortId = chanelSortId;
        this.sessionId = sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public ClientBean getClient() {
        return client;
    }

    public void setClient(ClientBean client) {
        this.client = client;
    }

    public boolean isGray() {
        return gray;
    }

    public void setGray(boolean gray) {
        this.gray = gray;
    }

    public String getChannelSortId() {
        return channelSortId;
    }

    public void setChannelSortId(String channelSortId) {
        this.channelSortId = channelSortId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Private, unlike the other fields, so code outside this class can reach it only through the
     * getter and setter.
     */
    private String sessionId;


    /**
     * client must be non-null; a null client throws NullPointerException, which the JSONException
     * catch does not handle.
     */
    public String toJson() {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("deviceId",deviceId);
            jsonObject.put("packageName",packageName);
            jsonObject.put("platform",platform);
            jsonObject.put("projectId",projectId);
            // Written as a JSON boolean, not a string.
            jsonObject.put("gray",gray);
            jsonObject.put("channelSortId",channelSortId);
            // A null sessionId leaves the key out of the output.
            jsonObject.put("sessionId",sessionId);

            JSONObject clientJson = new JSONObject();


            clientJson.put("version", client.getVersion());
            clientJson.put("buildNo", client.getBuildNo());
            clientJson.put("os", client.getOs());
            clientJson.put("sdkType", client.getSdkType());
            clientJson.put("language", client.getLanguage());
            clientJson.put("sdkServerType", client.getSdkServerType());
            clientJson.put("sdkPackageType", client.getSdkPackageType());
            clientJson.put("sdkUiType", client.getSdkUiType());
            // Nested under the key "ClientBean" as an object, whereas DeviceUtils.toJson uses the
            // key "client" with a string value.
            jsonObject.put("ClientBean",clientJson);

        } catch (JSONException e) {
            // The keys already put before the failure are still returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
