/*
 * Draws the 27 index letters in equal vertical slots, highlights the one under the finger and
 * reports each new letter to the listener and the optional dialog TextView, clearing both
 * highlight and dialog when the touch ends.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧的字母索引条：A-Z和#，手指按到哪个字母就通知哪个字母，并在中间的提示框里显示它
 */
public class SideBar extends View {
    /**
     * The array index is the slot index both for drawing and for touch lookup, so order and count
     * must stay in step.
     */
    public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means no letter is highlighted; set back to -1 when the finger lifts.
     */
    private int mChoose = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets height/27 pixels, e.g. a 540 px bar gives 20 px slots and 14 px text.
        float height = (float) getHeight() / LETTERS.length;
        mPaint.setTextSize(height * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#2E7D32") : Color.parseColor("#616161"));
            float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
            // Baseline sits at 0.8 of the slot, so with 20 px slots "C" (i = 2) is drawn at y =
            // 56.
            canvas.drawText(LETTERS[i], x, height * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Maps y to a slot, e.g. y = 100 on a 540 px bar gives 100/540*27 = 5, "F"; a y slightly
        // above the top truncates toward zero and still yields 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lifting or cancelling only clears state; it never reports a letter.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consumes every event so the whole gesture stays with this view.
        return true;
    }
}
