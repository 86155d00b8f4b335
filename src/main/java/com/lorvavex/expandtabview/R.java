package com.lorvavex.expandtabview;

public final class R {
    public static final class anim {
        public static final int pophidden_anim=2130968579;
        public static final int popshow_anim=2130968580;
    }
    public static final class color {
        public static final int black=2131099671;
        public static final int choose_eara_item_press_color=2131099741;
        public static final int no_color=2131099742;
        public static final int gray=2131099743;
        public static final int btn_normal=2131099744;
        public static final int btn_press=2131099745;
        public static final int white=2131099672;
        public static final int popup_main_background=2131099739;
        public static final int popup_background=2131099740;
    }
    public static final class dimen {
        public static final int button_text_size=2131296256;
        public static final int expand_tab_item_height=2131296257;
        public static final int expand_tab_eara_height=2131296258;
        public static final int head_bar_height=2131296259;
    }
    public static final class drawable {
        public static final int btn_red_n=2130837553;
        public static final int btn_red_p=2130837554;
        public static final int btn_red_selector=2130837555;
        public static final int choose_eara_item_selector=2130837584;
        public static final int choose_item_right=2130837585;
        public static final int choose_item_selected=2130837586;
        public static final int choose_plate_item_selector=2130837587;
        public static final int choosearea_bg_left=2130837588;
        public static final int choosearea_bg_mid=2130837589;
        public static final int choosearea_bg_right=2130837590;
        public static final int choosebar_down=2130837591;
        public static final int choosebar_down_noeffect=2130837592;
        public static final int choosebar_down_touming=2130837593;
        public static final int choosebar_line=2130837594;
        public static final int choosebar_press_down=2130837595;
        public static final int choosebar_press_down_noeffect=2130837596;
        public static final int choosebar_press_down_touming=2130837597;
        public static final int choosebar_press_up=2130837598;
        public static final int choosebar_press_up_noeffect=2130837599;
        public static final int choosebar_press_up_touming=2130837600;
        public static final int expand_tab_noeffect_selector=2130837623;
        public static final int expand_tab_selector=2130837624;
        public static final int expand_tab_touming_selector=2130837625;
        public static final int ic_launcher=2130837694;
        public static final int selector_btn_ok=2130837935;
    }
    public static final class id {
        public static final int listView=2131167221;
        public static final int listView2=2131167342;
        public static final int btn_ok=2131166118;
    }
    public static final class layout {
        public static final int choose_item=2130903143;
        public static final int choose_item_multiple=2130903144;
        public static final int toggle_button=2130903207;
        public static final int toggle_button_noeffect=2130903208;
        public static final int toggle_button_touming=2130903209;
        public static final int view_distance=2130903213;
        public static final int view_multipe=2130903214;
        public static final int view_region=2130903215;
    }
    public static final class string {
        public static final int app_name=2131230721;
        public static final int menu_settings=2131230735;
        public static final int hello_world=2131230734;
        public static final int no_data=2131230736;
        public static final int btn_ok=2131230737;
    }
    public static final class style {
        public static final int AppBaseTheme=2131361792;
        public static final int AppTheme=2131361793;
        public static final int PopupWindowAnimation=2131361794;
        public static final int style_btn_red=2131361795;
    }
}
