/*
 * Process-wide holder of the current player context (session, account, server and role). Setters
 * update this context, and buildJson serializes it into the common block of each event.
 * CmgeAnalytics.doCustomizeEvent reads it through getCommonData at the moment an event is raised,
 * so setters must be called before the events they should describe. Fields start null and stay
 * null until set, and org.json omits null values, so an unset field produces no key.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonData implements JsonParseInterface {
    private String sessionId;
    private String userId;
    private String account;
    private String channelUserId;
    private String phone;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;

    private CommonData() {

    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // eventTime is taken when the JSON is built, in milliseconds, not when the fields were
            // set, so two builds give different times.
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("eventTime", System.currentTimeMillis());
            jsonObject.put("userId", userId);
            jsonObject.put("account", account);
            jsonObject.put("channelUserId", channelUserId);
            jsonObject.put("phone", phone);
            jsonObject.put("serverId", serverId);
            jsonObject.put("serverName", serverName);
            jsonObject.put("roleId", roleId);
            jsonObject.put("roleName", roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * thinkdata添加日志时需要
     */
    public JSONObject buildThinkDataJson(){
        // Leaves out sessionId, channelUserId and phone; any field that is still null is omitted
        // as well.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("eventTime", System.currentTimeMillis());
            jsonObject.put("userId", userId);
            jsonObject.put("account", account);
            jsonObject.put("serverId", serverId);
            jsonObject.put("serverName", serverName);
            jsonObject.put("roleId", roleId);
            jsonObject.put("roleName", roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {

    }

    @Override
    public String getShortName() {
        return "CommonData";
    }

    static class Common {
        /**
         * Created on the first getCommonData call and shared by every caller; the private
         * constructor prevents other instances.
         */
        static CommonData INSTANCE = new CommonData();
    }
    public static CommonData getCommonData() {
        return Common.INSTANCE;
    }

    /**
     * Setters overwrite without checks; passing null clears a field, which removes its key from
     * later builds.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }
    @Override
    public String getDataType() {
        // A fixed "1", the same value BaseData returns.
        return "1";
    }
}
