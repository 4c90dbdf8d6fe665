/*
 * Sends requests over HttpURLConnection and returns each reply as a string. doPost encrypts the
 * request params with SE in the request's mode, sends them as a JSON body and decrypts an HTTP 200
 * reply, while doGet returns the reply body as it arrives. Both build their connection through
 * createHttpUrlConnection, which applies the shared TIMEOUTSETTING and the request's headers, and
 * both read bodies with input2byte. Other statuses and socket timeouts become a small JSON error
 * string from createErrorResult, and other exceptions yield null.
 */
package com.torrevan.login.account.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    private final static String TAG = "HttpUtils";
    /**
     * Connect and read timeout in milliseconds, 8 * 1000 = 8000; it is public and non-final, so a
     * change applies to every connection created afterwards.
     */
    public static int TIMEOUTSETTING = 8 * 1000;

    /**
     * Returns the decrypted body on HTTP 200, an error JSON for the rate-limit status, another
     * status or a timeout, and null when any other exception is thrown, including one from
     * checkIfCancelled.
     */
    public static String doPost(Request request) {
        OutputStream dos = null;
        InputStream responseOs = null;
        HttpURLConnection conn = null;
        try {
            // validates the URL before opening a connection
            new URL(request.getUrl());
            Log.e(TAG, "URL == " + request.getUrl());

            conn = createHttpUrlConnection(request);
            conn.setDoOutput(true);
            conn.addRequestProperty("Content-Type",
                    "application/json; charset=utf-8");
            dos = conn.getOutputStream();
            // DO_ENCRYPT returns null for empty params or a cipher failure; write(null) then
            // throws, and the generic catch makes doPost return null.
            dos.write(SE.DO_ENCRYPT(request.getModetype(), request.getParams()));
            // Checked after the body is written but before flush and the response read, so a
            // cancellation stops the call before it waits for the reply.
            request.checkIfCancelled();
            dos.flush();
            dos.close();

            int HttpResult = conn.getResponseCode();
            Log.e(TAG, "POST HttpResult：" + HttpResult);
            // The rate-limit reply is read from the error stream, not getInputStream, and its
            // fields are renamed: {"code":N,"message":"busy"} becomes {"code":N,"msg":"busy"}.
            if (HttpResult == ErrorCode.LIMITING_ERROR) {
                responseOs = conn.getErrorStream();
                String result = new String(input2byte(responseOs));
                JSONObject obj = new JSONObject(result);
                int error = obj.optInt("code");
                String msg = obj.optString("message");
                responseOs.close();
                return createErrorResult(error, msg);
            } else if (HttpResult != HttpURLConnection.HTTP_OK) {
                return createErrorResult(ErrorCode.API_SYSTEM_ERROR, "http status " + HttpResult);
            } else {
                responseOs = conn.getInputStream();
                // Only a 200 body is decrypted; DO_DECRYPT gives "" rather than null on failure,
                // so length() reports 0 in that case.
                String decrypted = SE.DO_DECRYPT(request.getModetype(), input2byte(responseOs));
                responseOs.close();
                Log.e(TAG, "POST HttpResult length：" + decrypted.length());
                return decrypted;
            }

        } catch (SocketTimeoutException e) {
            return createErrorResult(ErrorCode.HTTP_TIME_OUT_ERROR, "http status time out");
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (AppException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, so a stream left open by an exception is still closed; a
            // second close of a stream already closed above is harmless, and any error from it is
            // only printed.
            try {
                if (responseOs != null)
                    responseOs.close();
                if (dos != null)
                    dos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the body undecrypted for HTTP 200 and for the rate-limit status, an error JSON for
     * other statuses or a timeout, and null for other exceptions; bytes become text in the
     * platform default charset.
     */
    public static String doGet(Request request) {
        String result = null;
        InputStream responseOs = null;
        try {
            // validates the URL before opening a connection
            new URL(request.getUrl());

            HttpURLConnection conn = createHttpUrlConnection(request);

            int HttpResult = conn.getResponseCode();
            if (HttpResult == HttpURLConnection.HTTP_OK) {
                responseOs = conn.getInputStream();
                result = new String(input2byte(responseOs));
                responseOs.close();
            } else if (HttpResult == ErrorCode.LIMITING_ERROR) {
                responseOs = conn.getErrorStream();
                result = new String(input2byte(responseOs));
                responseOs.close();
            } else {
                return createErrorResult(ErrorCode.API_SYSTEM_ERROR, "http status " + HttpResult);
            }
            return result;
        } catch (SocketTimeoutException e) {
            result = createErrorResult(ErrorCode.HTTP_TIME_OUT_ERROR, "http status time out");
            return result;
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (responseOs != null) {
                try {
                    responseOs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Uses the name of the request's type enum as the HTTP method, so its constants must match
     * method names such as GET or POST, or setRequestMethod throws ProtocolException.
     */
    public static HttpURLConnection createHttpUrlConnection(Request request) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setUseCaches(false);
        conn.setConnectTimeout(HttpUtils.TIMEOUTSETTING);
        conn.setReadTimeout(HttpUtils.TIMEOUTSETTING);
        conn.setRequestMethod(request.getRequestType().name());
        if (request.getHeaders() == null || request.getHeaders().size() == 0) {
            return conn;
        }

        addHeaders(conn, request.getHeaders());
        return conn;
    }

    private static void addHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return;
        }

        // addRequestProperty appends rather than replaces, so doPost's later Content-Type is added
        // alongside any Content-Type given in these headers.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Reads to end of stream (read returns -1) in 100-byte chunks and returns the bytes, or null
     * if a read fails; it does not close inStream, so callers do, and a null stream throws from
     * read uncaught.
     */
    public final static byte[] input2byte(InputStream inStream) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        try {
            while ((rc = inStream.read(buff, 0, 100)) > 0) {
                bout.write(buff, 0, rc);
            }
            return bout.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds {"code":code,"msg":msg}, e.g. (API_SYSTEM_ERROR, "http status 500") gives that code
     * with msg "http status 500".
     */
    private static String createErrorResult(int code, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
