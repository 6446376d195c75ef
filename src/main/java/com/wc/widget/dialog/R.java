package com.wc.widget.dialog;

public final class R {
    public static final class drawable {
        public static final int dialog_button = 2131165303;
        public static final int dialog_button_normal = 2131165304;
        public static final int dialog_button_pressed = 2131165305;
        public static final int dialog_left_button = 2131165306;
        public static final int dialog_left_button_normal = 2131165307;
        public static final int dialog_left_button_pressed = 2131165308;
        public static final int dialog_right_button = 2131165309;
        public static final int dialog_right_button_normal = 2131165310;
        public static final int dialog_right_button_pressed = 2131165311;
        public static final int ios_dialog_bg = 2131165320;
    }

    public static final class style {
        public static final int IosDialog = 2131558567;
    }
}
