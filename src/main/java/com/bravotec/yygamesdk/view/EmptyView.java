/*
 * A vertical, centred placeholder with an icon above a grey single-line message, shown in place of
 * a list that has no data. When a data view is registered through setDataView, show and hide swap
 * the visibility of the two, so only one is visible at a time. hideEmpty hides the placeholder
 * alone.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.DensityUtils;

public class EmptyView extends LinearLayout {

  private ImageView emptyIV;
  private TextView emptyTV;

  /**
   * The view this placeholder stands in for. While it is null, show and hide affect only the
   * placeholder.
   */
  private View dataView;

  public EmptyView(Context context) {
    this(context, null);
  }

  public EmptyView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    setGravity(Gravity.CENTER);
    setOrientation(VERTICAL);
    setBackgroundColor(Color.parseColor("#ffffff"));

    emptyIV = new ImageView(context);
    LinearLayout.LayoutParams emptyIVLp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(emptyIV, emptyIVLp);

    emptyTV = new TextView(context);
    emptyTV.setSingleLine(true);
    // spToPx converts 16sp to pixels once, and the size is set in px units so it is not scaled
    // again.
    emptyTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(getContext(), 16));
    emptyTV.setTextColor(Color.parseColor("#999999"));
    LinearLayout.LayoutParams emptyTVLp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    int margin = DensityUtils.dpToPx(getContext(), 20);
    emptyTVLp.setMargins(0, margin, 0, margin);
    addView(emptyTV, emptyTVLp);
    // Default message until setEmptyText replaces it.
    emptyTV.setText("暂无记录");
  }

  public ImageView getEmptyIV() {
    return emptyIV;
  }

  public TextView getEmptyTV() {
    return emptyTV;
  }

  /**
   * getLayoutParams is null until the view has been added to a parent or given params, so both
   * height setters must be called after that.
   */
  public void setHeightMatchParent() {
    ViewGroup.LayoutParams lp = getLayoutParams();
    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    setLayoutParams(lp);
  }

  public void setHeightWrapContent() {
    ViewGroup.LayoutParams lp = getLayoutParams();
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    setLayoutParams(lp);
  }

  public void setEmptyIcon(int resId) {
    if (emptyIV == null) {
      return;
    }
    emptyIV.setImageResource(resId);
  }

  public void setEmptyText(String emptyText) {
    // A null text is ignored and the current message stays.
    if (emptyText == null) {
      return;
    }
    if (emptyTV == null) {
      return;
    }
    emptyTV.setText(emptyText);
  }

  /**
   * Shows the placeholder and hides the data view.
   */
  public void show() {
    setVisibility(VISIBLE);
    if (dataView != null) {
      dataView.setVisibility(GONE);
    }
  }

  public void hide() {
    setVisibility(GONE);
    if (dataView != null) {
      dataView.setVisibility(VISIBLE);
    }
  }

  /**
   * Unlike hide, this leaves the data view's visibility unchanged.
   */
  public void hideEmpty() {
    setVisibility(GONE);
  }

  public void setDataView(View dataView) {
    this.dataView = dataView;
  }
}
