/*
 * Record of one finished countdown, stored by CountDownBeanDao as one six-column row with id as
 * the autoincrement key.
 */
package com.minetra.dailypunch.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 一次完成的倒计时：目标名，时长（分钟），createTime "yyyy-MM-dd HH:mm"，createDate "yyyy-MM-dd"，颜色
 */
@Entity
public class CountDownBean {
    /**
     * Null until the object is inserted; the DAO then writes the new row id back into this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    /**
     * A primitive int, so it maps to a NOT NULL column, and an unset value is stored as 0.
     */
    private int duration;
    private String createTime;
    private String createDate;
    private String color;

    /**
     * Arguments follow the column order the DAO reads: id, name, duration, createTime, createDate,
     * color.
     */
    public CountDownBean(Long id, String name, int duration, String createTime, String createDate, String color) {
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.createTime = createTime;
        this.createDate = createDate;
        this.color = color;
    }

    /**
     * Leaves every field at null or 0, to be filled through the setters.
     */
    public CountDownBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
