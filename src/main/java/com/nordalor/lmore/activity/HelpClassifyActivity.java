/*
 * Shows the paged list of help categories in a pull-to-refresh list. initData sends page 1 through
 * getListData1, and later pulls reuse the same parameter map through getListData2. Pulling down
 * resets the page counter pageNum, inherited from BaseActivity, to 1, and pulling up increments
 * it. processSuccessResult clears the stored rows on page 1, appends each page's items and picks
 * the pull mode from the total count. processResult and processFalResult end the refresh
 * animation, and tapping a row opens that category's questions.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.HelpClassifyAndHotAdapter;
import com.nordalor.lmore.infos.HelpClassifyInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HelpClassifyActivity extends BaseActivity implements OnClickListener {

	HashMap<String, String> map;
	private PullToRefreshListView mListView;
	private Button bt_back;
	private TextView tv_title;
	private List<HelpClassifyInfo> helpClassifyInfoList;
	/**
	 * Rows gathered across all pages. The adapter is bound to this same list, so clearing or
	 * appending here and then calling notifyDataSetChanged updates the view.
	 */
	private List<HelpClassifyInfo> helpClassifyInfoLists = new ArrayList<HelpClassifyInfo>();
	private HelpClassifyAndHotAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_classify);
		initView();
		initData();
		initEvent();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("帮助分类");
		mListView = (PullToRefreshListView) findViewById(R.id.lv_help_classify);
		View view_empty = findViewById(R.id.empty);
		mListView.setEmptyView(view_empty);
	}

	/**
	 * 获取加载数据
	 */
	private void getListData1() {
		getServer(map, "http://api.example/index.php/HelpCenter/Api/categoryList", "get", true);
	}

	/**
	 * 下拉刷新或加载更多
	 */
	private void getListData2() {
		// Pulls go through getServer2, while the first load uses getServer with its extra true
		// argument.
		getServer2(map, "http://api.example/index.php/HelpCenter/Api/categoryList", "get");
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		map = new HashMap<String, String>();
		map.put("p", pageNum + "");
		getListData1();
	}

	/**
	 * 控件事件监听实现
	 */
	private void initEvent() {
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//刷新最新数据，map更新数据
				pageNum = 1;
				// Clearing first drops any older entries, so only p is sent.
				map.clear();
				map.put("p", pageNum + "");
				getListData2();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				// The same key is overwritten, so the map holds one p at a time; after two
				// pull-ups from page 1 it sends p=3.
				map.put("p", pageNum + "");
				getListData2();
			}
		});
		bt_back.setOnClickListener(this);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("classifyId",
						helpClassifyInfoLists.get(position - 1).getId());
				intent.putExtra("classifyTitle",
						helpClassifyInfoLists.get(position - 1).getTitle());
				intent.setClass(HelpClassifyActivity.this,
						HelpClassifyQuestionActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject data = CommonTool.getJsonObj(CommonTool.parseFromJson(res), "data");
		// pageNum is the page requested last, so a page-1 reply replaces the rows instead of
		// adding to them.
		if (pageNum == 1) {
			helpClassifyInfoLists.clear();// 点击刷新后，清空集合，重新添加
		}
		helpClassifyInfoList = HelpClassifyInfo.parseHelpClassifyIfoList(data,
				"list");
		// An empty page after the first shows a no-more-data toast and leaves the rows already
		// shown.
		if (helpClassifyInfoList.size() == 0 && pageNum > 1) {
			showShortToast("没有数据可加载了");
		}
		helpClassifyInfoLists.addAll(helpClassifyInfoList);
		if (mAdapter == null) {
			mAdapter = new HelpClassifyAndHotAdapter(this, helpClassifyInfoLists);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		// Below 10 rows only pull-down is offered; from 10 rows up, pull-up loading is enabled as
		// well. For example, 8 rows gives PULL_FROM_START and 15 gives BOTH.
		if (helpClassifyInfoLists.size() < 10 && helpClassifyInfoLists.size() >= 0) {
			mListView.setMode(Mode.PULL_FROM_START);
		} else if (helpClassifyInfoLists.size() >= 10) {
			mListView.setMode(Mode.BOTH);
		} else {
			mListView.setMode(Mode.MANUAL_REFRESH_ONLY);
		}
		// The pull labels are set again after every successful reply.
		initList();
	}

	@Override
	protected void processFalResult() {
		super.processFalResult();
		mListView.onRefreshComplete();
	}

	@Override
	protected void processResult(String res) {
		// Ends the refresh animation after a reply; processFalResult does the same on failure, so
		// a pull ends in both cases.
		super.processResult(res);
		mListView.onRefreshComplete();
	}

	/**
	 * pullListView显示结果
	 */
	private void initList() {
		// The first proxy covers the pull-down header and the second the pull-up footer; both get
		// an empty pull label and the same release and loading texts.
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("");
		endLabels.setReleaseLabel("放开刷新...");
		endLabels.setRefreshingLabel("正在载入...");
	}
}
