/*
 * Lists an elderly person's medication records and lets the user add, open, refresh or delete
 * them. Each time the activity starts, initList fetches the records for the "elderlyId" stored in
 * the "sp" preferences. It parses them with Gson into list and binds a new NeoMedicineAdapter to
 * the swipe list. A swipe menu removes an entry through delete, which reloads the list on success;
 * tapping an entry opens MedicineDetailActivity with that bean, and the add button opens it
 * without one. Pull-down refresh clears list and reloads, while pull-up advances page and reloads
 * only when hasNextPage is true.
 */
package net.elnofen.healthnurse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.adapter.NeoMedicineAdapter;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.MedicineBean;
import net.elnofen.healthnurse.util.Urls;
import net.elnofen.healthnurse.view.RecycleViewDivider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicineActivity extends BaseActivity {


    private RelativeLayout rl_back;
    private ImageView img_add;
    private Context context;
    /**
     * Swipeable list whose adapter positions are used as indexes into list by the click and menu
     * handlers.
     */
    private SwipeRecyclerView medicine_list;
    /**
     * Page counter, reset to 1 on refresh and advanced on load-more.
     */
    int page = 1;
    private NeoMedicineAdapter neoMedicineAdapter;
    /**
     * Records currently shown. Each successful initList replaces it wholesale, and a refresh
     * clears it; the swipe and click handlers read entries from it by position.
     */
    List<MedicineBean> list = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Load-more only fetches again when this is true; it starts false.
     */
    boolean hasNextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine);
        context = this;
        // initSlide uses medicine_list, which init looks up, so init has to come first.
        init();
        createProgressBar(context);
        initSlide();
        initRefreshLayout();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here fetches the list on first show and again whenever the user comes back to
        // this screen, e.g. from MedicineDetailActivity.
        initList();
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicineActivity.this.finish();
            }
        });
        img_add = findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without a "bean" extra, unlike a tapped row.
                Intent intent = new Intent(context, MedicineDetailActivity.class);
                startActivity(intent);
            }
        });
        medicine_list = findViewById(R.id.medicine_list);
        // Vertical divider of size 20 drawn in the grey background colour between rows.
        medicine_list.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL,
                20, getResources().getColor(R.color.grey_background)));

    }

    //获取用药记录列表
    public void initList() {

        SharedPreferences sp = getSharedPreferences("sp", context.MODE_PRIVATE);
        String elderlyId = sp.getString("elderlyId", "");
        // An empty elderlyId gives a URL ending in a slash.
        OkGo.<String>get(Urls.getInstance().MEDICATION + "/" + elderlyId)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.d("用药记录", jsonObject.toString());
                            if (jsonObject.getInt("code") == 200) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                Gson gson = new Gson();
                                // Assigns a new list object instead of filling the old one, so a
                                // new adapter is built each time to show it.
                                list = gson.fromJson(jsonArray.toString(),
                                        new TypeToken<List<MedicineBean>>() {
                                        }.getType());
                                    neoMedicineAdapter = new NeoMedicineAdapter(list, context);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MedicineActivity.this.context,
                                            LinearLayoutManager.VERTICAL, false);
                                    medicine_list.setAdapter(neoMedicineAdapter);
                                    medicine_list.setLayoutManager(linearLayoutManager);
                            }else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //设置侧滑删除
    public void initSlide() {
        //侧滑菜单创建器
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // This is the only right-side item, so it is menu position 0; it is 200 wide and
                // spans the row's height.
                SwipeMenuItem delete = new SwipeMenuItem(context)
                        .setText("删除")
                        .setBackgroundColor(getResources().getColor(R.color.pink))
                        .setTextColor(Color.WHITE)
                        .setTextSize(15)
                        .setWidth(200)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(delete);
            }
        };
        medicine_list.setSwipeMenuCreator(swipeMenuCreator);
        //给menu设置点击事件
        medicine_list.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Closes the open menu first, so the row slides back before the delete request
                // goes out.
                menuBridge.closeMenu();
                menuBridge.getDirection();
                int menuPosition = menuBridge.getPosition();
                if (menuPosition == 0) {
                    // position indexes list, which holds the adapter's entries, and gives the
                    // record id passed to delete.
                    delete(list.get(position).getId());
                }


            }
        });

        medicine_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(context, MedicineDetailActivity.class);
                // The tapped MedicineBean travels as an extra, so it has to be Serializable or
                // Parcelable.
                intent.putExtra("bean", list.get(position));
                startActivity(intent);
            }
        });

    }

    //删除条目
    public void delete(int id) {
        // The progress bar stays up until the server answers, and both callbacks stop it.
        showProgressBar();
        OkGo.<String>delete(Urls.getInstance().MEDICATION + "/" + id)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopProgressBar();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.d("删除用药记录", jsonObject.toString());
                            if (jsonObject.getInt("code") == 200) {
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                // On success the whole list is fetched again rather than the row
                                // being removed locally, so the rows shown match the server.
                                initList();
                            }else {
                                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        stopProgressBar();
                        // A network or HTTP failure leaves the list as it was and only shows a
                        // short toast.
                        Toast.makeText(context, "出错啦~", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    //配置上拉加载刷新
    public void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView sinaRefreshView = new SinaRefreshView(context);
        sinaRefreshView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(sinaRefreshView);
        /** 上拉加载时显示的样式 */
        LoadingView loadingView = new LoadingView(context);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                // Handler() uses the calling thread's looper, here the UI thread, so the delayed
                // work can touch views. The 1000 ms delay keeps the refresh header visible for a
                // second before the reload starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //结束下拉刷新
                        refreshLayout.finishRefreshing();
                        list.clear();
                        // The rows shown are of the list just emptied, so they go too, even when
                        // the reload fails.
                        if (neoMedicineAdapter != null) {
                            neoMedicineAdapter.notifyDataSetChanged();
                        }
                        // page goes back to 1 before the fetch.
                        page = 1;
                        initList();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                //结束上拉加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                        // Without a next page only the footer is closed and nothing is fetched.
                        if (hasNextPage) {
                            page++;
                            initList();
                        }
                    }
                }, 1000);
            }
        });
        refreshLayout.setEnableOverScroll(false);//设置是否允许越界回弹
        refreshLayout.setEnableLoadmore(true);//设置上拉加载更多是否可用
        refreshLayout.setOverScrollRefreshShow(true);
    }


}
