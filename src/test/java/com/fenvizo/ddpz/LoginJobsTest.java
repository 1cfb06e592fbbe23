/*
 * Covers the SMS-code login form and where each login screen leads. The first test walks the
 * form's refusals in order, the 60-second resend countdown and a wrong code. The second logs out
 * before each case, enters through a menu row, the detail page or a notification, and checks the
 * page started after the login. Toasts are read through ShadowToast, and started pages through the
 * activities' shadows.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.base.ActGuide;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.utils.db.ConfigPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with an SMS code, and where each login screen goes on to. */
public class LoginJobsTest extends AppTestBase {

	private static void type(Activity page, int id, String s) {
		((EditText) page.findViewById(id)).setText(s);
	}

	/** Taps 登录 and checks the toast it shows. */
	private static void refused(Activity page, String toast) {
		click(page, R.id.frag_dl_dl);
		// Waits rather than asserting at once, because a refusal such as 验证码错误 comes back from the
		// server.
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** As the menu's 退出当前账号 does. */
	private static void logOut() {
		// Both the stored user_json and the in-memory user are cleared, so the next menu tap finds
		// nobody logged in.
		ConfigPreferences.remove("user_json");
		MApplication.setUSER(null);
	}

	@Test
	public void formChecksItsFieldsCountsDownAndShowsTheServersRefusal() {
		ActGuide page = menu(startHome(), R.id.frag_wd_dd);
		assertEquals("验证手机号", title(page));
		refused(page, "请输入手机号");
		type(page, R.id.frag_dl_sjh_ed, "2380000000");
		// 2380000000 has ten digits and is refused, while the eleven-digit 13800000000 passes the
		// number check.
		refused(page, "请输入正确的手机号");
		type(page, R.id.frag_dl_sjh_ed, "13800000000");
		refused(page, "请输入验证码");
		click(page, R.id.frag_dl_hqyzm);
		waitFor("the countdown", () -> text(page, R.id.frag_dl_hqyzm).equals("60秒后重新获取"));
		assertFalse(page.findViewById(R.id.frag_dl_hqyzm).isEnabled());
		// One second of idle time moves the label from 60 to 59. The further 60 seconds run the
		// count out, so the button reads 获取验证码 and is enabled again.
		idleFor(1000);
		assertEquals("59秒后重新获取", text(page, R.id.frag_dl_hqyzm));
		idleFor(60000);
		assertEquals("获取验证码", text(page, R.id.frag_dl_hqyzm));
		assertTrue(page.findViewById(R.id.frag_dl_hqyzm).isEnabled());
		type(page, R.id.frag_dl_yzm_ed, "12345");
		refused(page, "验证码错误");
		// A refused code leaves no user behind and keeps the login page open.
		assertNull(MApplication.getUSER());
		assertFalse(page.isFinishing());
	}

	@Test
	public void eachLoginScreenGoesOnToItsPage() {
		ActZhuye home = startHome();
		// Menu rows tapped logged out: 优惠券, 订单, 消息, the header (it just closes).
		int[] rows = { R.id.frag_wd_yhq, R.id.frag_wd_dd, R.id.frag_wd_xx, R.id.frag_wd_xgzl };
		String[] next = { "优惠券", "我的订单", "消息", null };
		for (int i = 0; i < rows.length; i++) {
			logOut();
			ActGuide page = menu(home, rows[i]);
			// "1390000000" + i gives 13900000000 to 13900000003, a new number each round; 04 and
			// 05 are used further down.
			logIn(page, "1390000000" + i);
			if (next[i] == null)
				assertNull(shadowOf(page).getNextStartedActivity());
			else
				assertEquals(next[i], title(openNext(page)));
		}
		// 我要拼桌 logged out: the login answers RESULT_OK to the detail page, which books.
		logOut();
		ActGuide detail = openDetail(home);
		click(detail, R.id.frag_ctxq_order);
		ActGuide page = openNext(detail);
		logIn(page, "13900000004");
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// Robolectric does not deliver the login page's result, so it is handed to the detail page
		// by hand, and the detail page then starts the booking.
		shadowOf(detail).receiveResult(page.getIntent(), Activity.RESULT_OK, shadowOf(page).getResultIntent());
		waitFor("the order page", () -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals("订单", title(openNext(detail)));
		// A review notification tapped logged out: after the login the review page gets its order.
		logOut();
		ActGuide login = tapNotification("{\"page\":\"message_comment\",\"param\":\"D1\"}");
		logIn(login, "13900000005");
		ActGuide review = openNext(login);
		assertEquals("就餐评价", title(review));
		assertEquals("D1", review.getIntent().getStringExtra("param"));
	}
}
