/*
 * Creates a new punch target or edits one passed in the intent, then saves it to the database and,
 * with calendar permission, adds it to the device calendar. onCreate reads the intent to pick the
 * mode, binds the views, fills the scroll pickers and asks for calendar access. Picker scroll
 * listeners write each picked date or time into its text view, and for punch hours also into
 * punchStartTime and punchEndTime. The two repeat buttons set the target's repeat mode. saveTarget
 * reads those views and fields back, checks them, works out the weekly and total punch counts,
 * stores the target and adds a calendar reminder, then posts a success event and closes.
 */
package com.minetra.dailypunch.ui.activity.target;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import database.DBRepository;

import adapter.WeekDayAdapter;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.bean.RepeatListBean;
import com.minetra.dailypunch.bean.SaveTargetSuccess;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.bean.WeekDayBean;
import com.minetra.dailypunch.ui.view.PickerView;
import com.minetra.dailypunch.utils.CalendarUtil;
import com.minetra.dailypunch.utils.DateHelper;
import com.minetra.dailypunch.utils.DateUtil;
import com.minetra.dailypunch.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Form state lives in fields shared by the click and scroll listeners and saveTarget; target is
 * the bean that saveTarget fills and stores.
 */
public class AddTargetActivity extends AppCompatActivity {
    RelativeLayout topLeftLayout;
    TextView topRightView;
    Button repeatDayButton;
    Button repeatConstantButton;
    LinearLayout repeatDayLayout;
    RecyclerView weekdayRecycler;
    ImageView dayReduceView;
    ImageView dayPlusView;
    Button dayCountButton;
    TextView dateStartView;
    TextView dateEndView;
    TextView timeRemindView;
    TextView timePunchView;
    LinearLayout dateStartLayout;
    LinearLayout dateEndLayout;
    LinearLayout timeRemindLayout;
    LinearLayout timePunchLayout;
    TextView cancelDateStartView;
    TextView confirmDateStartView;
    TextView cancelDateEndView;
    TextView confirmDateEndView;
    TextView cancelTimeRemindView;
    TextView confirmTimeRemindView;
    TextView cancelTimePunchView;
    TextView confirmTimePunchView;
    PickerView yearStartPicker;
    PickerView monthStartPicker;
    PickerView dayStartPicker;
    PickerView yearEndPicker;
    PickerView monthEndPicker;
    PickerView dayEndPicker;
    PickerView hourPicker;
    PickerView minutePicker;
    PickerView hourStartPicker;
    PickerView minuteStartPicker;
    PickerView hourEndPicker;
    PickerView minuteEndPicker;
    ImageView iconView;
    EditText nameEdit;
    /**
     * In edit mode, the week-day list from the target's repeat bean; for a new target it stays
     * empty and weekDays is built directly.
     */
    List<WeekDayBean> repeatDays = new ArrayList<>();
    RepeatListBean repeatList;
    /**
     * True when the intent carried a TargetBean; saveTarget then updates that row and replaces its
     * calendar events instead of inserting.
     */
    private boolean editMode;
    String targetName;
    /**
     * -1 when the intent has no icon extra; only a new target uses it.
     */
    int targetIcon;
    /**
     * The bean being edited, or a fresh one for a new target; saveTarget copies the form into it
     * before storing.
     */
    TargetBean target;
    WeekDayAdapter weekDayAdapter;
    /**
     * Number of checked entries in weekDays, counted on open in either mode. saveTarget refuses
     * mode "0" when it is 0.
     */
    int repeatDayCount;
    /**
     * Kept between 1 and 7 by the minus and plus buttons. It is 1 on open, or the saved count when
     * editing a target in mode "1".
     */
    int dayCount = 1;
    /**
     * Labels 0时 to 23时 and 0分 to 59分, shared by the remind and punch pickers, so a picker position
     * equals the hour or minute.
     */
    ArrayList<String> hourList = new ArrayList<>();
    ArrayList<String> minuteList = new ArrayList<>();
    /**
     * Three labels from last year to next year, shared by start and end pickers; monthList holds
     * 1月 to 12月, so month position 0 is January.
     */
    ArrayList<String> yearList = new ArrayList<>();
    ArrayList<String> monthList = new ArrayList<>();
    /**
     * Days of the start and the end picker's month, one list each. refreshDayPickers refills a
     * picker's list in place, and updateStartDate/updateEndDate look days up in it by position.
     */
    ArrayList<String> dayList = new ArrayList<>();
    /**
     * A separate list for the end picker, so refilling one picker's days does not clear the
     * other's data.
     */
    ArrayList<String> dayEndList = new ArrayList<>();
    /**
     * The list the week-day adapter shows and toggles; saveTarget stores it as the repeat list and
     * passes it to the calendar event.
     */
    List<WeekDayBean> weekDays = new ArrayList<>();
    String[] calendarPermissions = {"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
    /**
     * Passed with calendarPermissions to every lacksPermissions call in this class.
     */
    List<String> permissionsToRequest = new ArrayList<String>();
    /**
     * Matched in onRequestPermissionsResult so only this request's result is handled.
     */
    private final int permissionRequestCode = 100;
    /**
     * Punch window ends as HH:mm text, set on open and by updatePunchTime; saveTarget reads these
     * fields, not timePunchView.
     */
    String punchStartTime;
    String punchEndTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_target);

        // Must run first: initPickers reads editMode, target and targetName to fill the form.
        loadIntentExtras();
        // Views must be bound before initPickers, which feeds data to the pickers found here.
        initViews();
        initPickers();
        requestCalendarPermission();
    }

    /**
     * Picks create or edit mode from the targetBean extra. A new target gets a fresh bean holding
     * the icon extra, and the name extra stays in targetName for the form.
     */
    private void loadIntentExtras() {
        targetName = getIntent().getStringExtra("target_name");
        targetIcon = getIntent().getIntExtra("target_icon", -1);
        target = (TargetBean) getIntent().getSerializableExtra("targetBean");
        if (target == null) {
            editMode = false;
            target = new TargetBean();
            target.setIconId(targetIcon);
        } else {
            editMode = true;
            // The saved name, under which saveTarget finds the calendar events to replace.
            targetName = target.getName();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequestCode == requestCode) {
            // One denied permission is enough for the toast, shown once. Saving still works; the
            // calendar steps in saveTarget are skipped while permissions are lacking.
            boolean permissionDenied = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = true;
                }
            }
            if (permissionDenied) {
                Toast.makeText(AddTargetActivity.this, "拒绝权限后不能使用日历提醒功能~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        //左上角按钮点击返回
        topLeftLayout = (RelativeLayout) findViewById(com.sm.djs.R.id.rl_top_left);
        topLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //右上角按钮,点击保存
        topRightView = (TextView) findViewById(com.sm.djs.R.id.tv_top_right);
        topRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTarget();
            }
        });
        repeatDayButton = (Button) findViewById(R.id.bt_repeat_day);
        repeatConstantButton = (Button) findViewById(R.id.bt_repeat_constant);
        //按固定星期重复
        repeatConstantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatConstantButton.setBackgroundResource(R.drawable.rect_bg_repeat_left_checked);
                repeatDayButton.setBackgroundResource(R.drawable.rect_bg_repeat_right);
                repeatConstantButton.setTextColor(getResources().getColor(R.color.color_white));
                repeatDayButton.setTextColor(getResources().getColor(R.color.color_gray_2));
                // weekdayRecycler and repeatDayLayout are assigned further down in this method,
                // before any click can run this listener.
                weekdayRecycler.setVisibility(View.VISIBLE);
                repeatDayLayout.setVisibility(View.GONE);
                target.setRepeatMode("0");
            }
        });
        //一周内重复X天
        repeatDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatConstantButton.setBackgroundResource(R.drawable.rect_bg_repeat_left);
                repeatDayButton.setBackgroundResource(R.drawable.rect_bg_repeat_right_checked);
                repeatConstantButton.setTextColor(getResources().getColor(R.color.color_gray_2));
                repeatDayButton.setTextColor(getResources().getColor(R.color.color_white));
                weekdayRecycler.setVisibility(View.GONE);
                repeatDayLayout.setVisibility(View.VISIBLE);
                target.setRepeatMode("1");
            }
        });
        repeatDayLayout = (LinearLayout) findViewById(R.id.ll_repeat_day);
        weekdayRecycler = (RecyclerView) findViewById(R.id.rv_weekday);
        // Horizontal list of week-day items, each sized to its content.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //子项宽高按内容自适应
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weekdayRecycler.setLayoutManager(layoutManager);
        dayReduceView = (ImageView) findViewById(R.id.iv_day_reduce);
        dayPlusView = (ImageView) findViewById(R.id.iv_day_plus);
        dayCountButton = (Button) findViewById(R.id.bt_day_count);
        //天数减
        dayReduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 1, so the text that saveTarget parses stays between 1 and 7.
                if (dayCount > 1) {
                    dayCount--;
                    dayCountButton.setText(dayCount + "");
                }
            }
        });
        //天数加
        dayPlusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dayCount < 7) {
                    dayCount++;
                    dayCountButton.setText(dayCount + "");
                }
            }
        });
        dateStartLayout = (LinearLayout) findViewById(R.id.ll_pickview_date_start);
        dateEndLayout = (LinearLayout) findViewById(R.id.ll_pickview_date_end);
        timeRemindLayout = (LinearLayout) findViewById(R.id.ll_pickview_time_remind);
        timePunchLayout = (LinearLayout) findViewById(R.id.ll_pickview_time_punch);
        //开始时间
        dateStartView = (TextView) findViewById(R.id.tv_date_start);
        dateStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four text views toggles its own picker panel.
                if (dateStartLayout.getVisibility() == View.VISIBLE) {
                    dateStartLayout.setVisibility(View.GONE);
                } else {
                    dateStartLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //结束时间
        dateEndView = (TextView) findViewById(R.id.tv_date_end);
        dateEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateEndLayout.getVisibility() == View.VISIBLE) {
                    dateEndLayout.setVisibility(View.GONE);
                } else {
                    dateEndLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //提醒时间
        timeRemindView = (TextView) findViewById(R.id.tv_time_remind);
        timeRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeRemindLayout.getVisibility() == View.VISIBLE) {
                    timeRemindLayout.setVisibility(View.GONE);
                } else {
                    timeRemindLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //打卡时间
        timePunchView = (TextView) findViewById(R.id.tv_time_punch);
        timePunchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePunchLayout.getVisibility() == View.VISIBLE) {
                    timePunchLayout.setVisibility(View.GONE);
                } else {
                    timePunchLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //开始时间取消
        cancelDateStartView = (TextView) findViewById(R.id.tv_cancle_date_start);
        // Cancel and confirm both only hide the panel; the text view already took each value as
        // the picker scrolled, so cancel does not undo it.
        cancelDateStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateStartLayout.setVisibility(View.GONE);
            }
        });
        //开始时间确定
        confirmDateStartView = (TextView) findViewById(R.id.tv_ok_date_start);
        confirmDateStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateStartLayout.setVisibility(View.GONE);
            }
        });
        yearStartPicker = (PickerView) findViewById(R.id.mPvYearStart);
        monthStartPicker = (PickerView) findViewById(R.id.mPvMonthStart);
        dayStartPicker = (PickerView) findViewById(R.id.mPvDayStart);
        //结束时间取消
        cancelDateEndView = (TextView) findViewById(R.id.tv_cancle_date_end);
        cancelDateEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateEndLayout.setVisibility(View.GONE);
            }
        });
        //结束时间确定
        confirmDateEndView = (TextView) findViewById(R.id.tv_ok_date_end);
        confirmDateEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateEndLayout.setVisibility(View.GONE);
            }
        });
        yearEndPicker = (PickerView) findViewById(R.id.mPvYearEnd);
        monthEndPicker = (PickerView) findViewById(R.id.mPvMonthEnd);
        dayEndPicker = (PickerView) findViewById(R.id.mPvDayEnd);
        //提醒时间取消
        cancelTimeRemindView = (TextView) findViewById(R.id.tv_cancle_time_remind);
        cancelTimeRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeRemindLayout.setVisibility(View.GONE);
            }
        });
        //提醒时间确定
        confirmTimeRemindView = (TextView) findViewById(R.id.tv_ok_time_remind);
        confirmTimeRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeRemindLayout.setVisibility(View.GONE);
            }
        });
        hourPicker = (PickerView) findViewById(R.id.mPvHour);
        minutePicker = (PickerView) findViewById(R.id.mPvMinute);
        //打卡时间取消
        cancelTimePunchView = (TextView) findViewById(R.id.tv_cancle_time_punch);
        cancelTimePunchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePunchLayout.setVisibility(View.GONE);
            }
        });
        //打卡时间确定
        confirmTimePunchView = (TextView) findViewById(R.id.tv_ok_time_punch);
        confirmTimePunchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePunchLayout.setVisibility(View.GONE);
            }
        });
        hourStartPicker = (PickerView) findViewById(R.id.mPvHourStart);
        minuteStartPicker = (PickerView) findViewById(R.id.mPvMinuteStart);
        hourEndPicker = (PickerView) findViewById(R.id.mPvHourEnd);
        minuteEndPicker = (PickerView) findViewById(R.id.mPvMinuteEnd);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameEdit = (EditText) findViewById(R.id.et_name);
    }

    /**
     * 初始化PickView
     */
    private void initPickers() {
        //年设置
        for (int i = DateUtil.getCurrentYear() - 1; i <= DateUtil.getCurrentYear() + 1; i++) {
            yearList.add(i + "年");
        }
        //月设置
        for (int i = 1; i <= 12; i++) {
            monthList.add(i + "月");
        }
        //日设置
        String month = DateUtil.formatCurrentTime("MM");
        String year = DateUtil.formatCurrentTime("yyyy");
        if (month.equals("01") || month.equals("03") || month.equals("05") || month.equals("07") || month.equals("08") || month.equals("10") || month.equals("12")) {
            for (int i = 1; i <= 31; i++) {
                dayList.add(i + "日");
            }
        } else if (month.equals("04") || month.equals("06") || month.equals("09") || month.equals("11")) {
            for (int i = 1; i <= 30; i++) {
                dayList.add(i + "日");
            }
        } else if (month.equals("02")) {
            if (new GregorianCalendar().isLeapYear(Integer.parseInt(year))) {
                for (int i = 1; i <= 29; i++) {
                    dayList.add(i + "日");
                }
            } else {
                for (int i = 1; i <= 28; i++) {
                    dayList.add(i + "日");
                }
            }
        }
        //打卡时间设置
        for (int i = 0; i < 24; i++) {
            hourList.add(i + "时");
        }
        for (int i = 0; i < 60; i++) {
            minuteList.add(i + "分");
        }
        //日期选择
        //开始时间
        yearStartPicker.setData(yearList);
        monthStartPicker.setData(monthList);
        dayStartPicker.setData(dayList);
        yearStartPicker.setChecked(yearList.indexOf(DateUtil.getCurrentYear() + "年"));
        monthStartPicker.setChecked(monthList.indexOf(DateUtil.getCurrentMonth() + "月"));
        dayStartPicker.setChecked(dayList.indexOf(DateUtil.getCurrentDay() + "日"));
        yearStartPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                // Days are rebuilt before the date is read, since updateStartDate looks the day up
                // by position in dayList.
                refreshDayPickers(yearStartPicker, monthStartPicker, dayStartPicker, dayList);
                updateStartDate();
            }
        });
        monthStartPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                refreshDayPickers(yearStartPicker, monthStartPicker, dayStartPicker, dayList);
                updateStartDate();
            }
        });
        dayStartPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                updateStartDate();
            }
        });
        //结束时间
        yearEndPicker.setData(yearList);
        monthEndPicker.setData(monthList);
        // Copies the start days so the end picker opens with the same month length but owns its
        // own list.
        dayEndList.addAll(dayList);
        dayEndPicker.setData(dayEndList);
        int targetYear = Integer.parseInt(DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), 365, Calendar.DAY_OF_YEAR, "yyyy"));
        yearEndPicker.setChecked(yearList.indexOf(DateUtil.getCurrentYear() + "年"));
        int targetMonth = Integer.parseInt(DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), 365, Calendar.DAY_OF_YEAR, "MM"));
        monthEndPicker.setChecked(monthList.indexOf(DateUtil.getCurrentMonth() + "月"));
        int targetDay = Integer.parseInt(DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), 365, Calendar.DAY_OF_YEAR, "dd"));
        dayEndPicker.setChecked(dayList.indexOf(DateUtil.getCurrentDay() + "日"));
        yearEndPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                refreshDayPickers(yearEndPicker, monthEndPicker, dayEndPicker, dayEndList);
                updateEndDate();
            }
        });
        monthEndPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                refreshDayPickers(yearEndPicker, monthEndPicker, dayEndPicker, dayEndList);
                updateEndDate();
            }
        });
        dayEndPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                updateEndDate();
            }
        });
        //时间选择
        hourPicker.setData(hourList);
        // The remind pickers open on the current hour and minute.
        minutePicker.setData(minuteList);
        hourPicker.setChecked(hourList.indexOf(DateUtil.getCurrentHour() + "时"));
        minutePicker.setChecked(minuteList.indexOf(DateUtil.getCurrentMinute() + "分"));
        hourPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                updateRemindTime();
            }
        });
        minutePicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                updateRemindTime();
            }
        });
        //开始打卡时间
        hourStartPicker.setData(hourList);
        minuteStartPicker.setData(minuteList);
        hourEndPicker.setData(hourList);
        minuteEndPicker.setData(minuteList);
        // The punch window opens as the whole day, 0时0分 to 23时59分, matching the default
        // 00:00-23:59 text for a new target.
        hourStartPicker.setChecked(hourList.indexOf("0时"));
        minuteStartPicker.setChecked(minuteList.indexOf("0分"));
        hourEndPicker.setChecked(hourList.indexOf("23时"));
        minuteEndPicker.setChecked(minuteList.indexOf("59分"));
        hourStartPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                updatePunchTime();
            }
        });
        minuteStartPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                updatePunchTime();
            }
        });
        hourEndPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                updatePunchTime();
            }
        });
        minuteEndPicker.setOnPickerScrollListener(new PickerView.ScrollListener() {
            @Override
            public void onScrolled() {
                updatePunchTime();
            }
        });
        //更新数据
        if (editMode) {
            nameEdit.setText(target.getName());
            LogUtil.showIcon(this, iconView, target.getIconId());
            dateStartView.setText(target.getTargetStartDate());
            dateEndView.setText(target.getTargetEndDate());
            timeRemindView.setText(target.getRemindTime());
            punchStartTime = target.getPunchStartTime();
            punchEndTime = target.getPunchEndTime();
            timePunchView.setText(punchStartTime + "-" + punchEndTime);
            repeatList = target.getRepeatListBean();
            // Without a saved list, weekDays stays empty and the recycler shows no days, so mode
            // "0" cannot be saved until a day exists to check.
            if (repeatList != null && repeatList.getList() != null) {
                repeatDays = repeatList.getList();
                weekDays.addAll(repeatDays);
                LogUtil.log("update getRepeatListBean", target.getRepeatListBean().toString());
            }
            // Rebuilds the checked count, since it is not stored. Mode "1" needs it too, for a
            // switch to mode "0" before saving.
            for (int i = 0; i < repeatDays.size(); i++) {
                if (repeatDays.get(i).isChecked()) {
                    repeatDayCount++;
                }
            }
            // Restores the repeat button look and panel for the saved mode, matching what the two
            // click listeners do.
            if (target.getRepeatMode().equals("0")) {
                weekdayRecycler.setVisibility(View.VISIBLE);
                repeatDayLayout.setVisibility(View.GONE);
                repeatConstantButton.setBackgroundResource(R.drawable.rect_bg_repeat_left_checked);
                repeatDayButton.setBackgroundResource(R.drawable.rect_bg_repeat_right);
                repeatConstantButton.setTextColor(getResources().getColor(R.color.color_white));
                repeatDayButton.setTextColor(getResources().getColor(R.color.color_gray_2));
            } else {
                weekdayRecycler.setVisibility(View.GONE);
                repeatDayLayout.setVisibility(View.VISIBLE);
                repeatConstantButton.setBackgroundResource(R.drawable.rect_bg_repeat_left);
                repeatDayButton.setBackgroundResource(R.drawable.rect_bg_repeat_right_checked);
                repeatConstantButton.setTextColor(getResources().getColor(R.color.color_gray_2));
                repeatDayButton.setTextColor(getResources().getColor(R.color.color_white));
                dayCountButton.setText(target.getPunchRepeatDayCount());
                // Keeps dayCount in step with the shown text, so the plus and minus buttons start
                // from the saved count.
                dayCount = Integer.parseInt(target.getPunchRepeatDayCount());
            }
            LogUtil.log("update repeatDayCount", repeatDayCount + "");
        } else {
            // The name extra "custom" leaves the field empty for the user to type.
            if (!targetName.equals("custom")) {
                nameEdit.setText(targetName);
            }
            LogUtil.showIcon(this, iconView, targetIcon);
            dateStartView.setText(DateUtil.formatCurrentTime("yyyy-MM-dd"));
            dateEndView.setText(DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), 365, Calendar.DAY_OF_YEAR, "yyyy-MM-dd"));
            timeRemindView.setText("10:00");
            punchStartTime = "00:00";
            punchEndTime = "23:59";
            timePunchView.setText(punchStartTime + "-" + punchEndTime);
            // A new target starts in mode "0" with all seven days checked, so repeatDayCount
            // starts at 7.
            target.setRepeatMode("0");
            weekDays.add(new WeekDayBean("周一", true));
            weekDays.add(new WeekDayBean("周二", true));
            weekDays.add(new WeekDayBean("周三", true));
            weekDays.add(new WeekDayBean("周四", true));
            weekDays.add(new WeekDayBean("周五", true));
            weekDays.add(new WeekDayBean("周六", true));
            weekDays.add(new WeekDayBean("周日", true));
            repeatDayCount = weekDays.size();
        }
        LogUtil.log("update weekDays", weekDays.toString());
        // The adapter shows weekDays; the click listener toggles a bean in that list, adjusts
        // repeatDayCount by one and redraws just that row.
        weekDayAdapter = new WeekDayAdapter(this, weekDays);
        weekdayRecycler.setAdapter(weekDayAdapter);
        weekDayAdapter.setOnItemClickListener(new WeekDayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (weekDays.get(position).isChecked()) {
                    weekDays.get(position).setChecked(false);
                    repeatDayCount--;
                } else {
                    weekDays.get(position).setChecked(true);
                    repeatDayCount++;
                }
                weekDayAdapter.notifyItemChanged(position);
                LogUtil.log("update repeatDayCount setOnItemOnClick", repeatDayCount + "");
            }
        });
    }

    /**
     * 请求日历权限
     */
    private void requestCalendarPermission() {
        // Asks for both calendar permissions when lacksPermissions reports a gap; the answer
        // arrives in onRequestPermissionsResult.
        if (LogUtil.lacksPermissions(this, permissionsToRequest, calendarPermissions)) {
            ActivityCompat.requestPermissions(this, calendarPermissions, permissionRequestCode);
        }
    }

    /**
     * 更新开始时间
     */
    private void updateStartDate() {
        // Joins the year, month and day labels at the pickers' positions, parses them with the
        // pattern yyyy年MM月dd日 and shows the result as yyyy-MM-dd, the form saveTarget compares and
        // stores.
        String dateStart = yearList.get(yearStartPicker.getCurrentPosition()) + monthList.get(monthStartPicker.getCurrentPosition()) + dayList.get(dayStartPicker.getCurrentPosition());
        Date date = DateUtil.stringToDate(dateStart, "yyyy年MM月dd日");
        dateStartView.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
    }

    /**
     * 更新结束时间
     */
    private void updateEndDate() {
        // Same as updateStartDate, but reads the day from dayEndList, the end picker's own list.
        String dateEnd = yearList.get(yearEndPicker.getCurrentPosition()) + monthList.get(monthEndPicker.getCurrentPosition()) + dayEndList.get(dayEndPicker.getCurrentPosition());
        Date date = DateUtil.stringToDate(dateEnd, "yyyy年MM月dd日");
        dateEndView.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
    }

    /**
     * 更新提醒时间
     */
    private void updateRemindTime() {
        // The remind time is kept only in timeRemindView's text, as HH:mm, which saveTarget
        // stores.
        String time = hourList.get(hourPicker.getCurrentPosition()) + minuteList.get(minutePicker.getCurrentPosition());
        Date date = DateUtil.stringToDate(time, "HH时mm分");
        timeRemindView.setText(DateUtil.formatDate(date, "HH:mm"));
    }

    /**
     * 更新打卡时间
     */
    private void updatePunchTime() {
        // Reads all four punch pickers on any one's scroll, so both ends are rewritten together.
        String timeStart = hourList.get(hourStartPicker.getCurrentPosition()) + minuteList.get(minuteStartPicker.getCurrentPosition());
        String timeEnd = hourList.get(hourEndPicker.getCurrentPosition()) + minuteList.get(minuteEndPicker.getCurrentPosition());
        Date dateStart = DateUtil.stringToDate(timeStart, "HH时mm分");
        Date dateEnd = DateUtil.stringToDate(timeEnd, "HH时mm分");
        timePunchView.setText(DateUtil.formatDate(dateStart, "HH:mm") + "-" + DateUtil.formatDate(dateEnd, "HH:mm"));
        // The fields get the same HH:mm text as the view, for saveTarget's order check and
        // storing.
        punchStartTime = DateUtil.formatDate(dateStart, "HH:mm");
        punchEndTime = DateUtil.formatDate(dateEnd, "HH:mm");
    }

    /**
     * 根据所选年月刷新日列表
     */
    private void refreshDayPickers(PickerView yearPicker, PickerView monthPicker, PickerView dayPicker, ArrayList<String> dayList) {
        //二月
        if (monthPicker.getCurrentPosition() == 1) {
            dayList.clear();
            if (new GregorianCalendar().isLeapYear(Integer.parseInt(yearList.get(yearPicker.getCurrentPosition()).replace("年", "")))) {
                for (int i = 1; i <= 29; i++) {
                    dayList.add(i + "日");
                }
            } else {
                for (int i = 1; i <= 28; i++) {
                    dayList.add(i + "日");
                }
            }
        }
        //四,六,九,十一月
        if (monthPicker.getCurrentPosition() == 3 || monthPicker.getCurrentPosition() == 5 || monthPicker.getCurrentPosition() == 8 || monthPicker.getCurrentPosition() == 10) {
            dayList.clear();
            for (int i = 1; i <= 30; i++) {
                dayList.add(i + "日");
            }
        }
        //一,三,五,七,八,十,十二月
        if (monthPicker.getCurrentPosition() == 0 || monthPicker.getCurrentPosition() == 2 || monthPicker.getCurrentPosition() == 4 || monthPicker.getCurrentPosition() == 6 || monthPicker.getCurrentPosition() == 7 || monthPicker.getCurrentPosition() == 9 || monthPicker.getCurrentPosition() == 11) {
            dayList.clear();
            for (int i = 1; i <= 31; i++) {
                dayList.add(i + "日");
            }
        }
        // dayList here is the parameter, the start or end picker's own list, refilled in place.
        dayPicker.setData(dayList);
        // Clamps the day to the new month's end. For example, 31日 at position 30 moved to April's
        // 30 entries becomes position 29, 30日; moved to a non-leap February it becomes position
        // 27, 28日.
        if (dayPicker.getCurrentPosition() >= dayList.size()) {
            dayPicker.setChecked(dayList.size() - 1);
        } else {
            dayPicker.setChecked(dayPicker.getCurrentPosition());
        }
    }

    /**
     * 保存目标
     */
    private void saveTarget() {
        //合理性判断
        if (!DateHelper.isDateNotAfter(dateStartView.getText().toString(), dateEndView.getText().toString())) {
            Toast.makeText(AddTargetActivity.this, "开始日期不能大于结束日期！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares the punch fields, not timePunchView's text.
        if (!DateHelper.isTimeNotAfter(punchStartTime, punchEndTime)) {
            Toast.makeText(AddTargetActivity.this, "开始时间不能大于结束时间！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            Toast.makeText(AddTargetActivity.this, "目标名称不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only mode "0" needs a checked day; mode "1" always has a count of at least 1.
        if (target.getRepeatMode().equals("0") && repeatDayCount == 0) {
            Toast.makeText(AddTargetActivity.this, "至少选择一天！", Toast.LENGTH_SHORT).show();
            return;
        }
        target.setName(nameEdit.getText().toString());
        target.setIconId(target.getIconId());
        target.setTargetStartDate(dateStartView.getText().toString());
        target.setTargetEndDate(dateEndView.getText().toString());
        target.setRemindTime(timeRemindView.getText().toString());
        target.setPunchStartTime(punchStartTime);
        target.setPunchEndTime(punchEndTime);
        // Set on every save, edits included.
        target.setCreateTime(DateUtil.formatCurrentTime("yyyyMMdd"));
        // Days left to punch: the inclusive span minus punches already counted. Start and end nine
        // days apart give 10 days; with 4 punches counted, 6 remain.
        target.setDistanceTargetAmount(DateHelper.daysBetween(dateStartView.getText().toString(), dateEndView.getText().toString()) + 1 - target.getPunchCount());
        // Inclusive length of the target, used by both count formulas below.
        int targetDays = DateHelper.daysBetween(dateStartView.getText().toString(), dateEndView.getText().toString()) + 1;
        if (target.getRepeatMode().equals("0")) {
            target.setRepeatListBean(new RepeatListBean(weekDays));
            target.setPunchWeekAmount(repeatDayCount);
            // Full weeks times the weekly amount, plus the leftover days up to the weekly amount.
            // For example, 10 days with 3 weekdays checked give 3 * 1 + 3 = 6, and 13 days with 1
            // give 1 * 1 + 1 = 2.
            target.setPunchTotalAmount(target.getPunchWeekAmount() * (targetDays / 7) + Math.min(targetDays % 7, target.getPunchWeekAmount()));
        } else {
            //一周重复x天
            target.setPunchRepeatDayCount(dayCountButton.getText().toString());
            target.setPunchWeekAmount(Integer.parseInt(dayCountButton.getText().toString()));
            target.setPunchTotalAmount(Integer.parseInt(dayCountButton.getText().toString()) * (targetDays / 7) + Math.min(targetDays % 7, target.getPunchWeekAmount()));
        }
        // A span under seven days with fewer days between its ends than the weekly amount gets one
        // punch per day: ends four days apart with five days a week set the total to 5.
        if (DateHelper.daysBetween(dateStartView.getText().toString(), dateEndView.getText().toString()) < 7 && DateHelper.daysBetween(dateStartView.getText().toString(), dateEndView.getText().toString()) < target.getPunchWeekAmount()) {
            target.setPunchTotalAmount(DateHelper.daysBetween(dateStartView.getText().toString(), dateEndView.getText().toString()) + 1);
        }
        //开始与结束为同一天
        if (dateStartView.getText().toString().equals(dateEndView.getText().toString())) {
            target.setPunchTotalAmount(1);
            target.setPunchWeekAmount(1);
        }
        // Edit mode updates the existing row in place.
        if (editMode) {
            DBRepository.getDaoSession().getTargetBeanDao().update(target);
            //删除日程
            if (!LogUtil.lacksPermissions(this, permissionsToRequest, calendarPermissions)) {
                // Events are matched by the name the target was saved under. The event added below
                // replaces them.
                CalendarUtil.deleteEventsByTitle(this, targetName);
            }
        } else {
            // A row already under this id is deleted before inserting, so the stored row is always
            // the current bean.
            if (DBRepository.getDaoSession().getTargetBeanDao().load(target.getId()) == null) {
                DBRepository.getDaoSession().getTargetBeanDao().insert(target);
            } else {
                DBRepository.getDaoSession().getTargetBeanDao().delete(target);
                DBRepository.getDaoSession().getTargetBeanDao().insert(target);
            }
        }
        //添加日历提醒
        if (!LogUtil.lacksPermissions(this, permissionsToRequest, calendarPermissions)) {
            String remindTime = DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), 1, Calendar.MINUTE, "yyyy-MM-dd HH:mm");
            long remindTimeMillis = DateHelper.parseToMillis(remindTime, "yyyy-MM-dd HH:mm").longValue();
            CalendarUtil.addEvent(this, nameEdit.getText().toString(), "打卡app提醒你该去行动了！", remindTimeMillis, 0, weekDays);
        }
        // Posted on the default EventBus for any registered subscriber, then an analytics event is
        // logged and the screen closes.
        EventBus.getDefault().post(new SaveTargetSuccess());
        MobclickAgent.onEvent(this, "UM_TARGET_SAVE");
        finish();
    }
}
