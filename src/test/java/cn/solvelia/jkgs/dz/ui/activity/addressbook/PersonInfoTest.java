/*
 * Robolectric tests for the staff account's own contacts: adding by hand or from the phone,
 * viewing, calling, writing to, editing, deleting, and the field checks on saving. setUp opens the
 * address book's personal pane and waits for its contacts; chooseAddType then opens the add dialog
 * and picks a way to add. Results are checked both in GlobalManager's reloaded list and in the
 * server's live "personal" rows, which tests that add a contact remove again. PhoneContacts is
 * registered as the contacts provider for the import test and answers only contact 7.
 */
package cn.solvelia.jkgs.dz.ui.activity.addressbook;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.ContactsSupport;
import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Own contacts: add by hand or from the phone's contacts, view, call, write to, edit, delete;
 * and the checks on the fields.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {
	private AddressBookActivity mBook;

	@Before
	public void setUp() {
		// Tab 1 of the home screen is the address book; the personal pane is then chosen by its
		// radio button.
		mBook = HubsSupport.tab(HubsSupport.home("linxiaomei", "123456").get(), 1);
		((RadioButton) mBook.findViewById(R.id.rb_personal)).setChecked(true);
		// The pane loads asynchronously, so tests start only after at least two contacts are in
		// GlobalManager.
		TestSupport.waitFor("own contacts", () -> GlobalManager.getABEntity(2).size() >= 2);
	}

	@Test
	public void contactIsAddedByHandThenCalledWrittenToEditedAndDeleted() {
		// Entry 1 of the dialog adds by hand; entry 0 picks from the phone.
		PersonInfoActivity add = TestSupport.launch(chooseAddType(1));
		// The header shown for an existing contact is hidden while adding.
		assertEquals(View.GONE, add.findViewById(R.id.ll_head).getVisibility());
		type(add, R.id.et_name, "吴医生");
		type(add, R.id.et_mobile, "13600136001");
		type(add, R.id.et_tel, "0591-83001234");
		click(add, R.id.btn_complete);
		TestSupport.waitForToast(add.getString(R.string.person_info_add_success));
		// A successful save closes the add page.
		assertTrue(add.isFinishing());
		// The server's own JSON object, so later edits show on it without another lookup.
		JSONObject row = serverRow("13600136001");
		assertEquals("0591-83001234", row.getString("tel"));
		// The address book reloads its list after the add, asynchronously.
		TestSupport.waitFor("the reloaded list", () -> person("吴医生") != null);

		// Positions in GlobalManager's list match the wrapped adapter's positions.
		int position = GlobalManager.getABEntity(2).indexOf(person("吴医生"));
		AddressBookTest.adapter(mBook, 2).getView(position, null, AddressBookTest.list(mBook, 2))
				.findViewById(R.id.div_avatar).performClick();
		PersonInfoActivity view = TestSupport.launch(TestSupport.waitForStarted(mBook));
		assertEquals("13600136001", text(view, R.id.tv_mobile));
		click(view, R.id.iv_mobile_call);
		assertEquals("tel:13600136001", TestSupport.waitForStarted(view).getDataString());
		click(view, R.id.ib_send_message);
		SendEntity sends = (SendEntity) TestSupport.waitForStarted(view).getSerializableExtra("extra_sends");
		assertEquals(row.getString("SN"), sends.getSNs());

		// On a shown contact the complete button first switches to editing, bringing the edit
		// fields up.
		click(view, R.id.btn_complete);
		assertEquals(View.VISIBLE, view.findViewById(R.id.et_mobile).getVisibility());
		type(view, R.id.et_mobile, "13600136002");
		// The second press saves the edit.
		click(view, R.id.btn_complete);
		TestSupport.waitForToast(view.getString(R.string.person_info_change_success));
		assertEquals("13600136002", text(view, R.id.tv_mobile));
		// The server row itself now holds the new number.
		assertEquals("13600136002", row.getString("mobile"));

		click(view, R.id.btn_complete);
		// While editing, this button deletes instead of writing, behind a confirmation dialog.
		click(view, R.id.ib_send_message);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitForToast(view.getString(R.string.person_info_delete_success));
		assertTrue(view.isFinishing());
		// The row is gone from the server's contacts.
		assertFalse(ContactsSupport.rows("personal").contains(row));
		TestSupport.waitFor("the list without it", () -> person("吴医生") == null);
	}

	@Test
	public void phoneContactIsImportedOnceByMobile() {
		// Registered under the contacts authority, so the app's queries reach PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		Intent intent = importPhoneContact();
		PersonInfoActivity add = TestSupport.launch(intent);
		assertEquals("郑医生", text(add, R.id.et_name));
		// The provider's number carries a country prefix; the form shows it without that prefix as
		// 11 digits.
		assertEquals("13600136009", text(add, R.id.et_mobile));
		// The work number fills the telephone field and the mobile one the mobile field.
		assertEquals("0591-88880000", text(add, R.id.et_tel));
		assertEquals("10001", text(add, R.id.et_qq));
		assertEquals("zheng@example.com", text(add, R.id.et_email));
		// The address is built region, city, street, joined with no separator.
		assertEquals("福建省福州市五四路1号", text(add, R.id.et_address));
		click(add, R.id.btn_complete);
		TestSupport.waitForToast(add.getString(R.string.person_info_add_success));
		try {
			TestSupport.waitFor("the reloaded list", () -> person("郑医生") != null);
			// A second import of the same mobile starts no add page and shows a toast naming the
			// existing contact.
			assertNull(importPhoneContact());
			assertEquals(mBook.getString(R.string.addressbook_same_mobil_prompt, "郑医生"), ShadowToast.getTextOfLatestToast());
		} finally {
			// Runs even when a check fails, so later tests meet the server's starting contacts.
			ContactsSupport.rows("personal").remove(serverRow("13600136009"));
		}
	}

	@Test
	public void nameAndAValidNewMobileAreRequired() {
		PersonInfoActivity add = TestSupport.launch(chooseAddType(1));
		click(add, R.id.btn_complete);
		// Each empty or bad field stops the save with its own toast, checked in this order: name,
		// mobile, mobile format.
		assertEquals(add.getString(R.string.person_info_name_prompt), ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_name, "钱医生");
		click(add, R.id.btn_complete);
		assertEquals(add.getString(R.string.person_info_mobile_prompt), ShadowToast.getTextOfLatestToast());
		// Ten digits is one short and fails the format check.
		type(add, R.id.et_mobile, "1360013600");
		click(add, R.id.btn_complete);
		assertEquals(add.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_mobile, "13500135001");
		click(add, R.id.btn_complete);
		// A number already in the contacts is refused with the holder's name, after a server
		// reply.
		TestSupport.waitForToast("通讯录中已有该手机号码：周海涛");
		assertFalse(add.isFinishing());
		// The existing contact keeps its number and name.
		assertEquals("周海涛", serverRow("13500135001").getString("realName"));
	}

	/**
	 * Clicks the add button and the given entry of the add-type dialog; returns the Intent started.
	 */
	private Intent chooseAddType(int which) {
		click(mBook, R.id.btn_add);
		// Clicks the dialog's list entry at that index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return TestSupport.waitForStarted(mBook);
	}

	/**
	 * Picks the phone contact 7 and returns the add screen's Intent, or null when none is started.
	 */
	private Intent importPhoneContact() {
		Intent pick = chooseAddType(0);
		// Importing starts the system contact picker first.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns a picked contact URI ending in 7, the one id PhoneContacts answers for.
		shadowOf(mBook).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// Pops the next started Intent, or null when none was started.
		return shadowOf(mBook).getNextStartedActivity();
	}

	private static PersonEntity person(String name) {
		for (Object o : GlobalManager.getABEntity(2)) {
			// Linear search by real name; null when absent, which the waits above poll for.
			if (name.equals(((PersonEntity) o).getRealName())) {
				return (PersonEntity) o;
			}
		}
		return null;
	}

	private static JSONObject serverRow(String mobile) {
		for (Object o : ContactsSupport.rows("personal")) {
			// Looks up the server row by mobile; null when no row has it.
			if (mobile.equals(((JSONObject) o).getString("mobile"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The phone's contacts, as the system's contacts provider answers XxtUtil.getContact: contact 7.
	 */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The path picks which kind of data the query is after.
			String path = uri.getPath();
			MatrixCursor c;
			if (path.equals("/contacts")) {
				c = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
				c.addRow(new Object[] {"郑医生", 1});
			} else if (path.equals("/data/phones")) {
				c = new MatrixCursor(new String[] {CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.TYPE});
				c.addRow(new Object[] {"+8613600136009", CommonDataKinds.Phone.TYPE_MOBILE});
				c.addRow(new Object[] {"0591-88880000", CommonDataKinds.Phone.TYPE_WORK});
			} else if (path.equals("/data/emails")) {
				c = new MatrixCursor(new String[] {CommonDataKinds.Email.DATA});
				c.addRow(new Object[] {"zheng@example.com"});
			} else if (CommonDataKinds.Im.CONTENT_ITEM_TYPE.equals(args[1])) {
				c = new MatrixCursor(new String[] {CommonDataKinds.Im.PROTOCOL, CommonDataKinds.Im.DATA});
				c.addRow(new Object[] {CommonDataKinds.Im.PROTOCOL_QQ, "10001"});
			} else {
				c = new MatrixCursor(new String[] {CommonDataKinds.StructuredPostal.STREET,
						CommonDataKinds.StructuredPostal.CITY, CommonDataKinds.StructuredPostal.REGION});
				c.addRow(new Object[] {"五四路1号", "福州市", "福建省"});
			}
			// Only contact 7 has data; any other id gets an empty cursor with no columns.
			return "7".equals(args[0]) ? c : new MatrixCursor(new String[0]);
		}

		@Override
		public boolean onCreate() {
			// Nothing to set up; the rows are built on each query.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
