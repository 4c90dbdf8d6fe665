/*
 * Holds device, app and session details for an open-game request and turns them into a JSON body
 * with buildJson. The constructor fills ten fields, and the other eight are set only through
 * setters. Every field starts as an empty string, so all eighteen keys are emitted even when a
 * setter was never called.
 */
package com.bellevel.sdk.entity;

import com.bellevel.sdk.util.JsonParseInterface;

import org.json.JSONObject;

public class OpenGameInfo implements JsonParseInterface {
    /**
     * Sent under the key package, not packageName.
     */
    private String packageName = "";
    private String token = "";
    private String version = "";
    private String deviceid = "";
    private String IdfaImei = "";
    private String os = "";
    private String sign = "";
    private String ip = "";
    private String flag = "";


    private String IdfvAndroidid = "";//android_id
    private String tz = "";//Etc/GMT-8,
    private String manufacturer = "";
    private String ryos = "";
    private String ryosversion = "";//安卓的SDK
    private String devicetype = "";
    private String network = "";//4G, 网络信息
    private String resolution = "";//2560x1440,
    private String op = "";//CMCC


    /**
     * Arguments are stored as given. A null here replaces the empty-string default, and buildJson
     * then leaves that key out.
     */
    public OpenGameInfo(String packageName, String token, String version, String deviceid, String idfaImei, String os, String sign, String ip, String flag, String idfvAndroidid) {
        this.packageName = packageName;
        this.token = token;
        this.version = version;
        this.deviceid = deviceid;
        this.IdfaImei = idfaImei;
        this.os = os;
        this.sign = sign;
        this.ip = ip;
        this.flag = flag;
        this.IdfvAndroidid = idfvAndroidid;
    }
    /**
     * Setters overwrite constructor values, and a null passed to any of them removes that key from
     * the next buildJson.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setIdfaImei(String idfaImei) {
        IdfaImei = idfaImei;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIdfvAndroidid(String idfvAndroidid) {
        IdfvAndroidid = idfvAndroidid;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setRyos(String ryos) {
        this.ryos = ryos;
    }

    public void setRyosversion(String ryosversion) {
        this.ryosversion = ryosversion;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setOp(String op) {
        this.op = op;
    }
    @Override
    public void parseJson(JSONObject jsonObject) {

    }

    @Override
    public JSONObject buildJson() {
        // Keys keep the field casing, such as IdfaImei and IdfvAndroidid. Android's JSONObject
        // keeps insertion order, so sign comes last in the serialized body. Any failure is
        // swallowed and null is returned, so callers must handle a null body.
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("package", packageName);
            jsonBody.put("deviceid", deviceid);
            jsonBody.put("IdfaImei", IdfaImei);
            jsonBody.put("IdfvAndroidid", IdfvAndroidid);
            jsonBody.put("os", os);
            jsonBody.put("version", version);
            jsonBody.put("token", token);
            jsonBody.put("ip", ip);
            jsonBody.put("tz", tz);
            jsonBody.put("manufacturer", manufacturer);
            jsonBody.put("ryos", ryos);
            jsonBody.put("ryosversion", ryosversion);
            jsonBody.put("devicetype", devicetype);
            jsonBody.put("network", network);
            jsonBody.put("resolution", resolution);
            jsonBody.put("op", op);
            jsonBody.put("flag", flag);
            jsonBody.put("sign", sign);
            return jsonBody;
        } catch (Exception ignored) {}
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }
}
