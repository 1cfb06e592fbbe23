/*
 * Drives the app's after-meal screens end to end: each test logs in through the inherited helpers
 * and books an order straight at the server. It then moves the order on with outside events
 * (payment notification, check-in, cancel) and opens the matching ActGuide page to check what it
 * shows and where taps lead. Outside events go through post, which fails the test unless the
 * server's head code is 1, so a broken setup stops before any screen check. Shares are checked by
 * comparing the request WXAPIFactory last recorded before and after the share screen is opened.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.base.ActGuide;
import com.fenvizo.ddpz.ui.dingdan.FragZhifu;
import com.fenvizo.ddpz.ui.dingdan.FragZhifuFangshi;
import com.fenvizo.ddpz.ui.jiucanpingjia.FragDiaFHB;
import com.fenvizo.ddpz.ui.jiucanpingzheng.FragDiaQDTD;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;

import java.io.IOException;

/** Sharing through WeChat, my orders, the review after a meal, messages. */
public class AfterMealJobsTest extends AppTestBase {
	/**
	 * The logged-in user's kid, set by homeLoggedIn; book, the cancel call and the other server
	 * calls read it, so homeLoggedIn must run before them.
	 */
	private String kid;

	@Test
	public void sharesTheVoucherGift() throws IOException {
		homeLoggedIn();
		JsonObject o = book(kid);
		paid(o);
		// The voucher page is opened by order number, the way the app opens pages from a
		// non-activity context.
		ActGuide voucher = openGuide(extra("order_no", no(o)), ActGuide.FRAG_JCPZ);
		// The restaurant name arrives from the server asynchronously, so the test waits for it
		// before tapping.
		waitFor("the voucher", () -> text(voucher, R.id.frag_jcpz_jcdztv).contains("蜀香阁"));
		click(voucher, R.id.frag_jcpz_zz);
		// The expected link is the give_url the server put into the booked order, so the check
		// follows the server's data.
		assertShared(voucher, "订餐饭票", "订餐拼桌就餐凭证", o.get("give_url").getAsString());
	}

	@Test
	public void invitesFriends() {
		ActZhuye home = startHome();
		click(home, R.id.frag_wd_yqhy);
		// The invite share needs no login; the expected link is the server's fixed invite page.
		assertShared(home, "订餐拼桌分享", "点击下载订餐拼桌客户端", "http://api.example/page/invite");
	}

	@Test
	public void myOrdersRoutedByState() throws IOException {
		ActZhuye home = homeLoggedIn();
		// One order per list state: unpaid stays as booked, paid gets the payment notification,
		// used is also checked in, and cancelled is paid and then cancelled.
		JsonObject unpaid = book(kid), paid = book(kid), used = book(kid), cancelled = book(kid);
		paid(paid);
		paid(used);
		checkedIn(used);
		paid(cancelled);
		// Cancelling after payment is what gives the 已退订 state.
		post("/user/v1/order_cancel", "{\"kid\":\"" + kid + "\",\"order_no\":\"" + no(cancelled) + "\"}");
		ActGuide orders = menu(home, R.id.frag_wd_dd);
		assertEquals("我的订单", title(orders));
		waitFor("the orders", () -> rows(orders).size() == 4);
		String[] states = { "已退订", "待评价", "待就餐", "待支付" }; // newest first
		// Row i must hold the restaurant, the two seats book asked for and the i-th state; the row
		// text is the failure message.
		for (int i = 0; i < 4; i++) {
			String row = rows(orders).get(i);
			assertTrue(row, row.contains("蜀香阁") && row.contains("餐位：2个") && row.contains(states[i]));
		}
		// Each state row routes to its own page: 待就餐 to the voucher, 待评价 to the review, 待支付 to the
		// order page, while 已退订 starts nothing.
		tap(orders, "待就餐");
		ActGuide voucher = openNext(orders);
		assertEquals("就餐凭证", title(voucher));
		waitFor("the voucher", () -> text(voucher, R.id.frag_jcpz_jcdztv).contains("蜀香阁"));
		tap(orders, "待评价");
		ActGuide review = openNext(orders);
		assertEquals("就餐评价", title(review));
		waitFor("the reviewed order", () -> text(review, R.id.frag_jcpj_nametv).equals("蜀香阁"));
		tap(orders, "待支付");
		ActGuide order = openNext(orders);
		waitFor("the unpaid order", () -> text(order, R.id.frag_dingdan_jcdztv).contains("蜀香阁"));
		tap(orders, "已退订");
		// openNext consumed each earlier started intent, so null here means the cancelled row
		// started no activity at all.
		assertNull(shadowOf(orders).getNextStartedActivity());
	}

	@Test
	public void paysAnUnpaidOrderLater() throws IOException {
		homeLoggedIn();
		JsonObject o = book(kid);
		// The unpaid order opened this way shows a payment countdown; its text is waited for
		// before the page is read.
		ActGuide page = openGuide(extra("order_no", no(o)), ActGuide.FRAG_DDFROMWDDD);
		waitFor("the countdown", () -> text(page, R.id.frag_dingdan_fukuantis).contains("内完成支付"));
		assertTrue(text(page, R.id.frag_dingdan_jcdztv).contains("蜀香阁"));
		assertEquals("136", text(page, R.id.frag_dingdan_jiagetv));
		String left = text(page, R.id.frag_dingdan_fukuantis);
		// The prefix only matches while the countdown reads 14 minutes and 50 to 59 seconds, so
		// this check depends on the page being reached soon after book.
		assertTrue(left, left.contains("请在14分5"));
		// PayTask is told to answer paid so the Alipay choice ends in success; stopServer turns
		// this off again after the test.
		PayTask.answerPaidForTest(true);
		click(page, R.id.frag_dingdan_quzhifutv);
		click(dialog(page, FragZhifuFangshi.class).getView(), R.id.frag_zffs_zhifubao);
		// The result dialog appears only after the pay task answers, so the test waits for it.
		waitFor("the payment", () -> dialog(page, FragZhifu.class) != null);
		assertTrue(shown(dialog(page, FragZhifu.class).getView()).contains("支付成功"));
	}

	@Test
	public void reviewsAMealThenSendsARedPacket() throws IOException {
		homeLoggedIn();
		JsonObject o = book(kid);
		// reviewPage pays for and checks in the order before opening its review page.
		ActGuide page = reviewPage(o);
		assertEquals(o.get("order_time").getAsString(), text(page, R.id.frag_jcpj_shijiantv));
		assertEquals("请给您喜欢的菜肴一点鼓励", text(page, R.id.frag_jcpj_ctsfcyxwt));
		((RatingBar) page.findViewById(R.id.frag_jcpj_ratingbar)).setRating(4);
		assertEquals("餐厅是否存在以下问题？", text(page, R.id.frag_jcpj_ctsfcyxwt));
		assertEquals("味道不错", text(page, R.id.frag_jcpj_problem1));
		click(page, R.id.frag_jcpj_problem1);
		click(page, R.id.frag_jcpj_problem3);
		// Submitting shows a FragDiaQDTD confirmation; its qd button leads on to the FragDiaFHB
		// red-packet dialog.
		click(page, R.id.frag_jcpj_tjpj);
		View confirm = dialog(page, FragDiaQDTD.class).getView();
		assertTrue(shown(confirm).contains("您已完成评价，感谢您的支持"));
		click(confirm, R.id.frag_dia_qdtd_qd);
		waitFor("the red-packet dialog", () -> dialog(page, FragDiaFHB.class) != null);
		click(dialog(page, FragDiaFHB.class).getView(), R.id.frag_fhb_fhbgwxhybt);
		// The red-packet link is the server's bag page for this order number.
		assertShared(page, "订餐红包", "订餐拼桌发红包啦，快去抢抢看！", "http://api.example/bag/" + no(o));
		// the server composes the review text from the chosen cc_ids
		ActGuide reviews = openGuide(extra("merchant_id", "m01"), ActGuide.FRAG_PL);
		// The review list for merchant m01 must contain a row from 用户8017 with the text built from
		// phrases 1 and 3.
		waitFor("the new review", () -> rows(reviews).stream()
				.anyMatch(r -> r.contains("用户8017") && r.contains("味道不错，上菜很快")));
	}

	@Test
	public void leavingBeforeTheReviewIsAnswered() throws Exception {
		homeLoggedIn();
		ActGuide page = reviewPage(book(kid));
		click(page, R.id.frag_jcpj_tjpj);
		// The submit tap and the dialog's qd tap send merchant_comment; the page is destroyed
		// before the answer is run, so the test passes when handling a reply for a destroyed page
		// does not throw.
		leaveBeforeTheAnswer(page, "/user/v1/merchant_comment",
				() -> dialog(page, FragDiaQDTD.class).getView().findViewById(R.id.frag_dia_qdtd_qd).performClick());
	}

	@Test
	public void readsMessages() throws IOException {
		ActZhuye home = homeLoggedIn();
		JsonObject o = book(kid);
		paid(o);
		// A checked-in order produces the 就餐评价 message, listed before the 新人礼包 message.
		checkedIn(o);
		ActGuide list = menu(home, R.id.frag_wd_xx);
		assertEquals("消息", title(list));
		waitFor("the messages", () -> rows(list).size() == 2);
		String first = rows(list).get(0);
		// A row's shown text is its TextViews' texts each followed by a newline, so the row must
		// begin with the title line and end with the body line.
		assertTrue(first, first.startsWith("就餐评价\n") && first.endsWith("\n您在蜀香阁的就餐已完成，快来评价吧\n"));
		assertTrue(rows(list).get(1).contains("新人礼包"));
		tap(list, "就餐评价");
		ActGuide review = openNext(list);
		// Opening a message takes it off the list, from two rows to one.
		waitFor("the read message to go", () -> rows(list).size() == 1);
		waitFor("the review", () -> text(review, R.id.frag_jcpj_nametv).equals("蜀香阁"));
		tap(list, "新人礼包");
		// The gift message opens its page as a new task, so the started intent is read from the
		// application, not from the list.
		ActGuide vouchers = openNext(null);
		waitFor("the vouchers", () -> rows(vouchers).stream().anyMatch(r -> r.contains("新人专享券")));
		waitFor("no message left", () -> rows(list).isEmpty());
	}

	/**
	 * Starts the app, then logs in with the test phone through the UI and keeps the user's kid for
	 * the server calls.
	 */
	private ActZhuye homeLoggedIn() {
		ActZhuye home = startHome();
		kid = login("13800138017").getKid();
		return home;
	}

	/** Pays for and checks in the order, then opens its review page (code 20) once it shows the order and phrases. */
	private ActGuide reviewPage(JsonObject o) throws IOException {
		paid(o);
		checkedIn(o);
		ActGuide page = openGuide(extra("param", no(o)), ActGuide.FRAG_JCPJ);
		// Both the name and the first phrase come from the server, so both are waited for.
		waitFor("the order and phrases", () -> text(page, R.id.frag_jcpj_nametv).equals("蜀香阁")
				&& text(page, R.id.frag_jcpj_problem1).equals("非常好吃"));
		return page;
	}

	/**
	 * Sends the payment notification for the order number, after which the server counts the order
	 * as paid.
	 */
	private void paid(JsonObject o) throws IOException {
		post("/notify/pay", "{\"out_trade_no\":\"" + no(o) + "\"}");
	}

	/**
	 * Check-in is keyed by the order's validation value, not its order number.
	 */
	private void checkedIn(JsonObject o) throws IOException {
		post("/merchant/checkin", "{\"validation\":\"" + o.get("validation").getAsString() + "\"}");
	}

	/**
	 * Sends an outside event and returns its body; any head code other than 1 fails the test with
	 * the whole answer as the message.
	 */
	private JsonObject post(String path, String json) throws IOException {
		JsonObject r = JsonParser.parseString(outsideEvent(path, json)).getAsJsonObject();
		assertEquals(r.toString(), 1, r.getAsJsonObject("head").get("code").getAsInt());
		return r.getAsJsonObject("body");
	}

	private static String no(JsonObject o) {
		return o.get("order_no").getAsString();
	}

	private static Bundle extra(String key, String value) {
		Bundle b = new Bundle();
		b.putString(key, value);
		return b;
	}

	/** Opens the WeChat screen the page has just started and checks the web page it shared. */
	private static void assertShared(Activity from, String title, String description, String url) {
		// The last request is kept before opening so the wait can tell a new share from one left
		// by an earlier step; the comparison is by identity.
		SendMessageToWX.Req before = WXAPIFactory.lastShareReqForTest();
		// openNext builds the page the activity started; the share request is made while that page
		// sets up.
		openNext(from);
		waitFor("the share", () -> WXAPIFactory.lastShareReqForTest() != before);
		WXMediaMessage m = WXAPIFactory.lastShareReqForTest().message;
		assertEquals(title, m.title);
		assertEquals(description, m.description);
		// The media object must be a web page; any other kind fails here with a
		// ClassCastException.
		assertEquals(url, ((WXWebpageObject) m.mediaObject).webpageUrl);
	}

	/**
	 * Scans rows from 0 and taps the first whose shown text contains text, so with several matches
	 * the earliest wins; with none, get runs past the end and throws IndexOutOfBoundsException.
	 */
	private static void tap(Activity act, String text) {
		ListView lv = find(act.getWindow().getDecorView(), ListView.class);
		int i = 0;
		while (!rows(act).get(i).contains(text)) {
			i++;
		}
		// The row view is built fresh from the adapter, and the position doubles as the id.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		// Runs the main-looper work the click posted before the caller reads the next started
		// activity.
		idleFor(0);
	}
}
