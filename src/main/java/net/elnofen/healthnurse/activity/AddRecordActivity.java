/*
 * Shows an elder's bed and personal details taken from the launching Intent, lets the user pick a
 * nursing time and enter a remark, and posts a new nursing record to the server. onCreate binds
 * the views, sets up the progress bar, builds the time picker and then fills the fields from the
 * Intent. The "bean" extra carries an ElderlyBean: it fills the form and supplies the bedId that
 * submit sends. The "recordBean" extra carries a NursingRecordBean: it shows a saved record, hides
 * the submit button and retitles the screen. A response with code 200 closes the screen; any other
 * code shows the server's msg.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.ElderlyBean;
import net.elnofen.healthnurse.bean.NursingRecordBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRecordActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout  rl_back, rl_time;
    private TextView text_title,tv_name, tv_sex, tv_age, tv_building,tv_floor,tv_room_number, tv_bed_number,tv_project,tv_time;
    private Button btn_submit;
    private EditText ed_remark;
    private TimePickerView pvTime;
    private SimpleDateFormat sdf;
    private Context context;
    /**
     * Set only from the ElderlyBean extra. It stays 0 when only recordBean is given, and submit
     * sends it as it is.
     */
    private int bedId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        init();
        // context must be assigned before createProgressBar, and before the network callbacks use
        // it for their Toasts.
        context=this;
        createProgressBar(context);
        initPickerView();
        initData();
    }

    public void init() {
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        text_title=findViewById(R.id.text_title);
        btn_submit=findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        tv_name=findViewById(R.id.tv_name);
        tv_sex=findViewById(R.id.tv_sex);
        tv_age=findViewById(R.id.tv_age);
        tv_building=findViewById(R.id.tv_building);
        tv_floor=findViewById(R.id.tv_floor);
        tv_room_number=findViewById(R.id.tv_room_number);
        tv_bed_number=findViewById(R.id.tv_bed_number);
        tv_project=findViewById(R.id.tv_project);
        rl_time=findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        tv_time=findViewById(R.id.tv_time);
        ed_remark=findViewById(R.id.ed_remark);
    }

    public void initData(){
        // The two checks are separate ifs, not else-if. If both extras are present, the recordBean
        // values overwrite the shown fields, but bedId keeps the value from bean.
        if(getIntent().getSerializableExtra("bean")!=null){
           ElderlyBean detailBean=(ElderlyBean) getIntent().getSerializableExtra("bean");
            tv_building.setText(detailBean.getBuildName());
            tv_floor.setText(detailBean.getFloor());
            tv_room_number.setText(detailBean.getRoom());
            tv_bed_number.setText(detailBean.getBed());
            tv_name.setText(detailBean.getName());
            // ElderlyBean gives sex as an int: 1 shows female (女) and every other value shows
            // male.
            if(detailBean.getSex()==1){
                tv_sex.setText("女");
            }else {
                tv_sex.setText("男");
            }
            // Joining with "" passes a String. TextView.setText with a bare int would treat the
            // age as a resource id.
            tv_age.setText(""+detailBean.getAge());
            tv_project.setText(getIntent().getStringExtra("type"));
            bedId=detailBean.getBedId();
        }
        if(getIntent().getSerializableExtra("recordBean")!=null){
            NursingRecordBean detailBean=(NursingRecordBean) getIntent().getSerializableExtra("recordBean");
            tv_building.setText(detailBean.getBuildName());
            tv_floor.setText(detailBean.getFloor());
            tv_room_number.setText(detailBean.getRoom());
            tv_bed_number.setText(detailBean.getBed());
            tv_name.setText(detailBean.getName());
            // NursingRecordBean gives sex as text: either "1" or the female character shows
            // female, and anything else shows male.
            if(detailBean.getSex().equals("1")||detailBean.getSex().equals("女")){
                tv_sex.setText("女");
            }else {
                tv_sex.setText("男");
            }
            tv_age.setText(""+detailBean.getAge());
            tv_project.setText(getIntent().getStringExtra("type"));
            // Hiding the button leaves the time row and remark on screen, but a saved record can
            // no longer be submitted from here.
            btn_submit.setVisibility(View.INVISIBLE);
            text_title.setText("护理记录详情");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_time:
                pvTime.show();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }
    /**
     * Builds the JSON body from the bed, the nursing item and the form, then posts it. If a put
     * throws, the error is only printed and the request is still sent.
     */
    public void submit(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("bedId",bedId);
            // The item id comes from the Intent and defaults to 0 when the "typeId" extra is
            // missing.
            jsonObject.put("nurseItemId",getIntent().getIntExtra("typeId",0));
            // The picker writes "yyyy-MM-dd HH:mm", so appending ":00" adds the seconds and sends
            // a full "yyyy-MM-dd HH:mm:ss" time. If no time was picked, the layout's own text gets
            // the suffix instead.
            jsonObject.put("nurseTime",tv_time.getText().toString()+":00");
            jsonObject.put("remark",ed_remark.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post(Urls.getInstance().NURSING).tag(this)
                .headers("token", MyApplication.token)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            JSONObject jsonObject = new JSONObject(result);
                            Log.d("新增护理记录", result);
                            // Only code 200 counts as success and closes the screen. Other codes
                            // keep the form open so the user can retry.
                            if (jsonObject.getInt("code") == 200) {
                                Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    public void initPickerView() {
        // This pattern matches the picker columns. The boolean array turns on year, month, day,
        // hour and minute and turns off seconds, which submit adds as ":00".
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_time.setText(sdf.format(date));
            }
        }).setType(new boolean[]{true, true, true, true, true,  false}).build();
    }
}
