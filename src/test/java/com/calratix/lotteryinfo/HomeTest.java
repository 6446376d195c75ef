/*
 * Drives the shop's browsing and buying flows against ShopServer: the launch screen with its three
 * tabs, featured goods, 特惠 list and goods grid; the full goods list with refresh and load-more;
 * the goods detail and its buy dialog; buying now, adding to the cart, and the detail's home and
 * cart buttons. Several tests edit ShopServer.state() before launching so the app loads altered
 * data, such as fewer goods or a decimal price. The static drag and findRecycler helpers are
 * shared with OrderTest.
 */
package com.calratix.lotteryinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calratix.lotteryinfo.activity.GoodsDetailActivity;
import com.calratix.lotteryinfo.activity.GoodsListActivity;
import com.calratix.lotteryinfo.activity.MainActivity;
import com.calratix.lotteryinfo.activity.MyOrderActivity;
import com.calratix.lotteryinfo.activity.OrderDetailActivity;
import com.calratix.lotteryinfo.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.calratix.lotteryinfo.adapter.RecyclerViewUtils;
import com.calratix.lotteryinfo.entity.Goods;
import com.calratix.lotteryinfo.fragment.HomeFragment;
import com.calratix.lotteryinfo.fragment.MyFragment;
import com.calratix.lotteryinfo.fragment.OrderUnderwayFragment;
import com.calratix.lotteryinfo.fragment.ShoppingCartFragment;
import com.google.gson.JsonArray;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import shopserver.ShopServer;

/** Start, home, goods list, goods detail, buy dialog, buy now, add to cart, the cart button, RecyclerViewUtils. */
public class HomeTest extends AppTestSupport {

    /**
     * The Goods an intent carries under the "goods" extra; tests compare its name with the tapped
     * row's title to check that the right goods was opened.
     */
    private static Goods goods(Intent intent) {
        return (Goods) intent.getSerializableExtra("goods");
    }

    @Test
    public void startShowsThreeTabsAndTheHomeGoods() throws Exception {
        MainActivity main = launch();
        View tabs = main.findViewById(R.id.ll_tabs);
        for (String tab : new String[]{"首页", "购物车", "我的"}) {
            assertTrue(tab, withText(tabs, tab) != null);
        }
        // fragment throws AssertionError when a page's fragment is missing, so these three calls
        // alone check that every tab page was added.
        fragment(main, HomeFragment.class);
        fragment(main, ShoppingCartFragment.class);
        fragment(main, MyFragment.class);

        // the featured goods is the second: ¥ 18, struck through at ¥ 23
        assertEquals("体彩大乐透选号手册", text(main.getWindow().getDecorView(), R.id.tv_first_title));
        assertEquals("¥ 18.00", text(main.getWindow().getDecorView(), R.id.tv_first_price));
        TextView original = main.findViewById(R.id.tv_first_original_price);
        assertEquals("¥ 23.00", original.getText().toString());
        // STRIKE_THRU_TEXT_FLAG is one bit of the paint flags; masking it tests the strike-through
        // whatever other flags are set.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        ListView tehui = main.findViewById(R.id.listview);
        // The 特惠 list shows three rows.
        assertEquals(3, tehui.getAdapter().getCount());
        assertEquals("福彩双色球走势图册", ((Goods) tehui.getAdapter().getItem(0)).getName());

        // the grid: the header over the whole row, then all six goods two by two
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        assertEquals(7, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // The grid has two spans: position 0, the header, takes both, and each goods cell takes
        // one, so positions 1 to 6 fill three rows.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(1, spans.getSpanSize(6));
    }

    @Test
    public void homeShowsWhatThereIsWithFewerThanThreeGoods() throws Exception {
        // Edits the backend's goods array in place before the app asks for it; removing index 1
        // until one element is left keeps only the first goods.
        JsonArray goods = ShopServer.state().getAsJsonArray("goods");
        while (goods.size() > 1) {
            goods.remove(1);
        }
        MainActivity main = launch();
        // With one goods, that goods becomes the featured one and also fills the 特惠 list, and the
        // grid holds the header plus one cell, hence 2.
        assertEquals("福彩双色球走势图册", text(main.getWindow().getDecorView(), R.id.tv_first_title));
        assertEquals(1, ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // With the array now empty, a second MainActivity is started directly rather than through
        // launch, because launch would wait for a featured title that never appears.
        goods.remove(0);
        MainActivity empty = start(MainActivity.class, new Intent(app(), MainActivity.class));
        // Waits until the latest dialog is no longer showing before checking the grid; with no
        // goods the grid is left without an adapter.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void gridTehuiAndFeaturedOpenTheGoodsShownThere() throws Exception {
        MainActivity main = launch();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Adapter position 3 is the third goods cell, because position 0 is the header.
        View cell = grid.findViewHolderForAdapterPosition(3).itemView;
        click(cell);
        // The started intent is only read for its Goods extra; the detail activity is not started
        // here.
        assertEquals(text(cell, R.id.tv_title), goods(shadowOf(main).getNextStartedActivity()).getName());

        ListView tehui = main.findViewById(R.id.listview);
        // Item clicks go to the list's item listener with position and id 2; the tall
        // w400dp-h1400dp screen from the base class keeps all three rows laid out, so the child
        // index matches the position.
        tehui.performItemClick(tehui.getChildAt(2), 2, 2);
        assertEquals(text(tehui.getChildAt(2), R.id.tv_title), goods(shadowOf(main).getNextStartedActivity()).getName());

        // On the home screen, tv_buy opens the featured goods.
        click(main.findViewById(R.id.tv_buy));
        GoodsDetailActivity detail = next(main, GoodsDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("体彩大乐透选号手册", text(screen, R.id.tv_title));
        assertEquals("¥ 18.00", text(screen, R.id.tv_price));
        assertEquals("¥ 23.00", text(screen, R.id.tv_original_price));
        assertEquals(3, ((Banner) detail.findViewById(R.id.banner)).getAdapter().getCount());
        // The detail body is loaded with loadDataWithBaseURL; the test checks only that the HTML
        // names the goods.
        String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("体彩大乐透选号手册"));
    }

    @Test
    public void moreTehuiListsAllGoodsRefreshesLoadsMoreAndOpensTheTappedOne() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.img_more_tehui));
        GoodsListActivity list = next(main, GoodsListActivity.class);
        RecyclerView recycler = findRecycler(list.findViewById(R.id.recyclerView));
        // All six goods arrive in the first load.
        assertEquals(6, recycler.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) recycler.getParent();
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called directly; this relies on that field name in the
        // support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Advances the looper clock past the delayed refresh so its toast is shown.
        idleFor(1500);
        assertEquals("刷新成功！", ShadowToast.getTextOfLatestToast());

        // An upward drag from y 600 to 100 scrolls toward the end so the list asks for more;
        // everything is already loaded, so it answers that there is no more.
        drag(recycler, 600, 100);
        idleFor(2000);
        assertEquals("没有更多啦！", ShadowToast.getTextOfLatestToast());

        View first = recycler.findViewHolderForAdapterPosition(0).itemView;
        click(first);
        assertEquals(text(first, R.id.tv_title), goods(shadowOf(list).getNextStartedActivity()).getName());
    }

    /** A finger drag from y0 to y1 on the view. */
    static void drag(View view, float y0, float y1) {
        // All events share the down time t: five moves 10 ms apart cover the distance in equal
        // steps, so 600 to 100 passes 500, 400, 300, 200 and 100, and the release comes at t +
        // 1000.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y1, 0));
        // Runs whatever the gesture posted, such as a load-more request from a scroll listener.
        idle();
    }

    static RecyclerView findRecycler(View root) {
        // Depth-first, returning the root itself or the first RecyclerView in child order; the
        // view under R.id.recyclerView may be a wrapper around the list, and the list's parent is
        // a SwipeRefreshLayout.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the featured goods' detail through the home screen's buy button and follows the
     * started intent.
     */
    private GoodsDetailActivity featuredDetail(MainActivity main) {
        click(main.findViewById(R.id.tv_buy));
        return next(main, GoodsDetailActivity.class);
    }

    @Test
    public void buyDialogShowsSizesAndKeepsTheQuantityAtOneOrMore() throws Exception {
        MainActivity main = launch();
        GoodsDetailActivity detail = featuredDetail(main);
        // The detail's tv_buy opens the buy dialog, which getLatestDialog then returns.
        click(detail.findViewById(R.id.tv_buy));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The featured goods offers a single size.
        assertEquals(1, ((GridView) dialog.findViewById(R.id.gridview)).getAdapter().getCount());
        TextView num = dialog.findViewById(R.id.tv_num);
        // Minus at quantity 1 leaves it at 1, so the quantity never drops below one.
        click(dialog.findViewById(R.id.img_minus));
        assertEquals("1", num.getText().toString());
        click(dialog.findViewById(R.id.img_add));
        click(dialog.findViewById(R.id.img_add));
        assertEquals("3", num.getText().toString());
        // The dialog price is unit price times quantity: 18 x 3 = 54.00, then 18 x 2 = 36.00 after
        // one minus.
        assertEquals("¥ 54.00", text(dialog.getWindow().getDecorView(), R.id.tv_price));
        click(dialog.findViewById(R.id.img_minus));
        assertEquals("2", num.getText().toString());
        assertEquals("¥ 36.00", text(dialog.getWindow().getDecorView(), R.id.tv_price));
        click(dialog.findViewById(R.id.img_close));
        assertFalse(dialog.isShowing());

        // the first of 特惠 comes in two sizes: the tapped one is the chosen one
        ListView tehui = main.findViewById(R.id.listview);
        // The first 特惠 row is a different goods, one with two sizes.
        tehui.performItemClick(tehui.getChildAt(0), 0, 0);
        click(next(main, GoodsDetailActivity.class).findViewById(R.id.tv_buy));
        GridView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // With a null view, performItemClick still calls the grid's item listener for position 1,
        // and returns true only when a listener is set.
        assertTrue(sizes.performItemClick(null, 1, 1));
        // New views from getView with no view to reuse show the adapter's current choice: the
        // tapped size at position 1 has white text and the other 0xff333333.
        assertEquals(0xff333333, ((TextView) sizes.getAdapter().getView(0, null, sizes)).getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) sizes.getAdapter().getView(1, null, sizes)).getCurrentTextColor());
    }

    @Test
    public void buyNowAsksForLoginThenOpensTheOrderWithThatQuantity() throws Exception {
        GoodsDetailActivity detail = featuredDetail(launch());
        // Without a login, rl_buy's dialog button answers with a toast and starts no order screen.
        click(detail.findViewById(R.id.rl_buy));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy));
        waitForToast("请先登录！");
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // A new featured detail is opened from the MainActivity that login returns, so the
        // logged-in state applies.
        detail = featuredDetail(login());
        click(detail.findViewById(R.id.tv_buy));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.img_add));
        click(dialog.findViewById(R.id.tv_buy));
        // The order screen receives a list holding only this goods, id "2", with the quantity 2
        // set by one add.
        List<Goods> goodsList = (List<Goods>) next(detail, OrderDetailActivity.class).getIntent().getSerializableExtra("goodsList");
        assertEquals(1, goodsList.size());
        assertEquals("2", goodsList.get(0).getId());
        assertEquals(2, goodsList.get(0).getInt_num());
    }

    @Test
    public void addToCartReloadsTheCartTab() throws Exception {
        MainActivity main = login();
        RecyclerView cart = findRecycler(fragment(main, ShoppingCartFragment.class).getView());
        // The cart loads in the background after login and starts with two lines for this account.
        waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getItemCount() == 2);
        GoodsDetailActivity detail = featuredDetail(main);
        click(detail.findViewById(R.id.tv_add_cart));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same dialog serves both flows; opened from add-to-cart, its button reads 加入购物车.
        assertEquals("加入购物车", text(dialog.getWindow().getDecorView(), R.id.tv_buy));
        click(dialog.findViewById(R.id.tv_buy));
        waitForToast("添加成功");
        // Adding makes the cart tab reload by itself, so a third line appears without the tab
        // being opened.
        waitFor(() -> cart.getAdapter().getItemCount() == 3);
    }

    @Test
    public void decimalPricesAreTotalledInTheDetailTheOrderAndTheCart() throws Exception {
        // Sets the second goods, the featured one, to the price "18.5", given as a string, before
        // the app loads it.
        ShopServer.state().getAsJsonArray("goods").get(1).getAsJsonObject().addProperty("price", "18.5");
        MainActivity main = login();
        GoodsDetailActivity detail = featuredDetail(main);
        // The asserted original price moves from ¥ 23.00 to ¥ 23.50 with the price, staying 5
        // above it in both tests.
        assertEquals("¥ 23.50", text(detail.getWindow().getDecorView(), R.id.tv_original_price));
        click(detail.findViewById(R.id.tv_buy));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.img_add));
        // 18.5 x 2 = 37.00: the half unit is kept, not rounded away.
        assertEquals("¥ 37.00", text(dialog.getWindow().getDecorView(), R.id.tv_price));
        click(dialog.findViewById(R.id.tv_buy));
        OrderDetailActivity order = next(detail, OrderDetailActivity.class);
        assertEquals("合计：¥ 37.00", text(order.getWindow().getDecorView(), R.id.tv_all_price));
        click(order.findViewById(R.id.tv_submit));
        waitForToast("下单成功");
        // The new order is listed after the one the account already has underway.
        click(main.findViewById(R.id.tv_underway));
        RecyclerView underway = findRecycler(fragment(next(main, MyOrderActivity.class), OrderUnderwayFragment.class).getView());
        waitFor(() -> underway.getAdapter() != null && underway.getAdapter().getItemCount() == 2);
        assertEquals("¥ 37.00", text(underway.findViewHolderForAdapterPosition(1).itemView, R.id.tv_price));

        // The detail activity is still alive, so its add-to-cart is used again for the cart check.
        click(detail.findViewById(R.id.tv_add_cart));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_buy));
        click(withText(main.findViewById(R.id.ll_tabs), "购物车"));
        RecyclerView cart = findRecycler(fragment(main, ShoppingCartFragment.class).getView());
        waitFor(() -> cart.getAdapter().getItemCount() == 3);
        click(main.findViewById(R.id.img_all_check));   // 99 x 1 + 12 x 2 + 18.5 x 1
        // 99 + 24 + 18.5 gives 141.50, with both decimals shown.
        assertEquals("¥ 141.50", text(main.getWindow().getDecorView(), R.id.tv_all_price));
    }

    @Test
    public void detailCartButtonClosesDetailAndListAndShowsTheCartTab() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.img_more_tehui));
        GoodsListActivity list = next(main, GoodsListActivity.class);
        click(findRecycler(list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView);
        GoodsDetailActivity detail = next(list, GoodsDetailActivity.class);
        // The cart button finishes the detail and the list beneath it, and switches MainActivity's
        // pager to page 1, the cart tab.
        click(detail.findViewById(R.id.rl_shop_cart));
        assertTrue(detail.isFinishing());
        assertTrue(list.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        GoodsDetailActivity other = featuredDetail(main);
        // The home button finishes only the detail.
        click(other.findViewById(R.id.rl_home));
        assertTrue(other.isFinishing());
    }

    @Test
    public void recyclerViewUtilsSetAndRemoveHeaderAndFooter() throws Exception {
        RecyclerView grid = launch().findViewById(R.id.recyclerView);
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) grid.getAdapter();
        // Both helpers give 0 for the first goods cell, which sits at position 1 in the wrapping
        // adapter because the header takes position 0.
        assertEquals(0, RecyclerViewUtils.getAdapterPosition(grid, grid.findViewHolderForAdapterPosition(1)));
        assertEquals(0, RecyclerViewUtils.getLayoutPosition(grid, grid.findViewHolderForAdapterPosition(1)));

        View header = adapter.getHeaderView();
        // Setting a header when one is already there leaves the old header in place.
        RecyclerViewUtils.setHeaderView(grid, new View(grid.getContext()));
        assertEquals(header, adapter.getHeaderView());
        View footer = new View(grid.getContext());
        RecyclerViewUtils.setFooterView(grid, footer);
        // The header, six goods and the footer make 8 items, with the footer last at 7.
        assertEquals(8, adapter.getItemCount());
        assertTrue(adapter.isFooter(7));

        // Removing the header keeps the footer; once the footer is removed too, only the six goods
        // are left and the adapter stays attached.
        RecyclerViewUtils.removeHeaderView(grid);
        assertEquals(0, adapter.getHeaderViewsCount());
        assertEquals(footer, adapter.getFooterView());
        RecyclerViewUtils.removeFooterView(grid);
        assertEquals(6, adapter.getItemCount());
        assertNotEquals(null, grid.getAdapter());
    }
}
