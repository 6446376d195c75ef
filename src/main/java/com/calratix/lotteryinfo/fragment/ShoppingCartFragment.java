/*
 * Loads the signed-in user's cart from the server and shows it as a list where each row can be
 * ticked and its quantity changed, with a running total of the ticked rows. setContentView
 * subscribes to EventBus and inflates the layout, initUI wires the select-all and settle controls,
 * and initData fetches the cart and builds a new adapter on every successful reply. All handlers
 * share shopCartList, all_selete and all_price; each change either resets all_price to zero or
 * recomputes it from the list instead of adjusting it step by step. An AddShopCart event clears
 * the selection and total, then reloads the cart, and the settle control passes the ticked rows to
 * OrderDetailActivity as Goods.
 */
package com.calratix.lotteryinfo.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.activity.OrderDetailActivity;
import com.calratix.lotteryinfo.entity.Goods;
import com.calratix.lotteryinfo.entity.ShopCart;
import com.calratix.lotteryinfo.eventbus.AddShopCart;
import com.calratix.lotteryinfo.utils.ConstantsHelper;
import com.calratix.lotteryinfo.utils.GsonUtils;
import com.calratix.lotteryinfo.utils.MD5Util;
import com.calratix.lotteryinfo.utils.PreferenceUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//购物车
public class ShoppingCartFragment extends BaseFragment {

    /**
     * Root view from setContentView; initUI looks up every widget through it, so it must be set
     * before initUI runs.
     */
    private View view;
    private PullLoadMoreRecyclerView recyclerView;

    /**
     * Rows from the latest cart reply; it is only assigned in onResponse, right before the adapter
     * is built over the same list, so a non-empty list always has an adapter.
     */
    private List<ShopCart> shopCartList=new ArrayList<>();
    /**
     * Rebuilt from the ticked rows on each settle click and sent as an intent extra; the
     * Serializable cast relies on it being an ArrayList.
     */
    private List<Goods> goodsList=new ArrayList<>();
    /**
     * Null until the first successful load; the select-all handler only touches it when
     * shopCartList is non-empty, which implies a load has happened.
     */
    private CommonAdapter<ShopCart> commonAdapter;

    private ImageView img_all_check;
    private TextView tv_jiesuan;
    private TextView tv_all_price;

    /**
     * Sum of num × price over ticked rows, e.g. rows 2 × 3.50 and 1 × 10.00 both ticked give
     * 17.00; the settle handler reads 0 as nothing selected.
     */
    private double all_price=0;
    /**
     * True only when every row is ticked; decides the select-all icon and which way the next
     * select-all tap toggles.
     */
    private boolean all_selete;
    @Override
    public View setContentView() {
        // Subscribes this fragment so onEventMainThread receives AddShopCart posts.
        registerEventBus();
        // Inflated without a parent, so the root's own layout parameters from the XML are not
        // applied here.
        view=getActivity().getLayoutInflater().inflate(R.layout.fragment_shopping_cart,null);
        return view;
    }

    @Override
    public void initUI() {
        recyclerView=view.findViewById(R.id.recyclerView);
        img_all_check=view.findViewById(R.id.img_all_check);
        tv_jiesuan=view.findViewById(R.id.tv_jiesuan);
        tv_all_price=view.findViewById(R.id.tv_all_price);

        img_all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty cart the tap does nothing: the icon, flag and total stay as they
                // are.
                if (shopCartList.size()>0){
                    // Currently all ticked, so this tap unticks every row and the total drops
                    // straight to zero.
                    if (all_selete){
                        img_all_check.setImageResource(R.mipmap.common_btn_checkbox);
                        all_selete=false;
                        all_price=0;
                        tv_all_price.setText("¥ 0.00");
                        for (int i=0;i<shopCartList.size();i++){
                            ShopCart shopCart=shopCartList.get(i);
                            shopCart.setSelete(false);
                        }
                    }else {
                        img_all_check.setImageResource(R.mipmap.common_btn_checkbox_selected);
                        all_selete=true;
                        // Total is rebuilt from zero over all rows rather than added to the old
                        // value, so earlier partial selections are not counted twice.
                        all_price=0;
                        for (int i=0;i<shopCartList.size();i++){
                            ShopCart shopCart=shopCartList.get(i);
                            shopCart.setSelete(true);
                            // Quantity and price arrive as strings and are parsed on every
                            // recompute; a non-numeric value would throw NumberFormatException
                            // here.
                            int num=Integer.parseInt(shopCart.getNum());
                            double price=Double.parseDouble(shopCart.getPrice());
                            all_price=all_price+(num*price);
                        }
                        // Locale.US keeps a dot as the decimal separator on any device, e.g. 17.0
                        // becomes "¥ 17.00".
                        tv_all_price.setText("¥ "+String.format(Locale.US, "%.2f", all_price));
                    }
                    // Rebinds every row so each row's check icon is redrawn from its new isSelete
                    // flag in convert.
                    commonAdapter.notifyDataSetChanged();
                }
            }
        });

        tv_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selection whose total is exactly 0 is treated the same as having nothing
                // selected.
                if (all_price==0){
                    ToastUtils.showShortSafe("请选择要购买的商品!");
                }else {
                    // Cleared first so repeated taps do not pile up goods from earlier taps.
                    goodsList.clear();
                    for (int i=0;i<shopCartList.size();i++){
                        ShopCart shopCart=shopCartList.get(i);
                        if (shopCart.isSelete()){
                            // Each ticked row becomes a fresh Goods with the quantity stored as an
                            // int and name, price, image and id copied as they are.
                            Goods goods=new Goods();
                            goods.setInt_num(Integer.parseInt(shopCart.getNum()));
                            goods.setId(shopCart.getGid());
                            goods.setName(shopCart.getName());
                            goods.setPrice(shopCart.getPrice());
                            goods.setImg(shopCart.getImg());
                            goodsList.add(goods);
                        }
                    }
                    Intent intent=new Intent(getContext(), OrderDetailActivity.class);
                    // The list travels with a "shopCart" type tag so OrderDetailActivity can tell
                    // where the goods came from.
                    intent.putExtra("goodsList",(Serializable) goodsList);
                    intent.putExtra("type","shopCart");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Delivered on the main thread because the handler changes views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddShopCart addShopCart){
        // Events whose flag is false are ignored.
        if (addShopCart.isAddShopCart()){
            // The reload replaces every row, so the old total and select-all state no longer apply
            // and are reset before fetching.
            all_price=0;
            img_all_check.setImageResource(R.mipmap.common_btn_checkbox);
            all_selete=false;
            tv_all_price.setText("¥ 0.00");

            initData();
        }
    }

    @Override
    public void initData() {
        // Unix time in whole seconds, as a string, sent both in the signature and as a header.
        String timestamp = ((new Date()).getTime() / 1000) + "";
        // TreeMap orders entries by key (cid, timestamp, token), which fixes the order of the
        // values in the signature string.
        final Map<String, String> params = new TreeMap<>();
        params.put("cid", ConstantsHelper.URL.CID);
        params.put("token", PreferenceUtils.readToken(getContext()));
        params.put("timestamp", timestamp);
        // sign = MD5 of the sorted parameter values joined by "|", followed by the secret
        String s="";
        // Example: cid "7", timestamp "100" and token "t" give "7|100|t|" before the secret is
        // appended.
        for (Map.Entry entry : params.entrySet()) {
            s=s+entry.getValue()+"|";
        }
        s=s+"YOUR_SIGN_SECRET";
        // Sends the same cid, token and timestamp as headers, plus the signature hash, so the
        // server can check them against each other.
        OkHttpUtils
                .get()
                .url("https://backend.example:8091//api/cart-list")
                .addHeader("cid", ConstantsHelper.URL.CID)
                .addHeader("token", PreferenceUtils.readToken(getContext()))
                .addHeader("timestamp", timestamp)
                .addHeader("sign", MD5Util.MD5(s))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // Failures are only logged; the list, adapter and total stay as they were.
                        Log.e("okhttpError:",e.toString());
                    }

                    @Override
                    public void onAfter(int id)
                    {
                        // Only calls through to the base callback; nothing extra happens after a
                        // request.
                        super.onAfter(id);
                    }

                    @Override
                    public void onBefore(Request request, int id)
                    {
                        // Only calls through to the base callback; nothing extra happens before a
                        // request.
                        super.onBefore(request, id);
                    }


                    @Override
                    public void onResponse(String response, int id)
                    {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // Only a reply whose code is 100 updates the list; any other code is
                            // ignored without a message.
                            if(jsonObject.getInt("code")==100){
                                JSONObject jsonObjectResult=jsonObject.getJSONObject("result");
                                JSONArray jsonArray=jsonObjectResult.getJSONArray("list");

                                shopCartList.clear();
                                // The field now points at a newly parsed list, and the adapter
                                // built next wraps this same list.
                                shopCartList=GsonUtils.jsonToList(jsonArray.toString(),ShopCart.class);

                                // A new adapter is built on every successful load, so listeners
                                // from an earlier adapter are not reused.
                                commonAdapter=new CommonAdapter<ShopCart>(getContext(),R.layout.fragment_shopping_cart_rv_item,shopCartList) {
                                    @Override
                                    protected void convert(ViewHolder holder, final ShopCart shopCart, int position) {
                                        // convert runs each time a row is bound, including after
                                        // notifyDataSetChanged, so it reads the row's flag and
                                        // values afresh and attaches new listeners.
                                        final boolean selete=shopCart.isSelete();
                                        final String num=shopCart.getNum();
                                        final String price=shopCart.getPrice();

                                        // price1 is fixed at bind time; the plus and minus
                                        // handlers reuse it for the row price instead of
                                        // reparsing.
                                        final int num1=Integer.parseInt(num);
                                        final double price1=Double.parseDouble(price);

                                        final ImageView img_check=holder.getView(R.id.img_check);
                                        ImageView img_add=holder.getView(R.id.img_add);
                                        final ImageView img_minus=holder.getView(R.id.img_minus);
                                        final TextView tv_num=holder.getView(R.id.tv_num);
                                        final TextView tv_price=holder.getView(R.id.tv_price);

                                        tv_num.setText(num);
                                        // Row price is unit price times quantity, e.g. 3.5 × 2
                                        // shows "¥ 7.00".
                                        tv_price.setText("¥ "+String.format(Locale.US, "%.2f", price1*num1));

                                        if (selete){
                                            img_check.setImageResource(R.mipmap.common_btn_checkbox_selected);
                                        }else {
                                            img_check.setImageResource(R.mipmap.common_btn_checkbox);
                                        }


                                        //图片
                                        Glide.with(getContext()).load(shopCart.getImg()).into((ImageView)holder.getView(R.id.img_goods));

                                        // Flips this row's flag, then derives the select-all state
                                        // and total from the whole list.
                                        img_check.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (shopCart.isSelete()){
                                                    img_check.setImageResource(R.mipmap.common_btn_checkbox);
                                                    shopCart.setSelete(false);
                                                }else {
                                                    img_check.setImageResource(R.mipmap.common_btn_checkbox_selected);
                                                    shopCart.setSelete(true);
                                                }

                                                // Starts true and any unticked row clears it, so it
                                                // ends true only when every row is ticked.
                                                all_selete=true;
                                                for (int i=0;i<shopCartList.size();i++){
                                                    ShopCart shopCart=shopCartList.get(i);
                                                    if (!shopCart.isSelete()){
                                                        all_selete=false;
                                                    }
                                                }


                                                // Every row is now ticked, so the select-all icon
                                                // turns on and the total covers all rows.
                                                if (all_selete){
                                                    img_all_check.setImageResource(R.mipmap.common_btn_checkbox_selected);
                                                    all_selete=true;
                                                    all_price=0;
                                                    //刷新总金额
                                                    for (int i=0;i<shopCartList.size();i++){
                                                        ShopCart shopCart=shopCartList.get(i);
                                                        shopCart.setSelete(true);
                                                        int num=Integer.parseInt(shopCart.getNum());
                                                        double price=Double.parseDouble(shopCart.getPrice());
                                                        all_price=all_price+(num*price);
                                                    }
                                                    tv_all_price.setText("¥ "+String.format(Locale.US, "%.2f", all_price));
                                                }else {
                                                    // At least one row is unticked, so select-all turns
                                                    // off and only ticked rows are summed.
                                                    img_all_check.setImageResource(R.mipmap.common_btn_checkbox);
                                                    all_selete=false;
                                                    //刷新总金额
                                                    all_price=0;
                                                    for (int i=0;i<shopCartList.size();i++){
                                                        ShopCart shopCart=shopCartList.get(i);
                                                        if (shopCart.isSelete()){
                                                            int num=Integer.parseInt(shopCart.getNum());
                                                            double price=Double.parseDouble(shopCart.getPrice());
                                                            all_price=all_price+(num*price);
                                                        }
                                                    }
                                                    tv_all_price.setText("¥ "+String.format(Locale.US, "%.2f", all_price));
                                                }
                                            }
                                        });

                                        // Title is set from the row's name on every bind.
                                        holder.setText(R.id.tv_title, shopCart.getName());

                                        // Minus shows as disabled at quantity 1 or less; its
                                        // handler below also refuses to go under 1.
                                        if (num1<=1){
                                            img_minus.setImageResource(R.mipmap.common_btn_subtract_disable);
                                        }else {
                                            img_minus.setImageResource(R.mipmap.common_btn_subtract);
                                        }

                                        // Reads the current quantity from tv_num rather than the
                                        // bound value, so repeated taps keep counting, e.g. 2
                                        // becomes 3 and the row shows 3 × price1.
                                        img_add.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                int num= Integer.parseInt(tv_num.getText().toString());
                                                num=num+1;
                                                // Writes the new quantity back into the row so
                                                // totals and later binds see it; no request is sent
                                                // from here.
                                                shopCart.setNum(num+"");
                                                img_minus.setImageResource(R.mipmap.common_btn_subtract);
                                                tv_num.setText(num+"");
                                                tv_price.setText("¥ "+String.format(Locale.US, "%.2f", price1*num));

                                                // An unticked row does not count toward the total,
                                                // so the total is only recomputed when this row is
                                                // ticked.
                                                if (shopCart.isSelete()){
                                                    //刷新总金额
                                                    all_price=0;
                                                    for (int i=0;i<shopCartList.size();i++){
                                                        ShopCart shopCart=shopCartList.get(i);
                                                        if (shopCart.isSelete()){
                                                            int cartNum=Integer.parseInt(shopCart.getNum());
                                                            double price=Double.parseDouble(shopCart.getPrice());
                                                            all_price=all_price+(cartNum*price);
                                                        }
                                                    }
                                                    tv_all_price.setText("¥ "+String.format(Locale.US, "%.2f", all_price));
                                                }
                                            }
                                        });

                                        img_minus.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // At quantity 1 the tap does nothing; e.g. 2 becomes
                                                // 1 and the minus icon switches to disabled.
                                                int num=Integer.parseInt(tv_num.getText().toString());
                                                if (num>1){
                                                    num=num-1;
                                                    shopCart.setNum(num+"");
                                                    img_minus.setImageResource(R.mipmap.common_btn_subtract);
                                                    tv_num.setText(num+"");
                                                    // Once the quantity reaches 1 the icon shows
                                                    // disabled, matching the bind-time rule above.
                                                    if (num<=1){
                                                        img_minus.setImageResource(R.mipmap.common_btn_subtract_disable);
                                                        tv_num.setText(num+"");
                                                    }
                                                    tv_price.setText("¥ "+String.format(Locale.US, "%.2f", price1*num));

                                                    // As with plus, the total is recomputed only when
                                                    // this row is ticked.
                                                    if (shopCart.isSelete()){
                                                        //刷新总金额
                                                        all_price=0;
                                                        for (int i=0;i<shopCartList.size();i++){
                                                            ShopCart shopCart=shopCartList.get(i);
                                                            if (shopCart.isSelete()){
                                                                int cartNum=Integer.parseInt(shopCart.getNum());
                                                                double price=Double.parseDouble(shopCart.getPrice());
                                                                all_price=all_price+(cartNum*price);
                                                            }
                                                        }
                                                        tv_all_price.setText("¥ "+String.format(Locale.US, "%.2f", all_price));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                };

                                // Row taps do nothing, and returning false from the long-click
                                // leaves the event unconsumed.
                                commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                                        return false;
                                    }
                                });

                                // One column, with both pull-to-refresh and load-more turned off.
                                recyclerView.setStaggeredGridLayout(1);
                                recyclerView.setPullRefreshEnable(false);
                                recyclerView.setPushRefreshEnable(false);
                                recyclerView.setFooterViewText("正在加载中...");
                                recyclerView.setAdapter(commonAdapter);

                                recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
                                    @Override
                                    public void onRefresh() {
                                        // onRefresh fetches nothing: it waits 1.5 seconds, ends
                                        // the refresh state and shows a toast.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.setPullLoadMoreCompleted();
                                                ToastUtils.showShort("刷新成功！");
                                            }
                                        }, 1500);
                                    }

                                    @Override
                                    public void onLoadMore() {

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A malformed reply leaves the list and adapter as they were and shows
                            // an error toast.
                            e.printStackTrace();
                            ToastUtils.showShortSafe("网络请求错误");
                        }
                    }
                });
    }
}
