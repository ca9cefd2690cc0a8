/*
 * Bottom-anchored dialog offering update and delete for one list item, identified by the 'pos'
 * argument. A tap posts a plain string event on the default EventBus, built from the action name
 * and the position, then cancels the dialog. The update action is hidden unless 'processType' is
 * "0".
 */
package com.minetra.dailypunch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class BottomOptFragment extends DialogFragment {
    /**
     * 当前Fragment根视图
     */
    private View rootView;
    private Window window;
    int position;
    String processType;

    /*更新*/
    TextView tvUpdate;
    /*删除*/
    TextView tvDelete;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is dropped before the view is returned, because window features have to be
        // requested before the dialog sets its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.layout_pop_home_add, null);
        tvUpdate = rootView.findViewById(R.id.tv_update);
        tvDelete = rootView.findViewById(R.id.tv_delete);
        // getInt gives 0 when 'pos' is absent, so a caller that omits it targets position 0.
        position = getArguments().getInt("pos");
        processType = getArguments().getString("processType");
        if (!processType.equals("0")) {
            tvUpdate.setVisibility(View.GONE);
        }
       /*更新*/
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("erictest", "update+++++++++22222");
                // For pos 4 this posts the string "update4"; the delete button below would post
                // "delete4".
                EventBus.getDefault().post("update" + position);
                getDialog().cancel();
            }
        });
        /*删除*/
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("delete" + position);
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
        // Window layout is set in onStart, once the dialog's window exists: the transparent
        // background removes the default dialog frame, and full display width with bottom gravity
        // makes the sheet span the bottom edge.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);

    }
}
