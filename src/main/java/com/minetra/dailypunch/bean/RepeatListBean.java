/*
 * Wraps the week-day list so Gson can store it as one object and so it can travel inside a
 * Serializable TargetBean.
 */
package com.minetra.dailypunch.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 每周重复的天，TargetBean 里以一列文本保存
 */
public class RepeatListBean implements Serializable {
    /**
     * Fixed so that serialized copies still read back after a field is added; the new field then
     * holds its default value.
     */
    private static final long serialVersionUID = 1L;

    private List<WeekDayBean> list;

    public RepeatListBean(List<WeekDayBean> list) {
        this.list = list;
    }

    public List<WeekDayBean> getList() {
        return list;
    }

    /**
     * Prints each WeekDayBean through its own toString.
     */
    @Override
    public String toString() {
        return "RepeatListBean{list=" + list + "}";
    }
}
