/*
 * Adds a clear icon as the right compound drawable of an EditText, shown while the text is
 * non-empty; an ACTION_UP inside the right padding area empties the text, which in turn hides the
 * icon through the text watcher.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.addressbook.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.solvelia.jkgs.dz.R;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点它清空内容
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so the
        // intrinsic size is applied once here.
        mClearDrawable = getResources().getDrawable(R.drawable.ic_clear);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Starts hidden because the field is empty when it is built.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText(""), so the icon tracks whether any text
                // is left.
                setClearIconVisible(s.length() > 0);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts only to the finger lifting, only while the icon is shown, and only when x lies in
        // the right padding that holds the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // Always passes the event on so focus, cursor and keyboard handling still happen after a
        // clear.
        return super.onTouchEvent(event);
    }

    /**
     * Replaces only the right slot and keeps whatever left, top and bottom drawables are set.
     */
    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
