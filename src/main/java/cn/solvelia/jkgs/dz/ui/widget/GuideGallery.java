package cn.solvelia.jkgs.dz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import cn.solvelia.jkgs.dz.ui.activity.account.nine.jkzx.ResarticleListActivity;

/**
 * The banner of the health news: one picture per fling. The activity's dots follow the picture
 * shown, and its timer stops turning the pictures while the banner is held.
 */
public class GuideGallery extends Gallery {
	/** The banner's pictures (ImageAdapter), one dot each. */
	private static final int PICTURES = 3;
	private ResarticleListActivity mActivity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(ResarticleListActivity activity) {
		mActivity = activity;
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mActivity.changePointView(position % PICTURES);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// held: the timer task waits
			mActivity.galleryTimerTask.timeCondition = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// let go: the activity's watcher thread wakes the timer task
			mActivity.timeFlag = false;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
