/*
 * Shows one product passed in the intent as a Goods extra: an image banner, its name, its price, a
 * struck-through higher price and an HTML description in a WebView. The buy and add-to-cart
 * buttons open the same bottom dialog through showBuyDialog, and only its type string differs. In
 * that dialog the user picks a size and a quantity, and the total price is recomputed as they
 * change. Confirming with type "buy" hands a one-item list to OrderDetailActivity, while
 * "shopCart" calls addShopCart, which posts a signed form request and broadcasts AddShopCart over
 * EventBus on success. initUI must run before initData, because initData reads the goods and
 * webview that initUI assigns.
 */
package com.calratix.lotteryinfo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.entity.Goods;
import com.calratix.lotteryinfo.eventbus.AddShopCart;
import com.calratix.lotteryinfo.eventbus.GoShopCart;
import com.calratix.lotteryinfo.utils.ConstantsHelper;
import com.calratix.lotteryinfo.utils.MD5Util;
import com.calratix.lotteryinfo.utils.PreferenceUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity {
    /**
     * Product shown by this screen; set in initUI and read again by the dialog, the cart request
     * and initData.
     */
    private Goods goods;
    private Banner banner;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_original_price;
    private WebView webview;
    /**
     * Index of the highlighted size in the dialog grid; reset to 0 each time the dialog opens and
     * changed by grid clicks.
     */
    private int selete;

    private RelativeLayout rl_buy;
    private RelativeLayout rl_home;
    private RelativeLayout rl_shop_cart;
    private TextView tv_add_cart;
    private TextView tv_buy;

    /**
     * Reused holder for the product sent to the order screen; it is cleared before each buy, so it
     * never carries more than one entry.
     */
    private List<Goods> goodsList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initUI() {
        // Set by the list screen under the key "goods"; every later step dereferences it, so the
        // extra must be present.
        goods = (Goods) getIntent().getSerializableExtra("goods");
        webview= findViewById(R.id.webview);
        banner = findViewById(R.id.banner);
        tv_title = findViewById(R.id.tv_title);
        tv_price = findViewById(R.id.tv_price);
        tv_original_price = findViewById(R.id.tv_original_price);

        rl_buy = findViewById(R.id.rl_buy);
        rl_home = findViewById(R.id.rl_home);
        rl_shop_cart = findViewById(R.id.rl_shop_cart);
        tv_add_cart = findViewById(R.id.tv_add_cart);
        tv_buy = findViewById(R.id.tv_buy);

        //广告条的集合，可以是url,资源文件
        List<String> list= goods.getImgs();
        // With no gallery images the banner falls back to the single main image, so it is never
        // given an empty list.
        if (list.size()==0){
            list.add(goods.getImg());
        }

        banner.setImages(list)      //图片加载方式
                .setImageLoader(new BannerImageLoader())
                .start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });

        //数据填充
        tv_title.setText(goods.getName());
        // Prices without a decimal point get ".00" appended, so "12" shows as "¥ 12.00", while
        // "12.5" is shown unchanged as "¥ 12.5".
        if (goods.getPrice().contains(".")){
            tv_price.setText("¥ "+goods.getPrice());
        }else {
            tv_price.setText("¥ "+goods.getPrice()+".00");
        }
        // The struck-through reference price is always the price plus 5, formatted to two places:
        // "12.5" gives "¥ 17.50". A price string that is not a number makes parseDouble throw
        // here.
        double price=Double.parseDouble(goods.getPrice());
        double original_price=price+5;
        tv_original_price.setText("¥ "+String.format(Locale.US, "%.2f", original_price));
        // Anti-aliasing is passed together with strike-through because setFlags replaces every
        // paint flag instead of adding one.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tv_title.setText(goods.getName());

        //webview
        WebSettings settings = webview.getSettings();
        // JavaScript and DOM storage are switched on before initData loads the description HTML.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webview.setInitialScale(134);

        rl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrActivity();
            }
        });
        // Posts GoShopCart(true) before closing; GoodsListActivity subscribes to this event and
        // closes as well.
        rl_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GoShopCart(true));
                closeCurrActivity();
            }
        });
        // Both buy controls open the dialog in "buy" mode; only tv_add_cart uses "shopCart".
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyDialog("buy");
            }
        });
        rl_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyDialog("buy");
            }
        });
        tv_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyDialog("shopCart");
            }
        });

    }

    /**
     * Builds a new dialog on every call. Type "buy" leads to the order screen, and any other value
     * relabels the confirm button and adds the item to the cart. The size choice, quantity and
     * running total live only in this dialog's views and in the selete field.
     */
    private void showBuyDialog(final String type) {

        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_buy);
        //声明dialog属性
        Window dialogWindow = dialog.getWindow();
        // Window attributes are changed after setContentView so the dialog spans the full width,
        // anchored to the bottom of the screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        lp.gravity = Gravity.BOTTOM;   // 显示的位置
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.advertising_dialog_anim);// 动画
        // Neither the back key nor an outside touch cancels it, so the close icon and the confirm
        // button are the only ways to dismiss it.
        dialog.setCancelable(false); //设置点击外部对话框不能取消
        //让dialog显示
        dialog.show();


        // Views are looked up in the dialog's own layout after show(); tv_title, tv_price and
        // tv_buy here shadow the activity fields of the same names.
        ImageView img_goods = dialog.findViewById(R.id.img_goods);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        final TextView tv_price = dialog.findViewById(R.id.tv_price);
        final TextView tv_num = dialog.findViewById(R.id.tv_num);
        TextView tv_buy = dialog.findViewById(R.id.tv_buy);
        GridView gridView = dialog.findViewById(R.id.gridview);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        ImageView img_add = dialog.findViewById(R.id.img_add);
        final ImageView img_minus = dialog.findViewById(R.id.img_minus);

        // Any type other than "buy" switches the confirm button to an add-to-cart label and
        // colour.
        if (!type.equals("buy")){
            tv_buy.setText("加入购物车");
            tv_buy.setBackgroundColor(0xffD0021B);
        }

        //渲染数据
        Glide.with(this).load(goods.getImg()).into(img_goods);
        tv_title.setText(goods.getName());
        if (goods.getPrice().contains(".")){
            tv_price.setText("¥ "+goods.getPrice());
        }else {
            tv_price.setText("¥ "+goods.getPrice()+".00");
        }

        //gridview 数据填充
        List<String> s_list= goods.getSize();
        // Each opening starts with the first size highlighted.
        selete=0;
        CommonAdapter commonAdapter=new CommonAdapter<String>(this,R.layout.activity_goods_detail_gv_item,s_list) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                TextView tv_size = viewHolder.getView(R.id.tv_size);
                tv_size.setText(item);
                // Only the row at selete gets the white-on-filled style; every other row gets the
                // grey style.
                if (position==selete){
                    tv_size.setTextColor(0xffffffff);
                    tv_size.setBackgroundResource(R.drawable.shape4button2);
                }else {
                    tv_size.setTextColor(0xff333333);
                    tv_size.setBackgroundResource(R.drawable.shape4button_gray);
                }
            }
        };
        gridView.setAdapter(commonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selete=position;
                // Redraws all rows, which clears the old highlight and applies the new one.
                commonAdapter.notifyDataSetChanged();
            }
        });

        // The unit price is parsed once; both stepper listeners multiply it by the current count.
        final double price=Double.parseDouble(goods.getPrice());

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from tv_num, so the view text is the only store of the
                // quantity. Adding has no upper bound and restores the enabled minus icon; for
                // example, price 12.5 at count 3 shows "¥ 37.50".
                int int_num=Integer.parseInt(tv_num.getText().toString());
                int_num=int_num+1;
                img_minus.setImageResource(R.mipmap.common_btn_subtract);
                tv_num.setText(""+int_num);
                double total_price=price*int_num;
                tv_price.setText("¥ "+String.format(Locale.US, "%.2f", total_price));
            }
        });
        img_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int int_num=Integer.parseInt(tv_num.getText().toString());
                // Counts of 1 or less are left unchanged, so the quantity never drops below 1;
                // reaching 1 swaps in the disabled minus icon.
                if (int_num>1){
                    int_num=int_num-1;
                    img_minus.setImageResource(R.mipmap.common_btn_subtract);
                    tv_num.setText(""+int_num);
                    if (int_num<=1){
                        img_minus.setImageResource(R.mipmap.common_btn_subtract_disable);
                        tv_num.setText(""+int_num);
                    }
                    double total_price=price*int_num;
                    tv_price.setText("¥ "+String.format(Locale.US, "%.2f", total_price));
                }
            }
        });

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both modes need a stored token; without one, only a toast is shown and the
                // dialog stays open.
                if (TextUtils.isEmpty(PreferenceUtils.readToken(GoodsDetailActivity.this))){
                    ToastUtils.showShortSafe("请先登录！");
                    return;
                }

                if (type.equals("buy")){
                    // The chosen quantity is stored on the goods object itself before it is sent,
                    // so the order screen receives it with the product.
                    int int_num=Integer.parseInt(tv_num.getText().toString());
                    goods.setInt_num(int_num);
                    goodsList.clear();
                    goodsList.add(goods);

                    Intent intent=new Intent(GoodsDetailActivity.this, OrderDetailActivity.class);
                    // The list is passed as a Serializable extra, so both it and its Goods must be
                    // serializable.
                    intent.putExtra("goodsList", (Serializable) goodsList);
                    startActivity(intent);
                    dialog.dismiss();
                }else {
                    //加入到购物车
                    String num = tv_num.getText().toString();
                    // The count text is sent without parsing, and the dialog closes at once
                    // without waiting for the request result.
                    addShopCart(goods.getId(),num);
                    dialog.dismiss();
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Posts gid and num to the cart endpoint asynchronously. The sign header is the MD5 of every
     * signed parameter value joined with "|" in key order, followed by a fixed suffix.
     */
    private void addShopCart(String gid,String num) {

        // Unix time in whole seconds, taken once so the signed value and the timestamp header
        // agree.
        String timestamp = (new Date().getTime() / 1000) + "";
        Map<String, String> params = new TreeMap<>();
        params.put("cid", ConstantsHelper.URL.CID);
        params.put("token", PreferenceUtils.readToken(this));
        params.put("timestamp", timestamp);
        params.put("gid", gid);
        params.put("num", num);

        //Map的大小写排序
        String str = "";
        // TreeMap iterates its keys alphabetically: cid, gid, num, timestamp, token. For gid 7 and
        // num 2 the string is therefore "<cid>|7|2|<timestamp>|<token>|" followed by the suffix.
        for (Map.Entry<String, String> key_value : params.entrySet()) {
            str += key_value.getValue() + "|";
        }
        str += "YOUR_SIGN_SECRET";//secret

        // The form body carries only gid and num; cid, token and timestamp travel as headers.
        Map<String,String> properties = new TreeMap<>();
        properties.put("gid",gid);
        properties.put("num",num);

        FormBody.Builder builder = new FormBody.Builder();
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder()
                .url("https://api.example:8091//api/cart-add")
                .post(builder.build())
                .addHeader("cid", ConstantsHelper.URL.CID)
                .addHeader("token", PreferenceUtils.readToken(GoodsDetailActivity.this))
                .addHeader("timestamp", timestamp)
                .addHeader("sign", MD5Util.MD5(str))
                .tag(GoodsDetailActivity.this)
                .build();

        // A fresh client is built for each call, and the enqueue callbacks below run off the main
        // thread.
        OkHttpClient client = new OkHttpClient();
        OkHttpClient clientNew = client.newBuilder().build();
        Call call = clientNew.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                Log.e("okhttpError:", e.toString());
                ToastUtils.showShortSafe("网络请求错误");
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                if (response.isSuccessful()) {
                    // A response body can be read only once, so it is kept in a string for both
                    // logging and parsing.
                    String body = response.body().string();
                    Log.i("lfq", response.message() + " , body " + body);

                    try {

                        JSONObject jsonObject = new JSONObject(body);
                        int code = jsonObject.getInt("code");
                        // Only code 100 counts as success; it shows a toast and posts
                        // AddShopCart(true) for subscribers. Any other code, or JSON that cannot
                        // be parsed, gives the generic network-error toast.
                        if (code == 100) {
                            //成功
                            ToastUtils.showShortSafe("添加成功");
                            EventBus.getDefault().post(new AddShopCart(true));
                        } else {
                            ToastUtils.showShortSafe("网络请求错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShortSafe("网络请求错误");
                    }
                } else {
                    // A non-2xx response is only logged, and the user sees no toast.
                    Log.e("okhttpError:", response.message() + " error : body " + response.body().string());
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Renders the description as HTML with no base URL, using the goods and webview that
        // initUI set.
        webview.loadDataWithBaseURL(null, goods.getDesc(),"text/html","utf-8",null);

    }


    /**
     * banner图片加载框架
     */
    private class BannerImageLoader extends ImageLoader{
        /**
         * Called by the banner for each item; the path is cast to String because initUI passes
         * only String image URLs.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            String image = (String) path;

            Glide.with(GoodsDetailActivity.this).load(image).into(imageView);
        }
    }


}
