/*
 * Shows the question and answer for one hot question. initData reads the id and title that the hot
 * question list puts in the intent, sets the title bar and requests the question detail by that
 * id. processSuccessResult then fills the question and answer text from the data object of the
 * reply.
 */
package com.nordalor.lmore.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.HelpClassifyQuestionAdapter;
import com.nordalor.lmore.infos.HelpClassifyQuestionInfo;
import com.nordalor.lmore.tools.CommonTool;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/** 热门问题答案 */
public class HotQuestionAnswerActivity extends BaseActivity implements
		OnClickListener {
	private Button bt_back;
	private TextView tv_title;
	private ListView mListView;

	private TextView tv_question;
	private TextView tv_answer;

	private HelpClassifyQuestionAdapter mAdapter;
	private List<HelpClassifyQuestionInfo> helpClassifyQuestionInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hot_question_answer);
		initView();
		initEvent();
		// initData must run after initView, because it writes to the title view that initView
		// looks up.
		initData();
	}

	private void initView() {
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);

		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);

		tv_answer = (TextView) findViewById(R.id.tv_hot_question_answer);
		tv_question = (TextView) findViewById(R.id.tv_hot_question_question);
	}

	private void initData() {

		String id = getIntent().getStringExtra("hotQuestionId");
		String title = getIntent().getStringExtra("hotQuestion");
		// 设置热门问题标题名称
		if (title != null && !title.equals("")) {
			// Only a non-empty title replaces the title bar text; otherwise the text from the
			// layout stays.
			tv_title.setText(title);
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		getServer(map,
				"http://api.example/index.php/HelpCenter/Api/questionDetail",
				"get", true);
	}

	private void initEvent() {
		bt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		}
	}

	// 接口返回解析
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);

		JSONObject json = CommonTool.parseFromJson(res);
		JSONObject jObj = CommonTool.getJsonObj(json, "data");
		String answer = CommonTool.getJsonString(jObj, "answerContent");
		String question = CommonTool.getJsonString(jObj, "questionContent");
		tv_question.setText(question);

		// The question text is set on every success, but an empty or missing answer keeps whatever
		// text the answer view already shows.
		if (answer != null && !answer.equals("")) {
			tv_answer.setText(answer);
		}
	}
}
