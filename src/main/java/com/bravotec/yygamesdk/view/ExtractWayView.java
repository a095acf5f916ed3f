/*
 * A FrameLayout tile that shows the image for one extraction method, with a small check badge in
 * its top-right corner. setSelected switches the badge between the yy_icon_sel_true and
 * yy_icon_sel_false drawables, looked up by name. setWayImage sets the main picture.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.DensityUtils;

public class ExtractWayView extends FrameLayout {

  private Context mContext;

  private ImageView selIV;//是否选中
  private ImageView wayIV;//当前提取方式的图片

  public ExtractWayView(Context context) {
    this(context, null);
  }

  public ExtractWayView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ExtractWayView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    init();
  }

  private void init() {
    wayIV = new ImageView(mContext);
    LayoutParams wayIVLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    wayIV.setLayoutParams(wayIVLp);
    // Added first, so the badge added after it is drawn on top.
    addView(wayIV);

    selIV = new ImageView(mContext);
    LayoutParams selIVLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Right gravity with 3dp top and right margins places the badge just inside the top-right
    // corner.
    selIVLp.gravity = Gravity.RIGHT;
    int dp3 = DensityUtils.dpToPx(mContext, 3);
    selIVLp.setMargins(0, dp3, dp3, 0);
    selIV.setLayoutParams(selIVLp);
    selIV.setImageResource(ResUtils.getDrawableId(mContext, "yy_icon_sel_false"));
    addView(selIV);
  }

  /**
   * Only swaps the badge image. super.setSelected is not called, so isSelected() and the view's
   * drawable state keep their previous values.
   */
  @Override public void setSelected(boolean selected) {
    if (selected) {
      selIV.setImageResource(ResUtils.getDrawableId(mContext, "yy_icon_sel_true"));
    } else {
      selIV.setImageResource(ResUtils.getDrawableId(mContext, "yy_icon_sel_false"));
    }
  }

  public void setWayImage(int wayImageId) {
    wayIV.setImageResource(wayImageId);
  }
}
