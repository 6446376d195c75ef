/*
 * Confirms a purchase of the goods passed in the intent, either a direct buy or a cart checkout as
 * told by the "type" extra. initData totals price times quantity, lists each item and wires the
 * submit button to buyGoods. buyGoods sends comma-joined ids and quantities in one signed POST. On
 * success, a cart checkout also deletes each bought item from the cart with blocking calls and
 * posts AddShopCart, and then the screen closes.
 */
package com.calratix.lotteryinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.entity.Goods;
import com.calratix.lotteryinfo.eventbus.AddShopCart;
import com.calratix.lotteryinfo.utils.ConstantsHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情：立即购买或购物车结算
 */
public class OrderDetailActivity extends BaseActivity {
    private List<Goods> goodsList;
    private String type;
    private ListView listview;
    private TextView tv_all_price;
    private TextView tv_submit;

    @Override
    protected int setContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initUI() {
        // The sender must supply a List<Goods> under "goodsList". The "type" extra decides whether
        // the cart is cleaned up after buying.
        goodsList = (List<Goods>) getIntent().getSerializableExtra("goodsList");
        type = getIntent().getStringExtra("type");
        listview = findViewById(R.id.listview);
        tv_all_price = findViewById(R.id.tv_all_price);
        tv_submit = findViewById(R.id.tv_submit);
    }

    @Override
    protected void initData() {
        double all_price = 0;
        for (Goods goods : goodsList) {
            // The price is a decimal string: for example, "12.50" with int_num 3 adds 37.5. A
            // price that is not a number throws NumberFormatException.
            all_price += Double.parseDouble(goods.getPrice()) * goods.getInt_num();
        }
        // Locale.US keeps the decimal point a dot whatever the device locale, so 37.5 shows as
        // "37.50".
        tv_all_price.setText("合计：¥ " + String.format(Locale.US, "%.2f", all_price));

        listview.setAdapter(new CommonAdapter<Goods>(this, R.layout.activity_order_detail_lv_item, goodsList) {
            @Override
            protected void convert(ViewHolder holder, Goods item, int position) {
                holder.setText(R.id.tv_title, item.getName());
                holder.setText(R.id.tv_price, "¥ " + String.format(Locale.US, "%.2f", Double.parseDouble(item.getPrice())));
                holder.setText(R.id.tv_num, "x" + item.getInt_num());
                Glide.with(OrderDetailActivity.this).load(item.getImg()).into((ImageView) holder.getView(R.id.img_goods));
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyGoods();
            }
        });
    }

    private void buyGoods() {
        String gid = "";
        String num = "";
        for (Goods goods : goodsList) {
            // The values are joined with commas and no leading separator. Ids 7 and 9 with
            // quantities 2 and 1 give gid "7,9" and num "2,1", matched by position.
            gid += (gid.isEmpty() ? "" : ",") + goods.getId();
            num += (num.isEmpty() ? "" : ",") + goods.getInt_num();
        }
        Map<String, String> properties = new TreeMap<>();
        properties.put("gid", gid);
        properties.put("num", num);

        signedPost(ConstantsHelper.URL.BUY_GOODS, properties, new OnSuccess() {
            @Override
            public void run() throws IOException {
                // Only cart checkouts remove items; a direct buy leaves the cart as it is.
                if ("shopCart".equals(type)) {
                    //已购买的商品移出购物车
                    for (Goods goods : goodsList) {
                        Map<String, String> del = new TreeMap<>();
                        del.put("gid", goods.getId());
                        // execute() blocks the OkHttp callback thread, so the deletions run one
                        // after another and finish before the event is posted. close releases each
                        // response, and the deletion result codes are not read.
                        signedPost(ConstantsHelper.URL.SHOP_CART_DEL, del).execute().close();
                    }
                    // Posted after all deletions, so any cart reload it triggers happens after
                    // they have completed.
                    EventBus.getDefault().post(new AddShopCart(true));
                }
                ToastUtils.showShortSafe("下单成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Finishing touches the UI, so it is posted to the UI thread after the
                        // toast.
                        closeCurrActivity();
                    }
                });
            }
        });
    }
}
