/*
 * Static helpers that add, remove and count around a single header or footer view, and that only
 * act when the RecyclerView's adapter is a HeaderAndFooterRecyclerViewAdapter. With any other
 * adapter, or none, the add and remove methods return without doing anything, and the position
 * methods return the holder's raw position. The position helpers subtract the header count, so the
 * value they return indexes the wrapped data list rather than the combined list of rows.
 */
package com.calratix.lotteryinfo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    /**
     * Adds the view only when the adapter has no header yet, so repeated calls keep at most one
     * header; a second view passed later is ignored rather than swapped in.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter)adapter;
            if(headerAndFooterRecyclerViewAdapter.getHeaderViewsCount() == 0){
                headerAndFooterRecyclerViewAdapter.addHeaderView(view);
            }
        } else {
            return;
        }
    }

    /**
     * Same rule as setHeaderView: a footer is added only if none exists, so calling this again
     * leaves the first footer in place.
     */
    public static void setFooterView(RecyclerView recyclerView, View view){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter)adapter;
            if(headerAndFooterRecyclerViewAdapter.getFooterViewsCount() == 0){
                headerAndFooterRecyclerViewAdapter.addFooterView(view);
            }
        } else {
            return;
        }
    }

    /**
     * Removes whatever view getFooterView returns, and only when the footer count is above zero,
     * so calling it with no footer does nothing.
     */
    public static void removeFooterView(RecyclerView recyclerView){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter)adapter;
            if(headerAndFooterRecyclerViewAdapter.getFooterViewsCount() > 0){
                headerAndFooterRecyclerViewAdapter.removeFooterView(headerAndFooterRecyclerViewAdapter.getFooterView());
            }
        } else {
            return;
        }
    }

    public static void removeHeaderView(RecyclerView recyclerView){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = (HeaderAndFooterRecyclerViewAdapter)adapter;
            if(headerAndFooterRecyclerViewAdapter.getHeaderViewsCount() > 0){
                headerAndFooterRecyclerViewAdapter.removeHeaderView(headerAndFooterRecyclerViewAdapter.getHeaderView());
            }
        } else {
            return;
        }
    }

    /**
     * With one header, a holder at layout position 3 maps to data index 2; without a header-aware
     * adapter the raw layout position is returned.
     */
    public static int getLayoutPosition(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            int headerViewsCount = ((HeaderAndFooterRecyclerViewAdapter)adapter).getHeaderViewsCount();
            if(headerViewsCount > 0){
                return viewHolder.getLayoutPosition() - headerViewsCount;
            }
        }
        return viewHolder.getLayoutPosition();
    }

    /**
     * Same offset as getLayoutPosition but based on the adapter position; with one header, a
     * holder whose position is NO_POSITION (-1) yields -2.
     */
    public static int getAdapterPosition(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter){
            int headerViewsCount = ((HeaderAndFooterRecyclerViewAdapter)adapter).getHeaderViewsCount();
            if(headerViewsCount > 0){
                return viewHolder.getAdapterPosition() - headerViewsCount;
            }
        }
        return viewHolder.getAdapterPosition();
    }

}
