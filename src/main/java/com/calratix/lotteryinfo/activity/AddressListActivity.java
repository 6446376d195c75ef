/*
 * Lists the user's saved addresses and adds new ones. initData fetches the list with a signed GET,
 * turns the result.list array into JSONObjects and binds each one to a row. saveAddress checks the
 * three form fields and sends them through signedPost. On success it clears the form and calls
 * initData again, which fetches the list anew and replaces the adapter. Both requests are
 * asynchronous, so rows appear only after a response arrives.
 */
package com.calratix.lotteryinfo.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.blankj.utilcode.util.ToastUtils;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.utils.ConstantsHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理
 */
public class AddressListActivity extends BaseActivity {
    private ListView listview;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;

    @Override
    protected int setContentView() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initUI() {
        listview = findViewById(R.id.listview);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    @Override
    protected void initData() {
        OkHttpUtils.get()
                .url(ConstantsHelper.URL.ADDRESS_LIST)
                .headers(signedHeaders(new TreeMap<String, String>()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("okhttpError:", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any code other than 100 counts as failure. A missing code or result
                            // key throws JSONException, which is only printed, so the previous
                            // list stays on screen.
                            if (jsonObject.getInt("code") != 100) {
                                ToastUtils.showShortSafe("网络请求错误");
                                return;
                            }
                            JSONArray list = jsonObject.getJSONObject("result").getJSONArray("list");
                            List<JSONObject> addressList = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                addressList.add(list.getJSONObject(i));
                            }
                            // A new adapter is set on every load, so a reload after saving
                            // replaces all rows instead of appending to them.
                            listview.setAdapter(new CommonAdapter<JSONObject>(AddressListActivity.this, R.layout.activity_address_list_item, addressList) {
                                @Override
                                protected void convert(ViewHolder holder, JSONObject item, int position) {
                                    // optString gives an empty string for a missing key, so a
                                    // partial record still renders.
                                    holder.setText(R.id.tv_name, item.optString("name"));
                                    holder.setText(R.id.tv_phone, item.optString("phone"));
                                    holder.setText(R.id.tv_address, item.optString("address"));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void saveAddress() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // The fields are trimmed first, so input made only of spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtils.showShortSafe("请填写完整的收货信息");
            return;
        }
        // The same map becomes both the form fields and the signature input. signedHeaders sorts
        // the keys again, so insertion order has no effect on the sign.
        Map<String, String> properties = new TreeMap<>();
        properties.put("name", name);
        properties.put("phone", phone);
        properties.put("address", address);
        // OnSuccess runs on the OkHttp callback thread, not the UI thread, which is why the field
        // resets below go through runOnUiThread.
        signedPost(ConstantsHelper.URL.ADDRESS, properties, new OnSuccess() {
            @Override
            public void run() {
                ToastUtils.showShortSafe("保存成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        et_name.setText("");
                        et_phone.setText("");
                        et_address.setText("");
                        // The list is rebuilt from the server's reply, so the new address shows
                        // only if the server returns it.
                        initData();
                    }
                });
            }
        });
    }
}
