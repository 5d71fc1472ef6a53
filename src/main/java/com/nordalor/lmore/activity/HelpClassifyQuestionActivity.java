/*
 * Shows the questions of one help category in a pull-to-refresh list, paged through the inherited
 * pageNum and pageSize. onCreate reads the category id and title from the launching Intent, builds
 * the query map and sends the first request. Pull gestures then change the page number in that
 * same shared map and send again. Each successful response lands in processSuccessResult, which
 * resets the accumulated list on page 1, appends the new page, refreshes the adapter and picks
 * which pull directions stay enabled; the success and failure hooks both end the refresh
 * animation.
 */
package com.nordalor.lmore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.HelpClassifyQuestionAdapter;
import com.nordalor.lmore.infos.HelpClassifyQuestionInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HelpClassifyQuestionActivity extends BaseActivity implements View.OnClickListener{

  private TextView tv_title;
  private Button bt_back;

  private PullToRefreshListView mListView;
  private HelpClassifyQuestionAdapter mAdapter;
  /**
   * Query parameters shared by every request; the refresh callbacks update this map in place
   * rather than building a new one.
   */
  private HashMap<String, String> map;
  /**
   * Holds only the most recently parsed page.
   */
  private List<HelpClassifyQuestionInfo> helpClassifyQuestionInfoList;
  private String id;//帮助分类id
  /**
   * Rows accumulated across pages and the list handed to the adapter, so it must be cleared or
   * appended to, never replaced by another list object.
   */
  private List<HelpClassifyQuestionInfo> helpClassifyQuestionInfoLists = new ArrayList<>();
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help_classify_answer);
    // initView must run first: initData writes the title into tv_title, and initEvent attaches
    // listeners to the views initView found.
    initView();
    initData();
    initEvent();
  }




  private void initView() {
    this.bt_back= (Button) findViewById(R.id.btn_back_title_bar);
    bt_back.setVisibility(View.VISIBLE);
    tv_title= (TextView) findViewById(R.id.tv_center_title_bar);
    tv_title.setVisibility(View.VISIBLE);
    this.mListView= (PullToRefreshListView) findViewById(R.id.lv_help_classify_answer);

    // The list shows this view whenever its adapter has no rows, including before the first
    // response arrives.
    View view_empty = findViewById(R.id.empty);
    mListView.setEmptyView(view_empty);


  }

  private void getListData1() {
    getServer(map,"http://app.example/index.php/HelpCenter/Api/questionListByCategory", "get", true);
  }

  private void getListData2() {
    getServer2(map,"http://app.example/index.php/HelpCenter/Api/questionListByCategory", "get");
  }

  private void initData() {
    id = getIntent().getStringExtra("classifyId");
    String title = getIntent().getStringExtra("classifyTitle");
    if (title != null && !title.equals("")) {
      tv_title.setText(title);
    }
    map = new HashMap<>();
    map.put("catId", id);
    map.put("p", pageNum + "");// 分页
    map.put("rows", pageSize + "");
    getListData1();
  }

  private void initEvent() {
    bt_back.setOnClickListener(this);
    mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts from page 1, so processSuccessResult clears the old rows before
        // adding the new ones.
        pageNum = 1;
        map.clear();
        map.put("p", pageNum + "");// 分页
        map.put("catId", id);
        getListData2();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for the next page; for example, after pages 1 and 2 the request carries
        // p=3, and its rows are appended.
        pageNum++;
        map.put("p", pageNum + "");// 分页
        map.put("catId", id);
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
    JSONObject jsonObject = CommonTool.parseFromJson(res);
    JSONObject data = CommonTool.getJsonObj(jsonObject, "data");
    // Page 1 replaces the accumulated rows; any later page adds to them.
    if (pageNum ==1){
      helpClassifyQuestionInfoLists.clear();
    }
    this.helpClassifyQuestionInfoList = HelpClassifyQuestionInfo.parseHelpClassifyQuestionInfoList(data,"list",null);
    // An empty later page only triggers a toast, and pageNum stays at the advanced value.
    if (helpClassifyQuestionInfoList.size() == 0 && pageNum>1){
      showShortToast("没有数据可加载了");
    }
    helpClassifyQuestionInfoLists.addAll(helpClassifyQuestionInfoList);
    // The adapter is created once over the accumulated list; later responses only notify it,
    // because the same list object was mutated.
    if (mAdapter==null){
      mAdapter = new HelpClassifyQuestionAdapter(helpClassifyQuestionInfoLists, HelpClassifyQuestionActivity.this);
      mListView.setAdapter(mAdapter);
    }else {
      mAdapter.notifyDataSetChanged();
    }

    // With fewer than 10 accumulated rows (e.g. 7) only pull-down is enabled; at 10 or more (e.g.
    // 20 after two pages) pull-up is enabled too, so the next page can be requested.
    if (helpClassifyQuestionInfoLists.size() < 10 && helpClassifyQuestionInfoLists.size() >= 0) {// 第一页也不足10,只在头部下拉刷新
      mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    } else if (helpClassifyQuestionInfoLists.size() >= 10) {// 大于第一页都可下拉和上拉
      mListView.setMode(PullToRefreshBase.Mode.BOTH);
    } else {
      mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
    }
    this.initList();
  }



  @Override
  protected void processFalResult() {
    super.processFalResult();
    mListView.onRefreshComplete();
  }

  @Override
  protected void processResult(String res) {
    super.processResult(res);
    mListView.onRefreshComplete();
  }

  private void initList() {

    ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
    startLabels.setPullLabel("");// 刚下拉时，显示的提示
    startLabels.setRefreshingLabel("正在载入...");// 刷新时
    startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
    ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
    endLabels.setPullLabel("");
    endLabels.setReleaseLabel("放开刷新...");
    endLabels.setRefreshingLabel("正在载入...");// 刷新时
  }
}
