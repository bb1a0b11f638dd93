/*
 * Drives the feedback screen the way a user reaches it: setUp logs in, opens settings, taps the
 * feedback row and launches whatever activity that tap started. One test checks that a sent
 * message becomes the last entry of the server store's feedback array, carrying the account's user
 * id and an Android client type. The other checks that blank text and an unknown token are both
 * refused without adding an entry.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback is sent from the settings screen, which the personal centre opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	private PersonEntity mAccount;
	private FeedbackActivity mActivity;

	@Before
	public void setUp() {
		mAccount = TestSupport.login("zhangsan", "123456");
		SettingsActivity settings = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
		click(settings, R.id.rl_feedback);
		// The feedback screen is launched from the intent that settings started, so a change to
		// the settings row's target fails here in setUp.
		mActivity = TestSupport.launch(TestSupport.waitForStarted(settings));
	}

	@Test
	public void feedbackIsSentFromSettings() {
		type(mActivity, R.id.et_feedback, "希望增加夜间门诊");
		click(mActivity, R.id.btn_send);
		TestSupport.waitForToast(mActivity.getString(R.string.feedback_success));
		assertTrue(mActivity.isFinishing());
		JSONObject last = last(feedback());
		assertEquals("希望增加夜间门诊", last.getString("message"));
		assertEquals(mAccount.getUserid(), last.getString("userid"));
		assertEquals("Android", last.getString("clientType"));
	}

	@Test
	public void feedbackNeedsTextAndALiveLogin() {
		// Counted before any send, so the final assertion shows that neither refused attempt
		// reached the store.
		int sent = feedback().size();
		type(mActivity, R.id.et_feedback, "   ");
		click(mActivity, R.id.btn_send);
		assertEquals(mActivity.getString(R.string.feedback_hint), ShadowToast.getTextOfLatestToast());
		// Only the token is replaced and saved back, so the local text check passes and the
		// refusal must come back as the expired-login toast.
		mAccount.setToken("no-such-token");
		GlobalManager.setAccount(mActivity, mAccount);
		type(mActivity, R.id.et_feedback, "意见");
		click(mActivity, R.id.btn_send);
		TestSupport.waitForToast("登录已失效，请重新登录");
		assertFalse(mActivity.isFinishing());
		assertEquals(sent, feedback().size());
	}

	private static JSONArray feedback() {
		return TestSupport.server().store().data("accountrest").getJSONArray("feedback");
	}

	/**
	 * Expects a non-empty array; on an empty one size() - 1 is -1 and the lookup throws.
	 */
	private static JSONObject last(JSONArray list) {
		return list.getJSONObject(list.size() - 1);
	}
}
