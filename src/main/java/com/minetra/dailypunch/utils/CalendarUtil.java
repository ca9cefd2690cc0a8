/*
 * Writes recurring reminder events into a calendar the app owns in the Android Calendar provider,
 * deletes them by title, and can open the system's new-event screen. addEvent and
 * deleteEventsByTitle both find that calendar by its account name and type through
 * queryCalendarId. Only addEvent, through getCalendarId, creates the calendar first when it is
 * missing. An added event is a one-minute weekly repeating event whose days come from the weekday
 * list, followed by one alert reminder attached to the new event's id. openCalendarInsert writes
 * nothing itself and only passes its values to whatever activity handles the insert intent.
 */
package com.minetra.dailypunch.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.minetra.dailypunch.bean.WeekDayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CalendarUtil {
    /**
     * Raw provider URIs for the calendars, events and reminders tables; the first two name the
     * same tables as the CalendarContract CONTENT_URI constants.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Identity of the app's calendar: createCalendar writes this account name and type, and
     * queryCalendarId matches on exactly those two, so changing either leaves a calendar created
     * earlier unfound and makes getCalendarId create another.
     */
    private static String calendarName = "punch";
    private static String accountEmail = "punch@account.example";
    private static String accountType = "com.android.punch";
    private static String calendarDisplayName = "punch账户";

    /**
     * Returns the app's existing calendar's id, or creates it and queries again; -1 only when it
     * does not exist and creation fails.
     */
    private static int getCalendarId(Context context) {
        int confirmID;
        confirmID = queryCalendarId(context);
        if (confirmID < 0) {
            long calID = createCalendar(context);
            if (calID < 0) {
                confirmID = -1;
            } else {
                // The id comes from a fresh query rather than from calID, so it is found through
                // the same account filter every other method uses.
                confirmID = queryCalendarId(context);
            }
        }

        return confirmID;
    }

    private static int queryCalendarId(Context context) {
        int calID = -1;

        // Only the app's own calendar, the one createCalendar makes under this account, is used.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri),
                null, CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{accountEmail, accountType}, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return calID;
        } else {
            try {
                // When several calendars match, the first row returned wins; when none match,
                // calID stays -1.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    calID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return calID;
    }

    private static long createCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountEmail);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The provider accepts a new calendar row only from a sync adapter, so the insert URI
        // marks the caller as one and names the account it belongs to.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // The new row's id is the last path segment of the returned URI; a null result means the
        // insert failed and gives -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Adds one repeating event to the app's calendar and a reminder alertMinutes before each
     * occurrence. Nothing is written when context is null, the calendar cannot be found or
     * created, or the event insert returns null or throws.
     */
    public static void addEvent(Context context, String title, String desc, long beginTime, int alertMinutes, List<WeekDayBean> weekDayBeans) {
        if (context == null) {
            return;
        }

        int calendarId = getCalendarId(context);
        if (calendarId < 0) {
            return;
        }

        //设置事件持续的时长
        long endTime;
        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.setTimeInMillis(beginTime);
        beginTime = calendarBegin.getTime().getTime();
        // The event lasts one minute: 1000 * 60 = 60000 ms is added to the start, so a start at
        // 08:00 ends at 08:01.
        calendarBegin.setTimeInMillis(beginTime + 1000 * 60);
        endTime = calendarBegin.getTime().getTime();

        ContentValues eventValue = new ContentValues();
        eventValue.put(CalendarContract.Events.TITLE, title);
        eventValue.put(CalendarContract.Events.DESCRIPTION, desc);
        eventValue.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        eventValue.put(CalendarContract.Events.DTSTART, beginTime);
        eventValue.put(CalendarContract.Events.DTEND, endTime);
        eventValue.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒

        // 按周重复，重复的星期由 weekDayBeans 决定
        StringBuilder rrulesb = new StringBuilder();
        // The rule is built as this prefix plus one two-letter day code and a comma for each
        // checked day; the trailing comma is cut off after the loop.
        rrulesb.append("FREQ=WEEKLY;WKST=SU;BYDAY=");
        //默认是每天
        if (weekDayBeans == null || weekDayBeans.size() == 0) {
            // A null list is replaced by a new one, but an empty list that was passed in is filled
            // in place, so the caller's own list gains the seven checked days.
            if (weekDayBeans == null) {
                weekDayBeans = new ArrayList<>();
            }
            weekDayBeans.add(new WeekDayBean("周一", true));
            weekDayBeans.add(new WeekDayBean("周二", true));
            weekDayBeans.add(new WeekDayBean("周三", true));
            weekDayBeans.add(new WeekDayBean("周四", true));
            weekDayBeans.add(new WeekDayBean("周五", true));
            weekDayBeans.add(new WeekDayBean("周六", true));
            weekDayBeans.add(new WeekDayBean("周日", true));
        }

        if (weekDayBeans != null && weekDayBeans.size() > 0) {
            // Each entry is matched by name against the seven names below, and only checked
            // entries append a code. Codes follow list order, so an unordered list gives an
            // unordered BYDAY and a day listed twice appears twice.
            for (int i = 0; i < weekDayBeans.size(); i++) {
                if (weekDayBeans.get(i).getName().equals("周一") && weekDayBeans.get(i).isChecked()) {
                    rrulesb.append("MO,");
                } else if (weekDayBeans.get(i).getName().equals("周二") && weekDayBeans.get(i).isChecked()) {
                    rrulesb.append("TU,");
                }

                if (weekDayBeans.get(i).getName().equals("周三") && weekDayBeans.get(i).isChecked()) {
                    rrulesb.append("WE,");
                }
                if (weekDayBeans.get(i).getName().equals("周四") && weekDayBeans.get(i).isChecked()) {
                    rrulesb.append("TH,");
                }
                if (weekDayBeans.get(i).getName().equals("周五") && weekDayBeans.get(i).isChecked()) {
                    rrulesb.append("FR,");
                }
                if (weekDayBeans.get(i).getName().equals("周六") && weekDayBeans.get(i).isChecked()) {
                    rrulesb.append("SA,");
                }
                if (weekDayBeans.get(i).getName().equals("周日") && weekDayBeans.get(i).isChecked()) {
                    rrulesb.append("SU,");
                }
            }
        }
        // No checked day falls back to every day, like an empty list.
        if (rrulesb.charAt(rrulesb.length() - 1) == '=') {
            rrulesb.append("MO,TU,WE,TH,FR,SA,SU,");
        }
        // Drops the final comma: with only the MO and WE entries checked, the builder holds
        // FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE, and the rule stored is FREQ=WEEKLY;WKST=SU;BYDAY=MO,WE.
        String rrule = rrulesb.substring(0, rrulesb.length() - 1);
        eventValue.put(CalendarContract.Events.RRULE, rrule);
        // The weekly days are expanded in this fixed zone, not in the device default zone that
        // createCalendar stores on the calendar.
        eventValue.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri calAddEventUri = null;
        try {
            calAddEventUri = context.getContentResolver().insert(Uri.parse(eventsUri), eventValue);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (null == calAddEventUri) {
            return;
        }

        // The reminder is linked to the event through the id parsed from the inserted event's URI.
        long eventId = ContentUris.parseId(calAddEventUri);

        ContentValues alarmValues = new ContentValues();
        alarmValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        alarmValues.put(CalendarContract.Reminders.MINUTES, alertMinutes);
        // METHOD_ALERT gives an on-device alert alertMinutes before each occurrence; 0 alerts at
        // the start time itself.
        alarmValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri calAddAlarmUri = context.getContentResolver().insert(Uri.parse(remindersUri), alarmValues);

        if (calAddAlarmUri == null) {
            return;
        }

    }

    /**
     * Scans the events of the app's own calendar and deletes each row whose title equals title
     * exactly. A null or empty title deletes nothing.
     */
    public static void deleteEventsByTitle(Context context, String title) {

        if (context == null) {
            return;
        }
        // Uses queryCalendarId, not getCalendarId, so deleting never creates the calendar; when it
        // is missing, the filter value passed is "-1".
        Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri),
                null, CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{String.valueOf(queryCalendarId(context))}, null);

        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        } else {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String event_title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));

                        // Matching is exact and case-sensitive, and every matching row is deleted,
                        // not only the first.
                        if (!TextUtils.isEmpty(title) && title.equals(event_title)) {
                            int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                            int result = context.getContentResolver().delete(deleteUri, null, null);
                            // A result of -1 stops the scan; rows already deleted in earlier
                            // passes stay deleted.
                            if (result == -1) {
                                break;
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public static void openCalendarInsert(Context ctx, String title, String desc, long begin, long end) {
        //打开系统日历的新建事件界面
        Calendar beginCalendar = Calendar.getInstance();
        // The prefilled start is 15 minutes before begin: 1000 * 60 * 15 = 900000 ms, so a begin
        // of 09:00 shows as 08:45. The end is used unchanged.
        beginCalendar.setTimeInMillis(begin - 1000 * 60 * 15);//设置开始时间
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(end);//设置截至时间
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginCalendar.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCalendar.getTimeInMillis());
        intent.putExtra(CalendarContract.Events.ALL_DAY, false);//设置是否全天时间
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, "");
        intent.putExtra(CalendarContract.Events.TITLE, title);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, desc);
        // When no installed app handles the insert intent, nothing is started and the call simply
        // returns.
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
        }
    }
}
