/*
 * Static helpers that read app assets and metadata: raw text files, .properties files parsed into
 * maps, channel values from ly_developer_config.properties, and a project id. getProjectId tries
 * getProjectIdFromAssetsFile (which calls decrypt on an AES-encrypted asset), then
 * getProjectIdFromManifestFile, then a constant. Each helper catches its own failures and turns
 * them into null, empty or default results instead of throwing, so callers must check what comes
 * back. The class keeps no state, and each call reopens the asset it needs.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AssetsUtil {

    /**
     * Reads the whole asset line by line and joins the lines with no separator, so line breaks are
     * lost; for example "a\nb" becomes "ab". Any failure, including a missing asset, returns null.
     * Both readers are closed in finally however the method exits.
     */
    public static String getAssetConfigs(Context context,String file) {
        BufferedReader bf = null;
        InputStreamReader isr = null;
        try {
            isr = new InputStreamReader(context.getAssets().open(file));
            bf = new BufferedReader(isr);
            String jsonString;
            StringBuilder buffer = new StringBuilder();
            while ((jsonString = bf.readLine()) != null) {
                buffer.append(jsonString);
            }
            return buffer.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
  /**
     * 取assets目录下prop中的数据信息
     *
     * @param propname prop文件名称
     * @return 返回Map集合 如果propname为空，则返回null
     */

    public static Map<String, String> getAssetPropConfig(Context mContext,String propname) {
        // Keys and values are trimmed before they are stored. If two keys trim to the same string,
        // the first one met while iterating the Properties wins. Any failure, such as a missing
        // file or a decoding error, logs and returns null rather than an empty map, so null means
        // the file could not be read.
        Map<String, String> propValues = null;
        try {
            Properties properties = new Properties();
            InputStreamReader stream = new InputStreamReader(mContext.getAssets().open(propname), "UTF-8");
            properties.load(stream);
            stream.close();
            propValues = new HashMap<>();
            Set<Map.Entry<Object, Object>> entrys = properties.entrySet();
            for (Map.Entry<Object, Object> entry : entrys) {
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!propValues.containsKey(key)) {
                    propValues.put(key, value);
                }
            }
        } catch (Exception e) {
            Log.e("AssetsUtil", " Can't find " + propname);
            return null;
        }
        return propValues;
    }

    /**
     * Rereads and reparses ly_developer_config.properties on every call. Returns null when the
     * file is unreadable or has no channelSortId entry.
     */
    public static String getChannelSortId(Context mContext) {
        Map<String, String> map = getAssetPropConfig(mContext,"ly_developer_config.properties");
        String channelSortId = null;
        if (map != null) {
            channelSortId = map.get("channelSortId");
        }
        return channelSortId;
    }

    /**
     * Same lookup as getChannelSortId, but for the LY_Channel entry.
     */
    public static String getChannelId(Context mContext) {
        Map<String, String> map = getAssetPropConfig(mContext,"ly_developer_config.properties");
        String channelId = null;
        if (map != null) {
            channelId = map.get("LY_Channel");
        }
        return channelId;
    }

    /**
     * Returns null both for a null name and for a class that cannot be loaded; the second case
     * prints the stack trace first.
     */
    public static Class<?> getClass(String className) {

        if (className == null) {
            return null;
        }
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * Renders the throwable's full stack trace into a string, the same text printStackTrace writes
     * to a stream.
     */
    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String stacktrace = sw.toString();
        pw.close();
        return stacktrace;
    }

    /**
     * Tries the encrypted asset first, then manifest metadata, then the constant "1".
     * getProjectIdFromManifestFile returns "-1" rather than an empty string when PROJECT_ID is
     * absent, so in that case the result is "-1".
     */
    public static String getProjectId(Context context) {
        String projectId = getProjectIdFromAssetsFile(context);
        if (TextUtils.isEmpty(projectId)) {
            projectId = getProjectIdFromManifestFile(context);
            if (TextUtils.isEmpty(projectId)) {
                projectId = "";
            }
        }
        if (TextUtils.isEmpty(projectId)) {
            projectId = "1";
        }
        return projectId;
    }

    //读 assets/cpid.t 文件
    public static String getProjectIdFromAssetsFile(Context context) {
        // Reads at most 2048 bytes of cpid.t in a single read call and decrypts only the bytes
        // actually read. An empty file gives "". Any exception, including a missing file, is
        // swallowed and also yields "".
        String projectId = "";
        try {
            InputStream in = context.getAssets().open("cpid.t");
            if (in != null) {
                byte[] bs = new byte[2048];
                int len = in.read(bs);
                if (len <= 0) {
                    return "";
                }
                projectId = decrypt(bs, 0, len);
                projectId = (projectId == null || "".equals(projectId)) ? "" : projectId;
                in.close();
            }
        } catch (Exception e) {
        }
        return projectId;
    }

    //读 AndroidManifest.xml 文件的Int型属性 PROJECT_ID
    public static String getProjectIdFromManifestFile(Context context) {
        // Reads the integer PROJECT_ID from the application meta-data. When the key is absent, or
        // the lookup throws (for instance because there is no meta-data bundle), the result is
        // String.valueOf(-1), i.e. "-1".
        PackageManager manager = context.getPackageManager();
        int projectId = -1;
        try {
            String pkgName = context.getPackageName();
            ApplicationInfo appInfo = manager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            projectId = appInfo.metaData.getInt("PROJECT_ID", -1);
        } catch (Exception e) {
        }
        return String.valueOf(projectId);
    }

    /**
     * Decrypts len bytes of src, starting at offset, with AES using a fixed ASCII key and the
     * provider's default AES mode and padding, then decodes the plaintext as UTF-8. A null or
     * empty array, or any cipher or decoding failure, returns "".
     */
    public static String decrypt(byte[] src, int offset, int len) {
        String result = "";
        if (src == null || src.length <= 0) {
            return result;
        }
        try {
            String key = "REPLACE_WITH_KEY";
            byte[] keys = key.getBytes("ASCII");//配置文件的key
            SecretKeySpec skeySpec = new SecretKeySpec(keys, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] bs = cipher.doFinal(src, offset, len);
            String decryptString = new String(bs, "utf-8");
            if (!"".equals(decryptString)) {
                result = decryptString;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
