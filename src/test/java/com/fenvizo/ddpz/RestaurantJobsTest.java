/*
 * Opens the nearest restaurant's detail from home and checks what it shows, then follows its
 * links: a recommendation row to another detail, the review block to the full review list, and the
 * address to a map page. The walking-route page is built directly with the restaurant's
 * coordinates. Map results are read from the markers and lines the map records.
 */
package com.fenvizo.ddpz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.base.ActGuide;
import com.fenvizo.ddpz.entity.ELSJL;
import com.fenvizo.ddpz.ui.cantingxiangqing.ItemCTXQFooter;
import com.fenvizo.ddpz.ui.pl.ItemPL;
import com.sylevia.ActGaoDeNaviRoute;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** A restaurant's detail, its reviews, its place on the map and the walking route. */
public class RestaurantJobsTest extends AppTestBase {

	@Test
	public void detailShowsTodaysMenuFirstReviewAndRecommendations() {
		ActGuide page = openDetail(startHome());
		assertEquals(app().getString(R.string.ctxq), title(page));
		assertEquals("蜀香阁", text(page, R.id.ct_name));
		String menu = shown(page.findViewById(R.id.frag_ctxq_jinricaidan));
		for (String s : new String[] { "水煮鱼", "宫保鸡丁", "担担面", "酸梅汤", "68元/人" })
			assertTrue(s, menu.contains(s));
		assertEquals("小王", text(page, R.id.item_ctxq_jcpj_name));
		assertEquals("水煮鱼很地道，拼桌认识了隔壁公司的同事", text(page, R.id.item_ctxq_jcpj_pingjia));
		// a recommendation row opens that restaurant's detail
		ItemCTXQFooter more = all(page, ItemCTXQFooter.class).get(0);
		// The row's texts are joined by newlines in this order: name, distance, then the rest.
		assertTrue(shown(more).startsWith("粤味轩\n距您约422米\n"));
		more.performClick();
		ActGuide next = openNext(page);
		waitFor("the recommended detail", () -> text(next, R.id.ct_name).equals("粤味轩"));
		assertEquals("阿杰", text(next, R.id.item_ctxq_jcpj_name));
	}

	@Test
	public void commentBlockOpensAllReviews() {
		ActGuide detail = openDetail(startHome());
		click(detail, R.id.frag_ctxq_jcpj);
		ActGuide page = openNext(detail);
		// Waits for both review rows, which arrive after the page opens.
		waitFor("the reviews", () -> all(page, ItemPL.class).size() == 2);
		assertEquals(app().getString(R.string.plpl), title(page));
		String rows = shown(page.getWindow().getDecorView());
		assertTrue(rows.contains("小王\n2024-05-20\n水煮鱼很地道") && rows.contains("Lily\n2024-05-12\n有点辣，分量足"));
	}

	@Test
	public void addressShowsTheRestaurantOnTheMap() {
		ActGuide detail = openDetail(startHome());
		click(detail, R.id.view_ctxq_name_didian);
		ActGuide page = openNext(detail);
		assertEquals("蜀香阁", title(page));
		List<Marker> markers = all(page, MapView.class).get(0).getMap().getMapScreenMarkers();
		assertEquals(1, markers.size());
		Marker m = markers.get(0);
		assertEquals("蜀香阁", m.getTitle());
		assertEquals("朝阳区建国门外大街甲6号B1层", m.getSnippet());
		// The marker's info window must already be open, without a tap.
		assertTrue(m.isInfoWindowShown());
		// The 1e-9 delta makes these exact matches of the coordinates passed in.
		assertEquals(39.9093, m.getPosition().latitude, 1e-9);
		assertEquals(116.4598, m.getPosition().longitude, 1e-9);
	}

	@Test
	public void walkingRouteRunsFromTheUsersPlaceToTheRestaurant() {
		startHome();
		ELSJL at = MApplication.getLocation();
		// The route page takes its target as the lat and lng extras.
		Intent in = new Intent(app(), ActGaoDeNaviRoute.class).putExtra("lat", 39.9093).putExtra("lng", 116.4598);
		Activity route = Robolectric.buildActivity(ActGaoDeNaviRoute.class, in).setup().get();
		// Lets work posted to the main looper run, such as the fix LocationManagerProxy posts,
		// before the lines are read.
		idleFor(0);
		List<List<LatLng>> lines = ((MapView) route.findViewById(R.id.route_map)).getMap().getPolylines();
		// There is exactly one line: its first point is MApplication.getLocation's place and its
		// last is the target.
		assertEquals(1, lines.size());
		List<LatLng> line = lines.get(0);
		assertEquals(at.getGeolat(), line.get(0).latitude, 1e-9);
		assertEquals(at.getGeolng(), line.get(0).longitude, 1e-9);
		assertEquals(39.9093, line.get(line.size() - 1).latitude, 1e-9);
		assertEquals(116.4598, line.get(line.size() - 1).longitude, 1e-9);
	}
}
