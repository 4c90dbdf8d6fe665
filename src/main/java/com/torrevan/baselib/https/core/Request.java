/*
 * Describes a single HTTP call: URL, method, headers, a string of parameters, a local file path,
 * retry limit, tag, Android Context, a flag for hiding loading and an SE mode. A Builder is filled
 * through chained setters, and its builder() method copies those fields into a new Request.
 * Cancellation is only a flag, so code running the request must call throwIfCancelled at its
 * checkpoints for cancel() to have any effect.
 */
package com.torrevan.baselib.https.core;

import android.content.Context;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.callback.GsonCallback;

import app.error.ServiceException;

import java.util.Map;

public class Request {

	public enum RequestType {
		POST, GET, PUT, DELETE
	}

	public Context context;
	public String url;  //请求URL
	public Map<String, String> headers; //头信息
	public String path;  //本地文件路径
	public RequestType requestType; //请求类型
	public String params;
	public int maxRetryCount;
	public String tag;
	public boolean notShowLoading;
	public SE.MODETYPE modeType;
	/**
	 * Volatile so that a cancel() made on one thread is seen by the thread running the request
	 * without extra locking.
	 */
	public volatile boolean cancelled;


	public Request(Builder builder) {
		this.url = builder.url;
		this.headers = builder.headers;
		this.params = builder.params;
		this.requestType = builder.requestType;
		this.path = builder.path;
		this.maxRetryCount = builder.maxRetryCount;
		this.tag = builder.tag;
		this.context = builder.mContext;
		this.notShowLoading = builder.isNotShowLoading;
		this.modeType = builder.modetype;
	}

	public SE.MODETYPE getModeType() {
		return modeType;
	}
	
	public String getParams() {
		return params;
	}

	public RequestType getRequestType() {
		return requestType;
	}
	
	public void cancel() {
		  cancelled = true;
	}

	public String getTag() {
		return tag;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	//当前请求已被取消时抛出异常
	public void throwIfCancelled() throws ServiceException {
		if (cancelled) {
			throw new ServiceException(ServiceException.ErrorType.IO, "cancelled");
		}
	}
	public Context getContext() {
		return context;
	}
	public boolean isNotShowLoading() {
		return notShowLoading;
	}
	
	public Map<String, String> getHeaders() {
		return headers;
	}

	public int getMaxRetryCount() {
		return maxRetryCount;
	}

	public static class Builder {
		public GsonCallback gsonCallback;
		public Map<String, String> headers;
		public Context mContext;
		public String path; //本地文件路径
		public String params;
		public String url;  //请求URL
		public RequestType requestType; //请求类型
		public int maxRetryCount;
		public String tag;
		public boolean isNotShowLoading;
		public SE.MODETYPE modetype;

		/**
		 * Each call builds a fresh Request from the builder's current state, and the headers map
		 * is passed by reference, so two requests built from one builder share it. Unset fields
		 * keep Java defaults: null references, maxRetryCount 0, notShowLoading false.
		 */
		public Request builder() {
			return new Request(this);
		}

		public Builder setCachePath(String path) {
			this.path = path;
			return this;
		}

		public Builder setCallback(GsonCallback callback) {
			this.gsonCallback = callback;
			return this;
		}

		public Builder setContext(Context context) {
			this.mContext = context;
			return this;
		}
		
		public Builder setHeaders(Map<String, String> headers) {
			this.headers = headers;
			return this;
		}

		public Builder setMaxRetryCount(int maxRetryCount) {
			this.maxRetryCount = maxRetryCount;
			return this;
		}
		
		public Builder setModeType(SE.MODETYPE type) {
			this.modetype = type;
			return this;
		}
		
		public Builder setNotShowLoading(boolean isNotShowLoading) {
			this.isNotShowLoading = isNotShowLoading;
			return this;
		}

		public Builder setParams(String params) {
			this.params = params;
			return this;
		}

		public Builder setRequestType(RequestType requestType) {
			this.requestType = requestType;
			return this;
		}

		public Builder setTag(String tag) {
			this.tag = tag;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}
	}

	/**
	 * Changes a built request in place. These fields are not volatile, so a change made while
	 * another thread runs the request has no visibility guarantee.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
