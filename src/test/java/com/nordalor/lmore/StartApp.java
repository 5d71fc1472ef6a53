/*
 * Walks the app from launch to its first tab under Robolectric and prints what appears, without
 * asserting anything. It starts the backend, builds the welcome activity and follows each started
 * intent into the next activity. It taps the last guide page, then hosts tab0 of the tab activity
 * as a child of it. Once the map view has children, it prints the title, the houses text and the
 * visible texts of each map child.
 */
package com.nordalor.lmore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.nordalor.lmore.activity.HouseActivity;
import com.nordalor.lmore.activity.LeaderActivity;
import com.nordalor.lmore.activity.MainActivity;
import com.nordalor.lmore.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README: runs the launcher under Robolectric against the backend
 * replacement, through the guide to the tabs, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.host();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The next screen is built from the intent the welcome activity actually started, so this
		// follows whatever it chose.
		Intent intent = shadowOf(welcome).getNextStartedActivity();
		LeaderActivity leader = Robolectric.buildActivity(LeaderActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) leader.findViewById(R.id.vp_house_detail);
		System.out.println("guide: " + pager.getAdapter().getCount() + " pages; tapping the last one");
		// Index 4 is the fifth page, the last of the five that StartTest expects.
		pager.setCurrentItem(4);
		// clickable returns the first page with a click listener and throws an AssertionError if
		// none has one.
		TestSupport.clickable(pager).performClick();
		intent = shadowOf(leader).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// hostTab makes main the parent before setup, as a TabHost would on a device.
		HouseActivity house = TestSupport.hostTab(main, "tab0");
		final MapView map = (MapView) house.findViewById(R.id.bmapView);
		// The map fills in later, so the main looper runs until it has a child, failing after 10
		// seconds.
		TestSupport.idleUntil(() -> map.getChildCount() > 0);
		System.out.println("tabs open on tab " + main.getTabHost().getCurrentTab() + ": the house map");
		System.out.println("title: " + ((TextView) house.findViewById(R.id.tv_center_title_bar)).getText());
		System.out.println(((TextView) house.findViewById(R.id.tv_all_houses)).getText());
		for (int i = 0; i < map.getChildCount(); i++) {
			// texts collects each visible, non-empty TextView's text, depth first.
			System.out.println("marker: " + TestSupport.texts(map.getChildAt(i)));
		}
	}
}
