/*
 * Request body for a Facebook login, whose constructor wraps the given id in a nested params
 * object as its openId.
 */
package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

public class FaceBookLoginBean extends MRequestBase {

    public FacebookAccountParams facebookAccountParams ;

    public FaceBookLoginBean(String user) {
        this.facebookAccountParams = new FacebookAccountParams();
        facebookAccountParams.setOpenId(user);
    }

    /**
     * The nested object that ends up carrying the openId set by the outer constructor.
     */
    public static class FacebookAccountParams{
        public String openId;

        public void setOpenId(String openId) { this.openId = openId; }
    }
}
