/*
 * Shows a paged, pull-to-refresh list of hot help questions and opens the answer screen for the
 * tapped row. initData builds the query map with the page number and row count and sends the first
 * request. Pull-down resets to page 1 and pull-up moves to the next page, and both resend the map
 * through getListData2. processSuccessResult parses each success reply, replaces the rows on page
 * 1 and appends them on later pages, then chooses the refresh mode from the total row count.
 * processResult and processFalResult end the refresh animation.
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

/** 热门问题 */
public class HotQuestionActivity extends BaseActivity implements
		OnClickListener {
	private Button bt_back;
	private TextView tv_title;
	private PullToRefreshListView mListView;
	private String qId;
	private String title;

	private HashMap<String, String> map;
	private HelpClassifyAndHotAdapter mAdapter;
	private List<HelpClassifyInfo> helpClassifyInfoList;
	/**
	 * Holds the rows of every page loaded so far. The adapter is given this same list, so it must
	 * be changed in place and never reassigned, or notifyDataSetChanged would not show the new
	 * rows.
	 */
	private List<HelpClassifyInfo> helpClassifyInfoLists = new ArrayList<HelpClassifyInfo>();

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
		tv_title.setText("热门问题");

		mListView = (PullToRefreshListView) findViewById(R.id.lv_hot_question);
		View view_empty = findViewById(R.id.empty);
		mListView.setEmptyView(view_empty);
	}

	/** get请求服务器 */
	private void getListData1() {
		// Only initData uses this, for the first load; pull refreshes call getListData2 with the
		// same map and address.
		getServer(map,
				"http://api.example/index.php/HelpCenter/Api/hotQuestionList",
				"get", true);
	}

	private void getListData2() {
		getServer2(map,
				"http://api.example/index.php/HelpCenter/Api/hotQuestionList",
				"get");
	}

	private void initData() {
		map = new HashMap<String, String>();
		map.put("p", pageNum + "");
		map.put("rows", pageSize + "");

		getListData1();
	}

	private void initEvent() {
		bt_back.setOnClickListener(this);

		// 跳转相应问题的回答页
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();

				// The position counts the header row that the pull-to-refresh list puts above the
				// items, hence the minus one: tapping the first question gives position 1 and
				// reads index 0.
				intent.putExtra("hotQuestionId",
						helpClassifyInfoLists.get(position - 1).getId());
				intent.putExtra("hotQuestion",
						helpClassifyInfoLists.get(position - 1).getTitle());
				intent.setClass(HotQuestionActivity.this,
						HotQuestionAnswerActivity.class);
				startActivity(intent);

			}
		});

		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				// Rebuilding the map makes the refresh ask for page 1 again, and
				// processSuccessResult then sees pageNum 1 and drops the old rows before adding
				// the new ones.
				map.clear();
				map.put("p", pageNum + "");
				map.put("rows", pageSize + "");
				getListData2();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				// Only the page key changes and the rows key stays as set earlier, so moving to
				// page 2 sends p=2 with the same row count.
				map.put("p", pageNum + "");
				getListData2();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);

		JSONObject json = CommonTool.parseFromJson(res);
		JSONObject jObj = CommonTool.getJsonObj(json, "data");

		// Page 1 replaces the list and later pages append to it; for example, page 3 adds its rows
		// after those of pages 1 and 2.
		if (pageNum == 1) {
			helpClassifyInfoLists.clear();
		}

		helpClassifyInfoList = HelpClassifyInfo.parseHelpClassifyIfoList(jObj,
				"list");
		// An empty later page only shows the toast, while an empty first page leaves the list
		// empty so the empty view from initView appears.
		if (helpClassifyInfoList.size() == 0 && pageNum > 1) {
			showShortToast("没有数据可加载了");
		}
		helpClassifyInfoLists.addAll(helpClassifyInfoList);

		// 设置适配器
		if (mAdapter == null) {
			// The adapter is built once with the shared list; later replies only notify it.
			mAdapter = new HelpClassifyAndHotAdapter(HotQuestionActivity.this,
					helpClassifyInfoLists);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		// Pull-up loading is enabled only once at least 10 rows are shown: with 7 rows only
		// pull-down works, and with 20 rows both directions do.
		if (helpClassifyInfoLists.size() < 10
				&& helpClassifyInfoLists.size() >= 0) {
			mListView.setMode(Mode.PULL_FROM_START);
		} else if (helpClassifyInfoLists.size() >= 10) {
			mListView.setMode(Mode.BOTH);
		} else {
			mListView.setMode(Mode.MANUAL_REFRESH_ONLY);
		}

		initList();
	}

	@Override
	protected void processFalResult() {
		super.processFalResult();
		// Stops the pull animation when a request fails.
		mListView.onRefreshComplete();
	}

	@Override
	protected void processResult(String res) {
		super.processResult(res);
		mListView.onRefreshComplete();
	}

	/** 初始化PullRefreshListView */
	private void initList() {
		// The start proxy styles the pull-down header and the end proxy the pull-up footer; both
		// get an empty pull label and the same refreshing and release texts.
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
