/*
 * Immutable HTTP call description built through Builder, apart from its headers and its cancel
 * flag. The constructor copies the builder's five fields, and `builder()` returns a new Request
 * each time it is called. Worker code calls `checkIfCancelled` between steps, so setting
 * `cancelled` from another thread stops the call with an AppException of type CANCELLED.
 */
package com.torrevan.login.account.net;

import java.util.Map;

/**
 * One HTTP call of the login module, made through Builder. The headers can be replaced after it is
 * built.
 */
public class Request {

    public enum RequestType {
        POST, GET
    }

    private final String url;
    private Map<String, String> headers;
    private final String params;
    private final RequestType requestType;
    private final SE.MODETYPE modetype;
    /**
     * Volatile, so a cancel set on one thread is seen by the thread running the request at its
     * next check.
     */
    public volatile boolean cancelled;

    private Request(Builder builder) {
        this.url = builder.url;
        // The request keeps the builder's map reference, so changes made later to that map through
        // the builder's caller show in this request.
        this.headers = builder.headers;
        this.params = builder.params;
        this.requestType = builder.requestType;
        this.modetype = builder.modetype;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public SE.MODETYPE getModetype() {
        return modetype;
    }

    /**
     * Throws only when `cancelled` is set; a request never cancelled passes every check.
     */
    public void checkIfCancelled() throws AppException {
        if (cancelled) {
            throw new AppException(AppException.ErrType.CANCELLED, "the request has been cancelled");
        }
    }

    public static class Builder {
        private String url;
        private Map<String, String> headers;
        private String params;
        private RequestType requestType;
        private SE.MODETYPE modetype;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setModeType(SE.MODETYPE modetype) {
            this.modetype = modetype;
            return this;
        }

        /**
         * Fields never set on the builder stay null in the built request, and the same builder can
         * build several requests sharing its values.
         */
        public Request builder() {
            return new Request(this);
        }
    }
}
