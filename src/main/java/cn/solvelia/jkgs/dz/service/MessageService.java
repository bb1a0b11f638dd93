package cn.solvelia.jkgs.dz.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.asynctask.MessageTimerTask;
import cn.solvelia.jkgs.dz.asynctask.UpdateLastMessageTask;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.database.MessageSet;
import cn.solvelia.jkgs.dz.data.entity.MessageEntity;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.data.entity.SendEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.manager.XxtUtil;
import cn.solvelia.jkgs.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Fetches the messages sent to the logged-in account while it stays logged in: at once when
 * started, then as often as XxtUtil.getMessageServiceDelayTime allows (the timer ticks every 10 s,
 * every minute and every 10 minutes). New ones are kept on the phone, become the last message of
 * their sender, and are announced by notification 1. Logging out stops the service.
 */
public class MessageService extends Service implements MessageTimerTask.NotifyTimeListener {
	private static final int NOTIFICATION_ID = 1;

	private MessageTimerTask mMessageTimerTask;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mMessageTimerTask = new MessageTimerTask();
		mMessageTimerTask.setNotifyTimeListener(this);
		mMessageTimerTask.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				requestMessages();
			}
		}.start();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mMessageTimerTask.interrupt();
		super.onDestroy();
	}

	@Override
	public void notifyTime(int timeType) {
		long delayTime = XxtUtil.getMessageServiceDelayTime(this);
		if ((timeType == MessageTimerTask.TIME_FOREGROUND && delayTime > 10 * 1000l)
				|| (timeType == MessageTimerTask.TIME_BACKGROUND_DAYTIME && delayTime > 60 * 1000l)) {
			return;
		}
		requestMessages();
	}

	/**
	 * Asks the server for the account's messages newer than the last one on the phone.
	 */
	private synchronized void requestMessages() {
		PersonEntity account = GlobalManager.getAccount(this);
		if (account == null || account.getToken() == null) {
			return;
		}
		long batchNumber = MessageSet.getLastReceivedBatchNumber(this, account.getSN());
		String body = HttpClientUtil.execute(Constants.HOST_ADDRESS1 + "GetNewMessage?token=" + account.getToken()
				+ "&batchNumber=" + batchNumber, null, null);
		if (body == null) {
			return;
		}
		JSONObject reply = JSON.parseObject(body);
		if (reply.getIntValue("Code") != 0) {
			return;
		}
		List<MessageEntity> messages = JSON.parseArray(reply.getJSONObject("Data").getString("messages"),
				MessageEntity.class);
		for (MessageEntity message : messages) {
			message.setAccountSn(account.getSN());
			message.setMsgIsSend(0);
			message.setMsgStatus(2);
			message.setRecObject(message.getSenderSn());
			message.setRecObjectName(message.getSenderName());
			MessageSet.insertMessage(this, message);
			new UpdateLastMessageTask(this, message).start();
		}
		if (!messages.isEmpty()) {
			notifyMessages(messages.get(messages.size() - 1), messages.size());
		}
	}

	/**
	 * Notification 1 tells how many messages came; tapping it opens the conversation with the
	 * sender of the last one.
	 */
	private void notifyMessages(MessageEntity last, int count) {
		SendEntity sendEntity = new SendEntity();
		sendEntity.setSNs(last.getSenderSn());
		sendEntity.setNames(last.getSenderName());
		Intent intent = new Intent(this, SendMessageActivity.class);
		intent.putExtra(SendMessageActivity.EXTRA_SENDS, sendEntity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.message_service_title, count))
				.setContentText(last.getSenderName())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
