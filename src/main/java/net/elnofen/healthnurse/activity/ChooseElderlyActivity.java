/*
 * Lists elders fetched from the server and lets the user open each one's detail to add it.
 * initList() loads one page into list and builds an ElderlyAdapter with this activity as its
 * OnOrderListener, so row taps come back to onItemClick(). That starts ChangeElderDetailActivity
 * for request 1 with the row's bean and position. onActivityResult() then uses the returned
 * position to mark that row chosen, and later taps on a chosen row are ignored.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.adapter.ElderlyAdapter;
import net.elnofen.healthnurse.adapter.OnOrderListener;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.ElderlyBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseElderlyActivity extends BaseActivity implements OnOrderListener {

    private RelativeLayout rl_back;
    private Context context;

    private RecyclerView elderly_list;
    /**
     * Stays null until the first successful response. The chosen flags set by onActivityResult
     * live only in these beans.
     */
    private List<ElderlyBean> list;
    private ElderlyAdapter elderlyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_elderly);
        context = this;
        init();
        initList();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        elderly_list = findViewById(R.id.elderly_list);
    }

    public void initList() {
        // Only the first page, sized 200, is requested, and later pages are never fetched.
        OkGo.<String>get(Urls.getInstance().MEMBER).tag(this)
                .headers("token", MyApplication.token)
                .params("pageNum",1)
                .params("pageSize",200)
                .params("type",1)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String s = response.body();
                    JSONObject json = new JSONObject(s);
                    Log.d("查询老人",s);
                    if (json.getInt("code") == 200) {
                        // Here the elders sit in data.list, inside a wrapper object, while the
                        // schedule endpoint returns its array directly as data.
                        JSONObject object = json.getJSONObject("data");
                        JSONArray data = object.getJSONArray("list");
                        Gson gson = new Gson();
                        list = gson.fromJson(data.toString(), new TypeToken<List<ElderlyBean>>() {

                        }.getType());
                        elderlyAdapter = new ElderlyAdapter(list,context,ChooseElderlyActivity.this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
                        elderly_list.setAdapter(elderlyAdapter);
                        elderly_list.setLayoutManager(layoutManager);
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the detail screen with back calls finish() without setResult, so data is null
        // and nothing is marked. Only a confirm returns an Intent. A screen made anew while the
        // detail was open may get it before its list is back; it then marks nothing either.
        if (requestCode == 1) {
            if (data != null && list != null) {
                int position = data.getIntExtra("position",0);
                // The position is the one onItemClick put in the intent. notifyDataSetChanged
                // rebinds every row so the new flag reaches the view.
                list.get(position).setChoose(true);
                elderlyAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onButtonClick(View v, int poition) {

    }

    @Override
    public void onItemClick(View v) {
        // The layout position of the tapped row indexes list directly, since the adapter was built
        // from this same list. Taps can only arrive after the adapter exists, so list is non-null
        // here.
        int position = elderly_list.getChildLayoutPosition(v);
        // A row already marked chosen does nothing, so an elder cannot be added twice from this
        // screen.
        if (list.get(position).isChoose()) {
            return;
        }
        Intent intent = new Intent(context,ChangeElderDetailActivity.class);
        intent.putExtra("elderlyBean",list.get(position));
        intent.putExtra("position",position);
        // onActivityResult checks request code 1 to pick out this screen's result.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
