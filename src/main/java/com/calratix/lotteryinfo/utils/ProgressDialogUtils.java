/*
 * Keeps at most one loading dialog, shown on ActivityCollector's top activity. Show always cancels
 * the previous dialog first. If no activity is open or the top one is finishing, nothing is shown
 * and dialog stays null, which Cancel accepts.
 */
package com.calratix.lotteryinfo.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载框，显示在最新打开的activity上
 */
public class ProgressDialogUtils {

    private static ProgressDialog dialog;

    public static void Show() {
        Show("加载中...");
    }

    public static void Show(String msg) {
        Cancel();
        Activity activity = ActivityCollector.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void Cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
