/*
 * Builds a row of three equal-width text tabs for the doctor page and tracks which one is
 * highlighted. Each tab carries its index as its tag. A click recolours the tabs through the
 * static setIndicator, then tells the listener which index was chosen. The static mIndicators is
 * shared by every instance and points at the tabs of whichever indicator was last created,
 * attached or clicked, so a call to setIndicator from elsewhere recolours only that one.
 */
package cn.solvelia.jkgs.dz.ui.activity.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;

/**
 * 医生页的三个标签：排班、擅长、资质。点中的标签高亮，并通知监听者切换对应的Fragment。
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener {
	private static final int[] LABELS = { R.string.appoint_indicator_schedule, R.string.appoint_indicator_sc,
			R.string.appoint_indicator_zz };
	/** 最近建好、挂上窗口或被点中的标签，setIndicator据此改变高亮 */
	private static TextView[] mIndicators;
	private final TextView[] mTabs;
	private OnIndicateListener mOnIndicateListener;

	public interface OnIndicateListener {
		void onIndicate(View v, int which);
	}

	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mTabs = new TextView[LABELS.length];
		mIndicators = mTabs;
		for (int i = 0; i < LABELS.length; i++) {
			TextView tab = new TextView(context);
			tab.setText(LABELS[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 20, 0, 20);
			tab.setTag(i);
			tab.setOnClickListener(this);
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mTabs[i] = tab;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mIndicators = mTabs;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the shared slot only if no other indicator has taken it since, so detaching an
		// older indicator leaves a newer one working.
		if (mIndicators == mTabs) {
			mIndicators = null;
		}
	}

	public static void setIndicator(int which) {
		// Returns without doing anything when no indicator is registered, for example after the
		// last one has detached.
		if (mIndicators == null) {
			return;
		}
		for (int i = 0; i < mIndicators.length; i++) {
			int color = i == which ? R.color.appointment_doctor_frag_selected_text
					: R.color.appointment_doctor_frag_unselected_text;
			mIndicators[i].setTextColor(mIndicators[i].getResources().getColor(color));
		}
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	@Override
	public void onClick(View v) {
		int which = (Integer) v.getTag();
		mIndicators = mTabs;
		setIndicator(which);
		if (mOnIndicateListener != null) {
			mOnIndicateListener.onIndicate(v, which);
		}
	}
}
