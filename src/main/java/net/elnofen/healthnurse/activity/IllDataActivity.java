/*
 * Shows an elder's medical history as a paged list split into four tabs, which send the
 * diseaseType values 0, 13, 14 and 15. Tab changes, EventBus TypeBean messages, pull-to-refresh,
 * load-more and swipe-delete all lead to initData, which appends the fetched page to the shared
 * list and rebuilds the adapter over it. The fields page, type, list and hasNextPage are shared by
 * all these paths. Before asking for page 1, callers reset page and clear list, because initData
 * only appends. Tapping a row opens NewIllActivity with that row's bean and the current type.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.Footer.LoadingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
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
import net.elnofen.healthnurse.adapter.IllHistoryAdapter;
import net.elnofen.healthnurse.adapter.OnOrderClickListener;
import net.elnofen.healthnurse.app.BaseActivity;
import net.elnofen.healthnurse.app.MyApplication;
import net.elnofen.healthnurse.bean.IllHistoryBean;
import net.elnofen.healthnurse.bean.TypeBean;
import net.elnofen.healthnurse.util.Urls;
import net.elnofen.healthnurse.view.RecycleViewDivider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the adapter's OnOrderClickListener, although both callbacks of that interface are
 * left empty here.
 */
public class IllDataActivity extends BaseActivity implements OnOrderClickListener {

    Context context;

    private RelativeLayout rl_back;

    private SwipeRecyclerView ill_list;

    private IllHistoryAdapter illHistoryAdapter;

    private TwinklingRefreshLayout refreshLayout;

    /**
     * One-based page number sent as pageNum. Only load-more raises it; every other path sets it
     * back to 1.
     */
    private int page = 1;

    /**
     * Current diseaseType filter (0 for the first tab, 13/14/15 for the others). It is also passed
     * to NewIllActivity and compared in initData's callback against the type the request was made
     * for.
     */
    private int type = 0;

    private TabLayout tab_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ill_data);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = this;
        createProgressBar(context);
        init();
        initSlide();
        // init attaches the tab listener after adding the tabs, so no tab callback loads anything
        // at start; this call makes the first load, for tab 0.
        initData(1, 0);
        initRefreshLayout();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // Maps the disease type (13/14/15) to its tab and selects it; anything else selects the first tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TypeBean typeBean) {
        // Example: type 14 gives i = 2, the third tab; type 5 gives 0; type 16 also stays 0
        // because no branch matches it.
        int i = 0;
        if (typeBean.getType() > 12){
            if (typeBean.getType() == 13){
               i=1;
            }else if (typeBean.getType() == 14){
                i = 2;
            }else if (typeBean.getType() == 15){
                i =3;
            }
        }else {
            i = 0;
        }
        final  int finalPosition = i;
        // Selecting a tab fires onTabSelected, which reloads the list for that tab. If the tab is
        // already selected, onTabReselected runs, which reloads it the same way.
        tab_title.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finalPosition is always 0 to 3, matching the four tabs added in init, so
                // getTabAt finds a tab.
                tab_title.getTabAt(finalPosition).select();
            }
        },100);
    }

    public void init() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IllDataActivity.this.finish();
            }
        });
        ill_list = findViewById(R.id.ill_list);
        // The divider is added once here, not in initData, so rebuilding the adapter on each page
        // does not stack more decorations.
        ill_list.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.grey_background)));


        tab_title = findViewById(R.id.tab_title);
        tab_title.addTab(tab_title.newTab().setText("疾病"));
        tab_title.addTab(tab_title.newTab().setText("手术"));
        tab_title.addTab(tab_title.newTab().setText("外伤"));
        tab_title.addTab(tab_title.newTab().setText("输血"));
        // Tab position maps to type as the reverse of onMessage: 0→0, 1→13, 2→14, 3→15.
        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing before the request matters: otherwise the rows of the old tab would
                // stay and the new tab's rows would be appended after them.
                page = 1;
                list.clear();
                switch (tab.getPosition()){
                    case 0:
                        page = 1;
                        type = 0;
                        list.clear();
                        initData(page,type);
                        break;
                    case 1:
                        page = 1;
                        type = 13;
                        list.clear();
                        initData(page,type);
                        break;
                    case 2:
                        page = 1;
                        type = 14;
                        list.clear();
                        initData(page,type);
                        break;
                    case 3:
                        page = 1;
                        type = 15;
                        list.clear();
                        initData(page,type);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting a tab reloads it from page 1, the same as a first selection.
                onTabSelected(tab);
            }
        });
    }


    List<IllHistoryBean> list = new ArrayList<>();
    boolean hasNextPage;

    /**
     * The type parameter shadows the field. The callback uses the parameter to know which tab the
     * response belongs to.
     */
    public void initData(int pageNum, int type) {
        SharedPreferences sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // A missing elderlyId is sent as an empty string.
        String elderlyId = sp.getString("elderlyId", "");
        HttpParams params = new HttpParams();
        params.put("diseaseType", type);
        params.put("elderlyId", elderlyId);
        params.put("pageNum", pageNum);
        // Ten rows per page, so page 3 asks for rows 21 to 30.
        params.put("pageSize", 10);
        // The progress bar is stopped in both onSuccess and onError, so each request closes the
        // bar it opened.
        showProgressBar();
        OkGo.<String>get(Urls.getInstance().MEDICAL_HISTORY)
                .tag(this)
                .headers("token", MyApplication.token)
                .params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                stopProgressBar();
                // The rows of a tab left while they were on their way are dropped.
                if (type != IllDataActivity.this.type) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body());
                    Log.e("病史",object.toString());
                    // Only code 200 is treated as data. Any other code shows the server's msg text
                    // and leaves list unchanged.
                    if (object.getInt("code") == 200) {
                        JSONArray array = object.getJSONObject("data").getJSONArray("list");
                        List<IllHistoryBean> list1 = new Gson().fromJson(array.toString(), new TypeToken<List<IllHistoryBean>>() {
                        }.getType());
                        // New rows are appended, so pages accumulate until some caller clears
                        // list.
                        list.addAll(list1);
                        // hasNextPage is kept for onLoadMore, which asks for the next page only
                        // while it is true.
                        hasNextPage = object.getJSONObject("data").getBoolean("hasNextPage");
                        // A new adapter is set over the whole shared list on every page, so all
                        // rows are bound again each time.
                        illHistoryAdapter = new IllHistoryAdapter(list,context,IllDataActivity.this);
                        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                        ill_list.setAdapter(illHistoryAdapter);
                        ill_list.setLayoutManager(manager);

                    } else {
                        Toast.makeText(context, object.getString("msg"), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                stopProgressBar();
                Toast.makeText(IllDataActivity.this, "出错啦~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initSlide() {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Every row gets a single right-side delete item, 200 wide and as tall as the row.
                SwipeMenuItem menuItem = new SwipeMenuItem(context);
                menuItem.setText("删除")
                        .setBackgroundColor(getResources().getColor(R.color.pink))
                        .setTextColor(Color.WHITE)
                        .setTextSize(15)
                        .setWidth(200)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(menuItem);
            }
        };
        ill_list.setSwipeMenuCreator(swipeMenuCreator);
        ill_list.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                // getPosition here is the index of the item within the swipe menu; 0 is the only
                // item, the delete button. The row index is position.
                if (menuBridge.getPosition() == 0) {
                    // position indexes the shared list directly, because the adapter is built over
                    // that same list.
                    delete(list.get(position).getId());
                }
            }
        });

        ill_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, NewIllActivity.class);
                // The bean is passed whole as an extra, which Intent only accepts if it is
                // Serializable or Parcelable.
                intent.putExtra("bean", list.get(position));
                // The current tab's type goes along so the opened screen knows which category the
                // record is in.
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    //删除条目
    public void delete(int id) {
        showProgressBar();
        // The id is added as a path segment, so id 42 sends DELETE to MEDICAL_HISTORY + "/42".
        OkGo.<String>delete(Urls.getInstance().MEDICAL_HISTORY + "/" + id)
                .tag(this)
                .headers("token", MyApplication.token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        stopProgressBar();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            Log.d("删除病史", jsonObject.toString());
                            if (jsonObject.getInt("code") == 200) {
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                // The shown tab is loaded again from page 1.
                                page = 1;
                                list.clear();
                                // The reload uses the type field, so the tab shown when the delete
                                // finishes is the one reloaded.
                                initData(page, type);
                            } else {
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
                        Toast.makeText(context, "出错啦~", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        final SinaRefreshView headerView = new SinaRefreshView(context);
        // 0xff is the alpha byte, so the header text is fully opaque.
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new LoadingView(context));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // After one second the refresh animation ends, then page 1 is requested. The rows
                // arrive later through initData's callback, not while the animation runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                        list.clear();
                        page = 1;
                        initData(page, type);

                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                        // Example: on page 2 with hasNextPage true, page becomes 3 and is
                        // requested. When it is false, only the loading footer is closed and page
                        // stays as it was.
                        if (hasNextPage) {
                            page++;
                            initData(page, type);
                        }
                    }
                }, 1000);
            }
        });
        refreshLayout.setEnableOverScroll(false);
        // Load-more is enabled, so an upward drag at the bottom of the list reaches onLoadMore.
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOverScrollRefreshShow(true);
    }

    @Override
    public void onItemClick(View view) {

    }

    @Override
    public void onButtonClick(View view, int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in onCreate, so no TypeBean messages reach this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
