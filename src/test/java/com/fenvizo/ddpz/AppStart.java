/*
 * Starts the app the way the tests do, prints the home screen's place, price and time choices,
 * party-size labels, banner count and drawer menu, then draws the window into a bitmap and writes
 * it as a PNG. The native graphics mode and the w360dp-h640dp qualifier make the drawing real
 * pixels at a phone-sized screen.
 */
package com.fenvizo.ddpz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvizo.ddpz.ui.zhuye.ActZhuye;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (see README): runs the launcher against the replacement API server
 * and a device at 国贸, prints what the home screen shows and saves its picture as target/home.png.
 * Named so that the plain test run leaves it out; run it with mvn -q test -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		ActZhuye home = startHome();
		System.out.println("地点: " + title(home));
		System.out.println("就餐价格: " + choices(home.findViewById(R.id.frag_zy_jcjg)));
		System.out.println("就餐时间: " + choices(home.findViewById(R.id.frag_zy_jcsj)));
		System.out.println("人数: " + text(home, R.id.frag_zy_pinzhuotv) + " | " + text(home, R.id.frag_zy_baozhuo));
		// The banner pager is taken as the first child of the header layout, the same lookup
		// HomeJobsTest uses.
		ViewPager banners = (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.frag_zy_headerlayout)).getChildAt(0);
		System.out.println("广告数: " + banners.getAdapter().getCount());
		System.out.println("菜单: " + shown(home.findViewById(R.id.mdMenu)).trim().replace('\n', '|'));
		View root = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup has given it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("user.dir"), "target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("画面: " + png.getAbsolutePath());
	}

	/**
	 * Joins the trimmed texts of a choice row's two buttons, left then right.
	 */
	private static String choices(View row) {
		return shown(row.findViewById(R.id.view_zyxz_zuobt)).trim() + " | " + shown(row.findViewById(R.id.view_zyxz_youobt)).trim();
	}
}
