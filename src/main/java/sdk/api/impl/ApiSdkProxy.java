/*
 * Lazily obtains the GameSdkApi implementation by loading a class by name and calling its static
 * getInstance method through reflection, caching the result in manager. A failed lookup is logged
 * and returns null, and because manager stays null the next call retries it.
 */
package sdk.api.impl;

import com.torrevan.baselib.log.LogUtils;
import game.sdk.core.api.GameSdkApi;

import java.lang.reflect.Method;

public class ApiSdkProxy {

    public static GameSdkApi manager;

    // Looks up the implementation singleton by reflection
    public static GameSdkApi getManager() {
        if (manager == null) {
            try {
                Class<?> aClass = Class.forName("com.torrevan.logic.manager.impl.ApiSDKManager");
                Method declaredMethod = aClass.getDeclaredMethod("getInstance");
                manager = (GameSdkApi) declaredMethod.invoke(aClass);
            } catch (Exception e) {
                LogUtils.e("SDKApiProxy", "init modle error，" + " model name:com.torrevan.logic.manager.impl.ApiSDKManager" + e);
            }
        }
        return manager;
    }

}
