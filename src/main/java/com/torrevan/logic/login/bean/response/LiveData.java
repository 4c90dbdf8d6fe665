/*
 * Pairs an int switch value with a URL string, both public fields with plain accessors; unset,
 * they read 0 and null.
 */
package com.torrevan.logic.login.bean.response;

public class LiveData {
    public int switched;
    public String url;

    public int getSwitched() {
        return this.switched;
    }

    public String getUrl() {
        return this.url;
    }

    public void setSwitched(int switched) {
        this.switched = switched;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
