/*
 * Draws a rounded bar whose filled part grows from left to right as progress rises toward max,
 * with a label centered over it. The setters keep colors, text and sizes in fields. Only
 * setProgress asks for a redraw, through postInvalidate, so the other values appear on the next
 * draw. onDraw paints the gray track across the whole view, then the orange fill, then the text
 * when there is any. init sets the defaults, converting the text size from sp and the corner
 * radius from dp into pixels through DensityUtils.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravotec.yygamesdk.util.DensityUtils;

/**
 * 圆角进度按钮
 */
public class ProgressButton extends View {
    private int backgroundColor;
    private int foreground;
    private int textColor = Color.WHITE;
    private int max = 100;
    private int progress = 0;
    private float textSize = 10;
    private String text;
    private Paint paint;
    private Paint.FontMetrics fm;
    /**
     * In pixels, and used twice: as the radius of the track and as the threshold at which the fill
     * changes from its shrunk shape to full height.
     */
    private int corner = 0;//圆角半径
    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        backgroundColor = Color.parseColor("#EAEAEA");
        foreground = Color.parseColor("#FD8822");
        textColor = Color.WHITE;
        text = "下载中";

        textSize = DensityUtils.spToPx(context, 15f);//sp
        corner = DensityUtils.dpToPx(context, 25f);//dp

    }


    public int getMax() {
        return max;
    }


    public int getProgress() {
        return progress;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿

        //圆角矩形
        RectF backRectF = new RectF(0, 0, getWidth(), getHeight());
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(backRectF, corner, corner, paint);

        paint.setColor(foreground);//设置进度颜色
        // While progress (a count, compared here with the pixel radius) is at most corner, the
        // fill is inset vertically by corner minus progress at the top and bottom, and rounded by
        // progress, so it begins as a thin sliver. For example, width 300, height 100, corner 50,
        // max 100 and progress 10 give the rect (0,40,30,60) with radius 10. Multiplying before
        // dividing keeps integer precision: 300*37/100 = 111.
        if (progress<=corner){
            RectF foreRectF = new RectF(0,corner-progress,getWidth() * progress/max,getHeight()-corner+progress);
            canvas.drawRoundRect(foreRectF, progress, progress, paint);
        }else {
            RectF foreRectF = new RectF(0,0,getWidth() * progress/max,getHeight());
            canvas.drawRoundRect(foreRectF, corner, corner, paint);
        }

        if (TextUtils.isEmpty(text)) {
            return;
        } else {
            paint.setTextSize(textSize);
            fm = paint.getFontMetrics();
            paint.setColor(textColor);
            // Baseline that centers the text's height: with ascent -14, descent 4 and height 100,
            // y = 50 - 4 + 9 = 55.
            float y = getHeight()/2 - fm.descent + (fm.descent - fm.ascent)/2;

            //居中显示字体
            canvas.drawText(text, (getMeasuredWidth() - paint.measureText(text)) / 2, y, paint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForeground(int foreground) {
        this.foreground = foreground;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        // A value above max is dropped and the old progress stays; there is no lower bound check.
        if (progress > max) {
            return;
        }
        this.progress = progress;
        //可在非主线程通知 UI 更新
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public interface OnProgressButtonClickListener {
        void onClickListener();
    }

}
