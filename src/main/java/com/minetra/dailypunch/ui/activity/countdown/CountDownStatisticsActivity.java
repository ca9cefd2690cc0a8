/*
 * Shows summary statistics for countdown records stored in the local database, plus a pie chart of
 * minutes per record name over a chosen period. onCreate wires up the views and three period tabs,
 * then calls loadStatistics. loadStatistics loads every record with a non-empty createTime, fills
 * in total minutes, daily average, record count and today's figures, and draws the 7-day chart.
 * Each tab switches its indicator and calls drawChart with a period of 1, 7 or 30 days. drawChart
 * sums minutes per distinct name within the period and passes the non-empty groups to
 * setupPieData, which builds the chart data and formats values with a minutes suffix.
 */
package com.minetra.dailypunch.ui.activity.countdown;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.minetra.dailypunch.R;
import com.minetra.dailypunch.bean.CountDownBean;
import com.minetra.dailypunch.greendao.gen.CountDownBeanDao;
import com.minetra.dailypunch.utils.DateHelper;
import com.minetra.dailypunch.utils.DateUtil;
import com.minetra.dailypunch.utils.LogUtil;

import database.DBRepository;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class CountDownStatisticsActivity extends AppCompatActivity {

    private RelativeLayout backLayout;
    private PieChart pieChart;
    private TextView totalDurationView;
    private TextView avgDurationView;
    private TextView totalTimeView;
    private TextView durationTodayView;
    private TextView countTodayView;
    private LinearLayout yesterdayLayout; //昨日
    private LinearLayout last7DaysLayout; //近7 天
    private LinearLayout last30DaysLayout;//近30 天
    private View yesterdayIndicator; //指示器-昨日
    private View last7DaysIndicator;//指示器-近7 天
    private View last30DaysIndicator;//指示器-近30 天
    /**
     * Set by loadStatistics and reused by the tab listeners as the source of record names.
     */
    private List<CountDownBean> beans;
    /**
     * Sum of all record durations. It is reset at the start of each load and shown as the chart's
     * center text.
     */
    int totalMinutes=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down_statistics);
        backLayout=findViewById(com.sm.djs.R.id.rl_top_left);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pieChart=findViewById(R.id.chart);
        totalDurationView=findViewById(R.id.tv_total_duration);
        avgDurationView=findViewById(R.id.tv_avarege_duration_of_day);
        totalTimeView=findViewById(R.id.tv_total_time);
        durationTodayView=findViewById(R.id.tv_duration_today);
        countTodayView=findViewById(R.id.tv_count_time_today);

        yesterdayLayout=findViewById(R.id.ll_yestoday);
        last7DaysLayout=findViewById(R.id.ll_yestoday_7);
        last30DaysLayout=findViewById(R.id.ll_yestoday_30);

        yesterdayIndicator=findViewById(R.id.v_yestoday);
        last7DaysIndicator=findViewById(R.id.v_yestoday_7);
        last30DaysIndicator=findViewById(R.id.v_yestoday_30);

        yesterdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesterdayIndicator.setVisibility(View.VISIBLE);
                last7DaysIndicator.setVisibility(View.INVISIBLE);
                last30DaysIndicator.setVisibility(View.INVISIBLE);
                // The start date is yesterday in yyyy-MM-dd. With period 1, drawChart matches only
                // records whose createTime contains that date.
                drawChart(pieChart,beans,totalMinutes+"分钟",false,DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), -1, Calendar.DAY_OF_YEAR, "yyyy-MM-dd"),1);
            }
        });

        last7DaysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesterdayIndicator.setVisibility(View.INVISIBLE);
                last7DaysIndicator.setVisibility(View.VISIBLE);
                last30DaysIndicator.setVisibility(View.INVISIBLE);
                // The start is today minus 7 days. drawChart keeps records from that date through
                // today, both ends included, which spans eight calendar days.
                drawChart(pieChart,beans,totalMinutes+"分钟",false,DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), -7, Calendar.DAY_OF_YEAR, "yyyy-MM-dd"),7);
            }
        });

        last30DaysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yesterdayIndicator.setVisibility(View.INVISIBLE);
                last7DaysIndicator.setVisibility(View.INVISIBLE);
                last30DaysIndicator.setVisibility(View.VISIBLE);
                drawChart(pieChart,beans,totalMinutes+"分钟",false,DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), -30, Calendar.DAY_OF_YEAR, "yyyy-MM-dd"),30);
            }
        });
        loadStatistics();
    }

    /**
     * 查询倒数日的统计情况
     */
    private void loadStatistics() {
        // Resetting here keeps a repeated load from adding to the old total.
        totalMinutes=0;
        // Sorting ascending by createTime puts the earliest record at index 0, which the average
        // calculation depends on.
        beans = DBRepository.getDaoSession().getCountDownBeanDao().queryBuilder().where(CountDownBeanDao.Properties.createTime.notEq("")).orderAsc(CountDownBeanDao.Properties.createTime).list();
        // With no records, the text views keep their layout defaults and no chart is drawn.
        if (beans!=null&&beans.size()>0){
            for (int i=0;i<beans.size();i++){
                totalMinutes+=beans.get(i).getDuration();
            }
            totalDurationView.setText(""+totalMinutes);//总时长  所有倒计时时间之和

            // Dropping the last six characters turns a value shaped like "yyyy-MM-dd HH:mm" into
            // its date part, which is then compared with today's date.
            int daysSinceFirst=DateHelper.daysBetween(beans.get(0).getCreateTime().substring(0,beans.get(0).getCreateTime().length()-6),DateUtil.formatCurrentTime("yyyy-MM-dd"));
            // Adding 1 counts the first day itself. If the first record is from today, the divisor
            // is 1; 95 minutes over a first record made yesterday gives 95 / 2 = 47 by integer
            // division.
            avgDurationView.setText(""+totalMinutes/(daysSinceFirst+1));//日均时长   所有时间除以从第一次开始到目前为止的天数
            totalTimeView.setText(""+beans.size());//打卡次数：行数

            // The LIKE pattern matches any createTime that contains today's date string.
            List<CountDownBean> beansForCurrentDate = DBRepository.getDaoSession().getCountDownBeanDao().queryBuilder().where(CountDownBeanDao.Properties.createTime.like("%" + DateUtil.formatCurrentTime("yyyy-MM-dd") + "%")).list();
            // If there are no records today, the two today views keep whatever they already show.
            if(beansForCurrentDate != null && beansForCurrentDate.size() > 0){
                int todayMinutes=0;
                for (int i=0;i<beansForCurrentDate.size();i++){
                    todayMinutes+=beansForCurrentDate.get(i).getDuration();
                }

                countTodayView.setText(""+beansForCurrentDate.size());//今日打开次数
                durationTodayView.setText(""+todayMinutes);//今日时长
            }
            pieChart.setVisibility(View.VISIBLE);
            // The initial chart uses the 7-day period.
            drawChart(pieChart,beans,totalMinutes+"分钟",false,DateHelper.shiftDate(DateUtil.formatCurrentTime("yyyy-MM-dd HH:mm"), -7, Calendar.DAY_OF_YEAR, "yyyy-MM-dd"),7);
        }
    }


    /**
     * init pie chart with Name
     * @param pieChart
     * @param beans
     */
    public void setupPieData(PieChart pieChart, List<CountDownBean> beans) {
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int size=beans.size();
        for (int i = 0; i < size; i++) {
            CountDownBean countDownBean=beans.get(i);
            // Labels and entries are added at the same index i, so each slice lines up with its
            // name.
            xValues.add(countDownBean.getName());

            float yValue = countDownBean.getDuration();

            // Each entry pairs a duration with the x-index of its label.
            yValues.add(new Entry(yValue, i));
            colors.add(Color.parseColor("#FF3B95DA"));
        }
        PieDataSet dataSet = new PieDataSet(yValues, "");

        dataSet.setSliceSpace(5f);
        dataSet.setSelectionShift(5f);

        // These are the colors the data set is given; the colors list built in the loop is not
        // passed on.
        dataSet.setColors(new int[]{
                R.color.red,
                R.color.black
        });

        // These settings shape the leader lines that connect each slice to its label, which is
        // drawn outside the slice.
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setValueLineColor(Color.YELLOW);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        // The label list and the data set are matched by index.
        PieData data = new PieData(xValues, dataSet);
        data.setValueFormatter(new MinuteValueFormatter("分钟"));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.DKGRAY);

        pieChart.setData(data);

        // Passing null clears any slice highlight left over from a previous drawing.
        pieChart.highlightValues(null);
        pieChart.setDescription(null);
        pieChart.invalidate();
    }


    public void drawChart(PieChart chart, List<CountDownBean> beans, String centerText, boolean isDrawLegend,String date,int duration){
        /**
         * 这里需要通过传入时间 来查询对应的数据
         */
        Long startDate = Long.valueOf(date.replaceAll("-", ""));
        Long endDate = Long.valueOf(DateUtil.formatCurrentTime("yyyy-MM-dd").replaceAll("-", ""));

        List<CountDownBean> countDownBeanList = new ArrayList<>();
        List<String> legendNames = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            legendNames.add(beans.get(i).getName());
        }

        //去重
        List<String> distinctNames = LogUtil.removeDuplicates(legendNames);

        for (int i = 0; i < distinctNames.size(); i++) {
            List<CountDownBean> countDownBeansTmp = null;
            // Callers in this class pass only 1, 7 or 30 as the period.
            if (duration==1){//查看昨天的,仅仅需要根据时间前缀like查询即可
                countDownBeansTmp = DBRepository.getDaoSession().getCountDownBeanDao().queryBuilder().where(CountDownBeanDao.Properties.createTime.like("%" + date + "%"),CountDownBeanDao.Properties.name.eq(distinctNames.get(i))).list();
            }else if(duration==7||duration==30){//查询7天或30日的数据
                // For 7 or 30 days, all of a name's records are fetched and then filtered in Java
                // by createDate, with both bounds inclusive.
                List<CountDownBean> countDownBeans = DBRepository.getDaoSession().getCountDownBeanDao().queryBuilder().where(CountDownBeanDao.Properties.createTime.notEq(""),CountDownBeanDao.Properties.name.eq(distinctNames.get(i))).list();
                countDownBeansTmp=new ArrayList<>();
                for (int j = 0; j <countDownBeans.size() ; j++) {
                    Log.i("samtest",startDate+"  "+Long.valueOf(countDownBeans.get(j).getCreateDate().replaceAll("-", ""))+endDate);
                    if (Long.valueOf(countDownBeans.get(j).getCreateDate().replaceAll("-", ""))>=startDate&&Long.valueOf(countDownBeans.get(j).getCreateDate().replaceAll("-", ""))<=endDate){
                        countDownBeansTmp.add(countDownBeans.get(j));
                    }
                }
            }

            // A new aggregate record per name carries the summed minutes and is used only for
            // charting.
            CountDownBean countDownBean = new CountDownBean();
            int tmpMinute = 0;
            String tmpColor = "";
            for (int k = 0; k < countDownBeansTmp.size(); k++) {
                tmpMinute += countDownBeansTmp.get(k).getDuration();
                // A color is set only when at least one record contributes; otherwise it stays
                // empty.
                tmpColor = "#FF3B95DA";
            }
            countDownBean.setColor(tmpColor);
            countDownBean.setDuration(tmpMinute);
            countDownBean.setName(distinctNames.get(i));
            //如果当前查询到值为空， 过滤掉
            if (countDownBeansTmp != null && countDownBeansTmp.size() > 0) {
                countDownBeanList.add(countDownBean);
            }
        }

        // When no name has data, the chart is hidden, but it is still configured and given empty
        // data below.
        if (countDownBeanList.size() <= 0) {
            pieChart.setVisibility(View.GONE);
        } else {
            pieChart.setVisibility(View.VISIBLE);
        }
        // The chart shows raw minute values instead of percentages, which matches the minutes
        // suffix added by the formatter.
        chart.setUsePercentValues(false);
        chart.setExtraOffsets(15.f, 10f, 15f, 10f);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setCenterText(centerText);    //饼状图的中间文字

        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setCenterTextSize(22f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(120f);
        chart.setTransparentCircleRadius(61f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        Legend l = chart.getLegend();

        // Every call in this class passes false, so the legend is disabled.
        if(isDrawLegend) {
            l.setEnabled(true);
            l.setHorizontalAlignment(
                    Legend.LegendHorizontalAlignment.CENTER);                 //水平对齐轴
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);                         //  垂直对齐轴
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);                               //不充满布局
            l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        } else {
            l.setEnabled(false);
        }
        //这里数据显示
        setupPieData(chart, countDownBeanList);

        // Slices grow along Y over 1500 ms.
        chart.animateY(1500, Easing.EasingOption.EaseInOutQuad); //设置饼状图圆形展开动画  以及  变换的样式
    }

    /**
     * 去重方法
     * @param list
     * @return
     */
    public static List<CountDownBean> removeDuplicates(List<CountDownBean> list) {

        // Which entries count as duplicates depends on CountDownBean's equals and hashCode. The
        // passed list is cleared and refilled in place, and its original order is not kept.
        HashSet<CountDownBean> set = new HashSet<CountDownBean>(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 此类用于格式化饼状图上显示的数据
     */
    class MinuteValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;

        public MinuteValueFormatter(String appendWord) {
            setSuffix(appendWord);
        }

        public void setSuffix(String suffix) {
            // The suffix is appended to the pattern as literal text, and the pattern groups by
            // thousands with no decimals. For example, 1234.6 is formatted as "1,235分钟".
            this.mFormat = new DecimalFormat("###,###,###,##0" + suffix);
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

}
