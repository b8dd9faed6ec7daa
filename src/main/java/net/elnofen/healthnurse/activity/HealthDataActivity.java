/*
 * Fetches the bed-sensor records of the current elder with a GET to Urls.SSK, then "/" and the id.
 * Gson converts the data array to SSKBean objects, which BedDeviceAdapter shows in a vertical
 * RecyclerView. The elder id comes from the "sp" preferences. The activity passes itself to the
 * adapter as the item listener. The list is loaded once, from onCreate.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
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
import net.elnofen.healthnurse.adapter.BedDeviceAdapter;
import net.elnofen.healthnurse.adapter.OnItemClickListener;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.SSKBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the bed-sensor readings (heart and breath rate) of the elder stored under "elderlyId".
 */
public class HealthDataActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private Context context;
    private RelativeLayout rl_back;
    private RecyclerView health_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data);
        context = this;
        init();
        initList();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        health_list = findViewById(R.id.health_list);
    }

    public void initList() {
        // Defaults to "" when no elder was stored, which gives a URL ending in "/".
        String elderlyId = getSharedPreferences("sp", MODE_PRIVATE).getString("elderlyId", "");
        OkGo.<String>get(Urls.getInstance().SSK + "/" + elderlyId)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String s = response.body();
                            JSONObject o = new JSONObject(s);
                            Log.d("健康数据", s);
                            if (o.getInt("code") == 200) {
                                JSONArray array = o.getJSONArray("data");
                                // The JSONArray is turned back into a string so that Gson can
                                // parse it. The TypeToken subclass carries the generic
                                // List<SSKBean> type, which a plain class literal cannot, and Gson
                                // fills SSKBean fields by matching names.
                                List<SSKBean> list = new Gson().fromJson(array.toString(), new TypeToken<List<SSKBean>>(){}.getType());
                                // The layout manager is set in the same callback, before the
                                // adapter; without one, the RecyclerView lays out no items.
                                health_list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                                // HealthDataActivity.this is needed because plain this, inside the
                                // anonymous callback, would be the callback itself.
                                health_list.setAdapter(new BedDeviceAdapter(list, context, HealthDataActivity.this));
                            } else {
                                // On a code other than 200, the server's "msg" is shown and no
                                // adapter is attached.
                                Toast.makeText(context, o.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view) {
        // A reading opens nothing; the adapter only needs a listener.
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
