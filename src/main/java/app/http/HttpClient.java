/*
 * Sends HTTP requests described by a Request over HttpURLConnection and returns the response body
 * as a String. openConnection builds each connection with the shared timeoutMs and the request's
 * headers; postRequest and getRequest drive it, read bodies through readStream, and turn non-200
 * statuses and timeouts into small JSON strings from buildErrorJson. POST bodies pass through
 * SE.encryptBytes and 200 replies through SE.decryptBytes, both given the request's mode type,
 * while GET replies are returned as read. Both request methods return null on any other exception,
 * so callers get a body, an error JSON or null.
 */
package app.http;

import com.torrevan.baselib.encrypt.SE;
import com.torrevan.baselib.https.core.Request;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.ErrorCode;
import app.error.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求封装<br>
 * 使用HttpURLConnection进行请求，对数据进行加密传输
 */
public class HttpClient {


    /**
     * Shared by every connection opened after it is set, and used as both the connect timeout and
     * the read timeout, each counted separately.
     */
    public static int timeoutMs = 8000;


    /**
     * 打开与API的连接
     *
     * @return HttpURLConnection
     * @throws IOException
     */
    public static HttpURLConnection openConnection(Request request) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setUseCaches(false);
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        // The method string is the enum constant's name, so the constants must be spelled as HTTP
        // methods (GET, POST, PUT, DELETE); HttpURLConnection rejects other names with a
        // ProtocolException.
        conn.setRequestMethod(request.getRequestType().name());
        if (request.getHeaders() != null && request.getHeaders().size() != 0) {
            addHeaders(conn, request.getHeaders());
        }
        return conn;
    }

    /**
     * 添加请求头
     *
     * @param conn
     * @param headers
     */
    public static void addHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return;
        }
        Set<Entry<String, String>> set = headers.entrySet();
        Iterator<Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            // addRequestProperty appends rather than replaces, so a key already present on the
            // connection ends up with both values.
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }
        return;
    }
    /**
     * Returns the SE.decryptBytes result for a 200 reply, a buildErrorJson string for 429, for
     * other statuses and for timeouts, and null when any other exception is thrown.
     */
    public static String postRequest(Request request) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            URL url = new URL(request.getUrl());
            LogUtils.e("URL == " + request.getUrl() + " Body====" + request.getParams());
            connection = openConnection(request);
            // Must be set before getOutputStream, which otherwise refuses to open a request body.
            connection.setDoOutput(true);
            // Added after the caller's headers, so a caller-supplied Content-Type is kept
            // alongside this one rather than overwritten.
            connection.addRequestProperty("Content-Type", "application/json; charset=utf-8");
            out = connection.getOutputStream();
            // 加密
            byte[] result = SE.encryptBytes(request.getModeType(), request.getParams());
            // When SE.encryptBytes returns null the request is still sent, with an empty body.
            if (result != null) {
                out.write(result);
            }
            // Checked after the body is written but before the response is awaited; whatever it
            // throws lands in the catch blocks, so a cancelled request returns null.
            request.throwIfCancelled();
            out.flush();
            out.close();
            // Get the status code from an HTTP response message.
            int responseCode = connection.getResponseCode();
            LogUtils.e("POST HttpResult：" + responseCode);
            // For 429 the server's JSON body is read from the error stream and its code and
            // message fields are re-emitted under the code and msg keys of buildErrorJson; optInt
            // yields 0 and optString an empty string when a field is missing.
            if (responseCode == 429) {
                in = connection.getErrorStream();
                byte responseBytes[] = readStream(in);
                JSONObject jObj = new JSONObject(new String(responseBytes));
                int code = jObj.optInt("code");
                String msg = jObj.optString("message");
                in.close();
                return buildErrorJson(code, msg);
            } else if (responseCode != 200) {
                return buildErrorJson(ErrorCode.API_SYSTEM_ERROR, "http status " + responseCode);
            } else {
                in = connection.getInputStream();
                String str = SE.decryptBytes(request.getModeType(), readStream(in));
                in.close();
                LogUtils.e("POST HttpResult："+str);
                return str;
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException, ProtocolException and MalformedURLException are
            // IOExceptions, so they must be caught before the IOException clause; only the timeout
            // gets an error JSON, the rest reach return null.
            return buildErrorJson(ErrorCode.HTTP_TIME_OUT_ERROR, "http status time out");
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close the streams
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Unlike postRequest, a 200 body is decoded with the platform default charset and returned
     * without SE.decryptBytes, and a 429 body is returned as sent instead of being rebuilt with
     * buildErrorJson.
     */
    public static String getRequest(Request request) {
        InputStream in = null;
        try {
            URL url = new URL(request.getUrl());
            HttpURLConnection connection = openConnection(request);
            // Get the status code from an HTTP response message.
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                in = connection.getInputStream();
                return new String(HttpClient.readStream(in));
            }else  if (responseCode == 429) {
                in = connection.getErrorStream();
                String str = new String(readStream(in));
                in.close();
                return str;
            }else {
                return buildErrorJson(ErrorCode.API_SYSTEM_ERROR, "http status " + responseCode);
            }
        } catch (SocketTimeoutException e) {
            return buildErrorJson(ErrorCode.HTTP_TIME_OUT_ERROR, "http status time out");
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close the inputstream
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * Copies the stream in chunks of at most 100 bytes until read returns -1 or 0, so a 250-byte
     * body arrives as 100, 100 and 50; returns null if an IOException interrupts the copy, and
     * leaves the caller's stream open.
     */
    public static final byte[] readStream(InputStream is) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[100];
            int len;
            while ((len = is.read(buf, 0, buf.length)) > 0) {
                outStream.write(buf, 0, len);
            }
            return outStream.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 构建json
     *
     * @param code
     * @param msg
     * @return
     */
    public static String buildErrorJson(int code, String msg) {
        // Produces a string such as {"code":<code>,"msg":"http status 503"}, which the request
        // methods return in place of a body.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("code", code);
            jobj.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();

    }
}
