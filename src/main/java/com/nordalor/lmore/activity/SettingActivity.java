/*
 * Lists the settings entries: change password, feedback, update check and logout. Changing the
 * password needs a stored user id and otherwise opens LoginOrRegistActivity. The update entry
 * reports the result of a forced update check in a toast. logout clears the stored and in-memory
 * user data and broadcasts Constant.BROADCAST_LOGOUT_RESULT before closing the page.
 */
package com.nordalor.lmore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.app.Constant;
import com.nordalor.lmore.app.MyApplication;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private Button bt_back, bt_logout;
	private TextView tv_title;
	private LinearLayout ll_changePsd, ll_feedback, ll_update;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initEvent();
		// Registers this page through MyApplication.addActivity after the views are ready.
		MyApplication.addActivity(this);
	}

	private void initView() {
		preferences = getSharedPreferences(Constant.FILE_NAME, MODE_PRIVATE);
		editor = preferences.edit();
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.setting);
		ll_changePsd = (LinearLayout) findViewById(R.id.ll_setting_change_psd);
		ll_feedback = (LinearLayout) findViewById(R.id.ll_setting_feedback);
		ll_update = (LinearLayout) findViewById(R.id.ll_setting_update);
		bt_logout = (Button) findViewById(R.id.bt_setting_logout);
		//未登录时不显示退出按钮
		userId = preferences.getString(Constant.LM_USERID, "");
		// The logout button is hidden when no user id is stored, so logout can only be reached
		// while a user id is present.
		if (userId == null || userId.equals("")) {
			bt_logout.setVisibility(View.GONE);
		}
	}

	private void initEvent() {
		bt_back.setOnClickListener(this);
		ll_changePsd.setOnClickListener(this);
		ll_feedback.setOnClickListener(this);
		ll_update.setOnClickListener(this);
		bt_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.ll_setting_change_psd:
			//修改密码需要登录
			userId = preferences.getString(Constant.LM_USERID, "");
			if (userId != null && !userId.equals("")) {
				startActivity(new Intent(SettingActivity.this, ChangePsdActivity.class));
			} else {
				startActivity(new Intent(SettingActivity.this, LoginOrRegistActivity.class));
			}
			break;
		case R.id.ll_setting_feedback:
			startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
			break;
		case R.id.ll_setting_update:
			// The listener is set before forceUpdate so the check's outcome reaches it. Statuses
			// other than the four below show no toast.
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse info) {
					switch (updateStatus) {
					case UpdateStatus.Yes:
						showShortToast("发现新版本");
						break;
					case UpdateStatus.No:
						showShortToast("已是最新版本");
						break;
					case UpdateStatus.NoneWifi:
						showShortToast("没有wifi连接");
						break;
					case UpdateStatus.Timeout:
						showShortToast("连接超时");
						break;
					}
				}
			});
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.bt_setting_logout:
			logout();
			break;
		default:
			break;
		}
	}

	//退出登录：清除保存的用户信息并通知个人中心
	private void logout() {
		// Keys are overwritten with "" rather than removed, which reads back the same as the empty
		// default passed to getString in initView and onClick.
		editor.putString(Constant.LM_USERID, "");
		editor.putString(Constant.LM_USERPHONE, "");
		editor.putString(Constant.LM_NICKNAME, "");
		editor.putString(Constant.LM_HEADPIC, "");
		editor.commit();
		// Clears the in-memory copies held by MyApplication alongside the stored ones.
		MyApplication.getInstance().setMemberId("");
		MyApplication.userId = null;
		MyApplication.nickname = null;
		MyApplication.headPic = null;
		MyApplication.mobile = null;
		Intent intent = new Intent();
		// Receivers registered for this action get the extra "logout" set to "success".
		intent.setAction(Constant.BROADCAST_LOGOUT_RESULT);
		intent.putExtra("logout", "success");
		sendBroadcast(intent);
		showShortToast("已退出登录");
		finish();
	}
}
