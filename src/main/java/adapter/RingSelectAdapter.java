/*
 * Backs a ListView of ringtones and marks the one whose name equals selectedName. getView reuses
 * row views through a RingViewHolder stored as the view tag. While binding the matching row, it
 * also writes that ring's name and URL into the shared RingSelectItem singleton, so the singleton
 * follows whichever row is drawn as selected. Callers change the mark with setSelectedName, and
 * the list must then be redrawn.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.djs.R;
import com.minetra.dailypunch.bean.RingBean;
import com.minetra.dailypunch.bean.RingSelectItem;

import java.util.List;

/**
 * 响铃选择的ListView 适配器
 */
public class RingSelectAdapter extends BaseAdapter {

    //设置上下文对象
    private final Context context;
    //选择中的 名字
    private String selectedName;
    private List<RingBean> rings;
    public RingSelectAdapter(Context context, List<RingBean> ringsList, String selectedName) {
        //上下文对象
        this.context = context;
        this.selectedName=selectedName;
        this.rings=ringsList;
    }
    public void setSelectedName(String selectedName){
        this.selectedName=selectedName;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return rings == null ? 0 : rings.size();
    }

    @Override
    public Object getItem(int position) {
        return getRing(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    public RingBean getRing(int position) {
        return rings.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RingViewHolder holder;
        // A recycled view already carries its holder in its tag, so findViewById runs only when a
        // new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ring_select, parent, false);//加载布局
            holder = new RingViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.ring_list_display_name);
            holder.markView = (ImageView) convertView.findViewById(R.id.ring_list_select_mark);
            convertView.setTag(holder);
        } else {
            holder = (RingViewHolder) convertView.getTag();
        }

        RingBean ring = rings.get(position);
        if (ring==null||TextUtils.isEmpty(ring.getName())){
            return convertView;
        }
        Log.e("单个铃声",ring.toString());
        holder.nameView.setText(ring.getName());//名字

        //初始化选中的铃声
        if (!TextUtils.isEmpty(selectedName)&&selectedName.equals(ring.getName())) {
            // Reached only when selectedName is non-empty and equals the ring's name exactly. A
            // null ring URL is stored in the singleton as an empty string.
            holder.markView.setImageResource(R.mipmap.ic_ring_mark);
            RingSelectItem.getInstance().setName(selectedName);
            RingSelectItem.getInstance().setUrl(ring.getUrl()==null?"":ring.getUrl());
        } else {
            // Resource 0 clears the mark, because a recycled row may still show it from an earlier
            // bind.
            holder.markView.setImageResource(0);
        }

        return convertView;
    }

    private final class RingViewHolder {
        TextView nameView;
        ImageView markView;
    }
}
