/*
 * Counts down a play-time interval, calls GameTimeReporter.reportTime each time it runs out, and
 * then starts the next interval. startReporting takes the interval from Global.reportingInterval
 * and loads any remaining time that an earlier stop saved in SharedPreferences. It runs the
 * CountDownTimer on its own HandlerThread, so ticks and finishes arrive on that thread. Each tick
 * keeps the remaining milliseconds in costTime. stop cancels the timer and persists costTime, so
 * the next start resumes from there instead of running a full interval, and resumeTimer restarts
 * only when a user token exists and no timer is held.
 */
package sdk.account.core.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.logic.configs.Global;

import app.sdk.core.report.GameTimeReporter;

public class GameDurationTimer {

    public static volatile GameDurationTimer instance = null;
    public int defaultCountdownMs = 120 * 1000; // 默认2分钟上报一次
    /**
     * Milliseconds per reporting interval; startReporting overwrites it from
     * Global.reportingInterval, which is in seconds.
     */
    public int countdownTime = defaultCountdownMs; // 默认2分钟上报一次
    public int reportingSeconds = -1; // 上报间隔

    /**
     * startReporting lowers this for good when it is longer than the interval, and it is never
     * raised back.
     */
    public int tickIntervalMs = 30 * 1000; // 倒计时每隔 30 秒回调一次

    /**
     * Static, so it is shared by every instance; non-null means a timer was created and not yet
     * cancelled, which resumeTimer uses to avoid starting a second one.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Remaining milliseconds of the current interval as of the last tick; 0 means the next timer
     * runs a full interval.
     */
    public long costTime = 0;
    public Context context;

    /**
     * True only when the constructor ran on the main looper thread; otherwise startReporting does
     * nothing.
     */
    public boolean isMainProcess = true;

    public GameDurationTimer(Context context) {

        //判断是否在主线程创建
        isMainProcess = isMainThread();

        this.context = context;
    }

    private void cancelCountDownTimer() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * 创建倒计时
     *
     * @return
     */
    private CountDownTimer createNewTimer() {
        Log.i("EDF_SDK", "createNewTimer" + countdownTime);
        long loadedCostTime = costTime;
        // A saved remainder wins: with countdownTime 120000 and costTime 45000, the timer runs
        // 45000 ms and then reports.
        long time = loadedCostTime == 0 ? countdownTime : loadedCostTime;
        countDownTimer = new CountDownTimer(time, tickIntervalMs) {
            @Override
            public void onFinish() {

                Log.i("EDF_SDK", "onFinish");

                if (!isMainProcess) {

                    //如果不是 MainProcess 直接停止
                    Log.i("EDF_SDK", "no the MainProcess  stop report");

                    return;
                }

                GameTimeReporter.reportTime();
                // Cleared before the recursive call so the next timer gets a full interval.
                costTime = 0; // 重置
                createNewTimer().start();
            }

            @Override
            public void onTick(long tickMill) {
                //保存 ，上次ontick 的时间
                costTime = tickMill;
                // Only tick moments update it, so a stop between ticks saves the remaining time of
                // the last tick, a little more than truly remains.
                Log.i("EDF_SDK", "costTime: " + costTime);
            }
        };
        return countDownTimer;
    }

    public static GameDurationTimer getInstance(Context context) {
        if (instance == null)
            synchronized (GameDurationTimer.class) {
                if (instance == null)
                    instance = new GameDurationTimer(context);
            }

        return instance;
    }

    /**
     * 开始统计
     *
     */
    public synchronized void startReporting() {
        Log.i("EDF_SDK","reportingInterval： "+ Global.reportingInterval);
        countdownTime = Global.reportingInterval * 1000; // 毫秒单位
        Log.i("EDF_SDK","countdownTime： "+ countdownTime);

        if (!isMainProcess) {

            //如果不是 MainProcess 直接停止
            Log.i("EDF_SDK", "no the MainProcess");
            return;
        }

        // Example: an interval of 20 s gives 20000 ms, which is below 30000, so ticks come every
        // 10000 ms.
        if (tickIntervalMs > countdownTime) {
            tickIntervalMs = countdownTime / 2;
        }
        Log.i("EDF_SDK", "startStaticscicsTask by countdownTime = " + countdownTime);
        cancelCountDownTimer();
        if (countdownTime <= 0) {
            Log.e("EDF_SDK", "countdownTime must bigger than zero, current countdownTime =  " + countdownTime);
            return;
        }
        // CountDownTimer posts its callbacks to the looper of the thread that creates it, so
        // loading and creating both happen inside onLooperPrepared on this thread.
        new HandlerThread("countdownTime") {
            @Override
            public void onLooperPrepared() {

                //加载保存的
                loadCostTime(context);
                CountDownTimer timer = createNewTimer();
                timer.start();
            }
        }.start();
    }


    /**
     * 停止统计
     */
    public void stop() {
        cancelCountDownTimer();
        //本地保存 countDown 时间
        saveCostTime(context);
    }

    /**
     * 恢复统计：已登录且倒计时未在运行时，从保存的剩余时间继续倒计时
     */
    public void resumeTimer() {
        if (countDownTimer != null || TextUtils.isEmpty(Global.USER_TOKEN)) {
            return;
        }
        startReporting();
    }

    /**
     * 加载 上次统计的时间
     */
    public void loadCostTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE);
        costTime = sharedPreferences.getLong("costTime", 0);
    }

    /**
     * 保存 统计时间
     *
     * @param context context
     */
    private void saveCostTime(final Context context) {

        // commit blocks until the write finishes, so it runs on a separate thread; costTime is
        // read when that thread runs, not when stop is called.
        new HandlerThread("saveCountTime") {
            @Override
            public void onLooperPrepared() {
                SharedPreferences sharedPreferences = context.getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putLong("costTime", costTime);
                edit.commit();
                Log.i("EDF_SDK", "save costtime = " + costTime);
            }
        }.start();
    }

    /**
     * 获取上报间隔的秒数
     *
     * @return int
     */
    public int getReportingSeconds() {
        // Cached on first use; once a positive value is stored, later changes to countdownTime are
        // ignored, e.g. 120000 ms gives 120 permanently.
        if (reportingSeconds <= 0) {
            reportingSeconds = countdownTime / 1000;
        }
        return reportingSeconds;
    }

    /**
     * 判断是否是主线程
     *
     * @return boolean
     */
    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
