/*
 * Plain data holder for the client description carried inside a CommonBean: eleven String fields
 * covering version, build, OS, language, SDK variants, device model and two instance identifiers.
 * Values come in through the constructor or later setters, and the fields are public, so they can
 * also be read or written directly. No method validates, trims or defaults anything, so nulls pass
 * straight through.
 */
package com.torrevan.baselib.https.bean;

public class ClientBean {

	public String buildNo;
	public String language;
	public String os;
	public String sdkPackageType;
	public String sdkServerType;
	public String sdkType;
	public String sdkUiType;
	public String version;
	public String appInstanceId;
	public String appsflyerId;
	public String deviceModel;
	/**
	 * Argument order differs from field order: version, buildNo, os, sdkType, language,
	 * sdkServerType, sdkPackageType, sdkUiType, appsflyerId, deviceModel, appInstanceId. Every
	 * parameter is a String, so swapping two of them still compiles and only shows up as wrong
	 * values.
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
		this.appInstanceId = appInstanceId;
		this.appsflyerId = appsflyerId;
		this.deviceModel = deviceModel;
	}
	public String getAppInstanceId() {
		return appInstanceId;
	}
	public String getAppsflyerId() {
		return appsflyerId;
	}
	public String getBuildNo() {
		return buildNo;
	}
	public String getDeviceModel() {
		return deviceModel;
	}
	public String getLanguage() {
		return language;
	}
	public String getOs() {
		return os;
	}
	public String getSdkPackageType() {
		return sdkPackageType;
	}
	public String getSdkServerType() {
		return sdkServerType;
	}
	public String getSdkType() {
		return sdkType;
	}
	public String getSdkUiType() {
		return sdkUiType;
	}
	public String getVersion() {
		return version;
	}
	/**
	 * Each setter replaces one field and recomputes nothing else. A CommonBean holding this
	 * instance sees the change because it keeps the same reference.
	 */
	public void setAppInstanceId(String appInstanceId) {
		this.appInstanceId = appInstanceId;
	}
	public void setAppsflyerId(String appsflyerId) {
		this.appsflyerId = appsflyerId;
	}
	public void setBuildNo(String buildNo) {
		this.buildNo = buildNo;
	}
	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public void setSdkPackageType(String sdkPackageType) {
		this.sdkPackageType = sdkPackageType;
	}
	public void setSdkServerType(String sdkServerType) {
		this.sdkServerType = sdkServerType;
	}
	public void setSdkType(String sdkType) {
		this.sdkType = sdkType;
	}
	public void setSdkUiType(String sdkUiType) {
		this.sdkUiType = sdkUiType;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
