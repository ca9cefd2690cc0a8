/*
 * Shows week days as circles, yellow when checked and white when unchecked, and passes taps on by
 * position. The adapter only reads isChecked and never changes it. A tap changes the look only if
 * the listener updates the WeekDayBean and notifies the adapter.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.djs.R;
import com.minetra.dailypunch.bean.WeekDayBean;

import java.util.List;

/*天的选择*/
public class WeekDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WeekDayBean> days;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Keeps the caller's list rather than copying it, so later changes to that list show after a
     * notify call.
     */
    public WeekDayAdapter(Context context, List<WeekDayBean> days){
        this.days=days;
        this.context=context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_week_day, null, false);
        return new WeekDayViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        WeekDayViewHolder dayViewHolder = (WeekDayViewHolder) holder;
        dayViewHolder.nameView.setText(days.get(position).getName());
        // Both branches set the background because recycled holders keep their last one; without
        // the else, unchecked days could stay yellow.
        if (days.get(position).isChecked()){
            dayViewHolder.rootLayout.setBackgroundResource(R.drawable.circle_bg_yellow);
        }else {
            dayViewHolder.rootLayout.setBackgroundResource(R.drawable.circle_bg_white);
        }
        dayViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before the first tap, because it is called without a
                // null check. The position is the one from this bind.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    class WeekDayViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public RelativeLayout rootLayout;

        public WeekDayViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            rootLayout = itemView.findViewById(R.id.rl_root);
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
}
