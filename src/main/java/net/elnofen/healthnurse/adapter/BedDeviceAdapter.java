/*
 * Turns a list of SSKBean bed records into RecyclerView rows built from item_ssk, one row per list
 * entry. onBindViewHolder reads the entry at the given position and fills in the photo, the
 * resident name or an empty-bed label, a sex/age/IMEI summary, the heart and breath rates, the
 * building name, and the floor plus bed number. Row clicks go to the listener given to the
 * constructor and carry only the clicked view, so the caller has to work out the row itself.
 * setList only swaps the reference, so the caller must notify the adapter for rows to refresh.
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
import net.elnofen.healthnurse.bean.SSKBean;
import net.elnofen.healthnurse.util.Urls;

public class BedDeviceAdapter extends RecyclerView.Adapter<BedDeviceAdapter.ViewHolder> {
    List<SSKBean> list;
    Context context;
    /**
     * Called without a null check from every row click, so it must not be null.
     */
    OnItemClickListener onItemClickListener;

    public BedDeviceAdapter(List<SSKBean> list, Context context, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<SSKBean> list) {
        this.list = list;
    }

    @Override
    public BedDeviceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ssk, parent, false);
        BedDeviceAdapter.ViewHolder holder = new BedDeviceAdapter.ViewHolder(view);
        // The click listener is set once per created holder, so a recycled row keeps it without
        // being rebound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BedDeviceAdapter.ViewHolder holder, int position) {
        // The URL is IMG_URL with the record's image path appended, and it is loaded for every
        // row, empty beds included.
        Glide.with(context).load(Urls.getInstance().IMG_URL + list.get(position).getElderlyImg()).into(holder.img_head);
        // A null name shows 空床位 and clears the state and details texts.
        if(list.get(position).getElderlyName() == null){
            holder.tv_name.setText("空床位");
            holder.tv_state.setText("");
            holder.tv_data.setText("");
        }else {
            holder.tv_name.setText(list.get(position).getElderlyName());
            String sex;
            // Sex code 0 gives 男; any other value gives 女.
            if (list.get(position).getSex() == 0) {
                sex = "男";
            } else {
                sex = "女";
            }
            // For sex 0, age 80 and IMEI X1 the text is [男|80岁|X1].
            holder.tv_data.setText("[" + sex + "|" + list.get(position).getAge() + "岁|" + list.get(position).getImei() + "]");
        }

        // Appending an empty string makes the value into text; an int passed straight to setText
        // would be read as a string resource id.
        holder.tv_heart_rate.setText(list.get(position).getHeartRate()+"");
        holder.tv_breath_rate.setText(list.get(position).getBreatheRate()+"");
        holder.tv_lamb.setText(list.get(position).getBuildName());
        // Floor 3 and bed number 05 show as 3层05.
        holder.tv_locate.setText(list.get(position).getFloor()+"层"+list.get(position).getBedNo());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name, tv_data,tv_heart_rate, tv_breath_rate, tv_state, tv_lamb, tv_locate;

        public ViewHolder(View c_view) {
            super(c_view);
            img_head = c_view.findViewById(R.id.img_head);
            tv_name = c_view.findViewById(R.id.tv_name);
            tv_data = c_view.findViewById(R.id.tv_data);
            tv_heart_rate = c_view.findViewById(R.id.tv_heart_rate);
            tv_breath_rate = c_view.findViewById(R.id.tv_breath_rate);
            tv_state = c_view.findViewById(R.id.tv_state);
            tv_lamb = c_view.findViewById(R.id.tv_lamb);
            tv_locate = c_view.findViewById(R.id.tv_locate);
        }
    }
}
