/*
 * Request body whose field names become the JSON keys. Each call sets only the fields it needs,
 * and the rest stay null.
 */
package com.minetra.dailypunch.bean;

/**
 * 用户接口的请求体，以 JSON 发送
 */
public class LoginRequest {
    /**
     * The key sent is exactly this field name, so renaming the field changes the request the
     * server receives.
     */
    private String userMoblie;
    private String userPwd;
    private String verCode;
    private String userTname;
    private String userImg;
    private String userUnlockPwd;

    public String getUserMoblie() {
        return userMoblie;
    }

    public void setUserMoblie(String userMoblie) {
        this.userMoblie = userMoblie;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setUserTname(String userTname) {
        this.userTname = userTname;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserUnlockPwd(String userUnlockPwd) {
        this.userUnlockPwd = userUnlockPwd;
    }
}
