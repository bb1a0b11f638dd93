/*
 * Drives hold-to-record voice input for SendMessageActivity by reacting to RecordButton status
 * changes and to its own delayed handler messages. A press starts RecordMachine writing a
 * timestamped .amr file and enters a one-second prepare phase. After that phase it records,
 * refreshes the volume image and, from 51 seconds on, counts down to an automatic stop at 60
 * seconds. Release sends the file and its length to the activity unless it is still in the prepare
 * phase, and cancel or release clears every pending message so no countdown or refresh outlives
 * the recording.
 */
package cn.solvelia.jkgs.dz.manager;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.message.SendMessageActivity;
import cn.solvelia.jkgs.dz.util.android.AppInfoUtil;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.io.HandlerCallback;
import cn.solvelia.jkgs.dz.util.io.NormalHandler;
import cn.solvelia.jkgs.dz.util.manager.RecordMachine;
import cn.solvelia.jkgs.dz.util.ui.widget.RecordButton;

public class RecordManager implements RecordButton.OnRecordStatusChangedListener, HandlerCallback {
	private static final int MSG_RECORD_PREPARE_COMPLETE = 1;// 准备录音完成
	private static final int MSG_RECORD_START_COUNT_DOWN = 2;// 开始录音倒计时
	private static final int MSG_RECORD_VOICE_REFRESH = 3;// 录音音量刷新
	private static final int MSG_RECORD_INVISIABLE = 4;// 录音提示层消失

	/**
	 * mStatus moves STOP to PREPARE on press, PREPARE to RECORDING when the prepare message
	 * arrives, and back to STOP on cancel, release or a failed start.
	 */
	private static final int STATUS_STOP = 1;
	private static final int STATUS_PREPARE = 2;
	private static final int STATUS_RECORDING = 3;

	private SendMessageActivity mActivity;
	private NormalHandler<HandlerCallback> mHandler;
	private int mStatus = STATUS_STOP;
	/**
	 * Remembers whether the finger is outside even while inside and outside events are ignored, so
	 * the end of the prepare phase and the automatic stop can act on the latest position.
	 */
	private boolean mOutSide;
	private String mFilename;
	private long mStartTimestamp;

	public RecordManager(SendMessageActivity activity) {
		this.mActivity = activity;
		mHandler = new NormalHandler<HandlerCallback>(this);

		// The button must exist in the activity's layout when the manager is built; its status
		// callbacks are the only entry into the recording flow.
		RecordButton rbRecord = (RecordButton) mActivity.findViewById(R.id.rb_record);
		rbRecord.setOnRecordStatusChangedListener(this);
	}

	@Override
	public void onRecordStatusChanged(int status) {
		View rlRecordStatus = mActivity.findViewById(R.id.rl_record_status);
		View pbRecord = mActivity.findViewById(R.id.pb_record);
		View rlRecordInfo = mActivity.findViewById(R.id.rl_record_info);
		ImageView ivRecordWarning = (ImageView) mActivity.findViewById(R.id.iv_record_warning);
		View llRecordProgress = mActivity.findViewById(R.id.ll_record_progress);
		TextView tvRecordPrompt = (TextView) mActivity.findViewById(R.id.tv_record_prompt);
		switch (status) {
		case RecordButton.STATUS_PRESS:// button pressed: start recording
			mOutSide = false;
			try {
				// The file name uses the press time in milliseconds, so each recording gets its
				// own file.
				mFilename = AppInfoUtil.getAppFilePath(mActivity) + "/jkgs/pub/audio/record/" + System.currentTimeMillis()
						+ ".amr";
				RecordMachine.startRecording(mFilename);
			} catch (Exception e) {
				e.printStackTrace();
				RecordButton rbRecord = (RecordButton) mActivity.findViewById(R.id.rb_record);
				mStatus = STATUS_STOP;
				rbRecord.stopRecord();

				rlRecordStatus.setVisibility(View.INVISIBLE);
				return;
			}
			// A pending hide from an earlier too-short press would otherwise hide this new
			// overlay.
			mHandler.removeMessages(MSG_RECORD_INVISIABLE);
			mStatus = STATUS_PREPARE;
			rlRecordStatus.setVisibility(View.VISIBLE);
			pbRecord.setVisibility(View.VISIBLE);
			rlRecordInfo.setVisibility(View.GONE);
			tvRecordPrompt.setVisibility(View.GONE);

			// The start time is taken only after RecordMachine has started, and the sent duration
			// is measured from it.
			mStartTimestamp = System.currentTimeMillis();
			mHandler.sendEmptyMessageDelayed(MSG_RECORD_PREPARE_COMPLETE, 1000);
			// First countdown message arrives 51 s after the press with 10; each arrival
			// decrements and reschedules one second later, toasting 9 down to 1, so at 60 s the
			// value reaches 0 and recording stops.
			sendCountDownMessage(10, 50000 + 1000);
			break;
		case RecordButton.STATUS_INSIDE:// finger inside the button
			mOutSide = false;
			// During the prepare phase only mOutSide is updated; the matching view is drawn once
			// the prepare message sets RECORDING.
			if (mStatus == STATUS_STOP || mStatus == STATUS_PREPARE) {
				return;
			}
			pbRecord.setVisibility(View.GONE);
			rlRecordInfo.setVisibility(View.VISIBLE);
			llRecordProgress.setVisibility(View.VISIBLE);
			ivRecordWarning.setVisibility(View.GONE);
			tvRecordPrompt.setVisibility(View.VISIBLE);
			tvRecordPrompt.setText(R.string.send_message_record_up_cancel);
			break;
		case RecordButton.STATUS_OUTSIDE:// finger outside the button
			mOutSide = true;
			if (mStatus == STATUS_STOP || mStatus == STATUS_PREPARE) {
				return;
			}
			pbRecord.setVisibility(View.GONE);
			rlRecordInfo.setVisibility(View.VISIBLE);
			llRecordProgress.setVisibility(View.GONE);
			ivRecordWarning.setVisibility(View.VISIBLE);
			ivRecordWarning.setBackgroundResource(R.drawable.ic_record_cancel);
			tvRecordPrompt.setVisibility(View.VISIBLE);
			tvRecordPrompt.setText(R.string.send_message_record_release_cancel);
			break;
		// Cancel stops RecordMachine but never passes the file to the activity.
		case RecordButton.STATUS_CANCEL:// recording cancelled
			mOutSide = false;
			if (mStatus == STATUS_STOP) {
				return;
			}
			clearMessages();
			mStatus = STATUS_STOP;
			RecordMachine.stopRecording();
			rlRecordStatus.setVisibility(View.INVISIBLE);
			break;
		case RecordButton.STATUS_RELEASE:// button released: send the recording
			if (mStatus == STATUS_STOP) {
				return;
			}
			clearMessages();
			RecordMachine.stopRecording();

			// Releasing within the first second shows the warning prompt instead of sending, and
			// schedules the overlay to hide 1500 ms later.
			if (mStatus == STATUS_PREPARE) {
				pbRecord.setVisibility(View.GONE);
				rlRecordInfo.setVisibility(View.VISIBLE);
				llRecordProgress.setVisibility(View.GONE);
				ivRecordWarning.setVisibility(View.VISIBLE);
				ivRecordWarning.setBackgroundResource(R.drawable.ic_record_warning);
				tvRecordPrompt.setVisibility(View.VISIBLE);
				tvRecordPrompt.setText(R.string.send_message_record_small);
				mHandler.sendEmptyMessageDelayed(MSG_RECORD_INVISIABLE, 1500);
			} else {
				rlRecordStatus.setVisibility(View.INVISIBLE);
				// Whole seconds, rounded down: a release 4700 ms after the start time sends 4.
				int during = (int) (System.currentTimeMillis() - mStartTimestamp) / 1000;
				mActivity.sendRecord(mFilename, during);
			}
			mStatus = STATUS_STOP;
			break;
		default:
			break;
		}
	}

	/**
	 * A new Message is built each time because a handled message cannot be queued again.
	 */
	private void sendCountDownMessage(int count, long delayTime) {
		Message msg = new Message();
		msg.what = MSG_RECORD_START_COUNT_DOWN;
		msg.arg1 = count;
		mHandler.sendMessageDelayed(msg, delayTime);
	}

	/**
	 * Removes all four message kinds, including a pending hide, so nothing from the finished
	 * recording changes the views afterwards.
	 */
	private void clearMessages() {
		mHandler.removeMessages(MSG_RECORD_PREPARE_COMPLETE);
		mHandler.removeMessages(MSG_RECORD_START_COUNT_DOWN);
		mHandler.removeMessages(MSG_RECORD_VOICE_REFRESH);
		mHandler.removeMessages(MSG_RECORD_INVISIABLE);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Ends the prepare phase and redraws the overlay for the finger's current position through
		// onRecordStatusChanged.
		case MSG_RECORD_PREPARE_COMPLETE:
			mStatus = STATUS_RECORDING;
			mHandler.sendEmptyMessage(MSG_RECORD_VOICE_REFRESH);
			if(mOutSide){
				onRecordStatusChanged(RecordButton.STATUS_OUTSIDE);
			}else{
				onRecordStatusChanged(RecordButton.STATUS_INSIDE);
			}
			break;
		case MSG_RECORD_START_COUNT_DOWN:
			// The count arrives in arg1 and is decremented before use, so the value shown is one
			// less than the value sent.
			msg.arg1--;
			if (msg.arg1 <= 0) {
				// The automatic stop resets the button, then follows the same path as a user
				// cancel or release depending on where the finger is.
				RecordButton rbRecord = (RecordButton) mActivity.findViewById(R.id.rb_record);
				rbRecord.stopRecord();
				if(mOutSide){
					onRecordStatusChanged(RecordButton.STATUS_CANCEL);
				}else{
					onRecordStatusChanged(RecordButton.STATUS_RELEASE);
				}
			} else {
				NormalUtil.showToast(mActivity, mActivity.getString(R.string.send_message_record_during, msg.arg1));
				sendCountDownMessage(msg.arg1, 1000);
			}
			break;
		// The volume reported by RecordMachine is applied directly as the image level of the voice
		// indicator.
		case MSG_RECORD_VOICE_REFRESH:
			int level = RecordMachine.getVoice();
			ImageView ivVoice = (ImageView) mActivity.findViewById(R.id.iv_voice);
			ivVoice.setImageLevel(level);
			// The level refresh repeats every 300 ms until clearMessages removes it.
			mHandler.sendEmptyMessageDelayed(MSG_RECORD_VOICE_REFRESH, 300);
			break;
		// Only reached after a too-short release; a new press or clearMessages removes it before
		// it fires.
		case MSG_RECORD_INVISIABLE:
			View rlRecordStatus = mActivity.findViewById(R.id.rl_record_status);
			rlRecordStatus.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
