/*
 * Request body for a guest login. It holds a VisitorAccountParamsBean whose productUserId
 * identifies the guest, and the params object can be set in the constructor or replaced through
 * the setter.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

public class TouristLogin extends MRequestBase {

    public VisitorAccountParamsBean visitorAccountParams;//游客登录数据结构体
    /**
     * Keeps a reference to the passed object, not a copy, so a later setProductUserId on that same
     * object changes what this request holds.
     */
    public TouristLogin(VisitorAccountParamsBean visitorAccountParams) {
        this.visitorAccountParams = visitorAccountParams;
    }

    public VisitorAccountParamsBean getVisitorAccountParams() {
        return visitorAccountParams;
    }

    public void setVisitorAccountParams(VisitorAccountParamsBean visitorAccountParams) {
        this.visitorAccountParams = visitorAccountParams;
    }

    /**
     * The only constructor requires the id, so each instance is created with productUserId already
     * given, though the value itself may be null.
     */
    public static class VisitorAccountParamsBean{

        public String productUserId;//唯一性标识ID

        public VisitorAccountParamsBean(String productUserId) {
            this.productUserId = productUserId;
        }

        public String getProductUserId() {
            return productUserId;
        }

        public void setProductUserId(String productUserId) {
            this.productUserId = productUserId;
        }
    }
}
