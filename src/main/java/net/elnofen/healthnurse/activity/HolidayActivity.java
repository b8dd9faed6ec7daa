/*
 * Fetches the leave records of one elder and shows them in a vertical list. onCreate binds the
 * views in init and then calls initList. initList reads the elder id from the "sp" preferences and
 * sends the request with the shared login token as a header. On a 200 code it parses "data" into
 * HolidayBean rows for HolidayAdapter; any other code shows the server's "msg" in a toast. The
 * back row only closes the screen.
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
import net.elnofen.healthnurse.adapter.HolidayAdapter;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.HolidayBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the leave requests of the elder stored under "elderlyId"; each row is titled with the
 * "name" extra.
 */
public class HolidayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate so the request callback can build toasts and the layout
     * manager with it.
     */
    private Context context;
    private RelativeLayout rl_back;
    private RecyclerView holiday_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        context = this;
        // init must run first, because initList's callback fills holiday_list, which init looks
        // up.
        init();
        initList();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        holiday_list = findViewById(R.id.holiday_list);
    }

    public void initList() {
        // The id is sent as a path segment, not as a query parameter; when none is stored, the
        // empty default is appended after the slash.
        String elderlyId = getSharedPreferences("sp", MODE_PRIVATE).getString("elderlyId", "");
        // tag(this) marks the request with this activity, so OkGo can find it by that tag.
        OkGo.<String>get(Urls.getInstance().HOLIDAY + "/" + elderlyId)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    // Only onSuccess is overridden, so a failed request shows no message on this
                    // screen.
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String s = response.body();
                            JSONObject o = new JSONObject(s);
                            Log.d("请假记录", s);
                            if (o.getInt("code") == 200) {
                                JSONArray array = o.getJSONArray("data");
                                // The TypeToken keeps the List element type at runtime, so Gson
                                // maps each element of "data" to a HolidayBean.
                                List<HolidayBean> list = new Gson().fromJson(array.toString(), new TypeToken<List<HolidayBean>>(){}.getType());
                                holiday_list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                                // The rows take no taps, so no listener is given.
                                holiday_list.setAdapter(new HolidayAdapter(list, context, null, getIntent().getStringExtra("name")));
                            } else {
                                Toast.makeText(context, o.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks "code", "data" or "msg", ends
                            // here with only a stack trace, and no adapter is set.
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
        }
    }
}
