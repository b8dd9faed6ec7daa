/*
 * Shows one elder's nursing records and opens AddRecordActivity either to view a record or to add
 * one. onStart calls initList each time the screen becomes visible. initList reads the elder id
 * from the "sp" preferences, requests the records with the token header, and replaces both the
 * list field and the adapter. A row tap reaches onItemClick, which finds the record in that same
 * list by the row's layout position. The add row calls showItems, which fetches the nursing items
 * and opens a picker; the chosen name and id go to AddRecordActivity along with the elder bean
 * from this screen's own intent.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.adapter.NursingRecordAdapter;
import net.elnofen.healthnurse.adapter.OnOrderListener;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.NursingRecordBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the nursing records of the elder stored under "elderlyId". A tap shows a record in
 * AddRecordActivity; 添加 picks a nursing item and opens AddRecordActivity for the "bean" elder.
 */
public class NurseRecordActivity extends BaseActivity implements View.OnClickListener, OnOrderListener {
    private Context context;
    private RelativeLayout rl_back, rl_add;
    private RecyclerView record_list;
    /**
     * Replaced on each load; onItemClick indexes into it, so it must be the list the current
     * adapter was built with.
     */
    private List<NursingRecordBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_record);
        context = this;
        // initList is not called here; onStart, which follows onCreate, calls it.
        init();
    }

    /**
     * The list is reloaded on every onStart, so a record added in AddRecordActivity shows on
     * return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initList();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        record_list = findViewById(R.id.record_list);
    }

    /**
     * Only page 1 with at most 100 records, the newest first, is requested.
     */
    public void initList() {
        String elderlyId = getSharedPreferences("sp", MODE_PRIVATE).getString("elderlyId", "");
        // Here the elder id goes as a query parameter, together with the page settings.
        OkGo.<String>get(Urls.getInstance().NURSING)
                .tag(this)
                .headers("token", MyApplication.token)
                .params("elderlyId", elderlyId)
                .params("pageNum", 1)
                .params("pageSize", 100)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String s = response.body();
                            JSONObject o = new JSONObject(s);
                            Log.d("护理记录", s);
                            if (o.getInt("code") == 200) {
                                JSONArray array = o.getJSONObject("data").getJSONArray("list");
                                // A new list and a new adapter are set together on each load, so
                                // the field and the shown rows stay matched.
                                list = new Gson().fromJson(array.toString(), new TypeToken<List<NursingRecordBean>>(){}.getType());
                                // A new layout manager is set on every load, along with the
                                // adapter.
                                record_list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                                // This activity is the OnOrderListener, so row taps come back to
                                // onItemClick.
                                record_list.setAdapter(new NursingRecordAdapter(list, context, NurseRecordActivity.this));
                            } else {
                                Toast.makeText(context, o.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Offers the server's nursing items; the chosen one opens AddRecordActivity.
     */
    public void showItems() {
        // Fetched on every tap of 添加; nothing is kept between taps.
        OkGo.<String>get(Urls.getInstance().NURSE_ITEM)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject o = new JSONObject(response.body());
                            if (o.getInt("code") == 200) {
                                JSONArray array = o.getJSONArray("data");
                                final List<String> names = new ArrayList<>();
                                // names and ids share indexes, so the picked options1 selects
                                // both.
                                final int[] ids = new int[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    names.add(array.getJSONObject(i).getString("name"));
                                    ids[i] = array.getJSONObject(i).getInt("id");
                                }
                                OptionsPickerView<String> pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                        Intent intent = new Intent(context, AddRecordActivity.class);
                                        // The "bean" extra that opened this screen is passed on
                                        // unchanged; the record list itself uses only the stored
                                        // elderlyId.
                                        intent.putExtra("bean", getIntent().getSerializableExtra("bean"));
                                        // "type" holds the item name, the same key onItemClick
                                        // uses for a record's item name.
                                        intent.putExtra("type", names.get(options1));
                                        // "typeId" is sent only when adding; onItemClick passes
                                        // "recordBean" instead.
                                        intent.putExtra("typeId", ids[options1]);
                                        startActivity(intent);
                                    }
                                }).build();
                                pickerView.setPicker(names);
                                pickerView.show();
                            } else {
                                Toast.makeText(context, o.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View v) {
        // getChildLayoutPosition gives the tapped row's adapter position; for example the third
        // row gives 2, which reads list.get(2).
        NursingRecordBean bean = list.get(record_list.getChildLayoutPosition(v));
        Intent intent = new Intent(context, AddRecordActivity.class);
        intent.putExtra("recordBean", bean);
        intent.putExtra("type", bean.getNurseItemName());
        startActivity(intent);
    }

    /**
     * Row buttons are not handled here; the empty body only fulfils OnOrderListener.
     */
    @Override
    public void onButtonClick(View v, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                // The picker opens when the item request returns, not at the tap itself.
                showItems();
                break;
        }
    }
}
