/*
 * Receives the user-info map requested through ILoginInterface.getThirdTypeUserInfo.
 */
package com.torrevan.baselib.reflex;

import java.util.HashMap;

public interface IThirdPartUserInfo {
    void thirdPartUserInfo(HashMap<String, Object> userInfo);
}
