/*
 * Shows a checkable list chosen by the "title" extra, lets the user tick rows and type text on
 * rows, and returns the ticked row positions to the caller. initView picks the string array for
 * the title and builds the adapter, then initChoose marks the positions passed in "id_list". Each
 * tap in onItemClick updates id_set and rebuilds ids, which drives the adapter's checkmarks and is
 * also what confirm returns. Text reported through onEdit is kept in map by row, and only the text
 * of ticked rows is returned.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.adapter.MultipleChooseAdapter;
import net.elnofen.healthnurse.adapter.OnChooseListener;
import net.elnofen.healthnurse.app.BaseActivity;

/**
 * 多选列表
 */
public class MultipeChooseActivity extends BaseActivity implements OnChooseListener {

    /**
     * Positions of the ticked rows, kept in step with ids after every tap.
     */
    private Set<Integer> id_set = new HashSet<>();
    /**
     * Text typed on rows, keyed by row position; it is passed to the adapter, and edits come back
     * through onEdit.
     */
    private Map<Integer, String> map = new HashMap<>();
    private Context context;
    private TextView text_title;
    /**
     * Text of the first row; when it equals "无", ticking any other row unticks row 0.
     */
    private String wu;
    private RelativeLayout rl_back, rl_confirm;
    /**
     * The joined ids the adapter shows, handed back by confirm().
     */
    private String ids = "";
    private RecyclerView choose_list;
    private MultipleChooseAdapter multipleChooseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //键盘弹出时，activity整体上移
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_multipe_choose);
        init();
        // context is set before initView, which passes it to the adapter and the layout manager;
        // init does not use it.
        context = this;
        initView();
        // This must follow initView, because it marks rows on the adapter built there.
        initChoose();
    }


    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_confirm = findViewById(R.id.rl_confirm);
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        choose_list = findViewById(R.id.choose_list);
        text_title = findViewById(R.id.text_title);
    }

    public void initView() {
        String title = "";
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
            text_title.setText(title);
        }

        List<String> datas = new ArrayList<>();
        // The title must match one of these strings, or datas stays empty and datas.get(0) below
        // throws.
        if (title.equals("医疗费用支付方式")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.pay_type));
            // For this title the map gets an empty entry at key 7 before the adapter is built with
            // it.
            map.put(7, "");
        }
        if (title.equals("药物过敏")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.allergy));
        }
        if (title.equals("慢性病")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.slow_ill));
        }
        if (title.equals("暴露史")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.expode));
        }
        if (title.equals("遗传病史")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.genetic_ill));
        }
        if (title.equals("身体状况")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.body_state));
        }
        if (title.equals("残疾情况")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.deformity_state));
        }
        if (title.equals("心理特征")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.mind_state));
        }
        if (title.equals("痴呆前兆")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.fool_state));
        }
        if (title.equals("现存症状")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.now_state));
        }
        if (title.equals("体育锻炼")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.training_list));
        }
        if (title.equals("疾病名称")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.ill_name));
        }

        boolean isFamily = false;

        // The four family titles share one array and switch the adapter to family mode.
        if (title.equals("父亲病史")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.family_ill_name));
            isFamily = true;
        }

        if (title.equals("母亲病史")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.family_ill_name));
            isFamily = true;
        }

        if (title.equals("兄弟姐妹病史")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.family_ill_name));
            isFamily = true;
        }

        if (title.equals("子女病史")) {
            datas = Arrays.asList(getResources().getStringArray(R.array.family_ill_name));
            isFamily = true;
        }
        wu = datas.get(0);
        multipleChooseAdapter = new MultipleChooseAdapter(datas, context, this, map);
        multipleChooseAdapter.setIfFamily(isFamily);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        choose_list.setLayoutManager(linearLayoutManager);
        choose_list.setAdapter(multipleChooseAdapter);

    }


    public void initChoose() {
        //标记上一页面传入的已选中的值
        if (getIntent().getStringExtra("id_list") != null && !getIntent().getStringExtra("id_list").equals("")) {
            ids = getIntent().getStringExtra("id_list");
            multipleChooseAdapter.setChecked(ids);
            String[] items = ids.split(",");
            for (int i = 0; i < items.length; i++) {
                id_set.add(Integer.valueOf(items[i]));
            }
        }
    }

    @Override
    public void onItemClick(View v, String data) {
        // A row's position in the list is its id, matching its index in the resource array.
        int position = choose_list.getChildLayoutPosition(v);
        // A tap on a ticked row unticks it.
        if (id_set.contains(position)) {
            id_set.remove(position);
        } else {
            //选中“无”时，清空其他选项
            if (data.equals("无"))
                id_set.clear();
            else
                //首项为“无”时，取消选中“无”
                if (wu.equals("无"))
                    id_set.remove(0);

            // With row 0 ticked and labelled "无", tapping row 2 leaves only row 2 ticked.
            id_set.add(position);
        }


        // If rows 1 and 4 are ticked, the builder makes "1,4,", the trailing comma is then
        // dropped, and an empty set gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer id : id_set) {
            stringBuilder.append(id + ",");
        }
        ids = stringBuilder.toString();
        //分两种情况，若是单选，不显示逗号，若是多选，每条记录之间用，号分隔
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        // This title allows one choice only: the set is replaced by the tapped row, so tapping the
        // ticked row keeps it ticked instead of clearing it.
        if(text_title.getText().toString().equals("疾病名称")){
            id_set.clear();
            ids = position+"";
            id_set.add(position);
        }

        multipleChooseAdapter.setChecked(ids);

    }

    /**
     * Hands back the chosen ids as "id_list" and the text typed on the checked rows as "content"
     * ("" when none), joined by commas. With nothing chosen it finishes without a result, since
     * the callers parse every id.
     */
    public void confirm() {
        if (ids.length() > 0) {
            List<String> texts = new ArrayList<>();
            for (Integer id : id_set) {
                if (!TextUtils.isEmpty(map.get(id))) {
                    texts.add(map.get(id));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("id_list", ids);
            intent.putExtra("content", TextUtils.join(",", texts));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onChooseNon() {

    }

    @Override
    public void onEdit(String data,int id) {
        Log.e("onEdit: ",data);
        map.put(id, data);
    }

}
