/*
 * Plain name and url pair for one ringtone entry; both fields stay null until set.
 */
package com.minetra.dailypunch.bean;

/**
 * 铃声列表的一项：显示名和地址
 */
public class RingBean {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
