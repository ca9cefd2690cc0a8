/*
 * Lists targets as rows with a name and an icon, and hands the tapped position to a listener. The
 * list from the constructor is read in place on each bind and count. onCreateViewHolder inflates
 * item_target_select_list, TargetSelectViewHolder keeps the looked-up views, and onBindViewHolder
 * fills them and wires the tap handler.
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
import android.widget.TextView;

import com.sm.djs.R;
import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TargetSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this initial empty list, so the adapter always works on the
     * caller's list.
     */
    private List<TargetBean> targets = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    public TargetSelectAdapter(Context context, List<TargetBean> targets){
        this.context=context;
        this.targets=targets;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_target_select_list, null, false);
        return new TargetSelectViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        TargetSelectViewHolder selectViewHolder = (TargetSelectViewHolder) holder;
        selectViewHolder.name.setText(targets.get(position).getName());
        // LogUtil.showIcon receives the context, the row's ImageView and the target's icon id to
        // set the row image.
        LogUtil.showIcon(context, selectViewHolder.icon, targets.get(position).getIconId());

        selectViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so the listener must be set before any tap. The
                // position is the one captured when the row was bound.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    class TargetSelectViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView info;
        public LinearLayout container;
        public TargetSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_category);
            name = itemView.findViewById(R.id.tv_category_name);
            info = itemView.findViewById(R.id.tv_info);
            container = itemView.findViewById(R.id.ll_item_target);
        }
    }

    public interface OnItemClickListener{
        public void onItemClick(int position);
    }
}
