/*
 * Binds ElderlyBean rows of item_elderly for choosing elders. Each bind loads the photo with Glide
 * from IMG_URL plus the bean's headImg, builds a sex|age line and a location line from building,
 * floor, room and bed, and shows or hides the chosen marker from isChoose. Row taps go to
 * OnOrderListener with the view only. The adapter never changes choose itself, so the caller must
 * set it and refresh the row.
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
import net.elnofen.healthnurse.bean.ElderlyBean;
import net.elnofen.healthnurse.util.Urls;

/**
 * Lists elders with photo, sex|age, location and nurse level; a chosen elder shows 已选择.
 */
public class ElderlyAdapter extends RecyclerView.Adapter<ElderlyAdapter.ViewHolder> {
    private List<ElderlyBean> list;
    private Context context;
    private OnOrderListener onOrderListener;

    public ElderlyAdapter(List<ElderlyBean> list, Context context, OnOrderListener onOrderListener) {
        this.list = list;
        this.context = context;
        this.onOrderListener = onOrderListener;
    }

    @NonNull
    @Override
    public ElderlyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_elderly, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ElderlyAdapter.ViewHolder holder, int position) {
        ElderlyBean bean = list.get(position);
        // Both branches matter because holders are recycled. Without the clear and the
        // placeholder, a row whose elder has no photo could keep the previous elder's image, or
        // receive it late from a pending load.
        if (bean.getHeadImg() != null) {
            Glide.with(context).load(Urls.getInstance().IMG_URL + bean.getHeadImg()).into(holder.img_head);
        } else {
            Glide.with(context).clear(holder.img_head);
            holder.img_head.setImageResource(R.drawable.bg_head);
        }
        holder.tv_name.setText(bean.getName());
        // As on the elder's detail screen: sex 1 is 女, any other value 男.
        String sex = bean.getSex() == 1 ? "女" : "男";
        // For example, sex 1 and age 82 give 女|82.
        holder.tv_info.setText(sex + "|" + bean.getAge());
        // Plain concatenation: building A, floor 3, room 302 and bed 1 give A3层302室1床, and a null
        // part prints as "null".
        holder.tv_locate.setText(bean.getBuildName() + bean.getFloor() + "层" + bean.getRoom() + "室" + bean.getBed() + "床");
        holder.tv_house_type.setText(bean.getNurseLevel());
        // Set on every bind, both ways, so a recycled row never keeps another elder's marker.
        holder.tv_choose.setVisibility(bean.isChoose() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name, tv_info, tv_locate, tv_house_type, tv_choose;

        public ViewHolder(View c_view) {
            super(c_view);
            img_head = c_view.findViewById(R.id.img_head);
            tv_name = c_view.findViewById(R.id.tv_name);
            tv_info = c_view.findViewById(R.id.tv_info);
            tv_locate = c_view.findViewById(R.id.tv_locate);
            tv_house_type = c_view.findViewById(R.id.tv_house_type);
            tv_choose = c_view.findViewById(R.id.tv_choose);
        }
    }
}
