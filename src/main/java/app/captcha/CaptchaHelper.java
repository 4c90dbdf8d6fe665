/*
 * One shared instance holds the listener of a request waiting on a captcha. onCaptchaError opens
 * the captcha web page, and CaptchaJsInterface.getCaptchaResult later reads the listener on the UI
 * thread and passes it the result.
 */
package app.captcha;

import android.content.Context;

import com.torrevan.baselib.data.RequestLimit;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.CaptchaLimitingManager;

/**
 * Opens the captcha on a 6001/6002 reply and hands its result to the waiting listener.
 */
public class CaptchaHelper {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final CaptchaHelper instance = new CaptchaHelper();

    /**
     * A single slot: setListener drops any earlier listener, and after clearListener a later
     * result reaches nobody.
     */
    private CaptchaResultListener listener;

    public static CaptchaHelper getInstance() {
        return instance;
    }

    public void onCaptchaError(Context context, int errorCode) {
        // The error code is only logged, so every code opens the same captcha page.
        LogUtils.d("captcha required, code " + errorCode);
        CaptchaLimitingManager.getInstance().showCaptchaWeb(context);
    }

    public void setListener(CaptchaResultListener listener) {
        this.listener = listener;
    }

    public CaptchaResultListener getListener() {
        return listener;
    }

    public void clearListener() {
        listener = null;
    }

    public interface CaptchaResultListener {
        /**
         * ret "0": verified, "2": the user closed the captcha.
         */
        void onVerified(RequestLimit requestLimit);
    }
}
