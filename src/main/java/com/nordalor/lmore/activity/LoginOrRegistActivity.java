/*
 * Offers a title bar with back, login and register buttons, and opens LoginActivity or
 * RegistActivity on top of itself without finishing. A LoginReceiver registered in initEvent
 * listens for Constant.BROADCAST_LOGIN_RESULT and finishes the page when one arrives. onDestroy
 * unregisters it, so the register and unregister calls stay paired over the activity's life.
 */
package com.nordalor.lmore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.app.Constant;

/**
 * Chooser between login and registration. It stays below LoginActivity/RegistActivity and closes
 * itself when a login succeeds.
 */
public class LoginOrRegistActivity extends BaseActivity implements View.OnClickListener {

	private Button bt_back, bt_login, bt_regist;
	private TextView tv_title;
	private LoginReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginorregist);
		initView();
		initEvent();
	}

	private void initView() {
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("登录/注册");
		bt_login = (Button) findViewById(R.id.bt_logorres_log);
		bt_regist = (Button) findViewById(R.id.bt_logorres_res);
	}

	private void initEvent() {
		bt_back.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		bt_regist.setOnClickListener(this);
		receiver = new LoginReceiver();
		// Registered here rather than in onResume so the page still hears the broadcast while
		// LoginActivity covers it.
		registerReceiver(receiver, new IntentFilter(Constant.BROADCAST_LOGIN_RESULT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.bt_logorres_log:
			startActivity(new Intent(LoginOrRegistActivity.this, LoginActivity.class));
			break;
		case R.id.bt_logorres_res:
			startActivity(new Intent(LoginOrRegistActivity.this, RegistActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initEvent; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	//登录成功后关闭本页
	class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's extras are not read: any broadcast with the login-result action closes
			// this page.
			finish();
		}
	}
}
