package com.torrevan.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class DevUtil {
    /**
     * Must be set before attachBaseContext or getResources runs. Existing screens pick up a change
     * only after recreate.
     */
    public static float fontScale = 1.0f;
    public DevUtil(){
    }
    public static void recreate(Activity activity) {
        activity.recreate();
    }
    public static Context attachBaseContext(Context context) {
        // createConfigurationContext needs API 17, so older devices keep the unscaled context.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)return context;

        // A copy of the configuration from resources is changed before the new context is built.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());//获取在配置中修改的字体缩放
        configuration.fontScale = fontScale;//0.85 小, 1 标准大小, 1.15 大，1.3 特大
        return context.createConfigurationContext(configuration);
    }
    public static Resources getResources(Context context,Resources resources) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)return resources;
        Configuration configuration = new Configuration(resources.getConfiguration());
        // A new context is built only when the scale differs; resources already at the scale are
        // returned as they are.
        if(configuration.fontScale != fontScale){
            configuration.fontScale = fontScale;
            Context cx = context.createConfigurationContext(configuration);
            return cx.getResources();
        }
        return resources;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
    }
}
