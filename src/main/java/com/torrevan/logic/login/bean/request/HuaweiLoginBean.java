/*
 * Request body for a Huawei login, whose constructor stores the given id as openId inside a nested
 * params object.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

public class HuaweiLoginBean extends MRequestBase {

    public HuaweiAccountParams huaweiAccountParams ;

    public HuaweiLoginBean(String user) {
        this.huaweiAccountParams = new HuaweiAccountParams();
        huaweiAccountParams.setOpenId(user);
    }

    public static class HuaweiAccountParams{
        public String openId;

        public void setOpenId(String openId) { this.openId = openId; }
    }
}
