/*
 * One day in a target's weekly repeat list, saved inside that target's JSON column with name and
 * checked as keys.
 */
package com.minetra.dailypunch.bean;

import java.io.Serializable;

/**
 * 重复打卡的某一天，name 如 "周一"，checked 表示是否勾选
 */
public class WeekDayBean implements Serializable {
    /**
     * Kept at 1 so serialized repeat lists still read back after a field is added.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private boolean checked;

    public WeekDayBean(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes the day in place; the change reaches the database only when the owning TargetBean is
     * saved again.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "WeekDayBean{name='" + name + "', checked=" + checked + "}";
    }
}
