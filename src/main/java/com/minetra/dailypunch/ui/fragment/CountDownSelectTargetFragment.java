/*
 * Bottom-anchored dialog that lists every stored TargetBean in a four-column grid. Tapping one
 * posts that bean on the default EventBus and closes the dialog, while the cancel text closes it
 * without posting. Rows are read from the greenDAO session when the view is created, so the list
 * reflects the table at the moment the dialog opens.
 */
package com.minetra.dailypunch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import adapter.CountdownTargetSelectAdapter;
import database.DBRepository;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.bean.TargetBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CountDownSelectTargetFragment extends DialogFragment {

    /**
     * 当前Fragment根视图
     */
    private View rootView;
    private Window window;
    TextView tvCancel;
    RecyclerView rvTarget;
    CountdownTargetSelectAdapter adapter;
    List<TargetBean> targets = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragmen_countdown_select_target_layout, null);
        tvCancel = rootView.findViewById(R.id.tv_cancle);
        rvTarget = rootView.findViewById(com.sm.djs.R.id.rv_target);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        // Four columns per row: eight targets fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvTarget.setLayoutManager(layoutManager);
        // targets keeps its initial empty list when loadAll yields null or no rows, so the adapter
        // always gets a non-null list and the grid shows nothing.
        if (DBRepository.getDaoSession().getTargetBeanDao().loadAll() != null
                && DBRepository.getDaoSession().getTargetBeanDao().loadAll().size() > 0) {
            targets = DBRepository.getDaoSession().getTargetBeanDao().loadAll();
        }
        adapter = new CountdownTargetSelectAdapter(getActivity(), targets);
        rvTarget.setAdapter(adapter);
        adapter.setOnItemClickListener(new CountdownTargetSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the same list that was handed to the adapter, so the posted bean is
                // the one shown in the tapped cell.
                EventBus.getDefault().post(targets.get(pos));
                getDialog().cancel();
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, when the dialog window exists: the transparent background removes the
        // default frame, and bottom gravity with full display width pins the sheet to the bottom
        // edge.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }
}
