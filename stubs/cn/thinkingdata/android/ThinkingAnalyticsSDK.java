/*
 * Stand-in for the ThinkingData SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK). Not the real
 * SDK: one instance per app id keeps tracked events (with the distinct and account ids of the
 * moment) and user properties in memory; sends nothing.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    public final TDConfig config;
    public String distinctId;
    public String accountId;
    /** Tracked events: {"event", "distinct_id", "account_id", "properties"}. */
    public final List<JSONObject> events = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();
    private final Set<String> firstChecked = new HashSet<>();

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, sdk);
        }
        return sdk;
    }

    public void identify(String id) {
        distinctId = id;
    }

    public void login(String id) {
        accountId = id;
    }

    public void logout() {
        accountId = null;
    }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            events.add(new JSONObject().put("event", eventName).put("distinct_id", distinctId)
                    .put("account_id", accountId).put("properties", properties));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A first event is kept only the first time for its check id (the distinct id by default). */
    public synchronized void track(TDFirstEvent event) {
        String checkId = event.firstCheckId != null ? event.firstCheckId : distinctId;
        if (firstChecked.add(event.eventName + "/" + checkId)) track(event.eventName, event.properties);
    }

    public synchronized void user_set(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, properties.opt(key));
        }
    }

    public synchronized void user_setOnce(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!userProperties.has(key)) put(key, properties.opt(key));
        }
    }

    /** Adds numeric values to the stored ones; values that are not numbers are dropped. */
    public synchronized void user_add(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = properties.opt(key);
            if (value instanceof Number) put(key, userProperties.optDouble(key, 0) + ((Number) value).doubleValue());
        }
    }

    private void put(String key, Object value) {
        try {
            userProperties.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
