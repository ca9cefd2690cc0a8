/*
 * Shows the about screen: a back button that closes it, the app name, and the version name after
 * the prefix "版本 ".
 */
package com.minetra.dailypunch.ui.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.base.BaseActivity;
import com.minetra.dailypunch.utils.DeviceInfoUtils;

/**
 * 关于：应用名和版本
 */
public final class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findCachedViewById call; otherwise the lookups return
        // null and setting the click listener throws.
        setContentView(R.layout.activity_about);
        findCachedViewById(R.id.rl_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this activity, which returns to whichever screen started it.
                finish();
            }
        });
        ((TextView) findCachedViewById(R.id.tv_about_name)).setText(DeviceInfoUtils.getAppName(this));
        ((TextView) findCachedViewById(R.id.tv_about_version)).setText("版本 " + DeviceInfoUtils.getVersionName(this));
    }
}
