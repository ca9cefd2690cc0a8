/*
 * Shows the user's targets as swipeable rows, split by processType into an ongoing layout for "0"
 * and a finished layout for any other value. An ongoing row shows punch progress, the days left
 * and the swipe update action. A finished row shows a success or failure summary with a colored
 * result label and a divider. Every row wires four callbacks: tap, long press, and the update and
 * delete buttons of the swipe menu, each reporting the bound position to the listener set through
 * its setter. The update and delete handlers also close the SwipeMenu recorded as open in its
 * static state.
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
import com.minetra.dailypunch.ui.view.SwipeMenu;
import com.minetra.dailypunch.utils.LogUtil;

import java.util.List;

public class TargetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TargetBean> targets;
    private Context context;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private SwipeListener swipeListener;
    public TargetListAdapter(Context context, List<TargetBean> targets){
        this.targets=targets;
        this.context=context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_target_list, null, false);
        return new TargetListViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // processType is compared with equals, so it must not be null for any target.
        if(targets.get(position).getProcessType().equals("0")){
            TargetListViewHolder listViewHolder = (TargetListViewHolder) holder;
            listViewHolder.name.setText(targets.get(position).getName());
            int count=0;
            // Progress counts the stored punch dates and treats a null or empty list as 0. For
            // example, 12 dates with a total of 30 gives 总进度：12/30天.
            if (targets==null||targets.get(position).getPunchDates()==null||targets.get(position).getPunchDates().size()==0){
                count=0;
            }else {
                count=targets.get(position).getPunchDates().size();
            }
            listViewHolder.info.setText("总进度："+count+"/"
                    + targets.get(position).getPunchTotalAmount()+"天");
            // Days left to the target, shown as stored with a day unit and not calculated here.
            listViewHolder.distanceText.setText(targets.get(position).getDistanceTargetAmount()+"天");
            // These four visibility calls mirror the four in the finished branch, so a recycled
            // row always switches fully between the two layouts.
            listViewHolder.completingLayout.setVisibility(View.VISIBLE);
            listViewHolder.processText.setVisibility(View.GONE);
            listViewHolder.updateLayout.setVisibility(View.VISIBLE);
            listViewHolder.line.setVisibility(View.GONE);
        }else {
            TargetListViewHolder listViewHolder = (TargetListViewHolder) holder;
            listViewHolder.name.setText(targets.get(position).getName());
            // processType "1" shows the days kept as a success; any other finished value shows the
            // days missed as a failure.
            if(targets.get(position).getProcessType().equals("1")){
                listViewHolder.info.setText("目标打卡" + targets.get(position).getPunchTotalAmount()+"天,已坚持" +
                        targets.get(position).getPunchCount()+"天");
                listViewHolder.processText.setTextColor(context.getResources().getColor(R.color.color_target_success));
            }else {
                // Missed days are the total minus the kept days. For example, a total of 30 with
                // 21 punches shows 未坚持9天.
                listViewHolder.info.setText("目标打卡" + targets.get(position).getPunchTotalAmount()+"天,未坚持" +
                        (targets.get(position).getPunchTotalAmount() - targets.get(position).getPunchCount())+"天");
                listViewHolder.processText.setTextColor(context.getResources().getColor(R.color.color_target_fail));
            }
            listViewHolder.completingLayout.setVisibility(View.GONE);
            listViewHolder.processText.setVisibility(View.VISIBLE);
            listViewHolder.updateLayout.setVisibility(View.GONE);
            listViewHolder.line.setVisibility(View.VISIBLE);
        }
        // The icon is loaded for both kinds of row.
        LogUtil.showIcon(context, ((TargetListViewHolder) holder).icon, targets.get(position).getIconId());
        ((TargetListViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // All three listeners are called without null checks, so each setter must be
                     // called before its matching gesture can happen.
                     clickListener.onItemClick(position);
                }
        });
        ((TargetListViewHolder) holder).container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                longClickListener.onItemLongClick(position);
                // Returning true consumes the long press, so lifting the finger afterwards
                // delivers no normal click.
                return true;
            }
        });
        ((TargetListViewHolder) holder).updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs first and the menu is closed afterwards. The check reads
                // SwipeMenu's static openedMenu, so nothing is closed when no menu is recorded as
                // open.
                swipeListener.onUpdate(position);
                if (SwipeMenu.openedMenu != null) {
                    SwipeMenu.closeOpened();
                }
            }
        });
        ((TargetListViewHolder) holder).deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same order as update: onDelete gets the position from the last bind
                // before the menu closes. Positions for later rows stay correct only after the
                // adapter is notified of the removal.
                swipeListener.onDelete(position);
                if (SwipeMenu.openedMenu != null) {
                    SwipeMenu.closeOpened();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.clickListener=listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        this.longClickListener=listener;
    }
    public void setOnSwipeListener(SwipeListener listener){
        this.swipeListener=listener;
    }

    class TargetListViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView info;
        public LinearLayout container;
        public SwipeMenu swipeLayout;
        public RelativeLayout updateLayout;
        public RelativeLayout deleteLayout;
        public TextView processText;
        public RelativeLayout completingLayout;
        public TextView distanceText;
        public View line;

        public TargetListViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_category);
            name = itemView.findViewById(R.id.tv_category_name);
            info = itemView.findViewById(R.id.tv_info);
            container = itemView.findViewById(R.id.ll_item_target);
            swipeLayout=itemView.findViewById(R.id.mSwpMenu);
            updateLayout=itemView.findViewById(R.id.rl_swipe_update);
            deleteLayout=itemView.findViewById(R.id.rl_swipe_delete);
            processText=itemView.findViewById(R.id.tv_process);
            completingLayout=itemView.findViewById(R.id.rl_completing);
            distanceText=itemView.findViewById(R.id.tv_count_dis_target);
            line= itemView.findViewById(R.id.tv_line);
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
    public interface OnItemLongClickListener{
        public void onItemLongClick(int position);
    }
    /**
     * Receives the two swipe menu actions; both get the bound row position.
     */
    public interface SwipeListener{
        public void onUpdate(int position);
        public void onDelete(int position);
    }
}
