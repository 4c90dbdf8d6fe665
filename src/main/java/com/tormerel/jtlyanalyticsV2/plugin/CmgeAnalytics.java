/*
 * Singleton plugin that sends events through PointReq on background threads and flushes cached
 * points in batches. The four-argument init stores the SDK versions in SDKInfoCache and starts a
 * repeating timer that, every TIME_DELAY milliseconds, takes up to MSG_COUNT_LIMIT rows from
 * PointDBHelper and hands them to PointReq.doCaches. doCustomizeEvent and doCrashReport each start
 * a new thread per call. isEnable is always true here because isSupport and isTurnoff both return
 * true.
 */
package com.tormerel.jtlyanalyticsV2.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.tormerel.jtlyanalyticsV2.utils.DebugHelper;
import com.tormerel.jtlyanalyticsV2.utils.PointDBHelper;
import com.tormerel.jtlyanalyticsV2.utils.PointReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CmgeAnalytics extends AbsAnalytics {

    private Handler handler;
    /**
     * Batch size per flush; it is public and static, so a change applies from the next timer tick.
     */
    public static int MSG_COUNT_LIMIT = 10;//每次提交10条数据
    public static int TIME_DELAY = 30000;//30秒
    /**
     * Passed as the second argument of every PointReq.request call in this class.
     */
    public static boolean POST_IMMEDIATE = true;

    private CmgeAnalytics() {

    }

    private static class CmgeAnalyticsInstance {
        /**
         * Built on the first getInstance call; JVM class initialization makes that happen once,
         * lazily.
         */
        static CmgeAnalytics INSTANCE = new CmgeAnalytics();
    }

    public static CmgeAnalytics getInstance() {
        return CmgeAnalyticsInstance.INSTANCE;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public boolean isTurnoff(Context context) {
        return true;
    }

    @Override
    public void doCustomizeEvent(Context context, String eventId, HashMap<String, Object> params) {
        // CommonData is serialized on the calling thread, so the event carries the session and
        // role values as they were at call time, even though the upload runs later on another
        // thread.
        DistributionParams distribution = new DistributionParams();
        distribution.setCommonData(CommonData.getCommonData().buildJson());

        distribution.setAction(eventId);
        distribution.setParams(params);

        doRequest(context, distribution);



    }

    @Override
    protected String getSimpleName() {
        return "CmgeAnalytics";
    }

    /**
     * Must run on a thread with a Looper, such as the main thread, because postDelayed creates a
     * Handler bound to the current thread. Call it before building BaseData, which reads
     * sdkVersion and sdkBuild from SDKInfoCache. Each call starts another timer chain.
     */
    public void init(Context context, String sdkVersion, String sdkBuild, PointDataProxy pointDataProxy) {
        DebugHelper.context = context;
        postDelayed(context);
        //初始化参数
        SDKInfoCache.getInstance().sdkVersion = sdkVersion;
        SDKInfoCache.getInstance().SDK_BUILD_VERSION = sdkBuild;

    }

    private void doRequest(final Context context , final JsonParseInterface jsonParseInterface){
        new Thread(){
            @Override
            public void run() {
                PointReq.getInstance(context).request(jsonParseInterface, POST_IMMEDIATE);
            }
        }.start();
    }

    /**
     * 批量上传点数据,放在后台线程中运行
     */
    public void doPointCache(Context context){
        new Thread(){
            @Override
            public void run() {
                // Runs on a fresh thread; a null entry means there is nothing to send, so no
                // request is made.
                Map.Entry<ArrayList<String>, String> entry = PointDBHelper.getDatabaseInstance(context).createPointByCount(MSG_COUNT_LIMIT);
                if(entry != null) {
                    PointReq.getInstance(context).doCaches(entry.getKey() , entry.getValue());
                }
            }
        }.start();

    }

    /**
     * 开启延时任务
     * 每隔30s【TIME_DELAY】向服务器提交
     */
    private void postDelayed(final Context context){
        // Each run schedules the next one, so after a first wait of 30000 ms a flush runs about
        // every TIME_DELAY ms, and nothing in this class stops the chain.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doPointCache(context);
                postDelayed(context);
            }
        }, TIME_DELAY);
    }

    @Override
    public void loginPoint(Context context, String channelId) {

    }

    @Override
    public void registPoint(Context context, String channelId) {

    }

    @Override
    public void preOrder(Context context, HashMap<String, Object> params) {

    }

    @Override
    public void payPoint(Context context, HashMap<String, Object> params) {

    }

    @Override
    public void doPointRole(Context context, String eventId, HashMap<String, Object> params) {

    }

    @Override
    public void onPause(Activity ac) {

    }

    @Override
    public void onResume(Activity ac) {

    }

    @Override
    public String getAnalyticsPluginName() {
        return "CmgeAnalytics";
    }

    /**
     * Takes the same path as doRequest: one new thread per report, sent with POST_IMMEDIATE.
     */
    public void doCrashReport(final Context context , final JsonParseInterface parseInterface){
        new Thread(){
            @Override
            public void run() {
                PointReq.getInstance(context).request(parseInterface, POST_IMMEDIATE);
            }
        }.start();
    }
}
