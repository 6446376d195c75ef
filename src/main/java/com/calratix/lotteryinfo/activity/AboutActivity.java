/*
 * Shows the about screen and sets its version label to "版本 " plus the versionName that the package
 * manager reports for this app's own package. If that lookup fails, the stack trace is only
 * printed and the label keeps its layout text.
 */
package com.calratix.lotteryinfo.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.calratix.lotteryinfo.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int setContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initUI() {
    }

    @Override
    protected void initData() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
