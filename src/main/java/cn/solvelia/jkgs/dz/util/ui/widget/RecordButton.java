/*
 * A Button whose touch handler turns one press into status callbacks: mRecording gates every later
 * event of the gesture, and mOutside holds the side last reported, so each crossing of the edge is
 * reported once.
 */
package cn.solvelia.jkgs.dz.util.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * The hold-to-talk button. It reports the gesture: 1 pressed, 2 finger back inside, 3 finger
 * outside, 4 cancelled (released outside), 5 released inside. stopRecord ends the gesture early;
 * the rest of it is then ignored.
 */
public class RecordButton extends Button {
	public static final int STATUS_PRESS = 1;
	public static final int STATUS_INSIDE = 2;
	public static final int STATUS_OUTSIDE = 3;
	public static final int STATUS_CANCEL = 4;
	public static final int STATUS_RELEASE = 5;

	public interface OnRecordStatusChangedListener {
		void onRecordStatusChanged(int status);
	}

	private OnRecordStatusChangedListener mListener;
	private boolean mRecording;
	private boolean mOutside;

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRecordStatusChangedListener(OnRecordStatusChangedListener listener) {
		mListener = listener;
	}

	public void stopRecord() {
		mRecording = false;
		setPressed(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mRecording = true;
			mOutside = false;
			setPressed(true);
			notifyStatus(STATUS_PRESS);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mRecording) {
				// Event coordinates are relative to the view, so its own bounds from (0,0) decide
				// inside; a point exactly on the right or bottom edge counts as outside, since
				// Rect.contains excludes those edges.
				boolean outside = !new Rect(0, 0, getWidth(), getHeight()).contains((int) event.getX(), (int) event.getY());
				if (outside != mOutside) {
					mOutside = outside;
					notifyStatus(outside ? STATUS_OUTSIDE : STATUS_INSIDE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mRecording) {
				// Clearing mRecording before the callback means that the rest of this gesture, or
				// a listener's own call to stopRecord, reports nothing more.
				stopRecord();
				notifyStatus(mOutside ? STATUS_CANCEL : STATUS_RELEASE);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mRecording) {
				stopRecord();
				notifyStatus(STATUS_CANCEL);
			}
			break;
		}
		// Returning true for every action keeps the move and up events of the gesture coming to
		// this button.
		return true;
	}

	private void notifyStatus(int status) {
		if (mListener != null) {
			mListener.onRecordStatusChanged(status);
		}
	}
}
