/*
 * Binds leave-request records to the rows of a RecyclerView list. Each row shows the name passed
 * in at construction, the request times and reason, companion details, and a status label whose
 * text, color and icon follow the record's state. Holders are recycled. Each bind therefore
 * rewrites the companion fields and hides the confirm view before the state decides what to show.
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
import net.elnofen.healthnurse.bean.HolidayBean;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder> {

    List<HolidayBean> list;
    Context context;
    OnOrderListener onOrderListener;
    /**
     * The same value heads every row, since it is not read from the records.
     */
    String name;

    public HolidayAdapter(List<HolidayBean> list, Context context,
                       OnOrderListener onOrderListener,String name) {
        this.list = list;
        this.context = context;
        this.onOrderListener = onOrderListener;
        this.name = name;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_state;
        TextView tv_time;
        TextView tv_reason;
        TextView tv_start_time;
        TextView tv_end_time;
        TextView tv_accompany;
        TextView tv_accompany_person;
        TextView tv_phone;
        TextView tv_confirm;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            tv_accompany = itemView.findViewById(R.id.tv_accompany);
            tv_accompany_person = itemView.findViewById(R.id.tv_accompany_person);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_confirm = itemView.findViewById(R.id.tv_confirm);

        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holiday, parent, false);
        return new HolidayAdapter.ViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(@NonNull HolidayAdapter.ViewHolder holder, int position) {
        // The title is this adapter's single name followed by "的请假单", so it is identical for every
        // row.
        holder.tv_name.setText(name+"的请假单");
        holder.tv_time.setText(list.get(position).getUpdateTime());
        holder.tv_reason.setText(list.get(position).getOutContent());

        holder.tv_start_time.setText(list.get(position).getStartTime());
        holder.tv_end_time.setText(list.get(position).getEndTime());

        // A companion state of zero shows "否" and blanks the person and phone fields, which a
        // recycled holder may still hold from an earlier record. Any other value shows "是" with
        // the companion's name and phone.
        if (list.get(position).getAccompState()==0){
            holder.tv_accompany.setText("否");
            holder.tv_accompany_person.setText("");
            holder.tv_phone.setText("");
        }else {
            holder.tv_accompany.setText("是");
            holder.tv_accompany_person.setText(list.get(position).getAccompName());
            holder.tv_phone.setText(list.get(position).getAccompTelephone());

        }

        // Hidden on every bind first because only state 1 turns it back on, and a reused holder
        // may still show it from an earlier row.
        holder.tv_confirm.setVisibility(View.GONE);
        // State 0 is pending in gray, 1 is approved in green with the state_right icon plus the
        // confirm view, 2 is rejected in red with the state_x icon, and 3 is leave ended in gray.
        // The cases without an icon pass all nulls to clear the end drawable a reused row may
        // carry.
        switch (list.get(position).getState()){
            case 0:
                holder.tv_state.setText("未审核");
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_gray));
                holder.tv_state.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                break;
            case 1:
                holder.tv_state.setText("审批通过");
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_green));
                holder.tv_state.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.state_right),null);
                holder.tv_confirm.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.tv_state.setText("审批未通过");
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.red));
                holder.tv_state.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(R.drawable.state_x),null);
                break;
            case 3:
                holder.tv_state.setText("已销假");
                holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_gray));
                holder.tv_state.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                break;
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return list == null ? 0 : list.size();
    }
}
