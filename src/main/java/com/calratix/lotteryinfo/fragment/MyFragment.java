/*
 * Builds the account tab and wires each row's click handler, with some handlers chosen by whether
 * a login token is stored. setContentView inflates the root, initUI looks up the rows from that
 * root, and initData reads those row fields, so the three must run in that order. An empty token
 * means logged out: the order rows refuse with a toast, the login row opens LoginActivity and the
 * logout row is hidden. Logging out clears the stored token and phone, then starts MainActivity
 * and finishes every activity tracked by ActivityCollector.
 */
package com.calratix.lotteryinfo.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.activity.AboutActivity;
import com.calratix.lotteryinfo.activity.AddressListActivity;
import com.calratix.lotteryinfo.activity.LoginActivity;
import com.calratix.lotteryinfo.activity.MainActivity;
import com.calratix.lotteryinfo.activity.MyOrderActivity;
import com.calratix.lotteryinfo.activity.OpinionActivity;
import com.calratix.lotteryinfo.utils.ActivityCollector;
import com.calratix.lotteryinfo.utils.PreferenceUtils;
import com.calratix.lotteryinfo.utils.ProgressDialogUtils;
import com.wc.widget.dialog.IosDialog;

public class MyFragment extends BaseFragment {

    /**
     * Inflated root; initUI finds every row inside it, so it must be set before initUI runs.
     */
    private View view;
    private TextView tv_login, tv_obligation, tv_underway, tv_completed, tv_address;
    private TextView tv_about, tv_clear, tv_opinion, tv_out;
    private ImageView img_touxiang;

    @Override
    public View setContentView() {
        // With a null parent, the layout_ attributes on the XML root are ignored until
        // BaseFragment's container lays the view out.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_my, null);
        return view;
    }

    @Override
    public void initUI() {
        tv_login = view.findViewById(R.id.tv_login);//登录/手机号
        tv_obligation = view.findViewById(R.id.tv_obligation);
        tv_underway = view.findViewById(R.id.tv_underway);//进行中
        tv_completed = view.findViewById(R.id.tv_completed);//已完成
        tv_address = view.findViewById(R.id.tv_address);//地址管理
        tv_about = view.findViewById(R.id.tv_about);//关于我们
        tv_clear = view.findViewById(R.id.tv_clear);//清除缓存
        tv_opinion = view.findViewById(R.id.tv_opinion);//意见反馈
        tv_out = view.findViewById(R.id.tv_out);//退出登录

        img_touxiang = view.findViewById(R.id.img_touxiang);

        // Both order rows need a token; TextUtils.isEmpty treats null and "" alike, so a missing
        // or cleared token only shows the "please log in" toast.
        tv_underway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(PreferenceUtils.readToken(getContext()))){
                    ToastUtils.showShortSafe("请先登录");
                }else{
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    // This row passes 0 under "position" and the completed row passes 1; otherwise
                    // the two handlers are identical.
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
            }
        });

        tv_completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(PreferenceUtils.readToken(getContext()))){
                    ToastUtils.showShortSafe("请先登录");
                }else{
                    Intent intent = new Intent(getContext(), MyOrderActivity.class);
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The login state is read only once per initData call, so the handlers attached below
        // reflect the token as it was at that moment.
        if(TextUtils.isEmpty(PreferenceUtils.readToken(getContext()))){
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
            // In this branch tv_out gets no listener, and in the other branch tv_login gets none.
            tv_out.setVisibility(View.GONE);//退出登录
        }else{
            //头像处理
            img_touxiang.setImageResource(R.mipmap.img_avatar_user);
            // Once logged in, the stored phone number replaces the login prompt text.
            tv_login.setText(PreferenceUtils.readPhone(getContext()));

            //退出登录
            tv_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button colour is the colorPrimary int turned into hex text, e.g.
                    // 0xFF3F51B5 gives "ff3f51b5", so parseColor reads "#ff3f51b5" as #AARRGGBB.
                    new IosDialog.Builder(getContext())
                            .setTitle("退出登录")
                            .setMessage("是否退出登录？" + "\n")
                            .setDialogCanceledOnTouchOutside(false)
                            .setTitleColor(Color.parseColor("#434343"))
                            .setMessageColor(Color.parseColor("#434343"))
                            .setNegativeButtonColor(Color.parseColor("#" + Integer.toHexString(MyFragment.this.getResources().getColor(R.color.colorPrimary))))
                            .setPositiveButtonColor(Color.parseColor("#" + Integer.toHexString(MyFragment.this.getResources().getColor(R.color.colorPrimary))))
                            .setPositiveButton("确认", new IosDialog.OnClickListener() {
                                @Override
                                public void onClick(IosDialog dialog, View which) {
                                    dialog.dismiss();
                                    // After a 500 ms delay it shows a toast and blanks the token
                                    // and phone so later isEmpty checks see a logged-out user;
                                    // then it starts a fresh MainActivity before finishing the
                                    // tracked activities.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            ToastUtils.showShort("退出登录成功！");
                                            PreferenceUtils.setToken(getContext(), "");
                                            PreferenceUtils.setPhone(getContext(), "");
                                            Intent intent = new Intent(getContext(), MainActivity.class);
                                            startActivity(intent);
                                            ActivityCollector.finishAllActivity();
                                        }
                                    }, 500);
                                }
                            })
                            .setNegativeButton("取消", new IosDialog.OnClickListener() {
                                @Override
                                public void onClick(IosDialog dialog, View which) {
                                    dialog.dismiss();
                                }
                            }).build().show();
                }
            });
        }

        //清除缓存
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IosDialog.Builder(getContext())
                        .setTitle("清除缓存")
                        .setMessage("是否清除本地缓存？" + "\n")
                        .setDialogCanceledOnTouchOutside(false)
                        .setTitleColor(Color.parseColor("#434343"))
                        .setMessageColor(Color.parseColor("#434343"))
                        .setNegativeButtonColor(Color.parseColor("#" + Integer.toHexString(MyFragment.this.getResources().getColor(R.color.colorPrimary))))
                        .setPositiveButtonColor(Color.parseColor("#" + Integer.toHexString(MyFragment.this.getResources().getColor(R.color.colorPrimary))))
                        .setPositiveButton("确认", new IosDialog.OnClickListener() {
                            @Override
                            public void onClick(IosDialog dialog, View which) {
                                dialog.dismiss();
                                // The progress dialog opened here is closed by the Cancel call in
                                // the delayed runnable; the two calls must stay paired or the
                                // dialog stays on screen.
                                ProgressDialogUtils.Show("清除中...");//显示加载框
                                // After 1500 ms the runnable shows the success toast and closes
                                // the progress dialog.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ToastUtils.showShort("缓存清除成功！");
                                        ProgressDialogUtils.Cancel();//取消加载框
                                    }
                                }, 1500);
                            }
                        })
                        .setNegativeButton("取消", new IosDialog.OnClickListener() {
                            @Override
                            public void onClick(IosDialog dialog, View which) {
                                dialog.dismiss();
                            }
                        }).build().show();
            }
        });

        //地址管理
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address management, feedback and about open without a token check, unlike the
                // order rows.
                Intent intent = new Intent(getContext(), AddressListActivity.class);
                startActivity(intent);
            }
        });

        //意见反馈
        tv_opinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OpinionActivity.class);
                startActivity(intent);
            }
        });

        //关于我们
        tv_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AboutActivity.class);
                startActivity(intent);
            }
        });


    }

}
