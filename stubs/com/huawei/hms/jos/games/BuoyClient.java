/* Stand-in for HMS Core's floating buoy; it draws nothing and only keeps whether it is shown. */
package com.huawei.hms.jos.games;

public class BuoyClient {
    public static boolean shown;

    public void showFloatWindow() {
        shown = true;
    }
}
