package cn.solvelia.jkgs.dz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;

/**
 * A refresh header above a scrolling view. Dragging the view down from its top far enough and
 * letting go starts a refresh (OnRefreshListener.onRefresh); the owner ends it with
 * onRefreshComplete.
 */
public abstract class PullToRefreshBaseView<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE_DP = 60;

	private T mRefreshableView;
	private TextView mHeader;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private float mDownY = -1;

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		int padding = dp(12);
		mHeader.setPadding(padding, padding, padding, padding);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * true when the view shows its first row at the top, so a drag down pulls the header.
	 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * Shows the refreshing header; doScroll has no effect, the header is always at the top.
	 */
	public void setRefreshingInternal(boolean doScroll) {
		mRefreshing = true;
		mHeader.setText(R.string.refreshing);
		mHeader.setVisibility(VISIBLE);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!mRefreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = isReadyForPull() ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDownY >= 0 && event.getY() - mDownY > 0) {
					mHeader.setText(pulledFarEnough(event) ? R.string.release_to_refresh : R.string.pull_to_refresh);
					mHeader.setVisibility(VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDownY >= 0 && pulledFarEnough(event)) {
					setRefreshingInternal(true);
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				} else if (!mRefreshing) {
					mHeader.setVisibility(GONE);
				}
				mDownY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				mHeader.setVisibility(GONE);
				mDownY = -1;
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean pulledFarEnough(MotionEvent event) {
		return event.getY() - mDownY > dp(PULL_DISTANCE_DP);
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
