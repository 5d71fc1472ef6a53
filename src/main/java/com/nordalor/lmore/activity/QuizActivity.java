/*
 * Lets the signed-in user write a question with a title and a body and submit it to the
 * help-centre addQuestion endpoint. onClick checks the trimmed inputs and sends the request. The
 * reply reaches processSuccessResult, which shows a success popup and sets result 102 with the new
 * question's id, title and time so MyQuizActivity can insert it. Closing that popup with its close
 * icon, a touch on it, or Back all dismiss it, clear the form and finish the activity.
 */
package com.nordalor.lmore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.tools.CommonTool;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提问界面，提问
 * 
 * @Description <p>
 *              提问界面
 *              </p>
 * 
 */
public class QuizActivity extends BaseActivity implements View.OnClickListener {

	/************************************
	 * variable
	 **************************************/
	private Button bt_back;
	private Button bt_submit;
	private EditText et_title;
	private EditText et_content;
	private TextView tv_title;
	private String userId;

	/**
	 * Kept in fields because processSuccessResult later returns the submitted title to the caller.
	 */
	private String title;
	private String content;

	/************************************
	 * 用于网络请求
	 **************************************/
	private HashMap<String, String> map;

	/************************************
	 * 用于保存用户信息
	 **************************************/
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/** 弹出框控件 */
	private PopupWindow popupWindow;
	private TextView tv_popContent;
	private ImageView iv_popClose;

	/************************************
	 * main Method
	 **************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		initView();
		initEvent();
	}

	/************************************
	 * init
	 **************************************/

	private void initView() {
		preferences = getSharedPreferences("Lmore", Context.MODE_PRIVATE);
		editor = preferences.edit();
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("提问");
		bt_submit = (Button) findViewById(R.id.bt_question_submit);
		et_title = (EditText) findViewById(R.id.et_question_title);
		et_content = (EditText) findViewById(R.id.et_question_question);
		userId = preferences.getString("member_id", "");

	}

	private void initEvent() {
		bt_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	/***************************************
	 * Click Event
	 ***************************************/

	@Override
	public void onClick(View v) {
		title = et_title.getText().toString().trim();
		content = et_content.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.bt_question_submit:
			// Checks run in this order: empty title, empty content, title over 20 characters,
			// content over 200. The first one that fails shows its toast, and nothing is sent. A
			// 21-character title is rejected even when the content is valid.
			if (title == null || title.equals("")) {
				showShortToast("请填写提问的标题");
				break;
			}
			if (content == null || content.equals("")) {
				showShortToast("请填写提问的内容");
				break;
			}
			if (title.length() > 20) {
				showShortToast("标题最多20个字");
				break;
			}
			if (content.length() > 200) {
				showShortToast("问题内容最多200字");
				break;
			}
			// A new map is built for each submission, and ajax is sent with the literal value
			// "ajax" along with the title, body and user id.
			map = new HashMap<String, String>();
			map.put("title", title);
			map.put("questionContent", content);
			map.put("uid", userId);
			map.put("ajax", "ajax");
			getServer(map, "http://backend.example/index.php/HelpCenter/Api/addQuestion", "upload", true);

			// The keyboard is hidden after the request has been started.
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
			break;

		default:
			break;
		}
	}

	/** Back键关闭弹出框和Activity */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the key-up of Back while the success popup is showing is handled here, and it
		// closes the popup and the activity together. Every other key event, including Back with
		// no popup, goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP && popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		/** 弹出提交成功的提示框 */
		getPopupWindow();
		// Gravity.CENTER with zero offsets places the popup in the middle of the window.
		popupWindow.showAtLocation(tv_title, Gravity.CENTER, 0, 0);
		 
		JSONObject json = CommonTool.parseFromJson(res);
		JSONObject data = CommonTool.getJsonObj(json, "data");
		String qId = CommonTool.getJsonString(data, "id");
		String time = CommonTool.getJsonString(data, "questionTime");
		/** 提交成功后，返回到MyQuizActivity，并向该Activity传递必要数据用于显示 */
		Intent intent = getIntent();
		intent.putExtra("myQuestionId", qId);
		intent.putExtra("title", title);
		intent.putExtra("time", time);
		setResult(102, intent);

	}

	//========================准备弹出提交成功的提示框==============================//
	/** 获取popupwindow */
	private void getPopupWindow() {
		// An existing popup is dismissed and then reused by the caller's showAtLocation, so the
		// layout is inflated only once.
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 准备用于显示popupWindow的布局，实例化布局控件
	 */
	protected void initPopuptWindow() {

		// 获取自定义布局文件pop_submit_success.xml的视图
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.pop_submit_success, null, false);
		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 实例化布局控件
		tv_popContent = (TextView) popupWindow_view
				.findViewById(R.id.tv_pop_submit_success);
		tv_popContent.setText("提交成功");
		iv_popClose = (ImageView) popupWindow_view
				.findViewById(R.id.iv_pop_submit_success_close);
		iv_popClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting popupWindow to null makes a second tap fail the check, so finish runs
				// only once.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					et_content.setText("");
					et_title.setText("");
					finish();
				}

			}
		});

		// Any touch on the full-screen popup view closes it the same way as the close icon.
		// Returning false leaves the event unconsumed.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					et_content.setText("");
					et_title.setText("");
					finish();
				}

				return false;
			}
		});
	}

	//========================准备弹出提交成功的提示框 完毕==========================//
}
