/*
 * Binds ContactBean rows of item_staff with name and telephone and sends two kinds of tap to
 * OnStaffChooseListener. Both listeners are set once in onCreateViewHolder. The button listener
 * reads the holder's adapter position at the moment of the tap, so after inserts or removals it
 * passes the contact the row shows at that time.
 */
package net.elnofen.healthnurse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.bean.ContactBean;

/**
 * Lists the staff of one department. A row tap goes to onItemClick, a tap on the row's button to
 * onButtonClick with that row's contact.
 */
public class ContactAdapter2 extends RecyclerView.Adapter<ContactAdapter2.ViewHolder> {
    private List<ContactBean> list;
    private Context context;
    private OnStaffChooseListener onStaffChooseListener;

    public ContactAdapter2(List<ContactBean> list, Context context, OnStaffChooseListener onStaffChooseListener) {
        this.list = list;
        this.context = context;
        this.onStaffChooseListener = onStaffChooseListener;
    }

    @NonNull
    @Override
    public ContactAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_staff, parent, false);
        // Final so that the anonymous button listener can read this holder's position when the
        // button is tapped.
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStaffChooseListener.onItemClick(v);
            }
        });
        holder.btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time, not captured at creation, because holders
                // are reused. For example, a holder created for row 0 and later bound to row 5
                // passes list.get(5).
                onStaffChooseListener.onButtonClick(v, list.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ContactAdapter2.ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getName());
        // Only name and telephone are bound; the contact's deptName is left out of this row.
        holder.tv_phone.setText(list.get(position).getTelephone());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_phone;
        Button btn_choose;

        public ViewHolder(View c_view) {
            super(c_view);
            tv_name = c_view.findViewById(R.id.tv_name);
            tv_phone = c_view.findViewById(R.id.tv_phone);
            btn_choose = c_view.findViewById(R.id.btn_choose);
        }
    }
}
