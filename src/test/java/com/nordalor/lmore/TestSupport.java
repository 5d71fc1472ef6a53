package com.nordalor.lmore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordalor.lmore.app.Constant;
import com.nordalor.lmore.app.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** The host's part in the tests: data folder, backend replacement, tab host, main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Creates the app's data folder (where DBManager copies its database) and starts a fresh backend. */
	public static Server host() {
		File dir = new File("/data/data/com.nordalor.lmore");
		dir.mkdirs();
		new File(dir, "palmble_address.db").delete();
		Server server = Server.start();
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds (HTTP replies arrive from other threads). */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out waiting for the app");
	}

	/** Lets pending replies arrive: runs the looper for a short while. */
	public static void settle() {
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void waitForToast(String text) {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the activity of a tab as the TabHost would on a device, with the tab activity as parent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T hostTab(TabActivity tabs, String tag) throws Exception {
		TabHost host = tabs.getTabHost();
		Intent intent = shadowOf(host).getSpecByTag(tag) == null ? null
				: shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		shadowOf(controller.get()).setParent(tabs);
		return controller.setup().get();
	}

	/** Stores a logged-in member as LoginActivity does. */
	public static void loginAs(String memberId, String phone) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(Constant.FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(Constant.LM_USERID, memberId);
		editor.putString(Constant.LM_USERPHONE, phone);
		editor.commit();
		MyApplication.getInstance().setMemberId(memberId);
	}

	/** The first child of the group that reacts to a tap (e.g. the clickable page of a pager). */
	public static View clickable(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).hasOnClickListeners()) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError("nothing clickable");
	}

	/** Every text shown in a view tree, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
