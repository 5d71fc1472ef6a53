/*
 * Robolectric tests for the events host (offers tab, events tab, shared area popup), the event
 * detail and the dynamic host with its three look-case lists, run against a local backend. Rows
 * are counted without header and footer views and read through fresh getView calls. Pulls are made
 * by calling the list's refresh listener directly, after checking that the list's mode offers that
 * direction. Reloads come from resuming screens after setting flags on MyApplication (city id,
 * area flag, dynamic flag). Bookings are added straight through the server store's call method,
 * which bypasses the app.
 */
package com.nordalor.lmore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.activity.ActActivity;
import com.nordalor.lmore.activity.ActBranchActivity;
import com.nordalor.lmore.activity.ActDetailActivity;
import com.nordalor.lmore.activity.DynamicBranchActivity;
import com.nordalor.lmore.activity.MajorBenefitActivity;
import com.nordalor.lmore.activity.PictureViewActivity;
import com.nordalor.lmore.app.MyApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** The events tab (offers, events, area popup, event detail) and the dynamic tab. */
@RunWith(RobolectricTestRunner.class)
public class EventsDynamicTest {

	/**
	 * Reassigned when a test stops and restarts the backend, so later store reads go to the
	 * running server.
	 */
	private Server server;

	@Before
	public void setUp() {
		server = TestSupport.host();
	}

	@Test
	public void offersTabShowsBannerAndPagesTheCityOffers() throws Exception {
		MajorBenefitActivity major = offers(Robolectric.setupActivity(ActBranchActivity.class));
		ListView list = (ListView) major.findViewById(R.id.lv_major);
		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) major.findViewById(R.id.scrollView);
		// The first page holds five estates. A pull-up fetches the next page, which holds one more
		// estate.
		assertEquals(Arrays.asList("花园路·锦绣华庭", "紫荆山壹号院", "碧沙岗悦府", "二七新城御景苑", "花园口滨河湾"), names(list));
		waitForPicture((ImageView) major.findViewById(R.id.iv_title), "img/banner_410100.png");

		pull(scroll, true);
		TestSupport.idleUntil(() -> count(list) == 6);
		assertEquals("秦岭路和园", names(list).get(5));
		pull(scroll, true);
		// A third page is empty: a toast appears and the list keeps six rows. A pull-down then
		// reloads only the first page of five.
		TestSupport.waitForToast("数据加载完毕");
		assertEquals(6, count(list));
		pull(scroll, false);
		TestSupport.idleUntil(() -> count(list) == 5);
	}

	@Test
	public void eventsShowLikeAtOnceReloadAndOpenTheirDetail() throws Exception {
		ActActivity act = TestSupport.hostTab(Robolectric.setupActivity(ActBranchActivity.class), "tab1");
		PullToRefreshListView pull = (PullToRefreshListView) act.findViewById(R.id.lv_act);
		ListView list = pull.getRefreshableView();
		TestSupport.idleUntil(() -> count(list) == 4);
		// Row texts are the title, the label "赞" and the like count.
		assertEquals(Arrays.asList("锦绣华庭周末看房团，到访即送礼品", "赞", "9"), row(list, 0));
		assertEquals(Arrays.asList("御景苑新盘认筹开启，首付5万起", "赞", "52"), row(list, 2));
		View first = rowView(list, 0);
		waitForPicture((ImageView) first.findViewById(R.id.iv_activity), "img/event_1.png");

		// The like shows at once: the count goes from 9 to 10 and the heart turns gray and
		// disabled, before the server's record changes to "10".
		first.findViewById(R.id.iv_heart).performClick();
		View liked = rowView(list, 0);
		assertEquals("10", ((TextView) liked.findViewById(R.id.tv_like)).getText().toString());
		ImageView heart = (ImageView) liked.findViewById(R.id.iv_heart);
		assertFalse(heart.isEnabled());
		assertEquals(R.drawable.gray_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
		TestSupport.idleUntil(() -> "10".equals(server.store().records("events").get(0).get("likeNum")));
		// Without settling, a reload could read the event before the like is stored.
		TestSupport.settle(); // lets the like's reply arrive before the pull

		pull(pull, false);
		// After the reload the heart is enabled again, and the count of 10 now comes from the
		// server.
		TestSupport.idleUntil(() -> rowView(list, 0).findViewById(R.id.iv_heart).isEnabled());
		assertEquals("10", row(list, 0).get(2));

		// The position includes the pull list's header rows, while the id is the data index. Data
		// row 1 is event "2".
		list.performItemClick(rowView(list, 1), list.getHeaderViewsCount() + 1, 1);
		Intent detail = shadowOf(act).getNextStartedActivity();
		assertEquals(ActDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("huodongId"));
	}

	@Test
	public void areaPopupFiltersEachTabOnItsOwnAndANewCityClearsBoth() throws Exception {
		ActivityController<ActBranchActivity> controller = Robolectric.buildActivity(ActBranchActivity.class).setup();
		ActBranchActivity branch = controller.get();
		MajorBenefitActivity major = offers(branch);
		ActActivity act = TestSupport.hostTab(branch, "tab1");
		ListView majorList = (ListView) major.findViewById(R.id.lv_major);
		ListView actList = ((PullToRefreshListView) act.findViewById(R.id.lv_act)).getRefreshableView();
		TextView label = (TextView) branch.findViewById(R.id.tv_area);
		TestSupport.idleUntil(() -> count(actList) == 4);

		ListView areas = openAreas(branch);
		assertEquals(Arrays.asList("不限", "中原区", "二七区", "金水区", "惠济区"), names(areas));
		// Area index 3 is "金水区" (index 0 is "不限"). With district -1 the popup stays open and shows
		// that area's districts.
		ListView districts = pick(branch, 3, -1);
		assertEquals(Arrays.asList("不限", "花园路", "经三路", "紫荆山"), names(districts));
		// Picking a district closes the popup and puts the district's name in the shared label.
		pick(branch, 3, 1);
		assertFalse(branch.pw_aear.isShowing());
		assertEquals("花园路", label.getText().toString());
		TestSupport.idleUntil(() -> names(majorList).equals(Arrays.asList("花园路·锦绣华庭")));

		branch.getTabHost().setCurrentTab(1);
		// The events tab keeps its own filter, so the shared label shows the default "区域" there.
		assertEquals("区域", label.getText().toString());
		openAreas(branch);
		// District 0 is "不限", so the label shows the area name "二七区".
		pick(branch, 2, 0);
		assertEquals("二七区", label.getText().toString());
		TestSupport.idleUntil(() -> names(actList).equals(Arrays.asList("御景苑新盘认筹开启，首付5万起")));
		// The offers list keeps its own filter and still has one row.
		assertEquals(1, count(majorList));
		branch.getTabHost().setCurrentTab(0);
		assertEquals("花园路", label.getText().toString());

		// A new city plus the area flag make the resumed host reset its label. onResume of the
		// offers screen is also called directly so it reloads for the new city.
		MyApplication.getInstance().setCityID("410200");
		MyApplication.getInstance().setAddArea(true);
		controller.pause().resume();
		new Instrumentation().callActivityOnResume(major);
		assertEquals("区域", label.getText().toString());
		TestSupport.idleUntil(() -> names(majorList).equals(Arrays.asList("龙亭湖畔雅居")));
		assertEquals(Arrays.asList("不限", "龙亭区", "鼓楼区"), names(openAreas(branch)));
		branch.getTabHost().setCurrentTab(1);
		assertEquals("区域", label.getText().toString());
	}

	@Test
	public void areaPopupFetchesTheAreasAgainAfterAFailedFetch() throws Exception {
		ActBranchActivity branch = Robolectric.setupActivity(ActBranchActivity.class);
		// With the server stopped, the popup's area fetch fails. A restarted server must then be
		// asked again the next time the popup opens.
		server.stop();
		branch.findViewById(R.id.ll_aear_act).performClick();
		TestSupport.waitForToast("网络错误");
		branch.pw_aear.dismiss();
		server = Server.start();
		assertEquals(Arrays.asList("不限", "中原区", "二七区", "金水区", "惠济区"), names(openAreas(branch)));
	}

	@Test
	public void eventsAreaPickedAfterACityChangeListsTheNewCitysEvents() throws Exception {
		ActivityController<ActBranchActivity> controller = Robolectric.buildActivity(ActBranchActivity.class).setup();
		ActBranchActivity branch = controller.get();
		ActActivity act = TestSupport.hostTab(branch, "tab1");
		ListView list = ((PullToRefreshListView) act.findViewById(R.id.lv_act)).getRefreshableView();
		TestSupport.idleUntil(() -> count(list) == 4);
		MyApplication.getInstance().setCityID("410300");
		MyApplication.getInstance().setAddArea(true);
		controller.pause().resume();
		branch.getTabHost().setCurrentTab(1);
		openAreas(branch);
		// In city 410300, area 3 with district 0 gives "洛龙区" and that city's events.
		pick(branch, 3, 0);
		assertEquals("洛龙区", ((TextView) branch.findViewById(R.id.tv_area)).getText().toString());
		TestSupport.idleUntil(() -> names(list).equals(Arrays.asList("龙湾样板间开放日")));
	}

	@Test
	public void eventDetailShowsTextAndPicturesWithCounterAndOpensTheViewer() throws Exception {
		Intent intent = new Intent().putExtra("huodongId", "1");
		ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, intent).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.tv_title);
		TestSupport.idleUntil(() -> title.getText().length() > 0);
		assertEquals("锦绣华庭周末看房团，到访即送礼品", title.getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().startsWith("锦绣华庭周末看房团，到访即送礼品。活动地点"));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_house_detail);
		TextView shown = (TextView) detail.findViewById(R.id.tv_show);
		assertEquals(3, pager.getAdapter().getCount());
		// The counter starts at "1" of "3" and follows the pager with a one-based value.
		assertEquals("1", shown.getText().toString());
		assertEquals("3", ((TextView) detail.findViewById(R.id.tv_all)).getText().toString());

		pager.setCurrentItem(1);
		assertEquals("2", shown.getText().toString());
		TestSupport.clickable(pager).performClick();
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(PictureViewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("p", -1));
		assertArrayEquals(new String[] { "img/event_1.png", "img/event_3.png", "img/event_5.png" }, viewer.getStringArrayExtra("pics"));

		// Event 8 has one picture, so the pager has one page and the counter shows "1/1".
		detail = Robolectric.buildActivity(ActDetailActivity.class, new Intent().putExtra("huodongId", "8")).setup().get();
		ViewPager single = (ViewPager) detail.findViewById(R.id.vp_house_detail);
		TestSupport.idleUntil(() -> single.getAdapter() != null);
		assertEquals(1, single.getAdapter().getCount());
		assertEquals("1/1", ((TextView) detail.findViewById(R.id.tv_show)).getText() + "/" + ((TextView) detail.findViewById(R.id.tv_all)).getText());
	}

	@Test
	public void dynamicTabListsTheUsersLookCasesAndReloadsAfterABooking() throws Exception {
		TestSupport.loginAs("3", "13698765432");
		DynamicBranchActivity branch = Robolectric.setupActivity(DynamicBranchActivity.class);
		for (String[] tab : new String[][] { { "tab0", "意向" }, { "tab1", "到访" }, { "tab2", "成交" } }) {
			TabHost.TabSpec spec = shadowOf(branch.getTabHost()).getSpecByTag(tab[0]);
			assertEquals(Arrays.asList(tab[1]), TestSupport.texts(shadowOf(spec).getIndicatorAsView()));
		}
		Activity first = TestSupport.hostTab(branch, "tab0");
		ListView intention = lookCases(first, R.id.lv_trends_intenttion, 3);
		// Row texts: name, phone with the middle digits masked, relative time, and status plus
		// estate name joined by two tabs.
		assertEquals(Arrays.asList("陈女士", "136****5432", "3小时前", "预约看房\t\t紫荆山壹号院"), row(intention, 0));
		assertEquals(Arrays.asList("14小时前", "1天前"), Arrays.asList(row(intention, 1).get(2), row(intention, 2).get(2)));
		assertEquals(Arrays.asList("陈女士", "136****5432", "20小时前", "已到访\t\t碧沙岗悦府"),
				row(lookCases(TestSupport.hostTab(branch, "tab1"), R.id.lv_trends_knockdown, 1), 0));
		assertEquals(Arrays.asList("陈女士", "136****5432", "1天前", "已成交\t\t花园路·锦绣华庭"),
				row(lookCases(TestSupport.hostTab(branch, "tab2"), R.id.lv_trends_visit, 1), 0));

		// A booking stored straight on the server does not reload the list by itself. The dynamic
		// flag makes the next onResume fetch again.
		server.store().call("House/LookCaseApi/addLookHouseByEstateId", params("3", "1"));
		MyApplication.getInstance().setDynamic(true);
		new Instrumentation().callActivityOnResume(first);
		TestSupport.idleUntil(() -> count(intention) == 4);
		// The new booking comes first, marked "1分钟前".
		assertEquals(Arrays.asList("1分钟前", "预约看房\t\t花园路·锦绣华庭"), row(intention, 0).subList(2, 4));
	}

	@Test
	public void offersFilterRulesAreaOnlyEmptyDistrictAndWholeCity() throws Exception {
		ActBranchActivity branch = Robolectric.setupActivity(ActBranchActivity.class);
		MajorBenefitActivity major = offers(branch);
		ListView list = (ListView) major.findViewById(R.id.lv_major);
		PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) major.findViewById(R.id.scrollView);
		TextView label = (TextView) branch.findViewById(R.id.tv_area);
		// A footer loading layout means pull-up is offered.
		assertTrue(scroll.getMode().showFooterLoadingLayout());

		openAreas(branch);
		pick(branch, 3, 0);
		assertEquals("金水区", label.getText().toString());
		TestSupport.idleUntil(() -> names(list).equals(Arrays.asList("花园路·锦绣华庭", "紫荆山壹号院")));
		assertFalse("fewer than 5 rows: no pull-up", scroll.getMode().showFooterLoadingLayout());

		openAreas(branch);
		pick(branch, 3, 2);
		assertEquals("经三路", label.getText().toString());
		// District "经三路" has no offers: the list empties and no toast is shown.
		TestSupport.idleUntil(() -> count(list) == 0);
		TestSupport.settle();
		assertNull(ShadowToast.getTextOfLatestToast());

		openAreas(branch);
		// Area 0 ("不限") brings back the whole city's offers and pull-up.
		pick(branch, 0, 0);
		assertEquals("区域", label.getText().toString());
		TestSupport.idleUntil(() -> count(list) == 5);
		assertTrue(scroll.getMode().showFooterLoadingLayout());
	}

	@Test
	public void lookCaseListShowsEmptyViewThenPagesByTen() throws Exception {
		TestSupport.loginAs("1", "13800138000");
		Activity intention = TestSupport.hostTab(Robolectric.setupActivity(DynamicBranchActivity.class), "tab0");
		PullToRefreshListView pull = (PullToRefreshListView) intention.findViewById(R.id.lv_trends_intenttion);
		ListView list = pull.getRefreshableView();
		View empty = intention.findViewById(R.id.empty);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertFalse(pull.getMode().showFooterLoadingLayout());

		// Eleven bookings are enough for two pages of ten.
		for (int estate = 1; estate <= 11; estate++) {
			server.store().call("House/LookCaseApi/addLookHouseByEstateId", params("1", "" + estate));
		}
		new Instrumentation().callActivityOnResume(intention);
		TestSupport.settle();
		assertEquals("no reload without a booking made in the app", 0, count(list));
		MyApplication.getInstance().setDynamic(true);
		new Instrumentation().callActivityOnResume(intention);
		// The first page holds ten rows and hides the empty view.
		TestSupport.idleUntil(() -> count(list) == 10);
		assertEquals(View.GONE, empty.getVisibility());
		server.stop();
		pull(pull, true);
		// The failed pull-up shows "网络错误!"; the page it asked for is requested again on the next
		// pull.
		TestSupport.waitForToast("网络错误!");
		server = Server.start();
		// The restarted server's store is given the same eleven bookings, so page two holds the
		// eleventh row.
		for (int estate = 1; estate <= 11; estate++) {
			server.store().call("House/LookCaseApi/addLookHouseByEstateId", params("1", "" + estate));
		}
		pull(pull, true); // the failed page is asked again
		TestSupport.idleUntil(() -> count(list) == 11);
		pull(pull, true);
		TestSupport.waitForToast("已没有数据可以加载");
		assertEquals(11, count(list));
		// A pull-down reloads only the first page of ten.
		pull(pull, false);
		TestSupport.idleUntil(() -> count(list) == 10);
	}

	/**
	 * Starts the offers tab and waits for its 5 first rows. On the app's first start it asks twice
	 * (onCreate, and onResume while the area flag is set): the later reply must be in before a pull.
	 */
	private static MajorBenefitActivity offers(ActBranchActivity branch) throws Exception {
		MajorBenefitActivity major = TestSupport.hostTab(branch, "tab0");
		ListView list = (ListView) major.findViewById(R.id.lv_major);
		TestSupport.idleUntil(() -> count(list) == 5);
		TestSupport.settle();
		return major;
	}

	private static int count(ListView list) {
		// A missing adapter counts as 0 rows. Otherwise header and footer views are subtracted,
		// leaving only data rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View rowView(ListView list, int i) {
		// The index is shifted past the header views, so 0 is the first data row.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static List<String> row(ListView list, int i) {
		return TestSupport.texts(rowView(list, i));
	}

	/** Waits until the view shows the backend's picture (its size, not the placeholder's). */
	private static void waitForPicture(ImageView view, String path) throws Exception {
		// The stub picture is read from stubs/server relative to the working directory. The wait
		// ends when the shown bitmap has that picture's exact size, which the placeholder does
		// not.
		BufferedImage picture = ImageIO.read(new File("stubs/server/" + path));
		TestSupport.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == picture.getWidth()
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() == picture.getHeight());
	}

	/** Taps "区域" and waits for the popup's area column. */
	private static ListView openAreas(ActBranchActivity branch) {
		branch.findViewById(R.id.ll_aear_act).performClick();
		assertTrue(branch.pw_aear.isShowing());
		View popup = branch.pw_aear.getContentView();
		ListView areas = (ListView) popup.findViewById(R.id.listView);
		// A single row is only "不限", so more than one row means the areas have arrived.
		TestSupport.idleUntil(() -> popup.findViewById(R.id.progressBar).getVisibility() == View.GONE && count(areas) > 1);
		return areas;
	}

	/** Taps an area of the open popup, then (unless district is -1) one of its districts. */
	private static ListView pick(ActBranchActivity branch, int area, int district) {
		View popup = branch.pw_aear.getContentView();
		ListView areas = (ListView) popup.findViewById(R.id.listView);
		ListView districts = (ListView) popup.findViewById(R.id.subListView);
		// The taps go to the rows' inner views colorlayout and ll_sub rather than to an item click
		// on the list.
		rowView(areas, area).findViewById(R.id.colorlayout).performClick();
		if (district >= 0) {
			rowView(districts, district).findViewById(R.id.ll_sub).performClick();
		}
		return districts;
	}

	private static ListView lookCases(Activity activity, int id, int rows) {
		ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		// Waits for exactly the expected number of data rows, skipping header and footer views.
		TestSupport.idleUntil(() -> count(list) == rows);
		return list;
	}

	/** A booking's form as the estate screens send it. */
	private static Map<String, String> params(String uid, String estateId) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("uid", uid);
		p.put("estateId", estateId);
		return p;
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			// A row's first text is its name or title.
			out.add(row(list, i).get(0));
		}
		return out;
	}

	/** A pull as the user makes it: only where the list's mode offers it. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void pull(PullToRefreshBase view, boolean up) throws Exception {
		assertTrue("pull " + (up ? "up" : "down") + " not offered in " + view.getMode(),
				up ? view.getMode().showFooterLoadingLayout() : view.getMode().showHeaderLoadingLayout());
		// The listener is read from the library's private field and the matching callback is
		// called directly, so no touch gesture or scroll is simulated.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}
}
