/*
 * Drives the About page from the home menu and opens the cancellation-rules page directly through
 * openGuide, then checks their titles and texts. The hotline row is checked by the Intent it
 * starts, which Robolectric records instead of opening a dialer.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.ActGuide;

import org.junit.Test;

/** The About page with the hotline, and the cancellation rules. */
public class InfoJobsTest extends AppTestBase {

	@Test
	public void aboutShowsTheVersionAndDialsTheHotline() {
		ActGuide page = menu(startHome(), R.id.frag_wd_gy);
		assertEquals("关于", title(page));
		assertEquals("VERSION: 1.0", text(page, R.id.frag_gy_version));
		click(page, R.id.frag_guanyu_kfrx);
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void cancellationRulesPageShowsItsRules() {
		ActGuide page = openGuide(null, ActGuide.FRAG_TDGZ);
		assertEquals("退订以及转赠规则", title(page));
		String rules = shown(page.getWindow().getDecorView());
		// Only the three numbered headings are checked, so the wording of each rule can change
		// without breaking this test.
		assertTrue(rules.contains("1. 退订：") && rules.contains("2. 转赠：") && rules.contains("3. 就餐凭证只在"));
	}
}
