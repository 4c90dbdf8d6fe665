/*
 * Reports app activation once, on a launch where the flag in LoginHelper.AGREEMENT_FILE is still
 * false, after trying to get the advertising ID. startReport checks the flag, and scheduleReport
 * posts work on the caller's Handler. That work fetches the ID and reposts itself 3000 ms later
 * while the ID is empty, then hands off to LoginHelper.reportActivation.
 */
package sdk.account.core.login;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.tormerel.jtlyanalyticsV2.Point;

public class ActivationReporter {

    /**
     * Last advertising ID fetched, or empty/null if none was available yet.
     */
    public static String adid;
    public static volatile ActivationReporter instance = null;
    public Activity activity;

    public static int retryCount = 0;
    public static boolean isRunning = false;

    public static ActivationReporter getInstance(Activity activity) {
        if (instance == null) {
            synchronized (ActivationReporter.class) {
                if (instance == null) {
                    instance = new ActivationReporter();
                    // Only the first caller's Activity is kept; later getInstance arguments are
                    // ignored.
                    instance.activity = activity;
                }
            }
        }
        return instance;
    }

    /**
     * 开始执行
     */
    public void startReport(Handler handler) {
        // True once an activation report has succeeded (LoginHelper.reportActivation sets it).
        boolean isFirstStart = SharedPreferencesUtils.getBooleanValueFormXML(activity, LoginHelper.AGREEMENT_FILE, LoginHelper.FIRST_START_KEY);
        if (isFirstStart) {
            LogUtils.d("ActivationReportTool 不是首次启动，无需上报激活");
        } else {
            scheduleReport(handler, false);
        }
    }

    private void scheduleReport(Handler handler, boolean isRetry) {
        // A second startReport while a cycle is pending is dropped; retries bypass this guard.
        if (isRunning && !isRetry) {
            LogUtils.i("RepotrTask isRuning");
            return;
        }
        isRunning = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                retryCount++;
                adid = fetchAdid();
                // retryCount is static and never reset: fetches 1–3 with an empty ID repost, and
                // fetch 4 reports regardless, with or without an ID.
                if (TextUtils.isEmpty(adid) && retryCount < 4) {
                    scheduleReport(handler, true);
                } else {
                    reportActivation();
                    isRunning = false;
                }
            }
        }, isRetry ? 3000 : 0);
    }

    /**
     * 激活上报
     */
    private void reportActivation() {
        LoginHelper.reportActivation(activity);
    }

    /**
     * 获取adid
     */
    private String fetchAdid() {
        adid = Point.getGoogleADID(activity);
        LogUtils.i(retryCount + " adid = " + adid);
        return adid;
    }
}
