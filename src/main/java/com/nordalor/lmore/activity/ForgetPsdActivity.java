/*
 * Drives a password-reset screen. A valid phone number is sent to request a verification code, and
 * that starts a 60-second countdown on the code link. The phone, code and new password (typed
 * twice) are then checked in order and posted to the server. The field method records which of the
 * two requests was sent last, so processSuccessResult leaves for the login screen only after the
 * reset request succeeds. The countdown is cancelled in onDestroy.
 */
package com.nordalor.lmore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.tools.RegularTool;

import java.util.HashMap;

public class ForgetPsdActivity extends BaseActivity implements OnClickListener{

	private HashMap<String, String> map;
	/**
	 * Set to "getCode" or "submit" just before each request, so processSuccessResult can tell
	 * which reply arrived; it stays empty until the first click on either control.
	 */
	private String method="";	
	
	/**
	 * 声明Button控件
	 */
	private Button bt_back,bt_submit;
	
	/**
	 * 声明TextView控件
	 */
	private TextView tv_title, tv_getCode;
	
	/**
	 * 声明EditText控件
	 */
	private EditText et_user,et_code,et_psd,et_again_psd;
	
	private SharedPreferences preferences;
	private Editor editor;
	private String userPhone, userCode, userPsd, againPsd;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_psd);
		initView();
		initEvent();
		
	}
	
	/**
	 * 控件初始化
	 */
	private void initView(){
		preferences = getSharedPreferences("Lmore", Context.MODE_PRIVATE);
		editor = preferences.edit();
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("忘记密码");
		et_user = (EditText) findViewById(R.id.et_forget_userPhone);
		et_code = (EditText) findViewById(R.id.et_forget_code);
		et_psd = (EditText) findViewById(R.id.et_forget_newPsd);
		et_again_psd = (EditText) findViewById(R.id.et_forget_againPsd);
		tv_getCode = (TextView) findViewById(R.id.tv_forget_getCode);
		bt_submit = (Button) findViewById(R.id.bt_forget_submit);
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
		// All four fields are read and trimmed on every click, even the back button, so every
		// check below sees the values without surrounding spaces.
		userPhone = et_user.getText().toString().trim();
		userCode = et_code.getText().toString().trim();
		userPsd = et_psd.getText().toString().trim();
		againPsd = et_again_psd.getText().toString().trim();
		boolean flag = RegularTool.isPhoneNumberValid(userPhone);
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.tv_forget_getCode:
			method="getCode";
			// An empty phone gets its own message before the format check runs, so the two cases
			// are reported differently.
			if(userPhone.equals("")){
				showShortToast(getStringResource(R.string.userPhoneEmpty));
			}else if(!flag){
				showShortToast(getStringResource(R.string.userPhoneWrong));
			}else{
				map=new HashMap<String, String>();
				map.put("phone", userPhone);
				map.put("keywords", "updatepass");
				map.put("ajax", "ajax");
				getServer(map, "http://api.example/index.php/AppUser/Api/sendMsg", "get", true);
				// The countdown is started unconditionally once getServer returns, without looking
				// at the outcome of the request.
				time.start();
			}
			break;
		case R.id.bt_forget_submit:
			method="submit";
			// Hides the soft keyboard tied to the confirmation field before the checks below run.
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_again_psd.getWindowToken(),
					0);
			flag = RegularTool.isPhoneNumberValid(userPhone);
			// p is 0 when the password is 6 to 20 ASCII letters or digits and 1 otherwise; for
			// example "abc12" (5 characters) gives 1, "abc123" gives 0 and "abc_123" gives 1.
			int p = checking(userPsd, "^[a-zA-Z0-9]{6,20}$");
			// Only the first failing check is reported, in this order: phone empty, phone format,
			// code empty, password empty, password pattern, confirmation empty, confirmation
			// mismatch.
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
				// Both password copies are sent, although they are already known to be equal at
				// this point.
				getServer(map, "https://api.example/index.php/AppUser/Api/findPass", "upload", true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// A reply to the code request gets only the base handling; only a successful submit opens
		// the login screen and closes this one.
		if(method.equals("submit")){
			Intent intent = new Intent(ForgetPsdActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
		}
		
	}
	
	/**
	 * 密码检验
	 * @param psd 输入的密码
	 * @param pat 密码正则
	 * @return 匹配返回0，否则返回1
	 */
	private int checking(String psd,String pat){
		// String.matches tests the whole string against the pattern, so an empty password returns
		// 1.
		if (psd.matches(pat)) {
			return 0;
		}
		return 1;
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks no longer touch this activity's views after it is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 获取验证码后的倒计时
	 */
	private CountDownTimer time = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// The link is made unclickable on every tick, so taps during the 60 seconds do
			// nothing; the label shows whole seconds left, e.g. 59000 ms shows 59 followed by the
			// code_time text.
			tv_getCode.setClickable(false);
			tv_getCode.setText(millisUntilFinished / 1000+getStringResource(R.string.code_time));
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the link shows the recode text and accepts clicks again.
			tv_getCode.setText(getStringResource(R.string.recode));
			tv_getCode.setClickable(true);
		}

	};
	

}
