/*
 * Shows the subsidy details of the elderly person whose id is stored under elderlyId in the "sp"
 * preferences. initView loads that person's record. In it, compensate and governmentGrants are
 * indices into the compensate_list and subsidy_list string arrays. allowances is a comma-separated
 * list of indices into the grant list, which initSubsidy then fetches and renders as text. Both
 * requests send the token from MyApplication and toast msg when the code is not 200. The two
 * pickers let the user replace either choice, storing the picked index in the matching field.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.SubsidyBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubsidyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private RelativeLayout rl_add;
    private RelativeLayout rl_compensate;
    private TextView tv_compensate;
    private RelativeLayout rl_subsidy;
    private TextView tv_subsidy;
    private RelativeLayout rl_subsidy_standard;
    private TextView tv_subsidy_standard;
    Context context;
    /**
     * Index into subsidy_list, taken from the server record or from the subsidy picker.
     */
    private int governmentGrants;
    /**
     * Index into compensate_list, taken from the server record or from the compensate picker.
     */
    private int compensate;
    /**
     * Comma-separated grant indices such as "0,2"; filled from the record's allowances or from a
     * result with request code 1.
     */
    private String id_list;
    /**
     * Replaced wholesale by the grant list parsed in initSubsidy; a number in id_list refers to a
     * position in this list.
     */
    private List<SubsidyBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsidy);
        context = this;
        init();
        // The progress bar is created before initView, because initView's callback can call
        // initSubsidy, which shows it.
        createProgressBar(context);
        initView();

    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_compensate = findViewById(R.id.rl_compensate);
        rl_compensate.setOnClickListener(this);
        tv_compensate = findViewById(R.id.tv_compensate);
        rl_subsidy = findViewById(R.id.rl_subsidy);
        rl_subsidy.setOnClickListener(this);
        tv_subsidy = findViewById(R.id.tv_subsidy);
        rl_subsidy_standard = findViewById(R.id.rl_subsidy_standard);
        rl_subsidy_standard.setOnClickListener(this);
        tv_subsidy_standard = findViewById(R.id.tv_subsidy_standard);

    }

    public void initView() {
        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // With no id saved this is an empty string, and the request URL then ends in "/".
        String id = sp.getString("elderlyId", "");
        OkGo.<String>get(Urls.getInstance().ELDERLY + "/" + id)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            Log.d("老人补助", jsonObject.toString());
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");

                                try {
                                    // On Android, org.json's getString returns the text "null" for
                                    // a JSON null, so this comparison skips fields the server left
                                    // null; a missing key throws JSONException and skips
                                    // everything after it.
                                    if (!data.getString("compensate").equals("null")) {
                                        List<String> compensate_list = Arrays.asList(getResources().getStringArray(R.array.compensate_list));
                                        // Example: compensate 2 shows the third entry of
                                        // compensate_list. An index past the array's end throws
                                        // ArrayIndexOutOfBoundsException from the Arrays.asList
                                        // view, which is caught below.
                                        compensate = data.getInt("compensate");
                                        tv_compensate.setText(compensate_list.get(compensate));
                                    }
                                    if (!data.getString("governmentGrants").equals("null")) {
                                        List<String> subsidy_list = Arrays.asList(getResources().getStringArray(R.array.subsidy_list));
                                        governmentGrants = data.getInt("governmentGrants");
                                        tv_subsidy.setText(subsidy_list.get(governmentGrants));

                                    }
                                    if (!data.getString("allowances").equals("null")) {
                                        id_list = data.getString("allowances");
                                        // An empty allowances string leaves the standard label
                                        // unchanged and makes no second request.
                                        if (!data.isNull("allowances") && !data.getString("allowances").equals("")) {
                                            initSubsidy();
                                        }
                                    }
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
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
     * Fetches the full grant list and writes the grandContent of every entry named in id_list into
     * the standard label, in id_list order.
     */
    public void initSubsidy() {
        // Shown for the whole request; both onSuccess and onError hide it again.
        showProgressBar();
        OkGo.<String>get(Urls.getInstance().GRANT)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopProgressBar();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            Log.d("获取补助标准", jsonObject.toString());
                            if (jsonObject.getInt("code") == 200) {
                                Gson gson = new Gson();
                                JSONArray data = jsonObject.getJSONArray("data");
                                list = gson.fromJson(data.toString(), new TypeToken<List<SubsidyBean>>() {
                                }.getType());
                                // Each piece must be a plain integer below the list size. Example:
                                // "0,2" with three grants appends the grandContent of entries 0
                                // and 2, with no separator between them.
                                String[] ss = id_list.split(",");
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < ss.length; i++) {
                                    builder.append(list.get(Integer.valueOf(ss[i])).getGrandContent());
                                }
                                tv_subsidy_standard.setText(builder.toString());
                            } else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Covers request failures; the progress bar is hidden here too, so it does
                        // not stay on screen.
                        super.onError(response);
                        stopProgressBar();
                        Toast.makeText(context, "出错啦~", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_compensate:
                showCompensate();
                break;
            case R.id.rl_subsidy:
                showSubsidy();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the started screen closes without a result intent. Only request code 1
        // is handled, and it just stores the new index list without redrawing the label.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    id_list = data.getStringExtra("id_list");
            }
        }
    }

    /**
     * Opens a one-column wheel over compensate_list, so only options1 is used. A pick updates both
     * the label and the compensate index, and tapping outside closes the wheel with nothing
     * changed.
     */
    public void showCompensate() {
        final List<String> list;
        list = Arrays.asList(getResources().getStringArray(R.array.compensate_list));
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_compensate.setText(list.get(options1));
                compensate = options1;
            }
        }).setDividerColor(Color.parseColor("#A0A0A0"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(18)//设置滚轮文字大小
                .setOutSideCancelable(true)
                .build();
        pvNoLinkOptions.setPicker(list);
        pvNoLinkOptions.show();
    }

    /**
     * Same wheel as showCompensate but over subsidy_list; the picked position becomes
     * governmentGrants and its text goes to the subsidy label.
     */
    public void showSubsidy() {
        final List<String> list;
        list = Arrays.asList(getResources().getStringArray(R.array.subsidy_list));
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_subsidy.setText(list.get(options1));
                governmentGrants = options1;
            }
        }).setDividerColor(Color.parseColor("#A0A0A0"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(18)//设置滚轮文字大小
                .setOutSideCancelable(true)
                .build();
        pvNoLinkOptions.setPicker(list);
        pvNoLinkOptions.show();
    }
}
