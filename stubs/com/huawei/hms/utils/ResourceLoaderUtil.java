/* Stand-in for HMS Core's ResourceLoaderUtil: keeps the Context that HMS screens load resources from. */
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    public static Context context;

    public static void setmContext(Context c) {
        context = c;
    }
}
