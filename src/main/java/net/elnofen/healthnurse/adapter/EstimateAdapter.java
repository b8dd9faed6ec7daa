/*
 * Binds EstimateBean rows of item_estimate and shows each assessment's content and time with no
 * formatting. A click listener, set once for each created row view, passes only the tapped View to
 * OnOrderListener.onItemClick, so finding which assessment was tapped is left to the listener.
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
import net.elnofen.healthnurse.bean.EstimateBean;

/**
 * Lists an elder's assessments, result and time. A row tap passes the row's view on.
 */
public class EstimateAdapter extends RecyclerView.Adapter<EstimateAdapter.ViewHolder> {
    private List<EstimateBean> list;
    private Context context;
    private OnOrderListener onOrderListener;

    public EstimateAdapter(List<EstimateBean> list, Context context, OnOrderListener onOrderListener) {
        this.list = list;
        this.context = context;
        this.onOrderListener = onOrderListener;
    }

    @NonNull
    @Override
    public EstimateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_estimate, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EstimateAdapter.ViewHolder holder, int position) {
        // Both values are strings taken straight from the bean, so the time appears in whatever
        // format the server sends.
        holder.tv_content.setText(list.get(position).getEvaContent());
        holder.tv_time.setText(list.get(position).getEvaTime());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content, tv_time;

        public ViewHolder(View c_view) {
            super(c_view);
            tv_content = c_view.findViewById(R.id.tv_content);
            tv_time = c_view.findViewById(R.id.tv_time);
        }
    }
}
