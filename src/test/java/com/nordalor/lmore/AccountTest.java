/*
 * Robolectric tests that drive the account screens as a user would, typing into fields and
 * clicking views, against an in-process backend.Server whose store is then read to confirm what
 * each request saved. Screens that were started are read from the application's queue of started
 * intents, and popups and dialogs from the latest one shown. Asynchronous replies are awaited with
 * TestSupport.idleUntil on a visible outcome. Helpers wrap the login form once, so tests can log
 * in, log out and reuse open screens in sequence.
 */
package com.nordalor.lmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordalor.lmore.activity.AboutUsActivity;
import com.nordalor.lmore.activity.ChangePsdActivity;
import com.nordalor.lmore.activity.FeedbackActivity;
import com.nordalor.lmore.activity.ForgetPsdActivity;
import com.nordalor.lmore.activity.HelpCenterActivity;
import com.nordalor.lmore.activity.LoginActivity;
import com.nordalor.lmore.activity.LoginOrRegistActivity;
import com.nordalor.lmore.activity.MainActivity;
import com.nordalor.lmore.activity.MortgageSingleActivity;
import com.nordalor.lmore.activity.MyQuizActivity;
import com.nordalor.lmore.activity.RecommendClientActivity;
import com.nordalor.lmore.activity.RegistActivity;
import com.nordalor.lmore.activity.SelfCenterAcitivity;
import com.nordalor.lmore.activity.SelfDataActivity;
import com.nordalor.lmore.activity.SettingActivity;
import com.nordalor.lmore.app.Constant;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Self centre, login, register, passwords, settings, feedback, profile, recommend, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Server server;

	@Before
	public void setUp() {
		// Each test gets its server from TestSupport.host, and the assertions read that server's
		// store.
		server = TestSupport.host();
	}

	private static SharedPreferences prefs() {
		// The same preferences file the app keeps the login in, so tests can read LM_USERID
		// directly.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.FILE_NAME, Context.MODE_PRIVATE);
	}

	private static <T extends Activity> T start(Class<T> type) {
		// setup() takes the activity through create, start and resume, so its views are ready for
		// clicks.
		return Robolectric.buildActivity(type).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The screen the last tap started, or null. */
	private static String next() {
		// getNextStartedActivity removes the intent it returns, so each call sees the next launch
		// only once; asserting right after each tap keeps launches paired with taps.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The head picture shows a loaded picture, not the placeholder. */
	private static boolean showsPicture(ImageView head) {
		// A drawable made from the placeholder resource still counts as not loaded; any other
		// drawable means the image loader has delivered.
		return head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.dynamic_headpic;
	}

	private static SelfCenterAcitivity selfCenter() throws Exception {
		// The self centre is taken from a MainActivity, hosted under the tab tag tab3.
		return TestSupport.hostTab(Robolectric.buildActivity(MainActivity.class).setup().get(), "tab3");
	}

	/** Fills in and sends LoginActivity's form as a person would. */
	private static LoginActivity login(String phone, String pass) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_login_user, phone);
		type(login, R.id.et_login_psd, pass);
		tap(login, R.id.bt_login_login);
		return login;
	}

	private static void logIn(String phone, String pass) {
		// Only for logins expected to succeed, since success is taken to be the login screen
		// finishing; refused logins use login() and check a toast instead.
		TestSupport.idleUntil(login(phone, pass)::isFinishing);
	}

	/** Waits until the request's progress dialog closes: the reply has been handled. */
	private static void awaitReply() {
		// The dialog is captured now, so this must follow the tap that opened it; a later dialog
		// would replace the latest one.
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.idleUntil(() -> !progress.isShowing());
	}

	/** Asks for a code on the given screen; the code the server sent by SMS. */
	private String askCode(Activity a, int phoneId, int codeButton, String phone) {
		type(a, phoneId, phone);
		tap(a, codeButton);
		awaitReply();
		// The code is read from the server's store, keyed by phone, instead of from an SMS.
		return server.store().code(phone);
	}

	private Map<String, Object> user(String phone) {
		// Scans the users table for the phone; null when there is none, as after a refused
		// registration.
		for (Map<String, Object> u : server.store().records("users")) {
			if (phone.equals(u.get("phone"))) {
				return u;
			}
		}
		return null;
	}

	// a good login tells the self centre too
	@Test
	public void selfCenterShowsPanelByLoginStateGatesEntriesAndFollowsLoginAndLogout() throws Exception {
		SelfCenterAcitivity self = selfCenter();
		View in = self.findViewById(R.id.ll_self_center_login), out = self.findViewById(R.id.ll_self_center_logout);
		// Logged out, the logout panel shows and the login panel is hidden.
		assertEquals(List.of(View.VISIBLE, View.GONE), List.of(out.getVisibility(), in.getVisibility()));
		// Each entry that needs an account sends the user to LoginOrRegistActivity instead of its
		// own screen.
		for (int id : new int[] { R.id.ll_self_center_selfData, R.id.ll_self_center_recommendClient,
				R.id.ll_self_center_myQuestion, R.id.bt_slef_center_login }) {
			tap(self, id);
			assertEquals(LoginOrRegistActivity.class.getName(), next());
		}
		// These entries open their screens without an account.
		int[] open = { R.id.iv_self_center_setting, R.id.ll_self_center_mortgageTool, R.id.ll_self_center_helpCenter,
				R.id.ll_self_center_aboutUs };
		Class<?>[] screens = { SettingActivity.class, MortgageSingleActivity.class, HelpCenterActivity.class,
				AboutUsActivity.class };
		for (int i = 0; i < open.length; i++) {
			tap(self, open[i]);
			assertEquals(screens[i].getName(), next());
		}

		// Logging in on another screen updates this self centre, which is already open: the panels
		// swap, and the login panel shows the nickname and the masked phone.
		logIn("13800138000", "123456");
		assertEquals(List.of(View.GONE, View.VISIBLE), List.of(out.getVisibility(), in.getVisibility()));
		assertEquals(List.of("小李", "138****8000"), TestSupport.texts(in));
		ImageView head = (ImageView) self.findViewById(R.id.iv_slef_center_portrait);
		// The portrait loads asynchronously, so the test waits until it is no longer the
		// placeholder.
		TestSupport.idleUntil(() -> showsPicture(head));
		tap(self, R.id.ll_self_center_selfData);
		assertEquals(SelfDataActivity.class.getName(), next());
		tap(self, R.id.ll_self_center_recommendClient);
		assertEquals(RecommendClientActivity.class.getName(), next());
		tap(self, R.id.ll_self_center_myQuestion);
		assertEquals(MyQuizActivity.class.getName(), next());

		// a user without a nickname is shown as "用户"; a new self centre reads the stored login
		SettingActivity setting = start(SettingActivity.class);
		// Logging out in settings also reaches the open self centre, which then gates its entries
		// again.
		tap(setting, R.id.bt_setting_logout);
		TestSupport.idleUntil(() -> out.getVisibility() == View.VISIBLE);
		tap(self, R.id.ll_self_center_selfData);
		assertEquals(LoginOrRegistActivity.class.getName(), next());
		logIn("15036781234", "222222");
		assertEquals("用户", text(self, R.id.tv_slef_center_name));
		// A newly created self centre starts logged in, from what the login stored.
		SelfCenterAcitivity again = selfCenter();
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_self_center_login).getVisibility());
		assertEquals(List.of("用户", "150****1234"), TestSupport.texts(again.findViewById(R.id.ll_self_center_login)));
		ImageView head4 = (ImageView) again.findViewById(R.id.iv_slef_center_portrait);
		TestSupport.idleUntil(() -> showsPicture(head4));

		// Counting receivers around a full create-to-destroy cycle proves that whatever the screen
		// registers is removed again.
		int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		Robolectric.buildActivity(SelfCenterAcitivity.class).setup().pause().stop().destroy();
		assertEquals("a closed self centre listens no more", receivers,
				shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void loginOrRegistOpensLoginOrRegisterAndClosesAfterLogin() {
		LoginOrRegistActivity chooser = start(LoginOrRegistActivity.class);
		// The chooser launches both register and login, and a later successful login also finishes
		// the chooser.
		tap(chooser, R.id.bt_logorres_res);
		assertEquals(RegistActivity.class.getName(), next());
		tap(chooser, R.id.bt_logorres_log);
		assertEquals(LoginActivity.class.getName(), next());
		logIn("13800138000", "123456");
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void registerGetsCodeCreatesUserAndLeadsToLogin() {
		RegistActivity regist = start(RegistActivity.class);
		// After a code request the button shows a countdown whose text ends in 秒后重新获取.
		String code = askCode(regist, R.id.et_regist_userPhone, R.id.tv_regist_getCode, "13512345678");
		String countdown = text(regist, R.id.tv_regist_getCode);
		assertTrue(countdown, countdown.endsWith("秒后重新获取"));
		type(regist, R.id.et_regist_code, code);
		type(regist, R.id.et_regist_newPsd, "abc123");
		type(regist, R.id.et_regist_againPsd, "abc123");
		tap(regist, R.id.bt_regist_submit);
		// Success appears as a popup; by then the new user's record holds the typed password.
		TestSupport.idleUntil(() -> popup() != null && popup().isShowing());
		assertEquals("abc123", user("13512345678").get("pass"));
		assertTrue(TestSupport.texts(popup().getContentView()).contains("恭喜您，注册成功！"));
		popup().getContentView().findViewById(R.id.bt_pop_regist_success).performClick();
		// The popup's button opens login and finishes the registration screen.
		assertEquals(LoginActivity.class.getName(), next());
		assertTrue(regist.isFinishing());
		logIn("13512345678", "abc123");
		// The id stored after login is the server's uid for the new user.
		assertEquals(user("13512345678").get("uid"), prefs().getString(Constant.LM_USERID, ""));
	}

	@Test
	public void forgottenPasswordIsReplacedOnTheServer() {
		ForgetPsdActivity forget = start(ForgetPsdActivity.class);
		String code = askCode(forget, R.id.et_forget_userPhone, R.id.tv_forget_getCode, "13800138000");
		type(forget, R.id.et_forget_code, code);
		type(forget, R.id.et_forget_newPsd, "new456");
		type(forget, R.id.et_forget_againPsd, "new456");
		tap(forget, R.id.bt_forget_submit);
		// Submitting finishes the screen and opens login.
		TestSupport.idleUntil(forget::isFinishing);
		assertEquals(LoginActivity.class.getName(), next());
		// The old password is now refused with a toast, and the new one logs in.
		login("13800138000", "123456");
		TestSupport.waitForToast("手机号或密码错误");
		logIn("13800138000", "new456");
	}

	@Test
	public void settingsOpenPasswordAndFeedbackCheckUpdateAndLogOut() throws Exception {
		// Starts as user 1 with this phone through TestSupport.loginAs, without the login form.
		TestSupport.loginAs("1", "13800138000");
		SelfCenterAcitivity self = selfCenter();
		SettingActivity setting = start(SettingActivity.class);
		tap(setting, R.id.ll_setting_change_psd);
		assertEquals(ChangePsdActivity.class.getName(), next());
		tap(setting, R.id.ll_setting_feedback);
		assertEquals(FeedbackActivity.class.getName(), next());
		tap(setting, R.id.ll_setting_update);
		// The update check answers with a toast saying the version is already the newest.
		TestSupport.waitForToast("已是最新版本");
		tap(setting, R.id.bt_setting_logout);
		// The default x tells an emptied id apart from a missing key: logout leaves "" in place.
		assertEquals("", prefs().getString(Constant.LM_USERID, "x"));
		TestSupport.idleUntil(() -> self.findViewById(R.id.ll_self_center_logout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, self.findViewById(R.id.ll_self_center_login).getVisibility());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void changedPasswordIsSavedThenUserIsLoggedOutAndSentToLogin() throws Exception {
		logIn("13800138000", "123456");
		SelfCenterAcitivity self = selfCenter();
		ChangePsdActivity change = start(ChangePsdActivity.class);
		// The phone comes from the login and is shown masked, as 138****8000.
		assertEquals("138****8000", text(change, R.id.tv_change_psd_phone));
		tap(change, R.id.tv_change_psd_getcode);
		awaitReply();
		type(change, R.id.et_change_psd_code, server.store().code("13800138000"));
		type(change, R.id.et_change_psd_newpsd, "zz9999");
		tap(change, R.id.bt_change_psd_finish);
		TestSupport.idleUntil(() -> popup() != null && popup().isShowing());
		// Once the popup shows, the password is saved, the stored login is cleared and the open
		// self centre has switched back to logged out.
		assertEquals("zz9999", user("13800138000").get("pass"));
		assertEquals("", prefs().getString(Constant.LM_USERID, "x"));
		assertEquals(View.VISIBLE, self.findViewById(R.id.ll_self_center_logout).getVisibility());
		popup().getContentView().findViewById(R.id.bt_pop_regist_success).performClick();
		assertEquals(LoginActivity.class.getName(), next());
		assertTrue(change.isFinishing());
		// The old password no longer works.
		login("13800138000", "123456");
		TestSupport.waitForToast("手机号或密码错误");
	}

	@Test
	public void feedbackReachesTheServerAndItsPopupClosesTheScreen() {
		TestSupport.loginAs("1", "13800138000");
		FeedbackActivity feedback = start(FeedbackActivity.class);
		tap(feedback, R.id.bt_feedback_submit);
		// An empty opinion is refused at once with a toast.
		assertEquals("请输入您要反馈的意见", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_feedback_content, "  地图太小  ");
		tap(feedback, R.id.bt_feedback_submit);
		TestSupport.idleUntil(() -> popup() != null && popup().isShowing());
		List<Map<String, Object>> sent = server.store().records("feedback");
		assertEquals(1, sent.size());
		// Surrounding spaces are trimmed before sending, and the uid sent is the logged-in user's.
		assertEquals("地图太小", sent.get(0).get("opinion"));
		assertEquals("1", sent.get(0).get("uid"));
		assertTrue(TestSupport.texts(popup().getContentView()).contains("提交成功"));
		popup().getContentView().findViewById(R.id.iv_pop_submit_success_close).performClick();
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void selfDataSavesNicknameAndPictureAndSelfCenterShowsThem() throws Exception {
		logIn("13800138000", "123456");
		SelfCenterAcitivity self = selfCenter();
		tap(self, R.id.ll_self_center_selfData);
		// The launch intent is kept so the result can be handed back to the self centre as the
		// answer to this launch.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		SelfDataActivity data = Robolectric.buildActivity(SelfDataActivity.class, open).setup().get();
		assertEquals("138****8000", text(data, R.id.tv_self_data_phone));
		assertEquals("小李", text(data, R.id.et_self_data_name));
		TestSupport.idleUntil(() -> showsPicture((ImageView) data.findViewById(R.id.iv_self_data_headimg)));
		tap(data, R.id.iv_self_data_headimg);
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		// Choosing to take a picture closes the chooser and starts an activity for a result.
		pop.getContentView().findViewById(R.id.tv_take_pic).performClick();
		assertFalse(pop.isShowing());
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// A camera reply is faked: RESULT_OK with a 40x40 bitmap under the data extra.
		shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
		type(data, R.id.et_self_data_name, "老李");
		tap(data, R.id.bt_self_data_change);
		TestSupport.idleUntil(data::isFinishing);
		Map<String, Object> saved = user("13800138000");
		assertEquals("老李", saved.get("name"));
		// The uploaded picture is stored under an img/upload/ path.
		assertTrue((String) saved.get("imgUrl"), ((String) saved.get("imgUrl")).startsWith("img/upload/"));
		// SelfDataActivity finishes with result code 411; handing that result back to the self
		// centre makes it show the new name and picture.
		assertEquals(411, shadowOf(data).getResultCode());
		shadowOf(self).receiveResult(open, shadowOf(data).getResultCode(), shadowOf(data).getResultIntent());
		assertEquals("老李", text(self, R.id.tv_slef_center_name));
		ImageView head = (ImageView) self.findViewById(R.id.iv_slef_center_portrait);
		TestSupport.idleUntil(() -> showsPicture(head));
	}

	@Test
	public void recommendedClientIsRecordedAndFieldsClear() {
		TestSupport.loginAs("1", "13800138000");
		RecommendClientActivity recommend = start(RecommendClientActivity.class);
		type(recommend, R.id.et_recommend_friend_name, "张三");
		type(recommend, R.id.et_recommend_friend_phone, "13700001111");
		tap(recommend, R.id.bt_recommend_submit);
		// Success is announced by a toast; the screen stays open with both fields cleared.
		TestSupport.waitForToast("您推荐的好友信息已提交!");
		List<Map<String, Object>> sent = server.store().records("recommends");
		assertEquals(1, sent.size());
		assertEquals("张三", sent.get(0).get("name"));
		assertEquals("13700001111", sent.get(0).get("phone"));
		assertEquals("", text(recommend, R.id.et_recommend_friend_name));
		assertEquals("", text(recommend, R.id.et_recommend_friend_phone));
	}

	@Test
	public void aboutUsShowsTheManifestVersion() {
		AboutUsActivity about = start(AboutUsActivity.class);
		// The label joins 当前版本号: and a tab with the manifest version 1.0.
		assertEquals("当前版本号:\t1.0", text(about, R.id.tv_aboutus_versions));
	}

	// login refusals and the checks the forms rest on
	@Test
	public void formsRefuseEmptyFieldsBadPhonesBadPasswordsWrongCodesAndLoggedOutUsers() {
		login("", "");
		assertEquals("手机号码和密码不能为空", ShadowToast.getTextOfLatestToast());
		// 12800138000 fails the phone pattern, because the second digit must be 3, 4, 5, 7 or 8.
		login("12800138000", "123456");
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

		RegistActivity regist = start(RegistActivity.class);
		tap(regist, R.id.tv_regist_getCode);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// Ten digits are refused as a bad format.
		type(regist, R.id.et_regist_userPhone, "1351234567");
		tap(regist, R.id.tv_regist_getCode);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		String code = askCode(regist, R.id.et_regist_userPhone, R.id.tv_regist_getCode, "13512345678");
		type(regist, R.id.et_regist_code, code);
		// ab_12 is too short and contains an underscore, so it breaks the rule of 6 to 20 letters
		// or digits.
		type(regist, R.id.et_regist_newPsd, "ab_12");
		tap(regist, R.id.bt_regist_submit);
		assertEquals("密码须为6-20位字母或数字", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.et_regist_newPsd, "abc123");
		type(regist, R.id.et_regist_againPsd, "abc124");
		tap(regist, R.id.bt_regist_submit);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.et_regist_againPsd, "abc123");
		// The wrong code is chosen so that it always differs from the real one.
		type(regist, R.id.et_regist_code, code.equals("000000") ? "111111" : "000000");
		tap(regist, R.id.bt_regist_submit);
		TestSupport.waitForToast("验证码错误");
		// settle lets the refused request finish before checking that no user record was created.
		TestSupport.settle();
		assertNull(user("13512345678"));

		RecommendClientActivity recommend = start(RecommendClientActivity.class);
		type(recommend, R.id.et_recommend_friend_name, "张三");
		type(recommend, R.id.et_recommend_friend_phone, "13700001111");
		// Logged out, submitting a recommendation opens LoginOrRegistActivity instead of sending
		// it.
		tap(recommend, R.id.bt_recommend_submit);
		assertEquals(LoginOrRegistActivity.class.getName(), next());
		SettingActivity setting = start(SettingActivity.class);
		// Settings hides logout when nobody is logged in, and password change leads to
		// LoginOrRegistActivity.
		assertEquals(View.GONE, setting.findViewById(R.id.bt_setting_logout).getVisibility());
		tap(setting, R.id.ll_setting_change_psd);
		assertEquals(LoginOrRegistActivity.class.getName(), next());
		TestSupport.loginAs("1", "13800138000");
		// The same recommend screen is reused after logging in, and a ten-digit phone is refused
		// first.
		type(recommend, R.id.et_recommend_friend_phone, "1370000111");
		tap(recommend, R.id.bt_recommend_submit);
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(recommend, R.id.et_recommend_friend_name, "");
		// With the name empty and the phone still bad, the name message appears, so the name is
		// checked before the phone.
		tap(recommend, R.id.bt_recommend_submit);
		assertEquals("被推荐人名字不能为空", ShadowToast.getTextOfLatestToast());
		TestSupport.settle();
		// None of the refused submissions reached the server.
		assertTrue(server.store().records("recommends").isEmpty());
	}
}
