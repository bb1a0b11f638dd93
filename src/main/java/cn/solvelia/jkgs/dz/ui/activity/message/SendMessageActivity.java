/*
 * Runs a conversation with the receivers named by a SendEntity extra. Every outgoing text, voice
 * or photo is built by newMessage, stored in MessageSet with status 1, shown by re-reading the
 * store, and then posted through HttpManager. The answer returns to broadcastHttp, which sets
 * RESULT_OK on code 0, shows the server's reason for any other code, and marks the message failed
 * (status 3) on a task error. A receiver for BroadcastManager action 6 re-reads the store whenever
 * that broadcast arrives, so stored replies appear too.
 */
package cn.solvelia.jkgs.dz.ui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.asynctask.CompressImageTask;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.database.MessageSet;
import cn.solvelia.jkgs.dz.data.entity.MessageEntity;
import cn.solvelia.jkgs.dz.data.entity.MessageResultEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.http.request.SendMediaMessageRequest;
import cn.solvelia.jkgs.dz.http.request.SendMessageRequest;
import cn.solvelia.jkgs.dz.http.response.SendMediaMessageResponse;
import cn.solvelia.jkgs.dz.http.response.SendMessageResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.RecordManager;
import cn.solvelia.jkgs.dz.manager.XxtUtil;
import cn.solvelia.jkgs.dz.util.android.AppInfoUtil;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes to the receivers of the "extra_sends" extra (SendEntity): a text, a voice held on the
 * record button (RecordManager) or a photo. Each message is kept on the phone (MessageSet) and
 * shows in the conversation, with what the receivers sent back. After a message is sent the
 * screen answers RESULT_OK.
 */
public class SendMessageActivity extends BaseActivity {
	/**
	 * Key of the SendEntity extra. onCreate casts it and initViews reads its names at once, so
	 * callers must supply it.
	 */
	public static final String EXTRA_SENDS = "extra_sends";

	private static final int REQUEST_SELECT_PHOTO = 1;

	/**
	 * Last batch number handed out by newMessage. It is shared by all instances in the process and
	 * is guarded by the class lock.
	 */
	private static long sLastBatchNumber;

	private SendEntity mSendEntity;
	private RecordManager mRecordManager;
	/**
	 * Replaced rather than cleared by refreshMessages. The adapter reads this field on every call,
	 * so it always sees the newest list.
	 */
	private List<MessageEntity> mMessages = new ArrayList<MessageEntity>();
	private MessageAdapter mAdapter;

	private BroadcastReceiver mLastMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshMessages();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message);
		mSendEntity = (SendEntity) getIntent().getSerializableExtra(EXTRA_SENDS);
		initViews();
		mRecordManager = new RecordManager(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mLastMessageReceiver, new IntentFilter(BroadcastManager.getFullAction(this, 6)));
		refreshMessages();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mLastMessageReceiver);
		super.onDestroy();
	}

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(mSendEntity.getNames());
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_send).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_photo).setOnClickListener(mOnClickListener);
		ListView lvMessage = (ListView) findViewById(R.id.lv_message);
		mAdapter = new MessageAdapter();
		lvMessage.setAdapter(mAdapter);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_send:
				sendText();
				break;
			case R.id.btn_photo:
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_SELECT_PHOTO);
				break;
			}
		}
	};

	private void refreshMessages() {
		// Re-reads one page (Constants.PAGE_SIZE) of the stored messages for these receivers,
		// passing Long.MAX_VALUE as the bound to MessageSet.
		mMessages = MessageSet.getMessageEntitys(mBaseActivity, mSendEntity.getSNs(), Long.MAX_VALUE,
				Constants.PAGE_SIZE);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A new message of the account to the receivers, not sent yet. Until the server gives it a
	 * batch number it carries a local one, unique on this phone.
	 */
	private MessageEntity newMessage(int msgType) {
		PersonEntity account = getCurrentPersonEntity();
		MessageEntity entity = new MessageEntity();
		entity.setAccountSn(account.getSN());
		entity.setSenderSn(account.getSN());
		entity.setSenderName(account.getRealName());
		// Send flag 1 makes the adapter label the message as the user's own, and status 1 makes it
		// show the sending mark.
		entity.setMsgIsSend(1);
		entity.setMsgStatus(1);
		entity.setMsgType(msgType);
		entity.setRecObject(mSendEntity.getSNs());
		entity.setRecObjectName(mSendEntity.getNames());
		synchronized (SendMessageActivity.class) {
			// Strictly increasing, even for calls within the same millisecond: with last 1000 and
			// clock 1000 it gives 1001, and with clock 1500 it gives 1500.
			sLastBatchNumber = Math.max(System.currentTimeMillis(), sLastBatchNumber + 1);
			entity.setBatchNumber(sLastBatchNumber);
		}
		return entity;
	}

	private void sendText() {
		EditText etContent = (EditText) findViewById(R.id.et_content);
		String content = etContent.getText().toString().trim();
		// The content is trimmed first, so input of only whitespace counts as empty and nothing is
		// stored or sent.
		if (StringUtil.isEmpty(content)) {
			NormalUtil.showToast(mBaseActivity, R.string.send_message_content_empty);
			return;
		}
		MessageEntity entity = newMessage(MessageEntity.TYPE_TEXT);
		entity.setSmsContent(content);
		// Stored before the request so the message shows at once with the sending mark. The
		// response object holds this same entity for broadcastHttp.
		MessageSet.insertMessage(mBaseActivity, entity);
		etContent.setText("");
		refreshMessages();
		SendMessageRequest request = new SendMessageRequest(MessageResultEntity.class,
				GlobalManager.getToken(mBaseActivity), entity.getRecObject(), content);
		HttpManager.startRequest(mBaseActivity, request, new SendMessageResponse(entity));
	}

	/**
	 * Called by RecordManager when a voice of seconds length has been recorded to filename.
	 */
	public void sendRecord(String filename, int seconds) {
		MessageEntity entity = newMessage(MessageEntity.TYPE_AUDIO);
		entity.setFilePath(filename);
		// Size in bytes of the recorded file. File.length gives 0 if the file is missing.
		entity.setMsLength(new File(filename).length());
		entity.setAudioDuring(seconds);
		MessageSet.insertMessage(mBaseActivity, entity);
		refreshMessages();
		sendMedia(entity);
	}

	private void sendMedia(MessageEntity entity) {
		// Voice and photo messages both go through this request, which takes the type, file path
		// and duration from the entity.
		SendMediaMessageRequest request = new SendMediaMessageRequest(MessageResultEntity.class,
				GlobalManager.getToken(mBaseActivity), entity.getRecObject(), entity.getMsgType(),
				entity.getFilePath(), entity.getAudioDuring());
		HttpManager.startRequest(mBaseActivity, request, new SendMediaMessageResponse(entity));
	}

	private void setFailed(MessageEntity entity) {
		// Status 3 makes the adapter show the failed mark. The store is updated before the list is
		// re-read, so the mark appears at once.
		entity.setMsgStatus(3);
		MessageSet.updateMessage(mBaseActivity, entity, 0);
		refreshMessages();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or a result without data, does nothing.
		if (requestCode == REQUEST_SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
			String dir = AppInfoUtil.getAppFilePath(mBaseActivity) + Constants.FILE_DIR + "images/message/";
			long now = System.currentTimeMillis();
			// Both file names come from the same timestamp: the raw copy is now_src and the
			// compressed image is now.jpg, in the same folder.
			String photoPath = dir + now + "_src";
			try {
				// openInputStream can throw FileNotFoundException, which is an IOException, so it
				// ends in the same toast.
				copy(getContentResolver().openInputStream(data.getData()), photoPath);
			} catch (IOException e) {
				NormalUtil.showToast(mBaseActivity, R.string.send_message_photo_error);
				return;
			}
			// The photo message is stored and sent only after compression completes. Until then it
			// does not appear in the list.
			CompressImageTask task = new CompressImageTask(newMessage(MessageEntity.TYPE_IMAGE), photoPath,
					dir + now + ".jpg");
			task.setOnCompressCompleteListener(new CompressImageTask.OnCompressCompleteListener() {
				@Override
				public void onCompressComplete(MessageEntity messageEntity) {
					MessageSet.insertMessage(mBaseActivity, messageEntity);
					refreshMessages();
					sendMedia(messageEntity);
				}
			});
			task.start();
		}
	}

	private static void copy(InputStream in, String path) throws IOException {
		File file = new File(path);
		// Creates the image folder on first use. Try-with-resources closes both the input stream
		// and the file even if the copy fails.
		file.getParentFile().mkdirs();
		try (in; OutputStream out = new FileOutputStream(file)) {
			HttpClientUtil.readAll(in).writeTo(out);
		}
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		MessageEntity entity;
		if (response instanceof SendMessageResponse) {
			entity = ((SendMessageResponse) response).getMessageEntity();
		} else if (response instanceof SendMediaMessageResponse) {
			entity = ((SendMediaMessageResponse) response).getMessageEntity();
		} else {
			return;
		}
		// A task error means the request itself did not complete. A server refusal (a code other
		// than 0) shows a toast but does not mark the message failed here.
		if (response.getTaskError() == AsyncTask.TaskError.NONE) {
			BaseEntity result = response.getBaseEntity();
			if (result.getCode() == 0) {
				// One successful send is enough for the caller to receive RESULT_OK, even if later
				// sends fail.
				setResult(RESULT_OK);
			} else {
				NormalUtil.showToast(mBaseActivity, result.getErrReason());
			}
			refreshMessages();
		} else {
			NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			setFailed(entity);
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows use the platform two-line layout: text1 holds the sender and the body, and
				// text2 holds the time and the status.
				convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_2, null);
			}
			MessageEntity item = mMessages.get(position);
			String body;
			if (item.getMsgType() == MessageEntity.TYPE_AUDIO) {
				body = getString(R.string.send_message_audio, XxtUtil.getRecordDuringString(item.getAudioDuring()));
			} else if (item.getMsgType() == MessageEntity.TYPE_IMAGE) {
				body = getString(R.string.send_message_image);
			} else {
				body = item.getSmsContent();
			}
			String from = item.getMsgIsSend() == 1 ? getString(R.string.send_message_me) : item.getSenderName();
			((TextView) convertView.findViewById(android.R.id.text1)).setText(from + "：" + body);
			// The time is formatted from the batch number. For messages made on this screen, that
			// number is the millisecond value set by newMessage.
			String time = XxtUtil.getMessageTime(item.getBatchNumber());
			if (item.getMsgStatus() == 1) {
				time += "  " + getString(R.string.send_message_sending);
			} else if (item.getMsgStatus() == 3) {
				time += "  " + getString(R.string.send_message_failed);
			}
			((TextView) convertView.findViewById(android.R.id.text2)).setText(time);
			return convertView;
		}
	}
}
