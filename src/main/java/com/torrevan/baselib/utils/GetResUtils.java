/*
 * Each typed getter passes its resource type name to `getIdentifier`, which resolves the name at
 * runtime against the context's own package.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

/**
 * Looks up resources by name under the context's package, so SDK code needs no R of its own.
 * A name that does not exist gives 0.
 */
public class GetResUtils {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static String getString(Context context, String name) {
        // An unknown name resolves to 0, and `getString(0)` throws `Resources.NotFoundException`
        // instead of returning "".
        return context.getString(getStringId(context, name));
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Name lookups go through reflection-like resolution in Resources and are slower than R
        // constants, so callers should not repeat them in tight loops.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
