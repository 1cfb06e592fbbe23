/*
 * Shared harness for the app's Robolectric tests. Before each test it starts the server, routes
 * http and https traffic to it through the JVM proxy properties, fixes the last known network
 * location and clears the app's static state. After each test it turns off the payment test
 * answers and stops the server. waitFor and idleFor advance the main looper, openNext turns the
 * last started intent into a live ActGuide, and text, rows, shown, find and all read what the
 * screens display; helpers that read server are instance methods, since server belongs to one
 * test.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.base.ActGuide;
import com.base.GetDataManager;
import com.brivirix.amm.WeiXinAPI;
import com.brivirix.volley.RequestQueue;
import com.fenvizo.ddpz.entity.EUser;
import com.fenvizo.ddpz.ui.ActSplash;
import com.fenvizo.ddpz.ui.cantingliebiao.ItemCTLBND;
import com.fenvizo.ddpz.ui.cantingxiangqing.ItemCTXQFooter;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the replacement API server for each test, points the app's https://api.example requests (and the
 * server's http://api.example images) at it through the JVM's proxy settings and puts the device at 国贸, 北京.
 * Helpers walk the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The fix set in startServer uses these coordinates.
	 */
	public static final double LAT = 39.9087, LNG = 116.4605;
	/**
	 * Started anew for every test in startServer and stopped in stopServer.
	 */
	protected ApiServer server;

	@Before
	public void startServer() {
		server = ApiServer.start();
		// http.proxyPort takes the server's plain port and https.proxyPort its TLS port, so both
		// kinds of app request reach it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// The location is only stored as the network provider's last known fix; no updates are
		// delivered.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// The app keeps its state in static fields, which outlive one test's application.
		MApplication.setAPPKEY(null);
		MApplication.setUSER(null);
		MApplication.setLoadingBody(null);
		MApplication.setLocation(null);
	}

	/** WeiXinAPI keeps in a static the IWXAPI made with an earlier test's application; each test has its own. */
	@Before
	public void forgetWeChatApi() throws Exception {
		// Clearing the private api field by reflection makes WeiXinAPI build a new IWXAPI with
		// this test's application; a renamed field breaks this with NoSuchFieldException.
		Field api = WeiXinAPI.class.getDeclaredField("api");
		api.setAccessible(true);
		api.set(WeiXinAPI.INSTANCE, null);
	}

	@After
	public void stopServer() {
		// Both test answers are turned off so a paid answer set by one test does not carry into
		// the next.
		PayTask.answerPaidForTest(false);
		WXAPIFactory.answerPaidForTest(false);
		server.stop();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, letting server answers arrive, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 15 seconds of wall time, polling about every 10 ms; the looper is idled
		// before each check so posted answers run first.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// fail throws, so a timeout ends the test with the description.
		fail("timed out waiting for " + what);
	}

	protected static void idleFor(long millis) {
		// Advances the main looper's clock by the given time and runs what falls due; 0 runs only
		// what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Launches the app from its launcher activity and returns the home screen once it has its data. */
	protected static ActZhuye startHome() {
		ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
		// Once the key is there the splash still waits before starting home; the 2000 ms idle
		// covers that wait, which HomeJobsTest pins between 900 and 2000 ms.
		waitFor("the app key", () -> !MApplication.getAPPKEY().isEmpty());
		idleFor(2000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Home is built from the intent the splash started, so it gets the extras the app passed.
		ActZhuye home = Robolectric.buildActivity(ActZhuye.class, next).setup().get();
		// Home counts as ready only when the loading body is stored and both the first choice
		// button and the title have text.
		waitFor("the home data", () -> MApplication.getLoadingBody() != null
				&& text(home, R.id.view_zyxz_zuobt).length() > 0 && title(home).length() > 0);
		return home;
	}

	/** Creates the ActGuide page that the activity (or the application, for new-task starts) has just started. */
	protected static ActGuide openNext(Activity from) {
		// A null from reads the application's queue, where new-task starts from non-activity
		// contexts land. Each call consumes the intent, so it must follow exactly one start; with
		// none, a null intent is passed to buildActivity.
		Intent next = from != null ? shadowOf(from).getNextStartedActivity()
				: shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActGuide page = Robolectric.buildActivity(ActGuide.class, next).setup().get();
		idleFor(0);
		return page;
	}

	/** Taps a notification carrying the custom JSON; returns the page the app opens in a new task. */
	protected static ActGuide tapNotification(String custom) {
		UMessage msg = new UMessage();
		msg.custom = custom;
		// Hands the message to the app's own notification click handler, as a tapped push would.
		PushAgent.getInstance(app()).getNotificationClickHandler().dealWithCustomAction(app(), msg);
		ActGuide page = openNext(null);
		// The page must have been started with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((page.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return page;
	}

	/** Logs in through the app's own SMS-code form (ActGuide code 16, which just finishes). */
	protected EUser login(String phone) {
		logIn(openGuide(null, ActGuide.FRAG_DLFROMWSZL), phone);
		return MApplication.getUSER();
	}

	/** Fills the open login form with the code the server texted to the phone and logs in. */
	protected void logIn(ActGuide page, String phone) {
		((EditText) page.findViewById(R.id.frag_dl_sjh_ed)).setText(phone);
		click(page, R.id.frag_dl_hqyzm);
		// The code is read from the server's SMS outbox, so the test waits until the server has
		// texted this phone.
		waitFor("the SMS code", () -> smsCode(phone) != null);
		((EditText) page.findViewById(R.id.frag_dl_yzm_ed)).setText(smsCode(phone));
		click(page, R.id.frag_dl_dl);
		// A successful login finishes the page, which ends the wait.
		waitFor("the login", page::isFinishing);
		assertEquals(phone, MApplication.getUSER().getPhone());
	}

	/** Taps the home drawer's row and opens the page it starts. */
	protected static ActGuide menu(ActZhuye home, int row) {
		click(home, row);
		return openNext(home);
	}

	/** Home's 立即搜索 with its default choices, then a tap on the nearest restaurant (蜀香阁). */
	protected static ActGuide openDetail(Activity home) {
		click(home, R.id.frag_zhuye_ljss);
		ActGuide list = openNext(home);
		// The list loads from the server; the first shown ItemCTLBND is taken as the nearest
		// restaurant.
		waitFor("the restaurants", () -> !all(list, ItemCTLBND.class).isEmpty());
		all(list, ItemCTLBND.class).get(0).performClick();
		ActGuide page = openNext(list);
		waitFor("the detail", () -> !all(page, ItemCTXQFooter.class).isEmpty());
		return page;
	}

	/** The newest code the server's SMS gateway sent to the phone, or null. */
	protected String smsCode(String phone) {
		String code = null;
		for (String sms : server.smsOutbox()) {
			// Matches the phone, then later 验证码是 and six digits; every match overwrites code, so
			// the last matching message in outbox order wins.
			Matcher m = Pattern.compile(phone + ".*验证码是(\\d{6})").matcher(sms);
			if (m.find()) {
				code = m.group(1);
			}
		}
		return code;
	}

	/** An event from outside the app (payment notification, restaurant check-in) arriving at the server. */
	protected String outsideEvent(String path, String json) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
		c.setDoOutput(true);
		// setDoOutput makes the request a POST; no content type is set.
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// getInputStream throws IOException for an error status, so a failing event ends the test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Setup only: two seats at 蜀香阁 at 11:30, a booking made straight at the server; returns the order. */
	protected JsonObject book(String kid) throws IOException {
		// Returns body.order of the answer without checking its head code.
		return JsonParser.parseString(outsideEvent("/user/v1/order_book", "{\"kid\":\"" + kid
				+ "\",\"merchant_id\":\"m01\",\"meal_time\":\"11:30\",\"people\":\"2\"}")).getAsJsonObject()
				.getAsJsonObject("body").getAsJsonObject("order");
	}

	/** Opens ActGuide with the code the way the app does from a non-activity context (a new task). */
	protected static ActGuide openGuide(Bundle extras, int code) {
		// goBundleNewTask starts from the application context, so openNext(null) reads the
		// application's queue.
		ActGuide.goBundleNewTask(app(), extras, code);
		return openNext(null);
	}

	protected static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	protected static String title(Activity act) {
		return text(act, R.id.zhongjian_tv_headerview);
	}

	protected static void click(Activity act, int id) {
		// The idle after each click lets posted work such as fragment transactions run before the
		// next check.
		act.findViewById(id).performClick();
		idleFor(0);
	}

	protected static void click(View v, int id) {
		v.findViewById(id).performClick();
		idleFor(0);
	}

	/** The dialog of that class the page shows, or null. */
	protected static <T extends Fragment> T dialog(FragmentActivity page, Class<T> c) {
		T found = null;
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			// Later matches overwrite earlier ones, so the last added instance in the manager's
			// list is returned; fragments being removed are skipped, so a dismissed dialog counts
			// as absent.
			if (c.isInstance(f) && f.isAdded() && !f.isRemoving()) {
				found = c.cast(f);
			}
		}
		return found;
	}

	/** The first view of that type under v, or null. */
	protected static <T extends View> T find(View v, Class<T> c) {
		// Depth-first, the view before its children, so the outermost match wins; for a non-group
		// the instanceof condition ends the loop at once.
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The shown views of the class under the activity's window, in order. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> List<T> all(Activity act, Class<T> c) {
		// Breadth-first, so views come level by level; isShown is false for any view with a hidden
		// ancestor, so a hidden subtree adds nothing though it is still walked.
		List<T> found = new ArrayList<>();
		List<View> todo = new ArrayList<>();
		todo.add(act.getWindow().getDecorView());
		while (!todo.isEmpty()) {
			View v = todo.remove(0);
			if (c.isInstance(v) && v.isShown())
				found.add((T) v);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
				todo.add(((ViewGroup) v).getChildAt(i));
		}
		return found;
	}

	/** The shown text of each row of the page's list, headers and footers included. */
	protected static List<String> rows(Activity act) {
		// Each row is a new view asked from the adapter, not read from the screen, so rows
		// scrolled out of view are included; with no adapter the result is empty, and with no
		// ListView lv is null and this throws.
		ListView lv = find(act.getWindow().getDecorView(), ListView.class);
		List<String> rows = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			rows.add(shown(lv.getAdapter().getView(i, null, lv)));
		}
		return rows;
	}

	/** All visible text under the view, for checks of what a screen shows. */
	protected static String shown(View v) {
		StringBuilder sb = new StringBuilder();
		// A view that is INVISIBLE or GONE adds nothing, nor do its children.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// Each TextView, buttons and edit fields included, adds its text and a newline, so a
			// row with 蜀香阁 and 餐位：2个 reads 蜀香阁\n餐位：2个\n.
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(shown(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Points the proxy setting (http.proxyPort or https.proxyPort) at a closed port, so those requests fail. */
	protected static void cutOff(String proxyPort) throws IOException {
		// Port 0 takes a free port; once the socket closes nothing listens there, so proxied
		// requests are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty(proxyPort, String.valueOf(closed.getLocalPort()));
		}
	}

	/**
	 * Sends the page's request to the path (as /user/v1/order_cancel) and leaves the page (its activity is
	 * destroyed) before the answer is run; then runs it, once the server has taken the request and every
	 * request in flight has been answered.
	 */
	protected void leaveBeforeTheAnswer(Activity page, String path, Runnable send) throws Exception {
		// The count of requests already taken at this path lets the wait see the new one.
		int before = server.taken(path);
		send.run();
		// Destroys the activity through instrumentation without finishing it first.
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(page);
		Field executor = RequestQueue.class.getDeclaredField("mExecutor");
		executor.setAccessible(true);
		// The volley queue's executor is read by reflection to know when every network task has
		// run.
		ThreadPoolExecutor network = (ThreadPoolExecutor) executor.get(GetDataManager.getQueue());
		waitFor("the answer to " + path,
				() -> server.taken(path) > before && network.getCompletedTaskCount() == network.getTaskCount());
		// Runs the answers posted to the main looper, now after the page is destroyed.
		idleFor(0);
	}
}
