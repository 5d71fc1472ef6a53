/*
 * Lists the server's look-case records with status 3 in a pull-to-refresh list that grows page by
 * page. The first request goes out from onCreate through getServer; afterwards pull-down resets
 * page to 1 and pull-up advances it, and both resend through getServer2 with the same status.
 * BaseActivity passes replies to the process callbacks, which merge the parsed page into the kept
 * rows and set the pull mode from their count.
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

public class DynamicVisitActivity extends BaseActivity{
	private PullToRefreshListView mListView;
	private DynamicAdapter  mAdapter;
	private List<DynamicInfo> dynamicInfoList;
	/**
	 * Rows kept across pages since the last page-1 reply; the adapter is built over this list.
	 */
	private List<DynamicInfo> dynamicInfoLists = new ArrayList<DynamicInfo>();
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trends_visit);
		
		initView();
		initData();
		initEvent();
	}
	
	private void initView(){
		mListView = (PullToRefreshListView)findViewById(R.id.lv_trends_visit);
		View view_empty = findViewById(R.id.empty);
		mListView.setEmptyView(view_empty);
	}
	
	private void initData(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("status", "3");
		map.put("page", page+"");
		getServer(map, "http://api.example/index.php/House/LookCaseApi/getUserLookCase", "get", false);
	}
	
	private void initData1() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("status", "3");
		map.put("page", page + "");
		getServer2(map, "http://api.example/index.php/House/LookCaseApi/getUserLookCase", "get");
	}
	
	
	/**
	 * Each gesture changes page before building its request, so the request carries the page being
	 * asked for.
	 */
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
		startLabels.setReleaseLabel("放开加载....");// 上拉达到一定距离时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
	}
	
	
	@Override
	protected void processFalResult() {
		super.processFalResult();
		// Stops the refresh animation on failure too, returning the list from its refreshing
		// state.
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
		
		dynamicInfoList = DynamicInfo.parseDynamicList(CommonTool.parseFromJson(res), "data", null);
		// The toast only follows an empty later page; an empty page 1 instead clears the rows and
		// leaves the empty view showing.
		if(dynamicInfoList.size() == 0 && page > 1){
			showShortToast("已没有数据可以加载");
		}	
		if(page == 1){
			dynamicInfoLists.clear();
		}
		dynamicInfoLists.addAll(dynamicInfoList);
		if(mAdapter == null){
			mAdapter = new DynamicAdapter(this, dynamicInfoLists, "visit");
			mListView.setAdapter(mAdapter);
		}
		else{
			mAdapter.notifyDataSetChanged();
		}
		
		// Mode follows the kept total, not the last page: 10 rows from page 1 plus 3 from page 2
		// give 13, so both directions stay on.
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
