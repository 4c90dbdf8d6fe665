/* Stand-in for HMS Core's HuaweiIdAuthService; HuaweiLoginUtils.init only checks that it exists. */
package com.huawei.hms.support.hwid.service;

public interface HuaweiIdAuthService {
}
