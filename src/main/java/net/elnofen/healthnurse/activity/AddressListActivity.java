/*
 * Lists the staff of one department fetched from the server, and passes a tapped person on
 * according to the "type" extra. initList asks for page 1 with up to 100 people for the Intent's
 * deptId. On success, Gson turns data.list into ContactBean items, which back a ContactAdapter
 * that reports taps back through OnOrderListener. With type 0 a tap opens ContactPersonActivity
 * for that contact. With type 1 the contact is posted on the default EventBus and the screen
 * closes, so a subscriber receives the choice.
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
import net.elnofen.healthnurse.adapter.ContactAdapter;
import net.elnofen.healthnurse.adapter.OnOrderListener;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.ContactBean;
import net.elnofen.healthnurse.util.Urls;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity implements OnOrderListener {
    private RecyclerView contact_list;
    private Context context;
    private RelativeLayout rl_back;
    /**
     * Null until the first successful response. The adapter that produces taps is created from
     * this same list, so onItemClick only runs once it is filled.
     */
    private List<ContactBean> list ;
    private ContactAdapter contactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        init();
        context=this;
        initList();
    }

    public void init() {
        contact_list=findViewById(R.id.contact_list);
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void initList(){
        // The request is tagged with this activity and sends the token from MyApplication as a
        // header.
        OkGo.<String>get(Urls.getInstance().EMPLOYEE).tag(this)
                .headers("token", MyApplication.token)
                .params("pageNum",1)
                .params("pageSize",100)
                .params("deptId",getIntent().getIntExtra("deptId",0))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String result = response.body();
                            JSONObject jsonObject = new JSONObject(result);
                            Log.d("查询部门人员", result);
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject data=jsonObject.getJSONObject("data");
                                JSONArray jsonArray=data.getJSONArray("list");
                                Gson gson=new Gson();
                                // The TypeToken keeps the generic element type, so Gson builds
                                // ContactBean objects and not plain maps.
                                list=gson.fromJson(jsonArray.toString(), new TypeToken<List<ContactBean>>(){}.getType() );
                                // A new adapter is built on each successful response. The activity
                                // itself is the listener, so row taps come back to onItemClick.
                                contactAdapter=new ContactAdapter(list,context,AddressListActivity.this);
                                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
                                contact_list.setAdapter(contactAdapter);
                                contact_list.setLayoutManager(linearLayoutManager);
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
     * Buttons inside a row have no action on this screen.
     */
    @Override
    public void onButtonClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view) {
        // Maps the tapped row view to its adapter position, which is also its index in list,
        // because the adapter was built from the same list.
        int position=contact_list.getChildLayoutPosition(view);
        // A type other than 0 or 1 makes the tap do nothing. A missing extra reads as 0 and opens
        // the contact page.
        if(getIntent().getIntExtra("type",0)==0){
            Intent intent=new Intent(context,ContactPersonActivity.class);
            intent.putExtra("bean",list.get(position));
            startActivity(intent);
        }else if(getIntent().getIntExtra("type",0)==1){
            // The ContactBean itself is the event, so only subscribers that take that type receive
            // it.
            EventBus.getDefault().post(list.get(position));
            finish();
        }
    }
}
