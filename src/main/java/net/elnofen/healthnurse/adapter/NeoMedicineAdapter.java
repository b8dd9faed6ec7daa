/*
 * Binds MedicineBean rows of item_medicine; the rows take no clicks. The name and both doses are
 * passed to setText as the bean returns them. The two integer fields are turned into text against
 * resource arrays on each bind, so changing those arrays changes the labels in every row.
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
import net.elnofen.healthnurse.bean.MedicineBean;

/**
 * Lists medication records: the medicine, the daily and single doses, the time to take it and
 * the compliance, the last two as labels of take_medicine_time and medicine_compile.
 */
public class NeoMedicineAdapter extends RecyclerView.Adapter<NeoMedicineAdapter.ViewHolder> {
    private List<MedicineBean> list;
    private Context context;

    public NeoMedicineAdapter(List<MedicineBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public NeoMedicineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_medicine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NeoMedicineAdapter.ViewHolder holder, int position) {
        MedicineBean bean = list.get(position);
        // Both arrays are fetched on every bind. The integer codes are positions in them, so the
        // order of items in each array must match the codes the data carries.
        String[] times = context.getResources().getStringArray(R.array.take_medicine_time);
        String[] compiles = context.getResources().getStringArray(R.array.medicine_compile);
        holder.tv_name.setText(bean.getMedicines());
        holder.tv_dosage_time.setText(bean.getDay_dose());
        holder.tv_take_pills.setText(bean.getEach_dose());
        // For example, a medication_time of 0 shows the first entry of take_medicine_time, and 2
        // shows the third.
        holder.tv_time.setText(times[bean.getMedication_time()]);
        holder.tv_medicationCompliance.setText(compiles[bean.getMedication_compliance()]);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_dosage_time, tv_take_pills, tv_time, tv_medicationCompliance;

        public ViewHolder(View c_view) {
            super(c_view);
            tv_name = c_view.findViewById(R.id.tv_name);
            tv_dosage_time = c_view.findViewById(R.id.tv_dosage_time);
            tv_take_pills = c_view.findViewById(R.id.tv_take_pills);
            tv_time = c_view.findViewById(R.id.tv_time);
            tv_medicationCompliance = c_view.findViewById(R.id.tv_medicationCompliance);
        }
    }
}
