/*
 * Home screen that fetches a page of goods with a signed GET request and, on success, fills a
 * header view and a two-column grid from the same response. The header shows one featured item
 * with a buy button and a short list of the first three goods; the grid shows every item in
 * shuffled order. goodsList is shared by the "more" button, the grid adapter and the grid click
 * handler, and it is replaced when the response arrives. initUI only inflates and wires the
 * header, which is attached to the RecyclerView at the end of onResponse.
 */
package com.calratix.lotteryinfo.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.activity.GoodsDetailActivity;
import com.calratix.lotteryinfo.activity.GoodsListActivity;
import com.calratix.lotteryinfo.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.calratix.lotteryinfo.adapter.HeaderSpanSizeLookup;
import com.calratix.lotteryinfo.adapter.RecyclerViewUtils;
import com.calratix.lotteryinfo.entity.Goods;
import com.calratix.lotteryinfo.utils.ConstantsHelper;
import com.calratix.lotteryinfo.utils.GsonUtils;
import com.calratix.lotteryinfo.utils.MD5Util;
import com.calratix.lotteryinfo.utils.PreferenceUtils;
import com.calratix.lotteryinfo.utils.ProgressDialogUtils;
import com.calratix.lotteryinfo.widget.Scroll4Listview;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment {

    private View view;
    /**
     * The shown code never changes this value, so the request and its signature always ask for
     * page 1.
     */
    private int page = 1;

    private List<Goods> goodsList = new ArrayList<>(); //商品列表

    /**
     * Backs the header ListView with up to three items and is appended to on each successful
     * response; it is never cleared here.
     */
    private List<Goods> head_goodsList = new ArrayList<>(); //商品列表

    private int totalPage;//总页数
    private RecyclerView recyclerView;
    private CommonAdapter<Goods> commonAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;

    private View headview;

    private ImageView img_first;
    private TextView tv_first_title;
    private TextView tv_first_price;
    private TextView tv_first_original_price;
    private Scroll4Listview listview;
    private com.zhy.adapter.abslistview.CommonAdapter<Goods> listCommonAdapter;
    private ImageView img_more_tehui;
    private ImageView img_more_xinpin;
    private TextView tv_buy;

    @Override
    public View setContentView() {
        // Kept in a field because initUI looks up the RecyclerView through it; inflating with a
        // null parent means the root's layout params are not applied.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_home,null);
        return view;
    }

    @Override
    public void initUI() {
        recyclerView = view.findViewById(R.id.recyclerView);
        // The header is inflated on its own and stays detached until setHeaderView adds it after a
        // successful response.
        headview = getActivity().getLayoutInflater().inflate(R.layout.fragment_home_head,null);
        img_first = headview.findViewById(R.id.img_first);
        img_more_tehui = headview.findViewById(R.id.img_more_tehui);
        img_more_xinpin = headview.findViewById(R.id.img_more_xinpin);
        tv_first_title = headview.findViewById(R.id.tv_first_title);
        tv_first_price = headview.findViewById(R.id.tv_first_price);
        tv_buy = headview.findViewById(R.id.tv_buy);
        tv_first_original_price = headview.findViewById(R.id.tv_first_original_price);
        listview = headview.findViewById(R.id.listview);
        img_more_xinpin.setVisibility(View.GONE);
        img_more_tehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the response arrives goodsList is empty, so a tap does nothing;
                // afterwards the whole list is passed in its shuffled order.
                if(goodsList.size()>0){
                    Intent intent = new Intent(getContext(),GoodsListActivity.class);
                    intent.putExtra("goodsList", (Serializable) goodsList);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void initData() {



        // Seconds since the epoch: 12345 ms gives "12". The same string goes into both the header
        // and the signature, so the two must come from one value.
        String timestamp = (new Date().getTime() / 1000) + "";
        // A TreeMap iterates its keys in sorted order (cid, limit, page, timestamp, token, upper),
        // so the signature input reads "<cid>|20|1|<timestamp>|<token>|1|" followed by the secret.
        Map<String, String> params = new TreeMap<>();
        params.put("cid", ConstantsHelper.URL.CID);
        params.put("token", PreferenceUtils.readToken(getContext()));
        params.put("timestamp", timestamp);
        params.put("page", page + "");
        params.put("limit", "20");
        params.put("upper", "1");

        // sign = MD5 of the parameter values in key order, joined by "|", plus the secret
        String preMD5 = "";
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry ent = (Map.Entry) it.next();
            preMD5 += "" + ent.getValue() + "|";
        }
        preMD5 += "YOUR_SIGN_SECRET";

        // Every header and query value sent here must equal its entry in params, since the sign is
        // computed from those entries; changing one without the other changes what is signed.
        OkHttpUtils.get().url("https://manage.shop.example:8091//api/goods-list")
                .addHeader("cid", ConstantsHelper.URL.CID)
                .addHeader("token", PreferenceUtils.readToken(getContext()))
                .addHeader("timestamp", timestamp)
                .addParams("page", page + "")
                .addParams("limit", "20")
                .addParams("upper", "1")
                .addHeader("sign", MD5Util.MD5(preMD5))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("okhttpError:", e.toString());
                    }

                    // onAfter runs after either onResponse or onError, so the dialog shown in
                    // onBefore is dismissed on both paths.
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        ProgressDialogUtils.Cancel();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        ProgressDialogUtils.Show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 100 counts as success; any other code, and malformed JSON,
                            // both end in the same toast.
                            if (jsonObject.getInt("code") == 100) {
                                JSONObject result = jsonObject.getJSONObject("result");

                                totalPage = result.getInt("totalPage");
                                JSONArray list = result.getJSONArray("list");
                                goodsList.clear();
                                // The freshly parsed list replaces the field, and the adapters
                                // built below keep this new reference.
                                goodsList = GsonUtils.jsonToList(list.toString(), Goods.class);
                                if (goodsList.isEmpty()) {
                                    // An empty list ends here, before the header is attached or an
                                    // adapter is set, so the RecyclerView stays blank.
                                    return;
                                }
                                    // The second item is featured when there is more than one:
                                    // with 5 items index 1 is shown, with 1 item index 0. It is
                                    // declared final so the buy listener can capture it.
                                    final Goods goods = goodsList.get(goodsList.size() > 1 ? 1 : 0);
                                    Glide.with(getContext()).load(goods.getImg()).into(img_first);
                                    tv_first_title.setText(goods.getName());
                                    tv_first_original_price.setText(goods.getName());
                                    // Prices without a decimal point get ".00" appended: "12"
                                    // shows as "¥ 12.00", while "12.5" is shown unchanged as "¥
                                    // 12.5".
                                    if (goods.getPrice().contains(".")) {
                                        tv_first_price.setText("¥ " + goods.getPrice());
                                    } else {
                                        tv_first_price.setText("¥ " + goods.getPrice() + ".00");
                                    }
                                    double price = Double.parseDouble(goods.getPrice());
                                    // The struck-through original price is the price plus 5,
                                    // formatted with Locale.US so the separator is always a dot:
                                    // "12" becomes "¥ 17.00".
                                    tv_first_original_price.setText("¥ " + String.format(Locale.US, "%.2f", price + 5));
                                    tv_first_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                                    // Copied before the shuffle below, so the header list keeps
                                    // the server's first three items while the grid order is
                                    // random.
                                    for (int i = 0; i < 3 && i < goodsList.size(); i++) {
                                        head_goodsList.add(goodsList.get(i));
                                    }
                                tv_buy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(),GoodsDetailActivity.class);
                                        intent.putExtra("goods",goods);
                                        startActivity(intent);
                                    }
                                });

                                listCommonAdapter = new com.zhy.adapter.abslistview.CommonAdapter<Goods>(getContext(),R.layout.fragment_home_rv_item2,head_goodsList) {
                                    @Override
                                    protected void convert(ViewHolder holder, Goods item, int position) {
                                        holder.setText(R.id.tv_title,item.getName());
                                        if (item.getPrice().contains(".")) {
                                            holder.setText(R.id.tv_price,"¥ " + item.getPrice());
                                        } else {
                                            holder.setText(R.id.tv_price,"¥ " + item.getPrice() + ".00");
                                        }
                                        Glide.with(getContext()).load(item.getImg()).into((ImageView) holder.getView(R.id.img_goods));
                                    }
                                };

                                listview.setAdapter(listCommonAdapter);

                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(getContext(),GoodsDetailActivity.class);
                                        // ListView rows map one-to-one onto head_goodsList, so the
                                        // position needs no offset.
                                        intent.putExtra("goods",head_goodsList.get(position));
                                        startActivity(intent);
                                    }
                                });
                                    // Shuffled after the featured item and the header list are
                                    // picked, so neither is affected; the grid adapter and its
                                    // click handler both read this same shuffled list.
                                    Collections.shuffle(goodsList);

                                    //reyclerView
                                   commonAdapter = new CommonAdapter<Goods>(getContext(),R.layout.fragment_home_rv_item1,goodsList) {
                                    @Override
                                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Goods item, int position) {
                                        holder.setText(R.id.tv_title,item.getName());
                                        if (item.getPrice().contains(".")) {
                                            holder.setText(R.id.tv_price,"¥ " + item.getPrice());
                                        } else {
                                            holder.setText(R.id.tv_price,"¥ " + item.getPrice() + ".00");
                                        }
                                        Glide.with(getContext()).load(item.getImg()).into((ImageView) holder.getView(R.id.img_goods));
                                        // In a two-span grid even positions fall in the left
                                        // column, and for those the line2 divider is hidden.
                                        if(position %2 ==0){
                                            holder.getView(R.id.line2).setVisibility(View.GONE);
                                        }

                                    }
                                   };

                                       commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                               Intent intent = new Intent(getContext(),GoodsDetailActivity.class);
                                               // One is subtracted for the single header row that
                                               // sits before the grid items.
                                               intent.putExtra("goods",goodsList.get(position-1));
                                               startActivity(intent);
                                           }

                                           @Override
                                           public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                               return false;
                                           }
                                       });
                                // The wrapper must be set on the RecyclerView before
                                // setHeaderView, which does nothing unless the current adapter is
                                // a HeaderAndFooterRecyclerViewAdapter.
                                headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(commonAdapter);
                                recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                                // The lookup gets the wrapper and the span count of 2, so it can
                                // size header rows apart from the two-column items.
                                gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup (headerAndFooterRecyclerViewAdapter, gridLayoutManager.getSpanCount()));
                                recyclerView.setLayoutManager(gridLayoutManager);
                                RecyclerViewUtils.setHeaderView(recyclerView,headview);

                            }else{
                                // Shown for any response code other than 100.
                                ToastUtils.showShortSafe("网络请求错误");
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            ToastUtils.showShortSafe("网络请求错误");
                        }
                    }
                });
    }
}
