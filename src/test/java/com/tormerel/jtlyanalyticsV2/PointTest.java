/*
 * Checks the analytics Point entry points under Robolectric against the local routes. The
 * own-server upload is made to fail by pointing Config.HOST at a closed port. The point is then
 * found in the local database and resent once the host is restored. Other tests put manifest
 * meta-data through the package manager shadow before init, then read what AppsFlyerLib or
 * ThinkingAnalyticsSDK recorded. Config.HOST, the default time zone and Point's proxy are static;
 * the tests that change them put them back.
 */
package com.tormerel.jtlyanalyticsV2;

import static com.torrevan.logic.manager.SdkApiManagerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.tormerel.jtlyanalyticsV2.plgin.AppsFlyer;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;
import com.tormerel.jtlyanalyticsV2.plugin.ThinkingAnalytics;
import com.tormerel.jtlyanalyticsV2.utils.Config;
import com.tormerel.jtlyanalyticsV2.utils.PointDBHelper;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;

import runner.Runner;
import server.AnalyticsRoutes;

/** Analytics' own-server upload when the server is down (the page's event reaching it: MainActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A random account_id lets received() and cached() pick this test's point out of everything
     * the routes and the database hold.
     */
    private final String marker = UUID.randomUUID().toString();

    @Test
    public void serverDownKeepsThePointAndSendsItLater() throws Exception {
        String base = Runner.pointAtStandIn();
        Point.init(app, Config.TYPE_OVERSEA, true, "2.0.9", "1", null);
        // A ServerSocket on port 0 takes a free port and frees it when the try block ends, so the
        // upload meets a port nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            Config.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("account_id", marker);
        Point.doCustomizeEvent(app, "sdk_login", data);
        // The failed upload must leave the point in the database before the host is switched back.
        waitFor(this::cached);
        Config.HOST = base;
        // doPointCache runs on every poll to resend what is stored. The loop ends only when the
        // server has the point and the database no longer does.
        waitFor(() -> {
            CmgeAnalytics.getInstance().doPointCache(app);
            return received() != null && !cached();
        });
        assertEquals("sdk_login", received().getJSONObject("DistributionParams").getString("action"));
        assertEquals("2.0.9", received().getJSONObject("behaviorPublic").getString("sdkVersion"));
    }

    @Test
    public void publicDataBeforeInitIsEmpty() throws Exception {
        // Clears the private static proxy to get the state before init, and restores it in finally
        // so later tests keep an initialised Point.
        Field proxy = Point.class.getDeclaredField("currentPointDataProxy");
        proxy.setAccessible(true);
        Object kept = proxy.get(null);
        proxy.set(null, null);
        try {
            assertTrue(Point.getPublicData(app).isEmpty());
        } finally {
            proxy.set(null, kept);
        }
    }

    @Test
    public void numericManifestIdsAreReadAsText() throws Exception {
        // The ids are put as ints, the way a numeric manifest value lands in the meta-data bundle;
        // the test passes only if both are read as text.
        metaData().putString("AF_ENABLE_CONFIG", "true");
        metaData().putInt("AF_DEV_KEY", 12345);
        AppsFlyer.getInstance().init(app);
        AppsFlyer.getInstance().doCustomizeEvent(app, "sdk_activate", new HashMap<>());
        List<Object[]> events = AppsFlyerLib.getInstance().events;
        // The recorded AppsFlyer event name carries the af_ prefix.
        assertEquals("af_sdk_activate", events.get(events.size() - 1)[0]);

        thinkingDataOn().putInt("TA_APP_ID", 67890);
        // A distinct id on the instance for "67890" shows the int id reached ThinkingData as that
        // string.
        assertNotNull(thinkingData("67890").distinctId);
    }

    @Test
    public void thinkingDataWithoutAppIdDropsEvents() throws Exception {
        // Clears the static SDK field so init runs without an earlier instance. No TA_APP_ID is
        // put here, and the test passes as long as neither event call throws.
        Field sdk = ThinkingAnalytics.class.getDeclaredField("thinkingAnalyticsSDK");
        sdk.setAccessible(true);
        sdk.set(null, null);
        thinkingDataOn();
        Runner.pointAtStandIn();
        Point.init(app, Config.TYPE_OVERSEA, true, "2.0.9", "1", null);
        ThinkingAnalytics.getInstance().doCustomizeEvent(app, "sdk_login", new HashMap<>());
        Point.doPropertiesEvent(app, PropertiesType.user_set, new HashMap<>());
    }

    @Test
    public void userAddSendsNumbers() throws Exception {
        thinkingDataOn().putString("TA_APP_ID", "ta_local");
        ThinkingAnalyticsSDK sdk = thinkingData("ta_local");
        HashMap<String, Object> add = new HashMap<>();
        add.put("pay_times", 2);
        // Two user_add calls of 2 must add up to 4, so the value has to be sent as a number.
        Point.doPropertiesEvent(app, PropertiesType.user_add, add);
        Point.doPropertiesEvent(app, PropertiesType.user_add, add);
        assertEquals(4, sdk.userProperties.getInt("pay_times"));
    }

    @Test
    public void retainedDayCountsADaylightSavingDayAsWhole() throws Exception {
        thinkingDataOn().putString("TA_APP_ID", "ta_local");
        ThinkingAnalyticsSDK sdk = thinkingData("ta_local");
        // No offset until yesterday 02:00, one hour ahead from then: yesterday had 23 hours.
        LocalDate yesterday = LocalDate.now(ZoneOffset.ofHours(1)).minusDays(1);
        LocalDate end = yesterday.plusMonths(6);
        TimeZone kept = TimeZone.getDefault();
        // SimpleTimeZone months are zero-based, hence the -1, and a day of week of 0 means that
        // exact day of the month. 7200000 ms is the 02:00 switch time for both start and end, with
        // the default one hour of saving. That is why the current date is taken at +1.
        TimeZone.setDefault(new SimpleTimeZone(0, "DST", yesterday.getMonthValue() - 1, yesterday.getDayOfMonth(), 0, 7200000,
                end.getMonthValue() - 1, end.getDayOfMonth(), 0, 7200000));
        try {
            // Yesterday's UTC midnight is also local midnight here, since the offset is zero until
            // 02:00. From there to today's local midnight is 23 hours, so counting whole 24-hour
            // spans would give 0 early in the day, where 1 is expected.
            app.getSharedPreferences("ADID", 0).edit().putLong("Timestamp", yesterday.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()).commit();
            ThinkingAnalytics.getInstance().doCustomizeEvent(app, "open_game", new HashMap<>());
        } finally {
            TimeZone.setDefault(kept);
        }
        assertEquals(1, sdk.events.get(sdk.events.size() - 1).getJSONObject("properties").getInt("retained_day"));
    }

    private Bundle metaData() {
        // Edits the package's meta-data in place; code that reads meta-data later in the same test
        // sees the change.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** ThinkingData switched on with a server URL in the manifest; the app id is the caller's. */
    private Bundle thinkingDataOn() {
        metaData().putString("THINKINGANALYTICS_ENABLE_CONFIG", "true");
        metaData().putString("TA_SERVER_URL", "http://127.0.0.1");
        return metaData();
    }

    /** Inits analytics and gives the ThinkingData stand-in of the app id. */
    private ThinkingAnalyticsSDK thinkingData(String appId) throws Exception {
        Runner.pointAtStandIn();
        Point.init(app, Config.TYPE_OVERSEA, true, "2.0.9", "1", null);
        return ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(app, appId, null, null));
    }

    private JSONObject received() {
        for (JSONObject point : AnalyticsRoutes.points) {
            JSONObject params = point.optJSONObject("DistributionParams");
            if (params != null && marker.equals(params.optString("account_id"))) return point;
        }
        return null;
    }

    private boolean cached() {
        // Integer.MAX_VALUE takes every stored point into one entry, whose text is searched for
        // the marker; a null entry means nothing is stored.
        Map.Entry<?, String> entry = PointDBHelper.getDatabaseInstance(app).createPointByCount(Integer.MAX_VALUE);
        return entry != null && entry.getValue().contains(marker);
    }
}
