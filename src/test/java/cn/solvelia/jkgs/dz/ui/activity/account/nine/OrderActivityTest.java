/*
 * Checks the queue lookup screen, opened directly after logging in. search types a name and a
 * phone number, taps OK and waits for the reply. A found record is shown as one formatted line. A
 * missing name is refused locally with no dialog. A number with no record and one the service
 * answers with a SOAP fault both end in the same not-found toast.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A queue record looked up by name and phone over SOAP, as MoreMainActivity's row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
	/**
	 * Shared by both failure paths, because the screen reports them with the same text.
	 */
	private static final String NOT_FOUND = "为查找到相关预约记录..";
	private OrderActivity mActivity;

	@Before
	public void setUp() {
		TestSupport.login("zhangsan", "123456");
		mActivity = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
	}

	@Test
	public void showsTheWholeRecord() {
		search("张三", "13800138001");
		assertEquals("张三：全科门诊 A005号，前面还有2人", ((TextView) mActivity.findViewById(R.id.information)).getText().toString());
	}

	@Test
	public void missingNameIsAskedForAndUnknownOrFaultyLookupsFindNothing() {
		type(mActivity, R.id.iphones, "13800138001");
		click(mActivity, R.id.btn_ok);
		assertEquals("请输入姓名...", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// seen already: no number waits
		search("赵敏", "15000150004");
		TestSupport.waitForToast(NOT_FOUND);
		// Reset so the fault case has to raise its own toast rather than match the previous one.
		ShadowToast.reset();
		// the service answers a SOAP Fault for this phone number
		search("张三", "138-0013");
		TestSupport.waitForToast(NOT_FOUND);
	}

	private void search(String name, String phone) {
		type(mActivity, R.id.names, name);
		type(mActivity, R.id.iphones, phone);
		click(mActivity, R.id.btn_ok);
		TestSupport.waitForReply();
	}
}
