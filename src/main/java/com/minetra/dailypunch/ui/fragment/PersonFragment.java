/*
 * Profile tab that shows the signed-in user's name and avatar and sends its menu rows to other
 * screens. Login state, name and avatar choice are read from SpUtils. Views are found through
 * findCachedView, which keeps findViewById results in viewCache until onDestroyView clears it.
 * Several taps also log a named analytics event through MobclickAgent.
 */
package com.minetra.dailypunch.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.base.BaseFragment;
import com.minetra.dailypunch.ui.activity.person.AboutActivity;
import com.minetra.dailypunch.ui.activity.person.FeedbackActivity;
import com.minetra.dailypunch.ui.activity.person.LoginActivity;
import com.minetra.dailypunch.ui.activity.person.PersonInfoActivity;
import com.minetra.dailypunch.ui.activity.person.WeekDataActivity;
import com.minetra.dailypunch.ui.activity.target.TargetDataActivity;
import com.minetra.dailypunch.utils.AppMarketHelper;
import com.minetra.dailypunch.utils.ImageUtils;
import com.minetra.dailypunch.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;

import navigation.ActivityLauncher;

import java.util.HashMap;

public final class PersonFragment extends BaseFragment {
    /**
     * Maps view id to view; created on the first lookup and emptied when the view hierarchy is
     * destroyed.
     */
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_person, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Listeners are set here because findCachedView needs getView, which is non-null only
        // after onCreateView has returned.
        setupClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once, so coming back from the login or info screen shows the
        // current name and avatar.
        refreshUserInfo();
    }

    private final void refreshUserInfo() {
        // When logged out, only the name text changes to the not-logged-in label; the avatar is
        // left as it was.
        if (!SpUtils.getBoolean("KEY_IS_LOGIN")) {
            ((TextView) findCachedView(R.id.tv_user_name)).setText("未登录");
        } else {
            ((TextView) findCachedView(R.id.tv_user_name)).setText(SpUtils.getString("KEY_USER_NAME"));
            // The stored header URL (the user's own photo) is loaded when it is non-null and
            // non-empty, and then stands instead of the bundled header_pos one below.
            if (SpUtils.getString("KEY_USER_HEADER") != null && !SpUtils.getString("KEY_USER_HEADER").equals("")) {
                // getActivity can be null once the fragment is detached, and the image load is
                // skipped in that case.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ImageUtils.instance.setCircleImage(activity, SpUtils.getString("KEY_USER_HEADER"), R.mipmap.icon_person, (ImageView) findCachedView(R.id.iv_header));
                }
                return;
            }
            // header_pos picks a bundled avatar, with 0 through 5 giving header1 through header6;
            // any other value leaves iv_header unchanged.
            int headerPos = SpUtils.getInt("header_pos");
            switch (headerPos) {
                case 0:
                    if (getActivity() != null) {
                        // Case 0 passes header1 for both image arguments; every other case passes
                        // its own header first and header1 second.
                        ImageUtils.instance.setCircleImage(getActivity(), R.mipmap.header1, R.mipmap.header1, (ImageView) findCachedView(R.id.iv_header));
                        return;
                    }
                    return;
                case 1:
                    if (getActivity() != null) {
                        ImageUtils.instance.setCircleImage(getActivity(), R.mipmap.header2, R.mipmap.header1, (ImageView) findCachedView(R.id.iv_header));
                        return;
                    }
                    return;
                default:
                    // Values other than 0 and 1 fall into this second switch; for example,
                    // header_pos 3 matches case 3 and loads header4.
                    switch (headerPos) {
                        case 2:
                            if (getActivity() != null) {
                                ImageUtils.instance.setCircleImage(getActivity(), R.mipmap.header3, R.mipmap.header1, (ImageView) findCachedView(R.id.iv_header));
                                return;
                            }
                            return;
                        case 3:
                            if (getActivity() != null) {
                                ImageUtils.instance.setCircleImage(getActivity(), R.mipmap.header4, R.mipmap.header1, (ImageView) findCachedView(R.id.iv_header));
                                return;
                            }
                            return;
                        case 4:
                            if (getActivity() != null) {
                                ImageUtils.instance.setCircleImage(getActivity(), R.mipmap.header5, R.mipmap.header1, (ImageView) findCachedView(R.id.iv_header));
                                return;
                            }
                            return;
                        case 5:
                            if (getActivity() != null) {
                                ImageUtils.instance.setCircleImage(getActivity(), R.mipmap.header6, R.mipmap.header1, (ImageView) findCachedView(R.id.iv_header));
                                return;
                            }
                            return;
                        default:
                            return;
                    }
            }
        }
    }

    /**
     * Wires each menu row once per view creation. The header and the person-info row both open the
     * login screen when logged out and the info screen when logged in, but only the info row logs
     * an event.
     */
    private final void setupClickListeners() {
        ((RelativeLayout) findCachedView(R.id.rl_header)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!SpUtils.getBoolean("KEY_IS_LOGIN")) {
                    ActivityLauncher.start(getActivity(), LoginActivity.class, new Pair[0]);
                } else {
                    ActivityLauncher.start(getActivity(), PersonInfoActivity.class, new Pair[0]);
                }
            }
        });
        ((LinearLayout) findCachedView(R.id.ll_person_info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (SpUtils.getBoolean("KEY_IS_LOGIN")) {
                    ActivityLauncher.start(getActivity(), PersonInfoActivity.class, new Pair[0]);
                } else {
                    ActivityLauncher.start(getActivity(), LoginActivity.class, new Pair[0]);
                }
                // The event is logged on both branches, after the launch call.
                MobclickAgent.onEvent(getActivity(), "person_info");
            }
        });
        ((LinearLayout) findCachedView(R.id.ll_person_feedback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityLauncher.start(getActivity(), FeedbackActivity.class, new Pair[0]);
            }
        });
        ((LinearLayout) findCachedView(R.id.ll_person_week_data)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityLauncher.start(getActivity(), WeekDataActivity.class, new Pair[0]);
                MobclickAgent.onEvent(getActivity(), "peron_share");
            }
        });
        ((LinearLayout) findCachedView(R.id.ll_person_target_data)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityLauncher.start(getActivity(), TargetDataActivity.class, new Pair[0]);
                MobclickAgent.onEvent(getActivity(), "person_setting");
            }
        });
        ((LinearLayout) findCachedView(R.id.ll_person_about)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ActivityLauncher.start(getActivity(), AboutActivity.class, new Pair[0]);
                MobclickAgent.onEvent(getActivity(), "person_about");
            }
        });
        ((LinearLayout) findCachedView(R.id.ll_person_rating)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppMarketHelper.openAppStore(getActivity());
                MobclickAgent.onEvent(getActivity(), "person_rating");
            }
        });
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            // The map is created lazily, so a fragment that never looks up a view allocates none.
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            // A null result from findViewById is stored too, but the null check above treats it as
            // a miss, so that id is looked up again on the next call.
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Empties the map but keeps it, so the next lookup refills it from the current view.
     */
    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
