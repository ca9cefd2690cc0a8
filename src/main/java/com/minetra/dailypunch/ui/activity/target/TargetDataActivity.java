/*
 * Target data screen: it sets the title, makes the back button close the screen, and places a
 * TargetListFragment in its container. The fragment receives "target_type" as the string "0" in
 * its arguments; what that value selects is decided by TargetListFragment.
 */
package com.minetra.dailypunch.ui.activity.target;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.ui.fragment.TargetListFragment;

/**
 * 目标数据: the saved targets, listed by TargetListFragment.
 */
public class TargetDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_data);
        ((TextView) findViewById(R.id.tv_top_center)).setText("目标数据");
        findViewById(R.id.rl_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TargetListFragment fragment = new TargetListFragment();
        Bundle bundle = new Bundle();
        // The arguments are set before the fragment is added, so the value is already there when
        // the fragment reads it.
        bundle.putString("target_type", "0");
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_target_data, fragment).commit();
    }
}
