/*
 * Request body for a Google login, whose constructor places the given id into a nested params
 * object as openId.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

public class GoogleLoginBean extends MRequestBase {

    public GoogleAccountParams googleAccountParams ;

    public GoogleLoginBean(String user) {
        this.googleAccountParams = new GoogleAccountParams();
        googleAccountParams.setOpenId(user);
    }

    public static class GoogleAccountParams {
        public String openId;

        /**
         * Private, so only the enclosing bean can create this params object.
         */
        private GoogleAccountParams() {
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }

}
