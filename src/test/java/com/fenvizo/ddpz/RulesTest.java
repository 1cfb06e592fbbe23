package com.fenvizo.ddpz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Base64;

import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.fenvizo.ddpz.entity.EHead;
import com.fenvizo.ddpz.entity.EImageUploadBody;
import com.fenvizo.ddpz.entity.ELSJL;
import com.google.gson.Gson;
import com.utils.db.DbIntentService;
import com.utils.db.ICursorListener;
import com.utils.db.XDbQueryParams;
import com.utils.db.XSQLiteOpenHelper;
import com.utils.tools.DateUtil;
import com.utils.widget.HandlerWeak;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The rules the jobs rest on: the request layer, the local place table, the countdown tick, dates. */
public class RulesTest extends AppTestBase {

	@Test
	public void requestEnvelopeAndRefusals() throws Exception {
		// a pending picture goes once with the next request, as its top-level "img"
		startHome();
		String kid = login("13800000031").getKid();
		byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
		MApplication.setImg64String(Base64.encodeToString(png, Base64.NO_WRAP));
		AtomicReference<EImageUploadBody> up = post("v1/base_image_upload", new JSONObject().put("kid", kid), EImageUploadBody.class);
		waitFor("the upload", () -> up.get() != null);
		assertNull(MApplication.getImg64String());
		try (InputStream in = new URL(up.get().getUrl()).openStream()) {
			assertArrayEquals(png, in.readAllBytes());
		}
		// a refusal (head.code 0) never reaches onResponse; the default error handler toasts its desc
		AtomicReference<EHead> edited = post("v1/user_edit", new JSONObject().put("kid", kid).put("nick_name", " "), EHead.class);
		waitFor("the refusal", () -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(edited.get());
	}

	/** Posts through the app's request layer, leaving errors to IVolleyResponse's default; holds the answer. */
	private static <T> AtomicReference<T> post(String cmd, JSONObject fields, Class<T> type) {
		AtomicReference<T> answer = new AtomicReference<>();
		GetDataManager.post(cmd, fields, type, new IVolleyResponse<T>() {
			@Override
			public void onResponse(T response) {
				answer.set(response);
			}
		});
		return answer;
	}

	@Test
	public void unreachableServerToastsNetworkError() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		Bundle extras = new Bundle();
		extras.putString("merchant_id", "m01");
		openGuide(extras, 26);
		waitFor("the toast", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void placeTableKeepsDistinctPlacesNewestFirst() {
		for (int i = 1; i <= 12; i++) {
			insertPlace("地点" + i, 30 + i);
		}
		insertPlace("地点3", 33);
		List<String> names = new ArrayList<>();
		XDbQueryParams params = new XDbQueryParams();
		params.setOrderBy(" _id DESC");
		params.setLimit("10");
		new XSQLiteOpenHelper(app()).query("ELSJL", params, new ICursorListener() {
			@Override
			public void getCursor(Cursor c) {
				names.add(c.getString(c.getColumnIndex("name")) + "@" + c.getDouble(c.getColumnIndex("geolat")));
			}

			@Override
			public void queryEndWithCursorIsHasData(boolean isHasData) {
				names.add(String.valueOf(isHasData));
			}
		});
		assertEquals("[地点12@42.0, 地点11@41.0, 地点10@40.0, 地点9@39.0, 地点8@38.0, 地点7@37.0, 地点6@36.0, 地点5@35.0, "
				+ "地点4@34.0, 地点3@33.0, true]", names.toString());
	}

	private static void insertPlace(String name, double lat) {
		ELSJL place = new ELSJL();
		place.setName(name);
		place.setGeolat(lat);
		place.setGeolng(lat + 80);
		DbIntentService.startIntentService(DbIntentService.createIntentByJson(DbIntentService.IntentCmd.INSERT,
				new Gson().toJson(place), place.getTableNames()[0]));
		Robolectric.buildIntentService(DbIntentService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
	}

	@Test
	public void handlerTicksEverySecondUntilStopped() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		HandlerWeak handler = new HandlerWeak(act);
		int[] ticks = new int[2];
		HandlerWeak.HandlerCallback counter = () -> ticks[0]++;
		handler.addCallBackListener(counter);
		handler.addCallBackListener(counter);
		handler.addCallBackListener(() -> {
			if (++ticks[1] == 3) {
				handler.removeMessages(0);
			}
		});
		handler.sendEmptyMessage(0);
		idleFor(0);
		assertEquals(1, ticks[0]);
		idleFor(999);
		assertEquals(1, ticks[0]);
		idleFor(1);
		assertEquals(2, ticks[0]);
		idleFor(5000);
		assertEquals(3, ticks[0]);
		handler.sendEmptyMessage(0);
		idleFor(0);
		act.finish();
		idleFor(3000);
		assertEquals(4, ticks[0]);
	}

	@Test
	public void dates() {
		assertEquals("00:10", DateUtil.addMinites("23:50", 20));
		assertNull(DateUtil.addMinites("", 40));
		assertEquals("2024-05-20", DateUtil.convert2Date(null, "2024-05-20 12:40:00").toString());
		assertNull(DateUtil.convert2Date("yyyy-MM-dd", "20.05.2024"));
		assertEquals("05-20 12:40", DateUtil.formatDate("MM-dd HH:mm", "2024-05-20 12:40:00").toString());
		assertEquals(DateFormat.format("yyyy-MM-dd", new Date()).toString(), DateUtil.formatDate(null, "").toString());
		Date d = DateUtil.convert2Date("yyyy-MM-dd", "2024-02-28");
		assertEquals("2024-02-29", String.format("%tF", DateUtil.getNextPreDay(d, 1)));
		assertEquals(1, DateUtil.getDays(d, d));
		assertEquals(3, DateUtil.getDays(DateUtil.getNextPreDay(d, 2), d));
	}
}
