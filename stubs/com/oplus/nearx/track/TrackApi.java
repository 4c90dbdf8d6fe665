/*
 * Stand-in for OPPO's tracking SDK (com.oplus.nearx.track): no upload; an initialised instance
 * writes each event with its common head and client id to the log.
 */
package com.oplus.nearx.track;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackApi {
    private static final Map<Long, TrackApi> instances = new ConcurrentHashMap<>();
    private static StaticConfig staticConfig;
    private final long appId;
    private Config config;
    private String clientId;
    private JSONObject head;

    private TrackApi(long appId) {
        this.appId = appId;
    }

    public static synchronized void staticInitIfUninitialized(Application application, StaticConfig config) {
        // The application is ignored, and only the first config is kept.
        if (staticConfig == null) staticConfig = config;
    }

    public static TrackApi getInstance(long appId) {
        return instances.computeIfAbsent(appId, TrackApi::new);
    }

    public void init(Config config) {
        this.config = config;
    }

    public void setCustomClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCustomHead(JSONObject head) {
        this.head = head;
    }

    public void track(String eventId, String eventCode, Map<String, Object> params) {
        if (staticConfig == null || config == null) {
            Log.w("track", "not initialized, dropped " + eventId + "/" + eventCode);
            return;
        }
        Log.i("track", staticConfig.region + " app " + appId + " client " + clientId + " head " + head
                + " event " + eventId + "/" + eventCode + " " + new JSONObject(params));
    }

    public static class StaticConfig {
        final String region;

        StaticConfig(String region) {
            this.region = region;
        }

        public static class Builder {
            private final String region;

            public Builder(String region) {
                this.region = region;
            }

            public Builder enableLog(boolean enable) {
                // The flag is ignored here and changes nothing.
                return this;
            }

            public StaticConfig build() {
                return new StaticConfig(region);
            }
        }
    }

    public static class Config {
        Config() {
        }

        public static class Builder {
            /**
             * Key and secret are dropped, as this stub never authenticates.
             */
            public Builder(String appKey, String appSecret) {
            }

            public Config build() {
                return new Config();
            }
        }
    }
}
