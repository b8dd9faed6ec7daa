/*
 * Shows one elder's care record from a JSON string passed in the "scheduleList" extra, without any
 * network call. onCreate binds the views in init() and only then lets initList() parse the string
 * and write into them, so the order of those two calls matters. The JSON object holds three parts:
 * a "liveIn" object for the header, an "advice" string for the notes, and a "scheduleList" array
 * that Gson turns into ScheduleBean rows for ElderMissionAdapter.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.adapter.ElderMissionAdapter;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.bean.ScheduleBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDetail2Activity extends BaseActivity {

    private RelativeLayout rl_back;
    private Context context;
    private TextView tv_name,tv_info,tv_locate,tv_level;
    private List<ScheduleBean> list; //排班信息
    private ElderMissionAdapter elderMissionAdapter;
    private RecyclerView work_list;

    private TextView tv_action; //注意事项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_detail2);
        context = this;
        init();
        initList();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        // The activity itself is the listener, and onClick below sends the back bar to finish().
        rl_back.setOnClickListener(this);

        tv_name = findViewById(R.id.tv_name);
        tv_info = findViewById(R.id.tv_info);
        tv_locate = findViewById(R.id.tv_locate);
        tv_level = findViewById(R.id.tv_level);

        work_list = findViewById(R.id.work_list);

        tv_action = findViewById(R.id.tv_action);
    }

    /**
     * Any missing key throws JSONException and skips every later step, while views filled before
     * it keep their text. With no "advice", for example, the name, info, location and level show
     * but the list stays empty.
     */
    public void initList() {
        String scheduleList = getIntent().getStringExtra("scheduleList");
        Log.d("老人任务: ",scheduleList);
        try {
            JSONObject json = new JSONObject(scheduleList);
            JSONObject liveIn = json.getJSONObject("liveIn");
            tv_name.setText(liveIn.getString("elderlyName"));
            String sex = "女";
            // A sex of 0 shows male and any other value shows female.
            if(liveIn.getInt("sex") == 0) {
                sex = "男";
            }
            tv_info.setText(sex + " " + liveIn.getString("age"));
            // The values join with no spaces, each followed by its suffix for floor, room and bed:
            // build "A", floor "3", room "05" and bed "2" give "A3层05室2床".
            tv_locate.setText(liveIn.getString("build") + liveIn.getString("floor") +
                    "层" + liveIn.getString("room") + "室" + liveIn.getString("bed") + "床");
            tv_level.setText(liveIn.getString("nurseLevelName"));

            tv_action.setText(json.getString("advice"));

            JSONArray data = json.getJSONArray("scheduleList");
            Gson gson = new Gson();

            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List of
            // ScheduleBean rather than a list of maps.
            list = gson.fromJson(data.toString(), new TypeToken<List<ScheduleBean>>(){}.getType());
            elderMissionAdapter = new ElderMissionAdapter(list,context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
            work_list.setAdapter(elderMissionAdapter);
            work_list.setLayoutManager(layoutManager);
            work_list.setNestedScrollingEnabled(false); //解决嵌套滑动问题
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
