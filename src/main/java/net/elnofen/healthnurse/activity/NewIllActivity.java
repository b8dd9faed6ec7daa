/*
 * Edits one medical history record and saves it to MEDICAL_HISTORY. initData copies diseaseType
 * and diseaseContent from the bean into fields, and the name chooser's result may replace them
 * before save reads them. On the disease tab the name row opens MultipeChooseActivity with the
 * current index, and onActivityResult takes the new index and content. On the other tabs the text
 * box supplies the name. save checks the name, posts the record with the token header while a
 * progress bar shows, and on code 200 posts a TypeBean on EventBus and closes.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.IllHistoryBean;
import net.elnofen.healthnurse.bean.TypeBean;
import net.elnofen.healthnurse.util.Urls;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits a medical history record tapped in IllDataActivity ("bean", and "type" of its tab). On
 * the 疾病 tab (type 0) the name is chosen from ill_name and its index is the diseaseType; on
 * the 手术, 外伤 and 输血 tabs the name is typed as diseaseContent.
 */
public class NewIllActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_back, rl_add, rl_ill_name, rl_content, rl_time;
    private TextView tv_ill_name, tv_time;
    private EditText ed_content;
    private IllHistoryBean bean;
    /**
     * type is the tab, 0 for 疾病; diseaseType is the record's kind and, on tab 0, also an index
     * into R.array.ill_name.
     */
    private int type, diseaseType;
    /**
     * On tab 0 this is the chooser's extra text; on the other tabs save sends the typed name in
     * its place.
     */
    private String diseaseContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ill);
        context = this;
        // The bar created here is shown and hidden around the save request.
        createProgressBar(context);
        init();
        initData();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        rl_ill_name = findViewById(R.id.rl_ill_name);
        rl_ill_name.setOnClickListener(this);
        rl_content = findViewById(R.id.rl_content);
        rl_time = findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        tv_ill_name = findViewById(R.id.tv_ill_name);
        tv_time = findViewById(R.id.tv_time);
        ed_content = findViewById(R.id.ed_content);
    }

    public void initData() {
        bean = (IllHistoryBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", 0);
        // Taken from the bean so that a record saved without changes keeps its own values.
        diseaseType = bean.getDiseaseType();
        diseaseContent = bean.getDiseaseContent();
        tv_time.setText(bean.getConfirmedTime());
        if (type == 0) {
            rl_content.setVisibility(View.GONE);
            // diseaseType indexes the array, so it must lie within ill_name; for example 2 shows
            // the third name.
            tv_ill_name.setText(getResources().getStringArray(R.array.ill_name)[diseaseType]);
        } else {
            rl_ill_name.setVisibility(View.GONE);
            ed_content.setText(diseaseContent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_ill_name:
                Intent intent = new Intent(this, MultipeChooseActivity.class);
                intent.putExtra("title", "疾病名称");
                // The current index is sent as a string, the same form in which the result comes
                // back as "id_list".
                intent.putExtra("id_list", diseaseType + "");
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_time:
                new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Only year, month and day are enabled, and the date is written as
                        // yyyy-MM-dd, which save sends unchanged as confirmedTime.
                        tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).build().show();
                break;
            case R.id.rl_add:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 疾病名称 keeps one choice, so "id_list" is a single index; "content" is the text typed
        // on 恶性肿瘤.
        if (data != null && requestCode == 1) {
            // The returned index replaces diseaseType and then selects the shown name; without
            // data the earlier values stay.
            diseaseType = Integer.valueOf(data.getStringExtra("id_list"));
            diseaseContent = data.getStringExtra("content");
            tv_ill_name.setText(getResources().getStringArray(R.array.ill_name)[diseaseType]);
        }
    }

    /**
     * Sends the record with its id; on success IllDataActivity gets the TypeBean and shows the
     * record's tab again.
     */
    public void save() {
        // Tab 0 reads the chosen name shown in the view; the other tabs need typed text, checked
        // after trimming.
        String name = type == 0 ? tv_ill_name.getText().toString() : ed_content.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(context, "名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("id", bean.getId());
            object.put("diseaseType", diseaseType);
            // For example, tab 0 sends the chooser's content together with the index, while tab 1
            // sends the typed name as the content.
            object.put("diseaseContent", type == 0 ? diseaseContent : name);
            object.put("confirmedTime", tv_time.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks stop the bar before anything else, so it hides whether the request
        // succeeds, returns an error code or fails.
        showProgressBar();
        OkGo.<String>post(Urls.getInstance().MEDICAL_HISTORY).tag(this)
                .headers("token", MyApplication.token)
                .upJson(object).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                stopProgressBar();
                try {
                    JSONObject json = new JSONObject(response.body());
                    Log.d("修改病史", json.toString());
                    if (json.getInt("code") == 200) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        // Posted before finish; the TypeBean carries diseaseType.
                        EventBus.getDefault().post(new TypeBean(diseaseType));
                        finish();
                    } else {
                        Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks "code" or "msg", ends here with the
                    // bar hidden and the screen left open.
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
}
