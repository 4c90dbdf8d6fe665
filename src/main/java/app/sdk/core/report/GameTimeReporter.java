/*
 * Reports play duration to a server on a background thread. reportTime picks the URL and builds a
 * JSON report from buildReportJson: account id, interval seconds, and a nested common block with
 * device, package and client info. It encrypts the report with CryptoHelper and sends it through
 * postWithRetry. The encrypted response, or null when no attempt succeeds, goes to handleResponse,
 * which decrypts it, parses it and checks the code field. Failures at each stage are caught and
 * printed rather than thrown to the caller.
 */
package app.sdk.core.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torrevan.baselib.utils.GUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.manager.impl.SDKInitManager;

import app.api.ApiUrls;
import sdk.account.core.login.GameDurationTimer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTimeReporter {
    /**
     * Returns at once; all network work runs on a new thread per call, so overlapping calls send
     * independent reports.
     */
    public static void reportTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url;
                    // Same precedence as ApiClient: a non-empty domainUrl wins, then the debug
                    // flag selects the test or release host; the path is /server/sdk/online in
                    // every case.
                    if (!TextUtils.isEmpty(ApiUrls.domainUrl)) {
                        url = ApiUrls.domainUrl + "/server/sdk/online";
                    } else if (ConstantUtils.IS_DEBUG) {
                        url = "https://dmp-test.example/server/sdk/online";
                    } else {
                        url = "https://dmp.example/server/sdk/online";
                    }
                    String json = getReportJson();
                    // If encryption yields null, writing it throws inside postWithRetry, which
                    // catches the exception and returns null.
                    byte[] data = CryptoHelper.encryptToBytes(json);

                    byte[] result = postWithRetry(url, data);
                    Log.d("EDF_SDK", "reportTime url = " + url);
                    Log.d("EDF_SDK", "reportTime Json = " + getReportJson());
                    handleResponse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    public static String getReportJson() {
        return buildReportJson();
    }

    /**
     * Fixed client metadata. os joins "android" and the release string with no space, so release
     * 13 gives android13.
     */
    public static JSONObject buildClientInfo() {
        JSONObject header = new JSONObject();
        try {
            header.put("version", "2.0.9");
            header.put("buildNo", "202304191710");
            header.put("os", "android" + Build.VERSION.RELEASE);
            header.put("language", "CHINA");
            header.put("sdkServerType", "NOS");
            header.put("sdkPackageType", "STANDARD");
            header.put("sdkUiType", "OVERSEA");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * Builds {accountId, intervalTs, ExtendParamBean, common}. A JSONException stops the puts
     * early and returns whatever was added so far. buildCommonInfo calls getPackageName on the app
     * context, so a null context throws an exception this method does not catch.
     */
    public static String buildReportJson() {
        JSONObject header = new JSONObject();
        try {
            header.put("accountId", Global.USER_ID);
            header.put("intervalTs",GameDurationTimer.getInstance(SDKInitManager.getInstance().getAppContext()).getReportingSeconds());
            header.put("ExtendParamBean","");
            header.put("common", buildCommonInfo(SDKInitManager.getInstance().getAppContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header.toString();
    }

    /**
     * Random UUID with its four hyphens removed: 36 characters become 32 hex digits.
     */
    public static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void handleResponse(byte[] response) {

        parseResult(response);

    }

    /**
     * Nests buildClientInfo under client, so the version fields arrive at common.client in the
     * report.
     */
    public static JSONObject buildCommonInfo(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", GUtils.getDeviceID(context));
            object.put("packageName", context.getPackageName());
            object.put("platform", "ANDROID");
            object.put("client", buildClientInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    // Up to two rounds of three attempts, 2 s apart; only the last connection is disconnected on exit.
    public static byte[] postWithRetry(String urlPath, byte[] requestData) {
        HttpURLConnection urlConnection = null;
        byte[] responseData = null;
        // attempts counts non-200 responses in the current round; hasLongSleep marks that the
        // second round has begun, though both rounds pause the same 2000 ms. Trace: failures 1 to
        // 3 each sleep, and the third resets attempts; failures 4 and 5 sleep, and the sixth
        // breaks, so there are at most six requests and five pauses.
        int attempts = 0;
        boolean hasLongSleep = false;
        try {
            while (true) {
                try {
                    URL url = new URL(urlPath);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    Log.i("EDF_SDK", urlConnection.toString());
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Charset", "utf-8");
                    DataOutputStream output = new DataOutputStream(urlConnection.getOutputStream());
                    output.write(requestData);
                    output.flush();
                    output.close();
                    int responseCode = urlConnection.getResponseCode();

                    // Only HTTP 200 reads a body; any other code is retried and its body is never
                    // read.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        responseData = readAllBytes(urlConnection.getInputStream());
                        break;
                    }

                    Log.e("EDF_SDK", "post connection failed. code:" + responseCode);
                    attempts++;
                    if (attempts > 2) {
                        if (hasLongSleep) {
                            break;
                        }
                        attempts = 0;
                        hasLongSleep = true;
                    }

                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException interrupted) {
                        // Interruption abandons the report; the finally block still disconnects
                        // the current connection.
                        return null;
                    }

                } catch (Exception e) {
                    // Any exception, such as a connection error or null requestData, ends retrying
                    // at once and leaves responseData null.
                    e.printStackTrace();
                    break;
                }
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return responseData;
    }

    /**
     * Reads in 100-byte chunks until read returns -1 or 0; a 250-byte body takes reads of 100, 100
     * and 50. It does not close the stream.
     */
    public static final byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArayStm = new ByteArrayOutputStream();
        byte[] buf = new byte[100];
        while (true) {
            int len = inputStream.read(buf, 0, buf.length);
            if (len <= 0) {
                break;
            }
            byteArayStm.write(buf, 0, len);
        }
        return byteArayStm.toByteArray();
    }

    /**
     * A null or undecryptable response becomes an empty string, which new JSONObject rejects with
     * a JSONException that is caught and printed. On code 200 it reads curDayDuration,
     * totalDuration and currentTime from data. Any other code, including a missing one that optInt
     * reads as 0, logs reportTime fail.
     */
    public static void parseResult(byte[] data) {
        String resultstr = CryptoHelper.decryptToString(data);
        Log.d("EDF_SDK", "resultstr =  " + CryptoHelper.decryptToString(data));
        JSONObject responseBody;
        try {
            responseBody = new JSONObject(resultstr);
            int code = responseBody.optInt("code");
            if (code == 200) {
                JSONObject dataObj = responseBody.optJSONObject("data");
                long curDayDuration = dataObj.optLong("curDayDuration");
                long totalDuration = dataObj.optLong("totalDuration");
                long currentTime = dataObj.optLong("currentTime");

            } else {
                Log.d("EDF_SDK", "reportTime fail");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
