package com.tormerel.jtlyanalyticsV2;

import static com.torrevan.logic.manager.SdkApiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.PointDBHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import runner.Runner;
import server.AnalyticsRoutes;

/** J24's own-server upload when the server is down (the page's event reaching it: MainActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String marker = UUID.randomUUID().toString();

    @Test
    public void serverDownKeepsThePointAndSendsItLater() throws Exception {
        String base = Runner.pointAtStandIn();
        Point.init(app, Config.TYPE_OVERSEA, true, "2.0.9", "1", null);
        try (ServerSocket closed = new ServerSocket(0)) {
            Config.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("account_id", marker);
        Point.doCustomizeEvent(app, "sdk_login", data);
        waitFor(this::cached);
        Config.HOST = base;
        waitFor(() -> {
            CmgeAnalytics.getInstance().doPointCache(app);
            return received() != null && !cached();
        });
        assertEquals("sdk_login", received().getJSONObject("DistributionParams").getString("action"));
        assertEquals("2.0.9", received().getJSONObject("behaviorPublic").getString("sdkVersion"));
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
}
