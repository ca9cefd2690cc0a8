/*
 * Adds ringPager to a ringtone entry, plus one shared instance created on first use.
 */
package com.minetra.dailypunch.bean;

/**
 * 选中的铃声；getInstance 为当前选择，new 出来的作为事件发送
 */
public class RingSelectItem extends RingBean {

    private static RingSelectItem instance;

    private int ringPager;

    /**
     * Created on the first call; every later call returns that same object, so its fields persist
     * for the life of the process.
     */
    public static RingSelectItem getInstance() {
        if (instance == null) {
            instance = new RingSelectItem();
        }
        return instance;
    }

    public void setRingPager(int ringPager) {
        this.ringPager = ringPager;
    }
}
