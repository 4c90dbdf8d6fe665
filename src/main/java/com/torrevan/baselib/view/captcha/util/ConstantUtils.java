/*
 * Holds status codes, default server addresses and mutable process-wide settings shared by the
 * captcha code. CaptchaLimitingManager writes SERVER_URL, USER_ID and USER_TOKEN. Fields that are
 * never set keep their defaults of null, 0 or false.
 */
package com.torrevan.baselib.view.captcha.util;

import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;

public class ConstantUtils {

  public static final int HTTP_STATUS_200 = 200;
  public static final int HTTP_STATUS_0 = 0;
  public static final int HTTP_STATUS_1101 = 1101;
  public static final int HTTP_STATUS_1102 = 1102;
  public static final int HTTP_STATUS_1103 = 1103;
  public static final String DEFAULTSERVERURL =
      "https://kf2.gamehelp.example/wap/PlayerWap/index/display_mode/15/info/";
  public static final String DEFAULTSERVERRTEST =
      "https://kf2.test.gamehelp.example/wap/PlayerWap/index/display_mode/15/info/";


  public static final int STATE_CODE_1 = 1;

  /**人机验证唤起失败，直接返回msg信息 失败**/
  public static final int STATE_CODE_2 = 2;
  /**人机验证唤起失败，直接展示 展示人机验证界面**/
  public static final int STATE_CODE_3 = 3;


  public static boolean IS_DEBUG;

  public static boolean isDebugPanel = false;

  /**
   * Computed once at class load from isDebugPanel, so false gives true here, and later changes to
   * isDebugPanel do not update it.
   */
  public static boolean isGrayVersion = !isDebugPanel;

  public static String SERVER_URL;

  public static long USER_ID;

  public static String USER_TOKEN;

  public static ParamOrderBean payParams;

  public static String DEVICE_ID;
}
