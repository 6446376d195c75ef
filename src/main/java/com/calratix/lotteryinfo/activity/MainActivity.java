/*
 * Hosts the home, shopping cart and mine tabs in a ViewPager through initTabs, starting on the
 * first tab. It registers for EventBus inside setContentView, before the layout exists, and moves
 * to the cart page when a GoShopCart event asks for it.
 */
package com.calratix.lotteryinfo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.eventbus.GoShopCart;
import com.calratix.lotteryinfo.fragment.HomeFragment;
import com.calratix.lotteryinfo.fragment.MyFragment;
import com.calratix.lotteryinfo.fragment.ShoppingCartFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页 / 购物车 / 我的
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        registerEventBus();
        return R.layout.activity_main;
    }

    @Override
    protected void initUI() {
        initTabs(new Fragment[]{new HomeFragment(), new ShoppingCartFragment(), new MyFragment()}, 0);
    }

    @Override
    protected void initData() {
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the pager can be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoShopCart event) {
        if (event.isGoShopCart()) {
            ((ViewPager) findViewById(R.id.viewPager)).setCurrentItem(1);
        }
    }
}
