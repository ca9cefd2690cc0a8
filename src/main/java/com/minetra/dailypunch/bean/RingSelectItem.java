package com.minetra.dailypunch.bean;

/**
 * 选中的铃声；getInstance 为当前选择，new 出来的作为事件发送
 */
public class RingSelectItem {

    private static RingSelectItem instance;

    private String name;
    private String url;
    private int ringPager;

    public static RingSelectItem getInstance() {
        if (instance == null) {
            instance = new RingSelectItem();
        }
        return instance;
    }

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

    public void setRingPager(int ringPager) {
        this.ringPager = ringPager;
    }
}
