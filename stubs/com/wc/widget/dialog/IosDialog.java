// Stand-in for the iOS-style dialog library: a title, a message and two buttons, its views made in code.
package com.wc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IosDialog extends Dialog {

    public interface OnClickListener {
        void onClick(IosDialog dialog, View which);
    }

    private IosDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private boolean canceledOnTouchOutside = true;
        private int titleColor = Color.BLACK;
        private int messageColor = Color.BLACK;
        private int negativeColor = Color.BLUE;
        private int positiveColor = Color.BLUE;
        private String negativeText;
        private String positiveText;
        private OnClickListener negativeListener;
        private OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDialogCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setNegativeButtonColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder setPositiveButtonColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public IosDialog build() {
            final IosDialog dialog = new IosDialog(context);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.addView(text(title, titleColor, 18));
            root.addView(text(message, messageColor, 14));
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(button(dialog, negativeText, negativeColor, negativeListener), new LinearLayout.LayoutParams(0, 120, 1));
            buttons.addView(button(dialog, positiveText, positiveColor, positiveListener), new LinearLayout.LayoutParams(0, 120, 1));
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private TextView text(String s, int color, int sp) {
            TextView tv = new TextView(context);
            tv.setText(s);
            tv.setTextColor(color);
            tv.setTextSize(sp);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(30, 30, 30, 0);
            return tv;
        }

        private TextView button(final IosDialog dialog, String s, int color, final OnClickListener listener) {
            TextView tv = text(s, color, 16);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, v);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return tv;
        }
    }
}
