/*
 * Loads the signed-in nurse's profile from the server, shows it in a form, lets the user change it
 * and sends it back. onCreate binds the views and starts a token-authenticated GET that fills the
 * form and the id fields. Each row click then either opens a picker filled from a per-organ server
 * list, or starts another activity whose result onActivityResult writes into a view or field. The
 * save row makes editInfo gather those fields and view texts into one PUT to the same URL.
 * organ_id, dept_id, level_id, sex, certificate and json_address are shared state written by the
 * load, the pickers and the returned results, and read at save time.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.ArrayList;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.CareLevelBean;
import net.elnofen.healthnurse.bean.DepartmentBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 编辑基本信息
 **/

public class EditInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private RelativeLayout rl_organ;
    private TextView tv_organ;
    /**
     * Stays 0 until the profile load or the organ screen sets it; it is sent on save and is the
     * last path segment of the department and care-level list URLs.
     */
    private int organ_id;
    private RelativeLayout rl_department;
    private TextView tv_department;
    private RelativeLayout rl_sex;
    private TextView tv_sex;
    private RelativeLayout rl_address;
    private TextView tv_address;
    private RelativeLayout rl_care_level;
    private TextView tv_care_level;
    private RelativeLayout rl_skill;
    private TextView tv_skill;
    private RelativeLayout rl_work_exp;
    private TextView tv_work_exp;
    private RelativeLayout rl_educate;
    private TextView tv_educate;
    private RelativeLayout rl_hornor;
    private TextView tv_hornor;
    private RelativeLayout rl_pic;
    /**
     * An opaque string taken from the profile, passed to the picture screen, replaced by that
     * screen's "path" result and sent back as-is on save.
     */
    private String certificate;
    private EditText ed_name;
    private Context context;
    /**
     * Care-level id from the profile or the level picker, reset to 0 when another organ is chosen.
     */
    private int level_id;
    private int dept_id;
    /**
     * 0 means 男 and 1 means 女, as written by showSex; it stays 0 until the profile supplies a
     * value.
     */
    private int sex;
    private EditText ed_phone;
    /**
     * Option list for the sex picker, rebuilt on every showSex call so the picker index matches
     * its entries.
     */
    private List<String> list_sex=new ArrayList<>();
    /**
     * Holds the whole address object, not just its display text. It stays null until the profile
     * or the address screen supplies one, and both the address click and editInfo skip it while
     * null.
     */
    JSONObject json_address;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        init();
        // The callbacks of initData and of every later request show toasts through context, so it
        // must be set before the first request starts.
        context=this;
        initData();
    }

    /**
     * Binds every row and registers this activity as their click listener. The text views only
     * display values, while the name and phone are edited in place.
     */
    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        rl_organ = findViewById(R.id.rl_organ);
        rl_organ.setOnClickListener(this);
        tv_organ = findViewById(R.id.tv_organ);
        rl_department = findViewById(R.id.rl_department);
        rl_department.setOnClickListener(this);
        tv_department = findViewById(R.id.tv_department);
        rl_sex = findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(this);
        tv_sex = findViewById(R.id.tv_sex);
        ed_name = findViewById(R.id.ed_name);
        rl_address = findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        tv_address = findViewById(R.id.tv_address);
        rl_care_level = findViewById(R.id.rl_care_level);
        rl_care_level.setOnClickListener(this);
        tv_care_level = findViewById(R.id.tv_care_level);
        rl_skill = findViewById(R.id.rl_skill);
        rl_skill.setOnClickListener(this);
        tv_skill = findViewById(R.id.tv_skill);
        rl_work_exp = findViewById(R.id.rl_work_exp);
        rl_work_exp.setOnClickListener(this);
        tv_work_exp = findViewById(R.id.tv_work_exp);
        rl_educate = findViewById(R.id.rl_educate);
        rl_educate.setOnClickListener(this);
        tv_educate = findViewById(R.id.tv_educate);
        rl_hornor = findViewById(R.id.rl_hornor);
        rl_hornor.setOnClickListener(this);
        tv_hornor = findViewById(R.id.tv_hornor);
        rl_pic = findViewById(R.id.rl_pic);
        rl_pic.setOnClickListener(this);
        ed_phone = findViewById(R.id.ed_phone);
    }

    /**
     * The profile request: tag(this) files the call under this activity for tag-based
     * cancellation, and the token header identifies the user.
     */
    public void initData() {
        OkGo.<String>get(Urls.getInstance().INFO)
                .tag(this)
                .headers("token", MyApplication.token).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String response_data = response.body();
                            JSONObject json = new JSONObject(response_data);
                            Log.d("查询个人信息", response_data);
                            // Only code 200 fills the form; any other code shows the server's msg.
                            // Each field is guarded by isNull, so a missing or JSON-null value
                            // leaves that view and field at its default.
                            if (json.getInt("code") == 200) {
                                JSONObject dataJsonObject = json.getJSONObject("data");
                                if(!dataJsonObject.isNull("organName")){
                                    tv_organ.setText(dataJsonObject.getString("organName"));
                                    // getInt throws when organName is present but organId is
                                    // missing. The throw jumps to the catch below, and every later
                                    // field stays unfilled.
                                    organ_id=dataJsonObject.getInt("organId");
                                }
                                if(!dataJsonObject.isNull("deptName")){
                                    tv_department.setText(dataJsonObject.getString("deptName"));
                                    dept_id=dataJsonObject.getInt("deptId");
                                }
                                if(!dataJsonObject.isNull("nurseName")){
                                    ed_name.setText(dataJsonObject.getString("nurseName"));
                                }
                                if(!dataJsonObject.isNull("sex")){
                                    sex=dataJsonObject.getInt("sex");
                                    // Any code other than 0 shows 女; for example 1 and 2 both show
                                    // 女, while the sex field keeps the raw number that is sent
                                    // back on save.
                                    if(sex==0){
                                        tv_sex.setText("男");
                                    }else{
                                        tv_sex.setText("女");
                                    }
                                }
                                if(!dataJsonObject.isNull("telephone")){
                                    ed_phone.setText(dataJsonObject.getString("telephone"));
                                }
                                if(!dataJsonObject.isNull("address")){
                                    // The server stores the address as a JSON string inside the
                                    // data object, so it is parsed a second time. A missing
                                    // "fullAddress" shows an empty address, and the fields after
                                    // it are still filled.
                                    json_address=new JSONObject(dataJsonObject.getString("address"));
                                    tv_address.setText(json_address.optString("fullAddress"));
                                }
                                if(!dataJsonObject.isNull("nurseLevel")){
                                    tv_care_level.setText(dataJsonObject.getString("nurseLevel"));
                                    // The level's display name and its id are read in pairs, so a
                                    // later save sends back the id matching the shown name.
                                    level_id=dataJsonObject.getInt("nurseLevelId");
                                }
                                if(!dataJsonObject.isNull("workHistory")){
                                    tv_work_exp.setText(dataJsonObject.getString("workHistory"));
                                }
                                if(!dataJsonObject.isNull("skill")){
                                    tv_skill.setText(dataJsonObject.getString("skill"));
                                }
                                if(!dataJsonObject.isNull("education")){
                                    tv_educate.setText(dataJsonObject.getString("education"));
                                }
                                if(!dataJsonObject.isNull("honor")){
                                    tv_hornor.setText(dataJsonObject.getString("honor"));
                                }
                                if(!dataJsonObject.isNull("certificate")){
                                    // The certificate is only kept for the picture screen and for
                                    // saving; nothing here displays it.
                                    certificate=dataJsonObject.getString("certificate");
                                }
                            } else {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, and the fields filled
                            // before the failure keep their values.
                            e.printStackTrace();
                        }
                    }

                });
    }
    @Override
    public void onClick(View v) {
        // Request codes: 7 is organ, 2 is address, 9 to 12 are the text editors and 13 is
        // pictures. onActivityResult recognises organ and address by their result code and the
        // others by their request code.
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_organ:
                // The chosen organ arrives in onActivityResult under result code 7.
                Intent intent=new Intent(this,ChooseOrganActivity.class);
                startActivityForResult(intent,7);
                break;
            case R.id.rl_department:
                // The list is fetched again on every click, for whatever organ_id holds at that
                // moment.
                getDepartment();
                break;
            case R.id.rl_sex:
                showSex();
                break;
            case R.id.rl_care_level:
                getLevel();
                break;
            case R.id.rl_skill:
                // The title extra is the only input given to the shared text editor; its "content"
                // result goes back into the matching row.
                Intent intent_skill=new Intent(context,EditActivity.class);
                intent_skill.putExtra("title","技能专长");
                startActivityForResult(intent_skill,9);
                break;
            case R.id.rl_work_exp:
                Intent intent_work_exp=new Intent(context,EditActivity.class);
                intent_work_exp.putExtra("title","工作经历");
                startActivityForResult(intent_work_exp,10);
                break;
            case R.id.rl_educate:
                Intent intent_educate=new Intent(context,EditActivity.class);
                intent_educate.putExtra("title","教育经历");
                startActivityForResult(intent_educate,11);
                break;
            case R.id.rl_hornor:
                Intent intent_hornor=new Intent(context,EditActivity.class);
                intent_hornor.putExtra("title","获得荣誉");
                startActivityForResult(intent_hornor,12);
                break;
            case R.id.rl_pic:
                Intent intent_pic=new Intent(context,GetPictureActivity.class);
                // Passes the current certificate so the picture screen can start from it. Before
                // the profile load sets it, the value is null.
                intent_pic.putExtra("certificate",certificate);
                startActivityForResult(intent_pic,13);
                break;
            case R.id.rl_add:
                editInfo();
                break;
            case R.id.rl_address:
                Intent intent_address=new Intent(context,ChooseAddressActivity.class);
                if(json_address!=null){
                    // Hands over the current address JSON so the address screen can start from the
                    // saved address.
                    intent_address.putExtra("address",json_address.toString());
                }
                startActivityForResult(intent_address,2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the PUT body from the id fields and the current view texts. Rows the user did not
     * touch are sent back with the text they show, and unset ids go out as 0.
     */
    public void editInfo() {
        JSONObject jsonObject=new JSONObject();
        try {
            if(json_address!=null){
                // The address is sent as a JSON string, matching the way initData receives it.
                // While json_address is null the key is left out.
                jsonObject.put("address",json_address.toString());
            }
            jsonObject.put("deptId",dept_id);
            jsonObject.put("education",tv_educate.getText().toString());
            jsonObject.put("honor", tv_hornor.getText().toString());
            jsonObject.put("nurseLevelId",level_id);
            jsonObject.put("nurseName",ed_name.getText().toString());
            jsonObject.put("sex",sex);
            jsonObject.put("skill",tv_skill.getText().toString());
            jsonObject.put("telephone",ed_phone.getText().toString());
            jsonObject.put("workHistory",tv_work_exp.getText().toString());
            jsonObject.put("organId",organ_id);
            // org.json removes the key when put is given null, so a certificate that was never set
            // is left out of the body.
            jsonObject.put("certificate",certificate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>put(Urls.getInstance().INFO)
                .tag(this)
                .headers("token",MyApplication.token)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String response_data=response.body();
                            JSONObject json=new JSONObject(response_data);
                            Log.d("更改个人信息",response_data);
                            // A 200 reply confirms the change and closes the screen. Any other
                            // code shows the server's msg and keeps the form open so the user can
                            // retry.
                            if(json.getInt("code")==200){
                                Toast.makeText(context,"修改成功",Toast.LENGTH_SHORT).show();
                                finish();
                            }else{
                                Toast.makeText(context,json.getString("msg"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Organ results carry the id under "organ" and the name under "organ_name"; a missing id
        // reads as 0.
        if (resultCode ==7){
            organ_id=data.getIntExtra("organ",0);
            tv_organ.setText(data.getStringExtra("organ_name"));
            // The department and the care level belong to the organ, so a new organ clears them.
            dept_id=0;
            level_id=0;
            tv_department.setText("");
            tv_care_level.setText("");
        }
        if (resultCode ==2){
            try {
                // json_address is replaced before fullAddress is read. If fullAddress is missing,
                // getString throws and the text is not updated, yet the new object is still what
                // gets saved.
                json_address=new JSONObject(data.getStringExtra("address"));
                tv_address.setText(json_address.getString("fullAddress"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Results without data, such as a screen closed without a result, change nothing in the
        // editor and picture branches below.
        if(data!=null){
            if(requestCode==9){
                tv_skill.setText(data.getStringExtra("content"));
            }
            if(requestCode==10){
                tv_work_exp.setText(data.getStringExtra("content"));
            }
            if(requestCode==11){
                tv_educate.setText(data.getStringExtra("content"));
            }
            if(requestCode==12){
                tv_hornor.setText(data.getStringExtra("content"));
            }
            if(requestCode==13){
                // The picture screen returns the certificate string under "path", and it replaces
                // the previous value entirely.
                certificate=data.getStringExtra("path");
            }
        }
        // The base class still receives every result after the fields above are updated.
        super.onActivityResult(requestCode, resultCode, data);

    }
    // 获取部门
    public void getDepartment() {
        // The organ id is appended as a path segment; for example organ_id 5 requests DEPT + "/5".
        // With no organ loaded or chosen, the segment is "/0".
        OkGo.<String>get(Urls.getInstance().DEPT+"/"+organ_id)
                .tag(this)
                .headers("token", MyApplication.token).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String response_data = response.body();
                            JSONObject json = new JSONObject(response_data);
                            Log.d("查询机构部门", response_data);
                            if (json.getInt("code") == 200) {
                                JSONArray dataJsonArray = json.getJSONArray("data");
                                // Gson maps each element of the data array to a DepartmentBean by
                                // field name.
                                List<DepartmentBean> list = new Gson().fromJson(dataJsonArray.toString(),
                                        new TypeToken<List<DepartmentBean>>() {
                                        }.getType());
                                // The picker opens only once a 200 reply has been parsed. An error
                                // reply shows a toast instead.
                                showDeparment(list);
                            } else {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
    //显示部门
    public void showDeparment(final List<DepartmentBean> list){
        // The names are added in the same order as the beans, so the picker index options1 selects
        // both the shown name and its bean.
        List<String> list_departments = new ArrayList<>();
        for (DepartmentBean departmentBean : list) {
            list_departments.add(departmentBean.getDeptName());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards the get call for the case where the server returned an empty department
                // list.
                if(list.size()!=0){
                    tv_department.setText(list.get(options1).getDeptName());
                    // dept_id changes here, from the loaded profile, or to 0 with a new organ.
                    dept_id= list.get(options1).getDeptId();
                }
            }
        }).setDividerColor(Color.parseColor("#A0A0A0")).setTextColorCenter(Color.parseColor("#333333")).setContentTextSize(18).setOutSideCancelable(true).build();
        // The picker has a single column, so only options1 is meaningful in the listener.
        pvOptions.setPicker(list_departments);
        pvOptions.show();
    }
    // 获取护理等级
    public void getLevel() {
        // Mirrors getDepartment: the levels offered depend on organ_id, which is why a new organ
        // clears the chosen level.
        OkGo.<String>get(Urls.getInstance().NURSE_LEVEL+"/"+organ_id)
                .tag(this)
                .headers("token", MyApplication.token).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String response_data = response.body();
                            JSONObject json = new JSONObject(response_data);
                            Log.d("查询护理等级", response_data);
                            if (json.getInt("code") == 200) {
                                JSONArray dataJsonArray = json.getJSONArray("data");
                                // Each element of the data array becomes a CareLevelBean; its
                                // nurseLevel text is shown and its id is saved.
                                List<CareLevelBean> list = new Gson().fromJson(dataJsonArray.toString(),
                                        new TypeToken<List<CareLevelBean>>() {
                                        }.getType());
                                showLevel(list);
                            } else {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
    //显示护理等级
    public void showLevel(final List<CareLevelBean> list){
        // Level names are collected in bean order, so options1 maps to the same bean in the
        // listener.
        List<String> list_level = new ArrayList<>();
        for (CareLevelBean careLevelBean : list) {
            list_level.add(careLevelBean.getNurseLevel());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // An empty level list opens an empty picker, and the guard keeps a selection from
                // indexing into it.
                if(list.size()!=0){
                    tv_care_level.setText(list.get(options1).getNurseLevel());
                    // The level's id comes from getId, and it is what editInfo sends as
                    // nurseLevelId.
                    level_id=list.get(options1).getId();
                }
            }
        }).setDividerColor(Color.parseColor("#A0A0A0")).setTextColorCenter(Color.parseColor("#333333")).setContentTextSize(18).setOutSideCancelable(true).build();
        pvOptions.setPicker(list_level);
        pvOptions.show();
    }

    //显示性别
    public void showSex(){
        // Without the clear, a second call would list 男, 女, 男, 女, and the picker would show
        // duplicate entries.
        list_sex.clear();
        list_sex.add("男");
        list_sex.add("女");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_sex.setText(list_sex.get(options1));
                // Maps the chosen text back to the codes initData reads: 男 gives 0 and 女 gives 1.
                if(list_sex.get(options1).equals("男")){
                    sex=0;
                }else if(list_sex.get(options1).equals("女")){
                    sex=1;
                }
            }
        }).setDividerColor(Color.parseColor("#A0A0A0")).setTextColorCenter(Color.parseColor("#333333")).setContentTextSize(18).setOutSideCancelable(true).build();
        pvOptions.setPicker(list_sex);
        pvOptions.show();
    }
}
