package com.lorvavex.customdialog;

public final class R {
    public static final class color {
        public static final int black=2131099671;
        public static final int white=2131099672;
    }
    public static final class drawable {
        public static final int btn_yes_n=2130837572;
        public static final int btn_yes_p=2130837573;
        public static final int btn_yes_selector=2130837574;
        public static final int dialog_bg=2130837615;
        public static final int ic_launcher=2130837694;
    }
    public static final class id {
        public static final int ll_dialog_buttons=2131167150;
        public static final int ll_dialog_message_panel=2131167147;
        public static final int ll_dialog_title_panel=2131167146;
        public static final int rl_dialog_panel=2131167145;
        public static final int txt_title=2131166404;
        public static final int txt_message=2131167148;
        public static final int btn_yes=2131167152;
        public static final int btn_no=2131167151;
        public static final int btn_cancel=2131165278;
        public static final int input_et=2131167149;
    }
    public static final class layout {
        public static final int custom_dialog=2130903145;
    }
    public static final class style {
        public static final int style_barTitle=2131361796;
    }
}
