/*
 * Signs in with a phone number and a password. The click handler checks the input, then builds a
 * signed form POST in the same way as the cart request. On a code 100 reply it stores the returned
 * token and name through PreferenceUtils and starts MainActivity. Other codes are shown as a
 * wrong-credentials message, while network or JSON failures show a generic error.
 */
package com.calratix.lotteryinfo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.utils.ActivityCollector;
import com.calratix.lotteryinfo.utils.ConstantsHelper;
import com.calratix.lotteryinfo.utils.MD5Util;
import com.calratix.lotteryinfo.utils.PreferenceUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_psw;
    private TextView tv_login;


    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initUI() {
        et_phone = findViewById(R.id.et_phone);
        et_psw = findViewById(R.id.et_psw);
        tv_login = findViewById(R.id.tv_login);

    }

    @Override
    protected void initData() {

        // The listener is attached in initData, which uses tv_login, so initUI must already have
        // run.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //1.校验手机号
                String trim_phone = et_phone.getText().toString().trim();
                // Checks run in order and stop at the first failure: an empty phone, a phone
                // failing RegexUtils.isMobileExact, then an empty password. Both fields are
                // trimmed first.
                if (TextUtils.isEmpty(trim_phone)){
                    ToastUtils.showShortSafe("手机号不能为空");
                    return;
                }
                boolean mobileExact = RegexUtils.isMobileExact(trim_phone);
                if (!mobileExact){
                    ToastUtils.showShortSafe("请输入正确的手机号");
                    return;
                }

                //2.校验密码
                String trim_psw = et_psw.getText().toString().trim();
                if (TextUtils.isEmpty(trim_psw)){
                    ToastUtils.showShortSafe("密码不能为空");
                    return;
                }

                // Seconds since the epoch, reused for the header so that it matches the signed
                // value.
                String timestamp = (new Date().getTime() / 1000) + "";
                Map<String, String> params = new TreeMap<>();
                params.put("cid", ConstantsHelper.URL.CID);
                // Whatever token is currently stored is signed and sent, even before any login.
                params.put("token", PreferenceUtils.readToken(LoginActivity.this));
                params.put("timestamp", timestamp);
                params.put("name", trim_phone);
                params.put("pass", trim_psw);

                //Map的大小写排序
                String str = "";
                // TreeMap order gives cid, name, pass, timestamp, token, so the signed string is
                // "<cid>|<phone>|<password>|<timestamp>|<token>|" plus the fixed suffix, which is
                // then hashed into the sign header.
                for (Map.Entry<String, String> key_value : params.entrySet()) {
                    str += key_value.getValue() + "|";
                }
                str += "YOUR_SIGN_SECRET";//secret

                // Only name and pass go in the form body; the other values travel as headers.
                Map<String,String> properties = new TreeMap<>();
                properties.put("name", trim_phone);
                properties.put("pass", trim_psw);

                FormBody.Builder builder = new FormBody.Builder();
                if (properties != null) {
                    for (Map.Entry<String, String> entry : properties.entrySet()) {
                        builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
                Request request = new Request.Builder()
                        .url("https://api.example:8091//api/user-login")
                        .post(builder.build())
                        .addHeader("cid", ConstantsHelper.URL.CID)
                        .addHeader("token", PreferenceUtils.readToken(LoginActivity.this))
                        .addHeader("timestamp", timestamp)
                        .addHeader("sign", MD5Util.MD5(str))
                        .tag(LoginActivity.this)
                        .build();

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
                            String body = response.body().string();
                            // the body carries the user token, so it is not logged
                            Log.i("lfq", response.message());

                            try {

                                JSONObject jsonObject = new JSONObject(body);
                                int code = jsonObject.getInt("code");
                                // Success needs code 100 and a result.user object that holds token
                                // and name; a missing key throws JSONException and ends in the
                                // generic error toast.
                                if (code == 100) {
                                    //成功
                                    JSONObject result = jsonObject.getJSONObject("result");
                                    JSONObject user = result.getJSONObject("user");

                                    ToastUtils.showShortSafe("登录成功");
                                    // Stored before MainActivity starts, so later screens find the
                                    // token that the buy and cart checks require.
                                    PreferenceUtils.setToken(LoginActivity.this, user.getString("token"));
                                    PreferenceUtils.setPhone(LoginActivity.this, user.getString("name"));

                                    Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                                    startActivity(intent);
                                    ActivityCollector.finishAllActivity();
                                } else {
                                    ToastUtils.showShortSafe("手机号或者密码错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShortSafe("网络请求错误");
                            }
                        } else {
                            // Non-2xx replies are only logged, and no toast is shown.
                            Log.e("okhttpError:", response.message() + " error : body " + response.body().string());
                        }
                    }
                });
            }
        });

    }




}
