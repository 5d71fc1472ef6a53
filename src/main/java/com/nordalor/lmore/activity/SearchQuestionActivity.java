/*
 * Shows search results for a keyword passed in the launching intent, as a pull-to-refresh list of
 * help questions. onCreate builds the views and puts the keyword, page and row count into the
 * shared request map, then fetches the first page. The pull listeners rewrite that map and fetch
 * again. Responses land in processSuccessResult, which replaces the accumulated rows on page 1 and
 * appends them on later pages, then chooses which pull directions stay enabled. Tapping a row
 * opens its answer screen with that question's id and title.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.HelpClassifyAndHotAdapter;
import com.nordalor.lmore.infos.HelpClassifyInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchQuestionActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mListView;
    /**
     * Holds only the page just parsed; helpClassifyInfoLists below accumulates every page shown
     * and is the list the adapter reads.
     */
    private List<HelpClassifyInfo> helpClassifyInfoList;
    private List<HelpClassifyInfo> helpClassifyInfoLists=new ArrayList<>();
    private TextView tv_title;
    private Button bt_back;
    private HelpClassifyAndHotAdapter mAdapter;
    private String search;
    /**
     * Request parameters shared by the first load and both pull handlers; each edits this one map
     * in place before the next request.
     */
    private HashMap<String, String> map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_question);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        bt_back = (Button) findViewById(R.id.btn_back_title_bar);
        bt_back.setVisibility(View.VISIBLE);

        tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("搜索结果");

        mListView = (PullToRefreshListView) findViewById(R.id.lv_hot_question);
        // Shown in place of the list while the adapter has no rows, for example when a search
        // matches nothing.
        View view_empty = findViewById(R.id.empty);
        mListView.setEmptyView(view_empty);

    }

    /**
     * Used for the first load only; unlike getListData2, it passes an extra true flag to
     * getServer.
     */
    private void getListData1() {
        getServer(map, "http://app-server.example/index.php/HelpCenter/Api/queryQuestion", "get", true);
    }

    private void getListData2() {
        getServer2(map, "http://app-server.example/index.php/HelpCenter/Api/queryQuestion", "get");
    }
    private void initData() {

       // Kept in a field because both pull handlers put the keyword back into the map.
       search = getIntent().getStringExtra("search");
        map = new HashMap<>();
        map.put("keyword", search);
        map.put("p", pageNum + "");
        map.put("rows", pageSize + "");
        getListData1();

    }

    private void initEvent() {
        bt_back.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions are shifted by one because the pull-to-refresh list puts its loading
                // header at position 0; without the minus one, a tap would open the next question
                // or run past the end of the list.
                intent.putExtra("hotQuestionId",helpClassifyInfoLists.get(position-1).getId());
                intent.putExtra("hotQuestion", helpClassifyInfoLists.get(position - 1).getTitle());
                intent.setClass(SearchQuestionActivity.this, HotQuestionAnswerActivity.class);
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page to 1 makes processSuccessResult clear the accumulated rows,
                // so the refresh replaces them instead of appending.
                pageNum = 1;
                map.clear();
                map.put("keyword", search);
                map.put("p", pageNum + "");
                getListData2();
            }
            // 上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before the request, so the response is appended after the rows
                // already shown.
                pageNum++;
                map.put("keyword", search);
                map.put("p", pageNum + "");
                getListData2();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_title_bar:
                finish();
                break;
        }
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        //反解析，获取json对象
        JSONObject jobj = CommonTool.parseFromJson(res);
        JSONObject data = CommonTool.getJsonObj(jobj, "data");
        if (pageNum == 1) {
            helpClassifyInfoLists.clear();
        }
        helpClassifyInfoList = HelpClassifyInfo.parseHelpClassifyIfoList(data, "list");
        // An empty later page means the server has nothing more to give, so the toast says there
        // is no more data to load; an empty first page shows no toast and falls back to the empty
        // view instead.
        if (helpClassifyInfoList.size() == 0 && pageNum > 1) {
            showShortToast("没有数据可加载了");
        }
        helpClassifyInfoLists.addAll(helpClassifyInfoList);

        // The adapter is created once around the accumulated list; later responses change that
        // same list and only notify the adapter.
        if (mAdapter == null) {
            mAdapter = new HelpClassifyAndHotAdapter(SearchQuestionActivity.this, helpClassifyInfoLists);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // The count is the total of all pages loaded so far, not the size of the last page: for
        // example, 7 rows allows only pull-down, while 12 rows also enables pull-up to load more.
        if (helpClassifyInfoLists.size() < 10 && helpClassifyInfoLists.size() >= 0) {
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        } else if (helpClassifyInfoLists.size() >= 10) {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);

        }
        initList();
    }

    /**
     * Stops the refresh animation after a failed request so the list can be pulled again.
     */
    @Override
    protected void processFalResult() {
        super.processFalResult();
        mListView.onRefreshComplete();
    }

    /**
     * Also ends the refresh animation on this response hook, matching the failure path.
     */
    @Override
    protected void processResult(String res) {
        super.processResult(res);
        mListView.onRefreshComplete();
    }

    /**
     * Sets the header (start) and footer (end) loading texts: an empty pull label, "Loading..."
     * while refreshing, and "Release to refresh..." once pulled far enough.
     */
    private void initList() {
        ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("");
        endLabels.setReleaseLabel("放开刷新...");
        endLabels.setRefreshingLabel("正在载入...");
    }
}
