/*
 * Checks by class lookup whether either of two service SDK manager classes can be loaded, and
 * opens that SDK's service screen for an Activity only when the lookup succeeds. getClass turns
 * any lookup failure into null, so the other methods test for null instead of catching exceptions.
 */
package com.bellevel.sdk.help;

import android.app.Activity;

import com.abc.sdk.ABCSdkManager;
import com.cmge.sdk.CmgeSdkManager;

public class H5ReflexUtil {

    public static Class<?> getClass(String classFullName){
        // A null name returns null without calling Class.forName.
        if(classFullName==null){
            return null;
        }

        Class<?> clazz=null;
        try {
            clazz=Class.forName(classFullName);
        }catch (Exception e){

        }

        return clazz;
    }

    public static void openCmgeService(Activity activity){
        Class<?> clazz=getClass("com.cmge.sdk.CmgeSdkManager");
        if(clazz!=null){
            CmgeSdkManager.getInstance().openServicer(activity);
        }
    }

    public static void openJingSiService(Activity activity){
        Class<?> clazz=getClass("com.abc.sdk.ABCSdkManager");
        if(clazz!=null){
            ABCSdkManager.getInstance().openServicer(activity);
        }
    }

    public static boolean isCanOpenCmgeService(){
        Class<?> clazz=getClass("com.cmge.sdk.CmgeSdkManager");
        return clazz!=null;
    }

    public static boolean isCanOpenJinSiService(){
        Class<?> clazz=getClass("com.abc.sdk.ABCSdkManager");
        return clazz!=null;
    }

}
