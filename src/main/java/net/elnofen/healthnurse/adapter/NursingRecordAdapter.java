/*
 * Binds nursing-record rows. Each row shows a head photo loaded through Glide from the image base
 * URL plus the record's path, the person's name, sex and age, the bed location, and the nursing
 * item with its time. A row tap reports only the tapped view to the OnOrderListener.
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
import net.elnofen.healthnurse.bean.NursingRecordBean;
import net.elnofen.healthnurse.util.Urls;

public class NursingRecordAdapter extends RecyclerView.Adapter<NursingRecordAdapter.ViewHolder> {

    List<NursingRecordBean> list;
    Context context;
    OnOrderListener onOrderListener;

    public NursingRecordAdapter(List<NursingRecordBean> list, Context context,
                                OnOrderListener onOrderListener) {
        this.list = list;
        this.context = context;
        this.onOrderListener = onOrderListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name;
        TextView tv_info;
        TextView tv_locate;
        TextView tv_time;
        TextView tv_act;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_info = itemView.findViewById(R.id.tv_info);
            tv_locate = itemView.findViewById(R.id.tv_locate);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_act = itemView.findViewById(R.id.tv_act);

        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nursing_record, parent, false);
        final NursingRecordAdapter.ViewHolder holder = new NursingRecordAdapter.ViewHolder(inflate);

        // Set once per holder at creation, so the listener gets the row view but no position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOrderListener.onItemClick(view);
            }
        });


        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull NursingRecordAdapter.ViewHolder holder, int position) {

        // With a null image path the row shows the placeholder, not the photo of the row reused.
        if (list.get(position).getImg()!=null){

            // The URL is IMG_URL from the Urls singleton with the record's relative image path
            // appended.
            Glide.with(context).load(Urls.getInstance().IMG_URL+list.get(position).getImg()).into(holder.img_head);
        } else {
            // Clearing also cancels any load still pending for this view, so an earlier row's
            // image arriving late cannot replace the placeholder.
            Glide.with(context).clear(holder.img_head);
            holder.img_head.setImageResource(R.drawable.bg_head);
        }
        holder.tv_name.setText(list.get(position).getName());
        String sex = "";
        // Sex "0" shows "男" and any other value shows "女 ". Joined with the age, this reads e.g.
        // "男|80".
        if (list.get(position).getSex().equals("0")){
            sex = "男";
        }else {
            sex = "女 ";
        }
        holder.tv_info.setText(sex+"|"+list.get(position).getAge());
        // Joins building, floor, room and bed with their unit characters: building "A", floor 3,
        // room 302 and bed 1 give "A3层302室1床".
        holder.tv_locate.setText(list.get(position).getBuildName()+list.get(position).getFloor()+"层"+list.get(position).getRoom()+"室"+list.get(position).getBed()+"床");
        holder.tv_time.setText(list.get(position).getCreateTime());
        holder.tv_act.setText(list.get(position).getNurseItemName());



    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }
}
