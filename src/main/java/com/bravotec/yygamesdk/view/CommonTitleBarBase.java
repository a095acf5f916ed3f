/*
 * Builds the bar in code as a white RelativeLayout at least 44dp high. A left text view and back
 * button share the left edge, a right text view and close button share the right edge, and a
 * single-line title sits in the centre. The leftType and rightType attrs decide which view of each
 * pair is visible. Each attr is read separately by name through ResUtils. The four side views all
 * send clicks to onClick, which turns them into action numbers for the one listener set with
 * setListener.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.DensityUtils;
import com.bravotec.yygamesdk.util.ResUtils;

/**
 * Title bar: left part (text or back button), centre text, right part (text or close button).
 * Its attrs (res/values/attrs.xml, styleable CommonTitleBar) are read by name. Without attrs it
 * shows a back button and an empty centre text.
 */
public class CommonTitleBarBase extends RelativeLayout implements View.OnClickListener {

    // Values of the leftType / rightType attrs.
    private static final int TYPE_NONE = 0;
    /**
     * A leftType or rightType other than 1 or 2, TYPE_NONE included, leaves both views of that
     * side GONE.
     */
    private static final int TYPE_TEXT_VIEW = 1;
    private static final int TYPE_IMAGE_BUTTON = 2;

    public interface OnTitleBarListener {
        /**
         * @param action 1 left text, 2 left button (back), 3 right text, 4 right button (close)
         * @param extra  the text of a clicked text view, else null
         */
        void onClicked(View v, int action, String extra);
    }

    private TextView leftTextView;
    private ImageButton leftImageButton;
    private LinearLayout centerLayout;
    private TextView centerTextView;
    private TextView rightTextView;
    private ImageButton rightImageButton;
    /**
     * Stays null until setListener is called; until then onClick drops every click.
     */
    private OnTitleBarListener listener;

    public CommonTitleBarBase(Context context) {
        this(context, null);
    }

    public CommonTitleBarBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        // This 10dp is the horizontal padding of both side text views; the buttons work out their
        // own 10dp in newImageButton.
        int padding = DensityUtils.dpToPx(context, 10);

        // The default of TYPE_IMAGE_BUTTON gives a bar without the attr a back button, while
        // rightType defaults to TYPE_NONE, so nothing shows on the right.
        int leftType = getInt(attrs, "leftType", TYPE_IMAGE_BUTTON);
        // Both views of a side are created and added whatever the type, and only their visibility
        // differs, so a caller can switch them later through the getters. Sizes are converted to
        // px here and set with COMPLEX_UNIT_PX, so 15sp is scaled by the font setting only once.
        leftTextView = newTextView(getString(attrs, "leftText"), DensityUtils.spToPx(context, 15), leftType == TYPE_TEXT_VIEW);
        leftTextView.setPadding(padding, 0, padding, 0);
        leftTextView.setOnClickListener(this);
        // If leftImageResource is unset, getResourceId falls back to the drawable named
        // yy_icon_back_black.
        leftImageButton = newImageButton(getResourceId(attrs, "leftImageResource", "yy_icon_back_black"), "返回", leftType == TYPE_IMAGE_BUTTON);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftTextView, leftParams);
        // The button gets a copy of the rules, so the two left views do not share one params
        // object and a later change to one does not move the other.
        addView(leftImageButton, new LayoutParams(leftParams));

        int rightType = getInt(attrs, "rightType", TYPE_NONE);
        rightTextView = newTextView(getString(attrs, "rightText"), DensityUtils.spToPx(context, 15), rightType == TYPE_TEXT_VIEW);
        rightTextView.setPadding(padding, 0, padding, 0);
        rightTextView.setOnClickListener(this);
        // Unlike the left button, the right button's icon has no attr and is always yy_icon_close.
        rightImageButton = newImageButton(ResUtils.getDrawableId(context, "yy_icon_close"), "关闭", rightType == TYPE_IMAGE_BUTTON);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightTextView, rightParams);
        addView(rightImageButton, new LayoutParams(rightParams));

        centerLayout = new LinearLayout(context);
        centerLayout.setGravity(Gravity.CENTER);
        // The title is always visible; with no centerText attr it shows empty text.
        centerTextView = newTextView(getString(attrs, "centerText"), DensityUtils.spToPx(context, 17), true);
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerLayout.addView(centerTextView);
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the title centred in the bar, whichever side views are showing.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerLayout, centerParams);

        // The side views are centred vertically, so a taller bar keeps them in the middle.
        setMinimumHeight(DensityUtils.dpToPx(context, 44));
    }

    private TextView newTextView(String text, float size, boolean shown) {
        TextView textView = new TextView(getContext());
        textView.setId(View.generateViewId());
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setVisibility(shown ? VISIBLE : GONE);
        return textView;
    }

    private ImageButton newImageButton(int drawableId, String description, boolean shown) {
        ImageButton button = new ImageButton(getContext());
        button.setId(View.generateViewId());
        button.setImageResource(drawableId);
        // A transparent background replaces the button's default one so only the icon shows, and
        // the 10dp padding on every side enlarges the touch area.
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setContentDescription(description);
        int padding = DensityUtils.dpToPx(getContext(), 10);
        button.setPadding(padding, padding, padding, padding);
        button.setVisibility(shown ? VISIBLE : GONE);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Clicks are matched by view identity to actions 1 to 4. The text views pass their current
     * text, and the buttons pass null. A click from any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftTextView) {
            listener.onClicked(v, 1, leftTextView.getText().toString());
        } else if (v == leftImageButton) {
            listener.onClicked(v, 2, null);
        } else if (v == rightTextView) {
            listener.onClicked(v, 3, rightTextView.getText().toString());
        } else if (v == rightImageButton) {
            listener.onClicked(v, 4, null);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public LinearLayout getCenterLayout() {
        return centerLayout;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    // The attrs are looked up by name, one at a time (ResUtils.obtainStyledAttrs).

    private String getString(AttributeSet attrs, String name) {
        // The returned array holds the single named attr at index 0; it is recycled as soon as
        // that value is read.
        TypedArray array = ResUtils.obtainStyledAttrs(getContext(), name, attrs);
        String value = array.getString(0);
        array.recycle();
        return value;
    }

    private int getInt(AttributeSet attrs, String name, int defValue) {
        TypedArray array = ResUtils.obtainStyledAttrs(getContext(), name, attrs);
        int value = array.getInt(0, defValue);
        array.recycle();
        return value;
    }

    private int getResourceId(AttributeSet attrs, String name, String defDrawable) {
        TypedArray array = ResUtils.obtainStyledAttrs(getContext(), name, attrs);
        int value = array.getResourceId(0, 0);
        array.recycle();
        // A resource id of 0 means the attr was not set, so the named default drawable is looked
        // up instead.
        return value != 0 ? value : ResUtils.getDrawableId(getContext(), defDrawable);
    }
}
