/*
 * Saves new measurements for one elder: height, weight, both blood pressures, pulse and blood
 * sugar. submit builds a JSON object from the non-blank fields, adds the elder id read from the
 * "sp" preferences, and sends it with PUT to the elderly endpoint under the login token. A loading
 * dialog from BaseActivity covers the request and is dismissed on both success and error. A reply
 * code of 200 closes the screen; any other code shows the server's msg.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the measurements of the elder stored under "elderlyId" into the base file, where
 * BaseDataActivity shows them.
 */
public class WriteDataActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout rl_back, rl_add;
    private EditText ed_height, ed_weight, ed_high_pressure, ed_low_pressure, ed_impluse, ed_blood_sugar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_data);
        context = this;
        init();
        // Must run before submit, because showProgressBar does nothing until the dialog exists.
        createProgressBar(context);
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        ed_height = findViewById(R.id.ed_height);
        ed_weight = findViewById(R.id.ed_weight);
        ed_high_pressure = findViewById(R.id.ed_high_pressure);
        ed_low_pressure = findViewById(R.id.ed_low_pressure);
        ed_impluse = findViewById(R.id.ed_impluse);
        ed_blood_sugar = findViewById(R.id.ed_blood_sugar);
    }

    public void submit() {
        // The two arrays are parallel, so fields[i] is sent under keys[i] and their order must
        // match; for example ed_impluse, at index 4, goes out as pulse.
        EditText[] fields = {ed_height, ed_weight, ed_high_pressure, ed_low_pressure, ed_impluse, ed_blood_sugar};
        String[] keys = {"height", "weight", "systolicPressure", "diastolicPressure", "pulse", "bloodSugar"};
        JSONObject object = new JSONObject();
        try {
            // Only the filled fields are sent, so a blank one keeps the value stored before.
            for (int i = 0; i < fields.length; i++) {
                // Trimmed, so a field that holds only spaces counts as blank and is skipped.
                String value = fields[i].getText().toString().trim();
                if (!value.equals("")) {
                    object.put(keys[i], value);
                }
            }
            // Checked before elderlyId is added, so the count covers measurements only; with all
            // six fields blank nothing is sent.
            if (object.length() == 0) {
                Toast.makeText(context, "请至少填写一项数据", Toast.LENGTH_SHORT).show();
                return;
            }
            // The id is read from the "sp" preferences when submit runs, not when the screen
            // opens.
            object.put("elderlyId", getSharedPreferences("sp", MODE_PRIVATE).getString("elderlyId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown only after validation passes, so the early return above never leaves the dialog
        // showing.
        showProgressBar();
        OkGo.<String>put(Urls.getInstance().ELDERLY).tag(this)
                .headers("token", MyApplication.token)
                .upJson(object).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                stopProgressBar();
                try {
                    String result = response.body();
                    JSONObject json = new JSONObject(result);
                    Log.d("数据记录", result);
                    if (json.getInt("code") == 200) {
                        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                submit();
                break;
        }
    }
}
