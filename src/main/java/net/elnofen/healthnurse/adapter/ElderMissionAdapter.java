/*
 * Shows ScheduleBean care tasks as rows from elder_mission_item, each with the care item, its
 * type, the scheduled time and a colored status badge. Of the two constructors, only the one
 * taking an OnOrderListener makes rows clickable. That choice is made when each holder is created,
 * and the field has no setter, so a listener can't be added later to rows already built.
 */
package net.elnofen.healthnurse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.bean.ScheduleBean;

public class ElderMissionAdapter extends RecyclerView.Adapter<ElderMissionAdapter.ViewHolder> {
    private List<ScheduleBean> list;
    /**
     * Null when the two-argument constructor is used, and then rows get no click listener.
     */
    private OnOrderListener onOrderListener;
    private Context context;

    public ElderMissionAdapter(List<ScheduleBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public ElderMissionAdapter(List<ScheduleBean> list, Context context, OnOrderListener onOrderListener) {
        this.list = list;
        this.context = context;
        this.onOrderListener = onOrderListener;
    }

    @NonNull
    @Override
    public ElderMissionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.elder_mission_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        if (onOrderListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the clicked view is passed on, so the receiver has to work out which
                    // task was tapped.
                    onOrderListener.onItemClick(v);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ElderMissionAdapter.ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getNurseItem());
        holder.tv_content.setText(list.get(position).getNurseType());
        holder.tv_time.setText(list.get(position).getScheduleTime());
        // Status 0 gives a red 未完成 badge and 1 gives a green 已完成 badge; any other value leaves the
        // text and background as the reused view had them.
        if (list.get(position).getStatus()== 0) {
            holder.tv_state.setText("未完成");
            holder.tv_state.setBackground(context.getResources().getDrawable(R.drawable.bg_red_radius_14));
        } else if (list.get(position).getStatus() == 1) {
            holder.tv_state.setText("已完成");
            holder.tv_state.setBackground(context.getResources().getDrawable(R.drawable.bg_green_radius_14));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_time, tv_content, tv_state;

        public ViewHolder(View c_view) {
            super(c_view);
            tv_name = c_view.findViewById(R.id.tv_name);
            tv_time = c_view.findViewById(R.id.tv_time);
            tv_content = c_view.findViewById(R.id.tv_content);
            tv_state = c_view.findViewById(R.id.tv_state);
        }
    }
}
