package cn.solvelia.jkgs.dz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;

/**
 * A ListView with a "load more" footer. The owner passes its touch events on: pulling up while
 * the footer is on screen and letting go asks for the next page (doActionUp gives 1); the owner
 * ends the load with stopLoad, or removes the footer after the last page.
 */
public class FooterListViewExt extends ListView {
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private TextView mFooter;
	private int mState = STATE_NORMAL;
	private float mLastY = -1;
	private boolean mFooterAdded;

	public FooterListViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = (TextView) LayoutInflater.from(context).inflate(R.layout.view_loader_footer, this, false);
		addFooter();
	}

	public void addFooter() {
		if (!mFooterAdded) {
			addFooterView(mFooter, null, false);
			mFooterAdded = true;
		}
		stopLoad();
	}

	public void removeFooter() {
		if (mFooterAdded) {
			removeFooterView(mFooter);
			mFooterAdded = false;
		}
	}

	public void stopLoad() {
		mState = STATE_NORMAL;
		mFooter.setText(R.string.footer_pull_up);
	}

	/**
	 * A drag to y: pulling up with the footer on screen readies a load.
	 */
	public void doActionMove(float y, boolean hasFooter) {
		if (hasFooter && mState != STATE_LOADING && mLastY >= 0 && y < mLastY && isFooterShown()) {
			mState = STATE_READY;
			mFooter.setText(R.string.footer_release);
		}
		mLastY = y;
	}

	/**
	 * The finger is lifted: 1 when the next page is to be loaded, else 0.
	 */
	public int doActionUp(boolean hasFooter) {
		mLastY = -1;
		if (hasFooter && mState == STATE_READY) {
			mState = STATE_LOADING;
			mFooter.setText(R.string.loading);
			return 1;
		}
		return 0;
	}

	private boolean isFooterShown() {
		return getLastVisiblePosition() >= getCount() - 1;
	}
}
