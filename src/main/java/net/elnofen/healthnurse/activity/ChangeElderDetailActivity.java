/*
 * Shows an elder picked on the list screen and collects a care remark before adding that elder.
 * The serialized ElderlyBean from the "elderlyBean" extra fills the header in init(), and
 * initList() then fetches that elder's schedule from the server and hands it to
 * ElderMissionAdapter. Confirming posts the remark and the elder as an AddElderlyBean on the
 * EventBus default bus, returns result code 1 with the caller's "position" extra, and closes.
 * onCreate sets context before initList(), since the request callback uses it for the adapter and
 * for toasts.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.adapter.ElderMissionAdapter;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.AddElderlyBean;
import net.elnofen.healthnurse.bean.ElderlyBean;
import net.elnofen.healthnurse.bean.ScheduleBean;
import net.elnofen.healthnurse.util.Urls;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeElderDetailActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private RelativeLayout rl_confirm;

    private TextView tv_name,tv_info,tv_locate,tv_level;
    private ImageView img_head;
    private EditText ed_action;


    /**
     * Read once from the intent in init(). The header, the request URL and the confirm step all
     * use it, so the caller must supply the extra.
     */
    private ElderlyBean elder;

    private Context context;

    private List<ScheduleBean> list; //排班信息
    private ElderMissionAdapter elderMissionAdapter;
    private RecyclerView work_list;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //属性为输入法不覆盖屏幕
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_change_elder_detail);
        init();
        context = this;
        initList();

    }


    /**
     * Views are found before the elder's fields are written into them. Glide takes the activity
     * itself, so the context field is not needed yet.
     */
    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        rl_confirm = findViewById(R.id.rl_confirm);
        rl_confirm.setOnClickListener(this);

        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_info = findViewById(R.id.tv_info);
        tv_locate = findViewById(R.id.tv_locate);
        tv_level = findViewById(R.id.tv_level);

        elder = (ElderlyBean) getIntent().getSerializableExtra("elderlyBean");
        work_list = findViewById(R.id.work_list);

        ed_action = findViewById(R.id.ed_action);

        tv_name.setText(elder.getName());
        // Filled as ElderlyAdapter fills the same fields of a row.
        if (elder.getHeadImg() != null) {
            Glide.with(this).load(Urls.getInstance().IMG_URL + elder.getHeadImg()).into(img_head);
        }
        // A sex of 1 shows female and any other value male, followed by a bar and the age, e.g.
        // "女|80".
        tv_info.setText((elder.getSex() == 1 ? "女" : "男") + "|" + elder.getAge());
        tv_locate.setText(elder.getBuildName() + elder.getFloor() + "层" + elder.getRoom() + "室" + elder.getBed() + "床");
        tv_level.setText(elder.getNurseLevel());

    }

    public void initList() {
       // The GET goes to SCHEDULE plus "/" and the elder id, with the app-wide token sent in a
       // "token" header.
       OkGo.<String>get(Urls.getInstance().SCHEDULE + "/" + elder.getElderlyId()).tag(this)
               .headers("token", MyApplication.token).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String s = response.body();
                    JSONObject json = new JSONObject(s);
                    Log.d("查询老人24小时内护理任务",s);
                    // Only code 200 fills the list. Any other code shows the server's "msg" as a
                    // long toast, and a malformed body is only printed.
                    if (json.getInt("code") == 200) {
                        JSONArray data = json.getJSONArray("data");
                        Gson gson = new Gson();
                        list = gson.fromJson(data.toString(), new TypeToken<List<ScheduleBean>>() {

                        }.getType());
                        elderMissionAdapter = new ElderMissionAdapter(list,context);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
                        work_list.setAdapter(elderMissionAdapter);
                        work_list.setLayoutManager(layoutManager);
                    } else {
                        Toast.makeText(context,json.getString("msg") ,Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int[] location = new int[2];
        // Measures how far the bottom of the remark box sits above the bottom of the display. With
        // a display height of 1920, a top of 1500 and a height of 200, bottom is 220 and the box's
        // content scrolls by 220; a result of zero or less scrolls nothing.
        ed_action.getLocationOnScreen(location);
        int top = location[1];
        int height = ed_action.getHeight();
        int bottom = getWindowManager().getDefaultDisplay().getHeight() - (top + height);
        if (bottom > 0) {
            ed_action.scrollBy(0, bottom);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_confirm:
                confirm();
                break;
        }
    }

    public void confirm() {
        // An empty remark stops here with a prompt, but a remark of only spaces is not empty and
        // passes.
        if (ed_action.getText().toString().equals("")) {
            Toast.makeText(context, "请填写需要注意的事宜", Toast.LENGTH_SHORT).show();
            return;
        }
        String remark = ed_action.getText().toString();
        AddElderlyBean addElderly = new AddElderlyBean(remark,elder);
        // The elder goes out on the bus rather than in the result Intent, so the caller learns
        // only the position.
        EventBus.getDefault().post(addElderly);
        Toast.makeText(context, "添加老人成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        //将position传出去
        int position = getIntent().getIntExtra("position",0);
        intent.putExtra("position",position);
        // ChooseElderlyActivity does not read result code 1; it checks only the request code and
        // whether the Intent is non-null.
        setResult(1,intent);
        finish();

    }
}
