/*
 * Launches the contract questionnaire introduction directly and checks its two buttons. btn_app
 * starts HomeActivity with tab_num 2, and btn_back finishes the screen. The home intent is only
 * read, never launched, so the introduction is still running for the back tap.
 */
package cn.solvelia.jkgs.dz.ui.activity.healthrecord;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contract questionnaire introduction, and its way back to the application tab.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireIntroductionActivityTest {

	@Test
	public void introductionLeadsBackToTheApplicationTab() {
		// As the application tiles open it (ApplicationActivity, rl_contract_introduce).
		QuestionnaireIntroductionActivity activity = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				QuestionnaireIntroductionActivity.class));
		click(activity, R.id.btn_app);
		Intent home = TestSupport.waitForStarted(activity);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The -1 default makes a missing extra fail the check.
		assertEquals(2, home.getIntExtra("tab_num", -1));
		click(activity, R.id.btn_back);
		assertTrue(activity.isFinishing());
	}
}
