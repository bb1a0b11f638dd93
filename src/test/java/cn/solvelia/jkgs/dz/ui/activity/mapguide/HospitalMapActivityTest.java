/*
 * Tests the hospital map screen, which is opened with the hospital list from the same list request
 * and passed as an intent extra. Markers are read from the single OverlayTest layer on the
 * MapView. Tapping a marker puts the bubble popo on the map, whose actions open the details (0) or
 * the route panel (2). Route, place and filter answers arrive later, so the tests poll overlays or
 * the way_info text with waitFor. One test sets a baidu.location system property around opening
 * the map to search from another position.
 */
package cn.solvelia.jkgs.dz.ui.activity.mapguide;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Hospitals on the map, routes and nearby places; the name filter, the route modes and the
 * answers when nothing is found.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalMapActivityTest {
	/**
	 * The toast expected when a bus route or nearby-place search finds nothing.
	 */
	static final String NOT_FOUND = "抱歉，未找到结果";

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
	}

	/**
	 * The map as the hubs open it: with the "data" of the platform's hospital list.
	 */
	static HospitalMapActivity openMap() {
		Context app = RuntimeEnvironment.getApplication();
		Map<String, String> params = new HashMap<String, String>();
		// The list request carries the login token, so setUp must log in before openMap runs.
		params.put("token", GlobalManager.getToken(app));
		String body = HttpClientUtil.doGet(app,
				HttpClientUtil.appendParams(Constants.HOST_BSOFT + "GetTFHospitalList", params), null);
		Intent intent = new Intent(app, HospitalMapActivity.class);
		// Only the reply's data member is passed on, as a JSON string under the hospitals extra.
		intent.putExtra("hospitals", JSON.parseObject(body).getString("data"));
		HospitalMapActivity map = TestSupport.launch(intent);
		// Idling runs work posted while the activity was created, so the markers exist when
		// openMap returns.
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	static MapView mapView(HospitalMapActivity map) {
		return (MapView) map.findViewById(R.id.bmapsView);
	}

	/**
	 * Keeps the map's overlays that are instances of type, subclasses included, in their existing
	 * order.
	 */
	static <T extends Overlay> List<T> overlays(HospitalMapActivity map, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Overlay o : mapView(map).getOverlays()) {
			if (type.isInstance(o)) {
				list.add(type.cast(o));
			}
		}
		return list;
	}

	static List<String> titles(List<OverlayItem> items) {
		List<String> titles = new ArrayList<String>();
		for (OverlayItem item : items) {
			titles.add(item.getTitle());
		}
		return titles;
	}

	static List<String> markers(HospitalMapActivity map) {
		List<HospitalMapActivity.OverlayTest> layers = overlays(map, HospitalMapActivity.OverlayTest.class);
		// Exactly one marker layer must exist, so filtering must replace the layer instead of
		// stacking another.
		assertEquals(1, layers.size());
		return titles(layers.get(0).getAllItem());
	}

	/**
	 * Taps the map where the named hospital's marker is.
	 */
	static void tapMarker(HospitalMapActivity map, String name) {
		HospitalMapActivity.OverlayTest layer = overlays(map, HospitalMapActivity.OverlayTest.class).get(0);
		for (OverlayItem item : layer.getAllItem()) {
			if (item.getTitle().equals(name)) {
				// onTap is called at the marker's own point, as a touch there would be, and must
				// put the bubble on the map.
				layer.onTap(item.getPoint(), mapView(map));
				assertTrue(mapView(map).getOverlays().contains(map.popo));
				return;
			}
		}
		// Reached only when no marker title equals the name exactly.
		fail("no marker " + name);
	}

	static void waitForText(final HospitalMapActivity map, final String prefix) {
		TestSupport.waitFor("route text " + prefix, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// way_info is polled until it starts with the prefix, since a route reply arrives
				// after the click.
				return wayInfo(map).startsWith(prefix);
			}
		});
	}

	static String wayInfo(HospitalMapActivity map) {
		return ((TextView) map.findViewById(R.id.way_info)).getText().toString();
	}

	static <T extends Overlay> void waitForOverlay(final HospitalMapActivity map, final Class<T> type) {
		TestSupport.waitFor("a " + type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !overlays(map, type).isEmpty();
			}
		});
	}

	@Test
	public void hospitalsAreMarkedFilteredAndOpenFromTheBubble() {
		HospitalMapActivity map = openMap();
		List<String> all = markers(map);
		// Six hospitals are marked, and a name not among them is checked as absent.
		assertEquals(6, all.size());
		assertTrue(all.contains("象园社区卫生服务中心"));
		assertFalse(all.contains("晋安区妇幼保健院"));

		type(map, R.id.hospital_search, "王庄");
		assertEquals("[王庄社区卫生服务中心]", markers(map).toString());
		tapMarker(map, "王庄社区卫生服务中心");
		map.popo.tap(0);
		Intent intent = TestSupport.waitForStarted(map);
		assertEquals(HospitalHomeActivity.class.getName(), intent.getComponent().getClassName());
		// The hosId extra carries the tapped hospital's id to the detail screen.
		assertEquals("350111002", intent.getStringExtra("hosId"));
	}

	@Test
	public void routeFromOwnPositionStepByStepAndNearbyPlaces() {
		final HospitalMapActivity map = openMap();
		click(map, R.id.btn_medic);
		waitForOverlay(map, PoiOverlay.class);
		// The pharmacies are expected in the order the place search returns them.
		assertEquals("[茶园百姓大药房, 王庄惠民药店, 鼓山大药房]",
				titles(overlays(map, PoiOverlay.class).get(0).getAllItem()).toString());
		click(map, R.id.btn_bank);
		// A second search replaces the place layer: the wait reads the new first item's title, and
		// afterwards only one PoiOverlay remains.
		TestSupport.waitFor("banks", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return overlays(map, PoiOverlay.class).get(0).getItem(0).getTitle().endsWith("银行王庄支行");
			}
		});
		assertEquals(1, overlays(map, PoiOverlay.class).size());

		tapMarker(map, "象园社区卫生服务中心");
		// Bubble action 2 shows the route panel and hides the name search box.
		map.popo.tap(2);
		assertEquals(View.VISIBLE, map.findViewById(R.id.search_layout).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.hospital_search).getVisibility());
		click(map, R.id.btn_drive);
		waitForText(map, "从起点出发，向南行驶");
		assertEquals(View.VISIBLE, map.findViewById(R.id.node_detail).getVisibility());
		// The right and left buttons step through the route's nodes; a step right at the last node
		// stays on the arrival text.
		click(map, R.id.btn_right);
		assertTrue(wayInfo(map).startsWith("向东行驶1."));
		click(map, R.id.btn_right);
		assertEquals("到达终点", wayInfo(map));
		click(map, R.id.btn_right);
		assertEquals("到达终点", wayInfo(map));
		click(map, R.id.btn_left);
		assertTrue(wayInfo(map).startsWith("向东行驶"));

		// A tap on the map, down then up, closes the route panel and shows the search box again.
		mapView(map).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		mapView(map).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.GONE, map.findViewById(R.id.search_layout).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.hospital_search).getVisibility());
	}

	@Test
	public void nameFilterIsAPrefixOverOneListThatReopeningDoesNotGrow() {
		// The map is opened twice so that a second opening must not add the hospital list again;
		// the count must stay six.
		openMap();
		HospitalMapActivity map = openMap();
		assertEquals(6, markers(map).size());
		// The filter matches only the start of a name: a word found inside names gives no markers,
		// while a leading place name gives one.
		type(map, R.id.hospital_search, "社区");
		assertTrue(markers(map).isEmpty());
		type(map, R.id.hospital_search, "福州");
		assertEquals("[福州市晋安区医院]", markers(map).toString());
		type(map, R.id.hospital_search, "");
		assertEquals(6, markers(map).size());
	}

	@Test
	public void eachRouteModeReplacesTheLastAndTheMarkersStay() {
		HospitalMapActivity map = openMap();
		tapMarker(map, "象园社区卫生服务中心");
		map.popo.tap(2);
		click(map, R.id.btn_drive);
		waitForText(map, "从起点出发，向南行驶");
		click(map, R.id.btn_walk);
		waitForText(map, "从起点出发，向南步行");
		// The walking route replaces the driving one, leaving a single RouteOverlay.
		assertEquals(1, overlays(map, RouteOverlay.class).size());

		click(map, R.id.btn_bus);
		waitForOverlay(map, TransitOverlay.class);
		// A bus route removes the RouteOverlay instead of keeping it beside the transit layer.
		assertTrue(overlays(map, RouteOverlay.class).isEmpty());
		click(map, R.id.btn_right);
		assertTrue(wayInfo(map).endsWith("到王庄站上车，乘公交车到象园站"));
		click(map, R.id.btn_right);
		assertTrue(wayInfo(map).startsWith("在象园站下车，步行"));
		// A further step right at the last step keeps that step's text.
		click(map, R.id.btn_right);
		assertTrue(wayInfo(map).startsWith("在象园站下车"));
		click(map, R.id.btn_left);
		click(map, R.id.btn_left);
		assertTrue(wayInfo(map).endsWith("上车，乘公交车到象园站"));

		// After routing, the marker layer still follows the name filter.
		type(map, R.id.hospital_search, "茶园");
		assertEquals("[茶园社区卫生服务中心]", markers(map).toString());
	}

	@Test
	public void searchesThatFindNothingSaySo() {
		HospitalMapActivity map = openMap();
		tapMarker(map, "王庄社区卫生服务中心");
		// A bus search to this marker finds nothing, so only the not-found toast appears and no
		// transit layer is added.
		map.popo.tap(2);
		click(map, R.id.btn_bus);
		TestSupport.waitForToast(NOT_FOUND);
		assertTrue(overlays(map, TransitOverlay.class).isEmpty());

		// The property is set only while the map opens and is cleared in finally, so other tests
		// keep the default position.
		System.setProperty("baidu.location", "39.9087,116.3975");
		try {
			map = openMap();
		} finally {
			System.clearProperty("baidu.location");
		}
		// Toasts are reset so the earlier not-found toast is not taken for the one from the next
		// search.
		ShadowToast.reset();
		click(map, R.id.btn_medic);
		TestSupport.waitForToast(NOT_FOUND);
		assertTrue(overlays(map, PoiOverlay.class).isEmpty());
	}
}
