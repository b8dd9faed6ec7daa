/*
 * Shows the ability assessments of the resident whose id the list screen stored in the "sp"
 * preferences, with a level badge above the list. initList fetches the assessments once from
 * onCreate, sets the badge from the first entry and installs the adapter. Tapping a row opens that
 * assessment in WebActivity by its work id.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import net.elnofen.healthnurse.WebActivity;
import net.elnofen.healthnurse.adapter.EstimateAdapter;
import net.elnofen.healthnurse.adapter.OnOrderListener;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.EstimateBean;
import net.elnofen.healthnurse.util.Urls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateListActivity extends BaseActivity implements OnOrderListener {
    private Context context;

    private RecyclerView estimate_list;
    private EstimateAdapter estimateAdapter;
    /**
     * Filled by the response; onItemClick indexes it by row position, so it is the same list the
     * adapter was built from.
     */
    List<EstimateBean> list;
    private RelativeLayout rl_back;
    private TextView tv_estimate_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_list);
        init();
        // context is assigned before initList so that the callback can build the adapter and show
        // toasts with it.
        context=this;
        initList();
    }

    public void init(){
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        estimate_list=findViewById(R.id.estimate_list);
        tv_estimate_level=findViewById(R.id.tv_estimate_level);
    }

    public void initList(){
        SharedPreferences sp= getSharedPreferences("sp", Context.MODE_PRIVATE);
        String elderlyId=sp.getString("elderlyId","");

        // The id is appended to the ABILITY path and the token goes in a header; data in the
        // response is read as a JSON array, not an object.
        OkGo.<String>get(Urls.getInstance().ABILITY+"/"+elderlyId)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String s = response.body();
                            JSONObject o = new JSONObject(s);
                            Log.d("老人评估列表",s);
                            if (o.getInt("code") == 200) {
                               JSONArray array=o.getJSONArray("data");
                                Gson gson=new Gson();
                                list= gson.fromJson(array.toString(), new TypeToken<List<EstimateBean>>(){}.getType());
                                // the newest assessment decides the level label
                                if(list.size()>0){
                                    // The checks are separate ifs, but each compares against a
                                    // different string, so at most one matches. "能力完好" or "正常"
                                    // both map to "完全自理" and keep the layout's background, while
                                    // the other three also swap the badge drawable. Any other
                                    // content leaves the badge as the layout defines it.
                                    if(list.get(0).getEvaContent().equals("能力完好")||list.get(0).getEvaContent().equals("正常")){
                                        tv_estimate_level.setText("完全自理");
                                    }
                                    if(list.get(0).getEvaContent().equals("轻度失能")){
                                        tv_estimate_level.setBackgroundResource(R.drawable.estimate_level_2);
                                        tv_estimate_level.setText("轻度失能");
                                    }
                                    if(list.get(0).getEvaContent().equals("中度失能")){
                                        tv_estimate_level.setBackgroundResource(R.drawable.estimate_level_3);
                                        tv_estimate_level.setText("中度失能");
                                    }
                                    if(list.get(0).getEvaContent().equals("重度失能")){
                                        tv_estimate_level.setBackgroundResource(R.drawable.estimate_level_4);
                                        tv_estimate_level.setText("重度失能");
                                    }
                                }


                                // The adapter is built even for an empty array, so an empty
                                // response still installs an empty list.
                                estimateAdapter=new EstimateAdapter(list,context,EstimateListActivity.this);
                                LinearLayoutManager layoutManager=new LinearLayoutManager(context, RecyclerView.VERTICAL,false);
                                estimate_list.setLayoutManager(layoutManager);
                                estimate_list.setAdapter(estimateAdapter);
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
        final int position = estimate_list.getChildLayoutPosition(v);
            Intent intent=new Intent(context, WebActivity.class);
            // Built from the static Urls.H5_IP rather than the instance fields used for the API
            // calls, with the assessment's work id and then the login token in the path.
            intent.putExtra("url",Urls.H5_IP+"/#/TianjinTemp/"+list.get(position).getWorkId()+"/read/0/"+MyApplication.token);
            intent.putExtra("title","评估详情");
            startActivity(intent);

    }
}
