/*
 * Shows a catalog of preset targets in five category tabs and offers a custom entry that opens
 * AddTargetActivity. Each tab is a TargetSelectListFragment built from one hard-coded list.
 * onCreate wires the ViewPager and TabLayout in initViews and then fills the five lists in
 * addTargets; the pager adapter reads those lists when it builds each page. Tab backgrounds are
 * painted by hand: initTabs highlights tab 0 at start, and updateTabStyles moves the highlight on
 * each selection or reselection. The screen closes itself when a SaveTargetSuccess event arrives
 * over EventBus, which it listens for from onCreate until onDestroy.
 */
package com.minetra.dailypunch.ui.activity.target;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.bean.SaveTargetSuccess;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.ui.fragment.TargetSelectListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TargetSelectActivity extends AppCompatActivity{

    ViewPager viewPager;
    TabLayout tabLayout;
    RelativeLayout backLayout,customLayout;
    TextView titleText;
    ImageView backIcon;
    /**
     * Holds this activity; the custom-entry click listener and the tab inflater use it.
     */
    Context context;
    private TargetPagerAdapter pagerAdapter;
    /**
     * Tab labels in page order. Its length sets getCount, and each index matches one case in
     * getItem and one list below, so adding a category means changing all three together.
     */
    public String [] categoryNames={"运动","学习","健康","生活","工作"};
    /**
     * One list per tab, filled once by addTargets and handed to the pages by getItem.
     */
    List<TargetBean> sportTargets=new ArrayList<>();
    List<TargetBean> studyTargets=new ArrayList<>();
    List<TargetBean> healthTargets=new ArrayList<>();
    List<TargetBean> lifeTargets=new ArrayList<>();
    List<TargetBean> workTargets=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_select);
        context=this;
        //注册eventbus
        EventBus.getDefault().register(this);
        initViews();
        // getItem reads the five lists, so they need their entries before the pager builds its
        // pages.
        addTargets();
    }

    /**
     * Builds each preset from a display name and a mipmap icon id. The order of the add calls is
     * the order of each list passed to its page.
     */
    private void addTargets(){
        sportTargets.add(new TargetBean("跑步", R.mipmap.icon_cat_paobu));
        sportTargets.add(new TargetBean("深蹲", R.mipmap.icon_cat_shendun));
        sportTargets.add(new TargetBean("瑜伽",R.mipmap.icon_cat_yujia));
        sportTargets.add(new TargetBean("健身操", R.mipmap.icon_cat_jianshencao));
        sportTargets.add(new TargetBean("舞蹈",R.mipmap.icon_cat_wudao));
        sportTargets.add(new TargetBean("篮球", R.mipmap.icon_cat_lanqiu));
        sportTargets.add(new TargetBean("足球", R.mipmap.icon_cat_zuqiu));
        sportTargets.add(new TargetBean("羽毛球", R.mipmap.icon_cat_yumaoqiu));
        sportTargets.add(new TargetBean("乒乓球", R.mipmap.icon_cat_pinpangqiu));
        sportTargets.add(new TargetBean("单车", R.mipmap.icon_cat_danche));
        sportTargets.add(new TargetBean("滑板", R.mipmap.icon_cat_huaban));
        sportTargets.add(new TargetBean("轮滑", R.mipmap.icon_cat_lunhua));

        // These entries go to the page at index 1 of categoryNames.
        studyTargets.add(new TargetBean("阅读", R.mipmap.icon_cat_yuedu));
        studyTargets.add(new TargetBean("练字", R.mipmap.icon_cat_lianzi));
        studyTargets.add(new TargetBean("复习",R.mipmap.icon_cat_fuxi));
        studyTargets.add(new TargetBean("考试",R.mipmap.icon_cat_kaoshi));
        studyTargets.add(new TargetBean("口语",R.mipmap.icon_cat_kouyu));
        studyTargets.add(new TargetBean("听力",R.mipmap.icon_cat_tingli));
        studyTargets.add(new TargetBean("绘画",R.mipmap.icon_cat_huihua));
        studyTargets.add(new TargetBean("线上课堂",R.mipmap.icon_cat_xianshangketang));
        studyTargets.add(new TargetBean("拍照",R.mipmap.icon_cat_sheying));

        // These entries go to the page at index 2.
        healthTargets.add(new TargetBean("早睡",R.mipmap.icon_cat_zaoshui));
        healthTargets.add(new TargetBean("早起", R.mipmap.icon_cat_zaoqi));
        healthTargets.add(new TargetBean("喝水",R.mipmap.icon_cat_heshui));
        healthTargets.add(new TargetBean("吃早餐", R.mipmap.icon_cat_zaocan));
        healthTargets.add(new TargetBean("吃水果", R.mipmap.icon_cat_shuiguo));
        healthTargets.add(new TargetBean("无糖",R.mipmap.icon_cat_wutang));
        healthTargets.add(new TargetBean("护眼", R.mipmap.icon_cat_huyan));
        healthTargets.add(new TargetBean("戒烟", R.mipmap.icon_cat_jieyan));
        healthTargets.add(new TargetBean("戒酒", R.mipmap.icon_cat_jiejiu));
        healthTargets.add(new TargetBean("泡脚",R.mipmap.icon_cat_paojiao));

        // These entries go to the page at index 3.
        lifeTargets.add(new TargetBean("存钱", R.mipmap.icon_cat_cunqian));
        lifeTargets.add(new TargetBean("超市购物", R.mipmap.icon_cat_chaoshigouwu));
        lifeTargets.add(new TargetBean("手账",R.mipmap.icon_cat_shouzhang));
        lifeTargets.add(new TargetBean("日记",R.mipmap.icon_cat_riji));
        lifeTargets.add(new TargetBean("冥想",R.mipmap.icon_cat_mingxiang));
        lifeTargets.add(new TargetBean("换洗床单", R.mipmap.icon_cat_chuangdan));
        lifeTargets.add(new TargetBean("护肤", R.mipmap.icon_cat_hufu));
        lifeTargets.add(new TargetBean("收纳", R.mipmap.icon_cat_shouna));
        lifeTargets.add(new TargetBean("吃饭",R.mipmap.icon_cat_shouna));
        lifeTargets.add(new TargetBean("电影", R.mipmap.icon_cat_dianying));
        lifeTargets.add(new TargetBean("情绪管理", R.mipmap.icon_cat_qingxuguanli));

        // These entries go to the page at index 4, the last tab.
        workTargets.add(new TargetBean("日报",R.mipmap.icon_cat_ribao));
        workTargets.add(new TargetBean("周报",R.mipmap.icon_cat_zhoubao));
        workTargets.add(new TargetBean("晨会",R.mipmap.icon_cat_chenhui));
        workTargets.add(new TargetBean("周会",R.mipmap.icon_cat_zhouhui));
        workTargets.add(new TargetBean("工作报告",R.mipmap.icon_cat_gongzuobaogao));
        workTargets.add(new TargetBean("报销",R.mipmap.icon_cat_baoxiao));
        workTargets.add(new TargetBean("审批",R.mipmap.icon_cat_shengpi));
        workTargets.add(new TargetBean("季度报告",R.mipmap.icon_cat_jidubaobiao));
        workTargets.add(new TargetBean("月度报告",R.mipmap.icon_cat_yuedubaobiao));
        workTargets.add(new TargetBean("接待", R.mipmap.icon_cat_jiedai));
        workTargets.add(new TargetBean("KPI考核",R.mipmap.icon_cat_kpikaohe));

    }

    private void initViews(){
        // The title view comes from com.sm.djs.R and gets this screen's fixed title.
        titleText= (TextView)findViewById(com.sm.djs.R.id.tv_top_center);
        titleText.setText("新建目标");
        backIcon=(ImageView)findViewById(R.id.iv_left);
        // View.setBackground exists only from API 16 (JELLY_BEAN), hence this guard and the
        // identical ones below; older devices keep the background set in the layout.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            backIcon.setBackground(getResources().getDrawable(R.mipmap.ic_back_white));
        }
        backLayout=(RelativeLayout)findViewById(com.sm.djs.R.id.rl_top_left);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customLayout=(RelativeLayout)findViewById(R.id.rl_custom);
        customLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddTargetActivity in "custom" mode with a default icon id under
                // "target_icon" and no preset bean.
                Intent intent=new Intent(context,AddTargetActivity.class);
                intent.putExtra("target_name","custom");
                intent.putExtra("target_icon",R.mipmap.icon_cat_qingxuguanli);
                startActivity(intent);
            }
        });
        viewPager= (ViewPager) findViewById(R.id.viewpager);
        tabLayout= (TabLayout) findViewById(R.id.tabs);

        // setupWithViewPager creates one tab per adapter page, so initTabs must run after it to
        // find the five tabs it decorates.
        pagerAdapter = new TargetPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        initTabs();
        // Selecting or reselecting a tab repaints all tabs. Unselect needs no work because
        // updateTabStyles also resets every tab other than the chosen one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyles(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                updateTabStyles(tab);
            }
        });
    }

    /**
     * 初始化tabLayout上面的Tab文字和背景
     */
    private void initTabs() {
        // Tab i takes the label categoryNames[i], so the tab count must not exceed that array's
        // length. Tab 0 starts highlighted to match the pager's first page.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.tab_item_select_target, null);
            ((TextView)view.findViewById(R.id.tv)).setText(categoryNames[i]);
            // The custom view replaces the tab's default title view, which is why backgrounds are
            // set on its rl_root child.
            tabLayout.getTabAt(i).setCustomView(view);
            if (i ==0) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getTabAt(i).getCustomView().findViewById(R.id.rl_root).setBackground(getResources().getDrawable(R.drawable.rect_bg_time_button_yellow));
                }
            } else {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getTabAt(i).getCustomView().findViewById(R.id.rl_root).setBackground(getResources().getDrawable(R.drawable.rect_bg_tab_select_target_normal));
                }
            }
        }
    }

    /**
     * 重置Tab样式
     *
     * @param tab
     */
    private void updateTabStyles(TabLayout.Tab tab) {
        // Only the tab at tab.getPosition() gets the highlight drawable; every other tab gets the
        // normal one. For example, selecting tab 2 highlights index 2 and paints 0, 1, 3 and 4
        // normal.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == tab.getPosition()) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getTabAt(i).getCustomView().findViewById(R.id.rl_root).setBackground(getResources().getDrawable(R.drawable.rect_bg_time_button_yellow));
                }
            } else {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                    tabLayout.getTabAt(i).getCustomView().findViewById(R.id.rl_root).setBackground(getResources().getDrawable(R.drawable.rect_bg_tab_select_target_normal));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveTargetSuccess(SaveTargetSuccess event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no event reaches this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds the five category pages. FragmentPagerAdapter keeps the fragments it creates in the
     * FragmentManager and calls getItem only for a page whose fragment does not exist yet.
     */
    class TargetPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragment built by the latest getItem call; each call overwrites it.
         */
        Fragment currentFragment;

        public TargetPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // Each case builds a new page whose arguments hold the category name under
            // "target_category" and that category's list under a key equal to the name itself. A
            // page can therefore find its list by reading the name first. For example, position 1
            // stores categoryNames[1] as the value of "target_category" and as the key for
            // studyTargets.
            switch (position){
                case 0:
                    currentFragment=new TargetSelectListFragment();
                    Bundle bundle0 = new Bundle();
                    bundle0.putString("target_category", categoryNames[position]);
                    // The fields are assigned ArrayList instances, which implement Serializable,
                    // so this cast and the ones below succeed.
                    bundle0.putSerializable(categoryNames[position], (Serializable) sportTargets);
                    currentFragment.setArguments(bundle0);
                    break;
                case 1:
                    currentFragment=new TargetSelectListFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("target_category", categoryNames[position]);
                    bundle1.putSerializable(categoryNames[position], (Serializable) studyTargets);
                    currentFragment.setArguments(bundle1);
                    break;
                case 2:
                    currentFragment=new TargetSelectListFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("target_category", categoryNames[position]);
                    bundle2.putSerializable(categoryNames[position], (Serializable) healthTargets);
                    currentFragment.setArguments(bundle2);
                    break;
                case 3:
                    currentFragment=new TargetSelectListFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("target_category", categoryNames[position]);
                    bundle3.putSerializable(categoryNames[position], (Serializable) lifeTargets);
                    currentFragment.setArguments(bundle3);
                    break;
                case 4:
                    currentFragment=new TargetSelectListFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("target_category", categoryNames[position]);
                    bundle4.putSerializable(categoryNames[position], (Serializable) workTargets);
                    currentFragment.setArguments(bundle4);
                    break;

            }
            return currentFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; with getCount equal to the array
            // length, positions 0 to 4 map to themselves.
            return categoryNames[position % categoryNames.length];
        }

        @Override
        public int getCount() {
            // One page per category name, so the page count follows categoryNames.
            return categoryNames.length;
        }
    }

}
