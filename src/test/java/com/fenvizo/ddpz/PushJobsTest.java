/*
 * Checks push handling. A message given to the Umeng message handler while home is shown lights
 * the reminder icon at once and the unread dot on the 消息 row later. Tapped notifications open the
 * review page for a freshly booked order, and the voucher list.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.base.ActGuide;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

/** Pushed messages: one arriving while home is open, and notifications being tapped. */
public class PushJobsTest extends AppTestBase {

	@Test
	public void messageReceived() {
		ActZhuye home = startHome();
		login("13800000251");
		assertFalse(home.findViewById(R.id.zuobian_img_tixing).isShown());
		assertFalse(dot(home).isShown());
		// The message goes straight to PushAgent's message handler, with an empty custom payload.
		PushAgent.getInstance(app()).getMessageHandler().handleMessage(app(), push("就餐评价", "{}"));
		assertTrue(home.findViewById(R.id.zuobian_img_tixing).isShown());
		waitFor("the unread dot", () -> dot(home).isShown());
	}

	@Test
	public void notificationTapped() throws Exception {
		String custom = "{\"page\":\"message_comment\",\"param\":\"%s\"}";
		// The order is booked for the logged-in user's kid, and its order_no goes into the
		// notification as param.
		String no = book(login("13800000252").getKid()).get("order_no").getAsString();
		ActGuide review = tapNotification(String.format(custom, no));
		waitFor("the order under review", () -> text(review, R.id.frag_jcpj_nametv).equals("蜀香阁"));
		ActGuide vouchers = tapNotification("{\"page\":\"coupon\"}");
		assertEquals("优惠券", title(vouchers));
		waitFor("the vouchers", () -> rows(vouchers).stream().anyMatch(r -> r.contains("新人专享券")));
	}

	private static View dot(ActZhuye home) {
		return home.findViewById(R.id.frag_wd_xx).findViewById(R.id.item_wd_xx_ivyuan);
	}

	private static UMessage push(String title, String custom) {
		UMessage msg = new UMessage();
		// nanoTime gives each message in one run its own id.
		msg.msg_id = "u" + System.nanoTime();
		msg.title = title;
		msg.text = title;
		msg.custom = custom;
		return msg;
	}
}
