/*
 * Lists discounted houses for the current city in pages with pull-to-refresh. initData builds the
 * request map with cityId and page p, fetches page 1 and installs the refresh listener. Pull-down
 * resets to page 1, pull-up asks for the next page, and a "major" broadcast restarts at page 1
 * with area and district filters. processSuccessResult merges each page into list_house_all, shows
 * the banner and picks which pull directions are allowed. pageNum and map are shared by all these
 * paths, so the page of the last request decides whether a result replaces or extends the list.
 */
package com.nordalor.lmore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.HuoseAdapter;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.infos.HouseListInfo;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.ImageLoaderTool;
import com.nordalor.lmore.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorBenefitActivity extends BaseActivity {
    private NoScrollListView lv_house;
    private PullToRefreshScrollView scrollView;
    private List<HouseListInfo> list_house;
    /**
     * Holds the rows of every loaded page. The adapter is built on this one list, so it is changed
     * in place and never replaced.
     */
    private List<HouseListInfo> list_house_all = new ArrayList<HouseListInfo>();
    private HuoseAdapter adapter;
    /**
     * Page of the most recent request; processSuccessResult reads it to decide whether to clear
     * the list.
     */
    private int pageNum = 1;
    private Map<String, String> map;
    private BroadcastReceiver receiver;
    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major);
        receiver = new MyReciever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("major");
        // Registered here and unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);
        initView();
        initData();
    }


    protected void onResume() {
        super.onResume();
        // The isAddArea flag in MyApplication triggers a fresh load. processSuccessResult clears
        // the flag, so later resumes do not reload again.
        if (MyApplication.getInstance().isAddArea()) {
            initData();
        }
    }

    private void initView() {
        iv = (ImageView) findViewById(R.id.iv_title);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        lv_house = (NoScrollListView) findViewById(R.id.lv_major);
        lv_house.setFocusable(false);
        lv_house.setFocusableInTouchMode(false);
    }

    private void getData() {
        getServer(map, "http://backend.example/index.php/House/Api/preferentialQuery", "get", false);
    }

    private void getData2() {
        getServer2(map, "http://backend.example/index.php/House/Api/preferentialQuery", "get");
    }

    private void initScroll() {
        ILoadingLayout startLabels = scrollView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("");// 刚上拉时，显示的提示
        endLabels.setReleaseLabel("放开加载....");// 上拉达到一定距离时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
    }

    private void initData() {
        // A new map holds only cityId and p, so area and district filters added by the receiver
        // are dropped.
        map = new HashMap<>();
        map.put("cityId", MyApplication.getInstance().getCityID());
        map.put("p", String.valueOf(pageNum));
        getData();
        scrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // 下拉刷新
                        pageNum = 1;
                        // Page 1 makes processSuccessResult clear the old rows before adding the
                        // new ones.
                        map.put("p",
                                String.valueOf(pageNum));
                        getData2();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // 上拉加载
                        pageNum += 1;
                        // The map keeps any area filters set by the receiver, so the next page
                        // follows the same filter.
                        map.put("p",
                                String.valueOf(pageNum));
                        getData2();
                    }
                });
    }

    @Override
    protected void processFalResult() {
        super.processFalResult();
        // Both the failure and the result callbacks stop the refresh indicator, so a pull does not
        // keep spinning.
        scrollView.onRefreshComplete();
    }

    @Override
    protected void processResult(String res) {
        super.processResult(res);
        scrollView.onRefreshComplete();
    }

    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        MyApplication.getInstance().setAddArea(false);
        try {
            JSONObject obj = new JSONObject(res);
            JSONObject data = CommonTool.getJsonObj(obj, "data");
            list_house = HouseListInfo.parse(data, res);
            String img = CommonTool.getJsonString(data, "bannerUrl");
            ImageLoaderTool.LoadTopImg(this, "http://backend.example/" + img, iv, R.drawable.aaa);
            // Page 1 replaces the list; any other page is appended.
            if (pageNum == 1) {
                list_house_all.clear();
            }
            // An empty page after the first means there is no more data, which is shown as a
            // toast; nothing is appended.
            if ((list_house.size() == 0) && (pageNum != 1)) {
                showShortToast("数据加载完毕");
            }
            list_house_all.addAll(list_house);
            if (adapter == null) {
                adapter = new HuoseAdapter(this, list_house_all);
                lv_house.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // With 5 or more rows both pull directions are enabled. With fewer, for example 3 rows
            // on page 1, only pull-down refresh is offered, so load-more cannot start.
            if ((list_house_all.size() >= 5) && (list_house_all.size() >= 0)) {

                if (list_house_all.size() >= 5) {
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    scrollView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                }
            } else {
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            initScroll();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class MyReciever extends BroadcastReceiver {

        /**
         * Filters come from the quyuId and shangquanId extras; a missing extra puts null into the
         * map.
         */
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                pageNum = 1;
                map.put("p",
                        String.valueOf(pageNum));
                map.put("areaId", intent.getStringExtra("quyuId"));
                map.put("shoppingDistrictId", intent.getStringExtra("shangquanId"));
                getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
