/*
 * Lists the server's look-case records with status 1 in a pull-to-refresh list that grows page by
 * page. The screen loads by itself only in onResume, and only while the application's dynamic flag
 * is set; a successful reply clears that flag. Pull-down resets page to 1 and pull-up advances it,
 * and both request through getServer2. BaseActivity delivers replies to the process callbacks,
 * where a page-1 reply replaces the kept rows and later pages append.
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
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.infos.DynamicInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicIntentionActivity extends BaseActivity{
	private PullToRefreshListView mListView;
	private DynamicAdapter mAdapter;
	private List<DynamicInfo> dynamicInfoList;
	/**
	 * Every row loaded since the last page-1 reply, and the list the adapter is built over;
	 * dynamicInfoList holds only the latest page.
	 */
	private List<DynamicInfo> dynamicInfoLists = new ArrayList<DynamicInfo>();
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trends_intention);
		
		initView();
		initEvent();
	}
	
	private void initView(){
		mListView = (PullToRefreshListView)findViewById(R.id.lv_trends_intenttion);
		View view_empty = findViewById(R.id.empty);
		mListView.setEmptyView(view_empty);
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
	
	/**
	 * Automatic load through getServer with its last flag false; pull gestures use initData1
	 * instead.
	 */
	private void initData(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("status", "1");
		map.put("page", page+"");
		getServer(map, "http://api.example/index.php/House/LookCaseApi/getUserLookCase", "get", false);
	}
	
	private void initData1() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("status", "1");
		map.put("page", page + "");
		getServer2(map, "http://api.example/index.php/House/LookCaseApi/getUserLookCase", "get");
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate sends no request, so this flag alone decides whether the screen loads by
		// itself.
		if(MyApplication.getInstance().isDynamic()){
			page = 1;
			initData();
		}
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
		startLabels.setReleaseLabel("放开加载....");// 上拉达到一定距离时，显示的提示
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
		mListView.onRefreshComplete();
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// Cleared here but not in processFalResult, so after a failed load the next onResume asks
		// again.
		MyApplication.getInstance().setDynamic(false);
		
		dynamicInfoList = DynamicInfo.parseDynamicList(CommonTool.parseFromJson(res), "data", null);
		// An empty page after the first only raises a toast; the kept rows stay as they are.
		if(dynamicInfoList.size() == 0 && page > 1){
			showShortToast("已没有数据可以加载");
		}	
		if(page == 1){
			dynamicInfoLists.clear();
		}
		dynamicInfoLists.addAll(dynamicInfoList);
		// Built once with the "intention" tag; later replies only notify it of the changed rows.
		if(mAdapter == null){
			mAdapter = new DynamicAdapter(this, dynamicInfoLists, "intention");
			mListView.setAdapter(mAdapter);
		}
		else{
			mAdapter.notifyDataSetChanged();
		}
		
		// Under 10 kept rows only pull-down remains: a first page of 7 rows turns pull-up off,
		// while 10 rows after page 1 enable both directions.
		if(dynamicInfoLists.size() < 10 && dynamicInfoLists.size() >= 0){
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		else if(dynamicInfoLists.size() >= 10){
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		else{
			mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		}
		
		initList();
	}

}
