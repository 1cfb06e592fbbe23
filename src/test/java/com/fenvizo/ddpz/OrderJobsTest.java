/*
 * Runs an order from booking to cancelling. bookOrder books a table at the nearest restaurant as a
 * logged-in user, pay taps a payment method and plays the payment app's part, and paidVoucher
 * makes PayTask and WXAPIFactory answer paid through their test hooks, reports the payment to the
 * server and opens the dining voucher. The tests check the timeout countdown, a voucher lowering
 * the amount, failed and successful payments, the voucher's QR code, and the cancel paths,
 * including leaving before the server answers. Pages that one page starts are opened from its
 * recorded Intents through openNext and openStarted.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.base.ActGuide;
import com.fenvizo.ddpz.entity.EOrderBookBody;
import com.fenvizo.ddpz.ui.dingdan.FragZhifu;
import com.fenvizo.ddpz.ui.dingdan.FragZhifuFangshi;
import com.fenvizo.ddpz.ui.jiucanpingzheng.FragDiaQDTD;
import com.fenvizo.ddpz.ui.wodedingdan.FragDDChaoshi;
import com.fenvizo.ddpz.ui.youhuiquan.ItemYHQ;
import com.fenvizo.ddpz.ui.youhuiquan.YHQFooterView;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.fenvizo.ddpz.wxapi.WXPayEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Booking a table, a voucher on the order, paying, the dining voucher, cancelling. */
public class OrderJobsTest extends AppTestBase {
	static final String PHONE = "13800138000";

	@Test
	public void bookingShowsTheOrderCountingDownToTheTimeout() {
		ActGuide order = bookOrder();
		assertEquals("订单", title(order));
		assertShows(order.findViewById(android.R.id.content), "用户8000", "蜀香阁 拼桌", "11:30", "1个", "68元（每人）",
				"请在14分59秒内完成支付");
		// 840000 ms is 14 minutes, and at that point the page is still counting down with no
		// timeout dialog.
		idleFor(840000);
		assertEquals("中午拼桌人数较多，为确保您拼桌成功，\n请在01分02秒内完成支付", text(order, R.id.frag_dingdan_fukuantis));
		assertNull(dialog(order, FragDDChaoshi.class));
		// Two more minutes bring the total to 16, past the 15 minutes the first text allowed, so
		// FragDDChaoshi appears; its 确定 goes home and closes the order page.
		idleFor(120000);
		click(assertShows(dialog(order, FragDDChaoshi.class).getView(), "支付超时"), R.id.frag_zhifucg_qd);
		assertEquals(ActZhuye.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		assertTrue(order.isFinishing());
	}

	@Test
	public void aVoucherLowersTheOrderAmount() {
		ActGuide order = bookOrder();
		assertEquals("68", text(order, R.id.frag_dingdan_jiagetv));
		click(order, R.id.frag_dingdan_yhqtv);
		Intent toVouchers = shadowOf(order).peekNextStartedActivity();
		ActGuide vouchers = openNext(order);
		assertEquals("可用优惠券", title(vouchers));
		waitFor("the vouchers", () -> !all(vouchers, ItemYHQ.class).isEmpty());
		ListView rows = all(vouchers, ListView.class).get(0);
		// ListView counts headers in item positions, so position getHeaderViewsCount() is the
		// first voucher row.
		rows.performItemClick(all(vouchers, ItemYHQ.class).get(0), rows.getHeaderViewsCount(), 0);
		all(vouchers, YHQFooterView.class).get(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(vouchers).getResultCode());
		// The voucher page's result is handed back by hand, together with the Intent that started
		// that page.
		shadowOf(order).receiveResult(toVouchers, Activity.RESULT_OK, shadowOf(vouchers).getResultIntent());
		// 68 less the 10元 of 新人专享券 gives 58, shown in both the amount field and the bottom bar.
		waitFor("the new amount", () -> text(order, R.id.frag_dingdan_jiagetv).equals("58"));
		assertEquals("58", text(order, R.id.frag_dingdan_bottom_jiagetv));
		assertEquals("新人专享券 10元", text(order, R.id.frag_dingdan_yhqtv));
	}

	@Test
	public void payingUnpaidSaysSoAndPaidLeadsToTheDiningVoucher() throws Exception {
		ActGuide order = bookOrder();
		// Until answerPaidForTest is called, both payment paths answer unpaid, so each method ends
		// on 支付失败, and 确定 closes that dialog.
		for (int method : new int[] { R.id.frag_zffs_zhifubao, R.id.frag_zffs_weixin }) {
			click(assertShows(pay(order, method), "支付失败"), R.id.frag_zhifucg_qd);
			assertNull(dialog(order, FragZhifu.class));
		}
		ActGuide voucher = paidVoucher(order, R.id.frag_zffs_weixin);
		assertEquals("就餐凭证", title(voucher));
		// Once the order is paid, 去支付 is disabled and the order page finishes.
		assertFalse(order.findViewById(R.id.frag_dingdan_quzhifutv).isEnabled());
		assertTrue(order.isFinishing());
	}

	@Test
	public void aWeChatPayAnswerIsLoggedInTheAppsOwnFolder() throws Exception {
		pay(bookOrder(), R.id.frag_zffs_weixin);
		// The pay answer must be logged under the app's own files directory, not on external
		// storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ddpz_pay_log.txt").exists());
		assertTrue(new File(app().getFilesDir(), "ddpz_pay_log.txt").exists());
	}

	@Test
	public void aWeChatAnswerReachingARestartedAppIsTaken() {
		// Built with no Intent of its own, the WeChat entry page finishes itself at once.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());
	}

	@Test
	public void theDiningVoucherShowsTheBookingAndItsQrCode() throws Exception {
		ActGuide order = bookOrder();
		ActGuide voucher = paidVoucher(order, R.id.frag_zffs_zhifubao);
		assertShows(voucher.findViewById(android.R.id.content), "蜀香阁 拼桌", "11:30", "1个",
				"用餐时间：11:30-12:10，请在此时段内出示就餐凭证", "退订");
		// The QR image is read back from the ImageView's bitmap and decoded with ZXing, so the
		// test checks what a scanner would read rather than the string the app encoded.
		Bitmap qr = ((BitmapDrawable) ((ImageView) voucher.findViewById(R.id.frag_jcpz_pzpic)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		// the restaurant scanning it finds this order
		assertTrue(outsideEvent("/merchant/checkin", "{\"validation\":\"" + code + "\"}").contains(orderNo(order)));
	}

	@Test
	public void cancellingABookingRefundsThePaidAmount() throws Exception {
		ActGuide voucher = paidVoucher(bookOrder(), R.id.frag_zffs_zhifubao);
		click(voucher, R.id.frag_jcpz_td);
		click(assertShows(dialog(voucher, FragDiaQDTD.class).getView(), "退订", "蜀香阁", " 11:30 [1个餐位]"), R.id.frag_dia_qdtd_qd);
		// Waits until a FragDiaQDTD is found again after 确定; the next line needs it to be the 退订成功
		// dialog with the 68元 refund.
		waitFor("the refund", () -> dialog(voucher, FragDiaQDTD.class) != null);
		click(assertShows(dialog(voucher, FragDiaQDTD.class).getView(), "退订成功", "已支付的68元将退还给您"), R.id.frag_dia_qdtd_qd);
		assertEquals(ActZhuye.class.getName(), shadowOf(voucher).getNextStartedActivity().getComponent().getClassName());
		// Only one page is started, home, and the voucher page finishes.
		assertNull(shadowOf(voucher).getNextStartedActivity());
		assertTrue(voucher.isFinishing());
	}

	@Test
	public void cancelTappedWhenTheVoucherDidNotLoadDoesNothing() {
		login(PHONE);
		Bundle extras = new Bundle();
		extras.putString("order_no", "D0");
		ActGuide voucher = openGuide(extras, ActGuide.FRAG_JCPZ);
		// D0 is an order number the server does not know, so the voucher load fails with 订单不存在.
		waitFor("the failed load", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		click(voucher, R.id.frag_jcpz_td);
		// With no order loaded, 退订 must not open the confirm dialog.
		assertNull(dialog(voucher, FragDiaQDTD.class));
	}

	@Test
	public void leavingBeforeTheCancelIsAnswered() throws Exception {
		confirmCancelAndLeave(paidVoucher(bookOrder(), R.id.frag_zffs_zhifubao));
	}

	@Test
	public void leavingBeforeTheCancelFails() throws Exception {
		ActGuide voucher = paidVoucher(bookOrder(), R.id.frag_zffs_zhifubao);
		// cancelled meanwhile on another device, so the server refuses this one
		outsideEvent("/user/v1/order_cancel", "{\"kid\":\"" + MApplication.getUSER().getKid() + "\",\"order_no\":\""
				+ voucher.getIntent().getStringExtra("order_no") + "\"}");
		confirmCancelAndLeave(voucher);
	}

	private void confirmCancelAndLeave(ActGuide voucher) throws Exception {
		click(voucher, R.id.frag_jcpz_td);
		// leaveBeforeTheAnswer is given the cancel endpoint and the 确定 tap that sends the cancel.
		leaveBeforeTheAnswer(voucher, "/user/v1/order_cancel",
				() -> dialog(voucher, FragDiaQDTD.class).getView().findViewById(R.id.frag_dia_qdtd_qd).performClick());
	}

	/**
	 * Books a table as a logged-in user: home, 立即搜索, the nearest restaurant (蜀香阁, 68元, 11:30), 我要拼桌;
	 * returns the order page (code 17).
	 */
	protected ActGuide bookOrder() {
		ActZhuye home = startHome();
		login(PHONE);
		ActGuide detail = openDetail(home);
		click(detail, R.id.frag_ctxq_order);
		return openStarted(detail);
	}

	/** Taps 去支付 and the method in FragZhifuFangshi, plays the payment app's part; returns the result dialog. */
	private View pay(ActGuide order, int method) throws Exception {
		click(order, R.id.frag_dingdan_quzhifutv);
		click(dialog(order, FragZhifuFangshi.class).getView(), method);
		if (method == R.id.frag_zffs_weixin) {
			// WeChat first starts a page of its own. While the payment app is in front, both app
			// pages are paused, the answer it started is delivered through WXPayEntryActivity, and
			// then the order page resumes.
			ActGuide loading = openStarted(order);
			Instrumentation in = ShadowInstrumentation.getInstrumentation();
			in.callActivityOnPause(order);
			Application app = app();
			waitFor("WeChat's answer", () -> shadowOf(app).peekNextStartedActivity() != null);
			in.callActivityOnPause(loading);
			Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
			in.callActivityOnResume(order);
		}
		// Both paths end in a FragZhifu dialog, which can appear after the answer is handled,
		// hence the wait.
		waitFor("the payment result", () -> dialog(order, FragZhifu.class) != null);
		return dialog(order, FragZhifu.class).getView();
	}

	/** Pays with both stand-ins answering paid, the provider then notifying the server; 确定 on the success dialog opens the voucher. */
	private ActGuide paidVoucher(ActGuide order, int method) throws Exception {
		// PayTask's flag is static, so it stays set for later pay() calls until
		// answerPaidForTest(false) is called.
		PayTask.answerPaidForTest(true);
		WXAPIFactory.answerPaidForTest(true);
		View paid = assertShows(pay(order, method), "支付成功");
		outsideEvent("/notify/pay", "{\"out_trade_no\":\"" + orderNo(order) + "\"}");
		click(paid, R.id.frag_zhifucg_qd);
		// 确定 must start the voucher page with this order's number as order_no.
		assertEquals(orderNo(order), shadowOf(order).peekNextStartedActivity().getStringExtra("order_no"));
		ActGuide voucher = openNext(order);
		// The wait ends once frag_jcpz_jcdztv has text, meaning the voucher page has its data.
		waitFor("the voucher", () -> text(voucher, R.id.frag_jcpz_jcdztv).length() > 0);
		return voucher;
	}

	private static String orderNo(Activity order) {
		// The order number comes from the EOrderBookBody the order page was started with, under
		// orderbook.
		return ((EOrderBookBody) order.getIntent().getParcelableExtra("orderbook")).getOrder().getOrderNo();
	}

	private static ActGuide openStarted(Activity from) {
		// A page can be started only after background work finishes, so this waits for its Intent
		// before opening it.
		waitFor("the next page", () -> shadowOf(from).peekNextStartedActivity() != null);
		return openNext(from);
	}

	private static View assertShows(View v, String... texts) {
		String shown = shown(v);
		for (String t : texts) {
			// The message names the missing text along with everything shown, and v is returned so
			// a click can follow.
			assertTrue(t + " in " + shown, shown.contains(t));
		}
		return v;
	}
}
