/*
 * Shows one help-center question and its answer. initData takes hotQuestionId and title from the
 * intent, sets the title bar and requests the question detail. processSuccessResult then fills in
 * the question text and, when present, the answer. The back button finishes the screen.
 */
package com.nordalor.lmore.activity;

import android.os.Bundle;
import android.view.View;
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

/**
 * 我的答案
 */
public class MyAnswerActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_back;
    private TextView tv_title;
    private TextView tv_question;
    private TextView tv_answer;
    private List<HelpClassifyQuestionInfo> helpClassifyQuestionInfoList;


    private HelpClassifyQuestionAdapter mAdapter;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        initView();
        initEvent();
        initData();
    }

    private void initView() {

        bt_back = (Button) findViewById(R.id.btn_back_title_bar);
        bt_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
        tv_title.setVisibility(View.VISIBLE);
        tv_question = (TextView) findViewById(R.id.tv_myAnswer_question);
        tv_answer = (TextView) findViewById(R.id.tv_myAnswer_answer);
    }

    private void initData() {
        String hotQuestionId = getIntent().getStringExtra("hotQuestionId");
        String question = getIntent().getStringExtra("title");
        // The title bar is set only when the extra is non-empty; otherwise it keeps its layout
        // text.
        if ((question != null) && (!question.equals(""))) {
            tv_title.setText(question);
        }
        HashMap<String, String> map = new HashMap<>();
        // The id is sent as given; a missing extra puts null into the map.
        map.put("id", hotQuestionId);
        getServer(map, "http://backend.example/index.php/HelpCenter/Api/questionDetail", "get", true);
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
            default:
                break;
        }
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject obj = CommonTool.parseFromJson(res);
        JSONObject data = CommonTool.getJsonObj(obj, "data");
        String answer = CommonTool.getJsonString(data, "answerContent");
        String question = CommonTool.getJsonString(data, "questionContent");
        tv_question.setText(question);
        // An empty or missing answer leaves the answer view with its layout text, while the
        // question text is always replaced.
        if ((answer != null) && !answer.equals("")) {
            tv_answer.setText(answer);
        }
    }
}
