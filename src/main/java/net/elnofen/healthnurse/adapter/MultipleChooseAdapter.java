/*
 * Shows a list of options with checkboxes whose checked state comes only from the comma-separated
 * position string given to setChecked. Tapping a row reports the option text to the
 * OnChooseListener. Outside family mode, a checked "其他" or "恶性肿瘤" row also shows a text field.
 * That field is prefilled from the position-to-text map, and its edits are reported back with the
 * row position.
 */
package net.elnofen.healthnurse.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elnofen.healthnurse.R;

public class MultipleChooseAdapter extends RecyclerView.Adapter<MultipleChooseAdapter.ViewHolder> {
    Context context;

    /**
     * When true, binding a checked row leaves the text field's visibility and content untouched.
     */
    boolean ifFamily;

    /**
     * Comma-separated checked positions. Empty means no row is checked.
     */
    String choose="";

    List<String> list;

    /**
     * Prefill text keyed by row position. The second constructor replaces this empty map with the
     * caller's map, so the caller's later changes show on the next rebind.
     */
    Map<Integer,String> map = new HashMap<>();

    OnChooseListener onChooseListener;

    public MultipleChooseAdapter(List<String> list, Context context, OnChooseListener onChooseListener) {
        this.list = list;
        this.context = context;
        this.onChooseListener = onChooseListener;
    }

    public MultipleChooseAdapter(List<String> list, Context context, OnChooseListener onChooseListener,Map<Integer,String> map) {
        this.list = list;
        this.context = context;
        this.onChooseListener = onChooseListener;
        this.map = map;
    }

    public void setIfFamily(boolean ifFamily){
        this.ifFamily = ifFamily;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_instance;
        CheckBox cb_check;
        EditText ed_text;
        RelativeLayout rl_instance;
        // The watcher of the row this holder showed last, taken off before it is bound again.
        TextWatcher watcher;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_instance = itemView.findViewById(R.id.tv_instance);
            cb_check = itemView.findViewById(R.id.cb_check);
            ed_text = itemView.findViewById(R.id.ed_text);
            rl_instance = itemView.findViewById(R.id.rl_instance);
        }
    }






    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose, parent, false);
        return new ViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Set anew on every bind and captures this bind's position. It reports the option text,
        // not the index.
        holder.rl_instance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChooseListener.onItemClick(view,list.get(position));
            }
        });

        holder.tv_instance.setText(list.get(position));

        // Taps do not toggle the box itself, so it only ever reflects choose.
        holder.cb_check.setClickable(false);

        // check is only reached when choose is non-empty, because splitting an empty string yields
        // one empty piece that Integer.valueOf rejects.
        if (choose.length()>0){

            if (check(position)){
                holder.cb_check.setChecked(true);
                if (!ifFamily){
                    // Only "other" and "malignant tumor" take an extra text entry
                    if (list.get(position).equals("其他") || list.get(position).equals("恶性肿瘤")){
                        holder.ed_text.setVisibility(View.VISIBLE);
                        holder.ed_text.setFocusable(true);

                        // The old watcher comes off before setText; otherwise setting the prefill
                        // would fire it and report this text under the position it was bound to
                        // before. The new watcher then reports later typing with this row's
                        // position.
                        holder.ed_text.removeTextChangedListener(holder.watcher);
                        holder.ed_text.setText(map.get(position));
                        holder.ed_text.addTextChangedListener(holder.watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                onChooseListener.onEdit(editable.toString(),position);
                            }
                        });
                    }else {
                        holder.ed_text.setVisibility(View.INVISIBLE);
                    }
                }

            }else {
                holder.ed_text.setVisibility(View.INVISIBLE);
                holder.cb_check.setChecked(false);
            }
        }else {
            holder.ed_text.setVisibility(View.INVISIBLE);
            holder.cb_check.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0:list.size();
    }

    /**
     * The argument is the whole comma list. It replaces the previous selection and rebinds
     * every row; e.g. "0,3" checks rows 0 and 3.
     */
    public void setChecked(String ids){
        choose = ids;
        Log.e("setChecked: ",choose );

        notifyDataSetChanged();
    }

    /**
     * Scans the split pieces in order. With choose "0,3", check(3) returns true and check(1)
     * returns false. A piece that is not a plain integer, such as a blank from ",," or a padded "
     * 3", throws NumberFormatException.
     */
    public boolean check(int i){

        // choose holds the selected positions separated by commas
        String[] split = choose.split(",");
        for (int i1 = 0; i1 <split.length ; i1++) {
            if (Integer.valueOf(split[i1])==i){
                return true;

            }
        }
        return false;



    }
}
