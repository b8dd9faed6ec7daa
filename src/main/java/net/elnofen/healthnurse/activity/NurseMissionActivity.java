/*
 * Shows a nurse's task screen: a card for the next scheduled task with a live countdown to its
 * time, and a task list fetched 20 rows per page. onResume resets to page 1 and calls initList and
 * initNew. initList's answer either rebuilds the shared list or extends it, then re-attaches the
 * scroll listener. That listener detaches itself at the last row and asks for the next page while
 * hasNextPage holds. initNew fills the card and starts a TimeRun thread, which posts one tick per
 * second to a handler that decrements the shared time field and calls initNew again at zero.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.adapter.NurseMissionAdapter;
import net.elnofen.healthnurse.adapter.OnOrderListener;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.ScheduleBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NurseMissionActivity extends BaseActivity implements OnOrderListener {
    private Context context;
    private RelativeLayout rl_back;
    private TextView tv_name, tv_info, tv_locate, tv_time, tv_act, tv_state, tv_timer;
    private LinearLayout ll_next;
    private ImageView img_head;
    private RelativeLayout rl_add;
    private RecyclerView work_list;
    /**
     * Passed to the adapter on page 1; later pages are appended to this same list before
     * notifyDataSetChanged, and onItemClick indexes it by row position, so rows and entries line
     * up.
     */
    private List<ScheduleBean> list = new ArrayList<>();
    private NurseMissionAdapter nurseMissionAdapter;
    /**
     * 1-based page number sent as pageNum; raised before a next-page request and lowered again if
     * that request fails.
     */
    int page = 1;
    /**
     * Copied from the latest list answer and read by the scroll listener before it asks for
     * another page.
     */
    boolean hasNextPage;
    ScheduleBean scheduleBean;
    /**
     * The current countdown; a TimeRun loops only while this field still refers to it, so
     * assigning a new one ends the old loop.
     */
    Runnable runnable;
    /**
     * Set in onResume and cleared in onStop; TimeRun stops looping once it reads false.
     */
    public boolean isRunning;
    /**
     * Seconds left until the next task's scheduled time, set from timeDifference and decremented
     * by the TimeRun handler.
     */
    private long time;
    /**
     * Attached and detached repeatedly: it removes itself when it fires, and initList adds it back
     * once an answer arrives or a next page fails.
     */
    RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_mission);
        context = this;
        createProgressBar(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        // Each resume reloads from page 1, whose answer replaces what list held, so coming back
        // lists each task once. The scroll listener waits for that answer, so that the rows still
        // shown cannot ask for a next page meanwhile.
        page = 1;
        work_list.removeOnScrollListener(scrollListener);
        initList();
        initNew();
    }

    public void init(){
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_info = findViewById(R.id.tv_info);
        tv_locate = findViewById(R.id.tv_locate);
        tv_time = findViewById(R.id.tv_time);
        tv_act = findViewById(R.id.tv_act);
        rl_add = findViewById(R.id.rl_add);
        tv_state = findViewById(R.id.tv_state);
        img_head = findViewById(R.id.img_head);
        tv_timer = findViewById(R.id.tv_timer);
        ll_next = findViewById(R.id.ll_next);
        // ll_next and rl_add go to this activity's onClick, while rl_back uses its own listener
        // above.
        ll_next.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        work_list = findViewById(R.id.work_list);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Fires once the last row is visible, e.g. with 20 rows when position 19 shows.
                // Detaching first means further scroll events during the request cannot raise page
                // again; without a next page it stays detached until page 1 reloads.
                if (lastVisibleItem == totalItemCount - 1){
                    recyclerView.removeOnScrollListener(this);
                    if (hasNextPage){
                        page++;
                        initList();
                    }
                }
            }
        };
        work_list.addOnScrollListener(scrollListener);
    }

    public void initNew(){
        OkGo.<String>get(Urls.getInstance().SCHEDULE_NEXT)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopProgressBar();
                        try {
                            String result = response.body();
                            JSONObject jsonObject = new JSONObject(result);
                            Log.d("查询最新护理任务",result);
                            // Only code 200 fills the card; any other code shows the server's msg
                            // in a toast.
                            if (jsonObject.getInt("code") == 200) {
                                // Without data the card is hidden and the earlier scheduleBean and
                                // countdown are left as they were.
                                if (!jsonObject.has("data")){
                                    ll_next.setVisibility(View.GONE);
                                    return;
                                }
                                // A later answer with data shows the card again.
                                ll_next.setVisibility(View.VISIBLE);
                                JSONObject data = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                scheduleBean = gson.fromJson(data.toString(), new TypeToken<ScheduleBean>() {
                                }.getType());
                                // Without an image path, img_head shows the placeholder.
                                if (scheduleBean.getImg() != null){
                                Glide.with(context)
                                        .load(Urls.getInstance().IMG_URL + scheduleBean.getImg())
                                        .into(img_head); } else {
                                    Glide.with(context).clear(img_head);
                                    img_head.setImageResource(R.drawable.bg_head);
                                }
                                tv_name.setText(scheduleBean.getName());
                                // Sex 0 gives the first label and any other value the second.
                                String sex = scheduleBean.getSex() == 0 ? "男" : "女";
                                tv_info.setText(sex + "|" + scheduleBean.getAge());
                                // Building name, floor, room and bed are joined, each number
                                // followed by its unit suffix.
                                tv_locate.setText(scheduleBean.getBuildName() + scheduleBean.getFloor() + "层" + scheduleBean.getRoom() + "室" + scheduleBean.getBed() + "床");
                                tv_time.setText(scheduleBean.getScheduleTime());
                                tv_act.setText(scheduleBean.getNurseItem());
                                // Only status 0 and 1 set text and background; any other value
                                // leaves tv_state as it was.
                                if (scheduleBean.getStatus() == 0){
                                    tv_state.setText("未完成");
                                    tv_state.setBackground(context.getResources().getDrawable(R.drawable.bg_red_radius_14));
                                }else if (scheduleBean.getStatus() == 1){
                                    tv_state.setText("已完成");
                                    tv_state.setBackground(context.getResources().getDrawable(R.drawable.bg_green_radius_14));
                                }
                                // For a task at 10:05:00 seen at 10:00:00 this gives 300; the
                                // first tick lowers it to 299 and shows 4分59秒.
                                time = timeDifference(scheduleBean.getScheduleTime());
                                // Assigning runnable before the thread starts makes any older
                                // TimeRun fail its loop test, so only the newest countdown keeps
                                // ticking.
                                runnable = new TimeRun();
                                new Thread(runnable).start();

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

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
    }

    public void initList(){
        // The progress bar shown here is stopped by both onSuccess and onError.
        showProgressBar();
        OkGo.<String>get(Urls.getInstance().SCHEDULE_LIST)
                .tag(this)
                .headers("token",MyApplication.token)
                .params("pageNum",page)
                .params("pageSize",20)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopProgressBar();
                        try {
                            String result = response.body();
                            JSONObject jsonObject = new JSONObject(result);
                            Log.d("查询护理任务列表",result);
                            if (jsonObject.getInt("code") == 200){
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("list");
                                Gson gson = new Gson();
                                List<ScheduleBean> list1 = gson.fromJson(jsonArray.toString(), new TypeToken<List<ScheduleBean>>() {
                                }.getType());
                                // Page 1 empties the list and re-attaches the listener removed in
                                // onResume or by its own last firing.
                                if (page == 1){
                                    list.clear();
                                    work_list.addOnScrollListener(scrollListener);
                                }
                                list.addAll(list1);
                                hasNextPage = data.getBoolean("hasNextPage");
                                // Later pages only notify the existing adapter; the listener is
                                // re-attached through post, so it is added on a later main-thread
                                // pass rather than inside this callback.
                                if (page > 1){
                                    nurseMissionAdapter.notifyDataSetChanged();
                                    work_list.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            work_list.addOnScrollListener(scrollListener);
                                        }
                                    });
                                }else {
                                    // Page 1 builds a new adapter and layout manager over the
                                    // shared list on every reload.
                                    nurseMissionAdapter = new NurseMissionAdapter(list,context,NurseMissionActivity.this);
                                    work_list.setAdapter(nurseMissionAdapter);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
                                    work_list.setLayoutManager(layoutManager);
                                }
                            }else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopProgressBar();
                        // A next page that failed is asked for again at the next scroll to the end.
                        if (page > 1) {
                            page--;
                            work_list.addOnScrollListener(scrollListener);
                        }
                    }
                });
    }

    //护理时间到计时的时间差
    public long timeDifference(String time){
        //获取当前系统的时间
        Date date = Calendar.getInstance().getTime();
        //格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d2 = null;
        try {
            d2 = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The time string must match yyyy-MM-dd HH:mm:ss; a past time gives a negative result, and
        // the division truncates toward zero, e.g. -1500 ms gives -1.
        long diff = d2.getTime() - date.getTime();
        long seconds = diff / 1000;
        return seconds;
    }

    private class TimeRun implements Runnable {

        /**
         * Created when initNew's callback constructs TimeRun, so ticks are handled on that thread,
         * where the views are updated.
         */
        private final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A tick that finds time at 0 fetches the next task, whose answer starts a new
                // countdown instead of decrementing.
                if (time == 0){
                    initNew();
                }else {
                    // Minutes and seconds come from integer division and remainder, e.g. 125 shows
                    // 2分5秒.
                    time--;
                    tv_timer.setText(time/60+"分"+time%60+"秒");
                }
            }
        };
        @Override
        public void run() {
            // Reads time as written by the handler. A negative start never reaches 0, so then only
            // isRunning ends the loop, or a newer answer's countdown, which replaces this one (a
            // resume without a stop would otherwise leave two loops ticking).
            while (runnable == this) {
                mHandler.sendEmptyMessage(0);

                // The handler decrements time on its own thread, so this check can see the value
                // from before this tick is handled; the loop ends only after a tick has found 0.
                if (time == 0) {
                    break;
                }
                if (!isRunning){
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    public void onItemClick(View view) {
        // The tapped row's adapter position, used as the index into list.
        int position = work_list.getChildLayoutPosition(view);
        Intent intent = new Intent(context,MissionDetailActivity.class);
        intent.putExtra("bean",list.get(position));
        startActivity(intent);
    }

    /**
     * Button clicks in list rows have no action on this screen.
     */
    @Override
    public void onButtonClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first, then the views registered in init are handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_add:
                startActivity(new Intent(context,NewMissionActivity.class));
                break;
            case R.id.ll_next:
                // Opens the detail screen for the task last loaded by initNew.
                Intent intent = new Intent(context,MissionDetailActivity.class);
                intent.putExtra("bean",scheduleBean);
                startActivity(intent);
                break;
        }
    }
}
