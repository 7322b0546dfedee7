package com.telvifen.bannertime;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static final int loading = 2131166891;
    }

    public static final class layout {
        private layout() {}
        public static final int layout_banner = 2131427379;
    }

    public static final class anim {
        private anim() {}
        public static final int slide_in_bottom = 2130771986;
        public static final int slide_in_left = 2130771987;
        public static final int slide_in_right = 2130771988;
        public static final int slide_in_top = 2130771989;
        public static final int slide_out_bottom = 2130771990;
        public static final int slide_out_left = 2130771991;
        public static final int slide_out_right = 2130771992;
        public static final int slide_out_top = 2130771993;
    }

    public static final class id {
        private id() {}
        public static final int btnKO = 2131230818;
        public static final int btnOk = 2131230819;
        public static final int imageAd = 2131230954;
        public static final int layoutButtons = 2131230987;
        public static final int parent = 2131231028;
    }

    public static final class color {
        private color() {}
        public static final int _bg = 2131034112;
        public static final int _ko_bg = 2131034113;
        public static final int _ok_bg = 2131034114;
        public static final int _transparent = 2131034115;
    }

    public static final class style {
        private style() {}
        public static final int DialogAnimationBottom = 2131624140;
        public static final int DialogAnimationLeft = 2131624141;
        public static final int DialogAnimationRight = 2131624142;
        public static final int DialogAnimationTop = 2131624143;
        public static final int DialogSlideAnimBottom = 2131624144;
        public static final int DialogSlideAnimLeft = 2131624145;
        public static final int DialogSlideAnimRight = 2131624146;
        public static final int DialogSlideAnimTop = 2131624147;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 2131558454;
    }

}
