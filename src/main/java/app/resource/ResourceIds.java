package app.resource;

/**
 * Typed resource identifier constants.
 */
public final class ResourceIds {

    /**
     * Private constructor so the holder is never instantiated. The constants are only reached
     * through the nested classes.
     */
    private ResourceIds() {}

    /**
     * Every constant below follows the Android resource id layout 0xPPTTEEEE. PP is the package
     * byte, 0x7f in every entry here. TT is the type byte, shared by all entries of one nested
     * class. EEEE is the entry index within that type.
     */
    public static final class Anim {

        private Anim() {}

        /**
         * These ids are compile-time constants, so javac copies their values into every class that
         * reads them. Changing a value here has no effect on already compiled callers until they
         * are rebuilt. A mismatch would make them look up a different resource.
         */
        public static final int alpha_scale = 0x7f010000;
        public static final int alpha_translate = 0x7f010001;
        public static final int dialog_enter = 0x7f010002;
        public static final int dialog_exit = 0x7f010003;
        public static final int dialog_loading_rotate = 0x7f010004;
        public static final int fade_in_yiyue = 0x7f010005;
        public static final int push_bottom_in_yiyue = 0x7f010006;
        public static final int push_right_in = 0x7f010007;
        public static final int push_right_out = 0x7f010008;
        public static final int rotate_progress = 0x7f010009;
        public static final int slide_in_from_bottom = 0x7f01000a;
        public static final int slide_in_from_top = 0x7f01000b;
        public static final int slide_out_to_bottom = 0x7f01000c;
        public static final int slide_out_to_top = 0x7f01000d;
        public static final int water_anima = 0x7f01000e;
    }

    public static final class Drawable2 {

        private Drawable2() {}

        /**
         * Type byte 0x02 sits between Anim (0x01) and Attr (0x03). Each nested class owns exactly
         * one type byte, and no two classes share one.
         */
        public static final int item_cn = 0x7f020000;
        public static final int item_en = 0x7f020001;
    }

    public static final class Attr {

        private Attr() {}

        /**
         * Example decode: matProg_barColor = 0x7f03001c has package 0x7f, type 0x03 (this class)
         * and entry 0x001c = 28. That is its position counting from arcProgressStyle at 0.
         */
        public static final int arcProgressStyle = 0x7f030000;
        public static final int border_color = 0x7f030001;
        public static final int border_width = 0x7f030002;
        public static final int bottomLeftRadius = 0x7f030003;
        public static final int bottomRightRadius = 0x7f030004;
        public static final int circleProgressStyle = 0x7f030005;
        /**
         * Ordering is plain character order, not natural order. That is why circle_max follows
         * circleProgressStyle and keylines follows fontWeight.
         */
        public static final int circle_max = 0x7f030006;
        public static final int circle_progress = 0x7f030007;
        public static final int coordinatorLayoutStyle = 0x7f030008;
        public static final int donutProgressStyle = 0x7f030009;
        public static final int drag_edge = 0x7f03000a;
        public static final int font = 0x7f03000b;
        public static final int fontProviderAuthority = 0x7f03000c;
        public static final int fontProviderCerts = 0x7f03000d;
        public static final int fontProviderFetchStrategy = 0x7f03000e;
        public static final int fontProviderFetchTimeout = 0x7f03000f;
        public static final int fontProviderPackage = 0x7f030010;
        public static final int fontProviderQuery = 0x7f030011;
        public static final int fontStyle = 0x7f030012;
        public static final int fontWeight = 0x7f030013;
        public static final int keylines = 0x7f030014;
        public static final int layout_anchor = 0x7f030015;
        public static final int layout_anchorGravity = 0x7f030016;
        public static final int layout_behavior = 0x7f030017;
        public static final int layout_dodgeInsetEdges = 0x7f030018;
        public static final int layout_insetEdge = 0x7f030019;
        public static final int layout_keyline = 0x7f03001a;
        public static final int lineSpacing = 0x7f03001b;
        public static final int matProg_barColor = 0x7f03001c;
        public static final int matProg_barSpinCycleTime = 0x7f03001d;
        public static final int matProg_barWidth = 0x7f03001e;
        public static final int matProg_circleRadius = 0x7f03001f;
        public static final int matProg_fillRadius = 0x7f030020;
        public static final int matProg_linearProgress = 0x7f030021;
        public static final int matProg_progressIndeterminate = 0x7f030022;
        public static final int matProg_rimColor = 0x7f030023;
        public static final int matProg_rimWidth = 0x7f030024;
        public static final int matProg_spinSpeed = 0x7f030025;
        public static final int maxs = 0x7f030026;
        public static final int ptrAdapterViewBackground = 0x7f030027;
        public static final int ptrAnimationStyle = 0x7f030028;
        public static final int ptrDrawable = 0x7f030029;
        public static final int ptrDrawableBottom = 0x7f03002a;
        public static final int ptrDrawableEnd = 0x7f03002b;
        public static final int ptrDrawableStart = 0x7f03002c;
        public static final int ptrDrawableTop = 0x7f03002d;
        public static final int ptrHeaderBackground = 0x7f03002e;
        public static final int ptrHeaderSubTextColor = 0x7f03002f;
        public static final int ptrHeaderTextAppearance = 0x7f030030;
        public static final int ptrHeaderTextColor = 0x7f030031;
        public static final int ptrListViewExtrasEnabled = 0x7f030032;
        public static final int ptrMode = 0x7f030033;
        public static final int ptrOverScroll = 0x7f030034;
        public static final int ptrRefreshableViewBackground = 0x7f030035;
        public static final int ptrRotateDrawableWhilePulling = 0x7f030036;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f030037;
        public static final int ptrShowIndicator = 0x7f030038;
        public static final int ptrSubHeaderTextAppearance = 0x7f030039;
        public static final int roundColor = 0x7f03003a;
        public static final int roundProgressColor = 0x7f03003b;
        public static final int roundWidth = 0x7f03003c;
        public static final int roundradius = 0x7f03003d;
        public static final int show_mode = 0x7f03003e;
        public static final int statusBarBackground = 0x7f03003f;
        /**
         * Entry names must be valid Java identifiers but need not match Android framework
         * attribute names. style and textColor here are separate ids in the 0x7f package.
         */
        public static final int style = 0x7f030040;
        public static final int textColor = 0x7f030041;
        public static final int textIsDisplayable = 0x7f030042;
        public static final int textSize = 0x7f030043;
        public static final int topLeftRadius = 0x7f030044;
        public static final int topRightRadius = 0x7f030045;
    }

    public static final class Bool {

        private Bool() {}

        /**
         * A type can hold a single entry. Its index is still 0x0000.
         */
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }

    public static final class Color2 {

        private Color2() {}

        /**
         * Uppercase sorts before lowercase and digits before letters in this order. So
         * backgroundColor precedes backgroundColorPress, and gray10 and gray11 precede gray2.
         */
        public static final int backgroundColor = 0x7f050000;
        public static final int backgroundColorPress = 0x7f050001;
        public static final int bar = 0x7f050002;
        public static final int bg_blue = 0x7f050003;
        public static final int bg_ty_yellow = 0x7f050004;
        public static final int bg_ty_yellow2 = 0x7f050005;
        public static final int bg_ty_yellow_deep = 0x7f050006;
        public static final int bg_ty_yellow_deep2 = 0x7f050007;
        public static final int bg_ty_yellow_deep3 = 0x7f050008;
        public static final int bg_ty_yellow_deep4 = 0x7f050009;
        public static final int black = 0x7f05000a;
        public static final int black2 = 0x7f05000b;
        public static final int black3 = 0x7f05000c;
        public static final int black4 = 0x7f05000d;
        public static final int black5 = 0x7f05000e;
        public static final int black6 = 0x7f05000f;
        public static final int black7 = 0x7f050010;
        public static final int black8 = 0x7f050011;
        public static final int black9 = 0x7f050012;
        public static final int blue = 0x7f050013;
        public static final int blue2 = 0x7f050014;
        public static final int blue_interest = 0x7f050015;
        public static final int brownness1 = 0x7f050016;
        /**
         * Digits and uppercase letters inside a name are kept as written. The name is only an
         * identifier, and its value comes from its sorted position, not from the text.
         */
        public static final int color_0097FF = 0x7f050017;
        public static final int color_btn_text_normal = 0x7f050018;
        public static final int color_btn_text_pressed = 0x7f050019;
        public static final int color_btn_text_unable = 0x7f05001a;
        public static final int color_primary = 0x7f05001b;
        public static final int color_primary_dark = 0x7f05001c;
        public static final int color_unsel_btn_text = 0x7f05001d;
        public static final int dialog_bg = 0x7f05001e;
        public static final int dialogself_black_overlay = 0x7f05001f;
        public static final int divider_color = 0x7f050020;
        public static final int float_transparent = 0x7f050021;
        public static final int font_color_b = 0x7f050022;
        public static final int font_color_wh = 0x7f050023;
        public static final int font_color_white = 0x7f050024;
        public static final int font_color_y = 0x7f050025;
        public static final int grary_interest = 0x7f050026;
        public static final int gray = 0x7f050027;
        public static final int gray10 = 0x7f050028;
        public static final int gray11 = 0x7f050029;
        public static final int gray2 = 0x7f05002a;
        public static final int gray3 = 0x7f05002b;
        public static final int gray4 = 0x7f05002c;
        public static final int gray5 = 0x7f05002d;
        public static final int gray6 = 0x7f05002e;
        public static final int gray7 = 0x7f05002f;
        public static final int gray8 = 0x7f050030;
        public static final int gray9 = 0x7f050031;
        /**
         * The gray_12 to gray_25 names use an underscore, so they sort after gray9 and form their
         * own run. A new grayN without an underscore would land before them and renumber them.
         */
        public static final int gray_12 = 0x7f050032;
        public static final int gray_13 = 0x7f050033;
        public static final int gray_14 = 0x7f050034;
        public static final int gray_15 = 0x7f050035;
        public static final int gray_16 = 0x7f050036;
        public static final int gray_17 = 0x7f050037;
        public static final int gray_18 = 0x7f050038;
        public static final int gray_19 = 0x7f050039;
        public static final int gray_20 = 0x7f05003a;
        public static final int gray_21 = 0x7f05003b;
        public static final int gray_22 = 0x7f05003c;
        public static final int gray_23 = 0x7f05003d;
        public static final int gray_24 = 0x7f05003e;
        public static final int gray_25 = 0x7f05003f;
        public static final int gray_custom_audio_line = 0x7f050040;
        public static final int gray_deep = 0x7f050041;
        public static final int gray_deep2 = 0x7f050042;
        public static final int gray_dot = 0x7f050043;
        public static final int gray_keyworddialog = 0x7f050044;
        public static final int gray_listitem = 0x7f050045;
        public static final int gray_main_back = 0x7f050046;
        public static final int green = 0x7f050047;
        public static final int green2 = 0x7f050048;
        public static final int green3 = 0x7f050049;
        public static final int green4 = 0x7f05004a;
        public static final int green_interest = 0x7f05004b;
        public static final int honor_01 = 0x7f05004c;
        public static final int honor_02 = 0x7f05004d;
        public static final int honor_03 = 0x7f05004e;
        public static final int honor_04 = 0x7f05004f;
        public static final int honor_05 = 0x7f050050;
        public static final int honor_06 = 0x7f050051;
        public static final int honor_07 = 0x7f050052;
        public static final int honor_08 = 0x7f050053;
        public static final int honor_09 = 0x7f050054;
        public static final int login_EditText = 0x7f050055;
        public static final int login_btn = 0x7f050056;
        public static final int login_btn_unable = 0x7f050057;
        public static final int login_text = 0x7f050058;
        public static final int main_graybg_color = 0x7f050059;
        public static final int main_line_color = 0x7f05005a;
        public static final int main_line_color2 = 0x7f05005b;
        public static final int msg_color = 0x7f05005c;
        public static final int notification_action_color_filter = 0x7f05005d;
        public static final int notification_icon_bg_color = 0x7f05005e;
        public static final int notification_material_background_media_default_color = 0x7f05005f;
        public static final int page_indicator = 0x7f050060;
        public static final int pk_user_btn = 0x7f050061;
        public static final int pk_user_level_btn = 0x7f050062;
        public static final int primary_text_default_material_dark = 0x7f050063;
        public static final int purple_interest = 0x7f050064;
        public static final int purple_interest2 = 0x7f050065;
        /**
         * red_3 comes after red9 because '_' sorts after the digits. Names must stay unique within
         * a class, but the same name may appear in another class with a different type byte.
         */
        public static final int red = 0x7f050066;
        public static final int red10 = 0x7f050067;
        public static final int red11 = 0x7f050068;
        public static final int red12 = 0x7f050069;
        public static final int red13 = 0x7f05006a;
        public static final int red14 = 0x7f05006b;
        public static final int red2 = 0x7f05006c;
        public static final int red4 = 0x7f05006d;
        public static final int red5 = 0x7f05006e;
        public static final int red6 = 0x7f05006f;
        public static final int red7 = 0x7f050070;
        public static final int red8 = 0x7f050071;
        public static final int red9 = 0x7f050072;
        public static final int red_3 = 0x7f050073;
        public static final int red_deep = 0x7f050074;
        public static final int red_interest = 0x7f050075;
        public static final int red_reg_text_color = 0x7f050076;
        public static final int ripple_material_light = 0x7f050077;
        public static final int search_cancel = 0x7f050078;
        public static final int secondary_text_default_material_dark = 0x7f050079;
        public static final int secondary_text_default_material_light = 0x7f05007a;
        public static final int selector_apply_missed_class_text = 0x7f05007b;
        public static final int selector_black_white = 0x7f05007c;
        public static final int selector_blue_and_deep = 0x7f05007d;
        public static final int selector_btn_new_text_color = 0x7f05007e;
        public static final int selector_follow_topic = 0x7f05007f;
        public static final int selector_gray_red = 0x7f050080;
        public static final int selector_gray_white = 0x7f050081;
        public static final int selector_gray_yellow = 0x7f050082;
        public static final int selector_home_tab = 0x7f050083;
        public static final int selector_home_tag = 0x7f050084;
        public static final int selector_home_title_tab = 0x7f050085;
        public static final int selector_logoff_text_color = 0x7f050086;
        public static final int selector_play_button = 0x7f050087;
        public static final int selector_profrg_hint = 0x7f050088;
        public static final int selector_speack_word = 0x7f050089;
        public static final int selector_white_gray = 0x7f05008a;
        public static final int selector_word_none = 0x7f05008b;
        public static final int selector_yellow_gray = 0x7f05008c;
        public static final int selector_yellow_white = 0x7f05008d;
        public static final int selector_yellow_white2 = 0x7f05008e;
        public static final int seletctor_spec_applytext = 0x7f05008f;
        public static final int splash_logo_txt = 0x7f050090;
        public static final int tabbar_color = 0x7f050091;
        public static final int text_color = 0x7f050092;
        public static final int titleColor = 0x7f050093;
        public static final int titleColor2 = 0x7f050094;
        public static final int titleColor3 = 0x7f050095;
        public static final int title_bg = 0x7f050096;
        public static final int title_left = 0x7f050097;
        public static final int toolbar = 0x7f050098;
        public static final int voice_yellow1 = 0x7f050099;
        public static final int voice_yellow2 = 0x7f05009a;
        public static final int voice_yellow3 = 0x7f05009b;
        public static final int white = 0x7f05009c;
        public static final int white2 = 0x7f05009d;
        public static final int white3 = 0x7f05009e;
        public static final int white4 = 0x7f05009f;
        public static final int white5 = 0x7f0500a0;
        public static final int white6 = 0x7f0500a1;
        public static final int white7 = 0x7f0500a2;
        public static final int white8 = 0x7f0500a3;
        public static final int white_tra = 0x7f0500a4;
        public static final int yellow2 = 0x7f0500a5;
        public static final int yellow3 = 0x7f0500a6;
        /**
         * The last entry is 0x7f0500a7, index 167, so this class holds 168 entries. The entry
         * field allows up to 0xffff per type.
         */
        public static final int yellow4 = 0x7f0500a7;
    }

}
