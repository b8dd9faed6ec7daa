/*
 * Fetches the organ list once, from onCreate, with a GET to Urls.ORGAN carrying the token header.
 * It fills two parallel lists from the response and shows the names in a plain ListView. A tap
 * maps the tapped position back through both lists and ends the screen with the chosen pair. The
 * adapter is attached only after the loop has filled both lists, so before that the list has no
 * rows to tap.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's organs; a tap returns result code 7 with the organ's id ("organ") and name
 * ("organ_name").
 */
public class ChooseOrganActivity extends BaseActivity {
    private Context context;
    private RelativeLayout rl_back;
    private ListView organ_list;
    /**
     * ids and names run in parallel: index i of each comes from element i of the response's data
     * array. A ListView position therefore indexes both lists.
     */
    private List<Integer> ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_organ);
        context = this;
        init();
        initList();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        organ_list = findViewById(R.id.organ_list);
        organ_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position is valid in both lists because the adapter shows names, and ids
                // grew in step with it.
                intent.putExtra("organ", ids.get(position));
                intent.putExtra("organ_name", names.get(position));
                // The result code is 7, not RESULT_OK, so the caller must test for 7. The back row
                // returns RESULT_CANCELED with no data.
                setResult(7, intent);
                finish();
            }
        });
    }

    public void initList() {
        OkGo.<String>get(Urls.getInstance().ORGAN)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            JSONObject jsonObject = new JSONObject(result);
                            Log.d("查询机构", result);
                            if (jsonObject.getInt("code") == 200) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    // If an element lacks "organId" or "organName", the
                                    // JSONException stops the loop before setAdapter. The list
                                    // then stays blank, and only the stack trace records it.
                                    ids.add(data.getJSONObject(i).getInt("organId"));
                                    names.add(data.getJSONObject(i).getString("organName"));
                                }
                                // The ArrayAdapter is given the names list itself as its data.
                                organ_list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                            } else {
                                // On a code other than 200, the server's "msg" is shown and the
                                // list stays empty.
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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
