/*
 * Loads one elder's base record from the server and fills text views that only display it. The
 * elder id is read from the "elderlyId" entry of the "sp" SharedPreferences and appended to the
 * ELDERLY url. Plain fields are copied as text. Coded fields (marital status, education, work
 * status, vocation, blood type and Rh) are ints used as indexes into string-array resources. The
 * progress bar stops on both success and error. Code 505 is passed over silently, and any other
 * code except 200 shows the server's msg.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Arrays;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataActivity extends BaseActivity {

    /**
     * ed_idnumber is a TextView like the others: every field here is shown but not edited.
     */
    private TextView tv_name, tv_sex, ed_idnumber, tv_birth,tv_married,tv_family_size,tv_nation,tv_educate,tv_nature,tv_like;
    private TextView tv_work,tv_profession,tv_height,tv_weight,tv_high_pressure,tv_low_pressure,tv_impluse,tv_blood_sugar,tv_blood_type,tv_rh_blood_type;
    private RelativeLayout rl_back;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_data);
        init();
        context=this;
        // The bar is created before the request starts, and only the two callbacks below stop it.
        createProgressBar(context);
        initData();
    }

    public void init() {
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        ed_idnumber = findViewById(R.id.ed_idnumber);
        tv_birth = findViewById(R.id.tv_birth);
        tv_married = findViewById(R.id.tv_married);
        tv_family_size = findViewById(R.id.tv_family_size);
        tv_nation = findViewById(R.id.tv_nation);
        tv_educate = findViewById(R.id.tv_educate);
        tv_nature = findViewById(R.id.tv_nature);
        tv_like = findViewById(R.id.tv_like);
        tv_work = findViewById(R.id.tv_work);
        tv_profession = findViewById(R.id.tv_profession);
        tv_height = findViewById(R.id.tv_height);
        tv_weight = findViewById(R.id.tv_weight);
        tv_high_pressure = findViewById(R.id.tv_high_pressure);
        tv_low_pressure = findViewById(R.id.tv_low_pressure);
        tv_impluse = findViewById(R.id.tv_impluse);
        tv_blood_sugar = findViewById(R.id.tv_blood_sugar);
        tv_blood_type = findViewById(R.id.tv_blood_type);
        tv_rh_blood_type = findViewById(R.id.tv_rh_blood_type);
    }

    public void initData() {
        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        // The id is read from the preferences file and not from the Intent, so it must be saved
        // there before this screen opens.
        String elderlyId = sp.getString("elderlyId", "");
        OkGo.<String>get(Urls.getInstance().ELDERLY+"/"+elderlyId).tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Stopped before parsing, so the bar goes away even when parsing throws
                        // below.
                        stopProgressBar();
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                Log.d("老人基础档案", jsonObject.toString());
                                // Everything inside this branch runs in order. The first
                                // JSONException skips all the fields after it, and the ones
                                // already set keep their values.
                                if (jsonObject.getInt("code") == 200) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    tv_name.setText(data.getString("elderlyName"));
                                    // Here sex 0 shows male and every other value shows female.
                                    if (data.getInt("sex") == 0) {
                                        tv_sex.setText("男");
                                    } else {
                                        tv_sex.setText("女");
                                    }
                                    // A StringBuilder is used so the middle of the id can be
                                    // masked in place before it is shown.
                                    StringBuilder stringBuilder=new StringBuilder();
                                    stringBuilder.append(data.getString("idNumber"));
                                    // Replaces characters 4 to 15 with twelve asterisks. An
                                    // 18-character number keeps its first 4 and last 2 characters.
                                    // A shorter number keeps its first 4 characters, and
                                    // everything after them becomes the twelve asterisks. A
                                    // number of fewer than 4 characters is shown as it is.
                                    if (stringBuilder.length() >= 4) {
                                        stringBuilder.replace(4,16,"************");
                                    }
                                    ed_idnumber.setText(stringBuilder.toString());
                                    tv_birth.setText(data.getString("birthday"));
                                    // getString gives the text "null" for a JSON null, so both
                                    // "null" and "" are checked before getInt. The value is then
                                    // an index into marry_state. For example, maritalStatus 1
                                    // shows the array's second entry.
                                    if (!data.getString("maritalStatus").equals("null") && !data.getString("maritalStatus").equals("")) {
                                        int married = data.getInt("maritalStatus");
                                        // The arrays are read from resources on each use. Their
                                        // order has to match the codes the server sends.
                                        List<String> marry_list = Arrays.asList(getResources().getStringArray(R.array.marry_state));
                                        tv_married.setText(marry_list.get(married));
                                    }
                                    // getString gives the text "null" for a JSON null, so such a
                                    // plain field is left empty instead.
                                    tv_family_size.setText(data.isNull("familySize") ? "" : data.getString("familySize"));
                                    tv_nation.setText(data.isNull("nation") ? "" : data.getString("nation"));
                                    // Same rule as marital status: a non-empty, non-null education
                                    // code picks an entry of educate_level by position.
                                    if (!data.getString("education").equals("null") && !data.getString("education").equals("")) {
                                        List<String> educate_list = Arrays.asList(getResources().getStringArray(R.array.educate_level));
                                        int educate = data.getInt("education");
                                        tv_educate.setText(educate_list.get(educate));
                                    }
                                    tv_nature.setText(data.isNull("disposition") ? "" : data.getString("disposition"));
                                    tv_like.setText(data.isNull("hobby") ? "" : data.getString("hobby"));
                                    // The work status code indexes work_state, and vocation below
                                    // indexes profession_list, in the same way.
                                    if (!data.getString("workStatus").equals("null") && !data.getString("workStatus").equals("")) {
                                        List<String> work_list = Arrays.asList(getResources().getStringArray(R.array.work_state));
                                        int work=data.getInt("workStatus");
                                        tv_work.setText(work_list.get(work));
                                    }
                                    if (!data.getString("vocation").equals("null") && !data.getString("vocation").equals("")) {
                                        List<String> profession_list = Arrays.asList(getResources().getStringArray(R.array.profession_list));
                                        int profession = data.getInt("vocation");
                                        tv_profession.setText(profession_list.get(profession));
                                    }
                                    // The health measurements are shown as the text the server
                                    // sends, with no units or formatting added. JSON null becomes
                                    // an empty field.
                                    tv_height.setText(data.isNull("height") ? "" : data.getString("height"));
                                    tv_weight.setText(data.isNull("weight") ? "" : data.getString("weight"));
                                    tv_high_pressure.setText(data.isNull("systolicPressure") ? "" : data.getString("systolicPressure"));
                                    tv_low_pressure.setText(data.isNull("diastolicPressure") ? "" : data.getString("diastolicPressure"));
                                    tv_impluse.setText(data.isNull("pulse") ? "" : data.getString("pulse"));
                                    tv_blood_sugar.setText(data.isNull("bloodSugar") ? "" : data.getString("bloodSugar"));
                                    // JSON null and an empty string are skipped here, as above.
                                    // Any other value must parse as an int index into blood_type,
                                    // or the JSONException stops filling the remaining fields.
                                    if (!data.getString("bloodType").equals("null") && !data.getString("bloodType").equals("")) {
                                        int bloodType = data.getInt("bloodType");
                                        List<String> blood_type_list = Arrays.asList(getResources().getStringArray(R.array.blood_type));
                                        tv_blood_type.setText(blood_type_list.get(bloodType));
                                    }
                                    // The Rh code indexes rh_blood_type after the same null and
                                    // empty check as bloodType.
                                    if (!data.getString("rhStatus").equals("null") && !data.getString("rhStatus").equals("")) {
                                        List<String> rh_list = Arrays.asList(getResources().getStringArray(R.array.rh_blood_type));
                                        int rh_blood_type = data.getInt("rhStatus");
                                        tv_rh_blood_type.setText(rh_list.get(rh_blood_type));
                                    }
                                }else if(jsonObject.getInt("code") == 505){

                                } else {
                                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopProgressBar();
                    }
                });

    }
}
