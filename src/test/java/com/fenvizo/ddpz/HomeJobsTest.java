/*
 * Covers the start and home screen: the splash's timing and fallbacks, home's choices, banners and
 * update dialog, the place page's search, recreation and back animation, the party-size dialog and
 * the restaurant list's filters and paging. Where the app hands work to the system the test does
 * it itself: pick passes the place page's result back to home and runs the DbIntentService intent
 * the app started. The private rows here counts list rows without footers, unlike the base class
 * rows, which includes them.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ActGuide;
import com.fenvizo.ddpz.entity.ELoadingBody;
import com.fenvizo.ddpz.ui.ActSplash;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.fenvizo.ddpz.ui.zhuye.FragDiaUpDate;
import com.fenvizo.ddpz.ui.zhuye.FragXZRSDialog;
import com.utils.db.ConfigPreferences;
import com.utils.db.DbIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Start, home, banners, place, party size, restaurant list. */
public class HomeJobsTest extends AppTestBase {

	@Test
	public void splashGetsKeyAndOpensHome() {
		ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
		// Reads the key from ConfigPreferences rather than MApplication, so the stored copy is
		// checked.
		waitFor("the app key", () -> !ConfigPreferences.getString("appkey", "").isEmpty());
		// 900 ms after the key nothing has started; after 1100 more, 2000 in all, home has started
		// and the splash is finishing.
		idleFor(900);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		idleFor(1100);
		assertEquals(ActZhuye.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashOpensHomeOnceWhenLeftDuringTheWait() {
		// With a key already set the splash does not wait for the server; it is paused and resumed
		// 1000 ms in, and 3000 ms later exactly one home start must exist.
		MApplication.setAPPKEY("key from an earlier start");
		ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class).setup();
		idleFor(1000);
		splash.pause().resume();
		idleFor(3000);
		assertEquals(ActZhuye.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void splashOpensHomeWhenTheKeyCannotBeFetched() throws IOException {
		// https requests go to a closed port, so the key fetch fails; the splash must still open
		// home within waitFor's 15 seconds.
		cutOff("https.proxyPort");
		ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
		waitFor("home after ten seconds of tries", () -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(ActZhuye.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeShowsPlacePricesTimesBannersAndUpdate() {
		// Publishing version 2 before start makes home show FragDiaUpDate with this title and
		// text.
		server.publishVersion(2, "http://api.example/download/app2.apk", "发现新版本", "修复了预订的问题");
		ActZhuye home = startHome();
		assertEquals("国贸大厦", title(home));
		assertEquals("人均130元以内\n人均70元以内\n", pair(home, R.id.frag_zy_jcjg));
		assertEquals("11:30\n17:30\n", pair(home, R.id.frag_zy_jcsj));
		assertEquals(4, pager(home).getAdapter().getCount());
		waitFor("the update dialog", () -> dialog(home, FragDiaUpDate.class) != null);
		View dia = dialog(home, FragDiaUpDate.class).getView();
		assertTrue(shown(dia).startsWith("发现新版本\n修复了预订的问题\n"));
		// Confirming opens the download link as an ACTION_VIEW intent.
		click(dia, R.id.frag_dia_update_qd);
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://api.example/download/app2.apk", view.getDataString());
	}

	@Test
	public void bannerTapOpensTheShownAd() throws IOException {
		ActZhuye home = startHome();
		// A one-element array lets the lambda keep the banner it found.
		ImageView[] shown = new ImageView[1];
		waitFor("the banner image", () -> (shown[0] = shownBanner(pager(home))) != null && shown[0].getDrawable() != null);
		// The shown ad is found by the top-left pixel: each ad image is downloaded through the
		// proxy and the one with the same first pixel is kept; with two equal colours the later
		// wins, with none ad stays null.
		int color = ((BitmapDrawable) shown[0].getDrawable()).getBitmap().getPixel(0, 0);
		ELoadingBody.EAD ad = null;
		for (ELoadingBody.EAD a : MApplication.getLoadingBody().getAds()) {
			try (InputStream in = new URL(a.getImg()).openStream()) {
				ad = BitmapFactory.decodeStream(in).getPixel(0, 0) == color ? a : ad;
			}
		}
		shown[0].performClick();
		ActGuide web = openNext(home);
		assertEquals(ad.getTitle(), title(web));
		assertEquals(ad.getUrl(), find(web.getWindow().getDecorView(), WebView.class).getUrl());
	}

	@Test
	public void changeLocation() {
		ActZhuye home = startHome();
		ActGuide page = placePage(home);
		type(page, "火星");
		// A search for 火星 finds nothing, which shows the empty view with the key in its hint.
		View empty = page.findViewById(R.id.emptyview_tv);
		assertEquals(View.VISIBLE, ((View) empty.getParent()).getVisibility());
		assertEquals("搜索不到 火星 的相关信息", ((TextView) empty).getHint().toString());
		TextView price = (TextView) home.findViewById(R.id.frag_zy_jcjg).findViewById(R.id.view_zyxz_zuobt);
		// Clearing the price lets the wait below see it reloaded for the new place.
		price.setText("");
		pick(home, page, "银泰");
		assertTrue(page.isFinishing());
		assertEquals("银泰中心", title(home));
		waitFor("the prices there", () -> price.length() > 0);
		pick(home, placePage(home), "银泰"); // picked again, the place is stored once
		page = placePage(home);
		// After two picks of the same place the list holds one entry.
		assertEquals("银泰中心\n", shown(find(page.getWindow().getDecorView(), ListView.class)));
	}

	@Test
	public void aTurnedPlacePageStillSlidesAwayOnBack() {
		ActZhuye home = startHome();
		click(home, R.id.zhongjian_tv_headerview);
		// recreate rebuilds the page as a configuration change would; the back key must still set
		// slide_in_from_top as the pending enter animation.
		ActGuide page = Robolectric.buildActivity(ActGuide.class, shadowOf(home).getNextStartedActivity()).setup().recreate().get();
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(R.anim.slide_in_from_top, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void partySize() {
		ActZhuye home = startHome();
		click(home, R.id.frag_zy_pinzhuo);
		// The dialog offers nine sizes, the last reading 9个.
		ListView lv = (ListView) dialog(home, FragXZRSDialog.class).getView().findViewById(R.id.fragdia_xuanzerenshu_lv);
		assertEquals(9, lv.getCount());
		assertEquals("9个\n", shown(lv.getAdapter().getView(8, null, lv)));
		// Row 2 is the third size, so home shows 3人 and the dialog closes.
		tap(lv, 2);
		assertNull(dialog(home, FragXZRSDialog.class));
		assertEquals("3人", text(home, R.id.frag_zy_pinzhuotv));
		ActGuide list = search(home);
		assertEquals("3", list.getIntent().getStringExtra("people"));
		assertEquals("3人", text(list, R.id.header_ctlb_rs));
		// Choosing baozhuo puts 10 people in the search intent and 包桌 in the list header.
		click(home, R.id.frag_zy_baozhuo);
		assertTrue(home.findViewById(R.id.frag_zy_baozhuo).isSelected());
		assertFalse(home.findViewById(R.id.frag_zy_pinzhuo).isSelected());
		list = search(home);
		assertEquals("10", list.getIntent().getStringExtra("people"));
		assertEquals("包桌", text(list, R.id.header_ctlb_rs));
	}

	@Test
	public void restaurantListFiltersPagesAndEmptyState() {
		ActZhuye home = startHome();
		ActGuide list = search(home);
		ListView lv = find(list.getWindow().getDecorView(), ListView.class);
		// The first page has 20 rows without footers; selecting the last row loads the next page,
		// giving 22.
		waitFor("the first page", () -> rows(lv) == 20 && lv.getChildCount() > 0);
		assertEquals("人均130元以内", text(list, R.id.header_ctlb_jg));
		assertEquals("11:30", text(list, R.id.header_ctlb_sj));
		assertEquals("1人", text(list, R.id.header_ctlb_rs));
		assertTrue(shown(lv.getChildAt(0)).startsWith("蜀香阁\n"));
		lv.setSelection(rows(lv) - 1);
		waitFor("the next page", () -> rows(lv) == 22);
		// Each filter taps a row of the popup its header opens; the row counts that follow come
		// from the server's data.
		filter(list, R.id.header_ctlb_jglayout, 1);
		waitFor("the cheaper ones", () -> rows(lv) == 12);
		assertEquals("人均70元以内", text(list, R.id.header_ctlb_jg));
		filter(list, R.id.header_ctlb_sjlayout, 1);
		waitFor("the dinner ones", () -> rows(lv) == 11);
		filter(list, R.id.header_ctlb_rslayout, 9);
		waitFor("the whole tables", () -> rows(lv) == 10);
		assertEquals("包桌（10人）", text(list, R.id.header_ctlb_rs));
		// No restaurant matches at 望京SOHO, so the list must show its empty view.
		pick(home, placePage(home), "望京SOHO");
		ActGuide none = search(home);
		View empty = none.findViewById(R.id.emptyview_tv);
		waitFor("the empty view", () -> ((View) empty.getParent()).getVisibility() == View.VISIBLE);
		assertEquals("没有符合您搜索条件的餐厅喔", ((TextView) empty).getHint().toString());
	}

	@Test
	public void placePageKeepsOneListWhenRecreated() {
		ActZhuye home = startHome();
		click(home, R.id.zhongjian_tv_headerview);
		ActivityController<ActGuide> c = Robolectric.buildActivity(ActGuide.class, shadowOf(home).getNextStartedActivity()).setup();
		idleFor(0);
		// After recreate the page must hold exactly one ListView, and its header must be visible.
		ActGuide page = c.recreate().get();
		idleFor(0);
		type(page, "银泰");
		assertEquals(1, all(page, ListView.class).size());
		ListView lv = all(page, ListView.class).get(0);
		waitFor("places", () -> shown(lv).contains("银泰中心"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.header_qhdd_layout).getVisibility());
	}

	private static String pair(Activity act, int row) {
		return shown(act.findViewById(row).findViewById(R.id.view_zyxz_llayout));
	}

	private static ViewPager pager(Activity home) {
		return (ViewPager) ((ViewGroup) home.findViewById(R.id.frag_zy_headerlayout)).getChildAt(0);
	}

	/** The banner page in view. */
	private static ImageView shownBanner(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			// A page is in view when it is laid out and its left edge equals the pager's scroll
			// position; before layout none qualifies and null is returned.
			if (v.getWidth() > 0 && v.getLeft() == pager.getScrollX()) {
				return (ImageView) v;
			}
		}
		return null;
	}

	private static int rows(ListView lv) {
		// getCount includes footer views, so they are taken off.
		return lv.getCount() - lv.getFooterViewsCount();
	}

	private static ActGuide search(ActZhuye home) {
		click(home, R.id.frag_zhuye_ljss);
		return openNext(home);
	}

	private static ActGuide placePage(ActZhuye home) {
		click(home, R.id.zhongjian_tv_headerview);
		return openNext(home);
	}

	private static void type(ActGuide page, String key) {
		((EditText) page.findViewById(R.id.frag_qhdd_ed)).setText(key);
		// The 100 ms idle lets work the text change posted with a short delay run.
		idleFor(100);
	}

	/** Searches the place page for the key, picks the first place and runs the app's follow-ups. */
	private static void pick(ActZhuye home, ActGuide page, String key) {
		type(page, key);
		ListView lv = find(page.getWindow().getDecorView(), ListView.class);
		waitFor("places", () -> lv.getChildCount() > 0 && shown(lv).contains(key));
		tap(lv, 0);
		// The page's result code and intent are handed to home here, since the test drives both
		// activities itself.
		shadowOf(home).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// The app stored the picked place by starting DbIntentService; running that intent here
		// lets the next place page list it.
		Intent insert = shadowOf(app()).getNextStartedService();
		Robolectric.buildIntentService(DbIntentService.class, insert).create().handleIntent();
	}

	private static void tap(ListView lv, int row) {
		// The row must be laid out for getChildAt to return it, and performItemClick returns false
		// when the list has no item click listener.
		assertTrue(lv.performItemClick(lv.getChildAt(row), row, row));
		idleFor(0);
	}

	private static void filter(ActGuide list, int label, int row) {
		click(list, label);
		// The filter's list is read from the latest PopupWindow the app showed.
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		ListView lv = (ListView) pop.findViewById(R.id.listview);
		tap(lv, row);
	}
}
