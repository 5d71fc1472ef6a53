/*
 * Registers a new account in two requests: first a verification code for the entered phone, then
 * the phone, password, repeated password and code. onClick re-reads all four fields on every
 * click, validates them and calls getServer. The method field records which button was last
 * pressed, so processSuccessResult opens the success popup only after a submit. The popup's
 * button, its close icon and the back key all go through toLogin, which opens LoginActivity and
 * finishes this page.
 */
package com.nordalor.lmore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.app.Constant;
import com.nordalor.lmore.tools.RegularTool;

import java.util.HashMap;

public class RegistActivity extends BaseActivity implements OnClickListener{

	private HashMap<String, String> map;
	/**
	 * Either "getCode" or "submit". It is set before validation, so it names the last button
	 * pressed even when no request was sent.
	 */
	private String method="";

	/**
	 * 声明Button控件
	 */
	private Button bt_back,bt_submit,bt_popLogin;

	/**
	 * 声明TextView控件
	 */
	private TextView tv_title, tv_getCode, tv_popContent;

	/**
	 * 声明EditText控件
	 */
	private EditText et_user,et_code,et_psd,et_again_psd;

	private PopupWindow popupWindow;
	private ImageView iv_popClose;
	private String userPhone, userCode, userPsd, againPsd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initView();
		initEvent();
	}

	/**
	 * 控件初始化
	 */
	private void initView(){
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.regist);
		et_user = (EditText) findViewById(R.id.et_regist_userPhone);
		et_code = (EditText) findViewById(R.id.et_regist_code);
		et_psd = (EditText) findViewById(R.id.et_regist_newPsd);
		et_again_psd = (EditText) findViewById(R.id.et_regist_againPsd);
		tv_getCode = (TextView) findViewById(R.id.tv_regist_getCode);
		bt_submit = (Button) findViewById(R.id.bt_regist_submit);
	}

	/**
	 * 控件事件监听实现
	 */
	private void initEvent(){
		bt_back.setOnClickListener(this);
		tv_getCode.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Fields are read on every click, back included, so the checks below always see the
		// current input.
		userPhone = et_user.getText().toString().trim();
		userCode = et_code.getText().toString().trim();
		userPsd = et_psd.getText().toString().trim();
		againPsd = et_again_psd.getText().toString().trim();
		// Computed once for both branches; an empty phone is caught by its own check before this
		// result is used.
		boolean flag = RegularTool.isPhoneNumberValid(userPhone);
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.tv_regist_getCode:
			method="getCode";
			if(userPhone.equals("")){
				showShortToast(getStringResource(R.string.userPhoneEmpty));
			}else if(!flag){
				showShortToast(getStringResource(R.string.userPhoneWrong));
			}else{
				map=new HashMap<String, String>();
				map.put("phone", userPhone);
				map.put("keywords", "register");
				getServer(map, Constant.GET_CODE, "get", true);
				// The countdown starts as soon as the request is sent, not when the server
				// answers.
				time.start();
			}
			break;
		case R.id.bt_regist_submit:
			method="submit";
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_again_psd.getWindowToken(), 0);
			// Returns 1 unless the password is 6 to 20 letters or digits: "abc12" has five
			// characters and gives 1, while "abc123" gives 0.
			int p = checking(userPsd, "^[a-zA-Z0-9]{6,20}$");
			// Checks run in this order and only the first failure is shown, so an empty phone is
			// reported before a bad code or password.
			if (userPhone.equals("")) {
				showShortToast("手机号码不能为空");
			} else if (!flag) {
				showShortToast(getStringResource(R.string.userPhoneWrong));
			}else if (userCode.equals("")) {
				showShortToast("验证码不能为空");
			}else if(userPsd.equals("")){
				showShortToast("密码不能为空");
			} else if (p == 1) {
				showShortToast(getStringResource(R.string.psdError));
			}else if(againPsd.equals("")){
				showShortToast("请再次输入密码");
			}else if (!againPsd.equals(userPsd)) {
				showShortToast(getStringResource(R.string.psdWrong));
			} else {
				map=new HashMap<String, String>();
				map.put("phone", userPhone);
				map.put("pass", userPsd);
				map.put("pass2", againPsd);
				map.put("verifyCode", userCode);
				getServer(map, Constant.REGIST, "upload", true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// A successful code request leaves method as "getCode" and shows nothing.
		if(method.equals("submit")){
			getPopupWindow();
			popupWindow.showAtLocation(tv_title, Gravity.CENTER, 0, 0);
		}
	}

	//弹框显示时按返回键，关闭弹框并跳转登录页
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP) {
			// The popup is built non-focusable, so the back key reaches the activity. While the
			// popup shows, back leads to the login page instead of only closing it.
			if (popupWindow!=null&&popupWindow.isShowing()) {
				toLogin();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 密码检验
	 * @param psd 输入的密码
	 * @param pat 密码正则
	 * @return 匹配返回0，否则返回1
	 */
	private int checking(String psd,String pat){
		if (psd.matches(pat)) {
			return 0;
		}
		return 1;
	}

	@Override
	protected void onDestroy() {
		// Stops the ticks from writing to tv_getCode after the page is gone.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 获取验证码后的倒计时
	 */
	private CountDownTimer time = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks arrive about once a second. With 59000 ms left the text is "59" followed by
			// the code_time string, and the view stays unclickable until onFinish.
			tv_getCode.setClickable(false);
			tv_getCode.setText(millisUntilFinished / 1000+getStringResource(R.string.code_time));
		}

		@Override
		public void onFinish() {
			tv_getCode.setText(getStringResource(R.string.recode));
			tv_getCode.setClickable(true);
		}

	};

	private void getPopupWindow() {
		// An existing popup is dismissed and reused, not rebuilt. toLogin nulls the field, so
		// after it runs the next call builds a new popup.
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	// 创建注册成功后的弹框
	protected void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.pop_regist_success, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		tv_popContent = (TextView) popupWindow_view.findViewById(R.id.tv_pop_regist_success);
		tv_popContent.setText(R.string.congratulationRegist);
		// 去登录
		bt_popLogin = (Button) popupWindow_view.findViewById(R.id.bt_pop_regist_success);
		bt_popLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toLogin();
			}
		});
		//右上角的X按钮触发事件
		iv_popClose = (ImageView) popupWindow_view.findViewById(R.id.iv_pop_regist_success_close);
		iv_popClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toLogin();
			}
		});
	}

	//关闭弹框，跳转登录页
	private void toLogin() {
		// Does nothing unless the popup is showing. Setting the field to null lets getPopupWindow
		// build a new one, and finish removes registration from the back stack so back from
		// LoginActivity does not return here.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			startActivity(new Intent(RegistActivity.this, LoginActivity.class));
			finish();
		}
	}
}
