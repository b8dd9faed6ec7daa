/*
 * Lists ChangeElderBean residents as clickable rows from item_elderly, each showing a photo, name,
 * sex and age, a location line and the nurse level name. Binding reads the entry at the given
 * position and writes every view of the row. When the photo path or level name is null it clears
 * that view, so recycled rows don't keep old data. Each click passes only the clicked view to the
 * OnOrderListener from the constructor, which must be non-null because it is called without a
 * check.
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
import net.elnofen.healthnurse.util.Urls;

public class WorkChangeElderlyAdapter extends RecyclerView.Adapter<WorkChangeElderlyAdapter.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    List<ChangeElderBean> list;
    Context context;
    OnOrderListener onOrderListener;

    public WorkChangeElderlyAdapter(List<ChangeElderBean> list, Context context, OnOrderListener onOrderListener) {
        this.list = list;
        this.context = context;
        this.onOrderListener = onOrderListener;
    }

    @NonNull
    @Override
    public WorkChangeElderlyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_elderly, parent, false);
        WorkChangeElderlyAdapter.ViewHolder holder = new WorkChangeElderlyAdapter.ViewHolder(view);
        // Wired at holder creation, so one listener serves the view for every position it is later
        // bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onItemClick(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WorkChangeElderlyAdapter.ViewHolder holder, int position) {
        // The photo loads only when an image path is present, and the path is appended to IMG_URL.
        // Without one the row shows the placeholder.
        if (list.get(position).getElderlyImgPath() != null) {
            Glide.with(context).load(Urls.getInstance().IMG_URL + list.get(position).getElderlyImgPath()).into(holder.img_head);
        } else {
            // Clearing cancels any load still pending for this recycled view before the
            // placeholder is set.
            Glide.with(context).clear(holder.img_head);
            holder.img_head.setImageResource(R.drawable.bg_head);
        }
        holder.tv_name.setText(list.get(position).getElderlyName());

        String sex;
        // Sex code 0 shows 男; anything else shows 女.
        if (list.get(position).getSex() == 0) {
            sex = "男";
        } else {
            sex = "女";
        }
        holder.tv_info.setText(sex + "|" + list.get(position).getAge());
        // The bed id starts the line with no separator: bed id 12, floor 3, room 301 and bed 2
        // give 123层301室2床.
        holder.tv_locate.setText(list.get(position).getBedId() + list.get(position).getFloor() + "层"
                + list.get(position).getRoom() + "室" + list.get(position).getBed() + "床");

        // Without a level name the nurse level text is left empty.
        if(list.get(position).getNurseLevelName()!= null){
            holder.tv_house_type.setText(list.get(position).getNurseLevelName());
        } else {
            // Setting empty text is needed because holders are reused; otherwise the previous
            // resident's level would stay on screen.
            holder.tv_house_type.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name, tv_info, tv_locate, tv_house_type;

        public ViewHolder(View c_view) {
            super(c_view);
            img_head = c_view.findViewById(R.id.img_head);
            tv_name = c_view.findViewById(R.id.tv_name);
            tv_info = c_view.findViewById(R.id.tv_info);
            tv_locate = c_view.findViewById(R.id.tv_locate);
            tv_house_type = c_view.findViewById(R.id.tv_house_type);
        }
    }
}
