/*
 * A ListView that grows to the full height of all its items, so an outer scrolling parent does the
 * scrolling.
 */
package com.bravotec.yygamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context) {
        super(context);
    }

    /**
     * Integer.MAX_VALUE >> 2 (536,870,911) is small enough to sit beside the two mode bits of a
     * MeasureSpec. With AT_MOST, ListView adds up every item's height and uses the total.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以最大高度测量，使列表全部展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }
}
