/*
 * Makes a TextView's text shimmer by giving its paint a horizontal orange-white-orange gradient
 * and sliding that gradient sideways. onSizeChanged builds the gradient and the matrix once, the
 * first time a positive width is measured; until then onDraw draws plain text only. After that,
 * each draw shifts the gradient and schedules another draw 100 ms later, so the animation keeps
 * running while the view is drawn.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShimmerTextView extends TextView {
    private Paint mPaint = null;
    private int mViewWidth = 0;
    private LinearGradient mLinearGradient;
    private Matrix mGradientMatrix;
    private int mTranslate;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mGradientMatrix !=null){
            // The gradient moves a fifth of the width per frame. With a width of 500 the offset
            // runs 100, 200 ... 1000; then 1100 exceeds 1000 and the offset resets to -500.
            mTranslate = mTranslate + mViewWidth /5;
            if(mTranslate > mViewWidth*2){
                mTranslate =-mViewWidth;
            }
            mGradientMatrix.setTranslate(mTranslate ,0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            postInvalidateDelayed(100);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is captured only once, so later size changes keep the span of the first
        // gradient.
        if(mViewWidth ==0){
            mViewWidth =getMeasuredWidth();
            if(mViewWidth >0){
                mPaint = getPaint();
                mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0, new int[]{0xFFFD8822, 0xffffffff,0xFFFD8822}, null, Shader.TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
                mGradientMatrix = new Matrix();
            }
        }
    }
}
