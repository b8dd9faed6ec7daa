/*
 * Shows the header of one elderly resident's record and acts as a menu into that resident's other
 * screens. onCreate binds the views, then initData fills name, sex and age, location and care
 * level from whichever serialized extra the caller passed, "bean" or "bedbean". The resident id
 * comes from the "elderlyId" entry in the "sp" shared preferences, which the list screen writes
 * before opening this one. The two web menu entries and getHead build their request paths from
 * that id. onClick routes each menu row either to a native activity or to WebActivity with a URL
 * and a title.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.WebActivity;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.BedListBean;
import net.elnofen.healthnurse.bean.ElderlyBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONException;
import org.json.JSONObject;

public class ElderlyDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    private ImageView img_head;
    private TextView text_title;
    private TextView tv_name;
    private TextView tv_info;
    private TextView tv_locate;
    private TextView tv_care_level;
    private RelativeLayout rl_back;
    private RelativeLayout rl_nurse_record;
    private RelativeLayout rl_data;
    private RelativeLayout rl_alarm;
    private RelativeLayout rl_health_data;
    private RelativeLayout rl_body_check;
    private RelativeLayout rl_base_data;
    private RelativeLayout rl_family;
    private RelativeLayout rl_medicine;
    private RelativeLayout rl_cure;
    private RelativeLayout rl_ill_history;
    private RelativeLayout rl_estimate;
    private RelativeLayout rl_subsidy;
    private RelativeLayout rl_holiday;

    /**
     * Read once in init from the "sp" preferences and used by the two WebActivity menu entries,
     * where it is followed by MyApplication.token in the URL path.
     */
    String elderlyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elderly_detail);
        init();
        // context must be assigned before createProgressBar and initData, because initData hands
        // it to Glide and getHead's callback uses it for Glide and Toast.
        context=this;
        createProgressBar(context);
        initData();
    }

    /**
     * Binds every menu row to this activity's onClick, along with the header views, and also loads
     * elderlyId, so it has to run before any click is handled.
     */
    public void init(){
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        rl_nurse_record=findViewById(R.id.rl_nurse_record);
        rl_nurse_record.setOnClickListener(this);

        rl_data=findViewById(R.id.rl_data);
        rl_data.setOnClickListener(this);

        rl_alarm=findViewById(R.id.rl_alarm);
        rl_alarm.setOnClickListener(this);

        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        elderlyId=sp.getString("elderlyId","");

        rl_health_data=findViewById(R.id.rl_health_data);
        rl_health_data.setOnClickListener(this);

        rl_body_check=findViewById(R.id.rl_body_check);
        rl_body_check.setOnClickListener(this);

        rl_base_data=findViewById(R.id.rl_base_data);
        rl_base_data.setOnClickListener(this);

        rl_family=findViewById(R.id.rl_family);
        rl_family.setOnClickListener(this);

        rl_medicine=findViewById(R.id.rl_medicine);
        rl_medicine.setOnClickListener(this);


        rl_cure=findViewById(R.id.rl_cure);
        rl_cure.setOnClickListener(this);

        rl_ill_history=findViewById(R.id.rl_ill_history);
        rl_ill_history.setOnClickListener(this);

        rl_estimate=findViewById(R.id.rl_estimate);
        rl_estimate.setOnClickListener(this);

        rl_subsidy=findViewById(R.id.rl_subsidy);
        rl_subsidy.setOnClickListener(this);

        rl_holiday=findViewById(R.id.rl_holiday);
        rl_holiday.setOnClickListener(this);

        img_head=findViewById(R.id.img_head);
        tv_name=findViewById(R.id.tv_name);
        tv_info=findViewById(R.id.tv_info);
        tv_locate=findViewById(R.id.tv_locate);
        tv_care_level=findViewById(R.id.tv_care_level);
        text_title=findViewById(R.id.text_title);

    }


    public void initData(){

        // An ElderlyBean extra comes from the resident list, and its fields fill the header
        // directly with no network call.
        if(getIntent().getSerializableExtra("bean")!=null) {
            ElderlyBean bean=(ElderlyBean)getIntent().getSerializableExtra("bean");
            // The photo is only requested when a head image path exists; the path is appended to
            // Urls IMG_URL to form the full address.
            if(bean.getHeadImg()!=null){
                Glide.with(context).load(Urls.getInstance().IMG_URL + bean.getHeadImg()).into(img_head);
            }
            tv_name.setText(bean.getName());
            // Sex 1 shows "女" and any other value shows "男"; the age follows after a space, so sex
            // 1 and age 82 gives "女 82".
            String info="男";
            if(bean.getSex()==1){
                info="女";
            }
           info=info+" "+bean.getAge();
            tv_info.setText(info);
            // Location is the building name followed by floor, room and bed with their unit
            // characters, so floor 3, room 302 and bed 1 give the building name then "3层302室1床".
            tv_locate.setText((bean.getBuildName()+bean.getFloor()+"层"+bean.getRoom()+"室"+bean.getBed()+"床"));
            // When an assessment result is present the care level reads content·nurse level;
            // otherwise only the nurse level is shown.
            if(bean.getEvaContent()!=null){
                tv_care_level.setText(bean.getEvaContent()+"·"+bean.getNurseLevel());
            }else{
                tv_care_level.setText(bean.getNurseLevel());
            }

            // The title is set only on this path; the bedbean path leaves whatever the layout
            // supplies.
            text_title.setText("老人信息");
        }
        // This check is independent of the one above, so if both extras are present the
        // BedListBean values overwrite the name, info and location just written.
        if(getIntent().getSerializableExtra("bedbean")!=null) {
            BedListBean bean=(BedListBean) getIntent().getSerializableExtra("bedbean");
            tv_name.setText(bean.getElderlyName());
            String info="男";
            // Here any non-zero sex shows "女" and the separator is "|", so sex 0 and age 80 gives
            // "男|80"; the location also has no building name.
            if(bean.getSex()!=0){
                info="女";
            }
            info=info+"|"+bean.getAge();
            tv_info.setText(info);
            tv_locate.setText(bean.getFloorName()+"层"+bean.getRoomName()+"室"+bean.getBedNo()+"床");
            // No head image is read from BedListBean on this path, so the photo is fetched from
            // the server by elderly id.
            getHead();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The abnormal-data page is a web view whose path is dataAbort, then the resident id,
            // then the login token.
            case R.id.rl_alarm://异常数据
                Intent intent=new Intent(context,WebActivity.class);
                intent.putExtra("url", Urls.getInstance().WEB+"/dataAbort/"+elderlyId+"/"+MyApplication.token);
                intent.putExtra("title","异常数据");
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;
            // These native entries are started with no extras; among the native screens only the
            // holiday and nurse record entries pass data on.
            case R.id.rl_base_data://基础档案
                startActivity(new Intent(context,BaseDataActivity.class));
                break;
            case R.id.rl_body_check://一体机数据
                Intent intent1=new Intent(context,WebActivity.class);
                intent1.putExtra("url",Urls.getInstance().WEB+"/hsRecord/"+elderlyId+"/"+ MyApplication.token);
                intent1.putExtra("title","一体机数据");
                startActivity(intent1);
                break;
            case R.id.rl_cure://治疗记录
                startActivity(new Intent(context,CureDataActivity.class));
                break;
            case R.id.rl_data://数据记录
                startActivity(new Intent(context,WriteDataActivity.class));
                break;
            case R.id.rl_estimate://老人评估
                startActivity(new Intent(context,EstimateListActivity.class));
                break;
            case R.id.rl_family://家属档案
                startActivity(new Intent(context,FamilyMemberActiviy.class));
                break;
            case R.id.rl_health_data://健康数据
                startActivity(new Intent(context,HealthDataActivity.class));
                break;
            case R.id.rl_holiday://节日关怀
                Intent intent2=new Intent(context,HolidayActivity.class);
                // Passes the name as currently displayed, so it reflects whichever extra filled
                // tv_name.
                intent2.putExtra("name",tv_name.getText().toString());
                startActivity(intent2);
                break;
            case R.id.rl_ill_history://疾病史
                startActivity(new Intent(context,IllHistoryActivity.class));
                break;
            case R.id.rl_medicine://药单
                startActivity(new Intent(context,MedicineActivity.class));
                break;
            case R.id.rl_nurse_record://护理记录
                Intent intent3=new Intent(context, NurseRecordActivity.class);
                // Forwards the "bean" extra unchanged; getSerializableExtra returns null when the
                // screen was opened with only "bedbean".
                intent3.putExtra("bean",getIntent().getSerializableExtra("bean"));
                startActivity(intent3);
                break;
            case R.id.rl_subsidy://补贴
                startActivity(new Intent(context,SubsidyActivity.class));
                break;
        }

    }

    /**
     * Re-reads the id from preferences into a local that shadows the field; both come from the
     * same key.
     */
    public void getHead(){
        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        String elderlyId=sp.getString("elderlyId","");
        // The request is tagged with this activity and sends the token as a header, whereas the
        // web pages carry it in the path.
        OkGo.<String>get(Urls.getInstance().ELDERLY+"/"+elderlyId)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    // The progress bar is stopped on both success and error, so either outcome
                    // ends the wait state.
                    stopProgressBar();
                        try {
                            JSONObject o = new JSONObject(response.body());
                            Log.d("老人基础档案",o.toString());
                            // Only code 200 loads a photo; code 505 is ignored silently and any
                            // other code shows the server's msg as a long toast.
                            if (o.getInt("code") == 200) {
                                JSONObject object=o.getJSONObject("data");
                                // org.json's getString renders a JSON null as the text "null", so
                                // both that text and an empty path are skipped.
                                if(!object.getString("elderlyImgPath").equals("null")&&!(object.getString("elderlyImgPath").equals(""))){
                                    Glide.with(context).load(Urls.getInstance().IMG_URL+object.getString("elderlyImgPath")).into(img_head);

                                }
                            }else if(o.getInt("code")==505){

                            }
                            else {
                                Toast.makeText(context, o.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, and the header keeps whatever it
                            // showed before.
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
