/*
 * Binds a list of ContactBean to RecyclerView rows of item_contact and shows name, department and
 * telephone. The click listener is attached once for each created row view, not on each bind. It
 * hands only the tapped View to OnOrderListener.onItemClick, so the listener must work out the row
 * itself, for example through the RecyclerView.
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
import net.elnofen.healthnurse.bean.ContactBean;

/**
 * Lists staff with name, department and telephone. A row tap passes the row's view on.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    private List<ContactBean> list;
    private Context context;
    /**
     * Must not be null: every row tap calls it without a check.
     */
    private OnOrderListener onOrderListener;

    public ContactAdapter(List<ContactBean> list, Context context, OnOrderListener onOrderListener) {
        this.list = list;
        this.context = context;
        this.onOrderListener = onOrderListener;
    }

    @NonNull
    @Override
    public ContactAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);
        // Set here rather than in onBindViewHolder, so a recycled row keeps one listener instead
        // of gaining a new one on each bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactAdapter.ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_department.setText(list.get(position).getDeptName());
        holder.tv_phone.setText(list.get(position).getTelephone());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_department, tv_phone;

        public ViewHolder(View c_view) {
            super(c_view);
            tv_name = c_view.findViewById(R.id.tv_name);
            tv_department = c_view.findViewById(R.id.tv_department);
            tv_phone = c_view.findViewById(R.id.tv_phone);
        }
    }
}
