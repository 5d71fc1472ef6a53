/*
 * Exercises the house tab that MainActivity hosts: its map of estate markers, the filter dialog,
 * city choice, keyword search, and the list with its area, price and style popups and its paging.
 * setUp starts the backend, hosts the tab and waits for the first markers, which the checks read
 * as the map's child views. Screens the tab starts are built through open, which keeps the
 * launching intent in request. returnFrom hands their result back against that intent, so each
 * open needs its matching returnFrom. Some tests hold the backend store's lock to delay replies
 * and check how late answers are handled.
 */
package com.nordalor.lmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.activity.CitySelectActivity;
import com.nordalor.lmore.activity.HouseActivity;
import com.nordalor.lmore.activity.HouseDetailActivity;
import com.nordalor.lmore.activity.HouseDialogActivity;
import com.nordalor.lmore.activity.HouseSearchActivity;
import com.nordalor.lmore.activity.HousestyleActivity;
import com.nordalor.lmore.activity.MainActivity;
import com.nordalor.lmore.infos.HouseListInfo;
import com.nordalor.lmore.widget.RangeSeekBar;
import com.nordalor.lmore.widget.Sidebar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Server;

/** The house tab's map, filter, city choice, search and list. */
@RunWith(RobolectricTestRunner.class)
public class HouseTabTest {
	/**
	 * Backend handle; areaPopupFetchesTheAreasAgainAfterAFailedFetch stops it and puts a newly
	 * started one in its place.
	 */
	private Server server;
	/**
	 * The tab's screen, read through its views and its public popup and filter fields.
	 */
	private HouseActivity house;
	/**
	 * Map whose child views stand for estate markers, each showing a name and a count.
	 */
	private MapView map;
	/**
	 * Intent of the last screen opened through open; returnFrom needs it to match the result.
	 */
	private Intent request;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.host();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		house = TestSupport.hostTab(main, "tab0");
		map = (MapView) house.findViewById(R.id.bmapView);
		// The first markers come from a load that finishes later, so a test starts only once at
		// least one is drawn.
		TestSupport.idleUntil(() -> map.getChildCount() > 0);
	}

	@Test
	public void mapShowsCityEstatesAndMarkerOpensEstate() {
		assertEquals("郑州市", text(R.id.tv_center_title_bar));
		// The count text is the city total, and later filters leave it unchanged.
		assertEquals("全城共564套房", text(R.id.tv_all_houses));
		assertEquals(Arrays.asList("花园路·锦绣华庭 93", "紫荆山壹号院 130", "碧沙岗悦府 62", "二七新城御景苑 59",
				"花园口滨河湾 129", "秦岭路和园 91"), markers());
		// The second marker is 紫荆山壹号院, whose estate id is 2.
		map.getChildAt(1).performClick();
		Intent next = shadowOf(house).getNextStartedActivity();
		assertEquals(HousestyleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("loupanId"));
	}

	@Test
	public void failingLocationRepeatsOnlyWhileTheScreenLives() {
		// An empty location.city makes locating fail, as the toast shows; finally clears it so
		// later tests locate again.
		System.setProperty("location.city", "");
		try {
			ActivityController<HouseActivity> screen = Robolectric.buildActivity(HouseActivity.class).setup();
			TestSupport.waitForToast("定位失败,请检查网络");
			// After the screen is destroyed, 13 seconds of idle main-looper time must bring no new
			// toast, so the retry ends with the screen.
			screen.pause().stop().destroy();
			int shown = ShadowToast.shownToastCount();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
			assertEquals(shown, ShadowToast.shownToastCount());
		} finally {
			System.clearProperty("location.city");
		}
	}

	@Test
	public void filterReloadsMapWithMatchingEstatesAndResetClearsIt() {
		HouseDialogActivity dialog = open(R.id.tv_select, HouseDialogActivity.class);
		((RadioButton) dialog.findViewById(R.id.rb3)).performClick();
		// The upper thumbs move from 1000 to 200 for price and to 130 for area.
		drag((RangeSeekBar) dialog.findViewById(R.id.seek_price), 1000, 200);
		drag((RangeSeekBar) dialog.findViewById(R.id.seek_aear), 1000, 130);
		// ll_ok finishes the dialog with its result, which returnFrom then delivers to the tab.
		dialog.findViewById(R.id.ll_ok).performClick();
		returnFrom(dialog);
		// Only two estates match, each with a smaller count, while the city total stays at 564.
		TestSupport.idleUntil(() -> map.getChildCount() == 2);
		assertEquals(Arrays.asList("二七新城御景苑 12", "秦岭路和园 31"), markers());
		assertEquals("全城共564套房", text(R.id.tv_all_houses));

		dialog = open(R.id.tv_select, HouseDialogActivity.class);
		// Reopening shows the earlier room choice still checked.
		assertTrue(((RadioButton) dialog.findViewById(R.id.rb3)).isChecked());
		((RadioButton) dialog.findViewById(R.id.rb5)).performClick();
		// rb5 together with a price upper bound lowered from 200 to 100 matches nothing: a toast
		// and no markers.
		drag((RangeSeekBar) dialog.findViewById(R.id.seek_price), 200, 100);
		dialog.findViewById(R.id.ll_ok).performClick();
		returnFrom(dialog);
		TestSupport.waitForToast("没有匹配的房源");
		assertEquals(0, map.getChildCount());

		dialog = open(R.id.tv_select, HouseDialogActivity.class);
		RadioButton five = (RadioButton) dialog.findViewById(R.id.rb5);
		// Reset unchecks the room choice, and tapping the same button afterwards must check it
		// again.
		dialog.findViewById(R.id.tv_reset).performClick();
		assertFalse(five.isChecked());
		five.performClick();
		assertTrue("the room count tapped again after reset shows as picked", five.isChecked());
		dialog.findViewById(R.id.tv_reset).performClick();
		// Resetting and confirming brings back all six estates.
		dialog.findViewById(R.id.ll_ok).performClick();
		returnFrom(dialog);
		TestSupport.idleUntil(() -> map.getChildCount() == 6);
	}

	@Test
	public void mapReplyFillsTheMapWhenTheListIsAskedBeforeItArrives() {
		HouseDialogActivity dialog = open(R.id.tv_select, HouseDialogActivity.class);
		((RadioButton) dialog.findViewById(R.id.rb5)).performClick();
		dialog.findViewById(R.id.ll_ok).performClick();
		ListView list = ((PullToRefreshListView) house.findViewById(R.id.lv_house)).getRefreshableView();
		synchronized (server.store()) { // the backend answers neither request before both are sent
			returnFrom(dialog);
			house.findViewById(R.id.iv_left).performClick();
		}
		// The map must still show the filtered markers, although the list request went out while
		// the map reply was held.
		TestSupport.idleUntil(() -> map.getChildCount() == 3 && rows(list).size() == 5);
		assertEquals(Arrays.asList("花园路·锦绣华庭 25", "紫荆山壹号院 10", "花园口滨河湾 31"), markers());
	}

	@Test
	public void citySelectJumpsByLetterAndReloadsMapForTheCity() {
		CitySelectActivity cities = open(R.id.tv_center_title_bar, CitySelectActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.lv_city);
		// The first visible row is the section letter B with its first city.
		assertEquals(Arrays.asList("B", "北京市"), TestSupport.texts(list.getChildAt(0)));
		Sidebar bar = (Sidebar) cities.findViewById(R.id.sideBar);
		// 10.5/26 of the bar's height is the middle of slot 10 of 26 equal letter slots, which is
		// K.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 10.5f / 26);
		// The overlay is a private field, read by reflection.
		TextView overlay = ReflectionHelpers.getField(cities, "txtOverlay");
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("K", overlay.getText().toString());
		touch(bar, MotionEvent.ACTION_UP, bar.getHeight() * 10.5f / 26);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		// Letting the queued scroll run brings the K header to position 2.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getFirstVisiblePosition());
		assertEquals(Arrays.asList("K", "开封市"), TestSupport.texts(list.getChildAt(0)));
		// Position 3 is the city the tab then shows, 洛阳市.
		list.performItemClick(list.getChildAt(1), 3, 3);
		returnFrom(cities);
		// The city's total and markers reload, and the map centres on its longitude, 112.454.
		TestSupport.idleUntil(() -> "全城共136套房".equals(text(R.id.tv_all_houses)));
		assertEquals("洛阳市", text(R.id.tv_center_title_bar));
		assertEquals(Arrays.asList("开元大道龙湾 50", "王城公园首府 86"), markers());
		assertEquals(112.454, map.getMap().getMapStatus().target.longitude, 1e-6);
		GeoCoder late = GeoCoder.newInstance(); // the geocoder answering after the estates came
		late.setOnGetGeoCodeResultListener(house);
		late.geocode(new GeoCodeOption().city("洛阳市").address("洛阳市"));
		// A geocoding answer that comes after the estates must leave the two markers as they are.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, map.getChildCount());

		cities = open(R.id.iv_center_bar, CitySelectActivity.class);
		// The located-city button shows 郑州市, and picking it restores that city's six estates and
		// its centre.
		Button locate = (Button) cities.findViewById(R.id.btn_locate_location_city);
		assertEquals("郑州市", locate.getText().toString());
		locate.performClick();
		returnFrom(cities);
		TestSupport.idleUntil(() -> "全城共564套房".equals(text(R.id.tv_all_houses)));
		assertEquals("郑州市", text(R.id.tv_center_title_bar));
		assertEquals(6, map.getChildCount());
		assertEquals(113.6253, map.getMap().getMapStatus().target.longitude, 1e-6);
	}

	@Test
	public void keywordSearchPicksOneEstateForTheMap() {
		HouseSearchActivity search = open(R.id.iv_title_right, HouseSearchActivity.class);
		EditText keyword = (EditText) search.findViewById(R.id.at_house_search);
		ListView list = (ListView) search.findViewById(R.id.lv_search);
		// Typing starts a search with no submit; two estates contain 花园.
		keyword.setText("花园");
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("花园路·锦绣华庭", "花园口滨河湾"), TestSupport.texts(list));
		keyword.setText("");
		// Clearing the field empties the list at once.
		assertEquals(0, list.getAdapter().getCount());
		synchronized (server.store()) { // the reply comes after the field is cleared
			keyword.setText("碧沙");
			keyword.setText("");
		}
		// settle lets the held 碧沙 reply arrive, and the list must still be empty.
		TestSupport.settle();
		assertEquals(0, list.getAdapter().getCount());
		keyword.setText("滨河");
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
		// Picking the single 滨河 result returns one estate, which the map alone shows and centres
		// on.
		list.performItemClick(list.getChildAt(0), 0, 0);
		returnFrom(search);
		assertEquals(Arrays.asList("花园口滨河湾 129"), markers());
		TestSupport.idleUntil(() -> map.getMap().getMapStatus().target.latitude == 34.7602);
	}

	@Test
	public void listExpandsRowsOpensEstateAndFiltersByDistrict() {
		ListView list = showList();
		// Switching to the list changes the title to 新房.
		assertEquals("新房", text(R.id.tv_center_title_bar));
		assertEquals(Arrays.asList("花园路·锦绣华庭", "紫荆山壹号院", "碧沙岗悦府", "二七新城御景苑", "花园口滨河湾"), rows(list));
		View row = row(list, "花园路·锦绣华庭");
		TextView more = (TextView) row.findViewById(R.id.tv);
		// Collapsed rows show two of the estate's four types and a link naming the total.
		assertEquals("查看全部4个户型", more.getText().toString());
		assertEquals(2, types(row).size());
		((View) more.getParent()).performClick();
		frame();
		row = row(list, "花园路·锦绣华庭");
		assertEquals("收起全部4个户型", ((TextView) row.findViewById(R.id.tv)).getText().toString());
		assertEquals(Arrays.asList("A户型 一室一厅一卫", "B户型 三室两厅两卫", "C户型 四室两厅两卫", "D户型 五室三厅三卫"), types(row));
		// The detail area opens the estate with id 1.
		row.findViewById(R.id.ll_to_detail).performClick();
		Intent next = shadowOf(house).getNextStartedActivity();
		assertEquals(HouseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("loupanId"));

		openAreas();
		assertTrue(house.pw_aear.isShowing());
		// The area column lists 不限 and then the city's four areas.
		assertEquals(Arrays.asList("不限", "中原区", "二七区", "金水区", "惠济区"), TestSupport.texts(areas()));
		// Picking 中原区 fills the district column with 不限 and its districts, and district 2 is 秦岭路.
		areas().getChildAt(1).performClick();
		frame();
		assertEquals(Arrays.asList("不限", "碧沙岗", "秦岭路", "中原万达"), TestSupport.texts(districts()));
		districts().getChildAt(2).performClick();
		// Picking a district closes the popup, labels the button with it and filters the list to
		// one estate.
		assertFalse(house.pw_aear.isShowing());
		assertEquals("秦岭路", house.rb_aear.getText().toString());
		TestSupport.idleUntil(() -> rows(list).equals(Arrays.asList("秦岭路和园")));

		house.rb_all_price.performClick();
		assertTrue(house.pw_price.isShowing());
		// Tapping ll_price_dissmiss closes the price popup without a pick.
		house.pw_price.getContentView().findViewById(R.id.ll_price_dissmiss).performClick();
		assertFalse(house.pw_price.isShowing());
		house.rb_home_styles.performClick();
		assertTrue(house.pw_style.isShowing());
		frame();
		ListView styles = (ListView) house.pw_style.getContentView().findViewById(R.id.lv_style);
		// Style row 3 is 三室; picking it closes the popup and renames the button.
		styles.getChildAt(3).findViewById(R.id.colorlayout).performClick();
		assertFalse(house.pw_style.isShowing());
		assertEquals("三室", house.rb_home_styles.getText().toString());
		// settle lets the filtered reload finish before the test ends.
		TestSupport.settle();
	}

	@Test
	public void listPriceAndStylePopupsFilterTheRowsByOneHouseType() {
		ListView list = showList();
		// The price list is taken from the popup's content; frame lays its rows out before a child
		// is tapped.
		ListView prices = (ListView) house.pw_price.getContentView().findViewById(R.id.lv_house_price);
		house.rb_all_price.performClick();
		frame();
		// Price row 1 is 100万以下, which drops 紫荆山壹号院.
		prices.getChildAt(1).findViewById(R.id.colorlayout).performClick();
		assertEquals("100万以下", house.rb_all_price.getText().toString());
		TestSupport.idleUntil(() -> rows(list).equals(Arrays.asList("花园路·锦绣华庭", "碧沙岗悦府", "二七新城御景苑", "花园口滨河湾")));
		house.rb_home_styles.performClick();
		frame();
		((ListView) house.pw_style.getContentView().findViewById(R.id.lv_style)).getChildAt(5).findViewById(R.id.colorlayout).performClick();
		TestSupport.idleUntil(() -> rows(list).isEmpty());
		house.rb_all_price.performClick();
		frame();
		// Price row 0 brings 紫荆山壹号院 back while the style choice still filters, leaving three
		// estates.
		prices.getChildAt(0).findViewById(R.id.colorlayout).performClick();
		TestSupport.idleUntil(() -> rows(list).equals(Arrays.asList("花园路·锦绣华庭", "紫荆山壹号院", "花园口滨河湾")));
	}

	@Test
	public void filterSendsOpenBoundsAsEmptyAndAnUnchangedFilterNothing() {
		HouseDialogActivity dialog = open(R.id.tv_select, HouseDialogActivity.class);
		// The lower price thumb moves from 0 to 100, and the upper area thumb from 1000 to 130.
		drag((RangeSeekBar) dialog.findViewById(R.id.seek_price), 0, 100);
		drag((RangeSeekBar) dialog.findViewById(R.id.seek_aear), 1000, 130);
		dialog.findViewById(R.id.ll_ok).performClick();
		returnFrom(dialog);
		// The upper price bound left at the top of the range is sent as an empty string, while the
		// lower area bound at 0 goes as "0"; with no room count chosen, roomNum is empty.
		assertEquals("100", house.map_map.get("totalPriceFrom"));
		assertEquals("", house.map_map.get("totalPriceTo"));
		assertEquals("0", house.map_map.get("houseAreaFrom"));
		assertEquals("130", house.map_map.get("houseAreaTo"));
		assertEquals("", house.map_map.get("roomNum"));
		TestSupport.idleUntil(() -> map.getChildCount() == 5);
		assertEquals(Arrays.asList("花园路·锦绣华庭 39", "紫荆山壹号院 92", "碧沙岗悦府 19", "二七新城御景苑 12", "秦岭路和园 56"),
				markers());

		// Copy of the sent filter, compared after the dialog is confirmed unchanged.
		Map<String, String> sent = new HashMap<String, String>(house.map_map);
		dialog = open(R.id.tv_select, HouseDialogActivity.class);
		dialog.findViewById(R.id.ll_ok).performClick();
		returnFrom(dialog);
		TestSupport.settle();
		// Confirming with nothing changed leaves the filter map equal and the five markers in
		// place.
		assertEquals(sent, house.map_map);
		assertEquals(5, map.getChildCount());
	}

	@Test
	public void listPagesAppendPullDownReplacesAndAFilterStartsAtPageOne() {
		ListView list = showList();
		PullToRefreshListView pull = (PullToRefreshListView) house.findViewById(R.id.lv_house);
		// The first page holds five rows.
		List<String> first = rows(list);
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		// Pulling up appends page two, one row, after the unchanged first five.
		pull(pull, true);
		TestSupport.idleUntil(() -> rows(list).size() == 6);
		assertEquals(first, rows(list).subList(0, 5));
		assertEquals("秦岭路和园", rows(list).get(5));
		pull(pull, true);
		// Past the last page a toast appears and the six rows stay.
		TestSupport.waitForToast("没有数据可加载");
		assertEquals(6, rows(list).size());

		// Pulling down replaces the rows with page one.
		pull(pull, false);
		TestSupport.idleUntil(() -> rows(list).size() == 5);
		assertEquals(first, rows(list));

		pull(pull, true);
		TestSupport.idleUntil(() -> rows(list).size() == 6);
		// A district filter after paging reloads from page one; with a single row, the list then
		// allows only pulling from the start.
		openAreas();
		areas().getChildAt(1).performClick();
		frame();
		districts().getChildAt(2).performClick();
		TestSupport.idleUntil(() -> rows(list).equals(Arrays.asList("秦岭路和园")));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());
	}

	@Test
	public void areaPopupFetchesTheAreasAgainAfterAFailedFetch() {
		// With the backend stopped, the area fetch fails with a toast; after a restart, opening
		// the popup again must fetch the areas.
		server.stop();
		house.rb_aear.performClick();
		TestSupport.waitForToast("网络错误!");
		house.pw_aear.dismiss();
		server = Server.start();
		openAreas();
		assertEquals(Arrays.asList("不限", "中原区", "二七区", "金水区", "惠济区"), TestSupport.texts(areas()));
	}

	@Test
	public void areaNoLimitRowsChooseAWholeAreaOrNoArea() {
		ListView list = showList();
		openAreas();
		// With no area chosen, the district column holds only 不限.
		assertEquals(Arrays.asList("不限"), TestSupport.texts(districts()));
		areas().getChildAt(3).performClick();
		frame();
		assertEquals(Arrays.asList("不限", "花园路", "经三路", "紫荆山"), TestSupport.texts(districts()));
		// District 不限 picks the whole area: the button shows 金水区 and two estates remain.
		districts().getChildAt(0).performClick();
		assertEquals("金水区", house.rb_aear.getText().toString());
		TestSupport.idleUntil(() -> rows(list).equals(Arrays.asList("花园路·锦绣华庭", "紫荆山壹号院")));

		house.rb_aear.performClick();
		frame();
		// 不限 in both columns removes the area filter: the button reads 区域 and all five rows
		// return.
		areas().getChildAt(0).performClick();
		frame();
		districts().getChildAt(0).performClick();
		assertEquals("区域", house.rb_aear.getText().toString());
		TestSupport.idleUntil(() -> rows(list).size() == 5);
	}

	/** Hands a pull up or down to the app's refresh listener, as the library does when a finger lets go. */
	private static void pull(PullToRefreshListView view, boolean up) {
		// The listener sits in a private library field and is read through ReflectionHelpers.
		PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(view, "mOnRefreshListener2");
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	/** The area column of the area popup. */
	private ListView areas() {
		return (ListView) house.pw_aear.getContentView().findViewById(R.id.listView);
	}

	/** The district column of the area popup. */
	private ListView districts() {
		return (ListView) house.pw_aear.getContentView().findViewById(R.id.subListView);
	}

	/** Taps "区域" and waits for the areas of the city. */
	private void openAreas() {
		house.rb_aear.performClick();
		// Five rows mean that 不限 and the four areas have arrived; frame then lays them out so
		// getChildAt can reach them.
		TestSupport.idleUntil(() -> areas().getAdapter() != null && areas().getAdapter().getCount() == 5);
		frame();
	}

	/** Flips to the list and waits for its first page. */
	private ListView showList() {
		house.findViewById(R.id.iv_left).performClick();
		ListView list = ((PullToRefreshListView) house.findViewById(R.id.lv_house)).getRefreshableView();
		// Waits for the first page, then lets a frame lay out the rows.
		TestSupport.idleUntil(() -> rows(list).size() > 0);
		frame();
		return list;
	}

	/** The list row on screen that shows the estate. */
	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only rows with ll_to_detail are estate rows; the search covers views on screen, and
			// a missing estate fails the test.
			if (list.getChildAt(i).findViewById(R.id.ll_to_detail) != null && TestSupport.texts(list.getChildAt(i)).contains(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row of " + name);
	}

	/** The house types a list row shows. */
	private static List<String> types(View row) {
		List<String> out = new ArrayList<String>();
		ViewGroup lv2 = (ViewGroup) row.findViewById(R.id.lv2);
		for (int i = 0; i < lv2.getChildCount(); i++) {
			// Hidden entries stay as children, so only visible ll layouts count as shown types.
			if (lv2.getChildAt(i).findViewById(R.id.ll).getVisibility() == View.VISIBLE) {
				out.add(((TextView) lv2.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
			}
		}
		return out;
	}

	/** Lets a frame pass, so that changed views are laid out again. */
	private static void frame() {
		// 50 ms of main-looper time runs the layout work posted for the next frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Estate names of the list rows (the adapter's, not only those on screen). */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Reads the adapter, so rows off screen count too; items that are not HouseListInfo are
		// skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof HouseListInfo) out.add(((HouseListInfo) item).getTitle());
		}
		return out;
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// x is a fixed 10, so only y picks the sidebar letter.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	private String text(int id) {
		return ((TextView) house.findViewById(id)).getText().toString();
	}

	/** Name and count of each marker on the map. */
	private List<String> markers() {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < map.getChildCount(); i++) {
			// Each marker view's texts are joined: estate name, then house count.
			out.add(String.join(" ", TestSupport.texts(map.getChildAt(i))));
		}
		return out;
	}

	/** Taps a view of the house tab and starts the screen it asks for. */
	private <T extends Activity> T open(int id, Class<T> type) {
		house.findViewById(id).performClick();
		request = shadowOf(house).getNextStartedActivity();
		// Fails unless the tap started the expected screen, and keeps the intent for returnFrom.
		assertEquals(type.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(type, request).setup().get();
	}

	/** Hands the finished screen's result back to the house tab. */
	private void returnFrom(Activity screen) {
		// The screen must have called finish, so its result code and intent are final.
		assertTrue(screen.isFinishing());
		shadowOf(house).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Drags the thumb standing at one value of a range bar to another. */
	private static void drag(RangeSeekBar bar, int from, int to) {
		// Thumbs move along a track inset 14 dp from each padded edge; a value v of 0 to 1000 lies
		// at left + width × v / 1000, so 200 on a track 1000 px wide is 200 px in.
		float inset = 14 * bar.getResources().getDisplayMetrics().density;
		float left = bar.getPaddingLeft() + inset;
		float width = bar.getWidth() - bar.getPaddingRight() - inset - left;
		long now = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] values = { from, to, to };
		// Down at the from value grabs the thumb there, then move and up at the to value drop it,
		// all at y = 10.
		for (int i = 0; i < 3; i++) {
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], left + width * values[i] / 1000, 10, 0));
		}
	}
}
