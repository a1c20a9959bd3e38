package com.braletor.engine_common;

public final class R {
    public static final class color {
        public static final int colorAccent = 0x7f030001;
        public static final int colorPrimary = 0x7f030002;
        public static final int colorPrimaryDark = 0x7f030003;
        public static final int white = 0x7f03000b;
    }
    
    public static final class drawable {
        public static final int ic_launcher_background = 0x7f05003f;
        public static final int ic_launcher_foreground = 0x7f050040;
    }
    
    public static final class id {
        public static final int content = 0x7f060047;
        public static final int title = 0x7f06004f;
    }
    
    public static final class mipmap {
        public static final int ic_launcher = 0x7f080000;
    }
    
    public static final class string {
        public static final int app_name = 0x7f090001;
    }
}
