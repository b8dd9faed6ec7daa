/*
 * Searches staff by the text passed in the content extra and shows the results grouped by
 * department name. init sends the request; on success each ContactBean is added to the list kept
 * under its department in hashMap, and showList builds the grouped adapter over that map. Tapping
 * a person's button either opens that person's contact screen or hands the person back on the
 * EventBus and closes, depending on the type extra.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.adapter.GroupDepartmentAdapter;
import net.elnofen.healthnurse.adapter.OnStaffChooseListener;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.ContactBean;
import net.elnofen.healthnurse.util.Urls;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchEmployeeResultActivity extends BaseActivity implements OnStaffChooseListener {
    private Context context;
    private RecyclerView search_list;
    private List<ContactBean> list;
    /**
     * Keeps departments in the order they first appear in the answer, e.g. A in X, B in Y, C in X
     * gives X:[A, C] then Y:[B].
     */
    LinkedHashMap<String, List<ContactBean>> hashMap = new LinkedHashMap<>();
    private GroupDepartmentAdapter groupDepartmentAdapter;
    private RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_employee_result);
        init();
        context = this;
    }

    public void init(){
        search_list = findViewById(R.id.search_list);
        String content = getIntent().getStringExtra("content");
        search(content);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
    }

    public void search(String content) {
        OkGo.<String>get(Urls.getInstance().EMPLOYEE)
                .tag(this)
                .headers("token", MyApplication.token)
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            JSONObject jsonObject = new JSONObject(result);
                            Log.d("查询人员", result);
                            // Only code 200 is handled; any other code, or a failed request,
                            // leaves the screen without a list, since showList is called only
                            // here.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("list");
                                Gson gson = new Gson();
                                list = gson.fromJson(jsonArray.toString(), new TypeToken<List<ContactBean>>() {
                                }.getType());
                                List<ContactBean> list1 = new ArrayList<>();
                                for (ContactBean bean : list){
                                    // The first person of a department gets a new list and later
                                    // people reuse the stored one; putting it again under an
                                    // existing key keeps that key's first position.
                                    if (!hashMap.containsKey(bean.getDeptName())){
                                        list1 = new ArrayList<>();
                                    } else {
                                        list1 = hashMap.get(bean.getDeptName());
                                    }
                                    list1.add(bean);
                                    hashMap.put(bean.getDeptName(), list1);
                                }
                                showList();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }

    public void showList() {
        // The adapter gets this activity as its listener, so taps on a person's button come back
        // to onButtonClick.
        groupDepartmentAdapter = new GroupDepartmentAdapter(hashMap, context, this);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        search_list.setAdapter(groupDepartmentAdapter);
        search_list.setLayoutManager(manager);
    }

    /**
     * Taps on a whole item have no action here.
     */
    @Override
    public void onItemClick(View view) {

    }

    @Override
    public void onButtonClick(View view, ContactBean contactBean) {
        // A missing type extra counts as 0 and opens the contact screen; any value other than 0 or
        // 1 does nothing.
        if (getIntent().getIntExtra("type",0) == 0){
            Intent intent = new Intent(context,ContactPersonActivity.class);
            intent.putExtra("bean",contactBean);
            startActivity(intent);
        }else if (getIntent().getIntExtra("type",0) == 1){
            // The chosen person goes to subscribers on the default bus, and finish returns to the
            // screen below.
            EventBus.getDefault().post(contactBean);
            finish();
        }
    }
}
