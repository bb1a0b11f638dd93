/*
 * Checks the home screen's tab host, reached through HubsSupport's login and HomeActivity setup.
 * One test reads each tab's content Intent, label and icon. Another follows buttons out of the
 * first tab and feeds the returned home Intents back through the controller's newIntent to see
 * which tab ends up selected. The last builds a second HomeActivity with a tab_num extra.
 */
package cn.solvelia.jkgs.dz.ui.activity;

import static cn.solvelia.jkgs.dz.HubsSupport.follow;
import static cn.solvelia.jkgs.dz.HubsSupport.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.ui.activity.account.HealthRecordsActivity;
import cn.solvelia.jkgs.dz.ui.activity.addressbook.AddressBookActivity;
import cn.solvelia.jkgs.dz.ui.activity.application.ApplicationActivity;
import cn.solvelia.jkgs.dz.ui.activity.application.ApplicationHomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.examination.ExaminationMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.HospitalMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen's four tabs, and the returns to a tab (tab_num) that the screens send.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void loginOpensHomeWithFourTabs() {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		TabHost tabHost = home.getTabHost();
		assertEquals(0, tabHost.getCurrentTab());
		// The three arrays are parallel and indexed by tab position: tab i must launch roots[i]
		// and show labels[i] with icons[i].
		Class<?>[] roots = { ApplicationHomeActivity.class, AddressBookActivity.class, ApplicationActivity.class,
				HealthRecordsActivity.class };
		String[] labels = { "首页", "通讯录", "应用", "我的" };
		int[] icons = { R.drawable.ic_message, R.drawable.ic_addressbook, R.drawable.ic_application, R.drawable.ic_more };
		for (int i = 0; i < roots.length; i++) {
			tabHost.setCurrentTab(i);
			TabHost.TabSpec spec = shadowOf(tabHost).getCurrentTabSpec();
			assertEquals(roots[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
			assertEquals(labels[i], shadowOf(spec).getIndicatorLabel());
			// The icon is compared by the drawable resource id it was created from, not by its
			// pixels.
			assertEquals(icons[i], shadowOf(shadowOf(spec).getIndicatorIcon()).getCreatedFromResId());
		}
	}

	@Test
	public void screensReturnToTabsTwoAndZero() {
		ActivityController<HomeActivity> controller = HubsSupport.home("zhangsan", "123456");
		HomeActivity home = controller.get();
		ApplicationHomeActivity first = tab(home, 0);
		ExaminationMainActivity examination = follow(first, R.id.btn_app_examination);
		TestSupport.click(examination, R.id.btn_app);
		Intent back = TestSupport.waitForStarted(examination);
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The returned Intent is delivered by hand to the existing HomeActivity, and that delivery
		// must switch it to tab 2.
		controller.newIntent(back);
		assertEquals(2, home.getTabHost().getCurrentTab());

		TestSupport.click(first, R.id.btn_route_doctor);
		// The route button sends a request first. Its reply is awaited before reading the started
		// Intent, so waitForStarted returns the map screen's Intent.
		TestSupport.waitForReply();
		HospitalMapActivity map = TestSupport.launch(TestSupport.waitForStarted(first));
		TestSupport.click(map, R.id.btn_app);
		// The map screen's button leads back to tab 0, unlike the examination screen's, which
		// leads to tab 2.
		controller.newIntent(TestSupport.waitForStarted(map));
		assertEquals(0, home.getTabHost().getCurrentTab());
	}

	@Test
	public void newHomeOpensOnTheTabAsked() {
		// Called only for its login and server setup before a separate HomeActivity is built
		// below.
		HubsSupport.home("zhangsan", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		intent.putExtra("tab_num", 2);
		// A tab_num of 2 selects the third tab, whose content Intent names ApplicationActivity.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		assertEquals(2, home.getTabHost().getCurrentTab());
		assertEquals(ApplicationActivity.class.getName(),
				HubsSupport.tabIntent(home.getTabHost()).getComponent().getClassName());
	}
}
