/*
 * Shows a clear icon in the end compound-drawable slot only while the field has focus and text,
 * checking again after each focus or text change. A touch released over that icon's area empties
 * the field, and the emptied text in turn hides the icon.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.bravotec.yygamesdk.util.DrawableUtils;

/**
 * An EditText with a clear icon at its end while it has focus and text; tapping the icon empties it.
 */
public class ClearableEditText extends EditText {

    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setCompoundDrawables draws a drawable with the bounds it already has, so without these
        // intrinsic bounds the icon would not appear.
        clearDrawable = DrawableUtils.getDrawable(context, "yy_icon_close_circle");
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Index 0 is left, 1 top, 2 right and 3 bottom; the other three are passed back unchanged
        // so that only the right slot changes.
        Drawable[] drawables = getCompoundDrawables();
        boolean shown = isFocused() && !TextUtils.isEmpty(getText());
        setCompoundDrawables(drawables[0], drawables[1], shown ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the super constructor, before clearDrawable is set.
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while slot 2 holds the icon; the hit zone runs from the
        // right edge inward, for example width 300, right padding 20 and icon 40 give x >= 240.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            // The empty text runs onTextChanged, which removes the icon; returning true keeps this
            // release from reaching the normal EditText handling.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
