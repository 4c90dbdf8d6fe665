/*
 * Base for request bodies: each new instance fills common from DeviceUtils.getCommonBean(), so
 * subclasses carry the shared device fields without setting them.
 */
package com.torrevan.baselib.data;

import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.utils.DeviceUtils;

public class MRequestBase {
    public CommonBean common;


    public MRequestBase() {
        common = DeviceUtils.getCommonBean();
    }

    public CommonBean getCommon() {
        return common;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }
}
