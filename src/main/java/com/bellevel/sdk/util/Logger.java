/*
 * Gates android.util.Log calls behind one static flag that init sets from a LOGGER entry in the
 * assets file WdGameConfig.properties. Until init runs, or when the entry is missing or lacks
 * "true", d, e, w and i print nothing; init's own status lines go straight to Log.e and print
 * either way.
 */
package com.bellevel.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class Logger {
	private static boolean logable=false;

	public static void init(Context context){
		Map<String, String> map=getAssetPropConfig(context,"WdGameConfig.properties");

		if(map!=null&&map.containsKey("LOGGER")){
			Log.e("H5WEIDUAN",map.get("LOGGER"));
			// A contains test, not equals, so any value holding "true" turns logging on; the flag
			// is only ever set to true in this class.
			if(map.get("LOGGER").contains("true")){
				Log.e("H5WEIDUAN","log is open");
				logable=true;
			}else {
				Log.e("H5WEIDUAN","log is close");
			}
		}else {
			Log.e("H5WEIDUAN","log is close");
		}
	}

	public static void d(String TAG,String msg){
		if(logable){
			Log.d(TAG,msg);
		}
	}

	public static void e(String TAG,String msg){
		if(logable){
			Log.e(TAG,msg);
		}
	}

	public static void w(String TAG,String msg){
		if(logable){
			Log.w(TAG,msg);
		}
	}

	public static void i(String TAG,String msg){
		if(logable){
			Log.i(TAG,msg);
		}
	}

	//工具类，读取assets中的配置文件
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        // Keys and values are trimmed and the first entry seen for a trimmed key is kept; a
        // missing asset or any read failure yields null.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(inputStream, "UTF-8"));
            Map<String, String> config = new HashMap<>();
            Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator();

            while(iterator.hasNext()) {
            	Map.Entry<Object, Object> entry = iterator.next();
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!config.containsKey(key)) {
                    config.put(key, value);
                }
            }

            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
