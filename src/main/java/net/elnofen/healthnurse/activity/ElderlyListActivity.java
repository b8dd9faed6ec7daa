/*
 * Lists the residents a nurse can see, lets the nurse search and switch scope, and opens one
 * resident's detail screen. onCreate binds the views, then fires two independent requests:
 * initData fills the total and own-member counts, and initList loads the list. initList reads the
 * type field and the search box on every call, so the editor action and both popup choices only
 * change those inputs and call it again. Tapping a row stores the resident's id in the "sp"
 * preferences and passes the ElderlyBean itself to ElderlyDetailActivity, which reads both.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

public class ElderlyListActivity extends BaseActivity implements View.OnClickListener , OnOrderListener {
    private Context context;
    private RecyclerView elderly_list;
    private ElderlyAdapter elderlyAdapter;
    /**
     * Replaced wholesale on each successful initList; onItemClick indexes into it by the row's
     * layout position, so it must be the list the current adapter was built from.
     */
    private List<ElderlyBean> list;
    private TextView tv_total_num;
    private TextView tv_num;
    private RelativeLayout rl_back;
    private EditText ed_content;
    private ImageView img_clear;
    private TextView tv_type;
    private RelativeLayout rl_type;
    private int type=0;//0护理范围内成员  1我的成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elderly_list);
        init();
        // context is set before the requests start because their callbacks use it for toasts and
        // for the adapter.
        context=this;
        initData();
        initList();
    }

    public void init(){
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        elderly_list=findViewById(R.id.elderly_list);
        tv_total_num=findViewById(R.id.tv_total_num);
        tv_num=findViewById(R.id.tv_num);
        img_clear=findViewById(R.id.img_clear);
        img_clear.setOnClickListener(this);
        ed_content=findViewById(R.id.ed_content);
        ed_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Searches on the keyboard's send action or on an Enter key event; event may be
                // null for IME actions, hence the null check.
                if(actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){

                    initList();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });

        rl_type=findViewById(R.id.rl_type);
        rl_type.setOnClickListener(this);
        tv_type=findViewById(R.id.tv_type);
    }

    /**
     * The summary response's data holds totalMember and myMember, shown as text in the two count
     * views; a non-200 code shows msg as a toast.
     */
    public void initData(){
        //老人汇总
        OkGo.<String>get(Urls.getInstance().MEMBER_SUMMARY)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String s = response.body();
                            JSONObject o = new JSONObject(s);
                            Log.d("老人汇总",s);
                            if (o.getInt("code") == 200) {
                                JSONObject object=o.getJSONObject("data");
                                tv_total_num.setText(object.getString("totalMember"));
                                tv_num.setText(object.getString("myMember"));
                            }  else {
                                Toast.makeText(context, o.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    public void initList(){
        // Fetches a single page of up to 200 residents filtered by type and the current search
        // text; there is no further paging, so residents beyond 200 do not appear.
        OkGo.<String>get(Urls.getInstance().MEMBER)
                .tag(this)
                .headers("token", MyApplication.token)
                .params("pageNum",1)
                .params("pageSize",200)
                .params("type",type)
                .params("content",ed_content.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String s = response.body();
                            JSONObject o = new JSONObject(s);
                            Log.d("老人列表",s);
                            if (o.getInt("code") == 200) {
                                JSONObject object=o.getJSONObject("data");
                                JSONArray array=object.getJSONArray("list");
                                Gson gson=new Gson();
                               // Gson maps each element of data.list onto an ElderlyBean by field
                               // name.
                               list= gson.fromJson(array.toString(), new TypeToken<List<ElderlyBean>>(){}.getType());

                                    // A new adapter and layout manager are installed on every load
                                    // rather than refreshing the old adapter with new data.
                                    elderlyAdapter=new ElderlyAdapter(list,context,ElderlyListActivity.this);
                                    LinearLayoutManager layoutManager=new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
                                    elderly_list.setLayoutManager(layoutManager);
                                    elderly_list.setAdapter(elderlyAdapter);

                            } else {
                                Toast.makeText(context, o.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onButtonClick(View v, int position) {

    }

    @Override
    public void onItemClick(View v) {
        // getChildLayoutPosition gives the tapped row's position, which indexes the list that
        // built the current adapter.
        final int position = elderly_list.getChildLayoutPosition(v);
        SharedPreferences sp= getSharedPreferences("sp",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.putString("elderlyId",list.get(position).getElderlyId());
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the detail screen reads the new id when it starts.
        edit.apply();
        Intent intent=new Intent(this,ElderlyDetailActivity.class);
        // Sent under the "bean" key, the first extra ElderlyDetailActivity checks to fill its
        // header.
        intent.putExtra("bean",list.get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_clear:
                // Clearing the text does not reload, so the list stays filtered until the next
                // search or scope change.
                ed_content.setText("");
                break;
            case R.id.rl_type:
                showPop();
                break;
        }

    }

    public void showPop() {
        View v = getLayoutInflater().inflate(R.layout.view_rail_top, null);
        LinearLayout ll_create_plan = v.findViewById(R.id.ll_create_plan);
        LinearLayout ll_create_scope = v.findViewById(R.id.ll_create_scope);

        // The popup is focusable so it takes touches; with outside touch enabled and a background
        // drawable set, a tap outside dismisses it.
        final PopupWindow pop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setContentView(v);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());

        ll_create_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is set before initList because the request reads it when built; the label
                // then shows "我的" for the nurse's own members.
                type=1;
                initList();
                pop.dismiss();
                tv_type.setText("我的");
            }
        });
        ll_create_scope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Scope 0 returns to all members within the nursing range, and the button is
               // relabelled "全部".
               type=0;
               initList();
               pop.dismiss();
                tv_type.setText("全部");
            }
        });
        // Anchored directly below the scope button.
        pop.showAsDropDown(rl_type);
}
}
