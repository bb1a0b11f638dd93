/*
 * Opens the examination pages and the Temp pages from plain intents, checks each title, and taps
 * their images to check which activity each one starts. open launches an intent and asserts the
 * tv_title text. next clicks a view and returns the started intent after checking its target
 * class, so open(next(...)) walks from page to page. The notice page's btn_app leads to
 * HomeActivity with tab_num 2.
 */
package cn.solvelia.jkgs.dz.ui.activity.examination;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.temp.Temp01Activity;
import cn.solvelia.jkgs.dz.ui.activity.temp.Temp02Activity;
import cn.solvelia.jkgs.dz.ui.activity.temp.Temp03Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The examination pages (main, 01-04) and the Temp01-03 pages, each opened by its image.
 */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

	@Test
	public void examinationPagesOpenFromTheirImages() {
		// As the home page's examination button opens it.
		Activity main = open(new Intent(RuntimeEnvironment.getApplication(), ExaminationMainActivity.class), "体检报告");
		// The main page's three images lead to pages 01, 02 and 03, and page 01's image leads on
		// to page 04.
		Activity report = open(next(main, R.id.iv_temp_image, Examination01Activity.class), "我的报告");
		open(next(report, R.id.iv_temp_image, Examination04Activity.class), "我的体检");
		open(next(main, R.id.iv_temp_image_02, Examination02Activity.class), "预约报告");
		Activity notice = open(next(main, R.id.iv_temp_image_03, Examination03Activity.class), "体检须知");
		Intent home = next(notice, R.id.btn_app, HomeActivity.class);
		// The -1 default makes a missing tab_num extra fail the check.
		assertEquals(2, home.getIntExtra("tab_num", -1));
	}

	@Test
	public void tempPagesShowTheirImages() {
		open(new Intent(RuntimeEnvironment.getApplication(), Temp01Activity.class), "家庭管理");
		Activity expert = open(new Intent(RuntimeEnvironment.getApplication(), Temp02Activity.class), "选择专家");
		// Temp03 carries the same title as the Temp02 page that opens it.
		open(next(expert, R.id.iv_temp_image, Temp03Activity.class), "选择专家");
	}

	private static Activity open(Intent intent, String title) {
		Activity activity = TestSupport.launch(intent);
		assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		return activity;
	}

	private static Intent next(Activity from, int id, Class<?> expected) {
		click(from, id);
		Intent intent = TestSupport.waitForStarted(from);
		// Compares by class name, because the started intent only names its component.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
