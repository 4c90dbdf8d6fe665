/*
 * Sends the account login and register requests as JSON POST bodies and turns the server's {code,
 * msg, data} reply into either a typed result or an error code for a LoginCallBack. doAccountLogin
 * and doAccountRegist build the body and hand it to doPostRequest, which picks the base URL, adds
 * query parameters and runs the request on a new thread. A reply with code 200 goes to parseData;
 * other codes go to onFailure, either directly or through errorParse. checkDomain and
 * setHostRetryRequest share the static Global.ISNeedChangeDomain flag and a timestamp saved in the
 * "domian" preferences, and use them to switch between the primary and backup host.
 */
package com.torrevan.login.account.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torrevan.login.account.R;
import com.torrevan.login.account.bean.AccountLoginBean;
import com.torrevan.login.account.utils.Global;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * Joins the name=value pairs in the query string built by urlParamsFormat.
     */
    private static final String PARAMETER_SEPARATOR = "&";

    /**分割值的字符*/
    private static final String NAME_VALUE_SEPARATOR = "=";

    /**
     * Wraps account and password in AccountLoginBean, serialises it with fastjson and posts it to
     * the login path; the trailing "?" lets doPostRequest append the query parameters directly.
     */
    public static < T> void doAccountLogin( Activity context, String account, String psw, LoginCallBack< T> callBack) {
        AccountLoginBean.CustomerAccountParams  params = new AccountLoginBean.CustomerAccountParams(account,psw);
        String paramsStr = JSON.toJSONString(new AccountLoginBean(params));
        String path = "/login/user/login/customer?";

        doPostRequest(context,paramsStr,path,callBack);
    }

    /**
     * Sends the same body as doAccountLogin, but to the register path; setHostRetryRequest
     * recognises both paths by these exact strings, so a change to either string here must be made
     * there too.
     */
    public static < T> void doAccountRegist( Activity context, String account, String psw, LoginCallBack< T> callBack) {

        AccountLoginBean.CustomerAccountParams  params = new AccountLoginBean.CustomerAccountParams(account,psw);
        String paramsStr = JSON.toJSONString(new AccountLoginBean(params));
        String path = "/login/user/register/customer?";

        doPostRequest(context,paramsStr,path,callBack);
    }


    /**
     * Sets the flag back to the primary host once 12 hours have passed since setHostRetryRequest
     * last saved a timestamp; with no saved timestamp (0) the flag is left as it is. Each toggle
     * rewrites the timestamp, so the 12-hour window restarts from the latest timeout.
     */
    public static void checkDomain(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("domian",Context.MODE_PRIVATE);
        long time = sharedPreferences.getLong("timestamp",0);
        if (time == 0){
            return;
        }

        long currentTimeMills = System.currentTimeMillis();
        // 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in an int; the comparison itself is done
        // in long.
        if (currentTimeMills - time >= 12 * 60 *60 *1000){
            Global.ISNeedChangeDomain = false;
        }
    }

    /**
     * 在后台线程中发送 POST 请求，并将解析结果回调给 callBack。
     *
     * @param paramsStr JSON 请求体
     * @param path 接口路径
     */
    private static< T> void doPostRequest(final Context context, String paramsStr, String path , final LoginCallBack<T> callBack){

        final HashMap<String,String> headerParams = new HashMap<>();
        // With a null callback or a null body nothing is sent and no callback fires.
        if (callBack!=null && paramsStr !=null){

            // Must run before the URL is chosen, so that an expired switch to the backup host is
            // undone for this request.
            checkDomain(context);

            // The base host comes from the flag: backup when it is set, primary otherwise. Each
            // call gets fresh query parameters, including a new random r.
            String url = Global.ISNeedChangeDomain ? (Global.NATIVEURL_BACKUP + path) + urlParamsFormat(getUrlMap()) : (Global.NATIVEURL + path) + urlParamsFormat(getUrlMap());

            // Debug builds always go to the test host, whatever the flag says.
            if (Global.isDebug){
                url = (Global.NATIVEURL_TEST + path) + urlParamsFormat(getUrlMap());
            }

            final Request request = new Request.Builder().setUrl(url).setRequestType(Request.RequestType.POST).setHeaders(headerParams)
                    .setParams(paramsStr).setModeType(SE.MODETYPE.LOCALMODE).builder();

            // Adds Gray-Version: true, either into the existing header map or, when there is none,
            // into a new map set on the request.
            if (Global.isGrayVersion){
                Map headParams = request.getHeaders();
                if (headParams != null) {
                    request.getHeaders().put("Gray-Version", "true");
                }else {
                    headParams = new HashMap<>();
                    headParams.put("Gray-Version", "true");
                    request.setHeaders(headParams);
                }

                Log.e("EDF","header params = " + headParams.toString());
            }

            // The network call runs on a new thread, and onFinish and onFailure are called on that
            // same thread, not the main thread, so callers must post any UI work themselves.
            Thread thread = new Thread(){
                @Override
                public void run() {
                    super.run();

                    String result = HttpUtils.doPost(request);
                    // A null result (no answer) ends in onFailure, as an answer that is no JSON
                    // does below.
                    if (result == null){
                        callBack.onFailure(ErrorCode.API_SYSTEM_ERROR, "no answer from the server");
                        return;
                    }

                    JSONObject jsonObject = null;
                    String msg = null;
                    try {
                        // A reply that is not a JSON object throws JSONException and ends as
                        // CLIENT_SYSTEM_ERROR.
                        jsonObject = new JSONObject(result);
                        // optInt gives 0 when code is missing or not a number, so such a reply
                        // falls into the code 0 handling below.
                        int code = jsonObject.optInt("code");
                        String dataStr = jsonObject.optString("data");

                        // Code 200 is success for any request type, and data is parsed into T.
                        if (200 == code) {
                            parseData(callBack, dataStr);
                            return;
                        } else if (0 == code && Request.RequestType.GET == request.getRequestType()) {
                            parseData(callBack, dataStr);
                            return;
                        } else {
                            msg = jsonObject.optString("msg");
                        }

                        // Only a POST can reach here with code 0, so it is reported as a failure
                        // with the server's msg; e.g. {"code":0,"msg":"x"} on the login path gives
                        // onFailure(0, "x").
                        if (0 == code) {
                            if (request.getRequestType() == Request.RequestType.GET) {
                                parseData(callBack, dataStr);
                            } else {
                                callBack.onFailure(code, msg);
                            }
                            return;
                        }
                        // Any other nonzero code, e.g. 429 or 9001, is sorted by errorParse.
                        errorParse(context, request, code, msg, callBack);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure(ErrorCode.CLIENT_SYSTEM_ERROR, e.getMessage());
                    }
                }
            };
            thread.start();
        }
    }

    private static < T> void errorParse(Context context, Request request, int code, String msg, LoginCallBack<T> callBack) {

        // Codes 429, 9007, 6001 and 6002 go through setHostRetryRequest, which shows a toast and
        // may switch the host; every other code is passed to onFailure unchanged.
        if (code != ErrorCode.LIMITING_ERROR &&
                code != ErrorCode.HTTP_TIME_OUT_ERROR &&
                code != ErrorCode.CAPTCHA_ERROR1 &&
                code != ErrorCode.CAPTCHA_ERROR2){
            callBack.onFailure(code, msg);
        } else {
            //在此处改变域名
            setHostRetryRequest(context, request, callBack, code, msg);

        }
    }

    /**
     * Deserialises the data string with fastjson into the callback's declared type. Any exception
     * becomes onFailure with CLIENT_SYSTEM_ERROR, so onFinish runs only after a successful parse.
     */
    private static < T> void parseData(LoginCallBack< T> callback, String jsonStr) {

        try {
            // T comes from the callback class's first generic interface, so the callback must name
            // a concrete type, e.g. new LoginCallBack<Foo>(){}; otherwise this throws and onFailure
            // gets a client error instead of onFinish.
            T t = JSON.parseObject(jsonStr, getTypeFromInterface(callback));
            callback.onFinish(t);
        }catch (Exception e){
            e.printStackTrace();
            callback.onFailure(ErrorCode.CLIENT_SYSTEM_ERROR, e.getMessage());
        }
    }

    /**
     * Calls the JavaBean setter for field on obj by name, with the field's declared type as the
     * parameter type; e.g. field "token" gives setToken(param). Any failure, such as a missing
     * setter or a type mismatch, is logged and ignored.
     */
    private static void setParamValue(Object obj, Field field, Object param) {
        try {
            String fieldName = field.getName();
            String funName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            obj.getClass().getMethod(funName, field.getType()).invoke(obj, param);
        } catch (Exception e) {
            Log.i("Parse object set Value", e.getMessage());
        }
    }


    /**
     * Reads T from the callback's runtime class: its first implemented generic interface is cast
     * to ParameterizedType, and the first type argument is returned.
     */
    private static <T> Type getTypeFromInterface(LoginCallBack<T> callback){
        Type[] types = callback.getClass().getGenericInterfaces();
        // If the class implements no interface, or its first one is not parameterised, this
        // throws, and parseData catches it.
        return ((ParameterizedType)types[0]).getActualTypeArguments()[0];
    }


    /**
     * Builds the query parameters sent on every request: the SDK version v, a random r and a fixed
     * p.
     */
    private static Map<String, String> getUrlMap() {
        Map<String, String> map = new HashMap<>();
        map.put("v", Global.sdkVersion);
        // nextInt(89999999) yields 0 to 89999998, so r is an eight-digit number from 10000000 to
        // 99999998.
        map.put("r", String.valueOf(new Random().nextInt(89999999)+10000000));
        map.put("p", "com.example.game");

        return map;
    }

    /**
     * Joins the pairs as key=value&key=value in the map's iteration order, which a HashMap does
     * not fix.
     */
    private static String urlParamsFormat(  Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();

        Set<String> keys = params.keySet();

        for (String key : keys) {
            String value = params.get(key);
            // Pairs with an empty key or value are dropped, so a null or empty Global.sdkVersion
            // leaves v out of the URL.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // The separator goes only between pairs, never at the start or end.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(PARAMETER_SEPARATOR);
            }
            stringBuilder.append(key).append(NAME_VALUE_SEPARATOR).append(value);
        }
        Log.d("HttpHelper" , stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Does not resend the request: it records a timeout for the login and register paths, shows a
     * toast and reports failure, and only later requests see the switched host.
     */
    private static < T> void setHostRetryRequest(final Context context, Request request, LoginCallBack<T> callBack, int code, String msg) {


        // Only a timeout code toggles the host; 429 and the captcha codes go straight to the toast
        // and onFailure.
        if (ErrorCode.HTTP_TIME_OUT_ERROR == code) {
            if (request.getUrl().contains("/login/user/register/customer?") || request.getUrl().contains("/login/user/login/customer?")) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("domian",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("timestamp",System.currentTimeMillis()).apply();
                // Flips between hosts on each timeout, from primary to backup and back again on
                // the next one; the timestamp saved just above lets checkDomain return to the
                // primary host after 12 hours.
                Global.ISNeedChangeDomain = !Global.ISNeedChangeDomain;
            }
        }
        // 在主线程显示提示
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The same timeout text is shown for all four codes routed here, including 429 and
                // the captcha errors.
                Toast.makeText(context, context.getResources().getText(R.string.time_out_tips), Toast.LENGTH_LONG).show();
            }
        });

        // onFailure is called right away on the request thread, possibly before the posted toast
        // appears.
        callBack.onFailure(code, msg);
    }
}
