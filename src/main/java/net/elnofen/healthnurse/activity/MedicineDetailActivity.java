/*
 * Shows a form for one medication record and sends it to the server, either as a new record or as
 * an edit of an existing one. onCreate binds the views. initData then fills the form from a "bean"
 * extra when one is passed, which switches the page to edit mode, and starts two requests that
 * load the choices for the daily and per-dose amounts. Each row opens a picker: the two amount
 * pickers use those server lists, while the time and compliance pickers use string arrays and keep
 * the chosen index. The add button posts the form as JSON, adding the record id in edit mode, and
 * closes the page when the reply's code is 200.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.MedicineBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用药记录添加页面
 */
public class MedicineDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw "data" array from the daily-amount request, null until that request succeeds; each
     * entry's "content" string becomes one picker row.
     */
    private JSONArray dosage;
    /**
     * Raw "list" array from the per-dose request, null until it succeeds; each entry's "dosage"
     * string becomes one picker row.
     */
    private JSONArray takepills;
    /**
     * type is 0 for a new record and 1 once initData has loaded a record to edit; id is set only
     * in edit mode and sent only by edit().
     */
    private int type = 0, id;
    private Context context;
    private TextView tv_dosage_time, tv_take_pills, tv_time, tv_medicationCompliance;
    private RelativeLayout rl_dosage_times, rl_take_pills, rl_time, rl_medicationCompliance, rl_back, rl_add;
    private EditText ed_name;
    /**
     * Both hold row indexes into the take_medicine_time and medicine_compile string arrays, not
     * the shown text, and are sent as numbers; in add mode they stay 0, the first row, until a
     * picker changes them.
     */
    private int medicationTime, medicationCompliance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_detail);
        context = this;
        init();
        // The progress bar is created before initData starts the two requests, so it exists when
        // their callbacks stop it.
        createProgressBar(context);
        initData();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_dosage_times = findViewById(R.id.rl_dosage_times);
        rl_dosage_times.setOnClickListener(this);
        tv_dosage_time = findViewById(R.id.tv_dosage_time);
        rl_take_pills = findViewById(R.id.rl_take_pills);
        rl_take_pills.setOnClickListener(this);
        tv_take_pills = findViewById(R.id.tv_take_pills);
        rl_time = findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        tv_time = findViewById(R.id.tv_time);
        rl_medicationCompliance = findViewById(R.id.rl_medicationCompliance);
        rl_medicationCompliance.setOnClickListener(this);
        tv_medicationCompliance = findViewById(R.id.tv_medicationCompliance);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        ed_name = findViewById(R.id.ed_name);
    }

    public void initData() {
        //修改
        if(getIntent().getSerializableExtra("bean") != null){
            // Edit mode: every form field is filled from the passed record.
            MedicineBean bean = (MedicineBean) getIntent().getSerializableExtra("bean");
            ed_name.setText(bean.getMedicines());
            tv_dosage_time.setText(bean.getDay_dose());
            tv_take_pills.setText(bean.getEach_dose());
            // The stored time is an index into take_medicine_time, so a value of 2 shows that
            // array's third entry; an index past the array's end throws here.
            medicationTime = bean.getMedication_time();
            List<String> times = Arrays.asList(getResources().getStringArray(R.array.take_medicine_time));
            tv_time.setText(times.get(medicationTime));
            // Compliance is read the same way, as an index into medicine_compile.
            medicationCompliance = bean.getMedication_compliance();
            List<String> compiles = Arrays.asList(getResources().getStringArray(R.array.medicine_compile));
            tv_medicationCompliance.setText(compiles.get(medicationCompliance));
            id = bean.getId();
            // From here on the add button calls edit() instead of submit().
            type = 1;
        }
        // Both lists are requested on every open, in add and edit mode alike; the two requests run
        // independently, and each picker opens only after its own list has arrived.
        getDosage();
        takePills();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_add:
                if(type == 0)
                    submit();
                else
                    edit();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_dosage_times:
                // Until the server's list has come, a tap does nothing.
                if (dosage != null) {
                    showDosage(dosage);
                }
                break;
            case R.id.rl_medicationCompliance:
                showComplie();
                break;
            case R.id.rl_take_pills:
                if (takepills != null) {
                    showTakePills(takepills);
                }
                break;
            case R.id.rl_time:
                showTakeTime();
                break;
        }
    }

    public void submit(){
        JSONObject object = new JSONObject();
        // The record is filed under the elder id saved in the "sp" preferences; with no saved id
        // an empty string is sent.
        String  elderlyId = getSharedPreferences("sp",MODE_PRIVATE).getString("elderlyId","");
        try {
            object.put("medicines",ed_name.getText().toString().trim());
            object.put("elderlyId",elderlyId);
            // The two amounts are sent as the text shown in their rows, which is whatever a picker
            // last wrote there or what the loaded record held.
            object.put("dayDose",tv_dosage_time.getText().toString());
            object.put("eachDose",tv_take_pills.getText().toString());
            object.put("medicationTime",medicationTime);
            object.put("medicationCompliance",medicationCompliance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressBar();
        // The body is the JSON object, and the token header carries the session token kept in
        // MyApplication.
        OkGo.<String>post(Urls.getInstance().MEDICATION).tag(this)
                .headers("token", MyApplication.token)
                .upJson(object).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                stopProgressBar();
                try {
                    JSONObject json = new JSONObject(response.body());
                    Log.d("添加用药记录",json.toString());
                    // Only code 200 counts as success and closes the page; any other code shows
                    // the server's "msg" and leaves the form open for another try.
                    if(json.getInt("code") == 200){
                        Toast.makeText(context,"添加成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(context,json.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "code" only logs the stack trace; the
                    // progress bar has already been stopped and no message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                stopProgressBar();
                Toast.makeText(context,"出错啦~",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the same request to the same endpoint as submit(); the only extra field in the body is
     * "id", which names the record being edited.
     */
    public void edit(){
        JSONObject object = new JSONObject();
        String  elderlyId = getSharedPreferences("sp",MODE_PRIVATE).getString("elderlyId","");
        try {
            object.put("medicines",ed_name.getText().toString().trim());
            object.put("elderlyId",elderlyId);
            object.put("id",id);
            object.put("dayDose",tv_dosage_time.getText().toString());
            object.put("eachDose",tv_take_pills.getText().toString());
            object.put("medicationTime",medicationTime);
            object.put("medicationCompliance",medicationCompliance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressBar();
        OkGo.<String>post(Urls.getInstance().MEDICATION).tag(this)
                .headers("token", MyApplication.token)
                .upJson(object).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                stopProgressBar();
                try {
                    JSONObject json = new JSONObject(response.body());
                    Log.d("编辑用药记录",json.toString());
                    if(json.getInt("code") == 200){
                        Toast.makeText(context,"编辑成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(context,json.getString("msg"),Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                stopProgressBar();
                Toast.makeText(context,"出错啦~",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 获取药物每日用量
     */
    public void getDosage() {
        // Fetches the daily-amount choices without paging parameters; on code 200 the "data" array
        // is stored in dosage for showDosage.
        OkGo.<String>get(Urls.getInstance().DOSAGE_TIME).tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopProgressBar();
                        try {
                            JSONObject json = new JSONObject(response.body());
                            Log.d("获取药物每日用量",json.toString());
                            if (json.getInt("code") == 200) {
                                dosage = json.getJSONArray("data");
                            } else {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopProgressBar();
                        Toast.makeText(context, "出错啦~", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取每次用量
     */
    public void takePills(){
        // Asks for the first page of up to 100 per-dose entries; on code 200 the array under
        // data.list is kept in takepills.
        OkGo.<String>get(Urls.getInstance().TAKE_PILLS).tag(this)
                .headers("token", MyApplication.token)
                .params("pageNum",1)
                .params("pageSize",100)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopProgressBar();
                        try {
                            JSONObject json = new JSONObject(response.body());
                            Log.d("获取药物每次用量",json.toString());
                            if(json.getInt("code") == 200){
                                JSONObject object = json.getJSONObject("data");
                                takepills = object.getJSONArray("list");
                            }
                            else
                                Toast.makeText(context,json.getString("msg"),Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopProgressBar();
                        Toast.makeText(context,"出错啦~",Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Builds picker rows from each entry's "content"; an entry without it is skipped, so there can
     * be fewer rows than entries, and the chosen index refers to the row list, not the JSON array.
     */
    public void showDosage(JSONArray array){
        final List<String> list = new ArrayList<>();
        for(int i=0;i<array.length();i++){
            try {
                list.add(array.getJSONObject(i).getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the shown text changes; submit() and edit() later read it back from this
                // view.
                tv_dosage_time.setText(list.get(options1));
            }
        }).setDividerColor(Color.parseColor("#A0A0A0"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(18)
                .setOutSideCancelable(true)
                .build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * Builds rows from each entry's "dosage" in the same way as showDosage; entries that fail to
     * parse are skipped.
     */
    public void showTakePills(JSONArray array){
        final List<String> list = new ArrayList<>();
        for(int i=0;i<array.length();i++){
            try {
                list.add(array.getJSONObject(i).getString("dosage"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_take_pills.setText(list.get(options1));
            }
        }).setDividerColor(Color.parseColor("#A0A0A0"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(18)
                .setOutSideCancelable(true)
                .build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    public void showTakeTime(){
        // This is the same array that initData indexes, so the index stored here shows the same
        // text when the record is opened again.
        final List<String> list =  Arrays.asList(getResources().getStringArray(R.array.take_medicine_time));


        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_time.setText(list.get(options1));
                // Choosing the first row stores 0, the third stores 2.
                medicationTime = options1;
            }
        }).setDividerColor(Color.parseColor("#A0A0A0"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(18)
                .setOutSideCancelable(true)
                .build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    public void showComplie(){
        // The rows come from medicine_compile, the same array initData indexes for this field.
        final List<String> list =  Arrays.asList(getResources().getStringArray(R.array.medicine_compile));


        OptionsPickerView pickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_medicationCompliance.setText(list.get(options1));
                // The index is kept, as for the time picker, and sent unchanged by submit() and
                // edit().
                medicationCompliance = options1;
            }
        }).setDividerColor(Color.parseColor("#A0A0A0"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(18)
                .setOutSideCancelable(true)
                .build();
        pickerView.setPicker(list);
        pickerView.show();
    }

}
