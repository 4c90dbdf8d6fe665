/* Stand-in for HMS Core's JosAppsClient: init succeeds once HuaweiMobileServicesUtil has the Application. */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        if (HuaweiMobileServicesUtil.application == null) {
            return new Task<>(null, new ApiException(new Status(907135003, "setApplication was not called", null)));
        }
        return new Task<>(null, null);
    }
}
