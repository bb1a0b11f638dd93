/*
 * Exercises the family screens against the test server's data. It covers listing relatives with
 * pending and accepted links, the row actions that act for a relative, and the home-care video
 * button. It also covers changing a relative's card number, removing a relative, and sending,
 * accepting, refusing and failing add-relative applications. Screens are started with a login
 * through FamilyAreaSupport.start, and rows are found by position with row or by name with
 * rowWith. Context-menu actions call onContextItemSelected directly with the item built for a row.
 * Results are checked on screen and in the server's "mappings" array, where each link has a from
 * person f, a to person t and a status; link reads it.
 */
package cn.solvelia.jkgs.dz.ui.activity.family;

import static cn.solvelia.jkgs.dz.FamilyAreaSupport.data;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.item;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.menu;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.row;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.rowWith;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.start;
import static cn.solvelia.jkgs.dz.FamilyAreaSupport.text;
import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.lab.LabListActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Family members, acting for one, the home-care video, a relative's card and removal;
 * asking to add a relative, accepting and refusing.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMainActivityTest {

	@Test
	public void relativesCountNoticeAndActingForOne() {
		FamilyMainActivity main = start("liuqiang", "123456", FamilyMainActivity.class);
		// liuqiang has two relatives. The link to 陈刚 (row 0) is still pending, so that row shows
		// its status mark and the notice reports one application waiting.
		assertEquals("2", text(main, R.id.tv_family_numb));
		assertTrue(main.findViewById(R.id.llayout_notice).isShown());
		assertEquals("您有1条家人申请待处理，点击查看", text(main, R.id.tv_notice));
		View pending = row(main, R.id.family_list, 0);
		assertEquals("陈刚", text(pending, R.id.tv_family_name));
		assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_family_status).getVisibility());
		View wife = row(main, R.id.family_list, 1);
		assertEquals("刘芳", text(wife, R.id.tv_family_name));
		assertEquals(View.GONE, wife.findViewById(R.id.tv_family_status).getVisibility());
		ListAdapter adapter = ((ListView) main.findViewById(R.id.family_list)).getAdapter();
		// Binds row 0 into row 1's view, whose status mark is hidden. The mark must become visible
		// again, which shows the adapter sets it on every bind and not only on new views.
		View reused = adapter.getView(0, adapter.getView(1, null, null), null);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_family_status).getVisibility());

		// Tapping a row's body expands that row's action bar and leaves the other row's bar
		// collapsed.
		wife.findViewById(R.id.ll_family_list).performClick();
		assertEquals(View.VISIBLE, row(main, R.id.family_list, 1).findViewById(R.id.ll_application).getVisibility());
		assertEquals(View.GONE, row(main, R.id.family_list, 0).findViewById(R.id.ll_application).getVisibility());
		row(main, R.id.family_list, 1).findViewById(R.id.btn_famliy_lab).performClick();
		// The lab list is started for a result, and it shows 刘芳's records, so the acting member
		// reached it.
		Intent lab = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LabListActivity.class.getName(), lab.getComponent().getClassName());
		LabListActivity labs = TestSupport.launch(lab);
		TestSupport.waitForReply();
		assertEquals("刘芳", text(labs, R.id.tv_cname));
		assertEquals("甲状腺功能", text(row(labs, R.id.list_lab, 0), R.id.lrname));
		click(labs, R.id.btn_back);
		// Returning from the lab list puts the current member back to the logged-in account.
		TestSupport.returnResult(main, labs);
		assertEquals("liuqiang", main.getCurrentMember().getUserName());

		// The registration button starts RtRegisteredActivity for a result and sets the current
		// member to 刘芳. No result comes back here, so it stays that way.
		row(main, R.id.family_list, 1).findViewById(R.id.btn_famliy_mz).performClick();
		assertEquals("cn.solvelia.jkgs.dz.ui.activity.rtr.RtRegisteredActivity",
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("刘芳", main.getCurrentMember().getRealName());
	}

	@Test
	public void homeCareVideoOnlyForItsOrganisationDownloadedOrOpened() {
		FamilyMainActivity main = start("liuqiang", "123456", FamilyMainActivity.class);
		// The video button shows only on rows that qualify for it: hidden on row 0, shown on row
		// 1.
		assertEquals(View.GONE, row(main, R.id.family_list, 0).findViewById(R.id.ib_video).getVisibility());
		View video = row(main, R.id.family_list, 1).findViewById(R.id.ib_video);
		assertEquals(View.VISIBLE, video.getVisibility());
		// With the video app absent, the tap asks in a dialog, and accepting opens VIDEO_URL with
		// ACTION_VIEW. Idling the main looper lets the posted start be recorded.
		video.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Constants.VIDEO_URL, download.getDataString());

		// Once a package named VIDEO_PACKNAME is installed, the same tap starts the monitoring
		// activity in that package instead.
		PackageInfo app = new PackageInfo();
		app.packageName = Constants.VIDEO_PACKNAME;
		shadowOf(main.getPackageManager()).installPackage(app);
		video.performClick();
		assertEquals("com.webcon.wp.activities.MonitoringVideoActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void relativesCardNumberIsChanged() {
		FamilyMainActivity main = start("liuqiang", "123456", FamilyMainActivity.class);
		// Finds the row by name, so the test does not depend on row order. menu builds that row's
		// context menu and item picks the entry titled update_card.
		int wife = rowWith(main, R.id.family_list, "刘芳");
		main.onContextItemSelected(item(menu(row(main, R.id.family_list, wife).findViewById(R.id.ll_family_list), wife),
				main.getString(R.string.update_card)));
		FamilyShCardUpdateActivity card = TestSupport.launch(shadowOf(main).getNextStartedActivity());
		assertEquals("3502000100006", text(card, R.id.et_mhcard));
		// An empty card number is refused with update_et_mhcard_null before the valid number is
		// sent.
		type(card, R.id.et_mhcard, "");
		click(card, R.id.ib_submit);
		TestSupport.waitForToast(card.getString(R.string.update_et_mhcard_null));
		type(card, R.id.et_mhcard, "3502000199996");
		click(card, R.id.ib_submit);
		TestSupport.waitForToast("卡号修改成功");
		// The new number is stored as tcard on the link from P0008 to P0006.
		assertEquals("3502000199996", link("P0008", "P0006").getString("tcard"));
	}

	@Test
	public void removedRelativeLeavesTheList() {
		FamilyMainActivity main = start("zhangsan", "123456", FamilyMainActivity.class);
		// The count is read first, so the check below holds whatever the starting number is.
		int count = Integer.parseInt(text(main, R.id.tv_family_numb));
		int relative = rowWith(main, R.id.family_list, "赵敏");
		main.onContextItemSelected(item(menu(row(main, R.id.family_list, relative).findViewById(R.id.ll_family_list), relative),
				main.getString(R.string.remove)));
		TestSupport.waitForReply();
		assertEquals(String.valueOf(count - 1), text(main, R.id.tv_family_numb));
		assertEquals(-1, rowWith(main, R.id.family_list, "赵敏"));
		// The removal deletes the link from the server data, not just the row.
		assertEquals(null, link("P0001", "P0004"));
	}

	@Test
	public void applicationToARelativeIsAcceptedByThem() {
		FamilyMainActivity main = start("zhangsan", "123456", FamilyMainActivity.class);
		// The add screen opens from the family screen. A successful application shows
		// family_msg_success, returns to the family screen, and stores the link P0001→P0002 with
		// status "0".
		click(main, R.id.btn_family_add);
		FamilyAddActivity add = TestSupport.launch(TestSupport.waitForStarted(main));
		apply(add, "35011119851103022X", "李四", "13900139002");
		TestSupport.waitForToast(add.getString(R.string.family_msg_success));
		assertEquals(FamilyMainActivity.class.getName(), TestSupport.waitForStarted(add).getComponent().getClassName());
		assertEquals("0", link("P0001", "P0002").getString("status"));

		// lisi accepts: the application row disappears, the link's status becomes "1", and 张三's
		// row on lisi's family list no longer shows the pending mark.
		FamilyApplyActivity apply = openApplications();
		int position = rowWith(apply, R.id.lv_apply_list, "张三");
		row(apply, R.id.lv_apply_list, position).findViewById(R.id.btn_appily_accpet).performClick();
		TestSupport.waitForToast(apply.getString(R.string.operation));
		assertEquals(-1, rowWith(apply, R.id.lv_apply_list, "张三"));
		assertEquals("1", link("P0001", "P0002").getString("status"));
		FamilyMainActivity lisi = TestSupport.launch(new Intent(apply, FamilyMainActivity.class));
		TestSupport.waitForReply();
		assertEquals(View.GONE, row(lisi, R.id.family_list, rowWith(lisi, R.id.family_list, "张三"))
				.findViewById(R.id.tv_family_status).getVisibility());
		// Starts again as zhangsan, because the first family screen was loaded before the
		// acceptance.
		main = start("zhangsan", "123456", FamilyMainActivity.class);
		assertTrue(rowWith(main, R.id.family_list, "李四") >= 0);
	}

	@Test
	public void refusedApplicationIsGone() {
		// Refusing 王健's application sets the link P0003→P0002 to status "5", and 王健 does not
		// appear on lisi's family list.
		FamilyApplyActivity apply = openApplications();
		int position = rowWith(apply, R.id.lv_apply_list, "王健");
		row(apply, R.id.lv_apply_list, position).findViewById(R.id.btn_appily_refuse).performClick();
		TestSupport.waitForToast(apply.getString(R.string.operation));
		assertEquals("5", link("P0003", "P0002").getString("status"));
		FamilyMainActivity lisi = TestSupport.launch(new Intent(apply, FamilyMainActivity.class));
		TestSupport.waitForReply();
		assertEquals(-1, rowWith(lisi, R.id.family_list, "王健"));
	}

	@Test
	public void ownUnknownMismatchedOrLinkedRelativeIsRefused() {
		TestSupport.login("zhangsan", "123456");
		FamilyAddActivity add = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), FamilyAddActivity.class));
		// Links are counted first, so the final check proves none of the five refused applications
		// added a mapping.
		int links = data().getJSONArray("mappings").size();
		// In order: the account's own card, an unknown card, a name that does not match the card,
		// a relative already linked, and a card number that fails validation
		// (reg_idcard_Validate).
		apply(add, "350111199005200112", "张三", "13800138001");
		TestSupport.waitForToast("不能添加自己为家人");
		apply(add, "350111197001011235", "王某", "13800138009");
		TestSupport.waitForToast("该身份证号的居民不存在");
		apply(add, "35011119851103022X", "李五", "13900139002");
		TestSupport.waitForToast("家人的姓名或手机号码与登记的不符");
		apply(add, "350111199208120446", "赵敏", "15000150004");
		TestSupport.waitForToast("已是家人或申请已发送");
		apply(add, "350111199208120447", "赵敏", "15000150004");
		TestSupport.waitForToast(add.getString(R.string.reg_idcard_Validate));
		assertEquals(links, data().getJSONArray("mappings").size());
	}

	/**
	 * lisi's family screen, then its notice of applications.
	 */
	private static FamilyApplyActivity openApplications() {
		// lisi signs in with a different password from the other accounts.
		FamilyMainActivity lisi = start("lisi", "654321", FamilyMainActivity.class);
		click(lisi, R.id.llayout_notice);
		FamilyApplyActivity apply = TestSupport.launch(TestSupport.waitForStarted(lisi));
		return apply;
	}

	/**
	 * Fills the three fields and submits; the caller waits for the resulting toast.
	 */
	private static void apply(FamilyAddActivity add, String idCard, String name, String mobile) {
		type(add, R.id.et_mhcard, idCard);
		type(add, R.id.et_name, name);
		type(add, R.id.et_mobile, mobile);
		click(add, R.id.ib_submit);
	}

	/**
	 * The server's link from the person f to the person t, or null.
	 */
	private static JSONObject link(String f, String t) {
		// Scans every mapping and returns the first whose f and t both match. Null is the result
		// when none does, which the removal test relies on.
		for (Object o : data().getJSONArray("mappings")) {
			JSONObject m = (JSONObject) o;
			if (f.equals(m.getString("f")) && t.equals(m.getString("t"))) {
				return m;
			}
		}
		return null;
	}
}
