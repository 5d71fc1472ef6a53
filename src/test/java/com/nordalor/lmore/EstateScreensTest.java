/*
 * Robolectric tests that open the estate screens (map marker, estate header, estate detail,
 * house-type lists, house-type detail, picture viewer, route plan) against the backend handle
 * returned by TestSupport.host(), then check the texts the screens show and the intents they
 * start. Screens are built with intent extras through open, and loaded additionally waits until
 * one TextView has text. Taps are checked through next, which takes the next started intent in
 * order. Bookings are counted straight from the server store's "lookCases" records. Several tests
 * call TestSupport.loginAs before a booking tap, because without a login the tap opens
 * LoginOrRegistActivity.
 */
package com.nordalor.lmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.activity.AllHomeStyleActivity;
import com.nordalor.lmore.activity.DynamicIntentionActivity;
import com.nordalor.lmore.activity.HomeDetailActivity;
import com.nordalor.lmore.activity.HouseActivity;
import com.nordalor.lmore.activity.HouseDetailActivity;
import com.nordalor.lmore.activity.HousestyleActivity;
import com.nordalor.lmore.activity.LoginOrRegistActivity;
import com.nordalor.lmore.activity.MainActivity;
import com.nordalor.lmore.activity.PictureViewActivity;
import com.nordalor.lmore.activity.RoutePlanActivity;
import com.nordalor.lmore.infos.AllStyleInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Estate and house-type screens, pictures and route, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EstateScreensTest {

	/**
	 * Backend handle set before each test; booked reads its store to count the look cases a tap
	 * created.
	 */
	private Server server;

	@Before
	public void setUp() {
		server = TestSupport.host();
	}

	/**
	 * Extras come as alternating key and value pairs, so ("loupanId", "2") adds one extra and an
	 * odd count throws at extras[i + 1]. setup() runs the screen through create, start and resume,
	 * so its first request has already been sent when this returns.
	 */
	private static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the screen and waits until the view shows a text. */
	private static <T extends Activity> T loaded(Class<T> type, int id, String key, String value) {
		T activity = open(type, key, value);
		TextView view = (TextView) activity.findViewById(id);
		// The lambda checks the view found once before waiting, so the screen must fill that same
		// TextView rather than replace it.
		TestSupport.idleUntil(() -> view.getText().length() > 0);
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity activity, Class<?> type) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Robolectric removes each started intent as it is read, so calls to next must follow the
		// order of the taps. A missing intent makes getComponent fail with a null pointer.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row each time, so the row is not the
		// one on screen, but any click listeners set in getView are attached to it.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tapRow(ListView list, int position) {
		// The position is passed as both the item position and the row id.
		list.performItemClick(row(list, position), position, position);
	}

	/** Waits until the pager's first page shows the picture from the server instead of the placeholder. */
	private static void pictureArrives(ViewPager pager) {
		ImageView page = (ImageView) pager.getChildAt(0);
		// A drawable built from a resource reports that resource id, so the page counts as loaded
		// once its drawable no longer comes from the placeholder R.drawable.aaa.
		TestSupport.idleUntil(() -> shadowOf(page.getDrawable()).getCreatedFromResId() != R.drawable.aaa);
	}

	/** Binds a row that shows tags to a house type without any: the row's tag rows come out empty. */
	private static void recycledRowDropsTags(ListView list) {
		// Row 0 is built with its tags. Item 1 is then stripped of both tag strings and bound into
		// that same view, so any tag left over from row 0 would show as a child.
		View recycled = row(list, 0);
		AllStyleInfo bare = (AllStyleInfo) list.getAdapter().getItem(1);
		// This changes the adapter's own item, so for the rest of the test position 1 of this list
		// has no tags.
		bare.setTag("");
		bare.setPreferentialTag("");
		View reused = list.getAdapter().getView(1, recycled, list);
		assertEquals(0, ((ViewGroup) reused.findViewById(R.id.ll_tag)).getChildCount());
		assertEquals(0, ((ViewGroup) reused.findViewById(R.id.ll_pre_tag)).getChildCount());
	}

	/**
	 * Both ids are compared with equals against the stored values, so only records that store uid
	 * and estateId as the same Strings are counted.
	 */
	private int booked(String uid, String estateId) {
		int n = 0;
		for (Map<String, Object> c : server.store().records("lookCases")) {
			if (uid.equals(c.get("uid")) && estateId.equals(c.get("estateId"))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void markerOpensEstateHeaderTagsAndHouseTypes() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HouseActivity house = TestSupport.hostTab(main, "tab0");
		MapView map = (MapView) house.findViewById(R.id.bmapView);
		TestSupport.idleUntil(() -> map.getChildCount() > 0);
		View marker = null;
		// The loop keeps the last map child whose texts contain the estate name. If no child
		// matches, marker stays null and the click below fails.
		for (int i = 0; i < map.getChildCount(); i++) {
			if (TestSupport.texts(map.getChildAt(i)).toString().contains("花园路·锦绣华庭")) {
				marker = map.getChildAt(i);
			}
		}
		marker.performClick();
		Intent intent = next(house, HousestyleActivity.class);

		// The screen is built from the marker's own intent, so it loads the estate the marker
		// carried (loupanId "1", as the later assertion shows).
		HousestyleActivity style = Robolectric.buildActivity(HousestyleActivity.class, intent).setup().get();
		TestSupport.idleUntil(() -> text(style, R.id.tv_mc).length() > 0);
		assertEquals("花园路·锦绣华庭", text(style, R.id.tv_mc));
		assertEquals("16800", text(style, R.id.tv_dj));
		assertEquals("861人去过售楼部", text(style, R.id.tv_df));
		assertEquals(Arrays.asList("地铁沿线", "品牌开发商", "精装修", "学区房"),
				TestSupport.texts(style.findViewById(R.id.ll_tag)));
		ListView houses = (ListView) style.findViewById(R.id.lv_style);
		assertEquals(4, houses.getAdapter().getCount());
		// The expected texts of the first house-type row, in view order: title, rooms, area, price
		// with its unit, tags, an ellipsis and the count on sale.
		assertEquals(Arrays.asList("A户型 一室一厅一卫", "1室", "51平", "86", "万", "双卫", "赠送面积", "动静分区", "...", "在售16套"),
				TestSupport.texts(row(houses, 0)));

		// The tap goes to the row's inner R.id.ll view, not to an item click. Row 1 leads to house
		// type "2".
		row(houses, 1).findViewById(R.id.ll).performClick();
		assertEquals("2", next(style, HomeDetailActivity.class).getStringExtra("huxingId"));

		// Opening the estate detail also finishes this screen.
		style.findViewById(R.id.ll_house_style).performClick();
		assertEquals("1", next(style, HouseDetailActivity.class).getStringExtra("loupanId"));
		assertTrue(style.isFinishing());

		HousestyleActivity closed = open(HousestyleActivity.class, "loupanId", "2");
		closed.findViewById(R.id.ll_finish).performClick();
		assertTrue(closed.isFinishing());
		HousestyleActivity backed = open(HousestyleActivity.class, "loupanId", "2");
		// onKeyDown returns false for the volume key, so the key is not consumed.
		assertFalse("volume keys go on to the system",
				backed.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		backed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(backed.isFinishing());
	}

	@Test
	public void estateDetailPicturesHouseTypesRouteAndBooking() throws Exception {
		HouseDetailActivity detail = loaded(HouseDetailActivity.class, R.id.tv_kfs, "loupanId", "1");
		assertEquals("花园路·锦绣华庭", text(detail, R.id.tv_center_title_bar));
		assertEquals("花园路", text(detail, R.id.tv_sq));
		assertEquals("16800", text(detail, R.id.tv_averange));
		assertEquals("开盘时间2015-05-23", text(detail, R.id.tv_open_time));
		assertEquals("华岳置业集团", text(detail, R.id.tv_kfs));
		assertEquals("39%", text(detail, R.id.tv_lhl));
		assertEquals("238", text(detail, R.id.tv_sale_ok));
		assertEquals(4, ((ViewGroup) detail.findViewById(R.id.ll_house_detail)).getChildCount());
		// The counter shows "current/total": page 1 of 3 pictures.
		assertEquals("1/3", text(detail, R.id.tv_show) + "/" + text(detail, R.id.tv_all));

		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_house_detail);
		pictureArrives(pager);
		// The pager index is zero-based and the counter is one-based, so index 2 shows "3".
		pager.setCurrentItem(2);
		assertEquals("3", text(detail, R.id.tv_show));
		TestSupport.clickable(pager).performClick();
		Intent pictures = next(detail, PictureViewActivity.class);
		// The viewer gets the zero-based index and the full picture path list.
		assertEquals(2, pictures.getIntExtra("p", -1));
		assertEquals(Arrays.asList("img/estate_1.png", "img/scene_2.png", "img/scene_4.png"),
				Arrays.asList(pictures.getStringArrayExtra("pics")));

		ListView types = (ListView) detail.findViewById(R.id.lv_three);
		assertEquals(3, types.getAdapter().getCount());
		tapRow(types, 1);
		assertEquals("2", next(detail, HomeDetailActivity.class).getStringExtra("huxingId"));
		assertEquals("全部4种户型", text(detail, R.id.tv_all_home));
		// This runs after the tap check because it strips the tags of item 1, the row just tapped.
		recycledRowDropsTags(types);
		detail.findViewById(R.id.ll_to_all_style).performClick();
		assertEquals("1", next(detail, AllHomeStyleActivity.class).getStringExtra("loupanId"));
		detail.findViewById(R.id.ll_go_to_see).performClick();
		Intent route = next(detail, RoutePlanActivity.class);
		assertEquals("34.7584", route.getStringExtra("latitude"));
		assertEquals("113.6647", route.getStringExtra("longtitude"));

		// Builds the dynamic tab's intention screen from the tab0 spec of the tab2 host. The
		// parent is set before setup, so the screen runs as that host's child when its list is
		// later reloaded.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabActivity branch = TestSupport.hostTab(main, "tab2");
		ActivityController<DynamicIntentionActivity> intention = Robolectric.buildActivity(DynamicIntentionActivity.class,
				shadowOf(shadowOf(branch.getTabHost()).getSpecByTag("tab0")).getContentAsIntent());
		shadowOf(intention.get()).setParent(branch);
		intention.setup();
		// Lets the intention list's first load finish before logging in and booking.
		TestSupport.settle();
		TestSupport.loginAs("1", "13800138000");
		detail.findViewById(R.id.tv_yykf).performClick();
		TestSupport.waitForToast("预约成功");
		assertEquals(1, booked("1", "1"));
		// A successful booking leaves the booking button unclickable, so it cannot be sent twice.
		assertFalse(detail.findViewById(R.id.tv_yykf).isClickable());
		// back to the dynamic tab: its intention list reloads with the new booking on top
		intention.pause().resume();
		ListView list = ((PullToRefreshListView) intention.get()
				.findViewById(R.id.lv_trends_intenttion)).getRefreshableView();
		// Skips the pull list's header rows and waits for the booking to appear in the first data
		// row.
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				&& TestSupport.texts(row(list, list.getHeaderViewsCount())).contains("小李"));
	}

	@Test
	public void allHouseTypesOpenHouseTypeDetail() {
		AllHomeStyleActivity all = open(AllHomeStyleActivity.class, "loupanId", "2");
		ListView list = (ListView) all.findViewById(R.id.lv_all_home_style);
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		// Estate 2 has five house types. Row 4 is the last one and leads to house type "9".
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(Arrays.asList("E户型 五室三厅三卫", "南北通透", "赠送面积", "双卫", "在售10套", "443万"),
				TestSupport.texts(row(list, 4)).subList(0, 6));
		tapRow(list, 4);
		assertEquals("9", next(all, HomeDetailActivity.class).getStringExtra("huxingId"));
		recycledRowDropsTags(list);
	}

	@Test
	public void houseTypeDetailPicturesRouteAndBooking() {
		HomeDetailActivity home = loaded(HomeDetailActivity.class, R.id.tv_bt, "huxingId", "6");
		assertEquals("紫荆山壹号院", text(home, R.id.tv_center_title_bar));
		assertEquals("B户型 两室两厅一卫", text(home, R.id.tv_bt));
		assertEquals("约86平米", text(home, R.id.tv_mj));
		assertEquals("185万", text(home, R.id.tv_zj));
		assertEquals(Arrays.asList("赠送面积"), TestSupport.texts(home.findViewById(R.id.ll_home_detail_tag)));
		assertEquals("17", text(home, R.id.tv_zs));
		assertEquals("86", text(home, R.id.tv_cj));
		assertEquals("21500", text(home, R.id.tv_junj));
		assertEquals("1/2", text(home, R.id.tv_show) + "/" + text(home, R.id.tv_all));
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_house_detail);
		pictureArrives(pager);
		TestSupport.clickable(pager).performClick();
		Intent pictures = next(home, PictureViewActivity.class);
		assertEquals(0, pictures.getIntExtra("p", -1));
		assertEquals(Arrays.asList("img/house_1.png", "img/house_2.png"), Arrays.asList(pictures.getStringArrayExtra("pics")));

		home.findViewById(R.id.tv_lpdz).performClick();
		Intent route = next(home, RoutePlanActivity.class);
		assertEquals("34.7122", route.getStringExtra("latitude"));
		assertEquals("113.6019", route.getStringExtra("longtitude"));

		TestSupport.loginAs("1", "13800138000");
		home.findViewById(R.id.tv_yuykf).performClick();
		TestSupport.waitForToast("预约成功");
		assertEquals(1, booked("1", "2"));
		assertFalse(home.findViewById(R.id.tv_yuykf).isClickable());
	}

	@Test
	public void bookingTappedBeforeTheDetailArrivesLeavesTheDetailToFill() {
		HomeDetailActivity home;
		// First tap without a login goes to the login screen. The second tap, after login, happens
		// while the detail is still empty. The detail then fills in, no booking is stored and the
		// button stays clickable.
		synchronized (server.store()) { // the detail reply comes after both taps
			home = open(HomeDetailActivity.class, "huxingId", "6");
			home.findViewById(R.id.tv_yuykf).performClick();
			next(home, LoginOrRegistActivity.class);
			TestSupport.loginAs("1", "13800138000");
			home.findViewById(R.id.tv_yuykf).performClick();
		}
		TestSupport.idleUntil(() -> text(home, R.id.tv_bt).length() > 0);
		assertEquals("B户型 两室两厅一卫", text(home, R.id.tv_bt));
		assertTrue(home.findViewById(R.id.tv_yuykf).isClickable());
		assertEquals(0, booked("1", "2"));
	}

	@Test
	public void pictureViewerOpensAtThePageAndBackCloses() {
		// "p" is the zero-based page the viewer opens at.
		Intent intent = new Intent().putExtra("p", 1)
				.putExtra("pics", new String[] { "img/estate_1.png", "img/scene_2.png", "img/scene_4.png" });
		PictureViewActivity viewer = Robolectric.buildActivity(PictureViewActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_house_detail);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pictureArrives(pager);
		viewer.findViewById(R.id.btn_back_title_bar).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void routeFromLocatedPositionByCarAndTransitAndMissingCoordinates() {
		// The coordinates are passed as strings under the keys the detail screens use, including
		// "longtitude".
		RoutePlanActivity plan = open(RoutePlanActivity.class, "latitude", "34.7584", "longtitude", "113.6647");
		BaiduMap map = ((MapView) plan.findViewById(R.id.map)).getMap();
		TestSupport.idleUntil(() -> text(plan, R.id.tv_show).startsWith("约"));
		String drive = text(plan, R.id.tv_show);
		// A driving result looks like "约12.3公里，25分钟": distance with one decimal, then whole
		// minutes.
		assertTrue(drive, drive.matches("约\\d+\\.\\d公里，\\d+分钟"));
		// Overlay 0 is the end marker at the estate. Overlay 1 is the route line; its first point
		// is at a latitude other than the estate's and its second point is at the estate's
		// longitude.
		Marker end = (Marker) map.getOverlays().get(0);
		assertEquals(34.7584, end.getPosition().latitude, 1e-9);
		List<LatLng> line = ((Polyline) map.getOverlays().get(1)).getPoints();
		assertEquals(34.7466, line.get(0).latitude, 1e-9);
		assertEquals(113.6647, line.get(1).longitude, 1e-9);

		plan.findViewById(R.id.transit).performClick();
		// Switching to transit replaces the text. The test then compares minutes, expecting
		// transit to take longer than driving.
		TestSupport.idleUntil(() -> !text(plan, R.id.tv_show).equals(drive));
		assertTrue(minutes(text(plan, R.id.tv_show)) > minutes(drive));

		// With no coordinate extras the screen shows a toast and finishes.
		RoutePlanActivity nowhere = open(RoutePlanActivity.class);
		assertEquals("没有该楼盘的位置", ShadowToast.getTextOfLatestToast());
		assertTrue(nowhere.isFinishing());
	}

	private static int minutes(String route) {
		// The capture group keeps the digits before "分钟": "约12.3公里，25分钟" gives 25. If the text
		// does not match, it stays unchanged and parseInt throws.
		return Integer.parseInt(route.replaceAll(".*，(\\d+)分钟", "$1"));
	}

	@Test
	public void emptyPriceShowsZanding() {
		HousestyleActivity style = loaded(HousestyleActivity.class, R.id.tv_mc, "loupanId", "4");
		// Estate 4 has an empty price: the price shows "暂定" and the view for the unit is hidden.
		assertEquals("暂定", text(style, R.id.tv_dj));
		assertEquals(View.GONE, style.findViewById(R.id.tv_house_style_qian1).getVisibility());
		ListView types = (ListView) style.findViewById(R.id.lv_style);
		assertTrue(TestSupport.texts(row(types, 0)).contains("暂定"));
		// The house-type row shows "暂定" with no "万" unit next to it.
		assertFalse(TestSupport.texts(row(types, 0)).contains("万"));

		HouseDetailActivity detail = loaded(HouseDetailActivity.class, R.id.tv_kfs, "loupanId", "4");
		assertEquals("暂定", text(detail, R.id.tv_averange));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_house_detail_qian2).getVisibility());
		assertTrue(TestSupport.texts(row((ListView) detail.findViewById(R.id.lv_three), 0)).contains("暂定"));

		HomeDetailActivity home = loaded(HomeDetailActivity.class, R.id.tv_bt, "huxingId", "13");
		assertEquals("暂定", text(home, R.id.tv_zj));
		assertEquals("暂定", text(home, R.id.tv_junj));
		assertEquals(View.GONE, home.findViewById(R.id.tv_home_detail_qian1).getVisibility());
	}

	@Test
	public void tagColoursCyclePurpleOrangeGreen() {
		assertColoursCycle(loaded(HousestyleActivity.class, R.id.tv_mc, "loupanId", "1"), R.id.ll_tag);
		assertColoursCycle(loaded(HouseDetailActivity.class, R.id.tv_kfs, "loupanId", "1"), R.id.ll_house_detail);
		assertColoursCycle(loaded(HomeDetailActivity.class, R.id.tv_bt, "huxingId", "1"), R.id.ll_home_detail_tag);
	}

	private static void assertColoursCycle(Activity activity, int tagsId) {
		// The colours cycle with a period of three, so the fourth tag wraps back to purple,
		// matching index i % 3.
		int[] colours = { R.color.purple, R.color.login_bac, R.color.green, R.color.purple };
		int[] backgrounds = { R.drawable.purple_bg, R.drawable.orange_bg, R.drawable.green_bg, R.drawable.purple_bg };
		ViewGroup tags = (ViewGroup) activity.findViewById(tagsId);
		assertEquals(4, tags.getChildCount());
		for (int i = 0; i < 4; i++) {
			TextView tag = (TextView) tags.getChildAt(i);
			assertEquals(activity.getResources().getColor(colours[i]), tag.getCurrentTextColor());
			assertEquals(backgrounds[i], shadowOf(tag.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void singlePictureIsOnePage() {
		HomeDetailActivity home = loaded(HomeDetailActivity.class, R.id.tv_bt, "huxingId", "13");
		// A single picture gives a "1/1" counter and a one-item path list in the viewer.
		assertEquals("1/1", text(home, R.id.tv_show) + "/" + text(home, R.id.tv_all));
		TestSupport.clickable((ViewPager) home.findViewById(R.id.vp_house_detail)).performClick();
		assertEquals(Arrays.asList("img/house_4.png"),
				Arrays.asList(next(home, PictureViewActivity.class).getStringArrayExtra("pics")));
	}

	@Test
	public void bookingNeedsLogin() {
		HouseDetailActivity detail = loaded(HouseDetailActivity.class, R.id.tv_kfs, "loupanId", "3");
		detail.findViewById(R.id.tv_yykf).performClick();
		next(detail, LoginOrRegistActivity.class);
		HomeDetailActivity home = loaded(HomeDetailActivity.class, R.id.tv_bt, "huxingId", "10");
		home.findViewById(R.id.tv_yuykf).performClick();
		next(home, LoginOrRegistActivity.class);
		// Settling first means any booking request sent by the taps would already be stored before
		// the count is checked.
		TestSupport.settle();
		assertEquals(0, booked("1", "3"));
		assertTrue(detail.findViewById(R.id.tv_yykf).isClickable());
		assertTrue(home.findViewById(R.id.tv_yuykf).isClickable());
	}
}
