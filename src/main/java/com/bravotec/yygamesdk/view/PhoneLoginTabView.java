/*
 * A vertical tab made of a centred label over a thin green underline. setSelected shows the
 * underline and turns the label green; otherwise it hides the underline and uses dark grey.
 * setTabText sets the label and sizes the underline to 70% of the text's measured width.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.DensityUtils;

public class PhoneLoginTabView extends LinearLayout {

  private TextView nameTV;
  private View cursorView;

  public PhoneLoginTabView(Context context) {
    this(context, null);
  }

  public PhoneLoginTabView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PhoneLoginTabView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    nameTV = new TextView(context);
    // Zero height with weight 1 lets the label take all the height left above its 5dp bottom
    // margin and the 2.5dp underline.
    LayoutParams nameTVLp =
        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
    nameTVLp.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 5));
    nameTV.setLayoutParams(nameTVLp);
    nameTV.setTextColor(Color.parseColor("#4A4A4A"));
    nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 15));
    nameTV.setGravity(Gravity.CENTER);
    addView(nameTV);

    cursorView = new View(context);
    LayoutParams cursorVLp =
        new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 2.5f));
    cursorView.setLayoutParams(cursorVLp);
    cursorView.setBackgroundResource(
        ResUtils.getDrawableId(context, "yy_shape_green_corner_dp2_bg"));
    // INVISIBLE rather than GONE keeps the underline's space, so the label does not shift when
    // selection changes.
    cursorView.setVisibility(INVISIBLE);
    addView(cursorView);
  }

  /**
   * super.setSelected is not called, so only the underline and text colour change.
   */
  @Override public void setSelected(boolean selected) {
    if (selected) {
      cursorView.setVisibility(VISIBLE);
      nameTV.setTextColor(Color.parseColor("#00C85E"));
    } else {
      cursorView.setVisibility(INVISIBLE);
      nameTV.setTextColor(Color.parseColor("#4A4A4A"));
    }
  }

  public void setTabText(String name) {
    nameTV.setText(name);
    // A fresh Paint set to the TextView's pixel size measures the text in the default typeface.
    // Example: text measuring 100px gives an underline 70px wide and 2.5dp tall. New layout params
    // replace the old ones, so an earlier width does not carry over.
    Paint paint = new Paint();
    paint.setTextSize(nameTV.getTextSize());
    float textWidth = paint.measureText(name);
    int width = (int) (textWidth * 0.7f);
    LayoutParams cursorVLp =
        new LayoutParams(width, DensityUtils.dpToPx(getContext(), 2.5f));
    cursorView.setLayoutParams(cursorVLp);
  }
}
