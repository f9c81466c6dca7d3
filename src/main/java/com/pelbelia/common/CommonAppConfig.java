/*
 * Process-wide configuration reached through one eagerly built instance: the server base address
 * that request URLs are built from, the uid and token stored together by setLoginInfo, and the
 * coin name from string resources.
 */
package com.pelbelia.common;

public class CommonAppConfig {

    public static final String HOST = "http://127.0.0.1:8080";
    private static CommonAppConfig sInstance = new CommonAppConfig();
    private String mUid;
    private String mToken;

    public static CommonAppConfig getInstance() {
        return sInstance;
    }

    public void setLoginInfo(String uid, String token) {
        mUid = uid;
        mToken = token;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Reads through CommonAppContext.sInstance, so it works only after the Application's onCreate
     * has run.
     */
    public String getCoinName() {
        return CommonAppContext.sInstance.getString(R.string.coin_name);
    }
}
