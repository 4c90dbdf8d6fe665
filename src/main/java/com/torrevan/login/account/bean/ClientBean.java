/*
 * Holds the client descriptor nested inside CommonBean: SDK version, build number, OS string, SDK
 * type labels, locale tag and three identifiers. DeviceUtils.getCommonBean() fills all eleven
 * values through the constructor. CommonBean.toJson() reads back only the first eight, so
 * appsflyerId, deviceModel and appInstanceId are not written by that method.
 */
package com.torrevan.login.account.bean;

public class ClientBean {
    private String version;
    private String buildNo;
    private String os;
    private String sdkType;
    private String language;
    private String sdkServerType;
    private String sdkPackageType;
    private String sdkUiType;
    /**
     * All eleven arguments are Strings passed by position, so swapping two compiles without error;
     * the caller passes the OS as "android" plus the release string, such as "android13".
     */
    public ClientBean(String version, String buildNo, String os, String sdkType, String language, String sdkServerType, String sdkPackageType, String sdkUiType, String appsflyerId, String deviceModel, String appInstanceId) {
        this.version = version;
        this.buildNo = buildNo;
        this.os = os;
        this.sdkType = sdkType;
        this.language = language;
        this.sdkServerType = sdkServerType;
        this.sdkPackageType = sdkPackageType;
        this.sdkUiType = sdkUiType;
        this.appsflyerId = appsflyerId;
        this.deviceModel = deviceModel;
        this.appInstanceId = appInstanceId;
    }

    /**
     * Declared after the constructor but assigned in it; CommonBean.toJson never reads these
     * three.
     */
    private String appsflyerId;
    private String deviceModel;
    private String appInstanceId;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Set to the fixed "INLAND" by DeviceUtils.getCommonBean.
     */
    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * Filled with language-country from the system locale, such as "en-US", while
     * DeviceUtils.toJson writes the fixed "CHINA" in its own client object instead.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSdkServerType() {
        return sdkServerType;
    }

    public void setSdkServerType(String sdkServerType) {
        this.sdkServerType = sdkServerType;
    }

    public String getSdkPackageType() {
        return sdkPackageType;
    }

    public void setSdkPackageType(String sdkPackageType) {
        this.sdkPackageType = sdkPackageType;
    }

    public String getSdkUiType() {
        return sdkUiType;
    }

    public void setSdkUiType(String sdkUiType) {
        this.sdkUiType = sdkUiType;
    }

    public String getAppsflyerId() {
        return appsflyerId;
    }

    public void setAppsflyerId(String appsflyerId) {
        this.appsflyerId = appsflyerId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(String appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
