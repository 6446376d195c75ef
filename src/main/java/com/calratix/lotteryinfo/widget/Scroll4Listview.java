/*
 * Measures with a very large AT_MOST height so the list takes the height of all its rows inside a
 * scrolling parent; >> 2 keeps the size within MeasureSpec's 30 size bits.
 */
package com.calratix.lotteryinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在滚动布局里的ListView，高度为全部条目的高度
 */
public class Scroll4Listview extends ListView {

    public Scroll4Listview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
