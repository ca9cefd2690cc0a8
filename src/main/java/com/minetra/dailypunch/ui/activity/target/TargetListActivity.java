/*
 * Lists the user's saved targets from the greenDAO TargetBean table in two tabs and lets the user
 * open, edit or delete each one. One tab shows rows whose processType is "0"; the other shows
 * every other processType. loadTargets rebuilds the list and attaches a fresh TargetListAdapter
 * whenever the tab changes or the screen resumes, and the visibility of the two tab icons is the
 * only record of which tab is active. A row can be deleted through the adapter's swipe callback,
 * the popup from showPopupMenu, or a "delete" string delivered through EventBus to update, which
 * also turns "update" strings into an edit. EventBus delivery lasts from onCreate to onDestroy.
 */
package com.minetra.dailypunch.ui.activity.target;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import database.DBRepository;

import adapter.TargetListAdapter;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.greendao.gen.TargetBeanDao;
import com.minetra.dailypunch.ui.fragment.BottomOptFragment;
import com.minetra.dailypunch.ui.view.PunchDialog;
import com.minetra.dailypunch.utils.CalendarUtil;
import com.minetra.dailypunch.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TargetListActivity extends AppCompatActivity {
    private RelativeLayout topLeftLayout, noDataLayout;
    private RelativeLayout processLayout, finishLayout;
    private TextView processText, finishText;
    private View processIcon, finishIcon;
    private RecyclerView targetRecyclerView;
    private TargetListAdapter adapter;
    /**
     * Holds the rows shown for the current tab. loadTargets replaces it with each query result,
     * and every listener reads this field when it fires, so a click position indexes the latest
     * query result.
     */
    private List<TargetBean> targets;
    private PunchDialog customDialog;

    /**
     * Starts the list empty so the first loadTargets has a list to clear before it queries.
     */
    public TargetListActivity() {
        targets = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_list);
        //注册eventbus
        EventBus.getDefault().register(this);
        // Must run before onResume, because loadTargets uses noDataLayout, targetRecyclerView and
        // finishIcon, which are looked up here.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so edits and deletes made on other screens show up.
        // The tab whose icon is shown is reloaded.
        loadTargets(finishIcon.getVisibility() == View.VISIBLE ? "1" : "0");
    }

    /**
     * Queries the rows for one tab and rebuilds the adapter. "0" selects rows whose processType
     * equals "0". Any other argument selects rows whose processType is anything but "0", so a row
     * with processType "2" appears under the "1" tab. Each call builds a new adapter and attaches
     * new listeners to it.
     */
    private void loadTargets(String processType) {
            if (targets != null) {
                // Empties the previous result; the query below then assigns a new list to the
                // field.
                targets.clear();
            }
            // loadAll reads every row only to test it for null; the filtered query inside supplies
            // the list actually shown.
            if (DBRepository.getDaoSession().getTargetBeanDao().loadAll() != null) {
                if (processType.equals("0")) {
                    targets = DBRepository.getDaoSession().getTargetBeanDao().queryBuilder().where(TargetBeanDao.Properties.processType.eq(processType)).list();
                } else {
                    targets = DBRepository.getDaoSession().getTargetBeanDao().queryBuilder().where(TargetBeanDao.Properties.processType.notEq("0")).list();
                }

                if (targets != null && targets.size() > 0) {
                    Log.i("devtest", targets.get(0).toString());
                }
            }

            // A null or empty result shows the no-data panel in place of the list; tapping that
            // panel opens TargetSelectActivity.
            if(targets!=null&&targets.size()>0){
                noDataLayout.setVisibility(View.GONE);
                targetRecyclerView.setVisibility(View.VISIBLE);
            }else{
                noDataLayout.setVisibility(View.VISIBLE);
                targetRecyclerView.setVisibility(View.GONE);
            }

            adapter = new TargetListAdapter(this, targets);
            targetRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new TargetListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    Intent intent = new Intent(TargetListActivity.this, CalendarActivity.class);
                    // The receiving screen reads it back under "targetBean".
                    intent.putExtra("targetBean", targets.get(pos));
                    startActivity(intent);
                }
            });
            adapter.setOnItemLongClickListener(new TargetListAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int pos) {
                    // A long press opens the bottom option sheet and passes the row position and
                    // that row's processType in its arguments.
                    BottomOptFragment bottomOptFragment = new BottomOptFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", pos);
                    bundle.putString("processType", targets.get(pos).getProcessType());
                    bottomOptFragment.setArguments(bundle);
                    bottomOptFragment.show(getSupportFragmentManager(), "DF");
                }
            });
            adapter.setOnSwipeListener(new TargetListAdapter.SwipeListener() {
                @Override
                public void onUpdate(int pos) {
                    // Edit opens AddTargetActivity in its "custom" mode with the selected row
                    // under "targetBean".
                    Intent intent = new Intent(TargetListActivity.this, AddTargetActivity.class);
                    intent.putExtra("target_name", "custom");
                    intent.putExtra("targetBean", targets.get(pos));
                    startActivity(intent);
                }

                @Override
                public void onDelete(int pos) {
                    // The name is read before removal, since after removal the same position
                    // points at another row or past the end. The name then drives the deletion of
                    // calendar events with that title.
                    String targetName = targets.size() > pos ? targets.get(pos).getName() : null;
                if (targets != null && targets.size() > 0) {
                    // For a position past the end, the database and the list are left untouched;
                    // targetName is then null, so no calendar events are deleted either.
                    if (targets.size() > pos) {
                        // The database row goes first, then the list entry at the same index, then
                        // the redraw.
                        DBRepository.getDaoSession().getTargetBeanDao().delete(targets.get(pos));
                        targets.remove(pos);
                        adapter.notifyDataSetChanged();
                    }
                    if(!TextUtils.isEmpty(targetName)){
                        CalendarUtil.deleteEventsByTitle(TargetListActivity.this,targetName);
                    }
                }
                }
            });

    }

    private void initViews() {
        // The back control and the RecyclerView are looked up through com.sm.djs.R; the other
        // views come from the app's own R.
        topLeftLayout = (RelativeLayout) findViewById(com.sm.djs.R.id.rl_top_left);
        topLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Uses the same right_in/left_out transition as onBackPressed.
                overridePendingTransition(R.anim.right_in,
                        R.anim.left_out);
            }
        });

        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TargetListActivity.this, TargetSelectActivity.class);
                startActivity(intent);
            }
        });

        targetRecyclerView = (RecyclerView) findViewById(com.sm.djs.R.id.rv_target);

        processLayout = (RelativeLayout) findViewById(R.id.rl_process);
        finishLayout = (RelativeLayout) findViewById(R.id.rl_finish);

        processText = (TextView) findViewById(R.id.tv_process);
        finishText = (TextView) findViewById(R.id.tv_finish);

        processIcon = findViewById(R.id.iv_process);
        finishIcon = findViewById(R.id.iv_finish);

        // Each tab click sets the icon pair before reloading; onResume later reads finishIcon's
        // visibility to restore the same tab.
        processLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishIcon.setVisibility(View.INVISIBLE);
                processIcon.setVisibility(View.VISIBLE);
                loadTargets("0");
            }
        });

        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishIcon.setVisibility(View.VISIBLE);
                processIcon.setVisibility(View.INVISIBLE);
                loadTargets("1");
            }
        });

        //需要通过线性布局的方式去设置List的方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        targetRecyclerView.setLayoutManager(linearLayoutManager);

        //如果我们要定义RecyclerView里面的Item之间的样式的话，这个时候就要使用mRecyclerView的addItemDecoration方法
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        targetRecyclerView.addItemDecoration(itemDecoration);

    }

    /**
     * 弹出popupWindow
     *
     * @param activity
     * @param view
     */
    public final void showPopupMenu(Activity activity, View view, final int position) {
        // 一个自定义的布局，作为显示的内容
        View contentView = activity.getLayoutInflater().inflate(
                R.layout.layout_pop_home_add, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Makes the popup take focus and react to touches outside its bounds.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        int[] location = new int[2];
        // 获取按钮在屏幕的X、Y坐标

        view.getLocationOnScreen(location);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // 设置在这个位置显示popupWindow
        popupWindow.showAsDropDown(view,
                800, -30);
        TextView updateText = (TextView) popupWindow.getContentView().findViewById(R.id.tv_update);
        TextView deleteText = (TextView) popupWindow.getContentView().findViewById(R.id.tv_delete);

        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Does the same as the swipe edit: AddTargetActivity in "custom" mode with the row
                // at the captured position.
                Intent intent = new Intent(TargetListActivity.this, AddTargetActivity.class);
                intent.putExtra("target_name", "custom");
                intent.putExtra("targetBean", targets.get(position));
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Removes only the database row and the list entry at the captured position; on
                // this path, calendar events with the target's name are left as they are.
                if (targets != null && targets.size() > 0) {
                    if (targets.size() > position) {
                        DBRepository.getDaoSession().getTargetBeanDao().delete(targets.get(position));
                        targets.remove(position);
                    }
                }
                // The list is redrawn and the popup closed even when the position was out of
                // range.
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses the same slide transition as the back control in initViews.
        overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
    }

    /**
     * Runs on the main thread, so it can change the list and the adapter directly. Events are
     * plain strings: a six-letter word followed by a decimal row position. For example, "delete3"
     * gives substring(6) = "3" and removes row 3 of the current tab. Any string containing
     * "delete" is taken as a delete; only strings without it are checked for "update".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(final String event) {
        if (event.contains("delete")) {
            final int pos = Integer.parseInt(event.substring(6));
            // Follows the same steps as the swipe onDelete: database row, list entry, redraw, then
            // calendar events titled with the removed name.
            if (targets != null && targets.size() > 0 && targets.size() > pos) {
                String targetName=targets.get(pos).getName();
                if (targets.size() > pos) {
                    DBRepository.getDaoSession().getTargetBeanDao().delete(targets.get(pos));
                    targets.remove(pos);
                    adapter.notifyDataSetChanged();
                }
                if(!TextUtils.isEmpty(targetName)){
                    CalendarUtil.deleteEventsByTitle(TargetListActivity.this,targetName);
                }
            }

        } else if (event.contains("update")) {
            LogUtil.log("devtest", "update+++++++++");
            // For "update5", substring(6) is "5", and row 5 is sent to AddTargetActivity in
            // "custom" mode, as in the swipe edit.
            final int pos = Integer.parseInt(event.substring(6));
            Intent intent = new Intent(TargetListActivity.this, AddTargetActivity.class);
            intent.putExtra("target_name", "custom");
            intent.putExtra("targetBean", targets.get(pos));
            startActivity(intent);
        }
    }
}
