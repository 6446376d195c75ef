/*
 * Makes header and footer positions of the wrapped adapter span spanSize columns in a
 * GridLayoutManager, while inner items take one column; passing the grid's span count makes them
 * fill a row.
 */
package com.calratix.lotteryinfo.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * 头部和尾部占满一整行
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private HeaderAndFooterRecyclerViewAdapter adapter;
    private int mSpanSize;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
