/*
 * Holds one punch-in target as both a greenDAO row and a Serializable object. Two nested
 * converters turn its repeat-day object and its list of punch dates into JSON text columns and
 * back, using Gson. The DAO builds entities through the full constructor and saves them through
 * the getters, so fields, constructor parameters and accessors must stay in step. On a new object
 * the ints start at 0 and the strings and the two converted fields start null, except processType.
 */
package com.minetra.dailypunch.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打卡目标，TargetBeanDao 按字段顺序读写。repeatListBean 与 punchDates 经下面的转换器以 JSON 文本保存。
 */
@Entity
public class TargetBean implements Serializable {
    /**
     * Kept at 1 so Java serialization still accepts an object written before a field was added;
     * the new field reads back with its default value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed so it can be null, which greenDAO treats as having no key, letting the autoincrement
     * column assign one on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String category;
    private int iconId;
    private String createTime;
    private int type;
    private String punchProcess;
    private String period;
    private String info;
    private String targetStartDate;
    private String targetEndDate;
    private String remindTime;
    private String punchStartTime;
    private String punchEndTime;
    /**
     * "0" 进行中（新目标的值），"1" 已完成
     */
    private String processType = "0";
    /**
     * Like the other int counters, this starts at 0. The class only stores it, so it changes only
     * through its setter or the full constructor.
     */
    private int punchCount;
    private int punchCountThisWeek;
    private int distanceTargetPunchCount;
    private int serialPunchCount;
    private int bestSerialPunchCount;
    /**
     * Stored as one JSON text column, so changing a single day means saving the whole target
     * again.
     */
    @Convert(converter = PunchRepeatDays.class, columnType = String.class)
    private RepeatListBean repeatListBean;
    /**
     * Kept as text, unlike the int counters, so any arithmetic on it needs parsing first.
     */
    private String punchRepeatDayCount;
    private String repeatMode;
    private int punchWeekAmount;
    private int punchTotalAmount;
    private int distanceTargetAmount;
    /**
     * Encoded as a JSON array of strings in one text column; for example, two entries become a
     * two-element array.
     */
    @Convert(converter = PunchDates.class, columnType = String.class)
    private List<String> punchDates;

    /**
     * Leaves processType at "0", the ints at 0 and everything else null.
     */
    public TargetBean() {
    }

    /**
     * Fills only name and iconId; id stays null, so the object counts as unsaved, and processType
     * keeps its "0" default.
     */
    public TargetBean(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    /**
     * Assigns every field, including processType, so a null read back replaces the "0" default
     * with null. When adding a field, keep the parameter order matching the field order, because
     * reads rely on position.
     */
    public TargetBean(Long id, String name, String category, int iconId, String createTime, int type,
            String punchProcess, String period, String info, String targetStartDate, String targetEndDate,
            String remindTime, String punchStartTime, String punchEndTime, String processType,
            int punchCount, int punchCountThisWeek, int distanceTargetPunchCount, int serialPunchCount,
            int bestSerialPunchCount, RepeatListBean repeatListBean, String punchRepeatDayCount,
            String repeatMode, int punchWeekAmount, int punchTotalAmount, int distanceTargetAmount,
            List<String> punchDates) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.iconId = iconId;
        this.createTime = createTime;
        this.type = type;
        this.punchProcess = punchProcess;
        this.period = period;
        this.info = info;
        this.targetStartDate = targetStartDate;
        this.targetEndDate = targetEndDate;
        this.remindTime = remindTime;
        this.punchStartTime = punchStartTime;
        this.punchEndTime = punchEndTime;
        this.processType = processType;
        this.punchCount = punchCount;
        this.punchCountThisWeek = punchCountThisWeek;
        this.distanceTargetPunchCount = distanceTargetPunchCount;
        this.serialPunchCount = serialPunchCount;
        this.bestSerialPunchCount = bestSerialPunchCount;
        this.repeatListBean = repeatListBean;
        this.punchRepeatDayCount = punchRepeatDayCount;
        this.repeatMode = repeatMode;
        this.punchWeekAmount = punchWeekAmount;
        this.punchTotalAmount = punchTotalAmount;
        this.distanceTargetAmount = distanceTargetAmount;
        this.punchDates = punchDates;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPunchProcess() {
        return punchProcess;
    }

    public void setPunchProcess(String punchProcess) {
        this.punchProcess = punchProcess;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTargetStartDate() {
        return targetStartDate;
    }

    public void setTargetStartDate(String targetStartDate) {
        this.targetStartDate = targetStartDate;
    }

    public String getTargetEndDate() {
        return targetEndDate;
    }

    public void setTargetEndDate(String targetEndDate) {
        this.targetEndDate = targetEndDate;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getPunchStartTime() {
        return punchStartTime;
    }

    public void setPunchStartTime(String punchStartTime) {
        this.punchStartTime = punchStartTime;
    }

    public String getPunchEndTime() {
        return punchEndTime;
    }

    public void setPunchEndTime(String punchEndTime) {
        this.punchEndTime = punchEndTime;
    }

    public String getProcessType() {
        return processType;
    }

    /**
     * Accepts any string; nothing here checks that the value is "0" or "1".
     */
    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public int getPunchCount() {
        return punchCount;
    }

    public void setPunchCount(int punchCount) {
        this.punchCount = punchCount;
    }

    public int getPunchCountThisWeek() {
        return punchCountThisWeek;
    }

    public void setPunchCountThisWeek(int punchCountThisWeek) {
        this.punchCountThisWeek = punchCountThisWeek;
    }

    public int getDistanceTargetPunchCount() {
        return distanceTargetPunchCount;
    }

    public void setDistanceTargetPunchCount(int distanceTargetPunchCount) {
        this.distanceTargetPunchCount = distanceTargetPunchCount;
    }

    public int getSerialPunchCount() {
        return serialPunchCount;
    }

    public void setSerialPunchCount(int serialPunchCount) {
        this.serialPunchCount = serialPunchCount;
    }

    public int getBestSerialPunchCount() {
        return bestSerialPunchCount;
    }

    public void setBestSerialPunchCount(int bestSerialPunchCount) {
        this.bestSerialPunchCount = bestSerialPunchCount;
    }

    /**
     * Returns the held object, not a copy, so toggling a WeekDayBean through it edits this target
     * in memory.
     */
    public RepeatListBean getRepeatListBean() {
        return repeatListBean;
    }

    public void setRepeatListBean(RepeatListBean repeatListBean) {
        this.repeatListBean = repeatListBean;
    }

    public String getPunchRepeatDayCount() {
        return punchRepeatDayCount;
    }

    public void setPunchRepeatDayCount(String punchRepeatDayCount) {
        this.punchRepeatDayCount = punchRepeatDayCount;
    }

    public String getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getPunchWeekAmount() {
        return punchWeekAmount;
    }

    public void setPunchWeekAmount(int punchWeekAmount) {
        this.punchWeekAmount = punchWeekAmount;
    }

    public int getPunchTotalAmount() {
        return punchTotalAmount;
    }

    public void setPunchTotalAmount(int punchTotalAmount) {
        this.punchTotalAmount = punchTotalAmount;
    }

    public int getDistanceTargetAmount() {
        return distanceTargetAmount;
    }

    public void setDistanceTargetAmount(int distanceTargetAmount) {
        this.distanceTargetAmount = distanceTargetAmount;
    }

    /**
     * Returns the held list, not a copy, so a caller who adds a date changes this entity directly;
     * the change reaches the database only on save.
     */
    public List<String> getPunchDates() {
        return punchDates;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show up here too.
     */
    public void setPunchDates(List<String> punchDates) {
        this.punchDates = punchDates;
    }

    /**
     * Lists every field for logging; repeatListBean and punchDates print through their own
     * toString, giving nested WeekDayBean{...} entries.
     */
    @Override
    public String toString() {
        return "TargetBean{id=" + id
                + ", name='" + name + "'"
                + ", category='" + category + "'"
                + ", iconId=" + iconId
                + ", createTime='" + createTime + "'"
                + ", type=" + type
                + ", punchProcess='" + punchProcess + "'"
                + ", period='" + period + "'"
                + ", info='" + info + "'"
                + ", targetStartDate='" + targetStartDate + "'"
                + ", targetEndDate='" + targetEndDate + "'"
                + ", remindTime='" + remindTime + "'"
                + ", punchStartTime='" + punchStartTime + "'"
                + ", punchEndTime='" + punchEndTime + "'"
                + ", processType='" + processType + "'"
                + ", punchCount=" + punchCount
                + ", punchCountThisWeek=" + punchCountThisWeek
                + ", distanceTargetPunchCount=" + distanceTargetPunchCount
                + ", serialPunchCount=" + serialPunchCount
                + ", bestSerialPunchCount=" + bestSerialPunchCount
                + ", repeatListBean=" + repeatListBean
                + ", punchRepeatDayCount='" + punchRepeatDayCount + "'"
                + ", repeatMode='" + repeatMode + "'"
                + ", punchWeekAmount=" + punchWeekAmount
                + ", punchTotalAmount=" + punchTotalAmount
                + ", distanceTargetAmount=" + distanceTargetAmount
                + ", punchDates=" + punchDates + "}";
    }

    /**
     * RepeatListBean 与数据库文本互转
     */
    public static class PunchRepeatDays implements PropertyConverter<RepeatListBean, String> {
        /**
         * Gson builds RepeatListBean without calling its constructor and fills list, name and
         * checked by field name. Renaming any of them makes older rows read back with those values
         * missing.
         */
        @Override
        public RepeatListBean convertToEntityProperty(String databaseValue) {
            // A fresh Gson for each call keeps the converter stateless; null column text gives a
            // null RepeatListBean.
            return new Gson().fromJson(databaseValue, RepeatListBean.class);
        }

        /**
         * Field names become the keys: one checked day is written as
         * {"list":[{"name":"周一","checked":true}]}.
         */
        @Override
        public String convertToDatabaseValue(RepeatListBean entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }

    /**
     * 打卡日期列表（yyyy-MM-dd）与数据库文本互转
     */
    public static class PunchDates implements PropertyConverter<List<String>, String> {
        /**
         * Reads the JSON array back into a list; the text "[]" gives an empty list and a null
         * column gives null.
         */
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps ArrayList<String> past type erasure; a plain
            // List.class would give Gson no element type.
            return new Gson().fromJson(databaseValue, new TypeToken<ArrayList<String>>() {
            }.getType());
        }

        /**
         * Writes the entries in list order, so the stored order is whatever order the list had
         * when saved.
         */
        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            return new Gson().toJson(entityProperty);
        }
    }
}
