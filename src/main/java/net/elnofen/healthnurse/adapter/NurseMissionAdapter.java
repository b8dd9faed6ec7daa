/*
 * Shows care tasks from ScheduleBean entries as rows from item_nurse_mission. Each row has the
 * resident's photo, name, sex and age, the building/floor/room/bed location, the scheduled time,
 * the care item and a status badge. Every row is clickable and hands the clicked view to the
 * OnOrderListener given to the constructor, which is called without a null check. Binding reads
 * only the entry at the given position and writes every field of the row, apart from the badge
 * when the status is neither 0 nor 1.
 */
package net.elnofen.healthnurse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.bean.ScheduleBean;
import net.elnofen.healthnurse.util.Urls;

public class NurseMissionAdapter extends RecyclerView.Adapter<NurseMissionAdapter.ViewHolder> {
    List<ScheduleBean> list;
    Context context;
    OnOrderListener onOrderListener;

    public NurseMissionAdapter(List<ScheduleBean> list, Context context, OnOrderListener onOrderListener) {
        this.list = list;
        this.context = context;
        this.onOrderListener = onOrderListener;
    }

    @NonNull
    @Override
    public NurseMissionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nurse_mission, parent, false);
        NurseMissionAdapter.ViewHolder holder = new NurseMissionAdapter.ViewHolder(view);
        // Attached when the holder is created, not on bind, so it stays with the view through
        // recycling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onItemClick(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NurseMissionAdapter.ViewHolder holder, int position) {
        // The photo loads only when an image path is present, and the path is appended to IMG_URL;
        // without one the row shows the placeholder, not the photo of the row it reuses.
        if (list.get(position).getImg() != null) {
            Glide.with(context).load(Urls.getInstance().IMG_URL + list.get(position).getImg()).into(holder.img_head);
        } else {
            // Clearing first cancels any load still pending for this recycled view, so a late
            // image can't overwrite the placeholder.
            Glide.with(context).clear(holder.img_head);
            holder.img_head.setImageResource(R.drawable.bg_head);
        }
        holder.tv_name.setText(list.get(position).getName());

        String sex;
        // 0 means 男; every other value means 女.
        if (list.get(position).getSex() == 0) {
            sex = "男";
        } else {
            sex = "女";
        }
        // Sex 0 and age 80 give 男|80, with no unit after the age.
        holder.tv_info.setText(sex + "|" + list.get(position).getAge());
        // The parts join with no separator after the building name: building B1, floor 2, room 203
        // and bed 1 give B12层203室1床.
        holder.tv_locate.setText(list.get(position).getBuildName() + list.get(position).getFloor() + "层"
                + list.get(position).getRoom() + "室" + list.get(position).getBed() + "床");
        holder.tv_time.setText(list.get(position).getScheduleTime());
        holder.tv_act.setText(list.get(position).getNurseItem());
        // Status 0 shows a red 未完成 badge and 1 a green 已完成 badge; other values keep the badge as
        // it was.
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
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name, tv_info, tv_locate, tv_time, tv_act, tv_state;

        public ViewHolder(View c_view) {
            super(c_view);
            img_head = c_view.findViewById(R.id.img_head);
            tv_name = c_view.findViewById(R.id.tv_name);
            tv_info = c_view.findViewById(R.id.tv_info);
            tv_locate = c_view.findViewById(R.id.tv_locate);
            tv_time = c_view.findViewById(R.id.tv_time);
            tv_act = c_view.findViewById(R.id.tv_act);
            tv_state = c_view.findViewById(R.id.tv_state);
        }
    }
}
