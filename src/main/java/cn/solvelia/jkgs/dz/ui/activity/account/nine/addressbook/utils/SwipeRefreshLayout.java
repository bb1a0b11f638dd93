/*
 * Wraps one child and turns a long enough downward drag, started while the child is scrolled to
 * its top, into an onRefresh call; while refreshing it stops tracking touches and draws a
 * four-part color bar over the top edge until setRefreshing(false) is called.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 下拉刷新的容器：内容已在顶部时向下拖动足够远再松手，就通知刷新；刷新中在顶部画一条四色的进度条
 */
public class SwipeRefreshLayout extends FrameLayout {
    /**
     * Both sizes are in dp and go through dp() before being compared with pixel coordinates.
     */
    private static final int PULL_DISTANCE_DP = 64;
    private static final int BAR_HEIGHT_DP = 4;

    public interface OnRefreshListeners {
        void onRefresh();
    }

    private OnRefreshListeners mListener;
    private boolean mRefreshing;
    /**
     * -1 means the current gesture cannot trigger a refresh.
     */
    private float mDownY = -1;
    /**
     * Empty until setColorScheme runs, and dispatchDraw skips the bar while it is empty.
     */
    private int[] mColors = new int[0];
    private Paint mPaint = new Paint();

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOnRefreshListeners(OnRefreshListeners listener) {
        mListener = listener;
    }

    /**
     * The caller must call setRefreshing(false) when its work ends, or touches stay untracked and
     * the bar stays drawn.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    /**
     * The colours (resource ids) of the progress bar, from left to right.
     */
    public void setColorScheme(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        mColors = new int[] { getResources().getColor(colorRes1), getResources().getColor(colorRes2),
                getResources().getColor(colorRes3), getResources().getColor(colorRes4) };
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mRefreshing) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press that starts while the child can still scroll up is marked ineligible for
                // the whole gesture.
                mDownY = canChildScrollUp() ? -1 : event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The drag is measured from press to release, e.g. at density 2 the threshold is
                // 128 px, so a 150 px drag triggers.
                if (mDownY >= 0 && event.getY() - mDownY > dp(PULL_DISTANCE_DP)) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            }
        }
        // Events always reach the children too, so the list still scrolls during the pull.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only the first child decides whether the content is at its top.
     */
    private boolean canChildScrollUp() {
        View child = getChildAt(0);
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRefreshing && mColors.length > 0) {
            // Splits the width evenly, e.g. 1080 px over four colors gives 270 px per part.
            float part = (float) getWidth() / mColors.length;
            for (int i = 0; i < mColors.length; i++) {
                mPaint.setColor(mColors[i]);
                canvas.drawRect(part * i, 0, part * (i + 1), dp(BAR_HEIGHT_DP), mPaint);
            }
        }
    }

    private int dp(int dp) {
        // Rounds half up, e.g. 4 dp at density 1.5 gives 6.5 and then 6 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
