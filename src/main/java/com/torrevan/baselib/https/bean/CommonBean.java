/*
 * Groups the values shared across requests: device id, package name, project id, platform, channel
 * sort id, session id, a gray flag and the nested ClientBean. It only stores what it is given.
 * Fields are public and also exposed through getters and setters, and nothing is checked or
 * defaulted.
 */
package com.torrevan.baselib.https.bean;

public class CommonBean {

	//平台信息
	public ClientBean client;
	public boolean gray;
	public String channelSortId;
	//项目包名
	public String packageName;
	//设备标识
	public String deviceId;
	//项目id
	public String projectId;
	//平台类型
	public String platform;
	public String sessionId;
	
	/**
	 * Parameter order is deviceId, packageName, platform, projectId, client, gray, channelSortId,
	 * sessionId, and the String ones can be swapped without a compile error. The client object is
	 * stored by reference, so later edits to it show through this bean.
	 */
	public CommonBean(String deviceId,String packageName, String platform, String projectId, ClientBean client, boolean gray, String channelSortId,String sessionId) {
		this.deviceId = deviceId;
		this.packageName = packageName;
		this.platform = platform;
		this.projectId = projectId;
		this.client = client;
		this.gray = gray;
		this.channelSortId = channelSortId;
		this.sessionId = sessionId;
	}
	public String getChannelSortId() {
		return channelSortId;
	}
	public ClientBean getClient() {
		return client;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getPlatform() {
		return platform;
	}
	public String getProjectId() {
		return projectId;
	}
	public String getSessionId() {
		return sessionId;
	}
	public boolean isGray() {
		return gray;
	}
	public void setChannelSortId(String channelSortId) {
		this.channelSortId = channelSortId;
	}
	public void setClient(ClientBean client) {
		this.client = client;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setGray(boolean gray) {
		this.gray = gray;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
