/*
 * Plain holder for one saved account: its credentials, login type, token, user id, a login
 * counter, the privacy agreement flag and the last login time.
 */
package com.torrevan.baselib.data;

public class AccountBean {
    /*****
     * @param  账号
     */
    public String mUserName;

    /**
     * @param 密码
     */
    public String mUserPsd;
    /**
     * @param 登录方式
     */
    public int mLoginType;  //类型包含账号登录和游客登录(Token登录)，第三方登录（Facebook、Google和华为登录）

    /**
     * 用户的token
     */
    public String mUserToken; //客户端通过token登录，需要提供登录对象的userToken，通过userToken进行验证登录

    /**
     * Server-side user id; the no-argument constructor leaves it at 0.
     */
    public long mUserId;

    public int mLoginCount;  // 登录次数统计

    public boolean mAgreementPrivacy;  //是否同意隐私政策协议

    public long mLastLoginTime;  //上次登录的时间戳

    public AccountBean(String userName, String userPsd, int loginType,
                       String userToken, long userId, int loginCount,
                       boolean agreementPrivacy, long lastLoginTime) {
        mUserName = userName;
        mUserPsd = userPsd;
        mLoginType = loginType;
        mUserToken = userToken;
        mUserId = userId;
        mLoginCount = loginCount;
        mAgreementPrivacy = agreementPrivacy;
        mLastLoginTime = lastLoginTime;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false) for callers that set the fields
     * directly.
     */
    public AccountBean() {
    }
}
