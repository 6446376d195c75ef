/*
 * Collects feedback text. Submitting with text that is empty after trimming only shows a prompt;
 * otherwise a thank-you toast is shown and the screen finishes.
 */
package com.calratix.lotteryinfo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.calratix.lotteryinfo.R;

/**
 * 意见反馈
 */
public class OpinionActivity extends BaseActivity {
    private EditText et_opinion;

    @Override
    protected int setContentView() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void initUI() {
        et_opinion = findViewById(R.id.et_opinion);
    }

    @Override
    protected void initData() {
        // The listener is attached in initData, after initUI has found et_opinion, so the field is
        // set by the time a click arrives.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_opinion.getText().toString().trim())) {
                    ToastUtils.showShortSafe("请输入您的意见或建议");
                    return;
                }
                ToastUtils.showShortSafe("感谢您的反馈！");
                closeCurrActivity();
            }
        });
    }
}
