/*
 * Home screen with three pages, for yesterday, today and tomorrow. Each page is a
 * TargetGridListFragment that receives its tab title as the 'query_date' argument. The TabLayout
 * is bound to the ViewPager, and each tab then gets a custom view whose rl_root background marks
 * the selected tab. Today is selected on start, and a listener added afterwards repaints the
 * backgrounds on every later selection. The top bar opens the target list on the left and target
 * selection on the right, logging an analytics event for each.
 */
package com.minetra.dailypunch.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.ui.activity.target.TargetListActivity;
import com.minetra.dailypunch.ui.activity.target.TargetSelectActivity;
import com.umeng.analytics.MobclickAgent;

public class HomeFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    private DatePagerAdapter pagerAdapter;
    public String[] tabTitles = new String[]{"昨", "今", "明"};
    ImageView backIcon;
    ImageView listIcon;
    ImageView topRightIcon;
    RelativeLayout topLeftLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * The shared top bar layout shows the list icon and hides the back icon on this screen.
     */
    private void initViews(final View view) {
        backIcon = view.findViewById(R.id.iv_left);
        listIcon = view.findViewById(R.id.iv_left2);
        listIcon.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.GONE);
        topLeftLayout = view.findViewById(com.sm.djs.R.id.rl_top_left);
        topLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TargetListActivity.class);
                startActivity(intent);
                // The transition call comes after startActivity because it applies to the activity
                // change that was just requested.
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                MobclickAgent.onEvent(getActivity(), "UM_TARGET_LEFT_LIST");
            }
        });
        topRightIcon = view.findViewById(R.id.iv_top_right);
        topRightIcon.setVisibility(View.VISIBLE);
        topRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TargetSelectActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "UM_TARGET_ADD_CLICE");
            }
        });
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        pagerAdapter = new DatePagerAdapter(getChildFragmentManager());
        // setupWithViewPager creates one tab per adapter page, titled by getPageTitle, so it has
        // to run before initTabs, which walks those tabs.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // 初始化tabs
        initTabs();
        // 默认选中今天
        tabLayout.getTabAt(1).select();
        // The listener is added after today is selected, so that first selection never reaches
        // highlightTab; initTabs paints the initial state instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                highlightTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselection also repaints. onTabUnselected needs nothing, because highlightTab
            // already clears every other tab.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                highlightTab(tab);
            }
        });


    }

    /**
     * 初始化tabs
     */
    private void initTabs() {
        // Index 1, today, gets the checked drawable and the other tabs a null background, matching
        // the tab selected right after this call.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_select_target, null);
            TextView tvDate = v.findViewById(R.id.tv);
            tvDate.setText(tabTitles[i]);
            tabLayout.getTabAt(i).setCustomView(v);
            //第一次进入的时候，昨日和明日设置背景
            if (i != 1) {
                // setBackground exists from API 16 onward, so on older devices the tab backgrounds
                // stay as inflated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getTabAt(i).getCustomView().findViewById(R.id.rl_root).setBackground(null);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getTabAt(i).getCustomView().findViewById(R.id.rl_root).setBackground(getResources().getDrawable(R.drawable.rect_bg_date_checked));
                }
            }
        }
    }

    /**
     * 高亮Tab
     * 设置昨日、明日背景
     */
    private void highlightTab(TabLayout.Tab tab) {
        // The tab at the selected position gets the checked drawable and every other tab loses its
        // background, so exactly one tab is highlighted on API 16 and above.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == tab.getPosition()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getTabAt(i).getCustomView().findViewById(R.id.rl_root).setBackground(getResources().getDrawable(R.drawable.rect_bg_date_checked));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getTabAt(i).getCustomView().findViewById(R.id.rl_root).setBackground(null);
                }
            }
        }
    }

    /**
     * Pages use the child fragment manager because they live inside this fragment.
     * FragmentPagerAdapter calls getItem only when that manager does not already hold the page's
     * fragment.
     */
    class DatePagerAdapter extends FragmentPagerAdapter {

        public DatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createPageFragment(tabTitles[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount is the array length, so position is always below it and the modulo leaves
            // it unchanged.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    /**
     * The tab title itself, such as "今" for position 1, is passed as 'query_date'; no calendar
     * date is computed here.
     */
    private Fragment createPageFragment(String date) {
        Fragment fragment = new TargetGridListFragment();
        Bundle args = new Bundle();
        args.putString("query_date", date);
        fragment.setArguments(args);
        return fragment;
    }
}
