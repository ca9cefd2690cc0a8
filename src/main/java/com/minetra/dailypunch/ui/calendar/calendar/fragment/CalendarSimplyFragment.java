/*
 * Shows a punch-target report beside a month calendar. The target arrives serialized in the
 * fragment arguments under "targetBean", and its counts, dates, time range, reminder and repeat
 * rule are written into text views. Views must be bound before listeners are set and the target is
 * loaded, because both steps use the calendar view. Selecting a date records it in the year, month
 * and day fields, refreshes the year-month label and reloads the target through the greenDAO
 * session. The left and right buttons page the month pager through monthPosition, which "pos"
 * string events on the EventBus also overwrite; the fragment registers for them in onViewCreated
 * and unregisters in onDestroyView.
 */
package com.minetra.dailypunch.ui.calendar.calendar.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.minetra.dailypunch.R;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.ui.calendar.ui.view.BaseFragment;
import com.minetra.dailypunch.utils.LogUtil;

import database.DBRepository;
import helper.ClickGuard;
import helper.DateInfoHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 打卡报告详情
 */
public class CalendarSimplyFragment extends BaseFragment implements View.OnClickListener,
        CalendarView.OnDateLongClickListener, CalendarView.OnDateSelectedListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener {

    private CalendarLayout calendarLayout;
    private CalendarView calendarView;
    /**
     * Held weakly so this fragment does not keep its activity strongly reachable.
     */
    private WeakReference<FragmentActivity> hostActivity;
    private TextView yearMonthText;
    private TextView rightButton;
    private TextView leftButton;
    /**
     * Year, month and day of the last selected date, parsed back to ints from their padded
     * strings.
     */
    private int[] selectedDate = new int[3];
    /**
     * Page index of the month pager: taken from its current item at load, stepped by the arrow
     * buttons and replaced by "pos" events.
     */
    private int monthPosition;
    private int curYear;
    private int curMonth;
    private int curDay;
    private int curWeek;
    /**
     * Target shown in the report; when the arguments carry none it is null and nothing is filled
     * in.
     */
    private TargetBean targetBean;
    private TextView punchCountText;       //总打卡次数
    private TextView distanceTargetText;  //距离目标打卡次数
    private TextView serialCountText;     //连续打卡次数
    private TextView bestSerialText;      //最佳连续打卡次数
    private TextView startDateText;       //打卡开始日期
    private TextView endDateText;         //打卡结束日期
    private TextView punchTimeText;       //打卡时间段
    private TextView remindTimeText;      //提醒时间段
    private TextView repeatCountText;     //重复规则

    /**
     * Creates the fragment with an empty argument bundle; a caller has to put a serializable
     * TargetBean under "targetBean" into it before the view is created, or the report stays blank.
     */
    public static  CalendarSimplyFragment newInstance(){
        Bundle args = new Bundle();
        CalendarSimplyFragment fragment =  new  CalendarSimplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar_simply, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because setListeners and loadTargetBean dereference calendarView
        // and the text views.
        initViews(view);
        setListeners();
        // 初始显示数据
        loadTargetBean();
        // dataLoaded is set before lazyLoad so the check there sees the data as loaded.
        dataLoaded = true;
        lazyLoad();
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice without unregistering.
        EventBus.getDefault().register(this);
    }

    private void initViews(View view) {
        hostActivity = new WeakReference<FragmentActivity>(getActivity());

        calendarLayout = view.findViewById(R.id.calendarLayout);
        calendarView = view.findViewById(R.id.calendarView);
        leftButton = view.findViewById(R.id.tv_calendar_left);
        rightButton = view.findViewById(R.id.tv_calendar_right);
        yearMonthText = view.findViewById(R.id.tv_calendar_date_year_month);
        // Builds the title from today's date in the calendar view as year 年, month 月, day 日, with
        // a leading zero below 10, so month 3 becomes "03".
        showDateTitle(calendarView.getCurYear() + "年" + (calendarView.getCurMonth() < 10 ? "0" + calendarView.getCurMonth() : calendarView.getCurMonth()) + "月"
                + (calendarView.getCurDay() < 10 ? "0" + calendarView.getCurDay() : calendarView.getCurDay()) + "日");
        //打卡次数信息相关
        punchCountText = view.findViewById(R.id.tv_punchCount);
        distanceTargetText = view.findViewById(R.id.tv_distanceTargetPunchCount);
        serialCountText = view.findViewById(R.id.tv_serialPunchCount);
        bestSerialText = view.findViewById(R.id.tv_bestSerialPunchCount);
        startDateText = view.findViewById(R.id.tv_punch_start_date);
        endDateText = view.findViewById(R.id.tv_punch_end_date);
        punchTimeText = view.findViewById(R.id.tv_punch_time);
        remindTimeText = view.findViewById(R.id.tv_punch_remind_time);
        repeatCountText = view.findViewById(R.id.tv_punch_repeat_count);
    }

    public void setListeners() {
        calendarView.setOnYearChangeListener(this);
        calendarView.setOnDateSelectedListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setOnDateLongClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        yearMonthText.setOnClickListener(this);
    }

    public void loadTargetBean(){

        // getSerializable returns null when the key is absent, as with the bare bundle from
        // newInstance, and showTargetInfo then leaves every field untouched.
        targetBean = (TargetBean)getArguments().getSerializable("targetBean");
        curYear = calendarView.getCurYear();
        // Seeds monthPosition from the page shown now, so the first arrow click moves one page
        // from there.
        monthPosition = CalendarLayout.mMonthView.getCurrentItem();
        showTargetInfo(targetBean);
    }

    private void showTargetInfo(TargetBean targetBean){
        if(targetBean != null) {
            // Punch count is the size of the punch date list, with "0" for a null or empty list.
            if(targetBean.getPunchDates() !=null &&  targetBean.getPunchDates().size() >0){
                punchCountText.setText(""+targetBean.getPunchDates().size());
            }else{
                punchCountText.setText("0");
            }
            distanceTargetText.setText("" + targetBean.getDistanceTargetAmount());
            serialCountText.setText("" + targetBean.getSerialPunchCount());
            bestSerialText.setText("" + targetBean.getBestSerialPunchCount());
            startDateText.setText(targetBean.getTargetStartDate());
            endDateText.setText(targetBean.getTargetEndDate());
            punchTimeText.setText(targetBean.getPunchStartTime()+"-"+ targetBean.getPunchEndTime());
            remindTimeText.setText(targetBean.getRemindTime());
            // Repeat mode "0" lists the checked entries by name, each followed by a space, so
            // checked "A" and "C" give "A C ". Any other mode shows the weekly day count. In mode
            // "0" with a null or empty list, the previous text stays.
            if(targetBean.getRepeatMode().equals("0")){

                if(targetBean.getRepeatListBean().getList() != null && targetBean.getRepeatListBean().getList().size()>0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for(int i =0; i <targetBean.getRepeatListBean().getList().size(); i++){
                        if(targetBean.getRepeatListBean().getList().get(i).isChecked()){
                            stringBuilder.append(targetBean.getRepeatListBean().getList().get(i).getName() + " ");
                        }
                    }
                    repeatCountText.setText(stringBuilder.toString());
                }
            }else {
                repeatCountText.setText("每周"+ targetBean.getPunchRepeatDayCount()+"天");
            }
        }
    }

    @Override
    public void lazyLoad() {
        if (dataLoaded && userVisible) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two arrow ids have cases; clicks on the year-month label, registered as well,
        // match none and change nothing.
        switch (v.getId()) {
            case R.id.tv_calendar_left:
                // Each arrow shifts monthPosition by one and pages to it, so from 5 the left arrow
                // shows page 4; the index is not bounded here.
                monthPosition--;
                CalendarLayout.mMonthView.setCurrentItem(monthPosition);
                break;
            case R.id.tv_calendar_right:
                monthPosition++;
                CalendarLayout.mMonthView.setCurrentItem(monthPosition);
                break;
        }
    }

    @Override
    public void onDateLongClick(Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {


    }

    @Override
    public void onMonthChange(int year, int month) {
        Log.e("onMonthChange", "  -- " + year + "  --  " + month);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // Rapid repeated selections return before any state changes, so the fields keep the
        // previous date.
        if (ClickGuard.isFastClick())
            return;
        if (!TextUtils.isEmpty(DateInfoHelper.getInfo(calendar.getYear(), calendar.getMonth(), calendar.getDay()))) {

        }
        String weekInfo = "";
        // Picks the week title whose index equals calendar.getWeek(); weekInfo stays empty when
        // that index is outside the array.
        String[] weekTitles = getResources().getStringArray(R.array.week_title);
        for (int i = 0; i < weekTitles.length; i++) {
            if (calendar.getWeek() == i) {
                weekInfo = weekTitles[i];
                break;
            }
        }

        // Month and day are zero-padded to two digits, so month 3 and day 7 append "0307" to the
        // year in selectDay.
        String month = calendar.getMonth() < 10 ? "0" + calendar.getMonth() : String.valueOf(calendar.getMonth());
        String day = calendar.getDay() < 10 ? "0" + calendar.getDay() : String.valueOf(calendar.getDay());

        String selectDay = calendar.getYear() + month + day;
        selectedDate[0] = calendar.getYear();
        // Integer.valueOf strips the padding again, turning "03" into 3.
        selectedDate[1] = Integer.valueOf(month);
        selectedDate[2] = Integer.valueOf(day);
        Log.d("mrs", "--------------selectDay-------" + selectDay);


        curYear = calendar.getYear();
        curMonth = calendar.getMonth();
        curDay = calendar.getDay();
        curWeek = calendar.getWeek();

        showDateTitle(calendar.getYear() + "年" + month + "月" + day + "日");
        // The label shows the year, three spaces and the padded month string as formatted by
        // LogUtil.formatMonth.
        yearMonthText.setText(curYear + "   " + LogUtil.formatMonth(month));
        // Reloads the shown target's stored row, so its figures are current.
        if(targetBean != null) {
            // greenDAO's load returns null when no row has this id. The field then becomes null,
            // nothing is redrawn, and later selections skip the reload.
            targetBean = DBRepository.getDaoSession().getTargetBeanDao().load(targetBean.getId());
            showTargetInfo(targetBean);
        }

    }

    private void showDateTitle(String title) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the view is gone, matching the register in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMonthPositionEvent (String event){
        // Events are plain strings. For any that contain "pos", everything after the first three
        // characters is parsed as the new page index, so "pos12" gives 12; a non-numeric tail
        // makes parseInt throw NumberFormatException.
        if(event.contains("pos")) {
            monthPosition = Integer.parseInt(event.substring(3));
        }
    }
}
