/*
 * Request body that carries ten device and advertising identifiers plus the user agent string, all
 * as Strings, filled in one constructor call. Each value can later be changed through its public
 * field or through its setter, and both paths write the same field.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

public class SDKInitBean extends MRequestBase {

    public String imsi;// imsi 国际移动用户识别码
    public String oaid;// oaid 匿名设备标识
    public String uuid;// uuid
    public String imei;// imei
    public String androidId;// android_id
    public String aaid;// aaid
    public String idfa;// idfa
    public String idfv;// idfv
    public String userAgent;// userAgent
    public String adid;// adid

    /**
     * All ten parameters are Strings, so swapping two arguments still compiles. Callers must pass
     * them in the declared order: imsi, oaid, uuid, imei, androidId, aaid, idfa, idfv, userAgent,
     * adid. Values are stored as given, with no checks, so a null argument stays null in the
     * field.
     */
    public SDKInitBean(String imsi, String oaid, String uuid, String imei, String androidId, String aaid, String idfa, String idfv, String userAgent, String adid) {
        this.imsi = imsi;
        this.oaid = oaid;
        this.uuid = uuid;
        this.imei = imei;
        this.androidId = androidId;
        this.aaid = aaid;
        this.idfa = idfa;
        this.idfv = idfv;
        this.userAgent = userAgent;
        this.adid = adid;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getIdfv() {
        return idfv;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }
}
