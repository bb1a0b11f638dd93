/*
 * Walks the hub screens from the home page after a login. tab(home, 0) gives the application home.
 * follow clicks a button and returns the activity that the click opened, and opens checks that a
 * click starts a given activity class. The first test also checks that the route-to-doctor row
 * starts the map with the hospital list as a JSON extra. The second chains from the application
 * home into the personal centre, the health community and its tools.
 */
package cn.solvelia.jkgs.dz.ui.activity.more;

import static cn.solvelia.jkgs.dz.HubsSupport.follow;
import static cn.solvelia.jkgs.dz.HubsSupport.opens;
import static cn.solvelia.jkgs.dz.HubsSupport.tab;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.OrderActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.SortListViewMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.application.ApplicationHome2Activity;
import cn.solvelia.jkgs.dz.ui.activity.application.ApplicationHomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.community.CommunityprofileMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.constitution.ConstitutionMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.encyclopedia.EncyclopediaMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthyCommunity.HealthyCommunityMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthyCommunity.HealthyToolsActivity;
import cn.solvelia.jkgs.dz.ui.activity.laease.LaeaseMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.management.MagMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.DoctorListActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkgs.dz.ui.activity.medicine.MedicineSearchActivity;
import cn.solvelia.jkgs.dz.ui.activity.personcenter.PersonCenterMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.report.ReportMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.survey.SelfHealthSurveyActivity;
import cn.solvelia.jkgs.dz.ui.activity.temp.Temp01Activity;
import cn.solvelia.jkgs.dz.ui.activity.temp.Temp02Activity;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The hubs. The application centre ("more") with its rows, the personal centre, the health
 * community and the health tools.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreMainActivityTest {

	@Test
	public void applicationCentreOpensItsRows() {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		ApplicationHomeActivity first = tab(home, 0);
		MoreMainActivity more = follow(first, R.id.btn_home_more);
		TestSupport.click(more, R.id.route_doctor);
		// This row starts the map only after a server reply, so the reply is awaited first. The
		// "hospitals" extra must parse as a JSON array of six entries.
		TestSupport.waitForReply();
		Intent map = TestSupport.waitForStarted(more);
		assertEquals(HospitalMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(6, JSON.parseArray(map.getStringExtra("hospitals")).size());

		// rows and screens are parallel arrays: the row at index i must open the screen at index
		// i, so a new row needs its class at the same index in screens.
		int[] rows = { R.id.more_turnplate, R.id.more_person_center, R.id.more_contacts, R.id.more_laease,
				R.id.more_report, R.id.more_order, R.id.more_lab_record, R.id.more_temp01, R.id.more_temp02 };
		Class<?>[] screens = { ApplicationHome2Activity.class, PersonCenterMainActivity.class,
				SortListViewMainActivity.class, LaeaseMainActivity.class, ReportMainActivity.class,
				OrderActivity.class, DoctorListActivity.class, Temp01Activity.class, Temp02Activity.class };
		for (int i = 0; i < rows.length; i++) {
			// asSubclass narrows each Class to an Activity subclass, as opens requires, and throws
			// ClassCastException for any class that is not one.
			opens(more, rows[i], screens[i].asSubclass(Activity.class));
		}
	}

	@Test
	public void personalCentreAndHealthCommunityOpenTheirScreens() {
		HomeActivity home = HubsSupport.home("zhangsan", "123456").get();
		ApplicationHomeActivity first = tab(home, 0);
		// The personal centre is reached through the "more" screen, since follow is applied twice.
		PersonCenterMainActivity centre = follow(follow(first, R.id.btn_home_more), R.id.more_person_center);
		opens(centre, R.id.my_community, CommunityprofileMainActivity.class);
		opens(centre, R.id.my_family, FamilyMainActivity.class);
		opens(centre, R.id.my_manage, MagMainActivity.class);

		// The health community is opened straight from the application home through
		// btn_health_tool, not through "more".
		HealthyCommunityMainActivity community = follow(first, R.id.btn_health_tool);
		opens(community, R.id.health_survey, SelfHealthSurveyActivity.class);
		opens(community, R.id.medicine_search, MedicineSearchActivity.class);
		HealthyToolsActivity tools = follow(community, R.id.health_tools);
		opens(tools, R.id.health_encyclopedia, EncyclopediaMainActivity.class);
		opens(tools, R.id.health_constitution, ConstitutionMainActivity.class);
	}
}
