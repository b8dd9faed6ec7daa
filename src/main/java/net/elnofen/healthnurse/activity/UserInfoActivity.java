/*
 * Shows the logged-in nurse's profile, fetched from the INFO endpoint with the token from
 * MyApplication. initData runs on creation and again in onRestart, so coming back to this screen,
 * for example from the edit screen, reloads the fields. Each label is written only when its key is
 * non-null. The department and care-level labels are cleared when null, while the others keep what
 * they showed before. The certificate taken from the latest response is passed on when the picture
 * row is clicked.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private RelativeLayout rl_live;
    private TextView tv_organ;
    private TextView tv_department;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_care_level;
    private TextView tv_work_exp;
    private TextView tv_skill;
    private TextView tv_educate;
    private TextView tv_hornor;
    private Context context;
    /**
     * Set from the latest profile response. It stays null until a response carries a non-null
     * certificate, and it is passed on as it is, so it may still be null.
     */
    private String certificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        init();
        // Assigned after init but before initData, whose callbacks use it for toasts.
        context=this;
        initData();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        tv_organ = findViewById(R.id.tv_organ);
        tv_department = findViewById(R.id.tv_department);
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_care_level = findViewById(R.id.tv_care_level);
        tv_work_exp = findViewById(R.id.tv_work_exp);
        tv_skill = findViewById(R.id.tv_skill);
        tv_educate = findViewById(R.id.tv_educate);
        tv_hornor = findViewById(R.id.tv_hornor);
        rl_live = findViewById(R.id.rl_live);
        rl_live.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    public void initData() {
        OkGo.<String>get(Urls.getInstance().INFO)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = "";
                        JSONObject jsonObject = null;
                        try {
                            result = response.body();
                            jsonObject = new JSONObject(result);
                            Log.d("查询个人信息", result);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                // isNull is true both for a missing key and for a JSON null, so
                                // either case leaves the label as it was.
                                if (!data.isNull("organName")){
                                    tv_organ.setText(data.getString("organName"));
                                }

                                if (!data.isNull("deptName")){
                                    tv_department.setText(data.getString("deptName"));
                                }else {
                                    tv_department.setText("");
                                }
                                if (!data.isNull("nurseName")){
                                    tv_name.setText(data.getString("nurseName"));
                                }

                                if (!data.isNull("sex")){
                                    // A sex of 0 shows 男, and any other number, for example 1,
                                    // shows 女.
                                    if (data.getInt("sex")==0){
                                        tv_sex.setText("男");
                                    }else {
                                        tv_sex.setText("女");
                                    }
                                }

                                if (!data.isNull("telephone")){
                                    tv_phone.setText(data.getString("telephone"));
                                }
                                if (!data.isNull("address")){
                                    // The address value, whether sent as a JSON string or as a
                                    // nested object, is turned into text and parsed again to read
                                    // fullAddress. A missing fullAddress throws JSONException and
                                    // skips every field after it.
                                    JSONObject addressObject=new JSONObject(data.getString("address"));
                                    tv_address.setText(addressObject.getString("fullAddress"));
                                }

                                if (!data.isNull("nurseLevel")){
                                    tv_care_level.setText(data.getString("nurseLevel"));
                                }else {
                                    tv_care_level.setText("");
                                }
                                if (!data.isNull("workHistory")){
                                    tv_work_exp.setText(data.getString("workHistory"));
                                }

                                if (!data.isNull("skill")){
                                    tv_skill.setText(data.getString("skill"));
                                }

                                if (!data.isNull("education")){
                                    tv_educate.setText(data.getString("education"));
                                }

                                if (!data.isNull("honor")){
                                    tv_hornor.setText(data.getString("honor"));
                                }

                                if (!data.isNull("certificate")){
                                    certificate = data.getString("certificate");
                                }

                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A JSON error anywhere keeps the labels already set in this pass and
                            // skips the rest, with no message to the user.
                            e.printStackTrace();

                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_add:
                intent = new Intent(this, EditInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_live:
                // Passes the certificate from the last fetch together with type 1; if no fetch has
                // finished yet, the extra is null.
                intent= new Intent(context,GetPictureActivity.class);
                intent.putExtra("certificate",certificate);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
        }
    }
}
