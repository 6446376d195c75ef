/*
 * Common base for the app's screens. onCreate inflates the layout id returned by setContentView(),
 * registers the activity with ActivityCollector, then calls initUI before initData, so subclasses
 * find their views first and load data second. onDestroy unregisters the activity again. The class
 * also supplies a ViewPager tab helper and the signed-request plumbing: signedHeaders builds the
 * cid, token, timestamp and sign headers, and signedPost turns a parameter map into a form POST
 * that carries them. The callback overload of signedPost reports success only when the response
 * code is 100.
 */
package com.calratix.lotteryinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.utils.ActivityCollector;
import com.calratix.lotteryinfo.utils.ConstantsHelper;
import com.calratix.lotteryinfo.utils.MD5Util;
import com.calratix.lotteryinfo.utils.PreferenceUtils;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * base activity
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Returns a layout resource id. It is called first in onCreate, before any view exists, so
     * subclasses can also do early setup here, as MainActivity does when it registers for
     * EventBus.
     */
    protected abstract int setContentView();
    protected abstract void initUI();
    protected abstract void initData();

    /**
     * Set only by registerEventBus, so onDestroy unregisters only the activities that registered.
     */
    private boolean isEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before initUI looks up views, and addActivity
        // runs before initUI and initData, so ActivityCollector.getTopActivity already returns
        // this activity while they run.
        setContentView(setContentView());
        ActivityCollector.addActivity(this);
        initUI();
        initData();
    }

    /**
     * eventBus init
     */
    public void registerEventBus() {
        isEventBus = true;
        EventBus.getDefault().register(this);
    }

    public void closeCurrActivity() {
        finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The slide animation is applied after every launch made through this override, so every
        // startActivity call from a subclass gets it.
        overridePendingTransition(R.anim.anim_activity_right_in, R.anim.anim_activity_left_out);
    }

    /**
     * 标签页：ll_tabs 里的第i个标签对应第i个fragment
     */
    protected void initTabs(final Fragment[] fragments, int position) {
        // The layout must contain viewPager and ll_tabs. The children of ll_tabs must be
        // TextViews, in the same order as the fragments.
        final ViewPager viewPager = findViewById(R.id.viewPager);
        final LinearLayout ll_tabs = findViewById(R.id.ll_tabs);
        // A limit equal to the fragment count keeps every page alive once it is created, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments[i];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        ViewPager.OnPageChangeListener tabColors = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int selected) {
                // Every tab is recolored: the selected index gets colorPrimary and the others
                // text_gray. For example, selecting 1 of 3 tabs gives gray, primary, gray.
                for (int i = 0; i < ll_tabs.getChildCount(); i++) {
                    ((TextView) ll_tabs.getChildAt(i)).setTextColor(getResources().getColor(i == selected ? R.color.colorPrimary : R.color.text_gray));
                }
            }
        };
        viewPager.addOnPageChangeListener(tabColors);
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            final int index = i;
            ll_tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        viewPager.setCurrentItem(position);
        // This is called by hand because setCurrentItem to the page the pager is already on does
        // not fire onPageSelected. Position 0 on a fresh pager is such a case, and without this
        // call the first colors would never be set.
        tabColors.onPageSelected(position);
    }

    /**
     * 请求头 cid、token、timestamp 和 sign：签名为 cid、token、timestamp 和参数按键名排序后的值以 "|" 连接，再拼接密钥后取 MD5
     */
    protected Map<String, String> signedHeaders(Map<String, String> properties) {
        // LinkedHashMap keeps the headers in the order cid, token, timestamp, sign.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("cid", ConstantsHelper.URL.CID);
        headers.put("token", PreferenceUtils.readToken(this));
        // The timestamp is whole seconds: for example, 12345678 ms becomes "12345".
        headers.put("timestamp", (new Date().getTime() / 1000) + "");
        // Parameters and the three headers are merged into one TreeMap, so values are read in
        // ascending key order. A parameter named cid, token or timestamp is overwritten by the
        // header value.
        Map<String, String> params = new TreeMap<>(properties);
        params.putAll(headers);
        String str = "";
        // Only the values go into the string, each followed by "|". For params {name=a} the key
        // order is cid, name, timestamp, token, giving "<cid>|a|<ts>|<token>|" before the secret
        // is appended.
        for (Map.Entry<String, String> key_value : params.entrySet()) {
            str += key_value.getValue() + "|";
        }
        str += "YOUR_SIGN_SECRET";
        // sign is added only after the string is built, so it is never part of its own input.
        headers.put("sign", MD5Util.MD5(str));
        return headers;
    }

    /**
     * 带签名的POST请求
     */
    protected Call signedPost(String url, Map<String, String> properties) {
        // The form fields come from the same map that is signed, so the body and the signature
        // always describe the same values.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .headers(Headers.of(signedHeaders(properties)))
                .tag(this)
                .build();
        // Returns a Call that has not started; callers choose enqueue or execute.
        return new OkHttpClient().newCall(request);
    }

    /**
     * 带签名的POST请求，成功（code 100）时在请求线程上调用 onSuccess
     */
    protected void signedPost(String url, Map<String, String> properties, final OnSuccess onSuccess) {
        // enqueue runs these callbacks on an OkHttp worker thread, so onSuccess must switch to the
        // UI thread before it touches views.
        signedPost(url, properties).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged: onSuccess is not called and no message is
                // shown.
                Log.e("okhttpError:", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once here. A body that is not JSON throws JSONException,
                    // which is only printed.
                    if (new JSONObject(response.body().string()).getInt("code") == 100) {
                        onSuccess.run();
                    } else {
                        ToastUtils.showShortSafe("网络请求错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected interface OnSuccess {
        /**
         * run may throw IOException so that implementations can make blocking execute() calls, as
         * OrderDetailActivity does. Such an exception leaves onResponse, which declares it.
         */
        void run() throws IOException;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEventBus) {
            EventBus.getDefault().unregister(this);
        }
        ActivityCollector.removeActivity(this);
    }
}
