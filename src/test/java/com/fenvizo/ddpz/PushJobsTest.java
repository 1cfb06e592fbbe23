package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.base.ActGuide;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Pushed messages: one arriving while home is open, and notifications being tapped. */
public class PushJobsTest extends AppTestBase {

	@Test
	public void messageReceived() {
		ActZhuye home = startHome();
		login("13800000251");
		assertFalse(home.findViewById(R.id.zuobian_img_tixing).isShown());
		assertFalse(dot(home).isShown());
		PushAgent.getInstance(app()).getMessageHandler().handleMessage(app(), push("就餐评价", "{}"));
		assertTrue(home.findViewById(R.id.zuobian_img_tixing).isShown());
		waitFor("the unread dot", () -> dot(home).isShown());
	}

	@Test
	public void notificationTapped() throws Exception {
		String custom = "{\"page\":\"message_comment\",\"param\":\"%s\"}";
		String kid = login("13800000252").getKid();
		String no = JsonParser.parseString(outsideEvent("/user/v1/order_book", "{\"kid\":\"" + kid
				+ "\",\"merchant_id\":\"m01\",\"meal_time\":\"11:30\",\"people\":\"1\"}")).getAsJsonObject()
				.getAsJsonObject("body").getAsJsonObject("order").get("order_no").getAsString();
		ActGuide review = tap(String.format(custom, no));
		waitFor("the order under review", () -> text(review, R.id.frag_jcpj_nametv).equals("蜀香阁"));
		ActGuide vouchers = tap("{\"page\":\"coupon\"}");
		assertEquals("优惠券", title(vouchers));
		waitFor("the vouchers", () -> listed(vouchers).contains("新人专享券"));
	}

	private static View dot(ActZhuye home) {
		return home.findViewById(R.id.frag_wd_xx).findViewById(R.id.item_wd_xx_ivyuan);
	}

	private static UMessage push(String title, String custom) {
		UMessage msg = new UMessage();
		msg.msg_id = "u" + System.nanoTime();
		msg.title = title;
		msg.text = title;
		msg.custom = custom;
		return msg;
	}

	/** Taps a notification: the page the app opens in a new task. */
	private static ActGuide tap(String custom) {
		PushAgent.getInstance(app()).getNotificationClickHandler().dealWithCustomAction(app(), push("", custom));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ActGuide page = Robolectric.buildActivity(ActGuide.class, next).setup().get();
		idleFor(0);
		return page;
	}
}
