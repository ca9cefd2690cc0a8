/*
 * Lists every stored target with how many times it was punched this week against its weekly goal,
 * one text row per target in a plain ListView. All targets are loaded from the database once in
 * onCreate, so the rows show the data as it was when the screen opened and do not refresh while it
 * stays open.
 */
package com.minetra.dailypunch.ui.activity.person;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.utils.TargetQueryUtil;

import java.util.ArrayList;
import java.util.List;

import database.DBRepository;

/**
 * 本周数据: each target with this week's punches against its weekly amount.
 */
public class WeekDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_data);
        ((TextView) findViewById(R.id.tv_top_center)).setText("本周数据");
        findViewById(R.id.rl_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<String> rows = new ArrayList<>();
        for (TargetBean target : DBRepository.getDaoSession().getTargetBeanDao().loadAll()) {
            // A target with no punch dates counts as 0 rather than passing null to countInWeek.
            // Example: name 跑步, 3 punches this week and a weekly amount of 5 gives the row
            // "跑步：本周已打卡3/5天".
            int count = target.getPunchDates() == null ? 0 : TargetQueryUtil.countInWeek(target.getPunchDates());
            rows.add(target.getName() + "：本周已打卡" + count + "/" + target.getPunchWeekAmount() + "天");
        }
        ((ListView) findViewById(R.id.lv_week_data)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
