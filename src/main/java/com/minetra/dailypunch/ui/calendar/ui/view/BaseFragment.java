/*
 * Base for pager fragments that load lazily: each setUserVisibleHint call stores the flag in
 * userVisible, then runs onVisible, which calls lazyLoad, or onInvisible, an empty hook. lazyLoad
 * runs on every show, not just once.
 */
package com.minetra.dailypunch.ui.calendar.ui.view;

import android.support.v4.app.Fragment;

/**
 * 公共fragment
 */

public abstract class BaseFragment extends Fragment {
    protected boolean dataLoaded;
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    /**
     * 界面可见时执行
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 懒加载
     */
    public abstract void lazyLoad();

    // 不可见
    protected void onInvisible() {
    }

}
