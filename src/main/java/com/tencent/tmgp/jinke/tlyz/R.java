package com.tencent.tmgp.jinke.tlyz;

public final class R {
    public static final class style {
        public static final int x5webview_loading_style = 0x7f0a0006;
    }

    public static final class string {
        public static final int app_name = 0x7f090001;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f080000;
        public static final int ic_launcher_foreground = 0x7f080001;
        public static final int ic_launcher_round = 0x7f080002;
    }

    public static final class layout {
        public static final int activity_x5webview = 0x7f070001;
        public static final int x5webview_dialog_webviewprogress = 0x7f070019;
    }

    public static final class id {
        public static final int center_layout = 0x7f060001;
        public static final int content = 0x7f060047;
        public static final int dialog_view = 0x7f060048;
        public static final int loadProgressBar = 0x7f06004c;
        public static final int title = 0x7f06004f;
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f05003f;
        public static final int ic_launcher_foreground = 0x7f050040;
        public static final int rubbish1 = 0x7f050046;
        public static final int rubbish10 = 0x7f050047;
        public static final int rubbish11 = 0x7f050048;
        public static final int rubbish12 = 0x7f050049;
        public static final int rubbish13 = 0x7f05004a;
        public static final int rubbish14 = 0x7f05004b;
        public static final int rubbish15 = 0x7f05004c;
        public static final int rubbish16 = 0x7f05004d;
        public static final int rubbish17 = 0x7f05004e;
        public static final int rubbish18 = 0x7f05004f;
        public static final int rubbish19 = 0x7f050050;
        public static final int rubbish2 = 0x7f050051;
        public static final int rubbish20 = 0x7f050052;
        public static final int rubbish21 = 0x7f050053;
        public static final int rubbish3 = 0x7f050054;
        public static final int rubbish4 = 0x7f050055;
        public static final int rubbish5 = 0x7f050056;
        public static final int rubbish6 = 0x7f050057;
        public static final int rubbish7 = 0x7f050058;
        public static final int rubbish8 = 0x7f050059;
        public static final int rubbish9 = 0x7f05005a;
        public static final int x5webview_progress_dialog_img = 0x7f05005e;
        public static final int x5webview_progress_dialog_img_drawable = 0x7f05005f;
    }

    public static final class color {
        public static final int colorAccent = 0x7f030001;
        public static final int colorPrimary = 0x7f030002;
        public static final int colorPrimaryDark = 0x7f030003;
        public static final int ic_launcher_background = 0x7f03000a;
    }
}
