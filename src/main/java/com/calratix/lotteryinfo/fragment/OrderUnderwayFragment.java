/*
 * Loads the user's in-progress orders (status "1") one page at a time from a signed HTTP GET and
 * shows them in a pull-to-load-more list. initData builds the request; its callback parses the
 * JSON result, and on the first page it creates the adapter and the list listeners. Later pages
 * reuse that adapter. The load-more listener increments page and calls initData again, so the page
 * and totalPage fields carry state between calls. Each order row nests a list of its items and a
 * cancel button that only opens a confirmation dialog.
 */
package com.calratix.lotteryinfo.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.entity.Order;
import com.calratix.lotteryinfo.utils.ConstantsHelper;
import com.calratix.lotteryinfo.utils.GsonUtils;
import com.calratix.lotteryinfo.utils.MD5Util;
import com.calratix.lotteryinfo.utils.PreferenceUtils;
import com.calratix.lotteryinfo.utils.ProgressDialogUtils;
import com.calratix.lotteryinfo.widget.Scroll4Listview;
import com.wc.widget.dialog.IosDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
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

public class OrderUnderwayFragment extends BaseFragment {
    private View view;

    private PullLoadMoreRecyclerView recyclerView;

    private CommonAdapter<Order> commonAdapter;
    /**
     * One-based page index sent with each request; it is only ever incremented, by onLoadMore, so
     * the list can only grow forward.
     */
    private int page = 1;
    /**
     * Page count reported by the last successful response; onLoadMore compares page with it to
     * decide whether to fetch again.
     */
    private int totalPage;
    /**
     * After the first page, this field and the adapter share one list object, so appending here is
     * what adds rows to the screen.
     */
    private List<Order> orderList = new ArrayList<>();

    @Override
    public View setContentView() {
        // The layout is inflated with no parent, and the view is kept so initUI can look up the
        // recycler view in it.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_order_underway, null);
        return view;
    }

    @Override
    public void initUI() {
        recyclerView = view.findViewById(R.id.recyclerView);

    }

    @Override
    public void initData() {

        // 发起请求，加载数据
        // 签名：按键排序后的参数值以 "|" 连接，再拼接密钥后取 MD5
        Map<String, String> map = new TreeMap<String, String>();
        // The TreeMap keeps keys sorted (cid, page, status, timestamp, token), so the joined
        // string below always follows that key order, whatever order the put calls use.
        map.put("cid", ConstantsHelper.URL.CID);
        map.put("token", PreferenceUtils.readToken(getContext()));
        // Epoch seconds, not milliseconds: for example 1234567 ms becomes "1234". The same string
        // goes into both the signature and the header, so the server can check them against each
        // other.
        String timestamp = (new Date().getTime() / 1000) + "";
        map.put("timestamp", timestamp);
        map.put("page", page + "");
        map.put("status", "1");
        String stringA = "";
        Iterator itor = map.entrySet().iterator();
        // Only values are joined, each followed by "|". For page 1 this gives
        // "<cid>|1|1|<timestamp>|<token>|".
        while (itor.hasNext()) {
            Map.Entry entry = (Map.Entry) itor.next();
            stringA += entry.getValue() + "|";
        }
        // The fixed secret is appended after the trailing "|", and the whole string is hashed with
        // MD5Util before it is sent as the sign header.
        String sign = stringA + "YOUR_SIGN_SECRET";

        // cid, token, timestamp and sign travel as headers, while page and status are query
        // parameters. All five values feed the signature, so a change to any parameter also needs
        // a matching change in the map above.
        OkHttpUtils
                .get()
                .url("https://orders.example:8091//api/order-list")
                .addHeader("cid", ConstantsHelper.URL.CID)
                .addHeader("token", PreferenceUtils.readToken(getContext()))
                .addHeader("timestamp", timestamp)
                .addParams("page", page + "")
                .addParams("status", "1")
                .addHeader("sign", MD5Util.MD5(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged: page is not rolled back here, and no
                        // toast is shown.
                        Log.e("okhttpError:", e.toString());
                    }


                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Hides the progress dialog opened in onBefore and ends the footer's
                        // loading state, so the list can be pulled again whatever the outcome.
                        ProgressDialogUtils.Cancel();
                        recyclerView.setPullLoadMoreCompleted();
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
                            // Only a code of 100 is treated as success; any other code, or
                            // malformed JSON, leads to the same error toast, and the list is left
                            // unchanged.
                            if (jsonObject.getInt("code") == 100) {
                                JSONObject object = jsonObject.getJSONObject("result");
                                totalPage = object.getInt("totalPage");
                                JSONArray list = object.getJSONArray("list");
                                // For later pages, the new orders are appended to the list the
                                // adapter already holds, and the method returns early so the
                                // adapter and listeners are not built twice.
                                if (page > 1) {
                                    orderList.addAll(GsonUtils.jsonToList(list.toString(), Order.class));
                                    commonAdapter.notifyDataSetChanged();
                                    return;
                                }

                                orderList.clear();
                                // The field is reassigned to the freshly parsed list, and the new
                                // adapter is given that same object; this sharing is what makes
                                // the addAll on later pages show up.
                                orderList = GsonUtils.jsonToList(list.toString(), Order.class);
                                commonAdapter = new CommonAdapter<Order>(getContext(), R.layout.fragment_order_rv_item, orderList) {
                                    @Override
                                    protected void convert(ViewHolder holder, Order order, int position) {
                                        holder.setText(R.id.tv_order_num, "订单编号  " + order.getCtime());
                                        // The price string is parsed as a double and shown with
                                        // two decimals, so "12.5" becomes "¥ 12.50". A non-numeric
                                        // price throws NumberFormatException here, outside the
                                        // JSONException catch.
                                        holder.setText(R.id.tv_price, "¥ " + String.format(Locale.US, "%.2f", Double.parseDouble(order.getPrice())));
                                        Scroll4Listview listview = holder.getView(R.id.listview);
                                        // This local orderList shadows the field and holds only
                                        // this order's items, which feed the nested list view.
                                        List<Order.InfoBean> orderList = order.getInfo();
                                        listview.setAdapter(new com.zhy.adapter.abslistview.CommonAdapter<Order.InfoBean>(getContext(), R.layout.fragment_order_rv_item_lv_item, orderList) {
                                            @Override
                                            protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, Order.InfoBean infoBean, int position) {
                                                holder.setText(R.id.tv_title, infoBean.getName());
                                                // Each item image is loaded by URL into its row
                                                // through Glide.
                                                Glide.with(getContext()).load(infoBean.getImg()).into((ImageView) holder.getView(R.id.img_goods));

                                            }
                                        });
                                        holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new IosDialog.Builder(getContext())
                                                        .setTitle("取消订单")
                                                        .setMessage("是否申请取消订单？\n")
                                                        .setDialogCanceledOnTouchOutside(false)
                                                        .setTitleColor(Color.parseColor("#434343"))
                                                        .setMessageColor(Color.parseColor("#434343"))
                                                        .setNegativeButtonColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.colorPrimary))))
                                                        .setPositiveButtonColor(Color.parseColor("#" + Integer.toHexString(getResources().getColor(R.color.colorPrimary))))
                                                        .setPositiveButton("确认", new IosDialog.OnClickListener() {
                                                            @Override
                                                            public void onClick(IosDialog dialog, View which) {
                                                                // Confirming only closes the dialog and, one second
                                                                // later, shows a toast; no request is sent from this
                                                                // listener.
                                                                dialog.dismiss();
                                                                new Handler().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        ToastUtils.showLongSafe("申请成功，审核通过后会为您取消这个订单！");
                                                                    }
                                                                }, 1000);
                                                            }
                                                        })
                                                        .setNegativeButton("取消", new IosDialog.OnClickListener() {
                                                            @Override
                                                            public void onClick(IosDialog dialog, View which) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                        .build()
                                                        .show();
                                            }
                                        });
                                    }
                                };

                                // Both handlers are empty, and the long-click handler returns
                                // false, so it does not consume long presses.
                                commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        return false;
                                    }
                                });

                                // A one-column staggered grid, which lays the orders out as a
                                // single vertical list.
                                recyclerView.setStaggeredGridLayout(1);

                                // Pull-to-refresh is turned off; only loading more at the bottom
                                // is enabled.
                                recyclerView.setPullRefreshEnable(false);

                                recyclerView.setPushRefreshEnable(true);
                                recyclerView.setFooterViewText("正在加载中...");
                                recyclerView.setAdapter(commonAdapter);
                                recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
                                    @Override
                                    public void onRefresh() {
                                        // onRefresh only stops the spinner after 1.5 seconds and
                                        // shows a toast; it does not reload any data.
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
                                        // With totalPage 3, loads run for pages 2 and 3; at page 3
                                        // this branch just clears the footer after one second
                                        // instead of requesting again.
                                        if (page >= totalPage) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recyclerView.setPullLoadMoreCompleted();
                                                    ToastUtils.showShort("没有更多啦！");
                                                }
                                            }, 1000);
                                        } else {
                                            // The page is advanced before initData runs, so the
                                            // new request and its signature carry the next page
                                            // number, and the callback takes the append path.
                                            page++;
                                            initData();
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.showShortSafe("网络请求错误");
                            }
                        } catch (JSONException e) {
                            // The JSON parse error is printed, and the user sees the same toast as
                            // for a non-100 code.
                            e.printStackTrace();
                            ToastUtils.showShortSafe("网络请求错误");
                        }

                    }
                });
    }
}
