package app.captcha;

import android.app.Activity;

import com.torrevan.baselib.view.JSBridgeBase;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Native handlers for the customer-service page (ServiceUrlActivity).
 */
public class ServiceJsBridge extends JSBridgeBase {
    public DWebView mDWebView;
    public JSInterface jsInterface;

    public ServiceJsBridge(Activity activity, DWebView dwebview, JSInterface jsinterface) {
        super(activity, ConstantUtils.USER_TOKEN, ConstantUtils.SERVER_URL, String.valueOf(ConstantUtils.USER_ID), "");
        mDWebView = dwebview;
        jsInterface = jsinterface;
    }

    /**
     * The service page has no bottom buttons.
     */
    @Override
    public void bottomButtonCall(String pageCode) {
    }

    /**
     * {"statusCode":"1101"}: the token has expired, the page shows the notice.
     */
    public String tokenInvalid(String data) throws JSONException {
        String statusCode = new JSONObject(data).getString("statusCode");
        jsInterface.updataNoticeView(Integer.parseInt(statusCode));
        return returnString("tokenInvalid");
    }
}
