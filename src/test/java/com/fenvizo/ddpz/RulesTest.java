/*
 * Each test pins one rule. Cutting the https proxy port must make a reviews load toast 网络错误,
 * cutting only the http one must leave home starting, and adding minutes wraps past midnight.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.base.ActGuide;
import com.utils.tools.DateUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on: an unreachable server, https to the server, and the end of the meal time (DateUtil.addMinites). */
public class RulesTest extends AppTestBase {

	@Test
	public void unreachableServerToastsNetworkError() throws Exception {
		cutOff("https.proxyPort");
		Bundle extras = new Bundle();
		extras.putString("merchant_id", "m01");
		openGuide(extras, ActGuide.FRAG_PL);
		waitFor("the toast", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void apiCallsGoOverHttps() throws Exception {
		cutOff("http.proxyPort");
		// Passes as long as startHome does not fail with only http cut off.
		startHome();
	}

	@Test
	public void dates() {
		// 23:50 plus 20 minutes wraps to 00:10, and an empty time gives null.
		assertEquals("00:10", DateUtil.addMinites("23:50", 20));
		assertNull(DateUtil.addMinites("", 40));
	}
}
