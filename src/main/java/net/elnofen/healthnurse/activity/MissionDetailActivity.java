/*
 * Shows one nursing task read from the "bean" extra, with no request. onCreate binds the views,
 * then initData fills them from the ScheduleBean: an optional photo loaded with Glide, name, sex
 * and age, bed location, scheduled time, item and a status badge. The back row closes the screen.
 */
package net.elnofen.healthnurse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.bean.ScheduleBean;
import net.elnofen.healthnurse.util.Urls;

/**
 * One nursing task from the "bean" extra, shown as the task list row shows it.
 */
public class MissionDetailActivity extends BaseActivity {
    private RelativeLayout rl_back;
    private ImageView img_head;
    private TextView tv_name, tv_info, tv_locate, tv_time, tv_act, tv_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_detail);
        init();
        initData();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_info = findViewById(R.id.tv_info);
        tv_locate = findViewById(R.id.tv_locate);
        tv_time = findViewById(R.id.tv_time);
        tv_act = findViewById(R.id.tv_act);
        tv_state = findViewById(R.id.tv_state);
    }

    public void initData() {
        ScheduleBean bean = (ScheduleBean) getIntent().getSerializableExtra("bean");
        // With no image path the ImageView keeps whatever the layout gives it.
        if (bean.getImg() != null) {
            // The bean's image path is appended to IMG_URL to form the address Glide loads.
            Glide.with(this).load(Urls.getInstance().IMG_URL + bean.getImg()).into(img_head);
        }
        tv_name.setText(bean.getName());
        // As in the list: sex 0 is 男, any other value 女.
        tv_info.setText((bean.getSex() == 0 ? "男" : "女") + "|" + bean.getAge());
        // The parts are joined with unit words; for example building "A", floor 3, room 301 and
        // bed 2 give "A3层301室2床".
        tv_locate.setText(bean.getBuildName() + bean.getFloor() + "层" + bean.getRoom() + "室" + bean.getBed() + "床");
        tv_time.setText(bean.getScheduleTime());
        tv_act.setText(bean.getNurseItem());
        // Status 0 gives the red 未完成 badge and 1 the green 已完成 badge; any other value leaves the
        // badge as the layout sets it.
        if (bean.getStatus() == 0) {
            tv_state.setText("未完成");
            tv_state.setBackground(getResources().getDrawable(R.drawable.bg_red_radius_14));
        } else if (bean.getStatus() == 1) {
            tv_state.setText("已完成");
            tv_state.setBackground(getResources().getDrawable(R.drawable.bg_green_radius_14));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
