/*
 * Covers the logged-in flows after goods are chosen: ticking, totalling and checking out lines in
 * the cart tab, submitting an order that then leaves the cart, and the two order tabs with paging
 * and cancelling. Every test logs in first through login. The cart helper waits for the cart's
 * background load before it switches to that tab. One test adds stored orders to the backend
 * before login so the completed list spans two pages.
 */
package com.calratix.lotteryinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.calratix.lotteryinfo.activity.MainActivity;
import com.calratix.lotteryinfo.activity.MyOrderActivity;
import com.calratix.lotteryinfo.activity.OrderDetailActivity;
import com.calratix.lotteryinfo.entity.Goods;
import com.calratix.lotteryinfo.fragment.OrderCompleteFragment;
import com.calratix.lotteryinfo.fragment.OrderUnderwayFragment;
import com.calratix.lotteryinfo.fragment.ShoppingCartFragment;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

/** Shopping cart, order detail, my orders. */
public class OrderTest extends AppTestSupport {

    /** The cart tab of a logged-in user, with the two lines of the stand-in's data loaded. */
    private RecyclerView cart(MainActivity main) throws InterruptedException {
        // The cart fragment loads as soon as MainActivity starts, so the helper waits for both
        // lines before switching tabs and the tab shows loaded data.
        RecyclerView cart = HomeTest.findRecycler(fragment(main, ShoppingCartFragment.class).getView());
        waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getItemCount() == 2);
        click(withText(main.findViewById(R.id.ll_tabs), "购物车"));
        // Page 1 of the pager is the cart tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        return cart;
    }

    private static View line(RecyclerView cart, int position) {
        // Works only for lines already laid out; findViewHolderForAdapterPosition returns null for
        // a line off screen.
        return cart.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void cartTicksTotalsQuantitiesAndChecksOut() throws Exception {
        MainActivity main = login();
        RecyclerView cart = cart(main);
        View total = main.findViewById(R.id.tv_all_price);
        // Checkout with nothing ticked only shows a toast.
        click(main.findViewById(R.id.tv_jiesuan));
        assertEquals("请选择要购买的商品!", ShadowToast.getTextOfLatestToast());

        View first = line(cart, 0);   // 彩票分析计算器, ¥ 99 x 1
        // Ticking a line adds unit price times quantity to the total.
        click(first.findViewById(R.id.img_check));
        assertEquals("¥ 99.00", text(main.getWindow().getDecorView(), R.id.tv_all_price));
        // One add takes the line to 2: 99 x 2 = 198.00, both on the line and in the total.
        click(first.findViewById(R.id.img_add));
        assertEquals("2", text(first, R.id.tv_num));
        assertEquals("¥ 198.00", text(first, R.id.tv_price));
        assertEquals("¥ 198.00", text(total, R.id.tv_all_price));
        // Two minuses from 2 stop at 1, the lowest quantity.
        click(first.findViewById(R.id.img_minus));
        click(first.findViewById(R.id.img_minus));
        assertEquals("1", text(first, R.id.tv_num));
        assertEquals("¥ 99.00", text(total, R.id.tv_all_price));

        click(main.findViewById(R.id.img_all_check));   // and 彩票收纳夹, ¥ 12 x 2
        // 99 + 24 = 123.00.
        assertEquals("¥ 123.00", text(total, R.id.tv_all_price));
        click(main.findViewById(R.id.img_all_check));   // none ticked again: nothing to buy
        click(main.findViewById(R.id.tv_jiesuan));
        // A null intent shows that checkout started nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // A third press ticks every line again before checking out.
        click(main.findViewById(R.id.img_all_check));
        click(main.findViewById(R.id.tv_jiesuan));
        OrderDetailActivity order = next(main, OrderDetailActivity.class);
        // The "type" extra marks the order as coming from the cart.
        assertEquals("shopCart", order.getIntent().getStringExtra("type"));
        List<Goods> goods = (List<Goods>) order.getIntent().getSerializableExtra("goodsList");
        assertEquals(2, goods.size());
        // The second entry is goods 6 with quantity 2, the 12 x 2 line.
        assertEquals("6", goods.get(1).getId());
        assertEquals(2, goods.get(1).getInt_num());
    }

    @Test
    public void orderFromTheCartIsSubmittedAndLeavesTheCart() throws Exception {
        MainActivity main = login();
        RecyclerView cart = cart(main);
        click(main.findViewById(R.id.img_all_check));
        click(main.findViewById(R.id.tv_jiesuan));
        OrderDetailActivity order = next(main, OrderDetailActivity.class);
        // The order screen totals the same 123.00 and lists both lines.
        assertEquals("合计：¥ 123.00", text(order.getWindow().getDecorView(), R.id.tv_all_price));
        assertEquals(2, ((ListView) order.findViewById(R.id.listview)).getAdapter().getCount());
        click(order.findViewById(R.id.tv_submit));
        waitForToast("下单成功");
        // Submitting finishes the order screen, and the cart reloads empty because the ordered
        // lines leave it.
        waitFor(order::isFinishing);
        waitFor(() -> cart.getAdapter().getItemCount() == 0);

        click(main.findViewById(R.id.tv_underway));
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        RecyclerView underway = HomeTest.findRecycler(fragment(orders, OrderUnderwayFragment.class).getView());
        waitFor(() -> underway.getAdapter() != null && underway.getAdapter().getItemCount() == 2);
        // The new order comes after the one already underway and carries the 123.00 total.
        assertEquals("¥ 123.00", text(underway.findViewHolderForAdapterPosition(1).itemView, R.id.tv_price));
    }

    @Test
    public void myOrdersShowBothTabsAndAnUnderwayOrderCanBeCancelled() throws Exception {
        // The first user's stored orders, edited in the backend state before the app asks for
        // them.
        JsonArray stored = ShopServer.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders");
        for (int i = 0; i < 10; i++) {
            stored.add(stored.get(0).deepCopy());   // eleven completed orders: two pages
        }
        MainActivity main = login();
        click(main.findViewById(R.id.tv_completed));
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        // tv_completed opens MyOrderActivity at page 1, the completed tab.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewPager)).getCurrentItem());

        RecyclerView complete = HomeTest.findRecycler(fragment(orders, OrderCompleteFragment.class).getView());
        // The first page holds ten of the eleven orders.
        waitFor(() -> complete.getAdapter() != null && complete.getAdapter().getItemCount() == 10);
        View done = complete.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("订单编号  20261201093000", text(done, R.id.tv_order_num));
        assertEquals("¥ 43.00", text(done, R.id.tv_price));
        assertEquals("已完成", text(done, R.id.tv_status));
        assertEquals(2, ((ListView) done.findViewById(R.id.listview)).getAdapter().getCount());
        // Scrolling to the last row and then dragging upward makes the list ask for the next page,
        // which brings the eleventh order.
        complete.scrollToPosition(9);
        idle();
        HomeTest.drag(complete, 600, 100);
        waitFor(() -> complete.getAdapter().getItemCount() == 11);
        // Once the last page is in, the loading text is no longer shown.
        assertEquals(null, withText(complete.getRootView(), "正在加载中..."));

        click(withText(orders.findViewById(R.id.ll_tabs), "进行中"));
        assertEquals(0, ((ViewPager) orders.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView underway = HomeTest.findRecycler(fragment(orders, OrderUnderwayFragment.class).getView());
        waitFor(() -> underway.getAdapter() != null && underway.getAdapter().getItemCount() == 1);
        View going = underway.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("订单编号  20261215180000", text(going, R.id.tv_order_num));
        // Cancel asks for confirmation in a dialog, and the request goes out only after 确认 is
        // tapped.
        click(going.findViewById(R.id.tv_cancel));
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // Advances the looper clock so the answer's toast is shown.
        idleFor(1000);
        assertEquals("申请成功，审核通过后会为您取消这个订单！", ShadowToast.getTextOfLatestToast());
    }
}
