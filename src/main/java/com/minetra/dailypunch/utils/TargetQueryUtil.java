/*
 * Selects the targets to show for a day and counts dates that fall in the current week.
 * getTargetsByDay and getDateByDay turn 今 into today's date and 昨 or 明 into the date shifted by -1
 * or +1 day. getTargetsByDate then loads every stored target, keeps those whose date range covers
 * that day and whose repeat settings apply, and marks each as punched or not by whether its punch
 * dates contain the day. countInWeek checks a list of date strings against the current week's
 * bounds from DateHelper.
 */
package com.minetra.dailypunch.utils;

import com.minetra.dailypunch.bean.TargetBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.constant.AppConstants;
import database.DBRepository;

/**
 * TargetBean 的工具类
 */
public class TargetQueryUtil {

    /**
     * 根据【今，明，昨】返回目标列表，其他值返回 null。
     */
    public static List<TargetBean> getTargetsByDay(String day) {
        List<TargetBean> targetBeans = null;

        // A null day throws NullPointerException here.
        if (day.equals("今")) {
            targetBeans = getTargetsByDate(DateUtil.formatCurrentTime("yyyy-MM-dd"));
        } else if (day.equals("昨")) {
            // shiftDate gets the current time with minutes, an offset of -1 in DAY_OF_YEAR and the
            // output pattern yyyy-MM-dd.
            targetBeans = getTargetsByDate(DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), -1, Calendar.DAY_OF_YEAR, "yyyy-MM-dd"));
        } else if (day.equals("明")) {
            targetBeans =  getTargetsByDate(DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), 1, Calendar.DAY_OF_YEAR, "yyyy-MM-dd"));
        }
        return targetBeans;
    }


    public static List<TargetBean> getTargetsByDate(String date) {
        List<TargetBean> targetBeans = new ArrayList<>();

        // Every target is loaded and filtered in memory, so the cost grows with the whole table,
        // not with the matches.
        List<TargetBean> allTargets = DBRepository.getDaoSession().getTargetBeanDao().loadAll();
        if (allTargets != null && allTargets.size() > 0) {
            for (int i = 0; i < allTargets.size(); i++) {

                // Removing dashes turns yyyy-MM-dd into yyyyMMdd, whose numeric order equals
                // calendar order, so plain Long comparison works for the range check.
                Long startDate = Long.valueOf(allTargets.get(i).getTargetStartDate().replaceAll("-",""));
                Long endDate = Long.valueOf(allTargets.get(i).getTargetEndDate().replaceAll("-",""));
                Long targetDate = Long.valueOf(date.replaceAll("-",""));
                // Both range ends are inclusive. Within the range, mode "0" keeps the target only
                // when a checked entry's name equals DateHelper.getWeekDayName(date), mode "1"
                // keeps it on every day, and any other mode drops it.
                if (startDate<=targetDate && targetDate<=endDate) {

                    //第一类,每周打卡
                    if (allTargets.get(i).getRepeatMode().equals("0") && allTargets.get(i).getRepeatListBean().getList() != null && allTargets.get(i).getRepeatListBean().getList().size() > 0) {
                        // Each checked entry whose name matches adds the target once, so a name
                        // listed twice adds the same bean twice.
                        for (int j = 0; j < allTargets.get(i).getRepeatListBean().getList().size(); j++) {
                            //判断该日期对应的星期是否被勾选
                            if (allTargets.get(i).getRepeatListBean().getList().get(j).getName().equals(DateHelper.getWeekDayName(date)) && allTargets.get(i).getRepeatListBean().getList().get(j).isChecked()) {
                                // Punch dates are matched with contains against the date string,
                                // so only entries in the same yyyy-MM-dd form as date count.
                                if (allTargets.get(i).getPunchDates() != null && allTargets.get(i).getPunchDates().size() > 0 && allTargets.get(i).getPunchDates().contains(date)) {
                                    // The type is written onto the bean loaded from the DAO:
                                    // punched on this date or not.
                                    allTargets.get(i).setType(AppConstants.TYPE_PUNCHED);//第一类是每周打卡
                                    LogUtil.log("通过日期判断是否打卡",allTargets.get(i).getPunchDates().toString()+"   "+ date+allTargets.get(i).toString());
                                } else {
                                    allTargets.get(i).setType(AppConstants.TYPE_NO_PUNCHED);//不是已经达成的话就是进行中
                                }
                                targetBeans.add(allTargets.get(i));
                            }
                        }
                    } else if (allTargets.get(i).getRepeatMode().equals("1")) {
                        //第二类,一厢情愿的打卡,没有事件
                        if (allTargets.get(i).getPunchDates() != null && allTargets.get(i).getPunchDates().size() > 0 && allTargets.get(i).getPunchDates().contains(date)) {
                            allTargets.get(i).setType(AppConstants.TYPE_PUNCHED);//第二类一厢情愿类
                            LogUtil.log("通过日期判断是否打卡",allTargets.get(i).getPunchDates().toString()+"   "+ date);
                        } else {
                            allTargets.get(i).setType(AppConstants.TYPE_NO_PUNCHED);//不是已经达成的话就是进行中
                        }

                        // Mode "1" has no weekday list, so the target is added for every date in
                        // its range.
                        targetBeans.add(allTargets.get(i));
                    }
                }
            }
            LogUtil.log("通过日期查询目标列表","   "+ date+targetBeans.toString());
        }
        return targetBeans;
    }


    /**
     * 计算列表中落在本周内的日期个数
     */
    public static int countInWeek(List list) {
        int count = 0;
        // The week bounds come back as yyyyMMdd strings and are compared as numbers, inclusive at
        // both ends.
        String[] weekRangeByPattern = DateHelper.getWeekRangeByPattern("yyyyMMdd");
        Long start = Long.valueOf(weekRangeByPattern[0]);
        Long end = Long.valueOf(weekRangeByPattern[1]);
        for (int i = 0; i < list.size(); i++) {
            // Each element's toString with dashes removed must parse as a number, so yyyy-MM-dd
            // and yyyyMMdd entries both work; an empty list gives 0.
            Long date = Long.valueOf(list.get(i).toString().replaceAll("-", ""));
            if (date >= start && date <= end) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same word-to-date mapping as getTargetsByDay, but it returns the date string itself, or ""
     * for any other word.
     */
    public static String getDateByDay(String day) {
        if (day.equals("今")) {
            return DateUtil.formatCurrentTime("yyyy-MM-dd");
        } else if (day.equals("昨")) {
            return DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), -1, Calendar.DAY_OF_YEAR, "yyyy-MM-dd");
        } else if (day.equals("明")) {
            return DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), 1, Calendar.DAY_OF_YEAR, "yyyy-MM-dd");
        }
        return "";
    }
}
