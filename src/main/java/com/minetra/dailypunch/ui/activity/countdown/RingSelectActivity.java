/*
 * Shows a list of ringtones to choose from and previews the one tapped. onCreate sets up the views
 * and the click listener, then starts a CursorLoader over internal-storage audio sorted by display
 * name. When the load finishes, loadRings builds the list: a default entry, a "none" entry, then
 * each audio file whose display name has not been used yet, shown without its extension and with
 * its file path as the URL. A tap saves the URL and name to preferences, updates the shared
 * RingSelectItem singleton and plays or stops the preview. The back button stops playback, posts a
 * RingSelectItem carrying the saved URL on the default EventBus, and finishes.
 */
package com.minetra.dailypunch.ui.activity.countdown;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import adapter.RingSelectAdapter;

import com.minetra.dailypunch.R;
import com.minetra.dailypunch.bean.RingBean;
import com.minetra.dailypunch.bean.RingSelectItem;
import com.minetra.dailypunch.utils.SoundVibratePlayer;
import com.minetra.dailypunch.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RingSelectActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    /**
     * loadRings acts only on a loader with this id.
     */
    private static final int LOADER_ID = 1;
    private ListView ringListView;
    RingSelectAdapter ringAdapter;
    private int selectedPosition=0;
    private List<RingBean> ringBeans = new ArrayList<>();
    private final int ringLimit=18;
    /**
     * These two sentinel URLs mark the built-in entries, and the click handler's switch compares
     * against them.
     */
    public static final String defaultRingUrl = "default_ring_url";
    public static final String noRingUrl = "no_ring_url";
    public static final String weacPrefsExtra = "extra_weac_shared_preferences_file";
    public static int lastRingPosition;
    public static String lastRingName;
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are implemented with raw types, so the result is cast to Cursor here.
        loadRings(loader,(Cursor)data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_select);
        initViews();
        setListeners();
    }

    private void setListeners() {
        ringListView.setOnItemClickListener(itemClickListener);
        // initLoader reuses an existing loader with this id if one exists, for example after a
        // configuration change, and delivers its data again.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            RingBean ringBean = ringAdapter.getRing(position);

            // An entry with an empty name is treated as the default ring.
            String ringName = TextUtils.isEmpty(ringBean.getName()) ? getString(R.string.default_ring) : ringBean.getName();
            String ringUrl = ringBean.getUrl();

            Log.e("闹钟地址", "ringName="+ringName);
            Log.e("闹钟地址", "ringUrl="+ringUrl);
            // The adapter marks the selection by name, not by position.
            ringAdapter.setSelectedName(ringName);
            ringAdapter.notifyDataSetChanged();

            // The singleton keeps the latest choice so that onResume can reselect it.
            RingSelectItem.getInstance().setRingPager(0);
            RingSelectItem.getInstance().setUrl(ringUrl);
            RingSelectItem.getInstance().setName(ringName);

            //设置
            SpUtils.putString("SELECT_RING_URL",ringUrl);
            SpUtils.putString("SELECT_RING_NAME",ringName);

            // 默认:铃声放声音：
            switch (ringUrl) {
            case RingSelectActivity.defaultRingUrl:
                SoundVibratePlayer.getInstance(RingSelectActivity.this).playRaw(R.raw.ring_weac_alarm_clock_default, false, false);
                break;
            // 无：按停止处理
            case RingSelectActivity.noRingUrl:
                SoundVibratePlayer.getInstance(RingSelectActivity.this).stop();
                break;
            // 其他铃声按正常处理
            default:
                SoundVibratePlayer.getInstance(RingSelectActivity.this).playUrl(ringUrl, false, false);
                break;
        }

        }
    };
    protected void initViews() {
        ringListView=findViewById(R.id.lv_ring);
        RelativeLayout leftLayout=findViewById(com.sm.djs.R.id.rl_top_left);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundVibratePlayer.getInstance(RingSelectActivity.this).stop();
                // A fresh RingSelectItem is posted carrying only the URL saved in preferences, not
                // the singleton.
                RingSelectItem ringSelectItem = new RingSelectItem();
                ringSelectItem.setUrl(SpUtils.getString("SELECT_RING_URL"));
                EventBus.getDefault().post(ringSelectItem);
                finish();
            }
        });
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the internal-storage audio table is queried, returning name and file path, sorted
        // by display name.
        return new CursorLoader(this, MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DATA
                }, null, null, MediaStore.Audio.Media.DISPLAY_NAME);
    }
    public void loadRings(Loader<Cursor> cursorLoader, Cursor cursor) {
        int loaderId = cursorLoader.getId();
        if(loaderId == LOADER_ID) {
            // Seeding the set with the two built-in names means a media file that has the same
            // display name is skipped.
            final HashSet<String> taken = new HashSet<String>();
            // Clearing the list first keeps a repeated load from adding duplicate entries.
            ringBeans.clear();

            RingBean defaultRingBean = new RingBean();
            defaultRingBean.setName(getString(R.string.default_ring));
            defaultRingBean.setUrl(defaultRingUrl);
            ringBeans.add(defaultRingBean);
            taken.add(getString(R.string.default_ring));
            if(getString(R.string.default_ring).equals(null)){
                selectedPosition=0;
                RingSelectItem.getInstance().setRingPager(0);
            }

            RingBean noRingBean = new RingBean();
            noRingBean.setName(getString(R.string.no_ring));
            noRingBean.setUrl(noRingUrl);
            ringBeans.add(noRingBean);
            taken.add(getString(R.string.no_ring));
            if(getString(R.string.no_ring).equals(null)){
                selectedPosition=ringBeans.size()-1;
                RingSelectItem.getInstance().setRingPager(0);
            }

            if(cursor != null) {
                // On an empty cursor, isAfterLast reports true, so the loop body never runs.
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    String ringName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    // Only add and process media that has unique ringtone names
                    if(ringName != null && !taken.contains(ringName)) {
                        taken.add(ringName);
                        // Format name
                        ringName = stripExtension(ringName);
                        // Get ringtone url
                        String ringUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        RingBean ringBean = new RingBean();
                        ringBean.setName(ringName);
                        ringBean.setUrl(ringUrl);
                        Log.e("闹钟地址", "ringName="+ringName+"ringUrl="+ringUrl);
                        ringBeans.add(ringBean);
                        if(ringName.equals(null)){
                            selectedPosition=ringBeans.size()-1;
                            RingSelectItem.getInstance().setRingPager(0);
                        }

                    }
                    cursor.moveToNext();
                }
            }
            // Each load replaces the adapter with a new one built from the rebuilt list.
            ringAdapter = new RingSelectAdapter(this, ringBeans, null);
            ringListView.setAdapter(ringAdapter);
            // The saved name is restored as the selection if there is one; otherwise the default
            // ring is marked.
            if(!TextUtils.isEmpty(SpUtils.getString("SELECT_RING_NAME"))){
                ringAdapter.setSelectedName(SpUtils.getString("SELECT_RING_NAME"));
                ringAdapter.notifyDataSetChanged();
            }else{
                ringAdapter.setSelectedName(getString(R.string.default_ring));
                ringAdapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * Cuts the name at the last dot: "ring.tone.mp3" becomes "ring.tone", a name with no dot is
     * returned unchanged, and ".mp3" becomes "". Null or empty input is returned as is.
     */
    public static String stripExtension(String name) {
        if(name != null && name.length() > 0) {
            int extDot = name.lastIndexOf('.');
            if(extDot > -1 && extDot < name.length()) {
                return name.substring(0, extDot);
            }
        }
        return name;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs only after loadRings has created the adapter, and it reapplies the singleton's
        // latest choice.
        if(ringAdapter!=null&&!TextUtils.isEmpty(RingSelectItem.getInstance().getName())){
            ringAdapter.setSelectedName(RingSelectItem.getInstance().getName());
            ringAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any preview that is still playing when the screen is destroyed.
        SoundVibratePlayer.getInstance(this).stop();
    }
}
