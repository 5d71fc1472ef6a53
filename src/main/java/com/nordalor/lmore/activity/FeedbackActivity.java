/*
 * Collects a feedback text and submits it with the stored member id, then confirms with a
 * full-screen popup before closing. initView must run before initData, because initData reads
 * member_id from the preferences object that initView opens. A submit click checks the text, sends
 * uid, opinion and ajax through getServer, and hides the keyboard; processSuccessResult then
 * builds or reuses the popup and shows it centred. Closing the popup by its icon, by any touch on
 * it, or by the back key clears the text and finishes the activity.
 */
package com.nordalor.lmore.activity;

import android.content.Context;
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

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title,tv_popContent;
	private Button bt_back,bt_submit;
	private EditText et_content;
	private PopupWindow popupWindow;
	private ImageView iv_popClose;
	private SharedPreferences preferences;
	private String content,userId,phone;
	private HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		initView();
		initEvent();
		initData();
	}
	
	private void initView(){
		preferences = getSharedPreferences("Lmore", MODE_PRIVATE);
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView)findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("意见反馈");
		
		et_content = (EditText)findViewById(R.id.et_feedback_content);
		bt_submit = (Button)findViewById(R.id.bt_feedback_submit);
	}
	
	private void initData(){
		// Falls back to an empty string when no member_id is stored, and that value is sent as
		// uid.
		userId = preferences.getString("member_id", "");
	}
	
	private void initEvent() {
		bt_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean iskeyDown = false;
		// Because the popup is non-focusable, the back key still reaches this activity; on its
		// release while the popup shows, the popup closes, the activity finishes and the event
		// counts as handled. Any other key goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP && popupWindow != null && popupWindow.isShowing()) {
			// 如果松开了返回键且popupWindow正在显示
			popupWindow.dismiss();
			popupWindow = null;
			finish();
			iskeyDown = true;
		} else {
			iskeyDown = super.dispatchKeyEvent(event);
		}
		return iskeyDown;
	}
	
	@Override
	public void onClick(View v) {
		// Read on every click, including back, so the submit branch sees the latest trimmed text.
		content = et_content.getText().toString().trim();
		phone = preferences.getString("userPhone", "");
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.bt_feedback_submit:
			// Blank or whitespace-only text only raises a toast; nothing is sent.
			if(content == null || content.equals("")){
				showShortToast("请输入您要反馈的意见");
				break;
			}
			map = new HashMap<String, String>();
			map.put("uid", userId);
			map.put("opinion", content);
			map.put("ajax", "ajax");
			getServer(map, "http://api.example/index.php/AppUser/Api/feedback", "upload", true);
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		getPopupWindow();
		popupWindow.showAtLocation(tv_title, Gravity.CENTER, 0, 0);
	}

	private void getPopupWindow() {
		// A popup left from an earlier success is dismissed and kept, so the caller shows that
		// same instance again instead of building another.
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	
	/**
	 * Builds the confirmation popup. Width and height MATCH_PARENT make it cover the screen, and
	 * false keeps it non-focusable.
	 */
	protected void initPopuptWindow() {
		// 获取自定义布局文件pop_submit_success.xml的视图
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.pop_submit_success, null, false);
		// 创建PopupWindow实例,宽度和高度都填满父布局
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		tv_popContent = (TextView) popupWindow_view.findViewById(R.id.tv_pop_submit_success);
		tv_popContent.setText("提交成功");
		
		iv_popClose = (ImageView) popupWindow_view.findViewById(R.id.iv_pop_submit_success_close);
		iv_popClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards against a click arriving after the popup was already closed and nulled.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					et_content.setText("");
					finish();
				}
			}
		});
		
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Fires on the first touch event anywhere on the full-screen popup; returning
				// false leaves the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					et_content.setText("");
					finish();
				}
				return false;
			}
		});
	}
}
