/*
 * Hosts three pages in one container and shows one at a time, switched by the three bottom tabs.
 * onCreate adds every page in a single transaction and links each tab to its index; checkPage then
 * shows the chosen page and hides the others. Pages are hidden rather than replaced, so each keeps
 * its state while it is not shown. The pages and tabs arrays must keep the same length and order,
 * because index i ties tab i to page i.
 */
package com.minetra.dailypunch.ui.activity.target;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.ui.fragment.CountDownFragment;
import com.minetra.dailypunch.ui.fragment.HomeFragment;
import com.minetra.dailypunch.ui.fragment.PersonFragment;

/**
 * Main screen: home, countdown and person pages, switched by the bottom bar.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Index i is the page of bottom tab i.
     */
    private Fragment[] pages = {new HomeFragment(), new CountDownFragment(), new PersonFragment()};
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order here must match pages: home, countdown, person.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_countdown), (TextView) findViewById(R.id.tv_tab_person)};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            ft.add(R.id.fl_main_content, pages[i]);
            // A final copy of i for the listener to capture, so each tab keeps its own index after
            // the loop moves on.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPage(position);
                }
            });
        }
        ft.commit();
        // Added fragments are visible by default, so without this call all three pages would sit
        // stacked in the container.
        checkPage(0);
    }

    /**
     * 显示第position页
     */
    private void checkPage(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == position) {
                ft.show(pages[i]);
                // The selected tab gets the accent color and every other tab gets gray, so exactly
                // one tab is highlighted after each call.
                tabs[i].setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                ft.hide(pages[i]);
                tabs[i].setTextColor(getResources().getColor(R.color.color_gray_2));
            }
        }
        ft.commit();
    }
}
