/*
 * Reflective dispatcher that forwards ad calls to provider singletons without compiling against
 * them. The static block loads each class named in INITAD and stores the object returned by its
 * static getInstance. A class that cannot be found or built is logged and skipped, so objects may
 * end up empty. init lets each enabled provider set itself up, and preLoad, show, hide, onResume
 * and onPause then call the same-named method on every stored object.
 */
package com.bellevel.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executors;

public class AdCore {
    private static final String TAG = "AdCore";
    /**
     * Shared by every method here and filled only in the static initializer, so its contents are
     * fixed once the class loads.
     */
    private static ArrayList<Object> objects = new ArrayList<>();
    private static final String[] INITAD = {
            "com.bellevel.sdk.ad.topOnAd.TopOn"  //TopOn
    };

    static {
        int length = INITAD.length;
        for (int i = 0; i < length; i++) {
            String className = INITAD[i];
            try {
                Class cla = Class.forName(
                        className);
                // getInstance is looked up as a public no-argument method and invoked with a null
                // receiver, so it must be static.
                Method getInstance = cla.getMethod("getInstance");
                Object object = getInstance.invoke(null);
                objects.add(object);
            } catch (Exception e) {
                Log.e(TAG, "Can't find  : " + className + " part , please check config");
            }
        }
    }


    public static void init(Context context) {
        // Runs on a new single-thread executor so provider setup does not block the caller; init
        // returns before any provider is initialised, and each call creates another executor.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Iterator<Object> iterator = objects.iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    try {
                        // Each provider is asked isEnable(Context) first and gets init(Context)
                        // only when that returns true; an exception from one provider is printed
                        // and the loop moves on to the next.
                        Method method = object.getClass().getMethod("isEnable", Context.class);
                        boolean isEnable = (boolean) method.invoke(object, context);
                        Log.e(TAG, "thirdInvokeInit isEnable :" + isEnable);
                        if (isEnable) {
                            Method thirdInit = object.getClass().getMethod("init",Context.class);
                            thirdInit.invoke(object, context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * Unlike init, these dispatchers run on the caller's thread and let reflection errors escape.
     * A provider without the exact signature makes getMethod throw NoSuchMethodException, and an
     * exception inside a provider arrives wrapped in InvocationTargetException. Either one stops
     * the loop before later providers are reached.
     */
    public static void preLoad(Activity activity, AdType adType, ViewGroup viewGroup, AdStatueListener listener) throws Exception {
        Iterator<Object> iterator = objects.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            // The lookup uses Context.class as the first parameter type, so providers must declare
            // preLoad with Context, not Activity, even though an Activity is passed.
            Method method = object.getClass().getMethod("preLoad",Context.class, AdType.class,ViewGroup.class,AdStatueListener.class);
            method.invoke(object,activity,adType,viewGroup,listener);
        }
    }

    public static void show(Activity activity, AdType adType) throws Exception {
        Iterator<Object> iterator = objects.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            Method method = object.getClass().getMethod("show",Activity.class, AdType.class);
            method.invoke(object,activity,adType);
        }
    }

    public static void hide(Activity activity, AdType adType) throws Exception {
        Iterator<Object> iterator = objects.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            Method method = object.getClass().getMethod("hide",Activity.class, AdType.class);
            method.invoke(object,activity,adType);
        }
    }

    /**
     * Both lifecycle dispatchers look for onResume and onPause taking (Activity, AdType), a
     * different signature from the AdCommon hooks that take only an Activity.
     */
    public static void onResume(Activity context, AdType adType) throws Exception {
        Iterator<Object> iterator = objects.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            Method method = object.getClass().getMethod("onResume",Activity.class, AdType.class);
            method.invoke(object,context,adType);
        }
    }

    public static void onPause(Activity context, AdType adType) throws Exception {
        Iterator<Object> iterator = objects.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            Method method = object.getClass().getMethod("onPause",Activity.class, AdType.class);
            method.invoke(object,context,adType);
        }
    }
}
