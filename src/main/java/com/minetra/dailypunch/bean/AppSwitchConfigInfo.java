/*
 * Reply shape for the switch-config call, filled by Gson; data stays null if the reply leaves it
 * out.
 */
package com.minetra.dailypunch.bean;

/**
 * 开关配置的返回，data.isOpenAD 表示是否打开广告
 */
public class AppSwitchConfigInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isOpenAD;

        public boolean getIsOpenAD() {
            return isOpenAD;
        }
    }
}
