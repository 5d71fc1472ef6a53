/*
 * Checks the launch flow and the back key of the tab screen. The first test follows the intents
 * from the welcome activity to the guide and checks its five pages and dot indicators. It taps the
 * last page into the tab activity, then launches the welcome activity again, which must now go
 * straight to the tabs. Its second half therefore depends on what the first half left behind. The
 * second test builds the tab activity directly, switches to tab 2 and presses back twice: the
 * first press returns to tab 0, the second shows the exit prompt toast.
 */
package com.nordalor.lmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.nordalor.lmore.activity.HouseActivity;
import com.nordalor.lmore.activity.LeaderActivity;
import com.nordalor.lmore.activity.MainActivity;
import com.nordalor.lmore.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Launcher, guide, tabs, back key. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// Deletes the copied database and starts a reset backend, so both tests begin from the
		// same data.
		TestSupport.host();
	}

	@Test
	public void firstStartShowsGuideThenTabsAndLaterStartsSkipIt() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LeaderActivity.class.getName(), next.getComponent().getClassName());
		// The welcome activity must finish itself after starting the guide.
		assertTrue(welcome.isFinishing());

		LeaderActivity leader = Robolectric.buildActivity(LeaderActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) leader.findViewById(R.id.vp_house_detail);
		assertEquals(5, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) leader.findViewById(R.id.ll_shopdots);
		assertEquals(5, dots.getChildCount());
		pager.setCurrentItem(4);
		// After page 4 is selected, its dot must come from the red drawable and dot 0 from white;
		// getCreatedFromResId reports which resource each background was loaded from.
		assertEquals(R.drawable.red, shadowOf(dots.getChildAt(4).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.white, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		TestSupport.clickable(pager).performClick();
		Intent tabs = shadowOf(leader).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), tabs.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tabs).setup().get();
		// A tab spec tagged tab3 must exist, and the host must open on index 0.
		assertNotNull(shadowOf(main.getTabHost()).getSpecByTag("tab3"));
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertTrue(TestSupport.hostTab(main, "tab0") instanceof HouseActivity);

		// This runs in the same test after the guide was tapped through, so this second launch
		// must start MainActivity instead of the guide.
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backKeyReturnsToFirstTabThenAsksBeforeExit() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.hostTab(main, "tab0");
		main.getTabHost().setCurrentTab(2);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press must be reported as handled and must switch back to tab 0.
		assertTrue(main.dispatchKeyEvent(back));
		assertEquals(0, main.getTabHost().getCurrentTab());
		// A second press while already on tab 0 does not switch tabs; it shows the exit prompt,
		// and its return value is not checked.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}
}
