/*
 * Shows the help-center home screen. On creation it requests the home page data, and
 * processSuccessResult splits the reply's data object into a category list for the grid and a
 * hot-question list for the list view. Tapping an item in either list opens a detail screen with
 * that item's id and title. The title-bar links open the full category and hot-question screens,
 * and pressing Enter in the search box hands the text to the search screen. Asking a question
 * needs a stored member_id; without one the user is sent to log in.
 */
package com.nordalor.lmore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.HelpCenterClassifyGvAdapter;
import com.nordalor.lmore.adapter.HotQuestionAdapter;
import com.nordalor.lmore.infos.HelpClassifyInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HelpCenterActivity extends BaseActivity implements OnClickListener{

	private HashMap<String, String> map;
	private GridView mGridView;
	private ListView mListView;
	private HelpCenterClassifyGvAdapter mGvAdapter;
	private HotQuestionAdapter mHotAdapter;
	private Button bt_back;
	private TextView tv_title, tv_quiz, tv_classify_more, tv_hot_question,
			tv_searvh;
	private EditText et_search;
	private String userId, search, question;
	/**
	 * Both lists are filled only by processSuccessResult, and the item click handlers index into
	 * them, so they stay null until the first reply arrives.
	 */
	private List<HelpClassifyInfo> helpClassifyInfoList;
	private List<HelpClassifyInfo> hotQuestionInfoList;
	private SharedPreferences preferences;
	private Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		initView();
		initData();
		initEvent();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		preferences = getSharedPreferences("Lmore", Context.MODE_PRIVATE);
		editor = preferences.edit();
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_quiz = (TextView) findViewById(R.id.tv_title_bar_right);
		tv_quiz.setText("提问");
		tv_quiz.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("帮助中心");
		tv_classify_more = (TextView) findViewById(R.id.tv_help_center_classify_more);
		tv_hot_question = (TextView) findViewById(R.id.tv_help_center_hotquestion_more);
		et_search = (EditText) findViewById(R.id.et_help_center_search);
		mGridView = (GridView) findViewById(R.id.gv_help_center);
		mListView = (ListView) findViewById(R.id.lv_help_center_houquestion);

	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// userId is read again on the quiz click, so a login made after this screen opened is seen
		// there.
		userId = preferences.getString("member_id", "");
		map = new HashMap<String, String>();
		// The home page request is sent with an empty parameter map.
		getServer(map, "http://api.example/index.php/HelpCenter/Api/homePageData", "get", true);
	}

	/**
	 * 控件事件监听实现
	 */
	private void initEvent() {
		bt_back.setOnClickListener(this);
		tv_classify_more.setOnClickListener(this);
		tv_hot_question.setOnClickListener(this);
		tv_quiz.setOnClickListener(this);

		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Grid positions map straight to list indexes, so position 0 is the first category
				// of the reply.
				intent.putExtra("classifyId",
						helpClassifyInfoList.get(position).getId());
				intent.putExtra("classifyTitle",
						helpClassifyInfoList.get(position).getTitle());
				intent.setClass(HelpCenterActivity.this,
						HelpClassifyQuestionActivity.class);
				startActivity(intent);
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("hotQuestionId",
						hotQuestionInfoList.get(position).getId());
				intent.putExtra("hotQuestion",
						hotQuestionInfoList.get(position).getTitle());
				intent.setClass(HelpCenterActivity.this,
						HotQuestionAnswerActivity.class);
				startActivity(intent);
			}
		});

		et_search.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter triggers a search, so one press starts one
				// search; returning false lets the EditText still handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// 按下enter做要执行的事情
					search();

				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.tv_help_center_classify_more:
			Intent intent = new Intent(HelpCenterActivity.this,
					HelpClassifyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_help_center_hotquestion_more:
			Intent intent2 = new Intent(HelpCenterActivity.this,
					HotQuestionActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_title_bar_right:
			userId = preferences.getString("member_id", "");
			// getString returns the default "" when member_id is absent, so both null and an empty
			// string count as not logged in.
			if (userId == null || userId.equals("")) {
				showShortToast("请先登录");
				Intent intent1 = new Intent(HelpCenterActivity.this,
						LoginOrRegistActivity.class);
				startActivity(intent1);
			} else {
				Intent intent1 = new Intent(HelpCenterActivity.this,
						QuizActivity.class);
				startActivity(intent1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 搜索按钮
	 */
	public void search() {
		// Whitespace-only input trims to an empty string and is rejected with a toast.
		search = et_search.getText().toString().trim();
		if (search.equals("")) {
			showShortToast("输入不能为空");
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_search.getWindowToken(),
					0);
			Intent intent = new Intent(HelpCenterActivity.this,
					SearchQuestionActivity.class);
			intent.putExtra("search", search);
			startActivity(intent);
			// Clears the box after launching the search, so coming back to this screen starts with
			// an empty query.
			et_search.setText("");
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// Both lists come from the same data object, under categoryList and hotQuestionList; new
		// adapters are built on each reply and replace any earlier ones.
		JSONObject data = CommonTool.getJsonObj(CommonTool.parseFromJson(res), "data");
		helpClassifyInfoList = HelpClassifyInfo.parseHelpClassifyIfoList(data,
				"categoryList");
		mGvAdapter = new HelpCenterClassifyGvAdapter(helpClassifyInfoList, this);
		mGridView.setAdapter(mGvAdapter);
		hotQuestionInfoList = HelpClassifyInfo.parseHelpClassifyIfoList(data,
				"hotQuestionList");
		mHotAdapter = new HotQuestionAdapter(this, hotQuestionInfoList);
		mListView.setAdapter(mHotAdapter);
	}
}
