/*
 * Reply shape for user calls, filled by Gson. data or userInfo can be null when absent, so check
 * code before reading them.
 */
package com.minetra.dailypunch.bean;

/**
 * 登录、注册和更新用户信息的返回：code 为 1 表示成功，data.userInfo 是用户信息
 */
public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }
    }
}
