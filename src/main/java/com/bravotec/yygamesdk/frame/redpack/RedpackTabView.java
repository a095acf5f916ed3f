/*
 * Builds a two-part tab in code: a centered label over a thin indicator bar. setSelected shows the
 * indicator and switches the label to orange, or hides it and returns the label to grey.
 * setTabText sets the label and resizes the indicator to a fraction of the label's measured width.
 */
package com.bravotec.yygamesdk.frame.redpack;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.DensityUtils;
import com.bravotec.yygamesdk.util.ResUtils;

/**
 * 红包顶部TabView
 */
public class RedpackTabView extends LinearLayout {
    private TextView tabText;
    private View indicator;

    public RedpackTabView(Context context) {
        this(context, null);
    }

    public RedpackTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedpackTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        tabText = new TextView(context);
        // Height 0 with weight 1 lets the label fill whatever height the indicator leaves.
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        tabText.setLayoutParams(textParams);
        tabText.setTextColor(Color.parseColor("#4A4A4A"));
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 15f));
        tabText.getPaint().setFakeBoldText(true);
        tabText.setGravity(Gravity.CENTER);
        addView(tabText);

        indicator = new View(context);
        LayoutParams indicatorParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 2.5f));
        indicator.setLayoutParams(indicatorParams);
        indicator.setBackgroundResource(ResUtils.getDrawableId(context, "yy_shape_orange_corner_dp2_bg"));
        // INVISIBLE rather than GONE keeps the indicator's height, so selecting a tab does not
        // change the layout.
        indicator.setVisibility(INVISIBLE);
        addView(indicator);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            indicator.setVisibility(VISIBLE);
            tabText.setTextColor(Color.parseColor("#FFA146"));
        } else {
            indicator.setVisibility(INVISIBLE);
            tabText.setTextColor(Color.parseColor("#4A4A4A"));
        }
    }

    public void setTabText(String text) {
        tabText.setText(text);

        // A separate Paint at the label's pixel text size measures the text; for example, 60 px of
        // text gives an indicator (int)(60 × 0.7) = 42 px wide.
        Paint paint = new Paint();
        paint.setTextSize(tabText.getTextSize());
        int width = (int) (paint.measureText(text) * 0.7f);
        LayoutParams indicatorParams = new LayoutParams(
                width, DensityUtils.dpToPx(getContext(), 2.5f));
        indicator.setLayoutParams(indicatorParams);
    }
}
