/*
 * Robolectric tests of the account pages opened from the home menu, driven through AppTestBase
 * helpers: each test signs in with its own phone number, acts on page views and dialogs, and
 * checks the screen and, through outsideEvent calls on the server API paths, the stored server
 * data. They cover vouchers and their rules, profile editing, dialogs surviving recreation,
 * logging out, and failed or late network answers.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ActGuide;
import com.base.FragPBDialog;
import com.base.LazyListView;
import com.fenvizo.ddpz.ui.shiyongguize.FragSYGZ;
import com.fenvizo.ddpz.ui.wanshanziliao.FragDiaIndustry;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.utils.db.ConfigPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

/** The account screens of the menu: vouchers, profile and logging out. */
public class AccountJobsTest extends AppTestBase {

	@Test
	public void myVouchersAndTheirRules() {
		ActZhuye home = startHome();
		login("13800000021");
		ActGuide page = menu(home, R.id.frag_wd_yhq);
		waitFor("the vouchers", () -> page.findViewById(R.id.item_yhq_ddpzyhq) != null);
		assertEquals("优惠券", title(page));
		String seen = String.join("", rows(page));
		// Opened from the menu, no row shows 确定; the first row must read the rules link, the value
		// 10, the voucher name, an expiry 30 days from today in ISO form, and the one-person
		// limit.
		assertFalse(seen, seen.contains("确定"));
		assertTrue(seen, seen.startsWith("使用规则\n10\n新人专享券\n有效期至：" + LocalDate.now().plusDays(30)
				+ "\n限1人使用\n"));
		// Clicking the first TextView reading 使用规则 must start a page hosting FragSYGZ, tagged with
		// its class name.
		all(page, TextView.class).stream().filter(v -> v.getText().toString().equals("使用规则")).findFirst().get().performClick();
		ActGuide rules = openNext(page);
		assertNotNull(rules.getSupportFragmentManager().findFragmentByTag(FragSYGZ.class.getName()));
		assertEquals("使用规则", title(rules));
		// The expected text is each question then its answer, q1 to a5, every string followed by a
		// newline, compared with the page rows joined with no separator.
		StringBuilder qa = new StringBuilder();
		for (int s : new int[] { R.string.q1, R.string.a1, R.string.q2, R.string.a2, R.string.q3, R.string.a3, R.string.q4,
				R.string.a4, R.string.q5, R.string.a5 }) {
			qa.append(app().getString(s)).append('\n');
		}
		assertEquals(qa.toString(), String.join("", rows(rules)));
	}

	@Test
	public void profile() throws Exception {
		ActZhuye home = startHome();
		String phone = "13800000022";
		login(phone);
		ActGuide page = menu(home, R.id.frag_wd_xgzl);
		EditText nick = field(page, R.id.frag_wanshanziliao_nc);
		// A new user's nickname is 用户 followed by the last four digits of the phone number.
		assertEquals("用户0022", nick.getText().toString());
		// avatar: 本地相册 hands back a real picture, which is uploaded and shown again from the server
		pickAvatar(page);
		ImageView avatar = (ImageView) page.findViewById(R.id.frag_wanshanziliao_txiv);
		// Waiting for width 100, not the picked 300, tells the shown bitmap apart from the picked
		// one; afterwards MApplication.getImg64String() must be null.
		waitFor("the avatar from the server", () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 100);
		assertNull(MApplication.getImg64String());
		// nickname: sent when the field loses focus
		nick.requestFocus();
		nick.setText("小明");
		nick.clearFocus();
		// birthday
		field(page, R.id.frag_wanshanziliao_sr).performClick();
		idleFor(0);
		pickBirthday();
		// Month 2 set in pickBirthday shows as 3, and March 25 falls in 白羊座, so the zodiac field
		// follows the chosen date.
		assertEquals("1990-3-25", field(page, R.id.frag_wanshanziliao_sr).getText().toString());
		assertEquals("白羊座", field(page, R.id.frag_wanshanziliao_xz).getText().toString());
		// industry
		click(page, R.id.frag_wanshanziliao_zytvbt);
		pickIndustry();
		waitFor("the industry", () -> text(page, R.id.frag_wanshanziliao_zytvbt).equals("金融"));
		waitFor("the menu", () -> text(home, R.id.frag_wd_mztv).equals("小明") && text(home, R.id.frag_wd_zytv).equals("金融"));
		// To read what the server stored, the same phone logs in outside the app: a code is
		// requested, then the login with smsCode(phone) returns body.user.
		outsideEvent("/user/v1/base_get_code", "{\"phone\":\"" + phone + "\"}");
		JsonObject user = JsonParser.parseString(outsideEvent("/user/v1/user_login", "{\"phone\":\"" + phone
				+ "\",\"vcode\":\"" + smsCode(phone) + "\"}")).getAsJsonObject().getAsJsonObject("body").getAsJsonObject("user");
		assertEquals("小明|1990-3-25|金融", user.get("nick_name").getAsString() + "|" + user.get("birth").getAsString()
				+ "|" + user.get("industry").getAsString());
		assertTrue(user.get("head").getAsString().startsWith("http://api.example/upload/"));
	}

	@Test
	public void profileDialogsOpenWhileTheScreenTurnsStillAnswer() {
		ActZhuye home = startHome();
		login("13800000023");
		click(home, R.id.frag_wd_xgzl);
		// The page comes from the Intent the home screen started, built through a controller so
		// recreate can replace the Activity while its dialogs are open.
		ActivityController<ActGuide> c = Robolectric.buildActivity(ActGuide.class, shadowOf(home).getNextStartedActivity()).setup();
		click(c.get(), R.id.frag_wanshanziliao_txiv);
		// The avatar chooser opened before recreation must still work: its second item starts
		// ACTION_PICK from page, the new instance.
		ActGuide page = c.recreate().get();
		idleFor(0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
		field(page, R.id.frag_wanshanziliao_sr).performClick();
		idleFor(0);
		// Same for the date dialog: confirmed after recreation, it must fill the birthday on
		// turned, the newest instance, and the industry list below likewise on again.
		ActGuide turned = c.recreate().get();
		idleFor(0);
		pickBirthday();
		assertEquals("1990-3-25", field(turned, R.id.frag_wanshanziliao_sr).getText().toString());
		click(turned, R.id.frag_wanshanziliao_zytvbt);
		ActGuide again = c.recreate().get();
		idleFor(0);
		pickIndustry();
		waitFor("the industry", () -> text(again, R.id.frag_wanshanziliao_zytvbt).equals("金融"));
	}

	@Test
	public void loggingOut() {
		login("13800000024");
		ActZhuye home = startHome();
		// With login before startHome, the header must show the default nickname once loaded.
		waitFor("the header", () -> text(home, R.id.frag_wd_mztv).equals("用户0024"));
		click(home, R.id.frag_wd_tcdqzhbt);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定注销当前账号？", ((TextView) confirm.findViewById(R.id.frag_dia_qdtd_miaoshu)).getText().toString());
		confirm.findViewById(R.id.frag_dia_qdtd_qd).performClick();
		idleFor(0);
		assertFalse(confirm.isShowing());
		assertEquals("", ConfigPreferences.getString("user_json", ""));
		assertEquals("点击登录", text(home, R.id.frag_wd_mztv));
		// isShown is also false when an ancestor is hidden, so this holds however the page hides
		// the button.
		assertFalse(home.findViewById(R.id.frag_wd_tcdqzhbt).isShown());
	}

	@Test
	public void refreshingAfterTheLastVoucherIsUsedEmptiesTheList() throws Exception {
		ActZhuye home = startHome();
		String kid = login("13800000025").getKid();
		ActGuide page = menu(home, R.id.frag_wd_yhq);
		waitFor("the vouchers", () -> page.findViewById(R.id.item_yhq_ddpzyhq) != null);
		String vouchers = outsideEvent("/user/v1/user_voucher_list", "{\"kid\":\"" + kid + "\",\"page\":1}");
		String vid = JsonParser.parseString(vouchers).getAsJsonObject().getAsJsonObject("body").getAsJsonArray("vouchers")
				.get(0).getAsJsonObject().get("voucher_id").getAsString();
		// the voucher goes on a booking made elsewhere
		outsideEvent("/user/v1/order_voucher_use", "{\"kid\":\"" + kid + "\",\"order_no\":\""
				+ book(kid).get("order_no").getAsString() + "\",\"voucher_id\":\"" + vid + "\"}");
		// Pulling to refresh must reload the list; the wait ends only when no row names 新人专享券.
		find(page.getWindow().getDecorView(), LazyListView.class).setRefreshing();
		waitFor("the used voucher to go", () -> rows(page).stream().noneMatch(r -> r.contains("新人专享券")));
	}

	@Test
	public void industryTappedTwiceShowsOneList() {
		login("13800000026");
		ActGuide page = menu(startHome(), R.id.frag_wd_xgzl);
		click(page, R.id.frag_wanshanziliao_zytvbt);
		click(page, R.id.frag_wanshanziliao_zytvbt);
		assertNotNull(dialog(page, FragDiaIndustry.class));
	}

	@Test
	public void failedAvatarUploadClosesTheLoading() throws Exception {
		login("13800000027");
		ActGuide page = menu(startHome(), R.id.frag_wd_xgzl);
		// After cutOff on https.proxyPort the upload fails; the page must show 网络错误 and, once
		// idle, have no FragPBDialog left.
		cutOff("https.proxyPort");
		pickAvatar(page);
		waitFor("the toast", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		idleFor(0);
		assertNull(dialog(page, FragPBDialog.class));
	}

	@Test
	public void leavingBeforeTheAvatarIsSavedKeepsIt() throws Exception {
		login("13800000028");
		ActGuide page = menu(startHome(), R.id.frag_wd_xgzl);
		// The avatar is picked inside leaveBeforeTheAnswer for the user_edit path;
		// MApplication.getUSER() must still end with a head under /upload/, so the late answer is
		// not lost.
		leaveBeforeTheAnswer(page, "/user/v1/user_edit", () -> pickAvatar(page));
		waitFor("the new avatar kept", () -> MApplication.getUSER().getHead().contains("/upload/"));
	}

	/** Sets 1990-3-25 in the open date dialog and confirms it. */
	private static void pickBirthday() {
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 2 is March.
		date.updateDate(1990, 2, 25);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
	}

	/** Picks the second industry (金融) in the open industry list. */
	private static void pickIndustry() {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.fragdia_xuanzerenshu_lv)).performItemClick(null, 1, 1);
	}

	/** Picks a picture from 本地相册 for the avatar, which the page then uploads. */
	private static void pickAvatar(ActGuide page) {
		click(page, R.id.frag_wanshanziliao_txiv);
		// The second chooser item must start ACTION_PICK, whose request is answered below.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 300 by 200 PNG is encoded in memory and registered for the content URI, so the
		// page can open the picked image through its ContentResolver.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://gallery/images/7");
		shadowOf(page.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// Delivering RESULT_OK with that URI as data hands the pick back to the page, as a system
		// picker would.
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	private static EditText field(Activity page, int row) {
		// Each profile row is a container whose value view has the id
		// item_wanshanziliao_youbiantv; the cast assumes it is an EditText.
		return (EditText) page.findViewById(row).findViewById(R.id.item_wanshanziliao_youbiantv);
	}
}
