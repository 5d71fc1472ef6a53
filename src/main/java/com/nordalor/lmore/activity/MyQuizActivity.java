/*
 * Shows the signed-in user's own questions in a pull-to-refresh list, loaded page by page from the
 * help-centre myQuestion endpoint using the member_id stored in the "Lmore" preferences. onCreate
 * runs initView, initData and initEvent in that order, because initData needs the preferences
 * opened in initView and initEvent needs the views. Every server reply is handled in
 * processSuccessResult, which adds to myQuestionLists and feeds the single MyQuizAdapter. The
 * refresh listeners and that handler share pageNum, which is inherited from BaseActivity. Tapping
 * a row opens MyAnswerActivity, and the right title-bar action opens QuizActivity, whose new
 * question is put at the top of the list on return.
 */
package com.nordalor.lmore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.nordalor.lmore.adapter.MyQuizAdapter;
import com.nordalor.lmore.infos.MyQuestion;
import com.nordalor.lmore.tools.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的提问
 * 
 * @Description <p>
 *              我的提问 界面
 *              </p>
 * 
 */
public class MyQuizActivity extends BaseActivity implements View.OnClickListener {

	/************************************
	 * variable
	 **************************************/

	private Button bt_back;
	private TextView tv_title;
	private TextView tv_quiz;
	private PullToRefreshListView mListView;
	private MyQuizAdapter mAdapter;
	private String userId;
	/**
	 * Holds only the most recently parsed page. myQuestionLists below collects all pages and is
	 * the list the adapter shows, so it must be changed in place, not replaced.
	 */
	private List<MyQuestion> myQuestionList;
	private List<MyQuestion> myQuestionLists = new ArrayList<MyQuestion>();

	/************************************
	 * 用于网络请求
	 **************************************/
	private HashMap<String, String> map;

	/**
	 * Id of the question just created in QuizActivity, read from the returned intent.
	 */
	private String myQuestionId;

	/************************************
	 * 用于保存用户信息
	 **************************************/
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/************************************
	 * main method
	 **************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_quiz);
		initView();
		initData();
		initEvent();
	}

	/**************************************
	 * init
	 ***************************************/

	private void initView() {
		preferences = getSharedPreferences("Lmore", Context.MODE_PRIVATE);
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("我的提问");

		tv_quiz = (TextView) findViewById(R.id.tv_title_bar_right);
		tv_quiz.setText("提问");
		tv_quiz.setVisibility(View.VISIBLE);
		tv_quiz.setTextColor(getResources().getColor(R.color.login_bac));
		mListView = (PullToRefreshListView) findViewById(R.id.lv_my_quiz);
		View empty = findViewById(R.id.empty);
		mListView.setEmptyView(empty);

	}

	/** 获取列表上的信息 */
	private void getListData1() {
		getServer(map, "http://backend.example/index.php/HelpCenter/Api/myQuestion", "get", true);

	}

	/** 用于下拉刷新和上拉加载 */
	private void getListData2() {
		getServer2(map, "http://backend.example/index.php/HelpCenter/Api/myQuestion", "get");
	}

	private void initData() {
		/** 获取用户id */
		userId = preferences.getString("member_id", "");

		// The first request carries only uid with no page parameter; the refresh listeners add p
		// later.
		map = new HashMap<String, String>();
		map.put("uid", userId);
		getListData1();

	}

	private void initEvent() {
		bt_back.setOnClickListener(this);
		tv_quiz.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions are one higher than list indices because the pull-to-refresh list
				// counts its header as row 0, so tapping position 1 opens element 0. The id is
				// sent under the key hotQuestionId.
				intent.putExtra("hotQuestionId", myQuestionLists
						.get(position - 1).getId());
				intent.putExtra("title", myQuestionLists.get(position - 1)
						.getTitle());
				intent.setClass(MyQuizActivity.this, MyAnswerActivity.class);
				startActivity(intent);

			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down resets to page 1 and rebuilds the parameters from scratch, so
				// processSuccessResult clears the collected rows before adding the reply.
				pageNum = 1;
				map.clear();
				map.put("uid", userId);
				map.put("p", pageNum + "");
				getListData2();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only the page number changes, since uid is already in the map. pageNum is raised
				// before the request is sent.
				pageNum++;
				map.put("p", pageNum + "");
				getListData2();
			}
		});
	}

	/***************************************
	 * Click Event
	 ***************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.tv_title_bar_right:
			Intent intent = new Intent();
			intent.setClass(MyQuizActivity.this, QuizActivity.class);
			// Request code 101 is matched in onActivityResult together with result code 102, which
			// QuizActivity sets.
			startActivityForResult(intent, 101);

			break;
		default:
			break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject json = CommonTool.parseFromJson(res);
		JSONObject data = CommonTool.getJsonObj(json, "data");

		// Page 1 means a fresh load, so earlier rows are dropped; later pages are appended.
		if (pageNum == 1) {
			myQuestionLists.clear();
		}
		myQuestionList = MyQuestion.parseMyQuestionList(data, "list");

		// An empty reply on a later page only shows a toast, and pageNum is not lowered here.
		if (myQuestionList.size() == 0 && pageNum > 1) {
			showShortToast("没有数据可加载了");
		}

		myQuestionLists.addAll(myQuestionList);
		// The adapter is created once over myQuestionLists and afterwards is only told that the
		// shared list changed.
		if (mAdapter == null) {

			mAdapter = new MyQuizAdapter(MyQuizActivity.this, myQuestionLists);

			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		// The mode depends on the total rows held, not on the page size. With 7 rows only
		// pull-down stays on, while 10 or more rows also turn on pull-up to load the next page.
		if (myQuestionLists.size() < 10 && myQuestionLists.size() >= 0) {
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (myQuestionLists.size() >= 10) {
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		}
		// Sets the loading texts for both ends after every successful reply.
		initList();
	}

	@Override
	protected void processFalResult() {
		super.processFalResult();
		// Ends the refresh animation so the list can be pulled again after a failed request.
		mListView.onRefreshComplete();
	}

	@Override
	protected void processResult(String res) {
		super.processResult(res);
		mListView.onRefreshComplete();
	}

	private void initList() {
		// Proxy for the top (pull-down) layout only; the second proxy below covers the bottom one.
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		// 设置上拉加载文本
		ILoadingLayout endLabels = mListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("");
		endLabels.setReleaseLabel("放开刷新...");
		endLabels.setRefreshingLabel("正在载入...");
	}

	/* 从提问界面获取提问成功后的数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reached only after a successful submission in QuizActivity. The new question is built
		// from the returned extras instead of reloading the list.
		if (requestCode == 101 && resultCode == 102) {
			String title = data.getStringExtra("title");
			String time = data.getStringExtra("time");
			myQuestionId = data.getStringExtra("myQuestionId");
			MyQuestion myQuestion = new MyQuestion();
			myQuestion.setId(myQuestionId);
			myQuestion.setTitle(title);
			// The pattern has two spaces between the date and the time.
			myQuestion.setTime(CommonTool.getStringToDate(time,
					"yyyy-MM-dd  HH:mm"));
			// Index 0 puts the newest question first.
			myQuestionLists.add(0, myQuestion);
			if (mAdapter == null) {
				mAdapter = new MyQuizAdapter(MyQuizActivity.this, myQuestionLists);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}

		}

	}

}
