package com.lorvavex.base;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200be;
    }
    public static final class layout {
        public static final int main=0x7f030076;
    }
    public static final class string {
        public static final int app_name=0x7f080001;
        public static final int droidfu_progress_dialog_message=0x7f080013;
        public static final int droidfu_progress_dialog_title=0x7f080012;
        public static final int hello=0x7f080000;
        public static final int host_connect_error=0x7f080017;
        public static final int no_network=0x7f080016;
        public static final int progress_dialog_message=0x7f080015;
        public static final int progress_dialog_title=0x7f080014;
        public static final int sys_error=0x7f080019;
        public static final int time_out=0x7f080018;
    }
}
