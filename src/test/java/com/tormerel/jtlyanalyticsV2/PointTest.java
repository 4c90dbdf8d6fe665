package com.tormerel.jtlyanalyticsV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.PointDBHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import server.AnalyticsRoutes;
import server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private Application app;
    private String base;
    private final String marker = UUID.randomUUID().toString();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        base = PlatformServer.start();
        Point.init(app, Config.TYPE_OVERSEA, true, "2.0.9", "1", null);
    }

    @Test
    public void eventReachesTheUploader() throws Exception {
        Config.HOST = base;
        sendEvent();
        waitFor(() -> received() != null);
        JSONObject point = received();
        assertEquals("sdk_login", point.getJSONObject("DistributionParams").getString("action"));
        assertEquals("2.0.9", point.getJSONObject("behaviorPublic").getString("sdkVersion"));
    }

    @Test
    public void serverDownKeepsThePointAndSendsItLater() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            Config.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        sendEvent();
        waitFor(this::cached);
        Config.HOST = base;
        waitFor(() -> {
            CmgeAnalytics.getInstance().doPointCache(app);
            return received() != null && !cached();
        });
    }

    private void sendEvent() throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        data.put("account_id", marker);
        Point.doCustomizeEvent(app, "sdk_login", data);
    }

    private JSONObject received() {
        for (JSONObject point : AnalyticsRoutes.points) {
            JSONObject params = point.optJSONObject("DistributionParams");
            if (params != null && marker.equals(params.optString("account_id"))) return point;
        }
        return null;
    }

    private boolean cached() {
        Map.Entry<?, String> entry = PointDBHelper.getDatabaseInstance(app).createPointByCount(Integer.MAX_VALUE);
        return entry != null && entry.getValue().contains(marker);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }
}
