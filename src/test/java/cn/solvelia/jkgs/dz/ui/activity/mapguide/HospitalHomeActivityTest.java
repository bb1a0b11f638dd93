/*
 * Reaches the hospital detail screen the way a user would, through the map screen of
 * HospitalMapActivityTest. A marker is tapped and the first action of its bubble opens the
 * details. Each test logs in first, because openMap requests the hospital list with the login
 * token.
 */
package cn.solvelia.jkgs.dz.ui.activity.mapguide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The details of the hospital whose bubble was tapped on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalHomeActivityTest {

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
	}

	private static HospitalHomeActivity openFromMap(String name) {
		HospitalMapActivity map = HospitalMapActivityTest.openMap();
		HospitalMapActivityTest.tapMarker(map, name);
		// Bubble action 0 opens the detail screen; the map tests use action 2 for routes.
		map.popo.tap(0);
		HospitalHomeActivity home = TestSupport.launch(TestSupport.waitForStarted(map));
		TestSupport.waitForReply();
		return home;
	}

	/**
	 * Returns the view's text as a string, empty when none has been set.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsOfTheTappedHospital() {
		HospitalHomeActivity home = openFromMap("鼓山社区卫生服务中心");
		assertEquals("鼓山社区卫生服务中心", text(home, R.id.tv_hospital_name));
		assertEquals("鼓山社区卫生服务中心", text(home, R.id.tv_title));
		assertEquals("福州市晋安区鼓山镇鼓山路88号", text(home, R.id.tv_addr));
		assertEquals("350014", text(home, R.id.tv_zipcode));
		assertEquals("0591-83561100", text(home, R.id.tv_tel));
		assertEquals("鼓山社区卫生服务中心为辖区居民提供基本医疗和公共卫生服务，设全科、中医科、预防保健科。",
				text(home, R.id.tv_introduction));
	}

	@Test
	public void theBuiltInEntryHasNoDetails() {
		// This built-in marker is on the map, but no details are found for it, so only a toast
		// appears and the name view stays empty.
		HospitalHomeActivity home = openFromMap("浙江省人民医院经纬度");
		TestSupport.waitForToast("未找到该医院的信息");
		assertEquals("", text(home, R.id.tv_hospital_name));
	}
}
