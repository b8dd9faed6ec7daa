/*
 * Fetches the treatment records of the current elder with a GET to Urls.CURE, then "/" and the id.
 * It builds the list by inflating one item_cure row per array element into a LinearLayout. The
 * elder id is read from the "sp" preferences, so an earlier screen must have stored it. initList
 * runs once, from onCreate, and rows are only appended.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the treatment records of the elder stored under "elderlyId": time and content per row.
 */
public class CureDataActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout rl_back;
    private LinearLayout ll_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cure_data);
        context = this;
        init();
        initList();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        ll_list = findViewById(R.id.ll_list);
    }

    public void initList() {
        // Defaults to "" when no elder was stored, which gives a URL ending in "/".
        String elderlyId = getSharedPreferences("sp", MODE_PRIVATE).getString("elderlyId", "");
        OkGo.<String>get(Urls.getInstance().CURE + "/" + elderlyId)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String s = response.body();
                            JSONObject o = new JSONObject(s);
                            Log.d("治疗记录", s);
                            if (o.getInt("code") == 200) {
                                JSONArray array = o.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject cure = array.getJSONObject(i);
                                    // The parent is passed with attachToRoot false, so the row
                                    // gets layout params from ll_list but is attached only by the
                                    // addView below.
                                    View row = getLayoutInflater().inflate(R.layout.item_cure, ll_list, false);
                                    ((TextView) row.findViewById(R.id.tv_time)).setText(cure.getString("time"));
                                    ((TextView) row.findViewById(R.id.tv_content)).setText(cure.getString("content"));
                                    // Rows are added in array order. An element lacking "time" or
                                    // "content" throws: the rows already added stay, and the
                                    // remaining elements are skipped.
                                    ll_list.addView(row);
                                }
                            } else {
                                // On a code other than 200, the server's "msg" is shown and no
                                // rows are added.
                                Toast.makeText(context, o.getString("msg"), Toast.LENGTH_LONG).show();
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
        }
    }
}
