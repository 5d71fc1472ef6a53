/*
 * Screen with a back button and a fixed title. onCreate sets the layout, finds and shows the title
 * bar views, and attaches the click handler; the only id that handler acts on closes the screen.
 */
package com.nordalor.lmore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.adapter.HelpClassifyAndHotAdapter;
import com.nordalor.lmore.infos.HelpClassifyQuestionInfo;

import java.util.ArrayList;
import java.util.List;

public class HelpClassifyQuestionAnswerActivity extends BaseActivity implements View.OnClickListener{
  private ListView mListView;
  private HelpClassifyAndHotAdapter mAdapter;
  private TextView tv_title;
  private Button bt_back;

  private List<HelpClassifyQuestionInfo> list = new ArrayList<>();
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help_classify_answer);
    initView();
    // initEvent needs bt_back, which initView assigns, so these two calls must stay in this order.
    initEvent();
  }


  private void initView() {
    this.bt_back= (Button) findViewById(R.id.btn_back_title_bar);
    bt_back.setVisibility(View.VISIBLE);
    tv_title= (TextView) findViewById(R.id.tv_center_title_bar);
    tv_title.setVisibility(View.VISIBLE);
    tv_title.setText("帮助分类的答案");
    this.mListView= (ListView) findViewById(R.id.lv_help_classify);
    mListView = new ListView(this);

    mListView.setAdapter(mAdapter);



  }


  private void initEvent() {
    bt_back.setOnClickListener(this);
  }



  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.btn_back_title_bar:
        finish();
        break;
    }
  }
}
