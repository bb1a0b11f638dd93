/*
 * Exercises messaging end to end: ticking a department in the address book and writing to it,
 * sending a voice clip recorded by holding a button and a picked photo, receiving through
 * MessageService on the other account, and refusing empty or too-short input. Each send is
 * confirmed by polling the local message store through last and waitForSent until the newest
 * message to that receiver has status 2. The server's stored rows, read through
 * ContactsSupport.rows, show which receivers got a batch. Uploaded files are fetched back over
 * HTTP and their length is compared with the local file. Sender and receiver are two logins in one
 * process, so the receiver logs in only after the sender's message is stored.
 */
package cn.solvelia.jkgs.dz.ui.activity.message;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static cn.solvelia.jkgs.dz.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.ContactsSupport;
import cn.solvelia.jkgs.dz.HubsSupport;
import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.database.LastMessage;
import cn.solvelia.jkgs.dz.data.database.MessageSet;
import cn.solvelia.jkgs.dz.data.entity.MessageEntity;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.XxtUtil;
import cn.solvelia.jkgs.dz.service.MessageService;
import cn.solvelia.jkgs.dz.ui.activity.addressbook.AddressBookActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Tick receivers and write to them: text, voice, photo; the messages the receivers fetch
 * (MessageService); and what is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {
	/**
	 * Receiver SNs used by several tests. LIN is also the account SN whose unread count and last
	 * received batch number are checked.
	 */
	private static final String WANG = "3502001000003";
	private static final String LIN = "3502001000101";

	@Test
	public void tickedDepartmentGetsATextStoredForEachMember() {
		// Opens the home of the department's user, switches to tab 1 and waits until address-book
		// list 0 holds two departments.
		AddressBookActivity book = HubsSupport.tab(HubsSupport.home("linxiaomei", "123456").get(), 1);
		TestSupport.waitFor("the departments", () -> GlobalManager.getABEntity(0).size() == 2);
		// The department list is nested: child 0 of rl_content, then that view's child 1, which is
		// the pull-to-refresh list whose inner ListView is taken.
		ListView list = ((cn.solvelia.jkgs.dz.ui.widget.PullToRefreshListView) ((android.view.ViewGroup)
				((android.view.ViewGroup) book.findViewById(R.id.rl_content)).getChildAt(0)).getChildAt(1)).getRefreshableView();
		// The ListView wraps its adapter to add header views. The row is therefore built from the
		// wrapped adapter, where position 1 is not shifted by headers, and its tick box is
		// clicked.
		android.widget.HeaderViewListAdapter adapter = (android.widget.HeaderViewListAdapter) list.getAdapter();
		adapter.getWrappedAdapter().getView(1, null, list).findViewById(R.id.ib_check).performClick();
		click(book, R.id.btn_send_message);
		// The intent that the book started is launched as a real activity, whose title shows the
		// ticked department's name.
		SendMessageActivity send = TestSupport.launch(TestSupport.waitForStarted(book));
		assertEquals("预防保健科", ((TextView) send.findViewById(R.id.tv_title)).getText().toString());
		type(send, R.id.et_content, "明天上午体检");
		click(send, R.id.btn_send);
		// The local message is stored under the department's key "35020110002". Its batch number
		// links it to the per-member rows on the server.
		MessageEntity sent = waitForSent(send, "35020110002");
		assertEquals("明天上午体检", sent.getSmsContent());
		// The server holds one row per member of the department with this batch number, in this
		// order.
		assertEquals(List.of("3502001000102", "3502001000105"), receivers(sent.getBatchNumber()));
		TestSupport.waitFor("the reply", () -> shadowOf(send).getResultCode() == Activity.RESULT_OK);
		assertEquals("我：明天上午体检", shownText(send, 0));

		// Handing the send screen's result back to the book must clear the ticks that
		// GlobalManager holds for list 0.
		TestSupport.returnResult(book, send);
		assertNull("the ticks are cleared", GlobalManager.getSends(0));
	}

	@Test
	public void heldVoiceAndPickedPhotoAreSentAsFiles() throws Exception {
		TestSupport.login("zhangsan", "123456");
		SendMessageActivity send = openTo(WANG, "王健");
		View record = send.findViewById(R.id.rb_record);
		// Pressing at y=10 starts recording, and after one second of idle time the progress layout
		// must be visible.
		touch(record, MotionEvent.ACTION_DOWN, 10);
		ContactsSupport.idleFor(1000);
		assertEquals(View.VISIBLE, send.findViewById(R.id.ll_record_progress).getVisibility());
		// The real sleep also makes the hold last over a second of wall time, matching the check
		// below that the audio duration is at least 1.
		Thread.sleep(1100);
		touch(record, MotionEvent.ACTION_UP, 10);
		MessageEntity voice = waitForSent(send, WANG);
		assertEquals(MessageEntity.TYPE_AUDIO, voice.getMsgType());
		assertTrue(voice.getAudioDuring() >= 1);
		// The message content names the uploaded audio. The fetched bytes must start with the AMR
		// header and match the local file's length.
		byte[] amr = fetch(XxtUtil.getAudioUrl(voice.getSmsContent()));
		assertEquals("#!AMR\n", new String(amr, 0, 6, "US-ASCII"));
		assertEquals(new File(voice.getFilePath()).length(), amr.length);

		click(send, R.id.btn_photo);
		Intent pick = TestSupport.waitForStarted(send);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked image is a file written into the app's files directory from the Base64 text.
		// It is handed back as the data URI of the pick result.
		File photo = new File(send.getFilesDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
		out.close();
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Polls until the newest message is an image with status 2. Each call to last reads the
		// store again.
		TestSupport.waitFor("the photo sent", () -> last(send, WANG).getMsgType() == MessageEntity.TYPE_IMAGE
				&& last(send, WANG).getMsgStatus() == 2);
		MessageEntity image = last(send, WANG);
		assertEquals(new File(image.getFilePath()).length(), fetch(XxtUtil.getImageUrl(image.getSmsContent(), false)).length);
		// The photo's text is at position 1 because the voice message occupies position 0.
		assertEquals("我：[图片]", shownText(send, 1));
	}

	@Test
	public void receiverFetchesNewMessagesIntoThePhoneAndIsNotified() {
		TestSupport.login("zhangsan", "123456");
		SendMessageActivity send = openTo(LIN, "林晓梅");
		type(send, R.id.et_content, "林医生您好");
		click(send, R.id.btn_send);
		long batch = waitForSent(send, LIN).getBatchNumber();

		HubsSupport.home("linxiaomei", "123456");
		// The receiver's service is created and started with flags 0 and start id 1. It is
		// destroyed in finally so that a failed wait does not leave it running.
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		try {
			Context context = RuntimeEnvironment.getApplication();
			TestSupport.waitFor("the fetched message", () -> {
				// On the receiver's account the conversation is stored under the sender's SN
				// "3502002000001". The newest message is the last element, and the wait ends once
				// it carries the sent batch number.
				List<MessageEntity> got = MessageSet.getMessageEntitys(context, "3502002000001", Long.MAX_VALUE, 20);
				return !got.isEmpty() && got.get(got.size() - 1).getBatchNumber() == batch;
			});
			List<MessageEntity> got = MessageSet.getMessageEntitys(context, "3502002000001", Long.MAX_VALUE, 20);
			MessageEntity received = got.get(got.size() - 1);
			assertEquals("林医生您好", received.getSmsContent());
			// msgIsSend is 0 for a received message, and the record object name is the sender's
			// name.
			assertEquals(0, received.getMsgIsSend());
			assertEquals("张三", received.getRecObjectName());
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The service's notification is expected under id 1. The last-message table must then
			// count at least one unread message for LIN.
			TestSupport.waitFor("the notification", () -> shadowOf(manager).getNotification(1) != null);
			TestSupport.waitFor("the last message", () -> unread(context) >= 1);
			assertEquals(batch, MessageSet.getLastReceivedBatchNumber(context, LIN));
		} finally {
			service.destroy();
		}
	}

	@Test
	public void emptyTextShortVoiceAndSlidOutVoiceAreNotSent() {
		TestSupport.login("zhangsan", "123456");
		SendMessageActivity send = openTo("3502001000104", "安然");
		// The server's row count is recorded here so the end of the test can show that nothing was
		// stored.
		int stored = ContactsSupport.rows("messages").size();
		type(send, R.id.et_content, "   ");
		click(send, R.id.btn_send);
		assertEquals(send.getString(R.string.send_message_content_empty), ShadowToast.getTextOfLatestToast());

		View record = send.findViewById(R.id.rb_record);
		// Down followed at once by up, with no idle time, is too short to send, so the prompt
		// shows the record-too-small text.
		touch(record, MotionEvent.ACTION_DOWN, 10);
		touch(record, MotionEvent.ACTION_UP, 10);
		TextView prompt = (TextView) send.findViewById(R.id.tv_record_prompt);
		assertEquals(send.getString(R.string.send_message_record_small), prompt.getText().toString());

		touch(record, MotionEvent.ACTION_DOWN, 10);
		// After 1.6 seconds of idle time the record status shows. Moving to y=-500, above the
		// view, switches the prompt to release-to-cancel, and releasing there hides the status.
		ContactsSupport.idleFor(1600);
		assertEquals(View.VISIBLE, send.findViewById(R.id.rl_record_status).getVisibility());
		touch(record, MotionEvent.ACTION_MOVE, -500);
		assertEquals(send.getString(R.string.send_message_record_release_cancel), prompt.getText().toString());
		touch(record, MotionEvent.ACTION_UP, -500);
		assertEquals(View.INVISIBLE, send.findViewById(R.id.rl_record_status).getVisibility());
		// Two more seconds of idle time let any delayed send run before both the local store and
		// the server rows are checked.
		ContactsSupport.idleFor(2000);
		assertEquals(0, MessageSet.getMessageEntitys(send, "3502001000104", Long.MAX_VALUE, 20).size());
		assertEquals(stored, ContactsSupport.rows("messages").size());
	}

	/**
	 * Builds the send screen's intent with one receiver, given as a single SN and name in a
	 * SendEntity under "extra_sends".
	 */
	private static SendMessageActivity openTo(String sn, String name) {
		SendEntity sends = new SendEntity();
		sends.setSNs(sn);
		sends.setNames(name);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class);
		intent.putExtra("extra_sends", sends);
		return TestSupport.launch(intent);
	}

	/**
	 * Reads at most one message, the newest, with Long.MAX_VALUE as the upper bound. When nothing
	 * is stored it returns a blank entity, so polling callers can read fields without a null
	 * check.
	 */
	private static MessageEntity last(Context context, String recObject) {
		List<MessageEntity> list = MessageSet.getMessageEntitys(context, recObject, Long.MAX_VALUE, 1);
		return list.isEmpty() ? new MessageEntity() : list.get(0);
	}

	/**
	 * Waits until the latest message to recObject is sent (status 2) and returns it.
	 */
	private static MessageEntity waitForSent(Context context, String recObject) {
		TestSupport.waitFor("the message sent", () -> last(context, recObject).getMsgStatus() == 2);
		return last(context, recObject);
	}

	/**
	 * Collects the receiverSn of each server message row that has this batch number, in row order.
	 */
	private static List<String> receivers(long batchNumber) {
		List<String> list = new ArrayList<String>();
		for (Object o : ContactsSupport.rows("messages")) {
			if (((JSONObject) o).getLongValue("batchNumber") == batchNumber) {
				list.add(((JSONObject) o).getString("receiverSn"));
			}
		}
		return list;
	}

	/**
	 * Builds the row at the given position afresh and reads its android.R.id.text1.
	 */
	private static String shownText(SendMessageActivity send, int position) {
		ListView list = (ListView) send.findViewById(R.id.lv_message);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
	}

	/**
	 * Reads LIN's unread count from the last-message provider, and returns 0 when no row matches.
	 */
	private static int unread(Context context) {
		Cursor c = context.getContentResolver().query(LastMessage.CONTENT_URI, null,
				"SELECT unread_count FROM hhlastmessage WHERE account_sn = ?", new String[] {LIN}, null);
		int unread = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return unread;
	}

	/**
	 * The down time and the event time are the same, x is fixed at 10 and meta state is 0. A
	 * negative y lies above the view.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/**
	 * Calls TestSupport.server() before opening the URL, then reads the whole response body.
	 */
	private static byte[] fetch(String url) throws Exception {
		TestSupport.server();
		InputStream in = new URL(url).openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}
}
