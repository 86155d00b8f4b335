package com.eldavik.xlistview;

public final class R {
	
    public static final class string {
        public static final int app_name=2131230721;
        public static final int hello=2131230720;
        
        
        public static final int xlistview_header_hint_loading=2131230729;
        public static final int xlistview_header_hint_normal=2131230727;
        public static final int xlistview_header_hint_ready=2131230728;
        public static final int xlistview_header_last_time=2131230730;
        
        public static final int xlistview_footer_hint_laoding=2131230733;
        public static final int xlistview_footer_hint_normal=2131230731;
        public static final int xlistview_footer_hint_ready=2131230732;
    }
    public static final class layout {
        public static final int xlistview_header=2130903219;
        public static final int xlistview_footer=2130903218;
    }
    public static final class drawable {
        public static final int ic_launcher=2130837694;
        public static final int xlistview_arrow=2130837983;
    }
    public static final class id {
    	 public static final int xlistview_header_hint_textview=2131167350;
         public static final int xlistview_header_progressbar=2131167353;
         public static final int xlistview_header_time=2131167351;
         
         public static final int xlistview_header_text=2131167349;
         public static final int xlistview_header_arrow=2131167352;
         public static final int xlistview_header_content=2131167348;
         
         public static final int xlistview_footer_hint_textview=2131167347;
         public static final int xlistview_footer_progressbar=2131167346;
    }
}
