package cn.solvelia.jkgs.dz.ui.activity.constitution;

import static cn.solvelia.jkgs.dz.HubsSupport.follow;
import static cn.solvelia.jkgs.dz.HubsSupport.tab;
import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthyCommunity.HealthyToolsActivity;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The TCM constitution test. Without a stored result the start page leads to the
 * questionnaire, whose answers give the result; the latest stored result is shown directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstitutionTest {

	@Test
	public void questionnaireGivesAResultThatIsShownNextTime() {
		TestSupport.login("zhangsan", "123456");
		ConstitutionQuestionnaireActivity questionnaire = begin();
		Map<String, Integer> scores = new HashMap<String, Integer>();
		scores.put("平和质", 5);
		Intent intent = answer(questionnaire, scores);
		assertEquals("平和质", intent.getStringExtra("category"));
		assertEquals("是：平和质", intent.getStringExtra("result"));
		ConstitutionResultActivity result = TestSupport.launch(intent);
		assertEquals("平和质", text(result, R.id.tv_category));
		assertTrue(text(result, R.id.tv_category_info).startsWith("阴阳气血调和"));

		// Next time the main screen forwards to the stored result.
		Intent latest = forwarded();
		assertEquals("平和质", latest.getStringExtra("category"));
		assertEquals("是：平和质", latest.getStringExtra("result"));
	}

	@Test
	public void latestResultIsShownAndItsRetestOpensTheQuestionnaireOnAFreshInstall() {
		HomeActivity home = HubsSupport.home("lisi", "654321").get();
		HealthyToolsActivity tools = follow(follow(tab(home, 0), R.id.btn_health_tool), R.id.health_tools);
		ConstitutionMainActivity main = follow(tools, R.id.health_constitution);
		TestSupport.waitForReply();
		Intent latest = TestSupport.waitForStarted(main);
		assertEquals("yes", latest.getStringExtra("forward"));
		assertEquals("阳虚质", latest.getStringExtra("category"));
		assertEquals("是：阳虚质；倾向是：气郁质", latest.getStringExtra("result"));
		assertFalse(tools.getDatabasePath("zytzbs.db").exists());
		ConstitutionResultActivity result = TestSupport.launch(latest);
		ConstitutionQuestionnaireActivity questionnaire = follow(result, R.id.btn_retest);
		// lisi is a woman: the question for men only is left out.
		assertEquals("1/27", text(questionnaire, R.id.tv_question_index));
		assertFalse(text(questionnaire, R.id.tv_question).isEmpty());
	}

	@Test
	public void resultTypeIsComputedFromTheAnswers() {
		TestSupport.login("zhangsan", "123456");
		Map<String, Integer> scores = new HashMap<String, Integer>();
		// 阳虚质 (3 questions) answered 3,2,2 scores 33: leaning; 气虚质 answered 5 scores 100.
		scores.put("阳虚质", 0);
		scores.put("气虚质", 5);
		Intent intent = answer(begin(), scores);
		assertEquals("气虚质", intent.getStringExtra("category"));
		assertEquals("是：气虚质；倾向是：阳虚质", intent.getStringExtra("result"));

		// Nothing biased and a balanced score under 60: basically balanced. The main screen now
		// shows the stored result, whose 重新测试 starts again.
		ConstitutionResultActivity result = TestSupport.launch(forwarded());
		click(result, R.id.btn_retest);
		scores.clear();
		scores.put("平和质", 3);
		intent = answer((ConstitutionQuestionnaireActivity) TestSupport.launch(TestSupport.waitForStarted(result)), scores);
		assertEquals("平和质", intent.getStringExtra("category"));
		assertEquals("基本是：平和质", intent.getStringExtra("result"));
		JSONArray stored = TestSupport.server().store().data("health").getJSONArray("constitutions");
		assertEquals("3502002000001", stored.getJSONObject(stored.size() - 1).getString("sn"));
		assertEquals("基本是：平和质", stored.getJSONObject(stored.size() - 1).getString("result"));
	}

	@Test
	public void unansweredQuestionIsRefused() {
		TestSupport.login("zhangsan", "123456");
		ConstitutionQuestionnaireActivity questionnaire = begin();
		// zhangsan is a man: the question for women only is left out.
		assertEquals("1/27", text(questionnaire, R.id.tv_question_index));
		assertFalse(questionnaire.findViewById(R.id.btn_prev).isEnabled());
		click(questionnaire, R.id.btn_next);
		assertEquals(questionnaire.getString(R.string.constitution_choose), ShadowToast.getTextOfLatestToast());
		assertEquals("1/27", text(questionnaire, R.id.tv_question_index));

		RadioGroup options = (RadioGroup) questionnaire.findViewById(R.id.rg_answer);
		options.check(4);
		click(questionnaire, R.id.btn_next);
		assertEquals("2/27", text(questionnaire, R.id.tv_question_index));
		assertEquals(-1, options.getCheckedRadioButtonId());
		click(questionnaire, R.id.btn_prev);
		assertEquals(4, options.getCheckedRadioButtonId());
		assertNull(shadowOf(questionnaire).getNextStartedActivity());
	}

	/** Opens the main screen as the health tools would, with no stored result, and starts. */
	private static ConstitutionQuestionnaireActivity begin() {
		ConstitutionMainActivity main = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				ConstitutionMainActivity.class));
		TestSupport.waitForReply();
		click(main, R.id.btn_constitution_begin);
		return TestSupport.launch(TestSupport.waitForStarted(main));
	}

	/** Opens the main screen and returns the result screen it forwards to. */
	private static Intent forwarded() {
		ConstitutionMainActivity main = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				ConstitutionMainActivity.class));
		TestSupport.waitForReply();
		Intent intent = TestSupport.waitForStarted(main);
		assertEquals(ConstitutionResultActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Answers every question with the score given for its type (0: 3, 2, 2 in turn), else 1
	 * (没有), and returns the result screen the questionnaire opens.
	 */
	private static Intent answer(ConstitutionQuestionnaireActivity questionnaire, Map<String, Integer> scores) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(questionnaire.getDatabasePath("zytzbs.db").getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		Map<String, Integer> seen = new HashMap<String, Integer>();
		while (!questionnaire.isFinishing()) {
			Cursor c = db.rawQuery("SELECT sstz FROM zytzbs_question WHERE tcmquestion = ?",
					new String[] { text(questionnaire, R.id.tv_question) });
			c.moveToFirst();
			String type = c.getString(0);
			c.close();
			int n = seen.containsKey(type) ? seen.get(type) : 0;
			seen.put(type, n + 1);
			Integer score = scores.get(type);
			((RadioGroup) questionnaire.findViewById(R.id.rg_answer)).check(
					score == null ? 1 : score > 0 ? score : n == 0 ? 3 : 2);
			click(questionnaire, R.id.btn_next);
			TestSupport.waitForReply();
		}
		db.close();
		return TestSupport.waitForStarted(questionnaire);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
