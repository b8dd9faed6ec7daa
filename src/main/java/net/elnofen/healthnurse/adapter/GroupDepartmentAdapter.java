/*
 * Shows staff grouped by department: each row holds a department name above its own nested
 * vertical list of ContactBean entries. Row order follows the key order of the LinkedHashMap. The
 * adapter passes itself as the listener to each nested ContactAdapter2. It forwards button clicks,
 * together with the chosen ContactBean, to the listener it was built with, while plain item clicks
 * stop here.
 */
package net.elnofen.healthnurse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.bean.ContactBean;

public class GroupDepartmentAdapter extends RecyclerView.Adapter<GroupDepartmentAdapter.ViewHolder> implements OnStaffChooseListener {
    private LinkedHashMap<String, List<ContactBean>> map;
    private OnStaffChooseListener onStaffChooseListener;
    private Context context;

    public GroupDepartmentAdapter(LinkedHashMap<String, List<ContactBean>> map, Context context, OnStaffChooseListener onStaffChooseListener) {
        this.map = map;
        this.context = context;
        this.onStaffChooseListener = onStaffChooseListener;
    }

    @NonNull
    @Override
    public GroupDepartmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupDepartmentAdapter.ViewHolder holder, int position) {
        // Copies all keys into an array on every bind and picks one by position; keys [A, B, C] at
        // position 1 give B.
        String department = (String) map.keySet().toArray()[position];
        List<ContactBean> staffs = map.get(department);
        holder.tv_group.setText(department);
        // A new nested adapter and layout manager are built each time a row is bound, so a
        // recycled row never shows the staff of a previous department.
        ContactAdapter2 contactAdapter = new ContactAdapter2(staffs, context, this);
        holder.staff_list.setAdapter(contactAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.staff_list.setLayoutManager(manager);
    }

    @Override
    public int getItemCount() {
        return map == null ? 0 : map.size();
    }

    @Override
    public void onItemClick(View v) {

    }

    @Override
    public void onButtonClick(View view, ContactBean contactBean) {
        // Forwarded without a null check, so the listener given to the constructor must not be
        // null.
        onStaffChooseListener.onButtonClick(view,contactBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_group;
        RecyclerView staff_list;

        public ViewHolder(View c_view) {
            super(c_view);
            tv_group = c_view.findViewById(R.id.tv_group);
            staff_list = c_view.findViewById(R.id.staff_list);
        }
    }
}
