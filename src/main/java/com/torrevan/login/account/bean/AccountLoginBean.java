/*
 * Builds the parameter object for an account-and-password login request. The constructor stores
 * the credentials, takes a fresh CommonBean from DeviceUtils.getCommonBean(), then calls init() to
 * copy device and advertising identifiers out of Global.commonMap into public fields. These values
 * are read once, so later changes to the map are not seen unless init() runs again.
 */
package com.torrevan.login.account.bean;

import com.torrevan.login.account.utils.Global;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求的参数类
 */
public class AccountLoginBean {

    public CommonBean common;
    public CustomerAccountParams customerAccountParams;
    public String aaid;
    public String adid;

    /**
     * Each field takes whatever the map holds under the matching key at call time; a missing entry
     * gives that field whatever the map returns for an absent key.
     */
    public void init() {
        this.aaid = Global.commonMap.get("aaid");
        this.adid = Global.commonMap.get("adid");
        this.androidId = Global.commonMap.get("androidId");
        this.idfa = Global.commonMap.get("idfa");
        this.idfv = Global.commonMap.get("idfv");
        this.imei = Global.commonMap.get("imei");
        this.imsi = Global.commonMap.get("imsi");
        this.oaid = Global.commonMap.get("oaid");
        this.userAgent = Global.commonMap.get("userAgent");
        this.uuid = Global.commonMap.get("uuid");
    }

    /**
     * DeviceUtils.init should already have run, or the common bean's deviceId, packageName,
     * projectId and channelSortId are null.
     */
    public AccountLoginBean(CustomerAccountParams customerAccountParams) {
        common = DeviceUtils.getCommonBean();
        this.customerAccountParams = customerAccountParams;
        init();
    }

    public String androidId;
    public String idfa;
    public String idfv;
    public String imei;
    public String imsi;
    public String oaid;
    public String userAgent;
    public String uuid;

    public static class CustomerAccountParams {
        public String account;
        public String password;

        public CustomerAccountParams(String account, String password) {
            this.account = account;
            this.password = password;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setPsd(String password) {
            this.password = password;
        }
    }

    /**
     * Writes each given field of obj under its own name. A field that throws on access or put is
     * printed and skipped, and a null value leaves its key absent, so the result may hold fewer
     * keys than fields.
     */
    private JSONObject getObjToJson(Object obj, Field fields[]) {
        JSONObject jsonObject = new JSONObject();
        for (Field field : fields) {
            try {
                jsonObject.put(field.getName(), field.get(obj));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return jsonObject;
    }

}
