/*
 * A rounded-background overlay holding two stacked full-size panels. One has a spinner and a
 * loading message; the other has a no-network icon, a message and a retry button. The overlay
 * starts hidden, and showLoading or showError makes it visible with exactly one panel shown. hide
 * removes the whole overlay without changing the panels. Callers hook the retry button with
 * setRetryListener and can restyle any part through the getters.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravotec.yygamesdk.util.ResUtils;
import com.bravotec.yygamesdk.util.DrawableUtils;
import com.bravotec.yygamesdk.util.DensityUtils;

public class LoadRetryView extends FrameLayout {

  private ProgressBar loadBar;//加载数据转圈
  private TextView loadTV;//正在加载提示
  private LinearLayout loadLayout;

  private ImageView retryIV;//无网络图标
  private TextView noNetTV;
  private TextView retryTV;//刷新重试
  private LinearLayout retryLayout;

  public LoadRetryView(Context context) {
    this(context, null);
  }

  public LoadRetryView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadRetryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {

    // The overlay and both panels start GONE, so nothing is shown until showLoading or showError
    // is called.
    setVisibility(GONE);
    setBackgroundResource(ResUtils.getDrawableId(context, "yy_dialog_corner_bg"));
    //加载布局
    loadLayout = new LinearLayout(context);
    loadLayout.setVisibility(GONE);
    loadLayout.setGravity(Gravity.CENTER);
    loadLayout.setOrientation(LinearLayout.VERTICAL);
    // Both panels match the parent and overlap in the FrameLayout, so the display only makes sense
    // while exactly one of them is VISIBLE.
    LayoutParams loadLayoutLp =
        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    loadLayout.setLayoutParams(loadLayoutLp);
    addView(loadLayout);

    loadBar = new ProgressBar(context);
    loadBar.setIndeterminate(true);
    // The spinner's indeterminate drawable is loaded by resource name; the loading message sits
    // 20dp below it.
    loadBar.setIndeterminateDrawable(DrawableUtils.getDrawable(context, "yy_progress_loading_gray"));
    LinearLayout.LayoutParams loadBarLp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    loadLayout.addView(loadBar, loadBarLp);

    loadTV = new TextView(context);
    loadTV.setText("加载中...");
    loadTV.setTextColor(Color.parseColor("#999999"));
    // Text sizes are converted from sp to px once and set in px units, so they are not scaled
    // twice.
    loadTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 18));
    LinearLayout.LayoutParams loadTVLp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    loadTVLp.setMargins(0, DensityUtils.dpToPx(context, 20), 0, 0);
    loadLayout.addView(loadTV, loadTVLp);

    //重试布局
    retryLayout = new LinearLayout(context);
    retryLayout.setVisibility(GONE);
    retryLayout.setGravity(Gravity.CENTER);
    retryLayout.setOrientation(LinearLayout.VERTICAL);
    LayoutParams retryLayoutLp =
        new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    retryLayout.setLayoutParams(retryLayoutLp);
    addView(retryLayout);

    retryIV = new ImageView(context);
    LinearLayout.LayoutParams retryIVLp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    retryIV.setImageResource(ResUtils.getDrawableId(context, "yy_icon_no_network"));
    retryLayout.addView(retryIV, retryIVLp);

    noNetTV = new TextView(context);
    noNetTV.setText("网络连接失败");
    noNetTV.setTextColor(Color.parseColor("#999999"));
    noNetTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 16));
    LinearLayout.LayoutParams noNetTVLp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    noNetTVLp.setMargins(0, DensityUtils.dpToPx(context, 20), 0, 0);
    retryLayout.addView(noNetTV, noNetTVLp);

    retryTV = new TextView(context);
    retryTV.setText("刷新重试");
    retryTV.setTextColor(Color.parseColor("#ffffff"));
    retryTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(context, 15));
    retryTV.setBackgroundResource(
        ResUtils.getDrawableId(context, "yy_shape_orange_corner_dp25_selector"));
    // Padding of 23dp horizontally and 7dp vertically shapes the retry button on its rounded
    // orange selector background; the button sits 25dp below the message.
    int dp23 = DensityUtils.dpToPx(context, 23);
    int dp7 = DensityUtils.dpToPx(context, 7);
    retryTV.setPadding(dp23, dp7, dp23, dp7);

    LinearLayout.LayoutParams retryTVLp =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    retryTVLp.setMargins(0, DensityUtils.dpToPx(context, 25), 0, 0);
    retryLayout.addView(retryTV, retryTVLp);
  }

  public ProgressBar getLoadBar() {
    return loadBar;
  }

  public LinearLayout getLoadLayout() {
    return loadLayout;
  }

  public TextView getLoadTV() {
    return loadTV;
  }

  public TextView getNoNetTV() {
    return noNetTV;
  }

  public ImageView getRetryIV() {
    return retryIV;
  }

  public LinearLayout getRetryLayout() {
    return retryLayout;
  }

  public TextView getRetryTV() {
    return retryTV;
  }

  /**
   * Hides the whole overlay; panel visibilities are left as they were and are set again by the
   * next show call.
   */
  public void hide() {
    setVisibility(GONE);
  }

  /**
   * Only the retry button receives clicks; tapping the icon or message does nothing.
   */
  public void setRetryListener(OnClickListener listener) {
    retryTV.setOnClickListener(listener);
  }

  /**
   * Makes the overlay visible, hides the loading panel and shows the error panel, so the two
   * panels are never visible together.
   */
  public void showError() {
    setVisibility(VISIBLE);
    loadLayout.setVisibility(GONE);
    retryLayout.setVisibility(VISIBLE);
  }

  /**
   * Mirror of showError: the loading panel is shown and the retry panel hidden.
   */
  public void showLoading() {
    setVisibility(VISIBLE);
    loadLayout.setVisibility(VISIBLE);
    retryLayout.setVisibility(GONE);
  }
}
