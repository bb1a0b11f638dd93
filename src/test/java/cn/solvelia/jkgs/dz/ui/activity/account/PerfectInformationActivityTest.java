/*
 * Checks the profile screen and its one-field editor against a freshly registered resident.
 * launchProfile opens the profile with no extras and waits for its load. launchEdit opens
 * DoPerfectInfoActivity directly with the key and title extras that the profile's rows send. After
 * a change, the store's person record, GlobalManager's account and the shown text must agree.
 * Rejected input or a bad token must leave the record untouched.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The profile, opened as the personal centre and the home hints open it; sex toggle and
 * one-field edits.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfectInformationActivityTest {
	private PersonEntity mAccount;

	@Before
	public void setUp() {
		mAccount = Residents.newResident();
	}

	@Test
	public void profileIsShownAndEdited() {
		PerfectInformationActivity info = launchProfile();
		assertEquals("测试居民", text(info, R.id.tv_name));
		assertEquals(info.getString(R.string.female), text(info, R.id.tv_gender));
		// The resident was registered with sex 2, shown as female, so one tap must store 1 and
		// show male.
		click(info, R.id.tv_gender);
		TestSupport.waitFor("sex 1 stored", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1".equals(person().getString("sex"));
			}
		});
		// One more reply is awaited after the store changes, so the local account is checked after
		// the app has handled the answer.
		TestSupport.waitForReply();
		assertEquals("1", GlobalManager.getAccount(info).getSex());
		assertEquals(info.getString(R.string.male), text(info, R.id.tv_gender));

		click(info, R.id.rl_name);
		Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
		// Key 3 selects the name field, matching launchEdit(3, ...) below; key 4 is used for the
		// ID card and key 1 for the outpatient card.
		assertEquals(3, edit.getIntExtra("key", 0));
		assertEquals("测试居民", edit.getStringExtra("value"));
		DoPerfectInfoActivity doInfo = TestSupport.launch(edit);
		type(doInfo, R.id.et_content, "王小丽");
		click(doInfo, R.id.btn_submit);
		TestSupport.waitForToast(doInfo.getString(R.string.perfect_success));
		assertEquals(Activity.RESULT_OK, shadowOf(doInfo).getResultCode());
		TestSupport.returnResult(info, doInfo);
		final PerfectInformationActivity shown = info;
		TestSupport.waitFor("the new name shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "王小丽".equals(text(shown, R.id.tv_name));
			}
		});
		assertEquals("王小丽", person().getString("realName"));
	}

	@Test
	public void blankSpacedOrBadValuesAreNotSent() {
		DoPerfectInfoActivity name = launchEdit(3, "姓名");
		type(name, R.id.et_content, "   ");
		click(name, R.id.btn_submit);
		// The empty-value toast is perfect_hint followed by the title extra, here 姓名.
		assertEquals(name.getString(R.string.perfect_hint) + "姓名", ShadowToast.getTextOfLatestToast());
		// A space inside a name is refused with reg_blank, separately from an all-blank value.
		type(name, R.id.et_content, "王 丽");
		click(name, R.id.btn_submit);
		assertEquals(name.getString(R.string.reg_blank), ShadowToast.getTextOfLatestToast());
		DoPerfectInfoActivity idCard = launchEdit(4, "身份证号");
		// This number is expected to fail ID validation, so the editor stays open and the stored
		// ID card is unchanged.
		type(idCard, R.id.et_content, "350111199005200113");
		click(idCard, R.id.btn_submit);
		assertEquals(idCard.getString(R.string.reg_idcard_Validate), ShadowToast.getTextOfLatestToast());
		assertFalse(idCard.isFinishing());
		assertEquals("测试居民", person().getString("realName"));
		assertEquals(mAccount.getIdCard(), person().getString("idCard"));
	}

	@Test
	public void unknownTokenIsRefused() {
		mAccount.setToken("no-such-token");
		GlobalManager.setAccount(RuntimeEnvironment.getApplication(), mAccount);
		launchProfile();
		TestSupport.waitForToast("登录已失效，请重新登录");
		DoPerfectInfoActivity card = launchEdit(1, "门诊卡号");
		type(card, R.id.et_content, "0020001");
		// Reset so the second wait is met by a toast from the editor, not by the one the profile
		// already showed.
		ShadowToast.reset();
		click(card, R.id.btn_submit);
		TestSupport.waitForToast("登录已失效，请重新登录");
		assertFalse(card.isFinishing());
		// The outpatient card in the store must still be empty after the refused submit.
		assertEquals("", person().getString("outpatientcard"));
	}

	private PerfectInformationActivity launchProfile() {
		PerfectInformationActivity info = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				PerfectInformationActivity.class));
		TestSupport.waitForReply();
		return info;
	}

	/**
	 * Opens the editor without the profile, so its checks run in isolation from the profile
	 * screen.
	 */
	private DoPerfectInfoActivity launchEdit(int key, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoPerfectInfoActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("title", title);
		return TestSupport.launch(intent);
	}

	private JSONObject person() {
		return TestSupport.server().store().personByUserName(mAccount.getUserName());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
