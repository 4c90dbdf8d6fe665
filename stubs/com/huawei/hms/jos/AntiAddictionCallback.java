/* Stand-in for HMS Core's jos AntiAddictionCallback. */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
