/*
 * Drives the help centre, the question-and-answer screens, the mortgage calculator and a few
 * screens opened directly, under Robolectric, against the backend that setUp gets through host().
 * Screens are built with open, and their lists are read through rows, which renders each adapter
 * row and joins its texts. Started intents are checked with next, and the following screen is
 * built from them. Replies that come later are awaited with idleUntil or rowsWhen, not a fixed
 * wait. The mortgage tests compare the result screen's figures with annuity and with the
 * equal-principal expressions written out in each assertion.
 */
package com.nordalor.lmore;

import static com.nordalor.lmore.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordalor.lmore.activity.*;
import com.nordalor.lmore.adapter.HomeStyleAdapter;
import com.nordalor.lmore.app.MyApplication;
import com.nordalor.lmore.db.*;
import com.nordalor.lmore.infos.*;
import com.nordalor.lmore.tools.FileUtils;
import com.nordalor.lmore.widget.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import backend.*;

/** Help centre, questions, mortgage calculator, the unstarted parts, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class HelpMortgageTest {

	/**
	 * Tolerance for money amounts, a little over one cent, so a figure shown to two decimals still
	 * matches the unrounded formula.
	 */
	private static final double CENT = 0.011;
	/**
	 * Handle to the backend; in this class only homeStyleAdapterRows reads it, to fetch a raw
	 * reply.
	 */
	private Server server;

	@Before
	public void setUp() {
		// Each test gets the handle host() returns before it runs.
		server = host();
	}

	private static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent();
		// Extras come as key, value pairs; an odd count makes extras[i + 1] run past the end and
		// throw.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(type, intent);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views and first
		// loads have begun when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static AdapterView<?> list(Activity a, int id) {
		View v = a.findViewById(id);
		// The pull-to-refresh wrapper is not itself an AdapterView, so its inner list is returned;
		// any other view is cast directly.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (AdapterView<?>) v;
	}

	/** The texts of each data row, header and footer rows left out. */
	private static List<String> rows(AdapterView<?> list) {
		var out = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// Headers come before index head(list) and footers take the last foot positions, so the
		// loop covers only data rows; a list with no adapter yields an empty result.
		int foot = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		for (int i = head(list); adapter != null && i < adapter.getCount() - foot; i++) {
			// Passing null as the recycled view asks the adapter for a new row view rather than
			// one already on screen.
			out.add(String.join(" ", texts(adapter.getView(i, null, list))));
		}
		return out;
	}

	private static int head(AdapterView<?> list) {
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
	}

	private static List<String> rowsWhen(AdapterView<?> list, int count) {
		// Waits until exactly count rows are present, then reads them again for the caller.
		idleUntil(() -> rows(list).size() == count);
		return rows(list);
	}

	private static void tap(AdapterView<?> list, int i) {
		// The index given to tap counts data rows only, so the header count is added for the
		// position, while the id argument stays the data index.
		list.performItemClick(null, head(list) + i, i);
	}

	/** The end of a pull gesture. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void pull(Activity a, boolean up) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.lv_hot_question);
		// The library keeps the listener in a private field, so reflection reaches it to fire the
		// callback a real release of the finger would.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		OnRefreshListener2 l = (OnRefreshListener2) f.get(view);
		if (up) l.onPullUpToRefresh(view);
		else l.onPullDownToRefresh(view);
	}

	private static Intent next(Activity a, Class<?> type) {
		// Consumes a started intent so the same launch is not checked twice; it throws if nothing
		// was started.
		var intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static PopupWindow popup() {
		// The latest popup shown anywhere in the app, read by pick and by the quiz test after a
		// tap.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void helpCentreShowsCategoriesAndHotQuestionsSearchesAndAsks() {
		var help = open(HelpCenterActivity.class);
		var grid = list(help, R.id.gv_help_center);
		assertEquals(Arrays.asList("购房流程", "贷款政策", "税费知识", "交房验收", "账户使用"), rowsWhen(grid, 5));
		var hot = rows(list(help, R.id.lv_help_center_houquestion));
		assertEquals(Arrays.asList(5, "买新房需要哪些步骤？"), Arrays.asList(hot.size(), hot.get(0)));
		// The grid has no header rows, so index 1 is the second category, which carries id "2".
		tap(grid, 1);
		assertEquals("2", next(help, HelpClassifyQuestionActivity.class).getStringExtra("classifyId"));
		click(help, R.id.tv_help_center_classify_more);
		next(help, HelpClassifyActivity.class);
		click(help, R.id.tv_help_center_hotquestion_more);
		next(help, HotQuestionActivity.class);

		var search = (EditText) help.findViewById(R.id.et_help_center_search);
		var enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
		// Enter on an empty field must only toast, starting no screen.
		search.dispatchKeyEvent(enter);
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(help).getNextStartedActivity());
		// The surrounding spaces are trimmed before the keyword is passed on, as the extra "契税"
		// shows.
		search.setText(" 契税 ");
		search.dispatchKeyEvent(enter);
		assertEquals("契税", next(help, SearchQuestionActivity.class).getStringExtra("search"));

		click(help, R.id.tv_title_bar_right);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		next(help, LoginOrRegistActivity.class);
		// After loginAs, the same help screen, not a new one, lets the next tap through to the
		// quiz.
		loginAs("1", "13800138000");
		click(help, R.id.tv_title_bar_right); // back on the same screen after logging in
		next(help, QuizActivity.class);
	}

	@Test
	public void categoryOpensItsQuestions() {
		var categories = open(HelpClassifyActivity.class);
		assertEquals("贷款政策", rowsWhen(list(categories, R.id.lv_help_classify), 5).get(1));
		tap(list(categories, R.id.lv_help_classify), 1);
		// The question screen is built from the intent the tap started, so it gets the extras the
		// category list sent.
		var questions = open(HelpClassifyQuestionActivity.class, next(categories, HelpClassifyQuestionActivity.class));
		assertEquals("贷款政策", text(questions, R.id.tv_center_title_bar));
		var rows = rowsWhen(list(questions, R.id.lv_help_classify_answer), 4);
		// Rows join number, question and answer, so the fourth begins with its number and the
		// start of its answer.
		assertTrue(rows.get(3), rows.get(3).startsWith("4. 可以提前还款吗？ 可以，"));
	}

	@Test
	public void hotQuestionOpensItsAnswer() {
		var hot = open(HotQuestionActivity.class);
		assertEquals("首套房首付比例是多少？", rowsWhen(list(hot, R.id.lv_hot_question), 10).get(4));
		tap(list(hot, R.id.lv_hot_question), 4);
		var answer = open(HotQuestionAnswerActivity.class, next(hot, HotQuestionAnswerActivity.class));
		// The answer loads after the screen opens, so the test waits for the question before
		// checking the answer.
		idleUntil(() -> text(answer, R.id.tv_hot_question_question).equals("首套房首付比例是多少？"));
		assertTrue(text(answer, R.id.tv_hot_question_answer).startsWith("首套房商业贷款首付一般不低于30%"));
	}

	@Test
	public void questionSearchOpensTheAnswer() {
		var found = open(SearchQuestionActivity.class, "search", "房");
		var list = list(found, R.id.lv_hot_question);
		assertEquals("买新房需要哪些步骤？", rowsWhen(list, 10).get(0));
		tap(list, 9);
		var intent = next(found, HotQuestionAnswerActivity.class);
		// Row 9 sends both the question id and its text as string extras; the id, 15, is not the
		// row position.
		assertEquals("15 逾期交房怎么办？", intent.getStringExtra("hotQuestionId") + " " + intent.getStringExtra("hotQuestion"));
	}

	@Test
	public void myQuestionsOpenTheirAnswerAndANewQuestionGoesOnTop() {
		loginAs("1", "13800138000");
		var mine = open(MyQuizActivity.class);
		var list = list(mine, R.id.lv_my_quiz);
		var row = rowsWhen(list, 1).get(0);
		// Each row is the question, then the time as yyyy-MM-dd, two spaces and HH:mm.
		assertTrue(row, row.matches("首付可以分期吗？ \\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d"));
		tap(list, 0);
		var answer = open(MyAnswerActivity.class, next(mine, MyAnswerActivity.class));
		idleUntil(() -> text(answer, R.id.tv_myAnswer_question).startsWith("看中了锦绣华庭的三室"));
		assertTrue(text(answer, R.id.tv_myAnswer_answer).startsWith("部分楼盘支持首付分期"));

		click(mine, R.id.tv_title_bar_right);
		// The question screen is started for a result, so the returned request holds the intent
		// the result must be matched to.
		var ask = shadowOf(mine).getNextStartedActivityForResult();
		var quiz = open(QuizActivity.class, ask.intent);
		type(quiz, R.id.et_question_title, "车位能贷款吗");
		type(quiz, R.id.et_question_question, "地下车位可以办贷款吗？");
		click(quiz, R.id.bt_question_submit);
		// Result code 102 marks a stored question; handing it back through receiveResult is what
		// makes the list put the new question first.
		idleUntil(() -> shadowOf(quiz).getResultCode() == 102);
		shadowOf(mine).receiveResult(ask.intent, 102, shadowOf(quiz).getResultIntent());
		assertTrue(rows(list).get(0).startsWith("车位能贷款吗 "));
		tap(list, 0);
		var none = open(MyAnswerActivity.class, next(mine, MyAnswerActivity.class));
		idleUntil(() -> text(none, R.id.tv_myAnswer_question).equals("地下车位可以办贷款吗？"));
		// A question with no answer yet shows the fixed text "暂无回答".
		assertEquals("暂无回答", text(none, R.id.tv_myAnswer_answer));
	}

	@Test
	public void quizRefusesBadInputAndStoresTheQuestion() {
		loginAs("1", "13800138000");
		var quiz = open(QuizActivity.class);
		// Each triple is title, content and expected toast: an empty title, blank content, a
		// 21-character title and 201-character content are refused one at a time.
		String[][] refused = { { "", "内容", "请填写提问的标题" }, { "标题", " ", "请填写提问的内容" },
				{ "题".repeat(21), "内容", "标题最多20个字" }, { "标题", "问".repeat(201), "问题内容最多200字" } };
		for (String[] r : refused) {
			type(quiz, R.id.et_question_title, r[0]);
			type(quiz, R.id.et_question_question, r[1]);
			click(quiz, R.id.bt_question_submit);
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}

		// 20 and 200 characters are the largest lengths accepted.
		type(quiz, R.id.et_question_title, "题".repeat(20));
		type(quiz, R.id.et_question_question, "问".repeat(200));
		click(quiz, R.id.bt_question_submit);
		// Success shows a popup rather than a toast, so the test waits for it and reads its texts.
		idleUntil(() -> popup() != null);
		assertTrue(texts(popup().getContentView()).contains("提交成功"));

		var mine = open(MyQuizActivity.class);
		// The list now holds the earlier question and the new one, newest first.
		assertTrue(rowsWhen(list(mine, R.id.lv_my_quiz), 2).get(0).startsWith("题".repeat(20) + " "));
	}

	/** Picks a row of the popup the icon opens; returns the rows it showed. */
	private static List<String> pick(Activity a, int icon, int row) {
		click(a, icon);
		var pop = popup();
		assertTrue(pop.isShowing());
		var lv = (ListView) pop.getContentView().findViewById(R.id.lv_mortgage_time_select);
		// Rows are read before the tap, since a pick closes the popup.
		var rows = rows(lv);
		tap(lv, row);
		assertFalse(pop.isShowing());
		return rows;
	}

	/** Calculates; returns the lines the result screen shows. */
	private static List<String> result(MortgageSingleActivity calc) {
		click(calc, R.id.bt_mortgage_count);
		// The result screen is built from the intent the calculator started, as the app would open
		// it.
		var result = open(MortgageResult.class, next(calc, MortgageResult.class));
		// All result lines sit in the parent of the first result view, so its texts give every
		// labelled line.
		return texts((View) result.findViewById(R.id.tv_mortgage_result_1).getParent());
	}

	/**
	 * A refusal is a toast together with no started screen.
	 */
	private static void refused(MortgageSingleActivity calc, String message) {
		click(calc, R.id.bt_mortgage_count);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(calc).getNextStartedActivity());
	}

	private static double amount(List<String> lines, String label) {
		for (String line : lines) {
			if (line.startsWith(label + ":")) {
				// The greedy ^.*: drops everything through the last colon, and the class removes 万
				// and 元 without scaling, so "贷款总额:100.0万元" gives 100.0.
				return Double.parseDouble(line.replaceAll("^.*:|[万元]", ""));
			}
		}
		// A missing label fails the test and shows the lines that were seen.
		throw new AssertionError(label + " not in " + lines);
	}

	/** Standard annuity payment for p yuan at a yearly rate in percent over n months. */
	private static double annuity(double p, double yearly, int n) {
		// yearly / 1200 turns a yearly percent into a monthly fraction, so 5.4 gives 0.0045, and f
		// is the growth over n months; a positive rate and term are needed, since f − 1 is 0
		// otherwise.
		double r = yearly / 1200, f = Math.pow(1 + r, n);
		return p * r * f / (f - 1);
	}

	@Test
	public void mortgageSingleAndCombinedResults() {
		var calc = open(MortgageSingleActivity.class);
		// 5.4% is the base rate the screen shows before any pick.
		assertEquals("基准利率(5.4%)", text(calc, R.id.tv_interest_godown));
		type(calc, R.id.tool_mortgage_loans_edit, "100");
		// Term row i is i + 1 years of 12 periods, as rows 0, 9 and 19 show: row 19 is 20 years,
		// 240 periods.
		var terms = pick(calc, R.id.iv_loan_time_godown, 19);
		assertEquals(Arrays.asList(30, "1年 12期"), Arrays.asList(terms.size(), terms.get(0)));
		assertEquals("20年240期", text(calc, R.id.tv_loan_time_godown));
		var lines = result(calc);
		// Amounts are typed and shown in 万, so 100 stands for 1e6 yuan in the formulas.
		assertEquals("贷款总额:100.0万元", lines.get(0));
		double monthly = annuity(1e6, 5.4, 240), r = 5.4 / 1200;
		assertEquals(monthly, amount(lines, "每月还款"), CENT);
		// The tolerance 240 × 0.005 + 0.011 ≈ 1.21 admits a total built from 240 payments that
		// were each rounded by up to half a cent.
		assertEquals(240 * monthly - 1e6, amount(lines, "利息总计"), 240 * 0.005 + CENT);

		// Equal principal: the first month pays 1e6/240 ≈ 4166.67 plus 4500 interest, each month
		// drops by 4166.67 × 0.0045 = 18.75, and total interest is 241 × 4500 / 2 = 542250.
		click(calc, R.id.rb_mortgage_principal);
		lines = result(calc);
		assertEquals(1e6 / 240 + 1e6 * r, amount(lines, "第一个月"), CENT);
		assertEquals(1e6 / 240 * r, amount(lines, "每月递减"), CENT);
		assertEquals(241 * 1e6 * r / 2, amount(lines, "利息总计"), CENT);

		// Combined loan: 60 万 business and 40 万 provident over term row 9, that is 10 years or 120
		// months.
		click(calc, R.id.rb_mortgage_group);
		type(calc, R.id.tool_mortgage_single_business, "60");
		type(calc, R.id.tool_mortgage_single_accumulationt, "40");
		pick(calc, R.id.iv_loan_time_godown, 9);
		// Rate row 0 of the 11 is 7折, seventy percent of 5.4, which is 3.78.
		assertEquals(11, pick(calc, R.id.iv_interest_godown, 0).size());
		assertEquals("7折(3.78%)", text(calc, R.id.tv_interest_godown));
		// The provident list has two rows, split by term at five years; row 1 is 3.5%.
		assertEquals(Arrays.asList("小于等于五年(3.0%)", "大于五年(3.5%)"), pick(calc, R.id.iv_interest_godown1, 1));
		lines = result(calc);
		double ra = 3.78 / 1200, rb = 3.5 / 1200;
		// Each part pays principal/120 plus one month's interest: 5000 + 1890 for business and
		// about 3333.33 + 1166.67 for provident, 11390 in all.
		assertEquals(6e5 / 120 + 6e5 * ra + 4e5 / 120 + 4e5 * rb, amount(lines, "第一个月"), CENT);
		// Business interest alone is 121 × 1890 / 2 = 114345.
		assertEquals(121 * 6e5 * ra / 2, amount(lines, "商业利息"), CENT);

		click(calc, R.id.rb_mortgage_interest);
		lines = result(calc);
		// Equal instalments of the two parts add up month by month.
		double a = annuity(6e5, 3.78, 120), b = annuity(4e5, 3.5, 120);
		assertEquals(a + b, amount(lines, "每月还款"), CENT);
		assertEquals(120 * (a + b) - 1e6, amount(lines, "利息总计"), CENT);
	}

	@Test
	public void mortgageChecksAndPickedOrTypedRates() {
		var calc = open(MortgageSingleActivity.class);
		// With no amount the amount check fires first; once an amount is filled in, the missing
		// term is reported next.
		refused(calc, "请填写正确的贷款数额");
		type(calc, R.id.tool_mortgage_loans_edit, "50");
		refused(calc, "请选择贷款时长");
		click(calc, R.id.iv_interest_godown);
		popup().dismiss(); // closed with the back key
		assertEquals("the term list, not the closed rate list", 30, pick(calc, R.id.iv_loan_time_godown, 9).size());
		// After switching to the provident fund no rate counts as chosen, so calculation is
		// refused until row 0, 3.0%, is picked.
		click(calc, R.id.rb_mortgage_funds);
		refused(calc, "请选择利率");
		pick(calc, R.id.iv_interest_godown, 0);
		assertEquals(annuity(5e5, 3.0, 120), amount(result(calc), "每月还款"), CENT);

		// A custom rate with an empty field is refused; the typed 4.9 then replaces the picked
		// rate.
		click(calc, R.id.rb_mortgage_interest_custom);
		refused(calc, "请选择利率");
		type(calc, R.id.et_mortgage_interest_custom, "4.9");
		assertEquals(annuity(5e5, 4.9, 120), amount(result(calc), "每月还款"), CENT);

		// In combined mode each part needs its own amount and its own custom rate field; a missing
		// one of either is refused.
		click(calc, R.id.rb_mortgage_group);
		type(calc, R.id.tool_mortgage_single_business, "30");
		pick(calc, R.id.iv_loan_time_godown, 9);
		refused(calc, "请填写正确的贷款数额");
		type(calc, R.id.tool_mortgage_single_accumulationt, "20");
		type(calc, R.id.et_mortgage_interest_custom, "4.9");
		refused(calc, "请选择利率");
		type(calc, R.id.et_mortgage_interest_custom1, "3.25");
		assertEquals(annuity(3e5, 4.9, 120) + annuity(2e5, 3.25, 120), amount(result(calc), "每月还款"), CENT);
	}

	@Test
	public void unstartedScreensOpenAndFilterDialogWorks() {
		// The window of MortgageToolActivity shows the calculator title.
		assertTrue(texts(open(MortgageToolActivity.class).getWindow().getDecorView()).contains("房贷计算器"));
		var answer = open(HelpClassifyQuestionAnswerActivity.class);
		assertEquals("帮助分类的答案", text(answer, R.id.tv_center_title_bar));
		click(answer, R.id.btn_back_title_bar);
		assertTrue(answer.isFinishing());

		// The dialog is built directly, with a help screen as its context.
		var dialog = new MyDialog(open(HelpCenterActivity.class), R.style.MyDialogStyle);
		dialog.show();
		var price = (RangeSeekBar) dialog.findViewById(R.id.seek_price);
		var area = (RangeSeekBar) dialog.findViewById(R.id.seek_aear);
		// format puts ￥ before a price and 平 after an area, and both bars span 0 to 1000.
		assertEquals("￥0 ￥1000 0平 1000平", price.format(0) + " " + price.format(1000) + " " + area.format(0) + " " + area.format(1000));
		List<Integer> range = new ArrayList<Integer>();
		// One listener on both bars records each lower, upper pair; the four expected values show
		// that getNums reports nothing and that reset reports price then area, both back at 0 and
		// 1000.
		RangeSeekBar.OnRangeChangedListener seen = (lower, upper) -> range.addAll(Arrays.asList(lower, upper));
		price.setOnRangeChangedListener(seen);
		area.setOnRangeChangedListener(seen);
		price.getNums(200, 600);
		area.getNums(50, 90);
		dialog.findViewById(R.id.tv_reset).performClick();
		assertEquals(Arrays.asList(0, 1000, 0, 1000), range);
		// Reset keeps the dialog open, while close dismisses it.
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void homeStyleAdapterRows() {
		var screen = open(HousestyleActivity.class, "loupanId", "1");
		// The estate reply comes straight from the backend store and is serialised, so parse gets
		// a JSON string.
		var reply = Json.write(server.store().call("House/Api/estateDetailFullHouses", Collections.singletonMap("id", "1")));
		var estate = HouseStyleListInfo.parse(reply);
		// The first copy has no average price, shown as "暂定"; the second has no tag.
		estate.setAveragePrice("");
		var bare = HouseStyleListInfo.parse(reply);
		bare.setTag("");
		var list = new ListView(screen);
		list.setAdapter(new HomeStyleAdapter(screen, Arrays.asList(estate, bare)));
		var row = list.getAdapter().getView(0, null, list);
		// The first seven texts are the title, the price placeholder, four tags and the visit
		// count.
		assertEquals("花园路·锦绣华庭 暂定 地铁沿线 品牌开发商 精装修 学区房 861人去过售楼部", String.join(" ", texts(row).subList(0, 7)));
		var types = rows((ListView) row.findViewById(R.id.lv2));
		assertEquals(estate.getList().size(), types.size());
		assertTrue(types.get(0), types.get(0).contains("A户型 一室一厅一卫"));
		row.findViewById(R.id.ll_house_style).performClick();
		assertEquals("1", next(screen, HouseDetailActivity.class).getStringExtra("loupanId"));
		var reused = list.getAdapter().getView(1, row, list);
		// Row 1 reuses row 0's view, and its empty tag leaves the tag layout with no children, so
		// tags from the earlier row are cleared.
		assertEquals("a recycled row keeps no tags", 0, ((LinearLayout) reused.findViewById(R.id.ll_tag)).getChildCount());
	}

	@Test
	public void addressQueriesMessageDatabaseAndCrashLog() throws Exception {
		loginAs("1", "13800138000");
		var helper = new MyDBOpenHelper(RuntimeEnvironment.getApplication());
		// A new database after login holds no letter rows.
		assertEquals(0, DatabaseUtils.queryNumEntries(helper.getWritableDatabase(), "letter_info"));

		var address = DBManager.getInstance(RuntimeEnvironment.getApplication());
		// Cities are looked up by province code and areas by city code, 410000 and then 410100.
		assertEquals("[河南省, 北京市, 广东省]", names(address.getProvinces()));
		assertEquals("[郑州市, 开封市, 洛阳市]", names(address.getCitys("410000")));
		assertEquals("[中原区, 二七区, 金水区, 惠济区]", names(address.getArea("410100")));

		// The application installs itself as the default handler for uncaught exceptions.
		assertEquals(MyApplication.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// Calling the handler directly writes one log under the crash folder, starting with the
		// exception's toString.
		MyApplication.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		var logs = new File(FileUtils.getRootFilePath() + "crash").listFiles();
		assertEquals(1, logs.length);
		var log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(log, log.startsWith("java.lang.IllegalStateException: boom"));
	}

	private static String names(List<CityInfo> list) {
		// Names come in the order the query returned them.
		return list.stream().map(CityInfo::getName).collect(Collectors.toList()).toString();
	}

	@Test
	public void helpListPaging() throws Exception {
		var hot = open(HotQuestionActivity.class);
		var list = list(hot, R.id.lv_hot_question);
		rowsWhen(list, 10);
		// Both pull directions are enabled.
		assertEquals(PullToRefreshBase.Mode.BOTH, ((PullToRefreshListView) hot.findViewById(R.id.lv_hot_question)).getMode());
		// Pulling up loads the next page: one more row, 11 in all.
		pull(hot, true);
		assertEquals("忘记密码怎么办？", rowsWhen(list, 11).get(10));
		// A further pull up finds no more rows, toasts and keeps the 11.
		pull(hot, true);
		waitForToast("没有数据可加载了");
		assertEquals(11, rows(list).size());
		// Pulling down reloads from page one, back to 10 rows.
		pull(hot, false);
		assertEquals("买新房需要哪些步骤？", rowsWhen(list, 10).get(0));
	}

	@Test
	public void helpEmptyListAndRefusal() {
		var none = open(SearchQuestionActivity.class, "search", "无此关键词");
		// The test waits until the search reply has set the adapter; then the empty view must
		// show.
		idleUntil(() -> list(none, R.id.lv_hot_question).getAdapter() != null);
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());

		// Id 999 has no question, which gives a toast and the "暂无回答" placeholder.
		var missing = open(HotQuestionAnswerActivity.class, "hotQuestionId", "999");
		waitForToast("问题不存在");
		assertEquals("暂无回答", text(missing, R.id.tv_hot_question_answer));
	}
}
