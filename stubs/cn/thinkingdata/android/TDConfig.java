/* Stand-in for ThinkingData's TDConfig (cn.thinkingdata.android): an app id and server URL per app id. */
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {
    private static final Map<String, TDConfig> configs = new HashMap<>();
    public final String appId;
    public final String serverUrl;
    public final String name;

    private TDConfig(String appId, String serverUrl, String name) {
        this.appId = appId;
        this.serverUrl = serverUrl;
        this.name = name;
    }

    /**
     * The context is ignored here, while the real TDConfig reads its settings through it.
     */
    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl, String name) {
        TDConfig config = configs.get(appId);
        if (config == null) {
            config = new TDConfig(appId, serverUrl, name);
            configs.put(appId, config);
        }
        return config;
    }
}
