/*
 * Drives LoginActivity through its real fields and login button against the backend server that
 * TestSupport.host starts, then checks three outcomes. An accepted login stores the member id in
 * the app's shared preferences and finishes the activity. A refused login shows the server's
 * message as a toast and leaves the activity open. A stopped server gives the network error toast.
 * Replies arrive on other threads, so each test waits by running the main looper through
 * TestSupport.
 */
package com.nordalor.lmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.nordalor.lmore.activity.LoginActivity;
import com.nordalor.lmore.app.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Server;

/**
 * The request path: LoginActivity posts through BaseActivity.getServer and tools.HttpTool, signed,
 * over https to the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

	/**
	 * Kept so a test can stop it; setUp gets it from TestSupport.host, which starts and resets it
	 * before every test.
	 */
	private Server server;

	@Before
	public void setUp() {
		server = TestSupport.host();
	}

	/**
	 * Returns right after the click, before any reply has arrived, so each caller has to wait for
	 * its outcome.
	 */
	private LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_login_user)).setText(phone);
		((EditText) activity.findViewById(R.id.et_login_psd)).setText(password);
		activity.findViewById(R.id.bt_login_login).performClick();
		return activity;
	}

	@Test
	public void goodRequestReachesProcessSuccessResult() {
		LoginActivity activity = login("13800138000", "123456");
		// The activity finishing marks the success path; idleUntil fails with an AssertionError
		// after 10 seconds.
		TestSupport.idleUntil(activity::isFinishing);
		assertEquals("1", RuntimeEnvironment.getApplication()
				.getSharedPreferences(Constant.FILE_NAME, Context.MODE_PRIVATE).getString(Constant.LM_USERID, ""));
	}

	@Test
	public void refusedRequestShowsTheServersMessage() {
		LoginActivity activity = login("13800138000", "wrong1");
		TestSupport.waitForToast("手机号或密码错误");
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void unreachableServerShowsNetworkError() {
		// Stopped before the click, so the request cannot connect.
		server.stop();
		login("13800138000", "123456");
		TestSupport.waitForToast("网络错误!");
	}
}
