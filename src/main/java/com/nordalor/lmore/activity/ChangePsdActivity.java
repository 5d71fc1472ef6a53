/*
 * Password-reset screen for the phone number stored in the "Lmore" preferences. Tapping "get code"
 * requests an SMS code and starts a 60-second countdown that blocks repeat taps. Tapping "finish"
 * checks the code and new password locally, then submits them. The method field records which of
 * the two requests was last sent, and only a successful "finish" reply acts. That reply clears the
 * stored login data and member id, broadcasts "logoutResult" and shows a full-screen success
 * popup. Closing the popup by button, close icon, touch or the back key leads to LoginActivity.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.tools.CommonTool;
import com.nordalor.lmore.tools.RegularTool;

import java.util.HashMap;

public class ChangePsdActivity extends BaseActivity implements View.OnClickListener{
	private Button bt_finish,bt_back,bt_popBack;
	private EditText et_code,et_user_psd;
	private TextView tv_getcode,tv_user_phone,tv_title;
	/**
	 * method is set on each button press and read later in processSuccessResult, so it must match
	 * the request whose reply arrives.
	 */
	private String newPsd,userPhone,userCode,method = "";
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private PopupWindow popupWindow;	
	private HashMap<String, String> map;
	private ImageView iv_popClose;
	
	/**
	 * Runs 60 000 ms with ticks every 1 000 ms. The label shows whole seconds left (59, 58, …) and
	 * stays unclickable until onFinish restores the "recode" text.
	 */
	private CountDownTimer time = new CountDownTimer(60000,1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			tv_getcode.setClickable(false);
			tv_getcode.setText(millisUntilFinished / 1000 + getStringResource(R.string.code_time));
		}
		@Override
		public void onFinish() {
			tv_getcode.setText(getStringResource(R.string.recode));
			tv_getcode.setClickable(true);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_psd);
		initView();
		initEvent();
		MyApplication.addActivity(this);
	}
	
	private void initView() {
		preferences = getSharedPreferences("Lmore", MODE_PRIVATE);
		editor = preferences.edit();	
		tv_user_phone = (TextView) findViewById(R.id.tv_change_psd_phone);
		et_code = (EditText) findViewById(R.id.et_change_psd_code);
		et_user_psd = (EditText) findViewById(R.id.et_change_psd_newpsd);
		tv_getcode = (TextView) findViewById(R.id.tv_change_psd_getcode);
		bt_finish = (Button) findViewById(R.id.bt_change_psd_finish);
		bt_back=(Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title=(TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.forgetPsd1);
		// Read once at creation; every request on this screen uses this stored number, not
		// anything the user types.
		userPhone=preferences.getString("userPhone", "");
		if (userPhone!=null&&!userPhone.equals("")) {
			tv_user_phone.setText(CommonTool.subString(userPhone));
		}
	}

	private void initEvent() {
		tv_getcode.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		bt_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, whichever view was pressed, so the values are
		// current when "finish" validates them.
		userCode = et_code.getText().toString().trim();
		newPsd = et_user_psd.getText().toString().trim();
		// Checked for every click, but only the get-code branch uses the result.
		boolean flag = RegularTool.isPhoneNumberValid(userPhone);
		switch (v.getId()) {
		case R.id.tv_change_psd_getcode:
			method="getCode";
			if (!flag) {
				showShortToast(getStringResource(R.string.userPhoneWrong));
				break;
			}
			map=new HashMap<String, String>();
			map.put("phone", userPhone);
			map.put("keywords", "updatepass");
			getServer(map, "http://app.example/index.php/AppUser/Api/sendMsg", "get", true);
			// The countdown starts as soon as the request is sent, whatever the server later
			// replies.
			time.start();
			break;
			
		case R.id.bt_change_psd_finish:
			method="finish";
			InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_user_psd.getWindowToken(), 0);
			// Allows 6 to 20 ASCII letters or digits. For example, "abc12" (5 characters) or
			// "abc_123" (underscore) gives 1 and shows psdError.
			int psdCheck=checking(newPsd, "^[a-zA-Z0-9]{6,20}$");
			// Checks run in order: empty code, empty password, then format. Only the first failing
			// one is reported.
			if (userCode.equals("")) {
				showShortToast("验证码不能为空");
			}else if(newPsd.equals("")){
				showShortToast("请输入新密码");
			}else if (psdCheck==1) {
				showShortToast(getStringResource(R.string.psdError));
			} else {
				map=new HashMap<String, String>();
				map.put("phone", userPhone);
				map.put("pass", newPsd);
				map.put("verifyCode", userCode);
				map.put("ajax", "ajax");
				getServer(map, "https://app.example/index.php/AppUser/Api/updatePass", "upload", true);
			}
			break;
		case R.id.btn_back_title_bar:
			finish();
			break;
		default:
			break;
		}
	}
	
	//弹框显示时按返回键，关闭弹框并跳转登录页
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts on key release only, and only while the success popup is up. Otherwise back falls
		// through to BaseActivity.onBackPressed.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP) {
			if (popupWindow!=null&&popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow=null;
				startActivity(new Intent(ChangePsdActivity.this,LoginActivity.class));
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);	
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);	
		// The SMS-code request also lands here, but with method "getCode" nothing beyond the base
		// behaviour happens.
		if (method.equals("finish")) {
			//取消手机号码和头像和昵称的缓存
			SharedPreferences preferences=getSharedPreferences("Lmore", MODE_PRIVATE);
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString("member_id","");
			editor.putString("userPhone","");
			editor.putString("nickName", "");
			editor.putString("headPic", "");
			// commit writes synchronously, so the cleared values are stored before the broadcast
			// goes out.
			editor.commit();
			MyApplication.getInstance().setMemberId("");
			Intent intent=new Intent();
			intent.setAction("logoutResult");
			intent.putExtra("logout", "success");
			// Broadcast with action "logoutResult" and extra logout=success, so registered
			// receivers can react to the logout.
			sendBroadcast(intent);
			// Ensures popupWindow is non-null before showAtLocation; the handlers below null it
			// after dismissing.
			getPopupWindow();
			popupWindow.showAtLocation(tv_title, Gravity.CENTER, 0, 0);
		}
	}
	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	//密码格式的验证
	private int checking(String str, String pattern) {
		int error;
		if (str.matches(pattern)) {
			error = 0;
		} else {
			error = 1;
		}
		return error;
	}
	
	private void getPopupWindow() {
		// An existing popup is only dismissed and then shown again by the caller; a new one is
		// built only after a handler has cleared the field.
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	
	// 创建修改密码成功后的弹框
	protected void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.pop_regist_success, null, false);
		// Fills the screen and is not focusable, so back-key events still reach dispatchKeyEvent.
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		bt_popBack = (Button) popupWindow_view
				.findViewById(R.id.bt_pop_regist_success);
		// 返回登录页面，销毁所有activity
		bt_popBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check makes a repeated tap a no-op once the popup is gone.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					Intent intent=new Intent();
					intent.setAction("logoutResult");
					// The same intent is broadcast with action "logoutResult" and then used to
					// start LoginActivity, before killAllActivity closes the other tracked
					// screens.
					intent.setClass(ChangePsdActivity.this,LoginActivity.class);
					sendBroadcast(intent);
					startActivity(intent);
					MyApplication.killAllActivity();
				}
			}
		});
		//右上角的X按钮触发事件
		iv_popClose=(ImageView) popupWindow_view.findViewById(R.id.iv_pop_regist_success_close);
		iv_popClose.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					Intent intent=new Intent();
					intent.setAction("logoutResult");
					intent.setClass(ChangePsdActivity.this,LoginActivity.class);
					sendBroadcast(intent);
					startActivity(intent);
					MyApplication.killAllActivity();
				}
			}
		});
		//触摸弹框时响应
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup's root view leaves the same way as the two buttons.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					Intent intent=new Intent();
					intent.setAction("logoutResult");
					intent.setClass(ChangePsdActivity.this,LoginActivity.class);
					sendBroadcast(intent);
					startActivity(intent);
					MyApplication.killAllActivity();
				}
				// Returning false lets the touch continue to normal handling after leaving.
				return false;
			}
		});
	}
}
