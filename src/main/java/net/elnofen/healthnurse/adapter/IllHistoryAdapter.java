/*
 * Lists illness-history records, one row per record, showing a disease name and the confirmation
 * time. The name comes either from a predefined string array, indexed by the record's type, or
 * from the record's own free text. A row tap is forwarded to the OnOrderClickListener with the
 * tapped view only.
 */
package net.elnofen.healthnurse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.bean.IllHistoryBean;

public class IllHistoryAdapter extends RecyclerView.Adapter<IllHistoryAdapter.ViewHolder> {

    List<IllHistoryBean> list;
    Context context;
    OnOrderClickListener onOrderClickListener;

    public IllHistoryAdapter(List<IllHistoryBean> list, Context context,
                             OnOrderClickListener onOrderClickListener) {
        this.list = list;
        this.context = context;
        this.onOrderClickListener = onOrderClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ill_name;
        TextView tv_ill_time;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ill_name = itemView.findViewById(R.id.tv_ill_name);
            tv_ill_time = itemView.findViewById(R.id.tv_ill_time);


        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ill, parent, false);
        final IllHistoryAdapter.ViewHolder holder = new IllHistoryAdapter.ViewHolder(inflate);

        // Set once per holder at creation, not per bind, so the listener receives the row view but
        // no position or record.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOrderClickListener.onItemClick(view);
            }
        });


        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull IllHistoryAdapter.ViewHolder holder, int position) {

        // The ill_name array is read from resources again on every bind.
        List<String> strings = Arrays.asList(context.getResources().getStringArray(R.array.ill_name));
        // Types above 12 carry free-text content instead of a predefined name
        if (list.get(position).getDiseaseType()>12){
            holder.tv_ill_name.setText(list.get(position).getDiseaseContent());
        }else {
            // Types 0 to 12 index the array directly, so type 5 shows its sixth entry.
            holder.tv_ill_name.setText(strings.get(list.get(position).getDiseaseType()));
        }
        holder.tv_ill_time.setText(list.get(position).getConfirmedTime());


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return list == null ? 0 : list.size();
    }
}
