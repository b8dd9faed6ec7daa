/*
 * Creates a nursing task. onCreate builds the time picker and starts two requests, initElderly and
 * initItem, which fill parallel name and id lists. Each picker shows the names, and its listener
 * copies the id at the chosen index into elderlyId or nurseItemId. submit requires both ids and a
 * time, posts them as JSON with the token header while a progress bar shows, and closes on code
 * 200. The pickers read the lists as they are when tapped, so a tap before a request returns finds
 * its list still empty.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a nursing task: the elder and the nursing item, each picked from the server's list, and the
 * time, saved to SCHEDULE.
 */
public class NewMissionActivity extends BaseActivity {
    private Context context;
    private RelativeLayout rl_back, rl_add, rl_elderly, rl_item, rl_time;
    private TextView tv_elderly, tv_item, tv_time;
    private TimePickerView pvTime;
    /**
     * Both the shown time and, through submit, the sent scheduleTime take their form from this
     * pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // The picker options and, at the same index, the id each stands for.
    private List<String> elderNames = new ArrayList<>(), elderIds = new ArrayList<>();
    /**
     * itemNames and itemIds are filled together, so index i in one matches index i in the other,
     * as with the elder lists.
     */
    private List<String> itemNames = new ArrayList<>();
    private List<Integer> itemIds = new ArrayList<>();
    // Null until picked.
    private String elderlyId;
    /**
     * Integer rather than int, so null can mark an item not yet picked.
     */
    private Integer nurseItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mission);
        context = this;
        // Created before any request so that submit can show it.
        createProgressBar(context);
        init();
        initElderly();
        // The two requests run independently; each fills its own lists, so the order in which they
        // return does not matter.
        initItem();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_add = findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);
        rl_elderly = findViewById(R.id.rl_elderly);
        rl_elderly.setOnClickListener(this);
        rl_item = findViewById(R.id.rl_item);
        rl_item.setOnClickListener(this);
        rl_time = findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        tv_elderly = findViewById(R.id.tv_elderly);
        tv_item = findViewById(R.id.tv_item);
        tv_time = findViewById(R.id.tv_time);
        // Built once here and reused on each tap; every pick overwrites tv_time.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_time.setText(sdf.format(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).build();
    }

    /**
     * The elders in the nurse's care.
     */
    public void initElderly() {
        // With pageNum 1 and pageSize 200, at most 200 elders reach the picker.
        OkGo.<String>get(Urls.getInstance().MEMBER).tag(this)
                .headers("token", MyApplication.token)
                .params("pageNum", 1)
                .params("pageSize", 200)
                .params("type", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            Log.d("查询老人", response.body());
                            if (json.getInt("code") == 200) {
                                // Here "data" is an object whose "list" holds the elders, while
                                // NURSE_ITEM returns the array directly as "data".
                                JSONArray data = json.getJSONObject("data").getJSONArray("list");
                                // Appends to lists that start empty; this runs once, from
                                // onCreate.
                                for (int i = 0; i < data.length(); i++) {
                                    elderNames.add(data.getJSONObject(i).getString("name"));
                                    // The elder id is read as a string, so elderIds and elderlyId
                                    // hold strings.
                                    elderIds.add(data.getJSONObject(i).getString("elderlyId"));
                                }
                            } else {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void initItem() {
        OkGo.<String>get(Urls.getInstance().NURSE_ITEM).tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            Log.d("查询护理项目", response.body());
                            if (json.getInt("code") == 200) {
                                JSONArray data = json.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    itemNames.add(data.getJSONObject(i).getString("name"));
                                    // Item ids are read as ints and boxed into itemIds.
                                    itemIds.add(data.getJSONObject(i).getInt("id"));
                                }
                            } else {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_elderly:
                // The listener reads the same lists the picker shows, so options1 indexes both the
                // names and the ids.
                showPicker(elderNames, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_elderly.setText(elderNames.get(options1));
                        elderlyId = elderIds.get(options1);
                    }
                });
                break;
            case R.id.rl_item:
                showPicker(itemNames, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_item.setText(itemNames.get(options1));
                        nurseItemId = itemIds.get(options1);
                    }
                });
                break;
            case R.id.rl_time:
                // Shows the picker built in init rather than a new one.
                pvTime.show();
                break;
            case R.id.rl_add:
                submit();
                break;
        }
    }

    /**
     * Builds a new single-column picker on each call; a tap outside dismisses it without a
     * selection.
     */
    public void showPicker(List<String> list, OnOptionsSelectListener listener) {
        OptionsPickerView<String> pickerView = new OptionsPickerBuilder(context, listener)
                .setOutSideCancelable(true)
                .build();
        pickerView.setPicker(list);
        pickerView.show();
    }

    public void submit() {
        // Every choice is needed; without one nothing is sent.
        if (elderlyId == null || nurseItemId == null || tv_time.getText().length() == 0) {
            Toast.makeText(context, "请选择老人、护理项目和护理时间", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // elderlyId goes as a string and nurseItemId as a number, as each was read into its
            // list.
            object.put("elderlyId", elderlyId);
            object.put("nurseItemId", nurseItemId);
            // The picker gives minutes; the server takes seconds too.
            object.put("scheduleTime", tv_time.getText() + ":00");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressBar();
        OkGo.<String>post(Urls.getInstance().SCHEDULE).tag(this)
                .headers("token", MyApplication.token)
                .upJson(object)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Stopped first in both callbacks, so the bar hides on any outcome.
                        stopProgressBar();
                        try {
                            JSONObject json = new JSONObject(response.body());
                            Log.d("新增护理任务", response.body());
                            if (json.getInt("code") == 200) {
                                Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                                // Closing returns to the previous screen; no result is passed
                                // back.
                                finish();
                            } else {
                                Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks "code" or "msg", ends here
                            // with the bar hidden and the screen left open.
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
}
