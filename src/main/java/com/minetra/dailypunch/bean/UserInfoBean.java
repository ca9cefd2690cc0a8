/*
 * Holds the logged-in user's details as parsed from the login reply and kept as a Serializable
 * cache entry. Only the mobile number can be changed after parsing.
 */
package com.minetra.dailypunch.bean;

import java.io.Serializable;

/**
 * 登录用户的信息，userImg 是所选头像的序号（0 为 header1）；以 KEY_USERINFO 缓存
 */
public class UserInfoBean implements Serializable {
    /**
     * Kept at 1 so a cached object written before a field change still deserializes, with any new
     * fields at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private int userId;
    private String userTname;
    private String userPwd;
    private String userMobile;
    private int userImg;
    private String userUnlockPwd;

    public int getUserId() {
        return userId;
    }

    public String getUserTname() {
        return userTname;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getUserMobile() {
        return userMobile;
    }

    /**
     * The only setter, so the mobile number is the one field callers can change on a cached copy.
     */
    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public int getUserImg() {
        return userImg;
    }

    public String getUserUnlockPwd() {
        return userUnlockPwd;
    }
}
