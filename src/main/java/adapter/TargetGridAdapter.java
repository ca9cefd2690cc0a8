/*
 * Shows targets as grid cells whose look depends on whether the target was punched on a given day.
 * On each bind, the day string from the constructor is converted with TargetQueryUtil.getDateByDay
 * and looked up in the target's punch dates. A punched cell gets a yellow background, white text,
 * a weekly progress line and a done overlay in place of the icon. Any other cell gets a white
 * background, black text, the punch time window and the icon. Taps are passed on by position
 * through OnItemClickListener.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.djs.R;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.utils.LogUtil;
import com.minetra.dailypunch.utils.TargetQueryUtil;

import java.util.List;

public class TargetGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TargetBean> targets;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Raw day value given by the caller; only its converted form from TargetQueryUtil.getDateByDay
     * is compared with punch dates.
     */
    private String date;
    public TargetGridAdapter(Context context, List<TargetBean> targets, String date){
        this.targets=targets;
        this.context=context;
        this.date=date;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_target_grid_list, null, false);
        return new TargetGridViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        //已打卡的样式
        if (targets.get(position).getPunchDates()!=null&&targets.get(position).getPunchDates().size()>0){
            // Reached only when the punch date list is non-null and non-empty, so contains never
            // runs on a null list.
            if ( targets.get(position).getPunchDates().contains(TargetQueryUtil.getDateByDay(date))) {
                TargetGridViewHolder gridViewHolder = (TargetGridViewHolder) holder;
                gridViewHolder.name.setText(targets.get(position).getName());
                LogUtil.log("本周已打卡", targets.get(position).toString());
                // Shows progress only while the weekly count is below the weekly amount. For
                // example, 3 of 5 gives 本周已打卡3/5天, while 5 of 5 or more shows the finished text.
                if (targets.get(position).getPunchCountThisWeek() < targets.get(position).getPunchWeekAmount()) {
                    gridViewHolder.info.setText("本周已打卡" + targets.get(position).getPunchCountThisWeek() + "/" +
                            targets.get(position).getPunchWeekAmount() + "天");
                } else {
                    gridViewHolder.info.setText("本周已完成打卡");
                }
                gridViewHolder.name.setTextColor(context.getResources().getColor(R.color.color_white));
                gridViewHolder.info.setTextColor(context.getResources().getColor(R.color.color_white));
                gridViewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bg_yellow));
                // Each branch sets the same properties: name and info text, both text colors, the
                // background, icon visibility and overlay visibility. Holders are recycled, so
                // leaving one out would carry the previous cell's style over.
                gridViewHolder.icon.setVisibility(View.GONE);
                gridViewHolder.doneLayout.setVisibility(View.VISIBLE);
                //未打卡样式
            } else {
                TargetGridViewHolder gridViewHolder = (TargetGridViewHolder) holder;
                gridViewHolder.name.setText(targets.get(position).getName());
                gridViewHolder.name.setTextColor(context.getResources().getColor(R.color.color_black));
                // An unpunched cell shows its punch window as the start and end time fields joined
                // by a dash.
                gridViewHolder.info.setText(targets.get(position).getPunchStartTime() + "-" + targets.get(position).getPunchEndTime());
                gridViewHolder.info.setTextColor(context.getResources().getColor(R.color.color_black));
                gridViewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bg_white));
                LogUtil.showIcon(context, gridViewHolder.icon, targets.get(position).getIconId());
                gridViewHolder.icon.setVisibility(View.VISIBLE);
                gridViewHolder.doneLayout.setVisibility(View.GONE);
            }
        }else {
            // Targets with no punch dates at all get the same unpunched style as the branch above.
            TargetGridViewHolder gridViewHolder = (TargetGridViewHolder) holder;
            gridViewHolder.name.setText(targets.get(position).getName());
            gridViewHolder.name.setTextColor(context.getResources().getColor(R.color.color_black));
            gridViewHolder.info.setText(targets.get(position).getPunchStartTime() + "-" + targets.get(position).getPunchEndTime());
            gridViewHolder.info.setTextColor(context.getResources().getColor(R.color.color_black));
            gridViewHolder.container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bg_white));
            LogUtil.showIcon(context, gridViewHolder.icon, targets.get(position).getIconId());
            gridViewHolder.icon.setVisibility(View.VISIBLE);
            gridViewHolder.doneLayout.setVisibility(View.GONE);
        }
        ((TargetGridViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before the first tap. The position reported is the one from this bind.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list in place; changes show after a notify call.
        return targets.size();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    class TargetGridViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView info;
        public LinearLayout container;
        public RelativeLayout doneLayout;

        public TargetGridViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_category);
            name = itemView.findViewById(R.id.tv_category_name);
            info = itemView.findViewById(R.id.tv_info);
            container = itemView.findViewById(R.id.ll_item_target);
            doneLayout = itemView.findViewById(R.id.rl_punch_ok);
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
}
