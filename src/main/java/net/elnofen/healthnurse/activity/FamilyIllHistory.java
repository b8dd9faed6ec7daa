/*
 * Loads one elder record by id from Urls.ELDERLY and fills four rows from its history keys. Each
 * stored comma-separated index list is turned into names from the family_ill_name array. Tapping a
 * row opens MultipeChooseActivity with that row's title and current list, and the returned list
 * replaces that row's ids and text. The arrays titles, keys, ids and values share one index per
 * row, and that index doubles as the request code, so onActivityResult finds its row directly.
 * init must run before initData, because the callback writes through values.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭疾病史: the father's, mother's, siblings' and children's illnesses of an elder, each a
 * comma-separated index list into family_ill_name, chosen in MultipeChooseActivity. Like
 * IllHistoryActivity it saves nothing.
 */
public class FamilyIllHistory extends BaseActivity implements View.OnClickListener {

    private Context context;
    private RelativeLayout rl_back, rl_father, rl_mother, rl_sibling, rl_children;
    private TextView tv_father, tv_mother, tv_sibling, tv_children;
    /**
     * The rows in one order, which is also their request code: father, mother, siblings, children.
     */
    private final String[] titles = {"父亲病史", "母亲病史", "兄弟姐妹病史", "子女病史"};
    /**
     * These are the response keys, in the same row order as titles.
     */
    private final String[] keys = {"fatherHistory", "motherHistory", "siblingHistory", "childrenHistory"};
    /**
     * Holds the current index list per row. An entry stays null until the server supplies it or a
     * choice comes back, and choose passes that null on as "id_list".
     */
    private final String[] ids = new String[4];
    /**
     * Built in init from the four text views, in row order, so values[i] displays ids[i].
     */
    private TextView[] values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_ill_history);
        context = this;
        init();
        initData();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_father = findViewById(R.id.rl_father);
        rl_father.setOnClickListener(this);
        rl_mother = findViewById(R.id.rl_mother);
        rl_mother.setOnClickListener(this);
        rl_sibling = findViewById(R.id.rl_sibling);
        rl_sibling.setOnClickListener(this);
        rl_children = findViewById(R.id.rl_children);
        rl_children.setOnClickListener(this);
        tv_father = findViewById(R.id.tv_father);
        tv_mother = findViewById(R.id.tv_mother);
        tv_sibling = findViewById(R.id.tv_sibling);
        tv_children = findViewById(R.id.tv_children);
        values = new TextView[]{tv_father, tv_mother, tv_sibling, tv_children};
    }

    /**
     * Loads the elder record; a row whose key is null stays empty.
     */
    public void initData() {
        String elderlyId = getSharedPreferences("sp", MODE_PRIVATE).getString("elderlyId", "");
        OkGo.<String>get(Urls.getInstance().ELDERLY + "/" + elderlyId)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.d("家庭疾病史", jsonObject.toString());
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                for (int i = 0; i < keys.length; i++) {
                                    // isNull is true both for a missing key and for a JSON null,
                                    // so either case leaves that row's id and text unchanged.
                                    if (!data.isNull(keys[i])) {
                                        ids[i] = data.getString(keys[i]);
                                        values[i].setText(labels(ids[i]));
                                    }
                                }
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * "1,3" gives "高血压,冠心病". A part that is not an index of family_ill_name ends the labels
     * there, with a toast.
     */
    private String labels(String idList) {
        String[] names = getResources().getStringArray(R.array.family_ill_name);
        List<String> labels = new ArrayList<>();
        try {
            // The parts are not trimmed. For example, "1, 3" fails at " 3": the text keeps only
            // the label for index 1, and a toast appears. A null list makes split throw inside
            // this try, which gives an empty text and a toast.
            for (String id : idList.split(",")) {
                labels.add(names[Integer.parseInt(id)]);
            }
        } catch (RuntimeException e) {
            Toast.makeText(context, "数据不正确", Toast.LENGTH_SHORT).show();
        }
        // The labels are joined with ","; with no labels at all, this gives "".
        return TextUtils.join(",", labels);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_father:
                choose(0);
                break;
            case R.id.rl_mother:
                choose(1);
                break;
            case R.id.rl_sibling:
                choose(2);
                break;
            case R.id.rl_children:
                choose(3);
                break;
        }
    }

    private void choose(int row) {
        Intent intent = new Intent(this, MultipeChooseActivity.class);
        intent.putExtra("title", titles[row]);
        intent.putExtra("id_list", ids[row]);
        // The row index 0–3 is the request code, which onActivityResult uses to find the row
        // again.
        startActivityForResult(intent, row);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The family titles take no text, so only the ids come back.
        if (data != null && requestCode < titles.length) {
            // If the returned intent has no "id_list", this stores null. labels then shows the
            // error toast and leaves the row empty.
            ids[requestCode] = data.getStringExtra("id_list");
            values[requestCode].setText(labels(ids[requestCode]));
        }
    }
}
