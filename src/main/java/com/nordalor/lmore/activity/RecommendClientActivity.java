/*
 * Collects a friend's name and mobile number and submits them as a referral to the Recommend add
 * endpoint under the signed-in user's id. On submit, onClick hides the keyboard and sends a user
 * with no stored member_id to LoginOrRegistActivity. Otherwise it checks the trimmed inputs and
 * starts the request. processSuccessResult confirms with a toast and empties both fields so
 * another friend can be entered.
 */
package com.nordalor.lmore.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordalor.lmore.R;
import com.nordalor.lmore.tools.RegularTool;

import java.util.HashMap;

/**
 * 推荐用户
 * 
 * @Description <p>
 *              推荐客户 界面 填写推荐用户信息，提交给后台
 *              </p>
 * 
 */
public class RecommendClientActivity extends BaseActivity implements
		View.OnClickListener {

	/** 变量 */
	private Button bt_back;
	private TextView tv_title;
	private Button bt_submit;
	private EditText et_friend_name;
	private EditText et_friend_phone;
	/**
	 * Read again from the inputs at the start of every click.
	 */
	private String name;
	private String phone;

	/**************************************************************
	 * 用于访问网络
	 ***************************************************************/

	private HashMap<String, String> map;

	/**************************************************************
	 * 用于保存用户信息
	 ***************************************************************/
	private SharedPreferences preferences;

	/***************************************************************
	 * main Method
	 ****************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_client);
		initView();
		initEvent();
	}

	/***************************************************************
	 * Init Method
	 ****************************************************************/
	private void initView() {
		preferences = getSharedPreferences("Lmore", Context.MODE_PRIVATE);
		bt_back = (Button) findViewById(R.id.btn_back_title_bar);
		bt_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_center_title_bar);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("推荐客户");

		bt_submit = (Button) findViewById(R.id.bt_recommend_submit);
		et_friend_name = (EditText) findViewById(R.id.et_recommend_friend_name);
		et_friend_phone = (EditText) findViewById(R.id.et_recommend_friend_phone);
	}

	private void initEvent() {
		bt_back.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	/***************************************************************
	 * Click Event
	 ****************************************************************/
	@Override
	public void onClick(View v) {
		name = et_friend_name.getText().toString().trim();
		phone = et_friend_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_back_title_bar:
			finish();
			break;
		case R.id.bt_recommend_submit:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hidden before any check, so the keyboard closes even when a check fails or login is
			// needed.
			imm.hideSoftInputFromWindow(et_friend_phone.getWindowToken(), 0);

			// 判断是否登录
			String userId = preferences.getString("member_id", "");
			if (userId == null || userId.equals("")) {
				/** 未登录则跳转到登录注册界面 */
				startActivity(new Intent(this, LoginOrRegistActivity.class));
				break;
			}

			// The name is checked before the phone, and the phone must also pass
			// RegularTool.isPhoneNumberValid. Each failure shows its own toast and stops before
			// any request is built.
			if (name == null || name.equals("")) {
				showShortToast("被推荐人名字不能为空");
				break;
			}
			if (phone == null || phone.equals("")) {
				showShortToast("被推荐人手机号不能为空");
				break;
			}
			boolean falg = RegularTool.isPhoneNumberValid(phone);
			if (!falg) {
				showShortToast("请填写正确的手机号码");
				break;
			}
			map = new HashMap<String, String>();

			map.put("phone", phone);
			map.put("name", name);
			map.put("uid", userId);
			// Sent with the method "upload", the same mode QuizActivity uses for its submission.
			getServer(map, "http://backend.example/index.php/Recommend/Api/add", "upload", true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		// This class empties the fields only on success, so after a failed request the user can
		// try again without retyping.
		super.processSuccessResult(res);
		showShortToast("您推荐的好友信息已提交!");
		et_friend_name.setText("");
		et_friend_phone.setText("");
	}
}
