/*
 * Lists the server's look-case records with status 2 in a pull-to-refresh list that grows page by
 * page. onCreate sends the first request through getServer before wiring the pull listener;
 * pull-down then resets page to 1 and pull-up advances it, both requesting through getServer2.
 * Replies reach the process callbacks from BaseActivity: page 1 replaces the kept rows, later
 * pages append, failures hand a pulled-up page back, and the total row count decides whether
 * pull-up stays enabled.
 */
package com.nordalor.lmore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.DynamicAdapter;
import com.nordalor.lmore.infos.DynamicInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicKnockdownActivity extends BaseActivity{
	private PullToRefreshListView mListView;
	private DynamicAdapter mAdapter;
	private List<DynamicInfo> dynamicInfoList;
	private List<DynamicInfo> dynamicInfoLists = new ArrayList<DynamicInfo>();
	/**
	 * Page sent with each request; starts at 1 for the load in onCreate, rises on pull-up and
	 * falls back on failure.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trends_knockdown);
		
		initView();
		initData();
		initEvent();
	}
	
	private void initView(){
		mListView = (PullToRefreshListView)findViewById(R.id.lv_trends_knockdown);
		View view_empty = findViewById(R.id.empty);
		mListView.setEmptyView(view_empty);
	}
	
	private void initData(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("status", "2");
		map.put("page", page+"");
		getServer(map, "http://api.example/index.php/House/LookCaseApi/getUserLookCase", "get", false);
	}
	
	private void initData1() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("status", "2");
		map.put("page", page + "");
		getServer2(map, "http://api.example/index.php/House/LookCaseApi/getUserLookCase", "get");
	}
	
	private void initEvent(){
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				initData1();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				initData1();
			}
		});
	}
	
	private void initList(){
		ILoadingLayout startLabels1 = mListView
				.getLoadingLayoutProxy(true, false);
		startLabels1.setPullLabel("");// 刚下拉时，显示的提示
		startLabels1.setRefreshingLabel("正在载入...");// 刷新时
		startLabels1.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		
		ILoadingLayout startLabels = mListView
				.getLoadingLayoutProxy(false, true);
		startLabels.setPullLabel("");// 刚上拉时，显示的提示
		startLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
	}
	
	
	@Override
	protected void processFalResult() {
		super.processFalResult();
		mListView.onRefreshComplete();
		// A failed pull-up gives its page back, so the next pull-up asks for it again.
		if (page > 1) {
			page--;
		}
	}

	@Override
	protected void processResult(String res) {
		super.processResult(res);
		// Ends the header or footer refresh animation once BaseActivity passes a reply here.
		mListView.onRefreshComplete();
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		
		dynamicInfoList = DynamicInfo.parseDynamicList(CommonTool.parseFromJson(res), "data", null);
		if(dynamicInfoList.size() == 0 && page > 1){
			showShortToast("已没有数据可以加载");
		}	
		// A page-1 reply comes from the first load or a pull-down, so older rows are dropped
		// before its rows are added.
		if(page == 1){
			dynamicInfoLists.clear();
		}
		dynamicInfoLists.addAll(dynamicInfoList);
		if(mAdapter == null){
			// Created once over the kept rows with the "knockdown" tag; later pages only notify
			// it.
			mAdapter = new DynamicAdapter(this, dynamicInfoLists, "knockdown");
			mListView.setAdapter(mAdapter);
		}
		else{
			mAdapter.notifyDataSetChanged();
		}
		
		// With 12 kept rows both pull directions stay on; with 9, such as a short first page,
		// pull-up is turned off and only pull-down can load again.
		if(dynamicInfoLists.size() < 10 && dynamicInfoLists.size() >= 0){
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		else if(dynamicInfoLists.size() >= 10){
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		else{
			mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		}
		
		// Loading labels are set after every successful reply, once the mode is applied.
		initList();
	}

}
