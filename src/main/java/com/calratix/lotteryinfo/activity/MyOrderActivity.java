/*
 * Shows in-progress and completed orders as two tabs. The caller's "position" extra picks the
 * starting tab: 0 for in progress, 1 for completed, and 0 when the extra is absent.
 */
package com.calratix.lotteryinfo.activity;

import android.support.v4.app.Fragment;

import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.fragment.OrderCompleteFragment;
import com.calratix.lotteryinfo.fragment.OrderUnderwayFragment;

/**
 * 我的订单：进行中 / 已完成
 */
public class MyOrderActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initUI() {
        initTabs(new Fragment[]{new OrderUnderwayFragment(), new OrderCompleteFragment()}, getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void initData() {
    }
}
