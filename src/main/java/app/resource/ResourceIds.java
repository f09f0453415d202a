/*
 * Declares int constants grouped by resource kind into nested holder classes. Styleable also holds
 * int arrays of attribute values, plus index constants that pick positions in those arrays. In the
 * plain constant classes the names are listed in ASCII order, and the values rise by one from
 * entry to entry, apart from the drawable range that Drawable3 and Drawable split between them.
 * Each kind takes its own block, such as 0x7f050000 upward for Color2 and 2131099648 (equal to
 * 0x7f060000) upward for Dimen. The scalar fields are compile-time constants, so Java copies their
 * values into any class that reads them when that class is compiled, and a changed value reaches
 * such a class only after it is recompiled.
 */
package app.resource;

/**
 * Typed resource identifier constants.
 */
public final class ResourceIds {

    
    /**
     * Animation ids: 15 values from 0x7f010000 through 0x7f01000e, one apart in the order listed.
     * For example, dialog_exit is 0x7f010003, three past alpha_scale.
     */
    public static final class Anim {


        /**
         * The private constructor means no code outside the class can create an instance, so the
         * class serves only as a namespace for its constants. Several sibling holders below repeat
         * the same pattern.
         */
        private Anim() {}

        /**
         * First value of the block. Every later Anim entry is this value plus its position in the
         * list, counting from zero.
         */
        public static final int alpha_scale = 0x7f010000;
        public static final int alpha_translate = 0x7f010001;
        public static final int dialog_enter = 0x7f010002;
        public static final int dialog_exit = 0x7f010003;
        public static final int dialog_loading_rotate = 0x7f010004;
        /**
         * fade_in_yiyue (0x7f010005) sorts after dialog_loading_rotate because 'f' follows 'd', so
         * its value comes next in sequence.
         */
        public static final int fade_in_yiyue = 0x7f010005;
        public static final int push_bottom_in_yiyue = 0x7f010006;
        /**
         * push_right_in and push_right_out differ only after "push_right_", and "in" sorts before
         * "out", so they take 0x7f010007 and 0x7f010008 in that order.
         */
        public static final int push_right_in = 0x7f010007;
        public static final int push_right_out = 0x7f010008;
        public static final int rotate_progress = 0x7f010009;
        /**
         * The slide_ group takes four consecutive values, 0x7f01000a through 0x7f01000d. The "in"
         * names come before the "out" names because 'i' sorts before 'o'.
         */
        public static final int slide_in_from_bottom = 0x7f01000a;
        public static final int slide_in_from_top = 0x7f01000b;
        public static final int slide_out_to_bottom = 0x7f01000c;
        public static final int slide_out_to_top = 0x7f01000d;
        /**
         * Last Anim value, 0x7f01000e, which is 14 past the first and matches the 15 names listed.
         */
        public static final int water_anima = 0x7f01000e;
    }

        /**
         * Two drawable ids in their own block, 0x7f020000 and 0x7f020001. They are separate from
         * the much larger drawable range in Drawable3 and Drawable, which starts at 2131165184
         * (0x7f070000).
         */
        public static final class Drawable2 {


        private Drawable2() {}

        /**
         * item_cn sorts before item_en because 'c' precedes 'e', so it gets the lower value.
         */
        public static final int item_cn = 0x7f020000;
        public static final int item_en = 0x7f020001;
    }

        /**
         * Attribute ids: 70 values from 0x7f030000 through 0x7f030045. Styleable's arrays store
         * these same values written in decimal, so 0x7f030001 here is the 2130903041 found in
         * Styleable.CircleImageView.
         */
        public static final class Attr {


        private Attr() {}

        /**
         * 0x7f030000, written 2130903040 in decimal, is the first entry of Styleable.Themes (index
         * Themes_arcProgressStyle = 0).
         */
        public static final int arcProgressStyle = 0x7f030000;
        /**
         * 0x7f030001 = 2130903041 sits at index 0 of Styleable.CircleImageView, the slot named by
         * CircleImageView_border_color.
         */
        public static final int border_color = 0x7f030001;
        /**
         * 0x7f030002 = 2130903042 is index 1 of Styleable.CircleImageView, so the two
         * CircleImageView entries are adjacent here as well.
         */
        public static final int border_width = 0x7f030002;
        /**
         * 0x7f030003 = 2130903043 opens Styleable.RoundLayout at index 0.
         */
        public static final int bottomLeftRadius = 0x7f030003;
        /**
         * 0x7f030004 = 2130903044 is Styleable.RoundLayout index 1.
         */
        public static final int bottomRightRadius = 0x7f030004;
        /**
         * 0x7f030005 = 2130903045 is the middle entry of Styleable.Themes, index 1.
         */
        public static final int circleProgressStyle = 0x7f030005;
        /**
         * 0x7f030006 = 2130903046 is Styleable.RoundProgressBar index 0.
         */
        public static final int circle_max = 0x7f030006;
        /**
         * 0x7f030007 = 2130903047 is Styleable.RoundProgressBar index 1.
         */
        public static final int circle_progress = 0x7f030007;
        public static final int coordinatorLayoutStyle = 0x7f030008;
        /**
         * 0x7f030009 = 2130903049 is the last entry of Styleable.Themes, index 2.
         */
        public static final int donutProgressStyle = 0x7f030009;
        /**
         * 0x7f03000a = 2130903050 is Styleable.SwipeLayout index 0.
         */
        public static final int drag_edge = 0x7f03000a;
        /**
         * 0x7f03000b = 2130903051 appears in Styleable.FontFamilyFont at index 3, after three
         * smaller values that are not from this class.
         */
        public static final int font = 0x7f03000b;
        /**
         * The six fontProvider entries, 0x7f03000c to 0x7f030011 (2130903052 to 2130903057), make
         * up all of Styleable.FontFamily in this same order, at indexes 0 to 5.
         */
        public static final int fontProviderAuthority = 0x7f03000c;
        public static final int fontProviderCerts = 0x7f03000d;
        public static final int fontProviderFetchStrategy = 0x7f03000e;
        /**
         * 0x7f03000f = 2130903055 is Styleable.FontFamily index 3, the fourth of the six provider
         * entries.
         */
        public static final int fontProviderFetchTimeout = 0x7f03000f;
        public static final int fontProviderPackage = 0x7f030010;
        public static final int fontProviderQuery = 0x7f030011;
        /**
         * 0x7f030012 = 2130903058 is Styleable.FontFamilyFont index 4.
         */
        public static final int fontStyle = 0x7f030012;
        /**
         * 0x7f030013 = 2130903059 is the last entry of Styleable.FontFamilyFont, index 5.
         */
        public static final int fontWeight = 0x7f030013;
        /**
         * 0x7f030014 = 2130903060 is Styleable.CoordinatorLayout index 0.
         */
        public static final int keylines = 0x7f030014;
        /**
         * The six layout_ entries, 0x7f030015 to 0x7f03001a (2130903061 to 2130903066), fill
         * Styleable.CoordinatorLayout_Layout at indexes 1 to 6. Index 0 of that array holds a
         * value from outside this block.
         */
        public static final int layout_anchor = 0x7f030015;
        public static final int layout_anchorGravity = 0x7f030016;
        /**
         * 0x7f030017 = 2130903063 is Styleable.CoordinatorLayout_Layout index 3.
         */
        public static final int layout_behavior = 0x7f030017;
        public static final int layout_dodgeInsetEdges = 0x7f030018;
        public static final int layout_insetEdge = 0x7f030019;
        /**
         * 0x7f03001a = 2130903066 is the last entry of Styleable.CoordinatorLayout_Layout, index
         * 6.
         */
        public static final int layout_keyline = 0x7f03001a;
        /**
         * 0x7f03001b = 2130903067 is the only entry of Styleable.FlowLayout.
         */
        public static final int lineSpacing = 0x7f03001b;
        /**
         * The ten matProg_ entries, 0x7f03001c to 0x7f030025 (2130903068 to 2130903077), are
         * Styleable.ProgressWheel at indexes 0 to 9, in the same order.
         */
        public static final int matProg_barColor = 0x7f03001c;
        public static final int matProg_barSpinCycleTime = 0x7f03001d;
        public static final int matProg_barWidth = 0x7f03001e;
        public static final int matProg_circleRadius = 0x7f03001f;
        public static final int matProg_fillRadius = 0x7f030020;
        /**
         * 0x7f030021 = 2130903073 is Styleable.ProgressWheel index 5.
         */
        public static final int matProg_linearProgress = 0x7f030021;
        public static final int matProg_progressIndeterminate = 0x7f030022;
        public static final int matProg_rimColor = 0x7f030023;
        public static final int matProg_rimWidth = 0x7f030024;
        /**
         * 0x7f030025 = 2130903077 closes Styleable.ProgressWheel at index 9.
         */
        public static final int matProg_spinSpeed = 0x7f030025;
        /**
         * 0x7f030026 = 2130903078 is Styleable.RoundProgressBar index 2. In value it falls between
         * the last ProgressWheel entry (2130903077) and the first PullToRefresh entry
         * (2130903079).
         */
        public static final int maxs = 0x7f030026;
        /**
         * The nineteen ptr entries, 0x7f030027 to 0x7f030039 (2130903079 to 2130903097), form
         * Styleable.PullToRefresh at indexes 0 to 18.
         */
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
        /**
         * 0x7f030033 = 2130903091 is Styleable.PullToRefresh index 12, which is 0x33 minus 0x27.
         */
        public static final int ptrMode = 0x7f030033;
        public static final int ptrOverScroll = 0x7f030034;
        public static final int ptrRefreshableViewBackground = 0x7f030035;
        public static final int ptrRotateDrawableWhilePulling = 0x7f030036;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f030037;
        public static final int ptrShowIndicator = 0x7f030038;
        /**
         * 0x7f030039 = 2130903097 is the last PullToRefresh entry, index 18.
         */
        public static final int ptrSubHeaderTextAppearance = 0x7f030039;
        /**
         * 0x7f03003a to 0x7f03003c (2130903098 to 2130903100) are Styleable.RoundProgressBar
         * indexes 3, 4 and 5.
         */
        public static final int roundColor = 0x7f03003a;
        public static final int roundProgressColor = 0x7f03003b;
        public static final int roundWidth = 0x7f03003c;
        /**
         * 0x7f03003d = 2130903101 is Styleable.RoundLayout index 2. It sits between the two bottom
         * radius entries and the two top radius entries because "roundradius" sorts between
         * "bottom..." and "top..." by name.
         */
        public static final int roundradius = 0x7f03003d;
        /**
         * 0x7f03003e = 2130903102 is Styleable.SwipeLayout index 1.
         */
        public static final int show_mode = 0x7f03003e;
        /**
         * 0x7f03003f = 2130903103 is Styleable.CoordinatorLayout index 1.
         */
        public static final int statusBarBackground = 0x7f03003f;
        /**
         * 0x7f030040 = 2130903104 is Styleable.RoundProgressBar index 6.
         */
        public static final int style = 0x7f030040;
        /**
         * 0x7f030041 to 0x7f030043 (2130903105 to 2130903107) are RoundProgressBar indexes 7, 8
         * and 9, which ends that array.
         */
        public static final int textColor = 0x7f030041;
        public static final int textIsDisplayable = 0x7f030042;
        public static final int textSize = 0x7f030043;
        /**
         * 0x7f030044 and 0x7f030045 (2130903108, 2130903109) are Styleable.RoundLayout indexes 3
         * and 4, the end of that array and of this class.
         */
        public static final int topLeftRadius = 0x7f030044;
        public static final int topRightRadius = 0x7f030045;
    }

        /**
         * Boolean ids: a single value, 0x7f040000, in its own block.
         */
        public static final class Bool {


        private Bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }

        /**
         * Color ids: 168 values from 0x7f050000 through 0x7f0500a7. ASCII ordering puts
         * multi-digit suffixes ahead of larger single digits, so red14 (0x7f05006b) comes just
         * before red2 (0x7f05006c).
         */
        public static final class Color2 {


        private Color2() {}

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
        /**
         * black through black9 use one-digit suffixes, so ASCII order matches numeric order and
         * they run 0x7f05000a to 0x7f050012 without interleaving.
         */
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
         * color_0097FF follows brownness1 because 'c' sorts after 'b'. The digits in the name have
         * no bearing on its value, 0x7f050017.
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
        /**
         * gray is followed by gray10 and gray11 before gray2, since '1' sorts before '2'. gray10
         * is 0x7f050028 and gray2 is 0x7f05002a.
         */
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
         * gray_12 follows gray9 because '_' (0x5F) sorts after every digit, so the underscore
         * group from gray_12 to gray_25 takes 0x7f050032 to 0x7f05003f after the plain gray names.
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
        /**
         * Longer gray_ names such as gray_custom_audio_line come after gray_25 because letters
         * sort after digits, which gives 0x7f050040.
         */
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
        /**
         * honor_01 to honor_09 use zero-padded two-digit suffixes, so they stay in numeric order
         * at 0x7f05004c to 0x7f050054.
         */
        public static final int honor_01 = 0x7f05004c;
        public static final int honor_02 = 0x7f05004d;
        public static final int honor_03 = 0x7f05004e;
        public static final int honor_04 = 0x7f05004f;
        public static final int honor_05 = 0x7f050050;
        public static final int honor_06 = 0x7f050051;
        public static final int honor_07 = 0x7f050052;
        public static final int honor_08 = 0x7f050053;
        public static final int honor_09 = 0x7f050054;
        /**
         * login_EditText sorts before login_btn because uppercase 'E' (0x45) precedes lowercase
         * 'b', so it gets 0x7f050055.
         */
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
         * red (0x7f050066) is followed by red10 to red14, then red2 and red4 to red9. red_3 only
         * appears after red9, at 0x7f050073, because of the underscore.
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
        /**
         * The selector_ colors run 0x7f05007b to 0x7f05008e. The same names, selector_follow_topic
         * and selector_speack_word, also appear in Drawable3 with different values, so the
         * enclosing class decides which id a reference gets.
         */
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
        /**
         * seletctor_spec_applytext sorts after every selector_ name because its fifth letter 't'
         * follows 'c', so it takes 0x7f05008f, right after selector_yellow_white2.
         */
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
        /**
         * white to white8 run 0x7f05009c to 0x7f0500a3, and white_tra follows at 0x7f0500a4
         * because '_' sorts after the digits.
         */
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
         * Last Color2 value, 0x7f0500a7, which is 167 past the first and matches the 168 names.
         */
        public static final int yellow4 = 0x7f0500a7;
    }

    
    /**
     * Dimension ids are written in decimal. 2131099648 equals 0x7f060000, so this block follows
     * Color2's 0x7f05 block. Its 237 values end at 2131099884 (0x7f0600ec).
     */
    public static final class Dimen {

        /**
         * First Dimen value. Any entry is 2131099648 plus its zero-based position. For example,
         * acc_userInfo, the fourth name, is 2131099651.
         */
        public static final int acc_all_height = 2131099648;
        public static final int acc_main_btn_height = 2131099649;
        public static final int acc_task_height = 2131099650;
        public static final int acc_userInfo = 2131099651;
        public static final int activity_horizontal_margin = 2131099652;
        public static final int activity_vertical_margin = 2131099653;
        public static final int btn_layout_height = 2131099654;
        public static final int btn_layout_width = 2131099655;
        public static final int btn_marginBottom = 2131099656;
        /**
         * circle_height (2131099657) sorts before compat_ names because 'i' precedes 'o'.
         */
        public static final int circle_height = 2131099657;
        public static final int compat_button_inset_horizontal_material = 2131099658;
        public static final int compat_button_inset_vertical_material = 2131099659;
        public static final int compat_button_padding_horizontal_material = 2131099660;
        public static final int compat_button_padding_vertical_material = 2131099661;
        public static final int compat_control_corner_material = 2131099662;
        /**
         * dialog_ names come before dialogself_ because '_' (0x5F) sorts before 's', so
         * dialogself_default_center_margin gets 2131099668, after dialog_spacing_3.
         */
        public static final int dialog_honor_hide_layout_width = 2131099663;
        public static final int dialog_padding = 2131099664;
        public static final int dialog_spacing = 2131099665;
        public static final int dialog_spacing_2 = 2131099666;
        public static final int dialog_spacing_3 = 2131099667;
        public static final int dialogself_default_center_margin = 2131099668;
        /**
         * The formhigh_ group runs high, nomal, small, small2, so formhigh_small2 (2131099672)
         * follows formhigh_small directly.
         */
        public static final int formhigh_high = 2131099669;
        public static final int formhigh_nomal = 2131099670;
        public static final int formhigh_small = 2131099671;
        public static final int formhigh_small2 = 2131099672;
        public static final int global_screenshot_bg_padding = 2131099673;
        public static final int guide_login_height = 2131099674;
        public static final int guide_login_margin_top = 2131099675;
        public static final int guide_login_padding_left = 2131099676;
        public static final int guide_login_padding_top = 2131099677;
        public static final int guide_login_width = 2131099678;
        public static final int guide_register_ed_height = 2131099679;
        public static final int guide_register_margin_top = 2131099680;
        public static final int guide_register_padding_top = 2131099681;
        public static final int header_footer_left_right_padding = 2131099682;
        public static final int header_footer_top_bottom_padding = 2131099683;
        public static final int home_btn_martop = 2131099684;
        public static final int image_layout_height = 2131099685;
        public static final int image_layout_width = 2131099686;
        public static final int img_guidance_3_teacher_layout_marginTop = 2131099687;
        public static final int img_guidance_3_voice_layout_marginBottom = 2131099688;
        public static final int img_guidance_3_voice_layout_marginRight = 2131099689;
        public static final int img_marginTop = 2131099690;
        /**
         * indicator_ entries (2131099691 to 2131099693) sort by their next word: corner, internal,
         * right.
         */
        public static final int indicator_corner_radius = 2131099691;
        public static final int indicator_internal_padding = 2131099692;
        public static final int indicator_right_padding = 2131099693;
        public static final int learn_record_ring_space_f = 2131099694;
        public static final int learn_record_ring_space_i = 2131099695;
        public static final int learn_record_ring_space_o = 2131099696;
        public static final int learn_record_ring_width_i = 2131099697;
        public static final int learn_record_ring_width_o = 2131099698;
        public static final int lesson_guide_tip1_marginleft = 2131099699;
        public static final int lesson_guide_tip1_margintop = 2131099700;
        public static final int lesson_guide_tip2_marginleft = 2131099701;
        public static final int lesson_guide_tip2_margintop = 2131099702;
        public static final int lesson_null_height = 2131099703;
        public static final int lesson_null_width = 2131099704;
        public static final int line_marginTop = 2131099705;
        public static final int ll_group_layout_marginBottom = 2131099706;
        public static final int ll_source_layout_marginBottom = 2131099707;
        public static final int lock_hide = 2131099708;
        public static final int logo_spacing = 2131099709;
        /**
         * Names starting "m" followed by an uppercase letter, such as mBtnRecord_textSize, come
         * before lowercase ones like mission_arrow_margintop. So mView_height is 2131099725 and
         * mission_arrow_margintop is 2131099726.
         */
        public static final int mBtnRecord_textSize = 2131099710;
        public static final int mBtnRecord_width = 2131099711;
        public static final int mIvAnim_height = 2131099712;
        public static final int mIvDot_marginBottom = 2131099713;
        public static final int mLlBar_height = 2131099714;
        public static final int mLlBomBtn_width = 2131099715;
        public static final int mLvHour_layout_height = 2131099716;
        public static final int mPb_width = 2131099717;
        public static final int mRlRankNull_padding = 2131099718;
        public static final int mSlSpecial_layout_marginBottom = 2131099719;
        public static final int mTvEn_marginTop = 2131099720;
        public static final int mTvGuid_layout_marginBottom = 2131099721;
        public static final int mTvHelp_martop = 2131099722;
        public static final int mTvHelp_padding = 2131099723;
        public static final int mTvName_width = 2131099724;
        public static final int mView_height = 2131099725;
        /**
         * The mission_ names run 2131099726 to 2131099745. Within them, mission_top5_ entries sort
         * by suffix, for example icon_height before icon_height_text.
         */
        public static final int mission_arrow_margintop = 2131099726;
        public static final int mission_arrow_paddingbottom = 2131099727;
        public static final int mission_arrow_paddingleft = 2131099728;
        public static final int mission_arrow_paddingright = 2131099729;
        public static final int mission_arrow_paddingtop = 2131099730;
        public static final int mission_btn_marginbottom = 2131099731;
        public static final int mission_center_height = 2131099732;
        public static final int mission_en2cn_top = 2131099733;
        public static final int mission_simaple_en_margintop = 2131099734;
        public static final int mission_start_margtop = 2131099735;
        public static final int mission_top5_height = 2131099736;
        public static final int mission_top5_icon_height = 2131099737;
        public static final int mission_top5_icon_height_text = 2131099738;
        public static final int mission_top5_icon_marginleft = 2131099739;
        public static final int mission_top5_icon_margintop = 2131099740;
        public static final int mission_top5_icon_size = 2131099741;
        public static final int mission_top5_icon_width = 2131099742;
        public static final int mission_top5_margigleft = 2131099743;
        public static final int mission_top5_text_size = 2131099744;
        public static final int mission_top5_text_spacing = 2131099745;
        public static final int new_class_circle = 2131099746;
        public static final int new_class_pic_height = 2131099747;
        public static final int new_class_title_margin_top = 2131099748;
        public static final int notification_action_icon_size = 2131099749;
        public static final int notification_action_text_size = 2131099750;
        public static final int notification_big_circle_margin = 2131099751;
        public static final int notification_content_margin_start = 2131099752;
        public static final int notification_large_icon_height = 2131099753;
        public static final int notification_large_icon_width = 2131099754;
        public static final int notification_main_column_padding_top = 2131099755;
        public static final int notification_media_narrow_margin = 2131099756;
        public static final int notification_right_icon_size = 2131099757;
        public static final int notification_right_side_padding_top = 2131099758;
        public static final int notification_small_icon_background_padding = 2131099759;
        public static final int notification_small_icon_size_as_large = 2131099760;
        public static final int notification_subtext_size = 2131099761;
        public static final int notification_top_pad = 2131099762;
        public static final int notification_top_pad_large_text = 2131099763;
        /**
         * The pk_passed_ entries run 2131099764 to 2131099786. Mixed-case parts such as
         * mIvFlagLeft sort with uppercase letters before lowercase, so
         * pk_passed_mIvFlagLeft_height precedes pk_passed_mIvLight_height.
         */
        public static final int pk_passed_btn_coin = 2131099764;
        public static final int pk_passed_btn_height = 2131099765;
        public static final int pk_passed_btn_padding = 2131099766;
        public static final int pk_passed_btn_width = 2131099767;
        public static final int pk_passed_mIvFlagLeft_height = 2131099768;
        public static final int pk_passed_mIvFlagLeft_width = 2131099769;
        public static final int pk_passed_mIvFlagRight_height = 2131099770;
        public static final int pk_passed_mIvFlagRight_width = 2131099771;
        public static final int pk_passed_mIvLight_height = 2131099772;
        public static final int pk_passed_mIvLight_width = 2131099773;
        public static final int pk_passed_mIvPkSuccessCircle_width_height = 2131099774;
        public static final int pk_passed_mIvRankLight_marginTop = 2131099775;
        public static final int pk_passed_mLlBomBtn_height = 2131099776;
        public static final int pk_passed_mRLBgInfo_height = 2131099777;
        public static final int pk_passed_mRLBgInfo_marginBottom = 2131099778;
        public static final int pk_passed_mTvRecord_height = 2131099779;
        public static final int pk_passed_mVBg_width = 2131099780;
        public static final int pk_passed_photo_width_height = 2131099781;
        public static final int pk_passed_start_height = 2131099782;
        public static final int pk_passed_start_width = 2131099783;
        public static final int pk_passed_tranAnim = 2131099784;
        public static final int pk_passed_view_height = 2131099785;
        public static final int pk_passed_view_width = 2131099786;
        public static final int pk_user_h = 2131099787;
        public static final int rank_nick_w = 2131099788;
        public static final int recommend_lesson_guide_magrinrleft = 2131099789;
        public static final int recommend_mylesson_pro_margintop = 2131099790;
        public static final int recommend_target_times_magrinright = 2131099791;
        /**
         * red_off_ entries (2131099792 to 2131099803) follow recommend_ names because "red" sorts
         * after "rec".
         */
        public static final int red_off_1_height = 2131099792;
        public static final int red_off_1_margin = 2131099793;
        public static final int red_off_answer_margin_bottom = 2131099794;
        public static final int red_off_record_circle = 2131099795;
        public static final int red_off_record_prb = 2131099796;
        public static final int red_off_success_add_text_size = 2131099797;
        public static final int red_off_success_exp_margin_top = 2131099798;
        public static final int red_off_success_exp_text_size = 2131099799;
        public static final int red_off_success_photo = 2131099800;
        public static final int red_off_success_photo_margin_top = 2131099801;
        public static final int red_off_success_photobg = 2131099802;
        public static final int red_off_success_prb_margin_top = 2131099803;
        public static final int register_martop = 2131099804;
        public static final int rl_bottom_layout_height = 2131099805;
        public static final int rl_timeinfo_marleft = 2131099806;
        public static final int round_height = 2131099807;
        public static final int round_width = 2131099808;
        /**
         * select_spacing (2131099809) comes before sentence_width because 'l' precedes 'n'.
         */
        public static final int select_spacing = 2131099809;
        public static final int sentence_width = 2131099810;
        public static final int sentence_width2 = 2131099811;
        public static final int sofa_padding = 2131099812;
        public static final int spec_hot_marginRight = 2131099813;
        public static final int spec_hot_photo_size = 2131099814;
        /**
         * special_ entries (2131099815 to 2131099830) come after spec_hot_ ones because "spec_"
         * sorts before "speci", '_' preceding 'i'.
         */
        public static final int special_des_margintop = 2131099815;
        public static final int special_des_width = 2131099816;
        public static final int special_dialog_h = 2131099817;
        public static final int special_dialog_text_spacing = 2131099818;
        public static final int special_dialog_title_h = 2131099819;
        public static final int special_dialog_txt_h = 2131099820;
        public static final int special_dialog_w = 2131099821;
        public static final int special_paly_marginleft = 2131099822;
        public static final int special_paly_margintop = 2131099823;
        public static final int special_start_height = 2131099824;
        public static final int special_start_margintop = 2131099825;
        public static final int special_start_width = 2131099826;
        public static final int special_time = 2131099827;
        public static final int special_time_layout_height = 2131099828;
        public static final int special_time_layout_width = 2131099829;
        public static final int special_title_margintop = 2131099830;
        /**
         * target_ entries run 2131099831 to 2131099845. target_seekbar_space and
         * target_seekbar_width sit before target_seekbarbg_ because '_' precedes 'b'.
         */
        public static final int target_button_space = 2131099831;
        public static final int target_des_space = 2131099832;
        public static final int target_edu_space = 2131099833;
        public static final int target_edu_text = 2131099834;
        public static final int target_goal_text = 2131099835;
        public static final int target_goal_text_space_l = 2131099836;
        public static final int target_goal_text_space_r = 2131099837;
        public static final int target_home_h = 2131099838;
        public static final int target_home_share_margtop = 2131099839;
        public static final int target_icon_space = 2131099840;
        public static final int target_seekbar_space = 2131099841;
        public static final int target_seekbar_width = 2131099842;
        public static final int target_seekbarbg_space = 2131099843;
        public static final int target_seekbarbg_width = 2131099844;
        public static final int target_word_small = 2131099845;
        public static final int title_spacing = 2131099846;
        public static final int wk_start_height = 2131099847;
        public static final int wk_start_width = 2131099848;
        public static final int wk_tea_photo_size = 2131099849;
        public static final int wk_teaname_margin_top = 2131099850;
        public static final int wk_title2_margin_bottom = 2131099851;
        public static final int wk_title2_margin_top = 2131099852;
        public static final int wk_title_margin_top = 2131099853;
        /**
         * The wordSize_ group runs 2131099854 to 2131099878, starting with wordSize_baseTitle, the
         * only one beginning with "ba".
         */
        public static final int wordSize_baseTitle = 2131099854;
        public static final int wordSize_big = 2131099855;
        public static final int wordSize_big2 = 2131099856;
        public static final int wordSize_big3 = 2131099857;
        public static final int wordSize_big4 = 2131099858;
        public static final int wordSize_big5 = 2131099859;
        public static final int wordSize_big6 = 2131099860;
        public static final int wordSize_big7 = 2131099861;
        /**
         * wordSize_big_super comes after wordSize_big7 because '_' follows digits, so it takes
         * 2131099862.
         */
        public static final int wordSize_big_super = 2131099862;
        public static final int wordSize_big_super2 = 2131099863;
        public static final int wordSize_middle = 2131099864;
        public static final int wordSize_middle2 = 2131099865;
        public static final int wordSize_nomal = 2131099866;
        public static final int wordSize_nomal2 = 2131099867;
        /**
         * wordSize_small to wordSize_small9 are 2131099868 to 2131099876. wordSize_titile and
         * wordSize_verysmall follow since 't' and 'v' sort after 's'.
         */
        public static final int wordSize_small = 2131099868;
        public static final int wordSize_small2 = 2131099869;
        public static final int wordSize_small3 = 2131099870;
        public static final int wordSize_small4 = 2131099871;
        public static final int wordSize_small5 = 2131099872;
        public static final int wordSize_small6 = 2131099873;
        public static final int wordSize_small7 = 2131099874;
        public static final int wordSize_small8 = 2131099875;
        public static final int wordSize_small9 = 2131099876;
        public static final int wordSize_titile = 2131099877;
        public static final int wordSize_verysmall = 2131099878;
        public static final int word_album_head = 2131099879;
        public static final int word_pop_add = 2131099880;
        public static final int ws_mylesson_encn = 2131099881;
        public static final int ws_mylesson_finish = 2131099882;
        public static final int ws_mylesson_go = 2131099883;
        /**
         * Last Dimen value, 2131099884, which is 236 past 2131099648 and matches the 237 names.
         */
        public static final int ws_mylesson_special = 2131099884;

        /**
         * The constructor's place at the end of the class has no effect on the field values, which
         * come only from their literals.
         */
        private Dimen() {}
    }

    
    /**
     * Drawable ids, part one. Values 2131165184 (0x7f070000) through 2131165340 are listed first,
     * then 2131166135 through 2131166531. The nested Drawable class holds exactly the values in
     * between, 2131165341 to 2131166134, so the three runs together make one unbroken sequence.
     */
    public static final class Drawable3 {

        /**
         * First drawable value. Any entry in this first run is 2131165184 plus its zero-based
         * position. For example, ac_voice3 is the fourth name and equals 2131165187.
         */
        public static final int ac_btn_white_corner = 2131165184;
        public static final int ac_voice1 = 2131165185;
        public static final int ac_voice2 = 2131165186;
        public static final int ac_voice3 = 2131165187;
        public static final int ac_voice4 = 2131165188;
        public static final int ac_voice5 = 2131165189;
        public static final int ac_voice6 = 2131165190;
        public static final int acc_main_icon_invite = 2131165191;
        public static final int acc_main_icon_mall = 2131165192;
        public static final int acc_photo_bg = 2131165193;
        /**
         * anim_gray_voice01 to anim_gray_voice03 (2131165194 to 2131165196) sort ahead of
         * anim_listenning because 'g' precedes 'l'.
         */
        public static final int anim_gray_voice01 = 2131165194;
        public static final int anim_gray_voice02 = 2131165195;
        public static final int anim_gray_voice03 = 2131165196;
        public static final int anim_listenning1 = 2131165197;
        public static final int anim_listenning2 = 2131165198;
        public static final int anim_listenning3 = 2131165199;
        public static final int anim_pk_passing01 = 2131165200;
        public static final int anim_pk_passing02 = 2131165201;
        public static final int anim_pk_passing03 = 2131165202;
        /**
         * anim_rank01 to anim_rank20 use two-digit suffixes, so the values follow the numbers:
         * anim_rank10 is 2131165212, right after anim_rank09 at 2131165211.
         */
        public static final int anim_rank01 = 2131165203;
        public static final int anim_rank02 = 2131165204;
        public static final int anim_rank03 = 2131165205;
        public static final int anim_rank04 = 2131165206;
        public static final int anim_rank05 = 2131165207;
        public static final int anim_rank06 = 2131165208;
        public static final int anim_rank07 = 2131165209;
        public static final int anim_rank08 = 2131165210;
        public static final int anim_rank09 = 2131165211;
        public static final int anim_rank10 = 2131165212;
        public static final int anim_rank11 = 2131165213;
        public static final int anim_rank12 = 2131165214;
        public static final int anim_rank13 = 2131165215;
        public static final int anim_rank14 = 2131165216;
        public static final int anim_rank15 = 2131165217;
        public static final int anim_rank16 = 2131165218;
        public static final int anim_rank17 = 2131165219;
        public static final int anim_rank18 = 2131165220;
        public static final int anim_rank19 = 2131165221;
        public static final int anim_rank20 = 2131165222;
        public static final int anim_voice01 = 2131165223;
        public static final int anim_voice02 = 2131165224;
        public static final int anim_voice03 = 2131165225;
        public static final int anim_yellow_voice01 = 2131165226;
        public static final int anim_yellow_voice02 = 2131165227;
        public static final int anim_yellow_voice03 = 2131165228;
        /**
         * animation_ names follow all anim_ names because "anim_" sorts before "anima", '_'
         * preceding 'a'. animation_buyrecord_title_live is therefore 2131165229, after
         * anim_yellow_voice03.
         */
        public static final int animation_buyrecord_title_live = 2131165229;
        public static final int animation_list_ac_voice = 2131165230;
        public static final int animation_list_flage_left = 2131165231;
        public static final int animation_list_flage_right = 2131165232;
        public static final int animation_list_listening = 2131165233;
        public static final int animation_list_loading = 2131165234;
        public static final int animation_list_music = 2131165235;
        public static final int animation_list_music_white = 2131165236;
        public static final int animation_list_passing = 2131165237;
        public static final int animation_list_public_mic2_volume = 2131165238;
        public static final int animation_list_public_mic_volume = 2131165239;
        public static final int animation_list_rank = 2131165240;
        public static final int animation_list_sound = 2131165241;
        public static final int animation_list_spindrift = 2131165242;
        public static final int animation_list_voice = 2131165243;
        public static final int animation_list_voice_gary = 2131165244;
        public static final int animation_list_voice_yellow = 2131165245;
        public static final int animation_list_water = 2131165246;
        public static final int animation_list_word_sound = 2131165247;
        public static final int animation_red_off_play = 2131165248;
        public static final int audio_download = 2131165249;
        public static final int audio_next = 2131165250;
        public static final int audio_pasue = 2131165251;
        public static final int audio_play = 2131165252;
        public static final int audio_play2 = 2131165253;
        public static final int audio_pre = 2131165254;
        /**
         * The bg_ entries in this run go from 2131165255 up to bg_pk_start_fail. The rest of the
         * bg_ names continue in the Drawable class.
         */
        public static final int bg_acc_main = 2131165255;
        public static final int bg_account_edittext = 2131165256;
        public static final int bg_album = 2131165257;
        public static final int bg_audio_view = 2131165258;
        public static final int bg_bar = 2131165259;
        public static final int bg_both_line_class = 2131165260;
        public static final int bg_bottom_item_line = 2131165261;
        public static final int bg_bottom_line_class = 2131165262;
        public static final int bg_bottom_line_lesson_guide = 2131165263;
        public static final int bg_bottom_line_pay_class = 2131165264;
        public static final int bg_bottom_line_pop = 2131165265;
        public static final int bg_bottom_line_pop_post = 2131165266;
        public static final int bg_bottom_line_self_full = 2131165267;
        public static final int bg_bottom_title_line = 2131165268;
        public static final int bg_btn_cancel = 2131165269;
        public static final int bg_btn_dic_down = 2131165270;
        public static final int bg_btn_dic_normal = 2131165271;
        public static final int bg_btn_record_pass = 2131165272;
        public static final int bg_buy_record_title_circle_green = 2131165273;
        public static final int bg_circle_gray = 2131165274;
        public static final int bg_circle_pink_13dp = 2131165275;
        public static final int bg_circle_pink_3dp = 2131165276;
        public static final int bg_circle_yellow = 2131165277;
        public static final int bg_circle_yellow2 = 2131165278;
        public static final int bg_circle_yellow3 = 2131165279;
        public static final int bg_class_normal_round = 2131165280;
        public static final int bg_coin_expense = 2131165281;
        public static final int bg_colorbar = 2131165282;
        public static final int bg_conversion = 2131165283;
        public static final int bg_countdown_time = 2131165284;
        public static final int bg_dialog_chengjiu = 2131165285;
        public static final int bg_dialog_chengjiu_silk = 2131165286;
        public static final int bg_dialog_keyword_title = 2131165287;
        public static final int bg_double_line = 2131165288;
        public static final int bg_down_pull = 2131165289;
        public static final int bg_finish_target = 2131165290;
        public static final int bg_float_layer_default = 2131165291;
        public static final int bg_gray_line = 2131165292;
        public static final int bg_green_silk = 2131165293;
        public static final int bg_gui1 = 2131165294;
        public static final int bg_gui2 = 2131165295;
        public static final int bg_gui3 = 2131165296;
        public static final int bg_gui_tag = 2131165297;
        public static final int bg_home_lesson = 2131165298;
        public static final int bg_learn = 2131165299;
        public static final int bg_learn_line = 2131165300;
        public static final int bg_learn_record = 2131165301;
        public static final int bg_learnning_tag_bottom = 2131165302;
        public static final int bg_learnning_tag_header = 2131165303;
        public static final int bg_learnning_tag_shadow = 2131165304;
        public static final int bg_lesson_head_cont = 2131165305;
        public static final int bg_lesson_head_cont_yellow = 2131165306;
        public static final int bg_lesson_normal_round = 2131165307;
        public static final int bg_lesson_normal_small = 2131165308;
        public static final int bg_lesson_null = 2131165309;
        /**
         * bg_lesson_succes01 to bg_lesson_succes04 are 2131165310 to 2131165313. The
         * icon_lesson_succes01 to 04 names in the Drawable class are separate ids.
         */
        public static final int bg_lesson_succes01 = 2131165310;
        public static final int bg_lesson_succes02 = 2131165311;
        public static final int bg_lesson_succes03 = 2131165312;
        public static final int bg_lesson_succes04 = 2131165313;
        public static final int bg_lesson_taghint = 2131165314;
        public static final int bg_lesson_throug_countdown = 2131165315;
        public static final int bg_line_gray_full = 2131165316;
        public static final int bg_listen_btn = 2131165317;
        public static final int bg_login_normal = 2131165318;
        public static final int bg_login_press = 2131165319;
        public static final int bg_main = 2131165320;
        public static final int bg_main_gray_line = 2131165321;
        public static final int bg_main_red_line = 2131165322;
        public static final int bg_mission_lock = 2131165323;
        public static final int bg_msg_record = 2131165324;
        public static final int bg_msg_record_end = 2131165325;
        public static final int bg_net_error = 2131165326;
        public static final int bg_nine_patch_all_round = 2131165327;
        public static final int bg_nologin_person = 2131165328;
        public static final int bg_passraning_photo = 2131165329;
        public static final int bg_passraning_photo_green = 2131165330;
        public static final int bg_passraning_photo_red = 2131165331;
        public static final int bg_passraning_photo_yellow = 2131165332;
        public static final int bg_pk_passed = 2131165333;
        public static final int bg_pk_passed_colour_bar = 2131165334;
        public static final int bg_pk_passed_fail = 2131165335;
        public static final int bg_pk_passed_start = 2131165336;
        public static final int bg_pk_rank = 2131165337;
        public static final int bg_pk_rank_bar = 2131165338;
        public static final int bg_pk_share = 2131165339;
        /**
         * Last value of the first run, 2131165340 (0x7f07009c). The next value, 2131165341, is
         * Drawable.bg_pk_success_light, because "start" sorts before "success".
         */
        public static final int bg_pk_start_fail = 2131165340;

        /**
         * Second run starts at 2131166135 (0x7f0703b7), one past Drawable.icon_reply_delete
         * (2131166134). "icon_reply_delete" sorts first because '_' precedes 'f'.
         */
        public static final int icon_replyfrg_normal = 2131166135;
        public static final int icon_replyfrg_press = 2131166136;
        public static final int icon_resloc = 2131166137;
        public static final int icon_resonline = 2131166138;
        public static final int icon_score = 2131166139;
        public static final int icon_search = 2131166140;
        public static final int icon_search_hint = 2131166141;
        public static final int icon_select_interest = 2131166142;
        public static final int icon_selector_public_voice_bg = 2131166143;
        public static final int icon_self_common = 2131166144;
        public static final int icon_self_select = 2131166145;
        public static final int icon_sentence_failed = 2131166146;
        public static final int icon_setting = 2131166147;
        public static final int icon_sex_man = 2131166148;
        public static final int icon_sex_woman = 2131166149;
        public static final int icon_shouji = 2131166150;
        public static final int icon_sj = 2131166151;
        public static final int icon_sofa = 2131166152;
        public static final int icon_spec_keyword = 2131166153;
        public static final int icon_spec_play = 2131166154;
        public static final int icon_spec_ren = 2131166155;
        public static final int icon_spec_rens = 2131166156;
        public static final int icon_spec_sample = 2131166157;
        public static final int icon_spec_sample_play = 2131166158;
        public static final int icon_spec_sample_stop = 2131166159;
        public static final int icon_spec_star_yellow_fill_s = 2131166160;
        public static final int icon_spec_star_yellow_null_s = 2131166161;
        public static final int icon_spec_tryn = 2131166162;
        public static final int icon_spec_trys = 2131166163;
        public static final int icon_special_e = 2131166164;
        public static final int icon_special_mark_normal = 2131166165;
        public static final int icon_special_mark_press = 2131166166;
        public static final int icon_special_more_go = 2131166167;
        public static final int icon_special_play = 2131166168;
        public static final int icon_special_record_null = 2131166169;
        public static final int icon_special_start = 2131166170;
        /**
         * icon_special_state1 to state4 each have a _frist variant right after them, since the
         * longer name with the same prefix sorts next. For example, state1 is 2131166171 and
         * state1_frist is 2131166172.
         */
        public static final int icon_special_state1 = 2131166171;
        public static final int icon_special_state1_frist = 2131166172;
        public static final int icon_special_state2 = 2131166173;
        public static final int icon_special_state2_frist = 2131166174;
        public static final int icon_special_state3 = 2131166175;
        public static final int icon_special_state3_frist = 2131166176;
        public static final int icon_special_state4 = 2131166177;
        public static final int icon_special_state4_frist = 2131166178;
        public static final int icon_special_stop = 2131166179;
        public static final int icon_start = 2131166180;
        public static final int icon_start_normal = 2131166181;
        public static final int icon_study_re = 2131166182;
        public static final int icon_tag_bg = 2131166183;
        public static final int icon_target_clockbg1 = 2131166184;
        public static final int icon_target_clockbg2 = 2131166185;
        public static final int icon_target_point1 = 2131166186;
        public static final int icon_target_point2 = 2131166187;
        public static final int icon_tea_follower = 2131166188;
        public static final int icon_tea_offline = 2131166189;
        public static final int icon_tea_online = 2131166190;
        public static final int icon_tea_start = 2131166191;
        public static final int icon_thr_record = 2131166192;
        public static final int icon_thr_record_normal = 2131166193;
        public static final int icon_thr_record_press = 2131166194;
        public static final int icon_topic_commmon = 2131166195;
        public static final int icon_topic_enter = 2131166196;
        public static final int icon_topic_follow = 2131166197;
        public static final int icon_topic_followed = 2131166198;
        public static final int icon_topic_pause = 2131166199;
        public static final int icon_topic_play = 2131166200;
        public static final int icon_topic_select = 2131166201;
        public static final int icon_trash = 2131166202;
        public static final int icon_up = 2131166203;
        public static final int icon_upload_success = 2131166204;
        /**
         * icon_user_female1 to 5 come before icon_user_male1 to 5 because 'f' precedes 'm', giving
         * 2131166205 to 2131166209 and then 2131166210 to 2131166214.
         */
        public static final int icon_user_female1 = 2131166205;
        public static final int icon_user_female2 = 2131166206;
        public static final int icon_user_female3 = 2131166207;
        public static final int icon_user_female4 = 2131166208;
        public static final int icon_user_female5 = 2131166209;
        public static final int icon_user_male1 = 2131166210;
        public static final int icon_user_male2 = 2131166211;
        public static final int icon_user_male3 = 2131166212;
        public static final int icon_user_male4 = 2131166213;
        public static final int icon_user_male5 = 2131166214;
        public static final int icon_user_sex1 = 2131166215;
        public static final int icon_user_sex2 = 2131166216;
        public static final int icon_userbg = 2131166217;
        public static final int icon_vcode = 2131166218;
        public static final int icon_video_close = 2131166219;
        public static final int icon_video_max = 2131166220;
        public static final int icon_video_min = 2131166221;
        public static final int icon_view_pager_indicator = 2131166222;
        public static final int icon_vip = 2131166223;
        public static final int icon_weibo = 2131166224;
        public static final int icon_weixin = 2131166225;
        public static final int icon_women1 = 2131166226;
        public static final int icon_women2 = 2131166227;
        public static final int icon_word = 2131166228;
        public static final int icon_word_add = 2131166229;
        public static final int icon_word_az = 2131166230;
        public static final int icon_word_cry = 2131166231;
        public static final int icon_word_laugh = 2131166232;
        public static final int icon_word_notadd = 2131166233;
        public static final int icon_word_time = 2131166234;
        public static final int icon_word_v1 = 2131166235;
        public static final int icon_word_v2 = 2131166236;
        public static final int icon_word_v3 = 2131166237;
        public static final int indicator_arrow = 2131166238;
        public static final int indicator_bg_bottom = 2131166239;
        public static final int indicator_bg_top = 2131166240;
        /**
         * The interest_ drawables (2131166241 to 2131166249) share names with the interest_
         * entries in Strings, but the values differ, so the class prefix decides which resource is
         * meant.
         */
        public static final int interest_child = 2131166241;
        public static final int interest_kj = 2131166242;
        public static final int interest_life = 2131166243;
        public static final int interest_movement = 2131166244;
        public static final int interest_ms = 2131166245;
        public static final int interest_sc = 2131166246;
        public static final int interest_shadow = 2131166247;
        public static final int interest_trp = 2131166248;
        public static final int interest_workplace = 2131166249;
        public static final int item_learn_backline = 2131166250;
        public static final int item_selector = 2131166251;
        public static final int jiege = 2131166252;
        public static final int layer_lis_seekbar = 2131166253;
        public static final int learn_target_seekbar = 2131166254;
        public static final int lesson_detail_btn_del = 2131166255;
        public static final int lesson_detail_btn_listen = 2131166256;
        public static final int lesson_detail_btn_pass = 2131166257;
        public static final int lesson_detail_btn_rank = 2131166258;
        public static final int lesson_detail_btn_speak = 2131166259;
        public static final int lesson_detail_btn_special_start = 2131166260;
        public static final int lesson_detail_btn_special_start_gray = 2131166261;
        public static final int lesson_detail_btn_start = 2131166262;
        public static final int lesson_detail_btn_start_circle = 2131166263;
        public static final int lesson_detail_btn_unlock = 2131166264;
        public static final int lesson_detail_flag_is_listen = 2131166265;
        public static final int lesson_detail_pb_pk_gray = 2131166266;
        public static final int lesson_detail_pb_pk_gray_right = 2131166267;
        public static final int lesson_detail_pb_simple_yellow = 2131166268;
        public static final int lesson_detail_pb_special_gray = 2131166269;
        public static final int lesson_detail_pb_special_red = 2131166270;
        public static final int lesson_detail_txt_level = 2131166271;
        /**
         * lesson_guide (2131166272) has no suffix and so precedes loading_bg. tip_lesson_guide1 to
         * 3 come much later at 2131166473 to 2131166475.
         */
        public static final int lesson_guide = 2131166272;
        public static final int loading_bg = 2131166273;
        public static final int logo = 2131166274;
        public static final int logo_share = 2131166275;
        public static final int logo_share2 = 2131166276;
        public static final int lyric_both = 2131166277;
        public static final int lyric_cn = 2131166278;
        public static final int lyric_en = 2131166279;
        public static final int lyric_none = 2131166280;
        public static final int mengban_home_list = 2131166281;
        public static final int mengban_lesson_select = 2131166282;
        public static final int miss_pic_bg = 2131166283;
        public static final int my_task_icon_invite = 2131166284;
        public static final int notification_action_background = 2131166285;
        public static final int notification_bg = 2131166286;
        public static final int notification_bg_low = 2131166287;
        public static final int notification_bg_low_normal = 2131166288;
        public static final int notification_bg_low_pressed = 2131166289;
        public static final int notification_bg_normal = 2131166290;
        public static final int notification_bg_normal_pressed = 2131166291;
        public static final int notification_icon_background = 2131166292;
        public static final int notification_template_icon_bg = 2131166293;
        public static final int notification_template_icon_low_bg = 2131166294;
        public static final int notification_tile_bg = 2131166295;
        public static final int notify_panel_notification_icon_bg = 2131166296;
        public static final int one_mode = 2131166297;
        /**
         * openclass_talk_intro_00 to _23 are 24 zero-padded frames, consecutive from 2131166298 to
         * 2131166321, so frame n is 2131166298 + n.
         */
        public static final int openclass_talk_intro_00 = 2131166298;
        public static final int openclass_talk_intro_01 = 2131166299;
        public static final int openclass_talk_intro_02 = 2131166300;
        public static final int openclass_talk_intro_03 = 2131166301;
        public static final int openclass_talk_intro_04 = 2131166302;
        public static final int openclass_talk_intro_05 = 2131166303;
        public static final int openclass_talk_intro_06 = 2131166304;
        public static final int openclass_talk_intro_07 = 2131166305;
        public static final int openclass_talk_intro_08 = 2131166306;
        public static final int openclass_talk_intro_09 = 2131166307;
        public static final int openclass_talk_intro_10 = 2131166308;
        public static final int openclass_talk_intro_11 = 2131166309;
        public static final int openclass_talk_intro_12 = 2131166310;
        public static final int openclass_talk_intro_13 = 2131166311;
        public static final int openclass_talk_intro_14 = 2131166312;
        public static final int openclass_talk_intro_15 = 2131166313;
        public static final int openclass_talk_intro_16 = 2131166314;
        public static final int openclass_talk_intro_17 = 2131166315;
        public static final int openclass_talk_intro_18 = 2131166316;
        public static final int openclass_talk_intro_19 = 2131166317;
        public static final int openclass_talk_intro_20 = 2131166318;
        public static final int openclass_talk_intro_21 = 2131166319;
        public static final int openclass_talk_intro_22 = 2131166320;
        public static final int openclass_talk_intro_23 = 2131166321;
        /**
         * page_indicator (2131166322) has the same name as Color2.page_indicator (0x7f050060).
         * They are distinct ids in different blocks.
         */
        public static final int page_indicator = 2131166322;
        public static final int pb_mission_star_red_fill = 2131166323;
        public static final int pb_mission_star_red_null = 2131166324;
        public static final int pb_mission_star_yellow_fill = 2131166325;
        public static final int pb_mission_star_yellow_null = 2131166326;
        public static final int pb_mission_stars_red = 2131166327;
        public static final int pb_mission_stars_yellow = 2131166328;
        public static final int pb_spec_stars_gray = 2131166329;
        public static final int pb_spec_stars_yellow = 2131166330;
        public static final int pdf_busy = 2131166331;
        public static final int progress_audio_play = 2131166332;
        public static final int progress_audio_play2 = 2131166333;
        public static final int progress_honor01 = 2131166334;
        public static final int progress_horizontal = 2131166335;
        public static final int progress_horizontal2 = 2131166336;
        public static final int progress_horizontal3 = 2131166337;
        public static final int progress_horizontal4 = 2131166338;
        public static final int progress_horizontal5 = 2131166339;
        public static final int progress_horizontal6 = 2131166340;
        public static final int progress_horizontal_gray = 2131166341;
        public static final int progress_horizontal_gray2 = 2131166342;
        public static final int progress_horizontal_gray3 = 2131166343;
        public static final int progress_horizontal_yellow = 2131166344;
        public static final int progress_progress = 2131166345;
        /**
         * public_mic2_volume1 to 7 (2131166346 to 2131166352) come before public_mic_ entries
         * because '2' sorts before '_'.
         */
        public static final int public_mic2_volume1 = 2131166346;
        public static final int public_mic2_volume2 = 2131166347;
        public static final int public_mic2_volume3 = 2131166348;
        public static final int public_mic2_volume4 = 2131166349;
        public static final int public_mic2_volume5 = 2131166350;
        public static final int public_mic2_volume6 = 2131166351;
        public static final int public_mic2_volume7 = 2131166352;
        public static final int public_mic_hands_up = 2131166353;
        public static final int public_mic_hands_up2 = 2131166354;
        public static final int public_mic_queueing = 2131166355;
        /**
         * public_mic_volume1 to 5 take 2131166356 to 2131166360, after public_mic_hands_up and
         * public_mic_queueing, since 'v' sorts after 'h' and 'q'.
         */
        public static final int public_mic_volume1 = 2131166356;
        public static final int public_mic_volume2 = 2131166357;
        public static final int public_mic_volume3 = 2131166358;
        public static final int public_mic_volume4 = 2131166359;
        public static final int public_mic_volume5 = 2131166360;
        public static final int random_mode = 2131166361;
        public static final int rb_special_mark = 2131166362;
        public static final int rect_bottom_round_yellow = 2131166363;
        public static final int retry_btn_default = 2131166364;
        public static final int retry_btn_press = 2131166365;
        public static final int retry_btn_selector = 2131166366;
        public static final int round_learn_record = 2131166367;
        public static final int screenshot_panel = 2131166368;
        public static final int seek_line = 2131166369;
        public static final int seek_thumb = 2131166370;
        public static final int select_play_button_bg = 2131166371;
        public static final int selected = 2131166372;
        public static final int selectno = 2131166373;
        /**
         * The selector_ drawables run 2131166374 to 2131166455 in ASCII order. Names such as
         * selector_btn_rectangle_oval_* cluster by shared prefix.
         */
        public static final int selector_add_friend_bg = 2131166374;
        public static final int selector_add_friend_title_bg = 2131166375;
        public static final int selector_apply_missed_class_icon = 2131166376;
        public static final int selector_bg_buy_record_date = 2131166377;
        public static final int selector_bg_buy_record_time = 2131166378;
        public static final int selector_bg_learnning_tag = 2131166379;
        public static final int selector_btn_circle_gray = 2131166380;
        public static final int selector_btn_conversion = 2131166381;
        public static final int selector_btn_exit = 2131166382;
        public static final int selector_btn_exit2 = 2131166383;
        public static final int selector_btn_gui1 = 2131166384;
        public static final int selector_btn_gui2 = 2131166385;
        public static final int selector_btn_gui3 = 2131166386;
        public static final int selector_btn_logoff = 2131166387;
        public static final int selector_btn_next = 2131166388;
        public static final int selector_btn_rectangle_oval_gray = 2131166389;
        public static final int selector_btn_rectangle_oval_gray_tran = 2131166390;
        public static final int selector_btn_rectangle_oval_read = 2131166391;
        public static final int selector_btn_rectangle_oval_read_stroke_white = 2131166392;
        public static final int selector_btn_rectangle_oval_white_stroke_red = 2131166393;
        public static final int selector_btn_rectangle_oval_white_stroke_red2 = 2131166394;
        public static final int selector_btn_rectangle_oval_white_stroke_yellow = 2131166395;
        public static final int selector_btn_rectangle_oval_yellow = 2131166396;
        public static final int selector_btn_rectangle_oval_yellow2white = 2131166397;
        public static final int selector_btn_rectangle_oval_yellow_stroke_white = 2131166398;
        public static final int selector_btn_rectangle_red_deep = 2131166399;
        public static final int selector_btn_rectangle_solid_yellow = 2131166400;
        public static final int selector_btn_rectangle_white = 2131166401;
        public static final int selector_btn_red_off = 2131166402;
        public static final int selector_btn_red_off2 = 2131166403;
        public static final int selector_btn_ring = 2131166404;
        public static final int selector_btn_white = 2131166405;
        public static final int selector_btn_yellow_gray = 2131166406;
        public static final int selector_btn_yellow_gray2 = 2131166407;
        public static final int selector_class_buy_end = 2131166408;
        public static final int selector_class_plan_line_dot = 2131166409;
        public static final int selector_class_tea_in = 2131166410;
        public static final int selector_color_buy_record_date = 2131166411;
        public static final int selector_color_buy_record_time = 2131166412;
        public static final int selector_color_learnning_tag_level = 2131166413;
        public static final int selector_dash_line = 2131166414;
        public static final int selector_dot_lesson_guide = 2131166415;
        public static final int selector_exchange = 2131166416;
        public static final int selector_follow_list = 2131166417;
        public static final int selector_follow_topic = 2131166418;
        public static final int selector_friend_follow = 2131166419;
        public static final int selector_lesson_guide_next = 2131166420;
        public static final int selector_lesson_guide_next_arrow = 2131166421;
        public static final int selector_main_red_line = 2131166422;
        public static final int selector_new_btn_bg = 2131166423;
        public static final int selector_pb_stars_yg = 2131166424;
        public static final int selector_pk_followed = 2131166425;
        public static final int selector_pk_user_bg_yellow = 2131166426;
        public static final int selector_play_state = 2131166427;
        public static final int selector_post_ansview_btn = 2131166428;
        public static final int selector_post_camera = 2131166429;
        public static final int selector_post_image = 2131166430;
        public static final int selector_post_plus = 2131166431;
        public static final int selector_post_record = 2131166432;
        public static final int selector_praise = 2131166433;
        public static final int selector_public_appiont = 2131166434;
        public static final int selector_public_back = 2131166435;
        public static final int selector_record = 2131166436;
        public static final int selector_rectangle_oval_gray_tran = 2131166437;
        public static final int selector_red_off_answerbg = 2131166438;
        public static final int selector_red_off_heart = 2131166439;
        public static final int selector_redoff_result_anim = 2131166440;
        public static final int selector_redoff_result_animbg = 2131166441;
        public static final int selector_seekbar = 2131166442;
        public static final int selector_speack_word = 2131166443;
        public static final int selector_spec_play = 2131166444;
        public static final int selector_spec_re = 2131166445;
        public static final int selector_spec_send = 2131166446;
        public static final int selector_spec_start = 2131166447;
        public static final int selector_tag_class = 2131166448;
        public static final int selector_tag_home = 2131166449;
        public static final int selector_tag_self = 2131166450;
        public static final int selector_tag_topic = 2131166451;
        public static final int selector_tea_arrow = 2131166452;
        public static final int selector_word_add = 2131166453;
        public static final int selector_word_score = 2131166454;
        public static final int selector_word_sort = 2131166455;
        /**
         * seletctor_spec_applybg (2131166456) sorts after every selector_ name, because 't' in the
         * fifth place follows 'c'. The same happens in Color2.
         */
        public static final int seletctor_spec_applybg = 2131166456;
        public static final int seletctor_yellow_white = 2131166457;
        public static final int shape_agreement_content_bg = 2131166458;
        public static final int shop_logo = 2131166459;
        public static final int spec_appied = 2131166460;
        public static final int spec_apply = 2131166461;
        public static final int specical_photo_black = 2131166462;
        public static final int splash_arrow = 2131166463;
        public static final int splash_logo = 2131166464;
        public static final int splash_yinhao = 2131166465;
        public static final int test_mission_item = 2131166466;
        public static final int test_mission_item_start = 2131166467;
        public static final int textcolor_download = 2131166468;
        public static final int textcolor_title_left = 2131166469;
        public static final int textcolor_white = 2131166470;
        public static final int thumb_up = 2131166471;
        public static final int thumb_up2 = 2131166472;
        public static final int tip_lesson_guide1 = 2131166473;
        public static final int tip_lesson_guide2 = 2131166474;
        public static final int tip_lesson_guide3 = 2131166475;
        public static final int tip_lesson_guide_click = 2131166476;
        public static final int transpant_circle = 2131166477;
        public static final int transpant_photo = 2131166478;
        public static final int umeng_socialize_alipay = 2131166479;
        public static final int umeng_socialize_back_icon = 2131166480;
        public static final int umeng_socialize_btn_bg = 2131166481;
        public static final int umeng_socialize_copy = 2131166482;
        public static final int umeng_socialize_copyurl = 2131166483;
        public static final int umeng_socialize_delete = 2131166484;
        public static final int umeng_socialize_edit_bg = 2131166485;
        public static final int umeng_socialize_fav = 2131166486;
        public static final int umeng_socialize_menu_default = 2131166487;
        public static final int umeng_socialize_more = 2131166488;
        public static final int umeng_socialize_qq = 2131166489;
        public static final int umeng_socialize_qq_on = 2131166490;
        public static final int umeng_socialize_qzone = 2131166491;
        public static final int umeng_socialize_share_music = 2131166492;
        public static final int umeng_socialize_share_video = 2131166493;
        public static final int umeng_socialize_share_web = 2131166494;
        public static final int umeng_socialize_shareboard_item_background = 2131166495;
        public static final int umeng_socialize_sina = 2131166496;
        public static final int umeng_socialize_sina_on = 2131166497;
        public static final int umeng_socialize_wechat = 2131166498;
        public static final int umeng_socialize_wxcircle = 2131166499;
        public static final int video_bg_bar = 2131166500;
        public static final int video_circle = 2131166501;
        public static final int video_icon = 2131166502;
        public static final int video_loading_bg = 2131166503;
        public static final int video_play = 2131166504;
        /**
         * water01 to water11 (2131166505 to 2131166515) come before waterbottom01 to 13
         * (2131166516 to 2131166528), because the digit after "water" sorts before 'b'.
         */
        public static final int water01 = 2131166505;
        public static final int water02 = 2131166506;
        public static final int water03 = 2131166507;
        public static final int water04 = 2131166508;
        public static final int water05 = 2131166509;
        public static final int water06 = 2131166510;
        public static final int water07 = 2131166511;
        public static final int water08 = 2131166512;
        public static final int water09 = 2131166513;
        public static final int water10 = 2131166514;
        public static final int water11 = 2131166515;
        public static final int waterbottom01 = 2131166516;
        public static final int waterbottom02 = 2131166517;
        public static final int waterbottom03 = 2131166518;
        public static final int waterbottom04 = 2131166519;
        public static final int waterbottom05 = 2131166520;
        public static final int waterbottom06 = 2131166521;
        public static final int waterbottom07 = 2131166522;
        public static final int waterbottom08 = 2131166523;
        public static final int waterbottom09 = 2131166524;
        public static final int waterbottom10 = 2131166525;
        public static final int waterbottom11 = 2131166526;
        public static final int waterbottom12 = 2131166527;
        public static final int waterbottom13 = 2131166528;
        public static final int weibosdk_common_shadow_top = 2131166529;
        public static final int weibosdk_empty_failed = 2131166530;
        /**
         * Last value of the second run, 2131166531 (0x7f070543). Across both Drawable3 runs and
         * the Drawable class, the drawable values span 0x7f070000 to 0x7f070543 with no gaps.
         */
        public static final int white_round_shape = 2131166531;

        /**
         * The private constructor keeps this holder from being instantiated. Spreading it over two
         * lines changes nothing.
         */
        private Drawable3() {
        }
    }

    // Drawable resource ids.
    
    public static final class Drawable {


        /**
         * First value of the middle drawable run, 2131165341 (0x7f07009d), one past
         * Drawable3.bg_pk_start_fail. This class has 794 entries, ending at 2131166134.
         */
        public static final int bg_pk_success_light = 2131165341;
        public static final int bg_popwin = 2131165342;
        public static final int bg_praise_normal = 2131165343;
        public static final int bg_praise_press = 2131165344;
        public static final int bg_ranking_all = 2131165345;
        public static final int bg_ranking_coint = 2131165346;
        public static final int bg_ranking_pass = 2131165347;
        public static final int bg_rect_mengban = 2131165348;
        public static final int bg_rectangle_4dp = 2131165349;
        public static final int bg_rectangle_exchange_gray = 2131165350;
        public static final int bg_rectangle_exchange_yellow = 2131165351;
        public static final int bg_rectangle_tagshare_white = 2131165352;
        public static final int bg_rectangle_tagshare_yellow = 2131165353;
        public static final int bg_rectangle_top_green = 2131165354;
        public static final int bg_rectangle_top_red = 2131165355;
        public static final int bg_red_off_pass = 2131165356;
        public static final int bg_red_off_prg_bg_gray = 2131165357;
        public static final int bg_red_off_success_lv = 2131165358;
        public static final int bg_round_white = 2131165359;
        public static final int bg_selecte_mengban = 2131165360;
        public static final int bg_special_hide = 2131165361;
        public static final int bg_special_hide_top = 2131165362;
        public static final int bg_special_time = 2131165363;
        public static final int bg_spk_down_pull = 2131165364;
        public static final int bg_tag_count_red_white_soild = 2131165365;
        public static final int bg_tagshare_red = 2131165366;
        public static final int bg_teacher_normal = 2131165367;
        public static final int bg_title_line_short = 2131165368;
        public static final int bg_top_line_acc_show = 2131165369;
        public static final int bg_top_line_full = 2131165370;
        public static final int bg_top_line_full_self = 2131165371;
        public static final int bg_top_line_self_full = 2131165372;
        public static final int bg_top_line_short = 2131165373;
        public static final int bg_topic_comment = 2131165374;
        public static final int bg_topic_comment_black = 2131165375;
        public static final int bg_user_icon = 2131165376;
        /**
         * big_logo (2131165377) sits between the bg_ and btn_ names: "bi" sorts after "bg" and
         * before "bt".
         */
        public static final int big_logo = 2131165377;
        public static final int btn_back = 2131165378;
        public static final int btn_back2 = 2131165379;
        public static final int btn_back3 = 2131165380;
        public static final int btn_circle_gray_shallow = 2131165381;
        public static final int btn_circle_new_lesson = 2131165382;
        public static final int btn_circle_new_lesson_class = 2131165383;
        public static final int btn_circle_new_lesson_red_off = 2131165384;
        public static final int btn_circle_red = 2131165385;
        public static final int btn_circle_red_deep = 2131165386;
        public static final int btn_delete_up = 2131165387;
        public static final int btn_dialog_selector = 2131165388;
        public static final int btn_gui1 = 2131165389;
        public static final int btn_gui2 = 2131165390;
        public static final int btn_gui3 = 2131165391;
        public static final int btn_gui_normal = 2131165392;
        public static final int btn_half_rectangle_gray = 2131165393;
        public static final int btn_half_rectangle_gray2 = 2131165394;
        public static final int btn_half_rectangle_gray_alpha = 2131165395;
        public static final int btn_half_rectangle_green = 2131165396;
        public static final int btn_half_rectangle_red = 2131165397;
        public static final int btn_half_rectangle_white = 2131165398;
        public static final int btn_half_rectangle_yellow = 2131165399;
        public static final int btn_half_rectangle_yellow2 = 2131165400;
        public static final int btn_new_normal = 2131165401;
        public static final int btn_new_pressed = 2131165402;
        public static final int btn_new_unable = 2131165403;
        public static final int btn_next = 2131165404;
        public static final int btn_ova_rectangle_white = 2131165405;
        public static final int btn_ova_solid_yellow = 2131165406;
        public static final int btn_ova_strokel_gray = 2131165407;
        public static final int btn_oval_solid_yellow = 2131165408;
        public static final int btn_oval_strokel_gray = 2131165409;
        public static final int btn_prev = 2131165410;
        public static final int btn_rectangle_black = 2131165411;
        public static final int btn_rectangle_black_stroke = 2131165412;
        public static final int btn_rectangle_blue = 2131165413;
        public static final int btn_rectangle_daily_share = 2131165414;
        public static final int btn_rectangle_gray = 2131165415;
        public static final int btn_rectangle_gray2 = 2131165416;
        public static final int btn_rectangle_gray3 = 2131165417;
        public static final int btn_rectangle_gray4 = 2131165418;
        public static final int btn_rectangle_gray5 = 2131165419;
        public static final int btn_rectangle_gray6 = 2131165420;
        public static final int btn_rectangle_gray7 = 2131165421;
        public static final int btn_rectangle_gray8 = 2131165422;
        public static final int btn_rectangle_openclass_chat_send = 2131165423;
        public static final int btn_rectangle_oval_black_stroke_white = 2131165424;
        public static final int btn_rectangle_oval_blue = 2131165425;
        public static final int btn_rectangle_oval_blue_red_off = 2131165426;
        public static final int btn_rectangle_oval_blue_red_off2 = 2131165427;
        public static final int btn_rectangle_oval_gray = 2131165428;
        public static final int btn_rectangle_oval_gray10 = 2131165429;
        public static final int btn_rectangle_oval_gray2 = 2131165430;
        public static final int btn_rectangle_oval_gray3 = 2131165431;
        public static final int btn_rectangle_oval_gray4 = 2131165432;
        public static final int btn_rectangle_oval_gray5 = 2131165433;
        public static final int btn_rectangle_oval_gray6 = 2131165434;
        public static final int btn_rectangle_oval_gray9 = 2131165435;
        public static final int btn_rectangle_oval_gray_deep = 2131165436;
        public static final int btn_rectangle_oval_gray_red_off = 2131165437;
        public static final int btn_rectangle_oval_gray_stroke_tran = 2131165438;
        public static final int btn_rectangle_oval_green = 2131165439;
        public static final int btn_rectangle_oval_read_stroke = 2131165440;
        public static final int btn_rectangle_oval_read_stroke_deep = 2131165441;
        public static final int btn_rectangle_oval_read_stroke_white = 2131165442;
        public static final int btn_rectangle_oval_read_stroke_white_deep = 2131165443;
        public static final int btn_rectangle_oval_red = 2131165444;
        public static final int btn_rectangle_oval_red2 = 2131165445;
        public static final int btn_rectangle_oval_solid_gray = 2131165446;
        public static final int btn_rectangle_oval_solid_home_gray = 2131165447;
        public static final int btn_rectangle_oval_solid_red = 2131165448;
        public static final int btn_rectangle_oval_solid_red_deep = 2131165449;
        public static final int btn_rectangle_oval_solid_red_deep2 = 2131165450;
        public static final int btn_rectangle_oval_solid_transparent = 2131165451;
        public static final int btn_rectangle_oval_solid_white = 2131165452;
        public static final int btn_rectangle_oval_solid_white_deep = 2131165453;
        public static final int btn_rectangle_oval_solid_white_stroke_black = 2131165454;
        public static final int btn_rectangle_oval_solid_white_stroke_gray = 2131165455;
        public static final int btn_rectangle_oval_solid_white_stroke_white = 2131165456;
        public static final int btn_rectangle_oval_solid_yellow = 2131165457;
        public static final int btn_rectangle_oval_white = 2131165458;
        public static final int btn_rectangle_oval_white2 = 2131165459;
        public static final int btn_rectangle_oval_white3 = 2131165460;
        public static final int btn_rectangle_oval_white_deep = 2131165461;
        public static final int btn_rectangle_oval_white_deep_mission_item = 2131165462;
        public static final int btn_rectangle_oval_white_deep_mission_item_lock = 2131165463;
        public static final int btn_rectangle_oval_white_storke_gray = 2131165464;
        public static final int btn_rectangle_oval_yellow = 2131165465;
        public static final int btn_rectangle_oval_yellow2 = 2131165466;
        public static final int btn_rectangle_oval_yellow3 = 2131165467;
        public static final int btn_rectangle_oval_yellow4 = 2131165468;
        public static final int btn_rectangle_oval_yellow5 = 2131165469;
        public static final int btn_rectangle_oval_yellow_deep = 2131165470;
        public static final int btn_rectangle_oval_yellow_deep2 = 2131165471;
        public static final int btn_rectangle_oval_yellow_stroke_white = 2131165472;
        public static final int btn_rectangle_oval_yellow_stroke_white_deep = 2131165473;
        public static final int btn_rectangle_oval_yellow_tran = 2131165474;
        public static final int btn_rectangle_oval_yellow_white = 2131165475;
        public static final int btn_rectangle_red_3dp = 2131165476;
        public static final int btn_rectangle_red_deep = 2131165477;
        public static final int btn_rectangle_solid_gray = 2131165478;
        public static final int btn_rectangle_solid_gray2 = 2131165479;
        public static final int btn_rectangle_solid_gray9 = 2131165480;
        public static final int btn_rectangle_solid_yellow = 2131165481;
        public static final int btn_rectangle_solid_yellow_deep = 2131165482;
        public static final int btn_rectangle_transparent = 2131165483;
        public static final int btn_rectangle_white = 2131165484;
        public static final int btn_rectangle_white2 = 2131165485;
        public static final int btn_rectangle_white3 = 2131165486;
        public static final int btn_rectangle_white3_press = 2131165487;
        public static final int btn_rectangle_white4 = 2131165488;
        public static final int btn_rectangle_white5 = 2131165489;
        public static final int btn_rectangle_white6 = 2131165490;
        public static final int btn_rectangle_white7 = 2131165491;
        public static final int btn_rectangle_white8 = 2131165492;
        public static final int btn_rectangle_white9 = 2131165493;
        public static final int btn_rectangle_yellow = 2131165494;
        /**
         * btn_rectangle_yellow13 (2131165495) comes before btn_rectangle_yellow2 (2131165496)
         * because '1' precedes '2'. Suffix digits set ASCII position, not numeric order.
         */
        public static final int btn_rectangle_yellow13 = 2131165495;
        public static final int btn_rectangle_yellow2 = 2131165496;
        public static final int btn_rectangle_yellow3 = 2131165497;
        public static final int btn_rectangle_yellow4 = 2131165498;
        public static final int btn_red = 2131165499;
        public static final int btn_select_lesson = 2131165500;
        public static final int btn_select_lesson_plus = 2131165501;
        public static final int btn_si = 2131165502;
        public static final int btn_si_already = 2131165503;
        public static final int btn_spk_hard_bg1 = 2131165504;
        public static final int btn_spk_hard_bg2 = 2131165505;
        public static final int btn_up = 2131165506;
        public static final int btn_white = 2131165507;
        public static final int btn_white_stroke = 2131165508;
        public static final int btn_widget_close = 2131165509;
        public static final int btn_widget_pause = 2131165510;
        public static final int btn_widget_play = 2131165511;
        public static final int btn_yellow = 2131165512;
        public static final int button = 2131165513;
        public static final int buyrecord_title_live0 = 2131165514;
        public static final int buyrecord_title_live1 = 2131165515;
        public static final int buyrecord_title_live2 = 2131165516;
        public static final int cb_bg_selector = 2131165517;
        public static final int cb_selected = 2131165518;
        public static final int cb_unselected = 2131165519;
        public static final int circle_blue = 2131165520;
        public static final int circle_color_green = 2131165521;
        public static final int circle_download_normal = 2131165522;
        public static final int circle_photo_black = 2131165523;
        public static final int circle_photo_dark_alpha10 = 2131165524;
        public static final int circle_photo_eb_1 = 2131165525;
        public static final int circle_photo_eb_3 = 2131165526;
        public static final int circle_photo_wihte = 2131165527;
        public static final int circle_photo_wihte2 = 2131165528;
        public static final int circle_photo_wihte3 = 2131165529;
        public static final int circle_photo_wihte4 = 2131165530;
        public static final int circle_pk = 2131165531;
        public static final int circle_pk_user = 2131165532;
        public static final int circle_spec_send = 2131165533;
        public static final int circle_spec_send1 = 2131165534;
        public static final int circle_spec_sendbg = 2131165535;
        public static final int circle_spec_sends = 2131165536;
        public static final int close_down = 2131165537;
        public static final int close_photo_black = 2131165538;
        public static final int close_photo_yellow = 2131165539;
        public static final int close_style = 2131165540;
        public static final int close_text_style = 2131165541;
        public static final int close_up = 2131165542;
        public static final int cycle_mode = 2131165543;
        public static final int default_ptr_flip = 2131165544;
        public static final int default_ptr_logo = 2131165545;
        public static final int default_ptr_rotate = 2131165546;
        public static final int default_ptr_rotate2 = 2131165547;
        public static final int dialog_background = 2131165548;
        public static final int dialog_btntext_selector = 2131165549;
        public static final int dialog_loading_background = 2131165550;
        public static final int dialog_redoff_failed = 2131165551;
        public static final int dialog_redoff_failedbg = 2131165552;
        public static final int dialog_talk_intro = 2131165553;
        public static final int divider_left_12dp = 2131165554;
        public static final int divider_left_35dp = 2131165555;
        public static final int divider_space = 2131165556;
        public static final int down_pdf_progress = 2131165557;
        public static final int drawable_classfrag_guide = 2131165558;
        public static final int drawable_progress_bar_buy_record = 2131165559;
        public static final int drawable_progress_bar_level_honor = 2131165560;
        public static final int drawable_tagshare_divider = 2131165561;
        public static final int edit_search_bg = 2131165562;
        public static final int fav_top = 2131165563;
        /**
         * gui1_00 to gui1_47 run 2131165564 to 2131165611, so gui1_nn is 2131165564 + nn.
         */
        public static final int gui1_00 = 2131165564;
        public static final int gui1_01 = 2131165565;
        public static final int gui1_02 = 2131165566;
        public static final int gui1_03 = 2131165567;
        public static final int gui1_04 = 2131165568;
        public static final int gui1_05 = 2131165569;
        public static final int gui1_06 = 2131165570;
        public static final int gui1_07 = 2131165571;
        public static final int gui1_08 = 2131165572;
        public static final int gui1_09 = 2131165573;
        public static final int gui1_10 = 2131165574;
        public static final int gui1_11 = 2131165575;
        public static final int gui1_12 = 2131165576;
        public static final int gui1_13 = 2131165577;
        public static final int gui1_14 = 2131165578;
        public static final int gui1_15 = 2131165579;
        public static final int gui1_16 = 2131165580;
        public static final int gui1_17 = 2131165581;
        public static final int gui1_18 = 2131165582;
        public static final int gui1_19 = 2131165583;
        public static final int gui1_20 = 2131165584;
        public static final int gui1_21 = 2131165585;
        public static final int gui1_22 = 2131165586;
        public static final int gui1_23 = 2131165587;
        public static final int gui1_24 = 2131165588;
        public static final int gui1_25 = 2131165589;
        public static final int gui1_26 = 2131165590;
        public static final int gui1_27 = 2131165591;
        public static final int gui1_28 = 2131165592;
        public static final int gui1_29 = 2131165593;
        public static final int gui1_30 = 2131165594;
        public static final int gui1_31 = 2131165595;
        public static final int gui1_32 = 2131165596;
        public static final int gui1_33 = 2131165597;
        public static final int gui1_34 = 2131165598;
        public static final int gui1_35 = 2131165599;
        public static final int gui1_36 = 2131165600;
        public static final int gui1_37 = 2131165601;
        public static final int gui1_38 = 2131165602;
        public static final int gui1_39 = 2131165603;
        public static final int gui1_40 = 2131165604;
        public static final int gui1_41 = 2131165605;
        public static final int gui1_42 = 2131165606;
        public static final int gui1_43 = 2131165607;
        public static final int gui1_44 = 2131165608;
        public static final int gui1_45 = 2131165609;
        public static final int gui1_46 = 2131165610;
        public static final int gui1_47 = 2131165611;
        /**
         * gui2_080 to gui2_129 continue directly at 2131165612, one past gui1_47. Only the
         * position in the list sets the value, so gui2_080 is 2131165612 and not tied to the
         * number 80.
         */
        public static final int gui2_080 = 2131165612;
        public static final int gui2_081 = 2131165613;
        public static final int gui2_082 = 2131165614;
        public static final int gui2_083 = 2131165615;
        public static final int gui2_084 = 2131165616;
        public static final int gui2_085 = 2131165617;
        public static final int gui2_086 = 2131165618;
        public static final int gui2_087 = 2131165619;
        public static final int gui2_088 = 2131165620;
        public static final int gui2_089 = 2131165621;
        public static final int gui2_090 = 2131165622;
        public static final int gui2_091 = 2131165623;
        public static final int gui2_092 = 2131165624;
        public static final int gui2_093 = 2131165625;
        public static final int gui2_094 = 2131165626;
        public static final int gui2_095 = 2131165627;
        public static final int gui2_096 = 2131165628;
        public static final int gui2_097 = 2131165629;
        public static final int gui2_098 = 2131165630;
        public static final int gui2_099 = 2131165631;
        public static final int gui2_100 = 2131165632;
        public static final int gui2_101 = 2131165633;
        public static final int gui2_102 = 2131165634;
        public static final int gui2_103 = 2131165635;
        public static final int gui2_104 = 2131165636;
        public static final int gui2_105 = 2131165637;
        public static final int gui2_106 = 2131165638;
        public static final int gui2_107 = 2131165639;
        public static final int gui2_108 = 2131165640;
        public static final int gui2_109 = 2131165641;
        public static final int gui2_110 = 2131165642;
        public static final int gui2_111 = 2131165643;
        public static final int gui2_112 = 2131165644;
        public static final int gui2_113 = 2131165645;
        public static final int gui2_114 = 2131165646;
        public static final int gui2_115 = 2131165647;
        public static final int gui2_116 = 2131165648;
        public static final int gui2_117 = 2131165649;
        public static final int gui2_118 = 2131165650;
        public static final int gui2_119 = 2131165651;
        public static final int gui2_120 = 2131165652;
        public static final int gui2_121 = 2131165653;
        public static final int gui2_122 = 2131165654;
        public static final int gui2_123 = 2131165655;
        public static final int gui2_124 = 2131165656;
        public static final int gui2_125 = 2131165657;
        public static final int gui2_126 = 2131165658;
        public static final int gui2_127 = 2131165659;
        public static final int gui2_128 = 2131165660;
        public static final int gui2_129 = 2131165661;
        /**
         * gui3_160 to gui3_208 follow at 2131165662 to 2131165710, consecutive after gui2_129.
         */
        public static final int gui3_160 = 2131165662;
        public static final int gui3_161 = 2131165663;
        public static final int gui3_162 = 2131165664;
        public static final int gui3_163 = 2131165665;
        public static final int gui3_164 = 2131165666;
        public static final int gui3_165 = 2131165667;
        public static final int gui3_166 = 2131165668;
        public static final int gui3_167 = 2131165669;
        public static final int gui3_168 = 2131165670;
        public static final int gui3_169 = 2131165671;
        public static final int gui3_170 = 2131165672;
        public static final int gui3_171 = 2131165673;
        public static final int gui3_172 = 2131165674;
        public static final int gui3_173 = 2131165675;
        public static final int gui3_174 = 2131165676;
        public static final int gui3_175 = 2131165677;
        public static final int gui3_176 = 2131165678;
        public static final int gui3_177 = 2131165679;
        public static final int gui3_178 = 2131165680;
        public static final int gui3_179 = 2131165681;
        public static final int gui3_180 = 2131165682;
        public static final int gui3_181 = 2131165683;
        public static final int gui3_182 = 2131165684;
        public static final int gui3_183 = 2131165685;
        public static final int gui3_184 = 2131165686;
        public static final int gui3_185 = 2131165687;
        public static final int gui3_186 = 2131165688;
        public static final int gui3_187 = 2131165689;
        public static final int gui3_188 = 2131165690;
        public static final int gui3_189 = 2131165691;
        public static final int gui3_190 = 2131165692;
        public static final int gui3_191 = 2131165693;
        public static final int gui3_192 = 2131165694;
        public static final int gui3_193 = 2131165695;
        public static final int gui3_194 = 2131165696;
        public static final int gui3_195 = 2131165697;
        public static final int gui3_196 = 2131165698;
        public static final int gui3_197 = 2131165699;
        public static final int gui3_198 = 2131165700;
        public static final int gui3_199 = 2131165701;
        public static final int gui3_200 = 2131165702;
        public static final int gui3_201 = 2131165703;
        public static final int gui3_202 = 2131165704;
        public static final int gui3_203 = 2131165705;
        public static final int gui3_204 = 2131165706;
        public static final int gui3_205 = 2131165707;
        public static final int gui3_206 = 2131165708;
        public static final int gui3_207 = 2131165709;
        public static final int gui3_208 = 2131165710;
        /**
         * The guide_ drawables, for example guide_listen at 2131165713, share names with Layout2
         * entries such as guide_listen (2131361961). They are different resource kinds with
         * unrelated values.
         */
        public static final int guide_dot_normal = 2131165711;
        public static final int guide_dot_red = 2131165712;
        public static final int guide_listen = 2131165713;
        public static final int guide_openclass = 2131165714;
        public static final int guide_red_off1 = 2131165715;
        public static final int guide_red_off2 = 2131165716;
        public static final int guide_red_off3 = 2131165717;
        public static final int guide_red_off4 = 2131165718;
        public static final int guide_topic = 2131165719;
        public static final int home_item_round_bk = 2131165720;
        /**
         * ic_ names precede icon names because '_' (0x5F) sorts before 'o'.
         * ic_chevron_left_white_24dp is 2131165721.
         */
        public static final int ic_chevron_left_white_24dp = 2131165721;
        public static final int ic_chevron_right_white_24dp = 2131165722;
        public static final int ic_close_white_24dp = 2131165723;
        public static final int ic_link_white_24dp = 2131165724;
        public static final int ic_log_off = 2131165725;
        public static final int ic_search_white_24dp = 2131165726;
        public static final int ic_sel = 2131165727;
        public static final int ic_toc_white_24dp = 2131165728;
        public static final int ic_un_sel = 2131165729;
        /**
         * icon__my_audio, with a double underscore, sorts before icon_acc_ because '_' precedes
         * 'a', so it opens the icon group at 2131165730.
         */
        public static final int icon__my_audio = 2131165730;
        public static final int icon_acc_achievement_defule = 2131165731;
        public static final int icon_acc_add = 2131165732;
        public static final int icon_acc_downrecord = 2131165733;
        public static final int icon_acc_event = 2131165734;
        public static final int icon_acc_follower = 2131165735;
        public static final int icon_acc_good = 2131165736;

        /**
         * The blank line above has no effect. icon_acc_help is 2131165737, one past icon_acc_good.
         */
        public static final int icon_acc_help = 2131165737;
        public static final int icon_acc_isadd = 2131165738;
        public static final int icon_acc_more = 2131165739;
        public static final int icon_acc_myrecord = 2131165740;
        public static final int icon_acc_opinion = 2131165741;
        public static final int icon_acc_photobg = 2131165742;
        public static final int icon_acc_rank = 2131165743;
        public static final int icon_acc_set = 2131165744;
        public static final int icon_acc_set_aboutus = 2131165745;
        public static final int icon_acc_set_delete = 2131165746;
        public static final int icon_acc_set_dic = 2131165747;
        public static final int icon_acc_set_msg = 2131165748;
        public static final int icon_acc_set_qn = 2131165749;
        public static final int icon_acc_set_set = 2131165750;
        public static final int icon_acc_set_target = 2131165751;
        public static final int icon_acc_sns = 2131165752;
        public static final int icon_acc_start = 2131165753;
        public static final int icon_acc_task_finish = 2131165754;
        public static final int icon_acc_task_first = 2131165755;
        public static final int icon_acc_task_firstexe = 2131165756;
        public static final int icon_acc_task_firstpass = 2131165757;
        public static final int icon_acc_time = 2131165758;
        public static final int icon_achievement = 2131165759;
        /**
         * icon_achievement00 to 09 (2131165760 to 2131165769) follow the plain icon_achievement
         * and precede icon_achievement_close, since digits sort before '_'.
         */
        public static final int icon_achievement00 = 2131165760;
        public static final int icon_achievement01 = 2131165761;
        public static final int icon_achievement02 = 2131165762;
        public static final int icon_achievement03 = 2131165763;
        public static final int icon_achievement04 = 2131165764;
        public static final int icon_achievement05 = 2131165765;
        public static final int icon_achievement06 = 2131165766;
        public static final int icon_achievement07 = 2131165767;
        public static final int icon_achievement08 = 2131165768;
        public static final int icon_achievement09 = 2131165769;
        public static final int icon_achievement_close = 2131165770;
        public static final int icon_achievement_normal = 2131165771;
        public static final int icon_addpic_unfocused = 2131165772;
        public static final int icon_advice = 2131165773;
        public static final int icon_again_normal = 2131165774;
        public static final int icon_again_press = 2131165775;
        public static final int icon_album_img = 2131165776;
        public static final int icon_animal01 = 2131165777;
        public static final int icon_animal02 = 2131165778;
        public static final int icon_arrow_close = 2131165779;
        public static final int icon_arrow_down = 2131165780;
        public static final int icon_arrow_h = 2131165781;
        public static final int icon_arrow_left = 2131165782;
        public static final int icon_arrow_left_white = 2131165783;
        public static final int icon_arrow_open = 2131165784;
        public static final int icon_arrow_right = 2131165785;
        public static final int icon_audio_listencount = 2131165786;
        public static final int icon_audio_listentime = 2131165787;
        public static final int icon_audio_new = 2131165788;
        public static final int icon_audio_share = 2131165789;
        public static final int icon_audiolist = 2131165790;
        public static final int icon_audion_downlong = 2131165791;
        public static final int icon_back3 = 2131165792;
        public static final int icon_bg_home_finish = 2131165793;
        public static final int icon_bg_home_go = 2131165794;
        public static final int icon_buy_record = 2131165795;
        public static final int icon_buy_record_day_gray = 2131165796;
        public static final int icon_buy_record_day_orange = 2131165797;
        public static final int icon_buy_record_time_gray = 2131165798;
        public static final int icon_buy_record_time_orange = 2131165799;
        public static final int icon_buy_record_tutor_tag = 2131165800;
        public static final int icon_buy_status_done = 2131165801;
        public static final int icon_buy_status_waiting = 2131165802;
        public static final int icon_chat_random1 = 2131165803;
        public static final int icon_chat_random2 = 2131165804;
        public static final int icon_chat_random3 = 2131165805;
        public static final int icon_chat_random4 = 2131165806;
        public static final int icon_chat_random5 = 2131165807;
        public static final int icon_chat_random6 = 2131165808;
        public static final int icon_chat_random7 = 2131165809;
        public static final int icon_chat_random8 = 2131165810;
        public static final int icon_chat_to_top = 2131165811;
        public static final int icon_child_man = 2131165812;
        public static final int icon_child_wm = 2131165813;
        public static final int icon_choose_level = 2131165814;
        public static final int icon_choose_tag = 2131165815;
        public static final int icon_class_bought = 2131165816;
        public static final int icon_class_common = 2131165817;
        public static final int icon_class_desc = 2131165818;
        public static final int icon_class_end = 2131165819;
        public static final int icon_class_frag_section_title = 2131165820;
        public static final int icon_class_hint = 2131165821;
        public static final int icon_class_name = 2131165822;
        public static final int icon_class_person = 2131165823;
        public static final int icon_class_plan = 2131165824;
        public static final int icon_class_select = 2131165825;
        public static final int icon_class_video_tips = 2131165826;
        public static final int icon_coin = 2131165827;
        public static final int icon_coin2 = 2131165828;
        public static final int icon_coin3 = 2131165829;
        public static final int icon_coin4 = 2131165830;
        public static final int icon_coin_bag = 2131165831;
        public static final int icon_coin_speak_frag = 2131165832;
        public static final int icon_comment_big_normal = 2131165833;
        public static final int icon_comment_normal = 2131165834;
        public static final int icon_countdown_class = 2131165835;
        public static final int icon_delete_lesson = 2131165836;
        public static final int icon_dialog_ach_backgroud = 2131165837;
        public static final int icon_dialog_guoguan = 2131165838;
        public static final int icon_dialog_kexue = 2131165839;
        public static final int icon_dialog_kyds = 2131165840;
        public static final int icon_dialog_lvxing = 2131165841;
        public static final int icon_dialog_passall = 2131165842;
        public static final int icon_dialog_qiangpo = 2131165843;
        public static final int icon_dialog_shangye = 2131165844;
        public static final int icon_dialog_shenghuo = 2131165845;
        public static final int icon_dialog_yule = 2131165846;
        public static final int icon_dialog_yundong = 2131165847;
        public static final int icon_dic_arrows = 2131165848;
        public static final int icon_dic_null = 2131165849;
        public static final int icon_dic_volume1 = 2131165850;
        public static final int icon_dic_volume2 = 2131165851;
        public static final int icon_dic_volume3 = 2131165852;
        public static final int icon_dic_volume_normal = 2131165853;
        public static final int icon_dlg_special_hide = 2131165854;
        public static final int icon_dot_focused = 2131165855;
        public static final int icon_dot_gray = 2131165856;
        public static final int icon_dot_gray2 = 2131165857;
        public static final int icon_dot_normal = 2131165858;
        public static final int icon_dot_red = 2131165859;
        public static final int icon_dot_red1 = 2131165860;
        public static final int icon_dot_red2 = 2131165861;
        public static final int icon_dot_red3 = 2131165862;
        public static final int icon_dot_red4 = 2131165863;
        public static final int icon_dot_yellow = 2131165864;
        public static final int icon_down = 2131165865;
        public static final int icon_down_ok = 2131165866;
        public static final int icon_download_share = 2131165867;
        public static final int icon_enter = 2131165868;
        public static final int icon_exe_backplay_normal = 2131165869;
        public static final int icon_exe_backplay_normal_white = 2131165870;
        public static final int icon_exe_backplay_null = 2131165871;
        public static final int icon_exe_listenagain_paly = 2131165872;
        public static final int icon_exe_listenagain_pause = 2131165873;
        public static final int icon_exe_pause = 2131165874;
        public static final int icon_exe_pause_white = 2131165875;
        public static final int icon_exe_play = 2131165876;
        public static final int icon_exe_play_white = 2131165877;
        public static final int icon_exe_record = 2131165878;
        public static final int icon_exe_record_normal = 2131165879;
        public static final int icon_exe_record_normal2 = 2131165880;
        public static final int icon_exe_record_white = 2131165881;
        public static final int icon_exit_normal = 2131165882;
        public static final int icon_exit_press = 2131165883;
        public static final int icon_fans_null = 2131165884;
        public static final int icon_follower_null = 2131165885;
        public static final int icon_friend_contacts = 2131165886;
        public static final int icon_friend_follow = 2131165887;
        public static final int icon_friend_followed = 2131165888;
        public static final int icon_friend_near = 2131165889;
        public static final int icon_friend_null = 2131165890;
        public static final int icon_friend_qq = 2131165891;
        public static final int icon_gui_tag1 = 2131165892;
        public static final int icon_gui_tag2 = 2131165893;
        public static final int icon_gui_tag3 = 2131165894;
        public static final int icon_gui_tag4 = 2131165895;
        public static final int icon_guide_next = 2131165896;
        public static final int icon_guide_next_yellow = 2131165897;
        public static final int icon_head01 = 2131165898;
        public static final int icon_head02 = 2131165899;
        public static final int icon_hide = 2131165900;
        public static final int icon_home_common = 2131165901;
        public static final int icon_home_honor = 2131165902;
        public static final int icon_home_select = 2131165903;
        public static final int icon_information = 2131165904;
        public static final int icon_information2 = 2131165905;
        public static final int icon_interest_bus = 2131165906;
        public static final int icon_interest_normal = 2131165907;
        public static final int icon_interest_press = 2131165908;
        public static final int icon_into = 2131165909;
        public static final int icon_invite = 2131165910;
        public static final int icon_keyword_error = 2131165911;
        public static final int icon_keyword_right = 2131165912;
        public static final int icon_learn_line = 2131165913;
        public static final int icon_lesoon_head_share = 2131165914;
        public static final int icon_lesson_bg_close = 2131165915;
        public static final int icon_lesson_bg_open = 2131165916;
        public static final int icon_lesson_done = 2131165917;
        public static final int icon_lesson_listen_dot = 2131165918;
        public static final int icon_lesson_listen_hide = 2131165919;
        public static final int icon_lesson_listen_pausea = 2131165920;
        public static final int icon_lesson_listen_pauseb = 2131165921;
        public static final int icon_lesson_listen_playa = 2131165922;
        public static final int icon_lesson_listen_playb = 2131165923;
        public static final int icon_lesson_listen_raw_down = 2131165924;
        public static final int icon_lesson_listen_raw_up = 2131165925;
        public static final int icon_lesson_passall_start1 = 2131165926;
        public static final int icon_lesson_passall_start2 = 2131165927;
        public static final int icon_lesson_passall_start3 = 2131165928;
        public static final int icon_lesson_passall_start4 = 2131165929;
        public static final int icon_lesson_person = 2131165930;
        public static final int icon_lesson_speak_listen = 2131165931;
        public static final int icon_lesson_succes01 = 2131165932;
        public static final int icon_lesson_succes02 = 2131165933;
        public static final int icon_lesson_succes03 = 2131165934;
        public static final int icon_lesson_succes04 = 2131165935;
        public static final int icon_lesson_twocode = 2131165936;
        public static final int icon_lesson_type_airplane = 2131165937;
        public static final int icon_lesson_type_keyboard = 2131165938;
        public static final int icon_lesson_type_life = 2131165939;
        public static final int icon_lesson_type_movement = 2131165940;
        public static final int icon_lesson_type_video = 2131165941;
        public static final int icon_lesson_type_workplace = 2131165942;
        public static final int icon_list_follow = 2131165943;
        public static final int icon_list_followed = 2131165944;
        public static final int icon_listen2exe = 2131165945;
        public static final int icon_listen_dot_press = 2131165946;
        public static final int icon_listen_exit = 2131165947;
        public static final int icon_listen_help_close = 2131165948;
        public static final int icon_listen_help_dot = 2131165949;
        public static final int icon_listen_help_dot2 = 2131165950;
        public static final int icon_listen_help_dot3 = 2131165951;
        public static final int icon_listen_help_dot4 = 2131165952;
        public static final int icon_listen_help_left = 2131165953;
        public static final int icon_listen_help_left1 = 2131165954;
        public static final int icon_listen_help_record = 2131165955;
        public static final int icon_listen_help_right = 2131165956;
        public static final int icon_listen_help_right2 = 2131165957;
        public static final int icon_listen_help_start = 2131165958;
        public static final int icon_listening1 = 2131165959;
        public static final int icon_listening2 = 2131165960;
        public static final int icon_listening3 = 2131165961;
        /**
         * icon_loading_ios01 to 12 are 2131165962 to 2131165973, and icon_loading_normal follows
         * because 'n' sorts after 'i'.
         */
        public static final int icon_loading_ios01 = 2131165962;
        public static final int icon_loading_ios02 = 2131165963;
        public static final int icon_loading_ios03 = 2131165964;
        public static final int icon_loading_ios04 = 2131165965;
        public static final int icon_loading_ios05 = 2131165966;
        public static final int icon_loading_ios06 = 2131165967;
        public static final int icon_loading_ios07 = 2131165968;
        public static final int icon_loading_ios08 = 2131165969;
        public static final int icon_loading_ios09 = 2131165970;
        public static final int icon_loading_ios10 = 2131165971;
        public static final int icon_loading_ios11 = 2131165972;
        public static final int icon_loading_ios12 = 2131165973;
        public static final int icon_loading_normal = 2131165974;
        public static final int icon_main_lesson = 2131165975;
        public static final int icon_main_post = 2131165976;
        public static final int icon_mall = 2131165977;
        public static final int icon_mall2 = 2131165978;
        public static final int icon_man1 = 2131165979;
        public static final int icon_man2 = 2131165980;
        public static final int icon_mission_coin = 2131165981;
        public static final int icon_mission_dot2_normal = 2131165982;
        public static final int icon_mission_dot2_press = 2131165983;
        public static final int icon_mission_dot_normal = 2131165984;
        public static final int icon_mission_dot_press = 2131165985;
        public static final int icon_mission_finish = 2131165986;
        public static final int icon_mission_lock = 2131165987;
        public static final int icon_mission_star_red_fill = 2131165988;
        public static final int icon_mission_star_red_null = 2131165989;
        public static final int icon_mission_star_yellow_fill = 2131165990;
        public static final int icon_mission_star_yellow_fill_s = 2131165991;
        public static final int icon_mission_star_yellow_null = 2131165992;
        public static final int icon_mission_star_yellow_null_s = 2131165993;
        public static final int icon_mission_wait = 2131165994;
        public static final int icon_misson_bg1 = 2131165995;
        public static final int icon_misson_bg2 = 2131165996;
        public static final int icon_misson_bg3 = 2131165997;
        public static final int icon_misson_pk = 2131165998;
        public static final int icon_misson_rank1 = 2131165999;
        public static final int icon_misson_rank2 = 2131166000;
        public static final int icon_misson_rank3 = 2131166001;
        public static final int icon_mobile_bind_hint = 2131166002;
        public static final int icon_msg_notify_setting1 = 2131166003;
        public static final int icon_msg_notify_setting2 = 2131166004;
        public static final int icon_msg_notify_setting3 = 2131166005;
        public static final int icon_muisc01 = 2131166006;
        public static final int icon_muisc02 = 2131166007;
        public static final int icon_muisc03 = 2131166008;
        public static final int icon_muisc04 = 2131166009;
        public static final int icon_muisc05 = 2131166010;
        public static final int icon_muisc06 = 2131166011;
        public static final int icon_muisc_white01 = 2131166012;
        public static final int icon_muisc_white02 = 2131166013;
        public static final int icon_muisc_white03 = 2131166014;
        public static final int icon_muisc_white04 = 2131166015;
        public static final int icon_my_medal = 2131166016;
        public static final int icon_network_exception = 2131166017;
        public static final int icon_new = 2131166018;
        public static final int icon_new0 = 2131166019;
        public static final int icon_next_press = 2131166020;
        public static final int icon_nick = 2131166021;
        public static final int icon_not_start = 2131166022;
        public static final int icon_null_lesson_allow = 2131166023;
        public static final int icon_openclass_record = 2131166024;
        public static final int icon_passall_done = 2131166025;
        public static final int icon_passing_pk = 2131166026;
        public static final int icon_passranking_null = 2131166027;
        public static final int icon_password = 2131166028;
        public static final int icon_pause = 2131166029;
        public static final int icon_pay_class_tip = 2131166030;
        /**
         * icon_pf_01 to icon_pf_20 run 2131166031 to 2131166050, with icon_pf_red after them at
         * 2131166051 because letters sort after digits.
         */
        public static final int icon_pf_01 = 2131166031;
        public static final int icon_pf_02 = 2131166032;
        public static final int icon_pf_03 = 2131166033;
        public static final int icon_pf_04 = 2131166034;
        public static final int icon_pf_05 = 2131166035;
        public static final int icon_pf_06 = 2131166036;
        public static final int icon_pf_07 = 2131166037;
        public static final int icon_pf_08 = 2131166038;
        public static final int icon_pf_09 = 2131166039;
        public static final int icon_pf_10 = 2131166040;
        public static final int icon_pf_11 = 2131166041;
        public static final int icon_pf_12 = 2131166042;
        public static final int icon_pf_13 = 2131166043;
        public static final int icon_pf_14 = 2131166044;
        public static final int icon_pf_15 = 2131166045;
        public static final int icon_pf_16 = 2131166046;
        public static final int icon_pf_17 = 2131166047;
        public static final int icon_pf_18 = 2131166048;
        public static final int icon_pf_19 = 2131166049;
        public static final int icon_pf_20 = 2131166050;
        public static final int icon_pf_red = 2131166051;
        public static final int icon_phone = 2131166052;
        public static final int icon_photo_dot = 2131166053;
        /**
         * The icon_pk_ entries run 2131166054 to 2131166071, with the flag_left and flag_right
         * pairs first because 'f' is the earliest following letter.
         */
        public static final int icon_pk_flag_left01 = 2131166054;
        public static final int icon_pk_flag_left02 = 2131166055;
        public static final int icon_pk_flag_right01 = 2131166056;
        public static final int icon_pk_flag_right02 = 2131166057;
        public static final int icon_pk_followed = 2131166058;
        public static final int icon_pk_lightning = 2131166059;
        public static final int icon_pk_loading = 2131166060;
        public static final int icon_pk_passed_circle = 2131166061;
        public static final int icon_pk_passed_circle_draw = 2131166062;
        public static final int icon_pk_passed_circle_fail = 2131166063;
        public static final int icon_pk_passed_draw = 2131166064;
        public static final int icon_pk_passed_fail = 2131166065;
        public static final int icon_pk_passed_success = 2131166066;
        public static final int icon_pk_rank_arrow01 = 2131166067;
        public static final int icon_pk_rank_arrow02 = 2131166068;
        public static final int icon_pk_rank_desc = 2131166069;
        public static final int icon_pk_unfollow = 2131166070;
        public static final int icon_pk_win = 2131166071;
        public static final int icon_play = 2131166072;
        public static final int icon_play_more = 2131166073;
        public static final int icon_post_camera = 2131166074;
        public static final int icon_post_comment = 2131166075;
        public static final int icon_post_delete = 2131166076;
        public static final int icon_post_image = 2131166077;
        public static final int icon_post_plus = 2131166078;
        public static final int icon_post_plus_red = 2131166079;
        public static final int icon_post_read = 2131166080;
        public static final int icon_post_record = 2131166081;
        public static final int icon_post_record_red = 2131166082;
        public static final int icon_praise_big_normal = 2131166083;
        public static final int icon_praise_big_press = 2131166084;
        public static final int icon_praise_normal = 2131166085;
        public static final int icon_praise_press = 2131166086;
        public static final int icon_progress = 2131166087;
        public static final int icon_progress_100 = 2131166088;
        public static final int icon_public_appiont = 2131166089;
        public static final int icon_public_appiont1 = 2131166090;
        public static final int icon_public_back = 2131166091;
        public static final int icon_public_keyboard = 2131166092;
        public static final int icon_public_share = 2131166093;
        public static final int icon_public_voice_bg = 2131166094;
        public static final int icon_public_zoom = 2131166095;
        public static final int icon_punch = 2131166096;
        public static final int icon_qq = 2131166097;
        public static final int icon_rank = 2131166098;
        public static final int icon_rank_pause = 2131166099;
        public static final int icon_rank_play = 2131166100;
        public static final int icon_ranking02 = 2131166101;
        public static final int icon_ranking_01 = 2131166102;
        public static final int icon_ranking_02 = 2131166103;
        public static final int icon_ranking_03 = 2131166104;
        public static final int icon_ranking_all_normal = 2131166105;
        public static final int icon_ranking_all_pre = 2131166106;
        public static final int icon_ranking_arrow_all = 2131166107;
        public static final int icon_ranking_arrow_coint = 2131166108;
        public static final int icon_ranking_arrow_pass = 2131166109;
        public static final int icon_ranking_coint_normal = 2131166110;
        public static final int icon_ranking_coint_pre = 2131166111;
        public static final int icon_ranking_pass_normal = 2131166112;
        public static final int icon_ranking_pass_pre = 2131166113;
        public static final int icon_ranking_play = 2131166114;
        public static final int icon_ranking_stop = 2131166115;
        public static final int icon_recommend = 2131166116;
        public static final int icon_recommend_all = 2131166117;
        public static final int icon_recommend_bg = 2131166118;
        public static final int icon_recommend_change = 2131166119;
        public static final int icon_recommend_item_mb = 2131166120;
        public static final int icon_recommend_more = 2131166121;
        public static final int icon_red_off_expgot = 2131166122;
        public static final int icon_red_off_own = 2131166123;
        public static final int icon_red_off_play1 = 2131166124;
        public static final int icon_red_off_play2 = 2131166125;
        public static final int icon_red_off_play3 = 2131166126;
        public static final int icon_red_off_play4 = 2131166127;
        public static final int icon_red_off_record = 2131166128;
        public static final int icon_red_off_result = 2131166129;
        public static final int icon_red_off_result1 = 2131166130;
        public static final int icon_red_off_resultbg = 2131166131;
        public static final int icon_red_off_resultbg1 = 2131166132;
        public static final int icon_red_off_used = 2131166133;
        /**
         * Last value of this run, 2131166134 (0x7f0703b6). The next drawable value, 2131166135, is
         * Drawable3.icon_replyfrg_normal.
         */
        public static final int icon_reply_delete = 2131166134;
    }

    
    /**
     * View ids: one unbroken run from 2131230720 (0x7f080000) to 2131232572 (0x7f08073c). The run
     * is written partly in decimal and partly in hex, so comparing values across the two notations
     * needs conversion.
     */
    public static final class Id {

        /**
         * Names starting with uppercase letters come first: FILL, IvButton, LlMsgSettingChild,
         * then the RlMsg names, RlTitle and STROKE.
         */
        public static final int FILL = 2131230720;
        public static final int IvButton = 2131230721;
        public static final int LlMsgSettingChild = 2131230722;

        /**
         * The hex section starts here. LlMsgSettingChild just above is 2131230722, equal to
         * 0x7f080002, so this 0x7f080003 continues the same sequence.
         */
        public static final int RlMsgCenter=0x7f080003;
        /**
         * RlMsgCenter1 to 9 take 0x7f080004 to 0x7f08000c, one apart after the unsuffixed
         * RlMsgCenter.
         */
        public static final int RlMsgCenter1=0x7f080004;
        public static final int RlMsgCenter2=0x7f080005;
        public static final int RlMsgCenter3=0x7f080006;
        public static final int RlMsgCenter4=0x7f080007;
        public static final int RlMsgCenter5=0x7f080008;
        public static final int RlMsgCenter6=0x7f080009;
        public static final int RlMsgCenter7=0x7f08000a;
        public static final int RlMsgCenter8=0x7f08000b;
        public static final int RlMsgCenter9=0x7f08000c;
        public static final int RlTitle=0x7f08000d;
        /**
         * STROKE (0x7f08000e) follows RlTitle. The first lowercase name, action0, then takes
         * 0x7f08000f, since every uppercase letter sorts before 'a'.
         */
        public static final int STROKE=0x7f08000e;
        public static final int action0=0x7f08000f;
        public static final int action_container=0x7f080010;
        public static final int action_divider=0x7f080011;
        public static final int action_image=0x7f080012;
        public static final int action_settings=0x7f080013;
        public static final int action_text=0x7f080014;
        public static final int actions=0x7f080015;
        public static final int afast_titlebar_view=0x7f080016;
        public static final int alertTitle=0x7f080017;
        public static final int all=0x7f080018;
        public static final int app_logo=0x7f080019;
        public static final int app_logo_province=0x7f08001a;
        public static final int app_name=0x7f08001b;
        public static final int app_name_title=0x7f08001c;
        public static final int app_need_size=0x7f08001d;
        public static final int app_progress=0x7f08001e;
        public static final int app_size=0x7f08001f;
        public static final int app_version=0x7f080020;
        public static final int async=0x7f080021;
        public static final int bg_img=0x7f080022;
        public static final int bg_main=0x7f080023;
        public static final int blocking=0x7f080024;
        public static final int both=0x7f080025;
        public static final int bottom=0x7f080026;
        /**
         * bt_ names (0x7f080027 to 0x7f080029) come before btnContinue because '_' precedes 'n'.
         */
        public static final int bt_cancle=0x7f080027;
        public static final int bt_check_startcheck=0x7f080028;
        public static final int bt_person_cancle=0x7f080029;
        /**
         * btnContinue, btnExit and btnPause (0x7f08002a to 0x7f08002c) precede btn_ names because
         * uppercase letters sort before '_'.
         */
        public static final int btnContinue=0x7f08002a;
        public static final int btnExit=0x7f08002b;
        public static final int btnPause=0x7f08002c;
        public static final int btn_custom_close=0x7f08002d;
        public static final int btn_custom_next=0x7f08002e;
        public static final int btn_custom_pause=0x7f08002f;
        public static final int btn_custom_play=0x7f080030;
        public static final int btn_custom_prev=0x7f080031;
        public static final int btn_exit=0x7f080032;
        public static final int btn_feedback=0x7f080033;
        public static final int btn_findpwd=0x7f080034;
        public static final int btn_login=0x7f080035;
        public static final int btn_logoff=0x7f080036;
        public static final int btn_profile=0x7f080037;
        public static final int btn_reg=0x7f080038;
        public static final int btn_save=0x7f080039;
        public static final int btn_submit=0x7f08003a;
        public static final int btn_version_cancel=0x7f08003b;
        public static final int button1=0x7f08003c;
        public static final int button2=0x7f08003d;
        public static final int cancel_action=0x7f08003e;
        public static final int cb_no_remind=0x7f08003f;
        public static final int center=0x7f080040;
        public static final int center_horizontal=0x7f080041;
        public static final int center_vertical=0x7f080042;
        public static final int chronometer=0x7f080043;
        public static final int click_down=0x7f080044;
        public static final int click_down_img=0x7f080045;
        public static final int click_upload=0x7f080046;
        public static final int clip_horizontal=0x7f080047;
        public static final int clip_vertical=0x7f080048;
        public static final int close=0x7f080049;
        public static final int close_layout=0x7f08004a;
        public static final int contentPanel=0x7f08004b;
        public static final int conversation=0x7f08004c;
        public static final int conversationlist=0x7f08004d;
        public static final int customPanel=0x7f08004e;
        public static final int custom_audio_mac_img=0x7f08004f;
        public static final int custom_progress_icon=0x7f080050;
        public static final int custom_progressbar=0x7f080051;
        public static final int custom_song_icon=0x7f080052;
        public static final int dialogplus_content_container=0x7f080053;
        public static final int dialogplus_outmost_container=0x7f080054;
        public static final int disabled=0x7f080055;
        public static final int divider=0x7f080056;
        public static final int divider_0=0x7f080057;
        public static final int divider_1=0x7f080058;
        public static final int divider_2=0x7f080059;
        public static final int docNameText=0x7f08005a;
        public static final int down_click_linearLayout=0x7f08005b;
        public static final int downlaod_progress_horizontal=0x7f08005c;
        public static final int download_app_name=0x7f08005d;
        public static final int download_app_version=0x7f08005e;
        public static final int download_layout=0x7f08005f;
        public static final int edt_feedback=0x7f080060;
        public static final int edt_new_name=0x7f080061;
        public static final int edt_new_pwd=0x7f080062;
        public static final int edt_phonenum=0x7f080063;
        public static final int edt_pwd=0x7f080064;
        public static final int end=0x7f080065;
        public static final int end_padder=0x7f080066;
        public static final int et_code=0x7f080067;
        public static final int et_mobile=0x7f080068;
        public static final int et_passwd=0x7f080069;
        public static final int et_vcode=0x7f08006a;
        public static final int feedbackrep_line=0x7f08006b;
        /**
         * fill (0x7f08006c) and FILL (2131230720, 0x7f080000) are distinct Java fields because
         * identifiers are case-sensitive, and the case also decides their positions.
         */
        public static final int fill=0x7f08006c;
        public static final int fill_horizontal=0x7f08006d;
        public static final int fill_vertical=0x7f08006e;
        public static final int flPhoto=0x7f08006f;
        public static final int fl_bottom=0x7f080070;
        public static final int fl_header=0x7f080071;
        public static final int fl_inner=0x7f080072;
        public static final int fl_play=0x7f080073;
        public static final int fl_root=0x7f080074;
        public static final int fl_tag=0x7f080075;
        public static final int fl_title=0x7f080076;
        public static final int flip=0x7f080077;
        public static final int forever=0x7f080078;
        public static final int getui_notification__style2_title=0x7f080079;
        public static final int getui_notification_bg=0x7f08007a;
        public static final int getui_notification_date=0x7f08007b;
        public static final int getui_notification_download_content=0x7f08007c;
        public static final int getui_notification_download_progressbar=0x7f08007d;
        public static final int getui_notification_icon=0x7f08007e;
        public static final int getui_notification_icon2=0x7f08007f;
        public static final int getui_notification_style1=0x7f080080;
        public static final int getui_notification_style1_content=0x7f080081;
        public static final int getui_notification_style1_title=0x7f080082;
        public static final int getui_notification_style2=0x7f080083;
        public static final int getui_notification_style3=0x7f080084;
        public static final int getui_notification_style3_content=0x7f080085;
        public static final int getui_notification_style4=0x7f080086;
        public static final int global_screenshot=0x7f080087;
        public static final int global_screenshot_background=0x7f080088;
        public static final int global_screenshot_flash=0x7f080089;
        public static final int gridview=0x7f08008a;
        public static final int gv_tag=0x7f08008b;
        public static final int hide=0x7f08008c;
        public static final int ib_backplay=0x7f08008d;
        public static final int ib_play=0x7f08008e;
        public static final int ib_record=0x7f08008f;
        /**
         * icon (0x7f080090) and icon_group here are view ids, unrelated to the drawable icon_
         * entries.
         */
        public static final int icon=0x7f080090;
        public static final int icon_group=0x7f080091;
        public static final int image_factory_riv=0x7f080092;
        public static final int img_acc_setting_newversion=0x7f080093;
        public static final int img_help_item_foot=0x7f080094;
        public static final int img_help_item_head=0x7f080095;
        public static final int img_lesson_add_new=0x7f080096;
        public static final int img_name_x=0x7f080097;
        public static final int img_newpwd_x=0x7f080098;
        public static final int img_phone_x=0x7f080099;
        public static final int img_pwd_x=0x7f08009a;
        public static final int img_splash_arrow=0x7f08009b;
        public static final int img_splash_yinhao=0x7f08009c;
        public static final int info=0x7f08009d;
        public static final int italic=0x7f08009e;
        public static final int ivAgain=0x7f08009f;
        public static final int ivDot1=0x7f0800a0;
        public static final int ivDot2=0x7f0800a1;
        public static final int ivDot3=0x7f0800a2;
        public static final int ivPhotoL=0x7f0800a3;
        public static final int ivPhotoR=0x7f0800a4;
        public static final int ivPopup=0x7f0800a5;
        public static final int ivSys=0x7f0800a6;
        public static final int ivUser=0x7f0800a7;
        public static final int iv_acc_photo=0x7f0800a8;
        public static final int iv_arrow=0x7f0800a9;
        public static final int iv_arrow_friend=0x7f0800aa;
        public static final int iv_arrow_word=0x7f0800ab;
        public static final int iv_back=0x7f0800ac;
        public static final int iv_bg=0x7f0800ad;
        public static final int iv_bottom=0x7f0800ae;
        public static final int iv_bought=0x7f0800af;
        public static final int iv_business=0x7f0800b0;
        public static final int iv_check=0x7f0800b1;
        public static final int iv_child=0x7f0800b2;
        public static final int iv_class_ing=0x7f0800b3;
        public static final int iv_close=0x7f0800b4;
        public static final int iv_content=0x7f0800b5;
        public static final int iv_dot=0x7f0800b6;
        public static final int iv_enter=0x7f0800b7;
        public static final int iv_feedBack=0x7f0800b8;
        public static final int iv_guide=0x7f0800b9;
        public static final int iv_header=0x7f0800ba;
        public static final int iv_icon=0x7f0800bb;
        public static final int iv_icon0=0x7f0800bc;
        public static final int iv_icon1=0x7f0800bd;
        public static final int iv_icon2=0x7f0800be;
        public static final int iv_indicator=0x7f0800bf;
        public static final int iv_invite=0x7f0800c0;
        public static final int iv_learn_1=0x7f0800c1;
        public static final int iv_learn_2=0x7f0800c2;
        public static final int iv_learn_3=0x7f0800c3;
        public static final int iv_learn_4=0x7f0800c4;
        public static final int iv_learn_5=0x7f0800c5;
        public static final int iv_learn_6=0x7f0800c6;
        public static final int iv_learn_7=0x7f0800c7;
        public static final int iv_left=0x7f0800c8;
        public static final int iv_lesson_bg=0x7f0800c9;
        public static final int iv_lesson_img=0x7f0800ca;
        public static final int iv_level_arrow=0x7f0800cb;
        public static final int iv_life=0x7f0800cc;
        public static final int iv_live=0x7f0800cd;
        public static final int iv_loading=0x7f0800ce;
        public static final int iv_loading_animation=0x7f0800cf;
        public static final int iv_loding=0x7f0800d0;
        public static final int iv_logo=0x7f0800d1;
        public static final int iv_media=0x7f0800d2;
        public static final int iv_net=0x7f0800d3;
        public static final int iv_newpwd=0x7f0800d4;
        public static final int iv_nick=0x7f0800d5;
        public static final int iv_phoneNum=0x7f0800d6;
        public static final int iv_play=0x7f0800d7;
        public static final int iv_pw=0x7f0800d8;
        public static final int iv_pwd=0x7f0800d9;
        public static final int iv_rank=0x7f0800da;
        public static final int iv_sc=0x7f0800db;
        public static final int iv_setting=0x7f0800dc;
        public static final int iv_shadow=0x7f0800dd;
        public static final int iv_sorce=0x7f0800de;
        public static final int iv_sound=0x7f0800df;
        public static final int iv_special_hide_top=0x7f0800e0;
        public static final int iv_sports=0x7f0800e1;
        public static final int iv_travel=0x7f0800e2;
        public static final int iv_tutor_tag=0x7f0800e3;
        public static final int iv_verifyCode=0x7f0800e4;
        public static final int iv_video_left_back=0x7f0800e5;
        public static final int iv_word=0x7f0800e6;
        public static final int key_bean=0x7f0800e7;
        public static final int l_up=0x7f0800e8;
        public static final int lay_down=0x7f0800e9;
        public static final int left=0x7f0800ea;
        public static final int left2=0x7f0800eb;
        public static final int lesson_status=0x7f0800ec;
        public static final int line=0x7f0800ed;
        /**
         * line1 is followed by line10 and then line2, for ASCII reasons: line10 is 0x7f0800ef and
         * line2 is 0x7f0800f0.
         */
        public static final int line1=0x7f0800ee;
        public static final int line10=0x7f0800ef;
        public static final int line2=0x7f0800f0;
        public static final int line3=0x7f0800f1;
        public static final int line4=0x7f0800f2;
        public static final int line5=0x7f0800f3;
        public static final int line6=0x7f0800f4;
        public static final int line7=0x7f0800f5;
        public static final int line8=0x7f0800f6;
        public static final int line9=0x7f0800f7;
        public static final int linkButton=0x7f0800f8;
        /**
         * ll, ll1 to ll5, then llAll: digits sort before uppercase letters, which in turn precede
         * '_' and lowercase letters.
         */
        public static final int ll=0x7f0800f9;
        public static final int ll1=0x7f0800fa;
        public static final int ll2=0x7f0800fb;
        public static final int ll3=0x7f0800fc;
        public static final int ll4=0x7f0800fd;
        public static final int ll5=0x7f0800fe;
        public static final int llAll=0x7f0800ff;
        public static final int llCtx=0x7f080100;
        public static final int llDots=0x7f080101;
        public static final int llID=0x7f080102;
        public static final int llInfo=0x7f080103;
        public static final int llOtherLine=0x7f080104;
        public static final int llPhone=0x7f080105;
        public static final int ll_Num=0x7f080106;
        public static final int ll_agreement=0x7f080107;
        public static final int ll_all=0x7f080108;
        public static final int ll_back=0x7f080109;
        public static final int ll_base=0x7f08010a;
        public static final int ll_bottom=0x7f08010b;
        public static final int ll_bottom_view=0x7f08010c;
        public static final int ll_button=0x7f08010d;
        public static final int ll_cb_remind=0x7f08010e;
        public static final int ll_class_ing=0x7f08010f;
        public static final int ll_coin=0x7f080110;
        public static final int ll_comment_main=0x7f080111;
        public static final int ll_content=0x7f080112;
        public static final int ll_continue=0x7f080113;
        public static final int ll_custom_button=0x7f080114;
        public static final int ll_dia_sel_parent=0x7f080115;
        public static final int ll_dot=0x7f080116;
        public static final int ll_empty=0x7f080117;
        public static final int ll_follower=0x7f080118;
        public static final int ll_head=0x7f080119;
        public static final int ll_hint=0x7f08011a;
        public static final int ll_info=0x7f08011b;
        public static final int ll_item=0x7f08011c;
        public static final int ll_item_talk_product=0x7f08011d;
        public static final int ll_left_info=0x7f08011e;
        public static final int ll_otherLogin=0x7f08011f;
        public static final int ll_past_record=0x7f080120;
        public static final int ll_photo=0x7f080121;
        public static final int ll_pkcoin=0x7f080122;
        public static final int ll_popup=0x7f080123;
        public static final int ll_ranking_all=0x7f080124;
        public static final int ll_ranking_coint=0x7f080125;
        public static final int ll_ranking_pass=0x7f080126;
        public static final int ll_right=0x7f080127;
        public static final int ll_right_info=0x7f080128;
        public static final int ll_select_ins=0x7f080129;
        public static final int ll_sentence=0x7f08012a;
        public static final int ll_share=0x7f08012b;
        public static final int ll_sound=0x7f08012c;
        public static final int ll_source=0x7f08012d;
        public static final int ll_special_hide_top=0x7f08012e;
        public static final int ll_start=0x7f08012f;
        public static final int ll_submit=0x7f080130;
        public static final int ll_tab=0x7f080131;
        public static final int ll_tea=0x7f080132;
        public static final int ll_time=0x7f080133;
        public static final int ll_tip=0x7f080134;
        public static final int ll_tip_content=0x7f080135;
        public static final int ll_title=0x7f080136;
        public static final int ll_today=0x7f080137;
        public static final int ll_total=0x7f080138;
        public static final int ll_tv=0x7f080139;
        public static final int ll_video_left=0x7f08013a;
        public static final int llicon=0x7f08013b;
        public static final int local_id=0x7f08013c;
        public static final int lowerButtons=0x7f08013d;
        public static final int lv=0x7f08013e;
        /**
         * The long run of names starting "m" plus an uppercase letter begins here at 0x7f08013f.
         * mAddimg is first because 'A' is the lowest uppercase letter.
         */
        public static final int mAddimg=0x7f08013f;
        public static final int mAlbum=0x7f080140;
        public static final int mAtvExp=0x7f080141;
        public static final int mBbDown=0x7f080142;
        public static final int mBbDown2=0x7f080143;
        public static final int mBbPlay=0x7f080144;
        public static final int mBtnAdvice=0x7f080145;
        public static final int mBtnAfter=0x7f080146;
        public static final int mBtnAgain=0x7f080147;
        public static final int mBtnAgain2=0x7f080148;
        public static final int mBtnAnsCancle=0x7f080149;
        public static final int mBtnCancel=0x7f08014a;
        public static final int mBtnCom=0x7f08014b;
        public static final int mBtnComplete=0x7f08014c;
        public static final int mBtnComplete2=0x7f08014d;
        public static final int mBtnCon=0x7f08014e;
        public static final int mBtnConfirm=0x7f08014f;
        public static final int mBtnContacts1=0x7f080150;
        public static final int mBtnContacts2=0x7f080151;
        public static final int mBtnDaily=0x7f080152;
        public static final int mBtnDelete=0x7f080153;
        public static final int mBtnDismiss=0x7f080154;
        public static final int mBtnDismissExplain=0x7f080155;
        public static final int mBtnDlgLeft=0x7f080156;
        public static final int mBtnDlgRight=0x7f080157;
        public static final int mBtnDown=0x7f080158;
        public static final int mBtnDownAll=0x7f080159;
        public static final int mBtnEx=0x7f08015a;
        public static final int mBtnExCancel=0x7f08015b;
        public static final int mBtnExchange=0x7f08015c;
        public static final int mBtnExe=0x7f08015d;
        public static final int mBtnExit=0x7f08015e;
        public static final int mBtnGrade=0x7f08015f;
        public static final int mBtnGt=0x7f080160;
        public static final int mBtnHideCancle=0x7f080161;
        public static final int mBtnId=0x7f080162;
        public static final int mBtnLearn=0x7f080163;
        public static final int mBtnNext=0x7f080164;
        public static final int mBtnPause=0x7f080165;
        public static final int mBtnPauseRecord=0x7f080166;
        public static final int mBtnPre=0x7f080167;
        public static final int mBtnRankCancel=0x7f080168;
        public static final int mBtnRankShare=0x7f080169;
        public static final int mBtnReRec=0x7f08016a;
        public static final int mBtnReRecord=0x7f08016b;
        public static final int mBtnRecCancle=0x7f08016c;
        public static final int mBtnRecHide=0x7f08016d;
        public static final int mBtnRecord=0x7f08016e;
        public static final int mBtnReg=0x7f08016f;
        public static final int mBtnReject=0x7f080170;
        public static final int mBtnSave=0x7f080171;
        public static final int mBtnSet=0x7f080172;
        public static final int mBtnShare=0x7f080173;
        public static final int mBtnShare2=0x7f080174;
        public static final int mBtnShareSpecial=0x7f080175;
        public static final int mBtnSpecial=0x7f080176;
        public static final int mBtnStart=0x7f080177;
        public static final int mBtnStartRecord=0x7f080178;
        public static final int mBtnSubmit=0x7f080179;
        public static final int mBtnUpdate=0x7f08017a;
        public static final int mBtn_del=0x7f08017b;
        /**
         * mCHANNEL (0x7f08017c) follows mBtn_del because its second letter 'C' follows 'B'. The
         * case of later letters only matters among names that share a prefix.
         */
        public static final int mCHANNEL=0x7f08017c;
        public static final int mCbClass=0x7f08017d;
        public static final int mCbClassType=0x7f08017e;
        public static final int mCbLessonGuide=0x7f08017f;
        public static final int mCbLocation=0x7f080180;
        public static final int mCbOpen=0x7f080181;
        public static final int mCbPass=0x7f080182;
        public static final int mCbShowId=0x7f080183;
        public static final int mCdQue=0x7f080184;
        public static final int mCountLine=0x7f080185;
        public static final int mDLayout=0x7f080186;
        public static final int mDlgLoading=0x7f080187;
        public static final int mETvName1=0x7f080188;
        public static final int mEdEnName=0x7f080189;
        public static final int mEdSearch=0x7f08018a;
        public static final int mEdtMark=0x7f08018b;
        public static final int mElist=0x7f08018c;
        public static final int mEtClass=0x7f08018d;
        public static final int mEtClassType=0x7f08018e;
        public static final int mEtCom=0x7f08018f;
        public static final int mEtContact=0x7f080190;
        public static final int mEtLatitude=0x7f080191;
        public static final int mEtLearn=0x7f080192;
        public static final int mEtLongitude=0x7f080193;
        public static final int mEtPassword=0x7f080194;
        public static final int mEtPhoneNum=0x7f080195;
        public static final int mEtPhonenum=0x7f080196;
        public static final int mEtProfile=0x7f080197;
        public static final int mEtRegName=0x7f080198;
        public static final int mEtRegPassword=0x7f080199;
        public static final int mEtRegPhonenum=0x7f08019a;
        public static final int mEtScore=0x7f08019b;
        public static final int mEtText=0x7f08019c;
        public static final int mFl=0x7f08019d;
        public static final int mFlContainer=0x7f08019e;
        public static final int mFlPlay=0x7f08019f;
        public static final int mFlSplash=0x7f0801a0;
        public static final int mFlTag=0x7f0801a1;
        public static final int mFlow=0x7f0801a2;
        public static final int mFlowAnswer=0x7f0801a3;
        public static final int mGtHide=0x7f0801a4;
        public static final int mGvAlbum=0x7f0801a5;
        public static final int mGvHot=0x7f0801a6;
        public static final int mGvPkUser=0x7f0801a7;
        public static final int mGvRec=0x7f0801a8;
        public static final int mGvRecommend=0x7f0801a9;
        /**
         * mIVScore (0x7f0801aa) precedes mIvAch because uppercase 'V' (0x56) sorts before
         * lowercase 'v' (0x76).
         */
        public static final int mIVScore=0x7f0801aa;
        public static final int mIvAch=0x7f0801ab;
        public static final int mIvAchieve=0x7f0801ac;
        public static final int mIvAchievement=0x7f0801ad;
        public static final int mIvAdd=0x7f0801ae;
        public static final int mIvAlbum=0x7f0801af;
        public static final int mIvAlbumBm=0x7f0801b0;
        public static final int mIvAlbumLoading=0x7f0801b1;
        public static final int mIvAllow=0x7f0801b2;
        public static final int mIvArrow=0x7f0801b3;
        public static final int mIvArrow1=0x7f0801b4;
        public static final int mIvArrow2=0x7f0801b5;
        public static final int mIvArrowBind=0x7f0801b6;
        public static final int mIvArrowMall=0x7f0801b7;
        public static final int mIvArrowSetting=0x7f0801b8;
        public static final int mIvAudioList=0x7f0801b9;
        public static final int mIvBG=0x7f0801ba;
        public static final int mIvBack=0x7f0801bb;
        public static final int mIvBack1=0x7f0801bc;
        public static final int mIvBackMask=0x7f0801bd;
        public static final int mIvBackPlay=0x7f0801be;
        public static final int mIvBar=0x7f0801bf;
        public static final int mIvBg=0x7f0801c0;
        public static final int mIvBgStart=0x7f0801c1;
        public static final int mIvBlack=0x7f0801c2;
        public static final int mIvBm=0x7f0801c3;
        public static final int mIvCheckBox=0x7f0801c4;
        public static final int mIvClass=0x7f0801c5;
        public static final int mIvClassIng=0x7f0801c6;
        public static final int mIvClock=0x7f0801c7;
        public static final int mIvClose=0x7f0801c8;
        public static final int mIvCom=0x7f0801c9;
        public static final int mIvCount=0x7f0801ca;
        public static final int mIvDel=0x7f0801cb;
        public static final int mIvDelete=0x7f0801cc;
        public static final int mIvDone=0x7f0801cd;
        public static final int mIvDone2=0x7f0801ce;
        public static final int mIvDot=0x7f0801cf;
        public static final int mIvDot1=0x7f0801d0;
        public static final int mIvDot2=0x7f0801d1;

        /**
         * The decimal section starts here. mIvDot2 above is 0x7f0801d1 = 2131231185, so this
         * 2131231186 (0x7f0801d2) is the next value.
         */
        public static final int mIvDot3 = 2131231186;
        public static final int mIvDotBindPhone = 2131231187;
        public static final int mIvDotSetting = 2131231188;
        public static final int mIvDot_word = 2131231189;
        public static final int mIvDownState = 2131231190;
        public static final int mIvEndCoin = 2131231191;
        public static final int mIvExephoto = 2131231192;
        public static final int mIvFlagLeft = 2131231193;
        public static final int mIvFlagRight = 2131231194;
        public static final int mIvFollow = 2131231195;
        public static final int mIvFollowStatus = 2131231196;
        public static final int mIvFriendNew = 2131231197;
        public static final int mIvFull = 2131231198;
        public static final int mIvGotExp = 2131231199;
        public static final int mIvGuide = 2131231200;
        public static final int mIvHandsUp = 2131231201;
        public static final int mIvHard = 2131231202;
        public static final int mIvHeadBG = 2131231203;
        public static final int mIvHeart1 = 2131231204;
        public static final int mIvHeart2 = 2131231205;
        public static final int mIvHide = 2131231206;
        public static final int mIvHot1 = 2131231207;
        public static final int mIvHot2 = 2131231208;
        public static final int mIvHot3 = 2131231209;
        public static final int mIvHot4 = 2131231210;
        public static final int mIvHot5 = 2131231211;
        public static final int mIvHot6 = 2131231212;
        public static final int mIvHot7 = 2131231213;
        public static final int mIvIcon = 2131231214;
        public static final int mIvIcon1 = 2131231215;
        public static final int mIvIconAll = 2131231216;
        public static final int mIvIconBg = 2131231217;
        public static final int mIvIconCoint = 2131231218;
        public static final int mIvIconPass = 2131231219;
        public static final int mIvImg = 2131231220;
        public static final int mIvLearnTime = 2131231221;
        public static final int mIvLearnTime1 = 2131231222;
        public static final int mIvLearnTime1Next = 2131231223;
        public static final int mIvLeft = 2131231224;
        public static final int mIvLesson = 2131231225;
        public static final int mIvLesson2 = 2131231226;
        public static final int mIvLessonDone = 2131231227;
        public static final int mIvLight = 2131231228;
        public static final int mIvLike = 2131231229;
        public static final int mIvListenNew = 2131231230;
        public static final int mIvListening = 2131231231;
        public static final int mIvLoad = 2131231232;
        public static final int mIvLoading = 2131231233;
        public static final int mIvLoading1 = 2131231234;
        public static final int mIvLoading2 = 2131231235;
        public static final int mIvLoading3 = 2131231236;
        public static final int mIvLoadingTea = 2131231237;
        public static final int mIvLogo = 2131231238;
        public static final int mIvLyricMode = 2131231239;
        public static final int mIvMall = 2131231240;
        public static final int mIvMask = 2131231241;
        public static final int mIvMic = 2131231242;
        public static final int mIvMissionRank1 = 2131231243;
        public static final int mIvMore = 2131231244;
        public static final int mIvMsg = 2131231245;
        public static final int mIvMyCoin = 2131231246;
        public static final int mIvMyKCoin = 2131231247;
        public static final int mIvMyMedal = 2131231248;
        public static final int mIvMyPhoto = 2131231249;
        public static final int mIvMyPhotoing = 2131231250;
        public static final int mIvMyRankPhoto = 2131231251;
        public static final int mIvMyRec = 2131231252;
        public static final int mIvNext = 2131231253;
        public static final int mIvNextPdf = 2131231254;
        public static final int mIvNull = 2131231255;
        public static final int mIvNum = 2131231256;
        public static final int mIvOpen = 2131231257;
        public static final int mIvPK = 2131231258;
        public static final int mIvPKPhoto = 2131231259;
        public static final int mIvPKWin = 2131231260;
        public static final int mIvPb = 2131231261;
        public static final int mIvPersonBg = 2131231262;
        public static final int mIvPersonBg2 = 2131231263;
        public static final int mIvPf = 2131231264;
        public static final int mIvPhoneNum = 2131231265;
        public static final int mIvPhoto = 2131231266;
        public static final int mIvPhoto1 = 2131231267;
        public static final int mIvPhoto2 = 2131231268;
        public static final int mIvPhoto3 = 2131231269;
        public static final int mIvPhotoBg = 2131231270;
        public static final int mIvPic = 2131231271;
        public static final int mIvPicDel = 2131231272;
        public static final int mIvPkCoin = 2131231273;
        public static final int mIvPkKCoin = 2131231274;
        public static final int mIvPkPhoto = 2131231275;
        public static final int mIvPkPhotoing = 2131231276;
        public static final int mIvPkRankPhoto = 2131231277;
        public static final int mIvPkSuccess = 2131231278;
        public static final int mIvPkSuccessCircle = 2131231279;
        public static final int mIvPlay = 2131231280;
        public static final int mIvPlay1 = 2131231281;
        public static final int mIvPlay2 = 2131231282;
        public static final int mIvPlay3 = 2131231283;
        public static final int mIvPlayBg1 = 2131231284;
        public static final int mIvPlayBg2 = 2131231285;
        public static final int mIvPlayBg3 = 2131231286;
        public static final int mIvPlayMode = 2131231287;
        public static final int mIvPostPic = 2131231288;
        public static final int mIvPraise = 2131231289;
        public static final int mIvPre = 2131231290;
        public static final int mIvPrePdf = 2131231291;
        public static final int mIvProgress = 2131231292;
        public static final int mIvPunch = 2131231293;
        public static final int mIvPw = 2131231294;
        public static final int mIvPwd = 2131231295;
        public static final int mIvQues = 2131231296;
        public static final int mIvRAll = 2131231297;
        public static final int mIvRCoint = 2131231298;
        public static final int mIvRPass = 2131231299;
        public static final int mIvRank = 2131231300;
        public static final int mIvRankBar = 2131231301;
        public static final int mIvRankDesc = 2131231302;
        public static final int mIvRankLight = 2131231303;
        public static final int mIvRaw = 2131231304;
        public static final int mIvReRec = 2131231305;
        public static final int mIvReadUn = 2131231306;
        public static final int mIvReadUs = 2131231307;
        public static final int mIvRec = 2131231308;
        public static final int mIvRecommendIcon = 2131231309;
        public static final int mIvRecord = 2131231310;
        public static final int mIvRegPhoto = 2131231311;
        public static final int mIvResLoc = 2131231312;
        public static final int mIvResLocal = 2131231313;
        public static final int mIvResult = 2131231314;
        public static final int mIvRight = 2131231315;
        public static final int mIvSample = 2131231316;
        public static final int mIvSampleLoading = 2131231317;
        public static final int mIvSelect = 2131231318;
        public static final int mIvSend = 2131231319;
        public static final int mIvSex = 2131231320;
        public static final int mIvShare = 2131231321;
        public static final int mIvShare1 = 2131231322;
        public static final int mIvShare2 = 2131231323;
        public static final int mIvShopLogo = 2131231324;
        public static final int mIvShowMore = 2131231325;
        public static final int mIvShowPic = 2131231326;
        public static final int mIvShowRec = 2131231327;
        public static final int mIvSi = 2131231328;
        public static final int mIvStart = 2131231329;
        public static final int mIvStart1 = 2131231330;
        public static final int mIvStart2 = 2131231331;
        public static final int mIvStart3 = 2131231332;
        public static final int mIvStart4 = 2131231333;
        public static final int mIvStart5 = 2131231334;
        public static final int mIvStartLeft = 2131231335;
        public static final int mIvStartRight = 2131231336;
        public static final int mIvState = 2131231337;
        public static final int mIvStuPhoto = 2131231338;
        public static final int mIvSwitch = 2131231339;
        public static final int mIvTLoading = 2131231340;
        public static final int mIvTPhoto = 2131231341;
        public static final int mIvTag = 2131231342;
        public static final int mIvTea = 2131231343;
        public static final int mIvTeaPhoto = 2131231344;
        public static final int mIvTeaRec = 2131231345;
        public static final int mIvTeaVoice = 2131231346;
        public static final int mIvTeacherPhoto = 2131231347;
        public static final int mIvTeamPhoto = 2131231348;
        public static final int mIvTick = 2131231349;
        public static final int mIvTips1 = 2131231350;
        public static final int mIvTips2 = 2131231351;
        public static final int mIvTips3 = 2131231352;
        public static final int mIvTips4 = 2131231353;
        public static final int mIvTitleBG = 2131231354;
        public static final int mIvToTop = 2131231355;
        public static final int mIvUK = 2131231356;
        public static final int mIvULoading = 2131231357;
        public static final int mIvUPhoto = 2131231358;
        public static final int mIvUS = 2131231359;
        public static final int mIvUp = 2131231360;
        public static final int mIvUserPhoto = 2131231361;
        public static final int mIvVIP = 2131231362;
        public static final int mIvVideo = 2131231363;
        public static final int mIvVip = 2131231364;
        public static final int mIvVoice = 2131231365;
        public static final int mIvVoiceTea = 2131231366;
        public static final int mIvWb = 2131231367;
        public static final int mIvWin = 2131231368;
        public static final int mIvWordNew = 2131231369;
        public static final int mIvWx = 2131231370;
        public static final int mIvWxq = 2131231371;
        /**
         * mIvqq (2131231372) follows mIvWxq, because lowercase 'q' sorts after every uppercase
         * letter.
         */
        public static final int mIvqq = 2131231372;
        /**
         * mLCtx (2131231373) starts the "mL" names. It follows the "mI" names and precedes
         * mLeftInvisible because 'C' sorts before 'e'.
         */
        public static final int mLCtx = 2131231373;
        public static final int mLeftInvisible = 2131231374;
        public static final int mLine = 2131231375;
        public static final int mLine1 = 2131231376;
        public static final int mLine2 = 2131231377;
        public static final int mLine3 = 2131231378;
        public static final int mLine4 = 2131231379;
        public static final int mLines = 2131231380;
        public static final int mList = 2131231381;
        public static final int mListMsg = 2131231382;
        public static final int mListView = 2131231383;
        public static final int mLlAdd = 2131231384;
        public static final int mLlAddCoin = 2131231385;
        public static final int mLlAddCoin2 = 2131231386;
        public static final int mLlAnswer = 2131231387;
        public static final int mLlBack = 2131231388;
        public static final int mLlBar = 2131231389;
        public static final int mLlBg = 2131231390;
        public static final int mLlBomBtn = 2131231391;
        public static final int mLlBottom = 2131231392;
        public static final int mLlBtn = 2131231393;
        public static final int mLlChat = 2131231394;
        public static final int mLlClassDesc = 2131231395;
        public static final int mLlClassTime = 2131231396;
        public static final int mLlCn = 2131231397;
        public static final int mLlCoin = 2131231398;
        public static final int mLlCom = 2131231399;
        public static final int mLlContainer = 2131231400;
        public static final int mLlContent = 2131231401;
        public static final int mLlCount = 2131231402;
        public static final int mLlDesc = 2131231403;
        public static final int mLlDic = 2131231404;
        public static final int mLlDiff = 2131231405;
        public static final int mLlDot = 2131231406;
        public static final int mLlDotGroup = 2131231407;
        public static final int mLlDots = 2131231408;
        public static final int mLlDown = 2131231409;
        public static final int mLlDownHint = 2131231410;
        public static final int mLlEdSearch = 2131231411;
        public static final int mLlEn = 2131231412;
        public static final int mLlEveryDay = 2131231413;
        public static final int mLlExp = 2131231414;
        public static final int mLlFollow = 2131231415;
        public static final int mLlGrammar = 2131231416;
        public static final int mLlGroup = 2131231417;
        public static final int mLlHard = 2131231418;
        public static final int mLlHot = 2131231419;
        public static final int mLlImgLst = 2131231420;
        public static final int mLlItem = 2131231421;
        public static final int mLlItemData = 2131231422;
        public static final int mLlKeyWord = 2131231423;
        public static final int mLlKeyword = 2131231424;
        public static final int mLlKeywordBg = 2131231425;
        public static final int mLlLTimer = 2131231426;
        public static final int mLlLayout = 2131231427;
        public static final int mLlLearnTime = 2131231428;
        public static final int mLlLeft = 2131231429;
        public static final int mLlLike = 2131231430;
        public static final int mLlLine = 2131231431;
        public static final int mLlLoadMore = 2131231432;
        public static final int mLlLocation = 2131231433;
        public static final int mLlLock = 2131231434;
        public static final int mLlMain = 2131231435;
        public static final int mLlMsg = 2131231436;
        public static final int mLlMyCoin = 2131231437;
        public static final int mLlMyFan = 2131231438;
        public static final int mLlMyFollow = 2131231439;
        public static final int mLlMyRecord = 2131231440;
        public static final int mLlNull = 2131231441;
        public static final int mLlPK = 2131231442;
        public static final int mLlPassFrist = 2131231443;
        public static final int mLlPay = 2131231444;
        public static final int mLlPb = 2131231445;
        public static final int mLlPf = 2131231446;
        public static final int mLlPhoto = 2131231447;
        public static final int mLlPraise = 2131231448;
        public static final int mLlPron = 2131231449;
        public static final int mLlPronUk = 2131231450;
        public static final int mLlPronUs = 2131231451;
        public static final int mLlPronounce = 2131231452;
        public static final int mLlQQ = 2131231453;
        public static final int mLlQues1 = 2131231454;
        public static final int mLlRankAddCoin = 2131231455;
        public static final int mLlRankAll = 2131231456;
        public static final int mLlRankCount = 2131231457;
        public static final int mLlRankTop = 2131231458;
        public static final int mLlRankWeek = 2131231459;
        public static final int mLlRankingTop = 2131231460;
        public static final int mLlRec = 2131231461;
        public static final int mLlRecCancle = 2131231462;
        public static final int mLlRecord = 2131231463;
        public static final int mLlRecordStuHide = 2131231464;
        public static final int mLlRoot = 2131231465;
        public static final int mLlSample = 2131231466;
        public static final int mLlSen = 2131231467;
        public static final int mLlSetEnName = 2131231468;
        public static final int mLlShare = 2131231469;
        public static final int mLlSns = 2131231470;
        public static final int mLlSpecialRec = 2131231471;
        public static final int mLlSubmit = 2131231472;
        public static final int mLlTab = 2131231473;
        public static final int mLlTecherLayout1 = 2131231474;
        public static final int mLlTime = 2131231475;
        public static final int mLlTop = 2131231476;
        public static final int mLlUK = 2131231477;
        public static final int mLlUS = 2131231478;
        public static final int mLlUserInfo = 2131231479;
        public static final int mLlWB = 2131231480;
        public static final int mLlWX = 2131231481;
        public static final int mLlWait = 2131231482;
        public static final int mLlWord = 2131231483;
        public static final int mLlWxQ = 2131231484;
        public static final int mLlarrow = 2131231485;
        public static final int mLlplay1 = 2131231486;
        public static final int mLlplay2 = 2131231487;
        public static final int mLlplay3 = 2131231488;
        public static final int mLv = 2131231489;
        public static final int mLvAllList = 2131231490;
        public static final int mLvAns = 2131231491;
        public static final int mLvApply = 2131231492;
        public static final int mLvData = 2131231493;
        public static final int mLvDesc = 2131231494;
        public static final int mLvDownList = 2131231495;
        public static final int mLvExe = 2131231496;
        public static final int mLvFans = 2131231497;
        public static final int mLvFriend = 2131231498;
        public static final int mLvHour = 2131231499;
        public static final int mLvInfo = 2131231500;
        public static final int mLvKeyWord = 2131231501;
        public static final int mLvLesson = 2131231502;
        public static final int mLvListen = 2131231503;
        public static final int mLvLyric = 2131231504;
        public static final int mLvMinute = 2131231505;
        public static final int mLvMsg = 2131231506;
        public static final int mLvPlayList = 2131231507;
        public static final int mLvSearch = 2131231508;
        public static final int mLvSentence = 2131231509;
        public static final int mLvSong = 2131231510;
        public static final int mLvSubList = 2131231511;
        public static final int mLvWord = 2131231512;
        public static final int mPage = 2131231513;
        public static final int mPb = 2131231514;
        public static final int mPb1 = 2131231515;
        public static final int mPb2 = 2131231516;
        public static final int mPb3 = 2131231517;
        public static final int mPbAll = 2131231518;
        public static final int mPbBackPlay = 2131231519;
        public static final int mPbCoin = 2131231520;
        public static final int mPbDown = 2131231521;
        public static final int mPbExp = 2131231522;
        public static final int mPbListen = 2131231523;
        public static final int mPbMy = 2131231524;
        public static final int mPbPk = 2131231525;
        public static final int mPbPlay = 2131231526;
        public static final int mPbProgress = 2131231527;
        public static final int mPbRec = 2131231528;
        public static final int mProCom = 2131231529;
        public static final int mProDiaCoins = 2131231530;
        public static final int mProStars = 2131231531;
        public static final int mRIvGui = 2131231532;
        public static final int mRIvPhoto = 2131231533;
        public static final int mRIvTeaPhoto = 2131231534;
        public static final int mRLBack = 2131231535;
        public static final int mRLBgInfo = 2131231536;
        public static final int mRbMark = 2131231537;
        public static final int mRedLine = 2131231538;
        public static final int mRedPb = 2131231539;
        public static final int mRemoteVideoView = 2131231540;
        public static final int mRivCover = 2131231541;
        public static final int mRlAboutus = 2131231542;
        public static final int mRlAcDialog = 2131231543;
        public static final int mRlAchievement = 2131231544;
        public static final int mRlAge = 2131231545;
        public static final int mRlAnserCount = 2131231546;
        public static final int mRlAudioDel = 2131231547;
        public static final int mRlAudioPlay = 2131231548;
        public static final int mRlBack = 2131231549;
        public static final int mRlBindPhone = 2131231550;
        public static final int mRlBtn = 2131231551;
        public static final int mRlChange = 2131231552;
        public static final int mRlChangeTarget = 2131231553;
        public static final int mRlChangeTime = 2131231554;
        public static final int mRlChangeWord = 2131231555;
        public static final int mRlChat = 2131231556;
        public static final int mRlCheck = 2131231557;
        public static final int mRlClass = 2131231558;
        public static final int mRlClassFree = 2131231559;
        public static final int mRlClassPay = 2131231560;
        public static final int mRlClassType = 2131231561;
        public static final int mRlCoin = 2131231562;
        public static final int mRlCom = 2131231563;
        public static final int mRlContacts = 2131231564;
        public static final int mRlContainer = 2131231565;
        public static final int mRlDeBug = 2131231566;
        public static final int mRlDel = 2131231567;
        public static final int mRlDic = 2131231568;
        public static final int mRlDicDesc = 2131231569;
        public static final int mRlDown = 2131231570;
        public static final int mRlDownAll = 2131231571;
        public static final int mRlDownApk = 2131231572;
        public static final int mRlDownState = 2131231573;
        public static final int mRlDowning = 2131231574;
        public static final int mRlEnName = 2131231575;
        public static final int mRlEnter = 2131231576;
        public static final int mRlExchange = 2131231577;
        public static final int mRlFinsh = 2131231578;
        public static final int mRlFllow = 2131231579;
        public static final int mRlGoal = 2131231580;
        public static final int mRlGuiClass = 2131231581;
        public static final int mRlGuiCont = 2131231582;
        public static final int mRlGuide = 2131231583;
        public static final int mRlHead = 2131231584;
        public static final int mRlHelp = 2131231585;
        public static final int mRlHomeTab = 2131231586;
        public static final int mRlHot = 2131231587;
        public static final int mRlImage = 2131231588;
        public static final int mRlInfo = 2131231589;
        public static final int mRlItem = 2131231590;
        public static final int mRlItemRoot = 2131231591;
        public static final int mRlLayout = 2131231592;
        public static final int mRlLearn = 2131231593;
        public static final int mRlLearnTime = 2131231594;
        public static final int mRlLearnTime1 = 2131231595;
        public static final int mRlLesson = 2131231596;
        public static final int mRlLesson0 = 2131231597;
        public static final int mRlLesson1 = 2131231598;
        public static final int mRlLessonGuide = 2131231599;
        public static final int mRlLight = 2131231600;
        public static final int mRlLine = 2131231601;
        public static final int mRlListenSub = 2131231602;
        public static final int mRlLock = 2131231603;
        public static final int mRlLogOff = 2131231604;
        public static final int mRlLyout = 2131231605;
        public static final int mRlMainContent = 2131231606;
        public static final int mRlMall = 2131231607;
        public static final int mRlMenu = 2131231608;
        public static final int mRlMg = 2131231609;
        public static final int mRlMore = 2131231610;
        public static final int mRlMsg = 2131231611;
        public static final int mRlMsgNotify = 2131231612;
        public static final int mRlMyAudio = 2131231613;
        public static final int mRlMyMedal = 2131231614;
        public static final int mRlMyRec = 2131231615;
        public static final int mRlMyRecord = 2131231616;
        public static final int mRlMyScore = 2131231617;
        public static final int mRlMyWord = 2131231618;
        public static final int mRlName = 2131231619;
        public static final int mRlNetError = 2131231620;
        public static final int mRlNext = 2131231621;
        public static final int mRlNext2 = 2131231622;
        public static final int mRlNotPass = 2131231623;
        public static final int mRlNotify = 2131231624;
        public static final int mRlOp = 2131231625;
        public static final int mRlPage = 2131231626;
        public static final int mRlPassAll = 2131231627;
        public static final int mRlPassFrist = 2131231628;
        public static final int mRlPause = 2131231629;
        public static final int mRlPauseTitle = 2131231630;
        public static final int mRlPay = 2131231631;
        public static final int mRlPdf = 2131231632;

        /**
         * The blank line above does not break the sequence. mRlPdf is 2131231632 and mRlPdfLayer
         * is 2131231633.
         */
        public static final int mRlPdfLayer = 2131231633;
        public static final int mRlPersonalCenter = 2131231634;
        public static final int mRlPersonalData = 2131231635;
        public static final int mRlPhoto = 2131231636;
        public static final int mRlPic = 2131231637;
        public static final int mRlPicker = 2131231638;
        public static final int mRlPk = 2131231639;
        public static final int mRlPkRecord = 2131231640;
        public static final int mRlPkScore = 2131231641;
        public static final int mRlPlay = 2131231642;
        public static final int mRlPlayAnim = 2131231643;
        public static final int mRlPlayCon = 2131231644;
        public static final int mRlPoint = 2131231645;
        public static final int mRlPostTea = 2131231646;
        public static final int mRlPraise = 2131231647;
        public static final int mRlPro = 2131231648;
        public static final int mRlProfile = 2131231649;
        public static final int mRlPunch = 2131231650;
        public static final int mRlPwd = 2131231651;
        public static final int mRlQues2 = 2131231652;
        public static final int mRlQuesContainer = 2131231653;
        public static final int mRlQuestionnaire = 2131231654;
        public static final int mRlRank = 2131231655;
        public static final int mRlRankInfo = 2131231656;
        public static final int mRlRankItem = 2131231657;
        public static final int mRlRankLeft = 2131231658;
        public static final int mRlRankNull = 2131231659;
        public static final int mRlRankRight = 2131231660;
        public static final int mRlRankTop1 = 2131231661;
        public static final int mRlRankTop2 = 2131231662;
        public static final int mRlRankTop3 = 2131231663;
        public static final int mRlRankTop4 = 2131231664;
        public static final int mRlRankTop5 = 2131231665;
        public static final int mRlRec = 2131231666;
        public static final int mRlRecord = 2131231667;
        public static final int mRlRecordTeaHide = 2131231668;
        public static final int mRlReplay = 2131231669;
        public static final int mRlReply = 2131231670;
        public static final int mRlReport = 2131231671;
        public static final int mRlReport1 = 2131231672;
        public static final int mRlReport2 = 2131231673;
        public static final int mRlReport3 = 2131231674;
        public static final int mRlReport4 = 2131231675;
        public static final int mRlReport5 = 2131231676;
        public static final int mRlResult = 2131231677;
        public static final int mRlRight = 2131231678;
        public static final int mRlRoot = 2131231679;
        public static final int mRlSendBg = 2131231680;
        public static final int mRlSent = 2131231681;
        public static final int mRlSentence = 2131231682;
        public static final int mRlSex = 2131231683;
        public static final int mRlShare = 2131231684;
        public static final int mRlSimple = 2131231685;
        public static final int mRlSofa = 2131231686;
        public static final int mRlStart = 2131231687;
        public static final int mRlStuLayout = 2131231688;
        public static final int mRlTarget = 2131231689;
        public static final int mRlTargetTime = 2131231690;
        public static final int mRlTea = 2131231691;
        public static final int mRlTeaLayout2 = 2131231692;
        public static final int mRlTeaRecord = 2131231693;
        public static final int mRlTeacher = 2131231694;
        public static final int mRlText = 2131231695;
        public static final int mRlThrRecor = 2131231696;
        public static final int mRlTime = 2131231697;
        public static final int mRlTitle = 2131231698;
        public static final int mRlTitle1 = 2131231699;
        public static final int mRlTop = 2131231700;
        public static final int mRlUnFinsh = 2131231701;
        public static final int mRlUser = 2131231702;
        public static final int mRlUserIcon = 2131231703;
        public static final int mRlVoice = 2131231704;
        public static final int mRlVp = 2131231705;
        public static final int mRlVpTitle = 2131231706;
        public static final int mRlWordExp = 2131231707;
        public static final int mRlback = 2131231708;
        public static final int mRldelete = 2131231709;
        public static final int mRllayout = 2131231710;
        public static final int mRlplay = 2131231711;
        public static final int mRlplay1 = 2131231712;
        public static final int mRlplay2 = 2131231713;
        public static final int mRlplay3 = 2131231714;
        public static final int mRoot = 2131231715;
        public static final int mRpDownPrg = 2131231716;
        public static final int mRpPlay = 2131231717;
        public static final int mRpSample = 2131231718;
        public static final int mRv = 2131231719;
        public static final int mSbProgress = 2131231720;
        public static final int mSbar = 2131231721;
        public static final int mSbar1 = 2131231722;
        public static final int mScrollView = 2131231723;
        public static final int mSpinner = 2131231724;
        public static final int mTCoin = 2131231725;
        public static final int mTPhoto = 2131231726;
        public static final int mTVCoin = 2131231727;
        public static final int mTVScore = 2131231728;
        public static final int mTeaRead = 2131231729;
        public static final int mTextIdxF = 2131231730;
        public static final int mTextIdxS = 2131231731;
        public static final int mTitLine = 2131231732;
        public static final int mTitleIcon = 2131231733;
        /**
         * mTv (2131231734) is followed by mTv30Day and mTv7Coint, since digits sort before
         * letters.
         */
        public static final int mTv = 2131231734;
        public static final int mTv30Day = 2131231735;
        public static final int mTv7Coint = 2131231736;
        public static final int mTv7Day = 2131231737;
        public static final int mTvAchEm = 2131231738;
        public static final int mTvAchLevel = 2131231739;
        public static final int mTvAchTxt = 2131231740;
        public static final int mTvAgain = 2131231741;
        public static final int mTvAgreementTip = 2131231742;
        public static final int mTvAlbumHeadName = 2131231743;
        public static final int mTvAlbumName = 2131231744;
        public static final int mTvAll = 2131231745;
        public static final int mTvAnimCoin = 2131231746;
        public static final int mTvAnimDot = 2131231747;
        public static final int mTvAnsCount = 2131231748;
        public static final int mTvAnsCount2 = 2131231749;
        public static final int mTvAnserCount = 2131231750;
        public static final int mTvAnswer = 2131231751;
        public static final int mTvAnswerA = 2131231752;
        public static final int mTvAnswerB = 2131231753;
        public static final int mTvAnswerC = 2131231754;
        public static final int mTvAnswerResult = 2131231755;
        public static final int mTvAnswerStatus = 2131231756;
        public static final int mTvArrowLeft = 2131231757;
        public static final int mTvArrowRight = 2131231758;
        public static final int mTvAswer = 2131231759;
        public static final int mTvAswerPoint = 2131231760;
        public static final int mTvAudioName = 2131231761;
        public static final int mTvAudioTime = 2131231762;
        public static final int mTvBack = 2131231763;
        public static final int mTvBeat = 2131231764;
        public static final int mTvBirthday = 2131231765;
        public static final int mTvBoth = 2131231766;
        public static final int mTvBrief = 2131231767;
        public static final int mTvCN = 2131231768;
        public static final int mTvCamera = 2131231769;
        public static final int mTvCancel = 2131231770;
        public static final int mTvCancelAll = 2131231771;
        public static final int mTvChat = 2131231772;
        public static final int mTvChatStop = 2131231773;
        public static final int mTvCheckEasy = 2131231774;
        public static final int mTvCheckHard = 2131231775;
        public static final int mTvClass = 2131231776;
        public static final int mTvClassDesc = 2131231777;
        public static final int mTvClassDescNull = 2131231778;
        public static final int mTvClassName = 2131231779;
        public static final int mTvClassPerson = 2131231780;
        public static final int mTvClassPlan = 2131231781;
        public static final int mTvClassRecomm = 2131231782;
        public static final int mTvClassStu = 2131231783;
        public static final int mTvClassTea = 2131231784;
        public static final int mTvClassTime = 2131231785;
        public static final int mTvClassTitile = 2131231786;
        public static final int mTvClassTitle = 2131231787;
        public static final int mTvClassType = 2131231788;
        public static final int mTvClear = 2131231789;
        public static final int mTvClose = 2131231790;
        public static final int mTvClose1 = 2131231791;
        public static final int mTvClose2 = 2131231792;
        public static final int mTvClose3 = 2131231793;
        public static final int mTvClose4 = 2131231794;
        public static final int mTvCn = 2131231795;
        public static final int mTvCnName = 2131231796;
        public static final int mTvCoin = 2131231797;
        public static final int mTvCom = 2131231798;
        public static final int mTvComNum = 2131231799;
        public static final int mTvCommentS = 2131231800;
        public static final int mTvComplete = 2131231801;
        public static final int mTvConDays = 2131231802;
        public static final int mTvConfirm = 2131231803;
        public static final int mTvCont = 2131231804;
        public static final int mTvContDay = 2131231805;
        public static final int mTvContacts = 2131231806;
        public static final int mTvContent = 2131231807;
        public static final int mTvContinue = 2131231808;
        public static final int mTvCorrect = 2131231809;
        public static final int mTvCotent = 2131231810;
        public static final int mTvCount = 2131231811;
        public static final int mTvCountDays = 2131231812;
        public static final int mTvDailyNotify = 2131231813;
        public static final int mTvDataNull = 2131231814;
        public static final int mTvDate = 2131231815;
        public static final int mTvDay = 2131231816;
        public static final int mTvDekaron = 2131231817;
        public static final int mTvDes = 2131231818;
        public static final int mTvDes1 = 2131231819;
        public static final int mTvDesc = 2131231820;
        public static final int mTvDesc1 = 2131231821;
        public static final int mTvDesc2 = 2131231822;
        public static final int mTvDesc3 = 2131231823;
        public static final int mTvDescIdx = 2131231824;
        public static final int mTvDiaLessonCn = 2131231825;
        public static final int mTvDiaLessonEn = 2131231826;
        public static final int mTvDiaLessonName = 2131231827;
        public static final int mTvDiffTime = 2131231828;
        public static final int mTvDistance = 2131231829;
        public static final int mTvDot = 2131231830;
        public static final int mTvDown = 2131231831;
        public static final int mTvDownCon = 2131231832;
        public static final int mTvDownDesc = 2131231833;
        public static final int mTvDownHide = 2131231834;
        public static final int mTvDownHint = 2131231835;
        public static final int mTvDownPro = 2131231836;
        public static final int mTvDownloadling = 2131231837;
        public static final int mTvDragView = 2131231838;
        public static final int mTvDur = 2131231839;
        public static final int mTvEdit = 2131231840;
        public static final int mTvEn = 2131231841;
        public static final int mTvEnLast = 2131231842;
        public static final int mTvEnName = 2131231843;
        public static final int mTvEnStart = 2131231844;
        public static final int mTvEnter = 2131231845;
        public static final int mTvEnterClass = 2131231846;
        public static final int mTvEnterTimeTable = 2131231847;
        public static final int mTvError = 2131231848;
        public static final int mTvErrorBack = 2131231849;
        public static final int mTvExchange = 2131231850;
        public static final int mTvExp = 2131231851;
        public static final int mTvExpenNull = 2131231852;
        public static final int mTvExploits = 2131231853;
        public static final int mTvExt = 2131231854;
        public static final int mTvFCount = 2131231855;
        public static final int mTvFans = 2131231856;
        public static final int mTvFinish = 2131231857;
        public static final int mTvFirst = 2131231858;
        public static final int mTvFollow = 2131231859;
        public static final int mTvFollows = 2131231860;
        public static final int mTvFootText = 2131231861;
        public static final int mTvFriendCoin = 2131231862;
        public static final int mTvFullAgreement = 2131231863;
        public static final int mTvGo = 2131231864;
        public static final int mTvGoBuy = 2131231865;
        public static final int mTvGoLesson = 2131231866;
        public static final int mTvGold = 2131231867;
        public static final int mTvGood = 2131231868;
        public static final int mTvGradeLevel1 = 2131231869;
        public static final int mTvGradeLevel2 = 2131231870;
        public static final int mTvGradeLevel3 = 2131231871;
        public static final int mTvGradeLevel4 = 2131231872;
        public static final int mTvGradeLevel5 = 2131231873;
        public static final int mTvGrammar = 2131231874;
        public static final int mTvHandsUp = 2131231875;
        public static final int mTvHelp = 2131231876;
        public static final int mTvHide = 2131231877;
        public static final int mTvHideList = 2131231878;
        public static final int mTvHint = 2131231879;
        public static final int mTvHome = 2131231880;
        public static final int mTvHoronName = 2131231881;
        public static final int mTvHot = 2131231882;
        public static final int mTvIdentity = 2131231883;
        public static final int mTvInfo = 2131231884;
        public static final int mTvInfoEt = 2131231885;
        public static final int mTvInfoEt2 = 2131231886;
        public static final int mTvInviteTitle = 2131231887;
        public static final int mTvIsFriend = 2131231888;
        public static final int mTvKey = 2131231889;
        public static final int mTvKeyCn = 2131231890;
        public static final int mTvKeyEn = 2131231891;
        public static final int mTvKeyWordHide = 2131231892;
        public static final int mTvKnowMore = 2131231893;
        public static final int mTvLVolue = 2131231894;
        public static final int mTvLeft = 2131231895;
        public static final int mTvLeft2 = 2131231896;
        public static final int mTvLeft3 = 2131231897;
        public static final int mTvLessonCn = 2131231898;
        public static final int mTvLessonGuide = 2131231899;
        public static final int mTvLessonName = 2131231900;
        public static final int mTvLessonP = 2131231901;
        public static final int mTvLessonP2 = 2131231902;
        public static final int mTvLessonTips = 2131231903;
        public static final int mTvLevel = 2131231904;
        public static final int mTvLevel1 = 2131231905;
        public static final int mTvLevel2 = 2131231906;
        public static final int mTvLevel3 = 2131231907;
        public static final int mTvLevel4 = 2131231908;
        public static final int mTvLevel5 = 2131231909;
        public static final int mTvLevelName = 2131231910;
        public static final int mTvLike = 2131231911;
        public static final int mTvListenCount = 2131231912;
        public static final int mTvListenDesc = 2131231913;
        public static final int mTvLiveHide = 2131231914;
        public static final int mTvLocation = 2131231915;
        public static final int mTvLv = 2131231916;
        public static final int mTvMall = 2131231917;
        public static final int mTvMarkDesc = 2131231918;
        public static final int mTvMid = 2131231919;
        public static final int mTvMid1 = 2131231920;
        public static final int mTvMid2 = 2131231921;
        public static final int mTvMin = 2131231922;
        public static final int mTvMission = 2131231923;
        public static final int mTvMore = 2131231924;
        public static final int mTvMsg = 2131231925;
        public static final int mTvMyCoin = 2131231926;
        public static final int mTvMyCount = 2131231927;
        public static final int mTvMyKCoin = 2131231928;
        public static final int mTvMyName = 2131231929;
        public static final int mTvMyNick = 2131231930;
        public static final int mTvMyRankName = 2131231931;
        public static final int mTvMyRankScore = 2131231932;
        public static final int mTvMyScore = 2131231933;
        public static final int mTvNEasy = 2131231934;
        public static final int mTvNHard = 2131231935;
        public static final int mTvName = 2131231936;
        public static final int mTvName1 = 2131231937;
        public static final int mTvName2 = 2131231938;
        public static final int mTvName3 = 2131231939;
        public static final int mTvNetError = 2131231940;
        public static final int mTvNew = 2131231941;
        public static final int mTvNewP = 2131231942;
        public static final int mTvNewPrice = 2131231943;
        public static final int mTvNext = 2131231944;
        public static final int mTvNext2 = 2131231945;
        public static final int mTvNextWord = 2131231946;
        public static final int mTvNick = 2131231947;
        public static final int mTvNormal = 2131231948;
        public static final int mTvNotPass = 2131231949;
        public static final int mTvNotifyTime = 2131231950;
        public static final int mTvNull = 2131231951;
        public static final int mTvNum = 2131231952;
        public static final int mTvOldPrice = 2131231953;
        public static final int mTvOnlineNum = 2131231954;
        public static final int mTvOp = 2131231955;
        public static final int mTvOriginalPrice = 2131231956;
        public static final int mTvPDFName = 2131231957;
        public static final int mTvPDFNum = 2131231958;
        public static final int mTvPDate = 2131231959;
        public static final int mTvPK = 2131231960;
        public static final int mTvPKName = 2131231961;
        public static final int mTvPKRankName = 2131231962;
        public static final int mTvPKRankScore = 2131231963;
        public static final int mTvPKScore = 2131231964;
        public static final int mTvPackUp = 2131231965;
        public static final int mTvPage = 2131231966;
        public static final int mTvPass = 2131231967;
        public static final int mTvPause = 2131231968;
        public static final int mTvPay = 2131231969;
        public static final int mTvPayC = 2131231970;
        public static final int mTvPayCount = 2131231971;
        public static final int mTvPdfNull = 2131231972;
        public static final int mTvPer = 2131231973;
        public static final int mTvPerWord = 2131231974;
        public static final int mTvPercent = 2131231975;
        public static final int mTvPersonalCenter = 2131231976;
        public static final int mTvPhone = 2131231977;
        public static final int mTvPic = 2131231978;
        public static final int mTvPickName = 2131231979;
        public static final int mTvPk = 2131231980;
        public static final int mTvPkCoin = 2131231981;
        public static final int mTvPkCount = 2131231982;
        public static final int mTvPkKCoin = 2131231983;
        public static final int mTvPkNum = 2131231984;
        public static final int mTvPostTag = 2131231985;
        public static final int mTvPostTime = 2131231986;
        public static final int mTvPraiseNum = 2131231987;
        public static final int mTvPresent = 2131231988;
        public static final int mTvPresent2 = 2131231989;
        public static final int mTvPrice = 2131231990;
        public static final int mTvPro = 2131231991;
        public static final int mTvPro2 = 2131231992;
        public static final int mTvProUn = 2131231993;
        public static final int mTvProUs = 2131231994;
        public static final int mTvProfile = 2131231995;
        public static final int mTvProgress = 2131231996;
        public static final int mTvPron = 2131231997;
        public static final int mTvPronounce = 2131231998;
        public static final int mTvQQ = 2131231999;
        public static final int mTvQnName = 2131232000;
        public static final int mTvQr = 2131232001;
        public static final int mTvQue2SenCn = 2131232002;
        public static final int mTvQue2SenEn = 2131232003;
        public static final int mTvQue3SenCn = 2131232004;
        public static final int mTvQue3SenEn = 2131232005;
        public static final int mTvQuestionType = 2131232006;
        public static final int mTvRVolue = 2131232007;
        public static final int mTvRandom = 2131232008;
        public static final int mTvRank = 2131232009;
        public static final int mTvRankCount = 2131232010;
        public static final int mTvRankTime = 2131232011;
        public static final int mTvRate = 2131232012;
        public static final int mTvReadCount = 2131232013;
        public static final int mTvRec = 2131232014;
        public static final int mTvRecTime = 2131232015;
        public static final int mTvRecommNull = 2131232016;
        public static final int mTvRecommendTitle = 2131232017;
        public static final int mTvRecord = 2131232018;
        public static final int mTvRecordHide = 2131232019;
        public static final int mTvRecordStuHide = 2131232020;
        public static final int mTvRecordTeaHide = 2131232021;
        public static final int mTvRedOff = 2131232022;
        public static final int mTvResScore = 2131232023;
        public static final int mTvRight = 2131232024;
        public static final int mTvRightAnswer2 = 2131232025;
        public static final int mTvScanMyClass = 2131232026;
        public static final int mTvScore = 2131232027;
        public static final int mTvSearchNull = 2131232028;
        public static final int mTvSecMid = 2131232029;
        public static final int mTvSection = 2131232030;
        public static final int mTvSelectAll = 2131232031;
        public static final int mTvSend = 2131232032;
        public static final int mTvSent = 2131232033;
        public static final int mTvSentenceF = 2131232034;
        public static final int mTvSentenceFCn = 2131232035;
        public static final int mTvSentenceS = 2131232036;
        public static final int mTvSentenceSCn = 2131232037;
        public static final int mTvSeq = 2131232038;
        public static final int mTvSet = 2131232039;
        public static final int mTvSex = 2131232040;
        public static final int mTvShare = 2131232041;
        public static final int mTvShareTxt = 2131232042;
        public static final int mTvShowType = 2131232043;
        public static final int mTvShowType2 = 2131232044;
        public static final int mTvSkip = 2131232045;
        public static final int mTvSofa = 2131232046;
        public static final int mTvSource = 2131232047;
        public static final int mTvSourceHide = 2131232048;
        public static final int mTvSpeak = 2131232049;
        public static final int mTvSpecial = 2131232050;
        public static final int mTvSpecialCN = 2131232051;
        public static final int mTvSpecialEN = 2131232052;
        public static final int mTvSpecialKeyWor = 2131232053;
        public static final int mTvSpecialTime = 2131232054;
        public static final int mTvStar = 2131232055;
        public static final int mTvStart = 2131232056;
        public static final int mTvStart1 = 2131232057;
        public static final int mTvStatus = 2131232058;
        public static final int mTvStuHide = 2131232059;
        public static final int mTvSubTitle = 2131232060;
        public static final int mTvSubmit = 2131232061;
        public static final int mTvTDate = 2131232062;
        public static final int mTvTName = 2131232063;
        public static final int mTvTab1 = 2131232064;
        public static final int mTvTab2 = 2131232065;
        public static final int mTvTab3 = 2131232066;
        public static final int mTvTab4 = 2131232067;
        public static final int mTvTag = 2131232068;
        public static final int mTvTagAllTime = 2131232069;
        public static final int mTvTagTime = 2131232070;
        public static final int mTvTask = 2131232071;
        public static final int mTvTaskCount = 2131232072;

        /**
         * Hex resumes here. mTvTaskCount above is 2131232072 = 0x7f080548, so 0x7f080549 continues
         * the run.
         */
        public static final int mTvTeaContent=0x7f080549;
        public static final int mTvTeaDesc=0x7f08054a;
        public static final int mTvTeaHide=0x7f08054b;
        public static final int mTvTeaMark=0x7f08054c;
        public static final int mTvTeaName=0x7f08054d;
        public static final int mTvTeacher=0x7f08054e;
        public static final int mTvTeamContent=0x7f08054f;
        public static final int mTvTeamName=0x7f080550;
        public static final int mTvTeamTime=0x7f080551;
        public static final int mTvText=0x7f080552;
        public static final int mTvThrEn=0x7f080553;
        public static final int mTvTime=0x7f080554;
        public static final int mTvTimeEnd=0x7f080555;
        public static final int mTvTimeTarget=0x7f080556;
        public static final int mTvTimer=0x7f080557;
        public static final int mTvTimes=0x7f080558;
        public static final int mTvTimesTea=0x7f080559;
        public static final int mTvTips=0x7f08055a;
        public static final int mTvTitle=0x7f08055b;
        public static final int mTvTitle1=0x7f08055c;
        public static final int mTvTitle2=0x7f08055d;
        public static final int mTvTitle3=0x7f08055e;
        public static final int mTvTitle4=0x7f08055f;
        public static final int mTvTitleCn=0x7f080560;
        public static final int mTvTitleEn=0x7f080561;
        public static final int mTvTop=0x7f080562;
        public static final int mTvTopic=0x7f080563;
        public static final int mTvTopicCn=0x7f080564;
        public static final int mTvTopicEn=0x7f080565;
        public static final int mTvTost=0x7f080566;
        public static final int mTvTotalCoin=0x7f080567;
        public static final int mTvTotalDay=0x7f080568;
        public static final int mTvTotalDays=0x7f080569;
        public static final int mTvTotalTime=0x7f08056a;
        public static final int mTvUDate=0x7f08056b;
        public static final int mTvUK=0x7f08056c;
        public static final int mTvUName=0x7f08056d;
        public static final int mTvUS=0x7f08056e;
        public static final int mTvUTime=0x7f08056f;
        public static final int mTvUnit1=0x7f080570;
        public static final int mTvUnit2=0x7f080571;
        public static final int mTvUnit3=0x7f080572;
        public static final int mTvUnit4=0x7f080573;
        public static final int mTvUnit5=0x7f080574;
        public static final int mTvUpHide=0x7f080575;
        public static final int mTvUping=0x7f080576;
        public static final int mTvUser=0x7f080577;
        public static final int mTvUserContent=0x7f080578;
        public static final int mTvUserCount=0x7f080579;
        public static final int mTvUserLevel=0x7f08057a;
        public static final int mTvUserName=0x7f08057b;
        public static final int mTvUserTime=0x7f08057c;
        public static final int mTvVideoTip=0x7f08057d;
        public static final int mTvVocabulary=0x7f08057e;
        public static final int mTvWB=0x7f08057f;
        public static final int mTvWX=0x7f080580;
        public static final int mTvWeek=0x7f080581;
        public static final int mTvWord=0x7f080582;
        public static final int mTvWordCount=0x7f080583;
        public static final int mTvWordExp=0x7f080584;
        public static final int mTvWordNull=0x7f080585;
        /**
         * mTvkeyWord (0x7f080586) follows mTvWordNull because lowercase 'k' sorts after uppercase
         * 'W'.
         */
        public static final int mTvkeyWord=0x7f080586;
        public static final int mTvtitle=0x7f080587;
        public static final int mVBg=0x7f080588;
        public static final int mVBg2=0x7f080589;
        public static final int mVDot=0x7f08058a;
        public static final int mVMask=0x7f08058b;
        public static final int mVRed=0x7f08058c;
        public static final int mVRedChat=0x7f08058d;
        public static final int mVRedMsg=0x7f08058e;
        public static final int mVSp=0x7f08058f;
        public static final int mView=0x7f080590;
        public static final int mViewChat=0x7f080591;
        public static final int mViewLine=0x7f080592;
        public static final int mViewLineAll=0x7f080593;
        public static final int mViewLineWeek=0x7f080594;
        public static final int mViewM=0x7f080595;
        public static final int mViewMsg=0x7f080596;
        public static final int mViewTea=0x7f080597;
        public static final int mVline=0x7f080598;
        public static final int mVp=0x7f080599;
        public static final int mVpDown=0x7f08059a;
        public static final int mVpHelp=0x7f08059b;
        public static final int mVpHome=0x7f08059c;
        public static final int mVpMiss=0x7f08059d;
        public static final int mVpMsg=0x7f08059e;
        public static final int mVpRank=0x7f08059f;
        public static final int mVpRecord=0x7f0805a0;
        public static final int mVpRoot=0x7f0805a1;
        public static final int mVpager=0x7f0805a2;
        public static final int mVsLogin=0x7f0805a3;
        public static final int mVsMsg=0x7f0805a4;
        public static final int mVsReg=0x7f0805a5;
        public static final int mVsbDown=0x7f0805a6;
        public static final int mVsbVideo=0x7f0805a7;
        public static final int mVuMeterHorStu=0x7f0805a8;
        public static final int mVuMeterHorTea=0x7f0805a9;
        public static final int mWb=0x7f0805aa;
        public static final int mWview=0x7f0805ab;
        /**
         * m_background (0x7f0805ac) sits after mWview and before mainBar. '_' (0x5F) sorts after
         * every uppercase letter but before lowercase 'a'.
         */
        public static final int m_background=0x7f0805ac;
        public static final int mainBar=0x7f0805ad;
        public static final int manage_app=0x7f0805ae;
        public static final int manualOnly=0x7f0805af;
        public static final int maybe=0x7f0805b0;
        public static final int maybe_list=0x7f0805b1;
        public static final int media_actions=0x7f0805b2;
        public static final int message=0x7f0805b3;
        public static final int middle=0x7f0805b4;
        public static final int middle2=0x7f0805b5;
        public static final int next_time=0x7f0805b6;
        public static final int none=0x7f0805b7;
        public static final int normal=0x7f0805b8;
        public static final int notification_background=0x7f0805b9;
        public static final int notification_diffsize=0x7f0805ba;
        public static final int notification_fullsize=0x7f0805bb;
        public static final int notification_icon=0x7f0805bc;
        public static final int notification_layout=0x7f0805bd;
        public static final int notification_main_column=0x7f0805be;
        public static final int notification_main_column_container=0x7f0805bf;
        public static final int notification_name=0x7f0805c0;
        public static final int notification_right=0x7f0805c1;
        public static final int notification_right_left=0x7f0805c2;
        public static final int notification_right_top_left=0x7f0805c3;
        public static final int notification_right_under_left=0x7f0805c4;
        public static final int notification_text=0x7f0805c5;
        public static final int notification_time=0x7f0805c6;
        public static final int notification_title=0x7f0805c7;
        public static final int notification_update_icon=0x7f0805c8;
        public static final int notification_update_text=0x7f0805c9;
        public static final int notification_version=0x7f0805ca;
        public static final int other_operation=0x7f0805cb;
        public static final int outlineButton=0x7f0805cc;
        public static final int page=0x7f0805cd;
        public static final int pageNumber=0x7f0805ce;
        public static final int pageSlider=0x7f0805cf;
        public static final int parentPanel=0x7f0805d0;
        /**
         * pb0 to pb2 come before pbVolume and pb_backplay: digits precede uppercase letters, which
         * precede '_'.
         */
        public static final int pb0=0x7f0805d1;
        public static final int pb1=0x7f0805d2;
        public static final int pb2=0x7f0805d3;
        public static final int pbVolume=0x7f0805d4;
        public static final int pb_backplay=0x7f0805d5;
        public static final int pb_level=0x7f0805d6;
        public static final int pb_play=0x7f0805d7;
        public static final int pb_progress=0x7f0805d8;
        public static final int progress_bar_parent=0x7f0805d9;
        public static final int progress_wheel=0x7f0805da;
        public static final int pullDownFromTop=0x7f0805db;
        public static final int pullFromEnd=0x7f0805dc;
        public static final int pullFromStart=0x7f0805dd;
        public static final int pullUpFromBottom=0x7f0805de;
        public static final int pull_out=0x7f0805df;
        public static final int pull_to_refresh_image=0x7f0805e0;
        public static final int pull_to_refresh_progress=0x7f0805e1;
        public static final int pull_to_refresh_sub_text=0x7f0805e2;
        public static final int pull_to_refresh_text=0x7f0805e3;
        /**
         * The rec_install, recommend, recommend_lin, recommend_logo and recommend_pro groups each
         * number 1 to 4 and take consecutive values from 0x7f0805e4 to 0x7f0805f7.
         */
        public static final int rec_install1=0x7f0805e4;
        public static final int rec_install2=0x7f0805e5;
        public static final int rec_install3=0x7f0805e6;
        public static final int rec_install4=0x7f0805e7;
        public static final int recommend1=0x7f0805e8;
        public static final int recommend2=0x7f0805e9;
        public static final int recommend3=0x7f0805ea;
        public static final int recommend4=0x7f0805eb;
        public static final int recommend_lin1=0x7f0805ec;
        public static final int recommend_lin2=0x7f0805ed;
        public static final int recommend_lin3=0x7f0805ee;
        public static final int recommend_lin4=0x7f0805ef;
        public static final int recommend_logo1=0x7f0805f0;
        public static final int recommend_logo2=0x7f0805f1;
        public static final int recommend_logo3=0x7f0805f2;
        public static final int recommend_logo4=0x7f0805f3;
        public static final int recommend_pro1=0x7f0805f4;
        public static final int recommend_pro2=0x7f0805f5;
        public static final int recommend_pro3=0x7f0805f6;
        public static final int recommend_pro4=0x7f0805f7;
        public static final int rel_loading=0x7f0805f8;
        public static final int right=0x7f0805f9;
        public static final int right2=0x7f0805fa;
        public static final int right_icon=0x7f0805fb;
        public static final int right_side=0x7f0805fc;
        public static final int riv_avatar=0x7f0805fd;
        public static final int riv_avatar_small=0x7f0805fe;
        public static final int riv_cover=0x7f0805ff;
        public static final int rl=0x7f080600;
        public static final int rl0=0x7f080601;
        public static final int rl1=0x7f080602;
        public static final int rl2=0x7f080603;
        public static final int rlArrows=0x7f080604;
        public static final int rlBottom=0x7f080605;
        public static final int rlCtx=0x7f080606;
        public static final int rlRecord=0x7f080607;
        public static final int rlSwitch=0x7f080608;
        public static final int rlToastTimer=0x7f080609;
        public static final int rl_Count=0x7f08060a;
        public static final int rl_Learn=0x7f08060b;
        public static final int rl_RankRight=0x7f08060c;
        public static final int rl_background=0x7f08060d;
        public static final int rl_backplay=0x7f08060e;
        public static final int rl_bg=0x7f08060f;
        public static final int rl_bind=0x7f080610;
        public static final int rl_bottom=0x7f080611;
        public static final int rl_business=0x7f080612;
        public static final int rl_child=0x7f080613;
        public static final int rl_clear=0x7f080614;
        public static final int rl_container=0x7f080615;
        public static final int rl_content=0x7f080616;
        public static final int rl_feedBack=0x7f080617;
        public static final int rl_feedbackrep=0x7f080618;
        public static final int rl_guide=0x7f080619;
        public static final int rl_help_bottom=0x7f08061a;
        public static final int rl_history=0x7f08061b;
        public static final int rl_horon=0x7f08061c;
        public static final int rl_invite=0x7f08061d;
        public static final int rl_item=0x7f08061e;
        public static final int rl_layout=0x7f08061f;
        public static final int rl_lesson_guide=0x7f080620;
        public static final int rl_life=0x7f080621;
        public static final int rl_loading=0x7f080622;
        public static final int rl_main=0x7f080623;
        public static final int rl_media=0x7f080624;
        public static final int rl_name=0x7f080625;
        public static final int rl_net=0x7f080626;
        public static final int rl_op=0x7f080627;
        public static final int rl_pdf=0x7f080628;
        public static final int rl_photo=0x7f080629;
        public static final int rl_pk=0x7f08062a;
        public static final int rl_play=0x7f08062b;
        public static final int rl_pro=0x7f08062c;
        public static final int rl_public_bottom=0x7f08062d;
        public static final int rl_rankLeft=0x7f08062e;
        public static final int rl_record=0x7f08062f;
        public static final int rl_root=0x7f080630;
        public static final int rl_round_level=0x7f080631;
        public static final int rl_sc=0x7f080632;
        public static final int rl_scrollView=0x7f080633;
        public static final int rl_setting=0x7f080634;
        public static final int rl_share=0x7f080635;
        public static final int rl_share2=0x7f080636;
        public static final int rl_sorce=0x7f080637;
        public static final int rl_special_hide=0x7f080638;
        public static final int rl_sports=0x7f080639;
        public static final int rl_testGeTui=0x7f08063a;
        public static final int rl_time_table_root=0x7f08063b;
        public static final int rl_title=0x7f08063c;
        public static final int rl_title_header=0x7f08063d;
        public static final int rl_top=0x7f08063e;
        public static final int rl_travel=0x7f08063f;
        public static final int rl_tuisong=0x7f080640;
        public static final int rl_userfeedback=0x7f080641;
        public static final int rl_version=0x7f080642;
        public static final int rl_version_updata=0x7f080643;
        public static final int root=0x7f080644;
        public static final int rotate=0x7f080645;
        public static final int rv=0x7f080646;
        public static final int scr_cnt=0x7f080647;
        public static final int scrollview=0x7f080648;
        public static final int searchBack=0x7f080649;
        public static final int searchBar=0x7f08064a;
        public static final int searchButton=0x7f08064b;
        public static final int searchClose=0x7f08064c;
        public static final int searchForward=0x7f08064d;
        public static final int searchText=0x7f08064e;
        public static final int seekBg=0x7f08064f;
        public static final int seekBg1=0x7f080650;
        public static final int seek_bar=0x7f080651;
        public static final int selfdialog_footer_container=0x7f080652;
        public static final int selfdialog_header_container=0x7f080653;
        public static final int selfdialog_list=0x7f080654;
        public static final int selfdialog_outmost_container=0x7f080655;
        public static final int setup_app_name=0x7f080656;
        public static final int setup_app_version=0x7f080657;
        public static final int setup_icon=0x7f080658;
        public static final int setup_layout=0x7f080659;
        public static final int setup_message=0x7f08065a;
        public static final int setup_text=0x7f08065b;
        public static final int slDes=0x7f08065c;
        public static final int socialize_image_view=0x7f08065d;
        public static final int socialize_text_view=0x7f08065e;
        public static final int start=0x7f08065f;
        public static final int status=0x7f080660;
        public static final int status1=0x7f080661;
        public static final int status2=0x7f080662;
        public static final int status3=0x7f080663;
        public static final int status4=0x7f080664;
        public static final int status_bar_latest_event_content=0x7f080665;
        public static final int status_img=0x7f080666;
        public static final int status_txt=0x7f080667;
        public static final int statusbar_view=0x7f080668;
        public static final int switcher=0x7f080669;
        public static final int tag_transition_group=0x7f08066a;
        public static final int temp_view=0x7f08066b;
        public static final int text=0x7f08066c;
        public static final int text2=0x7f08066d;
        public static final int time=0x7f08066e;
        public static final int title=0x7f08066f;
        public static final int titleDivider=0x7f080670;
        public static final int titleDivider1=0x7f080671;
        public static final int title_template=0x7f080672;
        public static final int top=0x7f080673;
        public static final int topPanel=0x7f080674;
        public static final int top_bar_root=0x7f080675;
        public static final int top_dark_bg=0x7f080676;
        public static final int transSpace=0x7f080677;
        public static final int translucent_view=0x7f080678;
        /**
         * tv (0x7f080679) is followed by tvCN and others, then tv_Rank and tv_Record (0x7f080686,
         * 0x7f080687) before tv_add. Uppercase letters precede '_', and '_' precedes lowercase
         * letters.
         */
        public static final int tv=0x7f080679;
        public static final int tvCN=0x7f08067a;
        public static final int tvCur=0x7f08067b;
        public static final int tvDismiss=0x7f08067c;
        public static final int tvFrom=0x7f08067d;
        public static final int tvKWCN=0x7f08067e;
        public static final int tvKWEN=0x7f08067f;
        public static final int tvNext=0x7f080680;
        public static final int tvTitle=0x7f080681;
        public static final int tvUK=0x7f080682;
        public static final int tvUS=0x7f080683;
        public static final int tvWord=0x7f080684;
        public static final int tvWordNull=0x7f080685;
        public static final int tv_Rank=0x7f080686;
        public static final int tv_Record=0x7f080687;
        public static final int tv_add=0x7f080688;
        public static final int tv_add_desc=0x7f080689;
        public static final int tv_add_grade=0x7f08068a;
        public static final int tv_add_take=0x7f08068b;
        public static final int tv_add_title=0x7f08068c;
        public static final int tv_agree=0x7f08068d;
        public static final int tv_album=0x7f08068e;
        public static final int tv_all=0x7f08068f;
        public static final int tv_another_time=0x7f080690;
        public static final int tv_apply=0x7f080691;
        public static final int tv_back=0x7f080692;
        public static final int tv_bought=0x7f080693;
        public static final int tv_buy_now=0x7f080694;
        public static final int tv_camera=0x7f080695;
        public static final int tv_cancel=0x7f080696;
        public static final int tv_check_text=0x7f080697;
        public static final int tv_check_waittime=0x7f080698;
        public static final int tv_class_count=0x7f080699;
        public static final int tv_class_title=0x7f08069a;
        public static final int tv_close=0x7f08069b;
        public static final int tv_coin=0x7f08069c;
        public static final int tv_confirm=0x7f08069d;
        public static final int tv_content=0x7f08069e;
        public static final int tv_continue_value=0x7f08069f;
        public static final int tv_count=0x7f0806a0;
        public static final int tv_custom_progress_status=0x7f0806a1;
        public static final int tv_custom_progress_title=0x7f0806a2;
        public static final int tv_custom_song_singer=0x7f0806a3;
        public static final int tv_date=0x7f0806a4;
        public static final int tv_day=0x7f0806a5;
        public static final int tv_defeat=0x7f0806a6;
        public static final int tv_delete=0x7f0806a7;
        public static final int tv_desc=0x7f0806a8;
        public static final int tv_diasel_content=0x7f0806a9;
        public static final int tv_diasel_no=0x7f0806aa;
        public static final int tv_diasel_yes=0x7f0806ab;
        public static final int tv_dur=0x7f0806ac;
        public static final int tv_duration=0x7f0806ad;
        public static final int tv_end=0x7f0806ae;
        public static final int tv_enter=0x7f0806af;
        public static final int tv_exit=0x7f0806b0;
        public static final int tv_exp=0x7f0806b1;
        public static final int tv_fans=0x7f0806b2;
        public static final int tv_follow=0x7f0806b3;
        public static final int tv_get_vcode=0x7f0806b4;
        public static final int tv_go_practice=0x7f0806b5;
        public static final int tv_hint=0x7f0806b6;
        public static final int tv_hot=0x7f0806b7;
        public static final int tv_hour=0x7f0806b8;
        public static final int tv_invisible=0x7f0806b9;
        public static final int tv_item=0x7f0806ba;
        public static final int tv_item_level=0x7f0806bb;
        public static final int tv_learn_1=0x7f0806bc;
        public static final int tv_learn_2=0x7f0806bd;
        public static final int tv_learn_3=0x7f0806be;
        public static final int tv_learn_4=0x7f0806bf;
        public static final int tv_learn_5=0x7f0806c0;
        public static final int tv_learn_6=0x7f0806c1;
        public static final int tv_learn_7=0x7f0806c2;
        public static final int tv_left=0x7f0806c3;
        public static final int tv_left_p=0x7f0806c4;
        public static final int tv_lesson_en=0x7f0806c5;
        public static final int tv_lesson_title=0x7f0806c6;
        public static final int tv_level=0x7f0806c7;
        public static final int tv_level0=0x7f0806c8;
        public static final int tv_level1=0x7f0806c9;
        public static final int tv_level2=0x7f0806ca;
        public static final int tv_level_0=0x7f0806cb;
        public static final int tv_level_1=0x7f0806cc;
        public static final int tv_level_2=0x7f0806cd;
        public static final int tv_level_3=0x7f0806ce;
        public static final int tv_level_4=0x7f0806cf;
        public static final int tv_line_desc=0x7f0806d0;
        public static final int tv_loading=0x7f0806d1;
        public static final int tv_loding=0x7f0806d2;
        public static final int tv_logoff_title=0x7f0806d3;
        public static final int tv_max_time=0x7f0806d4;
        public static final int tv_minute=0x7f0806d5;
        public static final int tv_msg_center=0x7f0806d6;
        public static final int tv_name=0x7f0806d7;
        public static final int tv_name0=0x7f0806d8;
        public static final int tv_name1=0x7f0806d9;
        public static final int tv_name2=0x7f0806da;
        public static final int tv_new_user=0x7f0806db;
        public static final int tv_nickname=0x7f0806dc;
        public static final int tv_no_remind=0x7f0806dd;
        public static final int tv_not_end=0x7f0806de;
        public static final int tv_num=0x7f0806df;
        public static final int tv_num_bought=0x7f0806e0;
        public static final int tv_ok=0x7f0806e1;
        public static final int tv_original_price=0x7f0806e2;
        public static final int tv_paly_hide=0x7f0806e3;
        public static final int tv_photo_back=0x7f0806e4;
        public static final int tv_price=0x7f0806e5;
        public static final int tv_progress=0x7f0806e6;
        public static final int tv_progress_time=0x7f0806e7;
        public static final int tv_qr=0x7f0806e8;
        public static final int tv_reject=0x7f0806e9;
        public static final int tv_right=0x7f0806ea;
        public static final int tv_rmb=0x7f0806eb;
        public static final int tv_score=0x7f0806ec;
        public static final int tv_score2=0x7f0806ed;
        public static final int tv_second=0x7f0806ee;
        public static final int tv_share_content=0x7f0806ef;
        public static final int tv_source=0x7f0806f0;
        public static final int tv_source2=0x7f0806f1;
        public static final int tv_special_coin=0x7f0806f2;
        public static final int tv_sub_content=0x7f0806f3;
        public static final int tv_sub_title=0x7f0806f4;
        public static final int tv_tag=0x7f0806f5;
        public static final int tv_teacher=0x7f0806f6;
        public static final int tv_time=0x7f0806f7;
        public static final int tv_title=0x7f0806f8;
        public static final int tv_title2=0x7f0806f9;
        public static final int tv_today_value=0x7f0806fa;
        public static final int tv_total=0x7f0806fb;
        public static final int tv_total_count=0x7f0806fc;
        public static final int tv_total_value=0x7f0806fd;
        public static final int tv_type=0x7f0806fe;
        public static final int tv_version=0x7f0806ff;
        public static final int tv_video_left_back=0x7f080700;
        /**
         * txt_ names (0x7f080701 onward) follow all tv_ names because 'x' sorts after 'v'.
         */
        public static final int txt_aboutus=0x7f080701;
        public static final int txt_aboutus_version=0x7f080702;
        public static final int txt_acc_setting_newversion=0x7f080703;
        public static final int txt_help_item=0x7f080704;
        public static final int txt_help_item_content=0x7f080705;
        public static final int txt_newpwd=0x7f080706;
        public static final int txt_pwd=0x7f080707;
        public static final int txt_splash_ch=0x7f080708;
        public static final int txt_splash_en=0x7f080709;
        public static final int txt_splash_ext=0x7f08070a;
        public static final int txt_version_update=0x7f08070b;
        public static final int umeng_back=0x7f08070c;
        public static final int umeng_del=0x7f08070d;
        public static final int umeng_image_edge=0x7f08070e;
        public static final int umeng_share_btn=0x7f08070f;
        public static final int umeng_share_icon=0x7f080710;
        public static final int umeng_socialize_follow=0x7f080711;
        public static final int umeng_socialize_follow_check=0x7f080712;
        public static final int umeng_socialize_share_bottom_area=0x7f080713;
        public static final int umeng_socialize_share_edittext=0x7f080714;
        public static final int umeng_socialize_share_titlebar=0x7f080715;
        public static final int umeng_socialize_share_word_num=0x7f080716;
        public static final int umeng_socialize_shareboard_image=0x7f080717;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f080718;

		/**
		 * Decimal resumes here. The constant above is 0x7f080718 = 2131232536, so this one is
		 * 2131232537 (0x7f080719).
		 */
		public static final int umeng_socialize_titlebar = 2131232537;
		public static final int umeng_title = 2131232538;
		public static final int umeng_web_title = 2131232539;
		public static final int update = 2131232540;
		public static final int update_msg = 2131232541;
		public static final int update_msg1 = 2131232542;
		public static final int update_msg2 = 2131232543;
		public static final int upload_status = 2131232544;
		/**
		 * vSpace, vSplit0 and vSplit1 (2131232545 to 2131232547) precede v_back_line because
		 * uppercase 'S' sorts before '_'.
		 */
		public static final int vSpace = 2131232545;
		public static final int vSplit0 = 2131232546;
		public static final int vSplit1 = 2131232547;
		public static final int v_back_line = 2131232548;
		public static final int v_divider = 2131232549;
		public static final int v_divider_0 = 2131232550;
		public static final int v_divider_1 = 2131232551;
		public static final int v_indicator_0 = 2131232552;
		public static final int v_indicator_1 = 2131232553;
		public static final int v_line_down = 2131232554;
		public static final int v_line_up = 2131232555;
		public static final int v_point = 2131232556;
		public static final int v_round_level = 2131232557;
		public static final int v_vp_mask = 2131232558;
		public static final int video_close = 2131232559;
		public static final int video_container = 2131232560;
		public static final int video_loading = 2131232561;
		public static final int video_surfaceview = 2131232562;
		public static final int video_zoom = 2131232563;
		public static final int view = 2131232564;
		public static final int view_dialog_line = 2131232565;
		public static final int view_line = 2131232566;
		public static final int vp = 2131232567;
		public static final int vp_page = 2131232568;
		public static final int vp_pdf = 2131232569;
		public static final int webView = 2131232570;
		public static final int webview = 2131232571;
		/**
		 * Last view id, 2131232572 (0x7f08073c), which is 1852 past 0x7f080000 and matches the
		 * 1853 names in the class.
		 */
		public static final int wifi_download = 2131232572;

		/**
		 * The private constructor blocks instances. The tab indentation here and above is only
		 * whitespace.
		 */
		private Id() {}
    }

	
    /**
     * Layout ids: 384 values from 2131361792 (0x7f0a0000) to 2131362175 (0x7f0a017f). The separate
     * Layout class uses 0x7f0b0000, and Integer uses 0x7f09, so the value blocks do not follow the
     * order in which the classes are declared.
     */
    public static final class Layout2 {

		/**
		 * Any Layout2 entry equals 2131361792 plus its zero-based position. For example, act_cnt,
		 * the third name, is 2131361794.
		 */
		public static final int acc_main_pt_learn_info = 2131361792;
		public static final int acc_main_pt_menu_list = 2131361793;
		public static final int act_cnt = 2131361794;
		/**
		 * The activity_ layouts run 2131361795 to 2131361821, then anim_text follows because 'n'
		 * sorts after 'c'.
		 */
		public static final int activity_acc_checkphonenum = 2131361795;
		public static final int activity_acc_coinexpense = 2131361796;
		public static final int activity_acc_debug = 2131361797;
		public static final int activity_acc_feedbacksource = 2131361798;
		public static final int activity_acc_findpwd = 2131361799;
		public static final int activity_acc_login = 2131361800;
		public static final int activity_acc_loginphone = 2131361801;
		public static final int activity_acc_msg = 2131361802;
		public static final int activity_acc_msg_notify = 2131361803;
		public static final int activity_acc_myrecord = 2131361804;
		public static final int activity_acc_mytask = 2131361805;
		public static final int activity_acc_offline_dic = 2131361806;
		public static final int activity_acc_register = 2131361807;
		public static final int activity_acc_setting = 2131361808;
		public static final int activity_call_audio_top = 2131361809;
		public static final int activity_guidance_main = 2131361810;
		public static final int activity_lesson_sentence_thr_pass_sharbtn = 2131361811;
		public static final int activity_lesson_special = 2131361812;
		public static final int activity_lesson_special_all = 2131361813;
		public static final int activity_lesson_special_mark = 2131361814;
		public static final int activity_lesson_special_record = 2131361815;
		public static final int activity_lesson_special_teacher = 2131361816;
		public static final int activity_log_off = 2131361817;
		public static final int activity_main = 2131361818;
		public static final int activity_ranking = 2131361819;
		public static final int activity_splash = 2131361820;
		public static final int activity_video = 2131361821;
		public static final int anim_text = 2131361822;
		public static final int check_enter_acc = 2131361823;
		public static final int common_loading = 2131361824;
		public static final int common_network_error = 2131361825;
		public static final int common_viewpager_facy = 2131361826;
		public static final int custom_ans_easy_view = 2131361827;
		public static final int custom_ansview = 2131361828;
		public static final int custom_audio = 2131361829;
		public static final int custom_exe_item = 2131361830;
		public static final int custom_textview = 2131361831;
		public static final int custom_toast = 2131361832;
		public static final int custom_toast_countdown = 2131361833;
		public static final int dal_set_en_name = 2131361834;
		public static final int dialog_bind_mobile = 2131361835;
		public static final int dialog_buy_record_end_class = 2131361836;
		public static final int dialog_check_code = 2131361837;
		public static final int dialog_exchange_special = 2131361838;
		public static final int dialog_exchange_success = 2131361839;
		public static final int dialog_exe_keyword_hide = 2131361840;
		public static final int dialog_honor_hide = 2131361841;
		public static final int dialog_layout = 2131361842;
		public static final int dialog_lesson_passall = 2131361843;
		/**
		 * dialog_loading3 and dialog_loading4 (2131361844, 2131361845) precede
		 * dialog_loading_background because digits sort before '_'.
		 */
		public static final int dialog_loading3 = 2131361844;
		public static final int dialog_loading4 = 2131361845;
		public static final int dialog_loading_background = 2131361846;
		public static final int dialog_normal_hide = 2131361847;
		public static final int dialog_normal_hide2 = 2131361848;
		public static final int dialog_record_permission_hide = 2131361849;
		public static final int dialog_red_off_failed = 2131361850;
		public static final int dialog_scroll_layout = 2131361851;
		public static final int dialog_sel = 2131361852;
		public static final int dialog_sepecial_record_hide = 2131361853;
		public static final int dialog_share = 2131361854;
		public static final int dialog_special_hide = 2131361855;
		public static final int dialog_special_time = 2131361856;
		public static final int dialog_talkaler_layout = 2131361857;
		public static final int dialog_task_desc = 2131361858;
		public static final int dialog_title_desc_left_right = 2131361859;
		public static final int dic_down_float = 2131361860;
		public static final int dic_exe_float = 2131361861;
		public static final int discuss_common = 2131361862;
		public static final int discuss_mission = 2131361863;
		public static final int dlg_answer_view = 2131361864;
		public static final int dlg_del_audio = 2131361865;
		public static final int dlg_left_right = 2131361866;
		public static final int document_activity = 2131361867;
		public static final int download_pdf_progress = 2131361868;
		/**
		 * The frag_ layouts run 2131361869 to 2131361956. frg_privacy_agreement follows at
		 * 2131361957, since "fra" sorts before "frg".
		 */
		public static final int frag_aboutus = 2131361869;
		public static final int frag_acc_main = 2131361870;
		public static final int frag_acc_myinfo = 2131361871;
		public static final int frag_acc_profile = 2131361872;
		public static final int frag_add_friend = 2131361873;
		public static final int frag_album = 2131361874;
		public static final int frag_album_head = 2131361875;
		public static final int frag_apply_class = 2131361876;
		public static final int frag_apply_comment = 2131361877;
		public static final int frag_audio_down = 2131361878;
		public static final int frag_audio_lesson = 2131361879;
		public static final int frag_audio_listen = 2131361880;
		public static final int frag_audio_manager = 2131361881;
		public static final int frag_base_list = 2131361882;
		public static final int frag_base_listview = 2131361883;
		public static final int frag_bind_mobile = 2131361884;
		public static final int frag_buy_record = 2131361885;
		public static final int frag_buy_record_empty_list = 2131361886;
		public static final int frag_class_view_pager = 2131361887;
		public static final int frag_feedback = 2131361888;
		public static final int frag_feedback_resp = 2131361889;
		public static final int frag_finish_today_goal = 2131361890;
		public static final int frag_help = 2131361891;
		public static final int frag_home_achieve = 2131361892;
		public static final int frag_home_achieve2 = 2131361893;
		public static final int frag_home_class = 2131361894;
		public static final int frag_home_layer = 2131361895;
		public static final int frag_learn_record = 2131361896;
		public static final int frag_learn_target = 2131361897;
		public static final int frag_learnning_tag = 2131361898;
		public static final int frag_lesson_guide = 2131361899;
		public static final int frag_lesson_interest = 2131361900;
		public static final int frag_lesson_listen = 2131361901;
		public static final int frag_lesson_listen_help = 2131361902;
		public static final int frag_lesson_mission = 2131361903;
		public static final int frag_lesson_passed = 2131361904;
		public static final int frag_lesson_passing = 2131361905;
		public static final int frag_lesson_pk_passed = 2131361906;
		public static final int frag_lesson_pk_ready = 2131361907;
		public static final int frag_lesson_pk_success = 2131361908;
		public static final int frag_lesson_pk_title = 2131361909;
		public static final int frag_lesson_rank = 2131361910;
		public static final int frag_lesson_select = 2131361911;
		public static final int frag_lesson_speak = 2131361912;
		public static final int frag_lesson_wordlist = 2131361913;
		public static final int frag_level_upgrade = 2131361914;
		public static final int frag_listen = 2131361915;
		public static final int frag_listen_head = 2131361916;
		public static final int frag_main_home = 2131361917;
		public static final int frag_main_post = 2131361918;
		public static final int frag_my_class_table = 2131361919;
		public static final int frag_my_fans = 2131361920;
		public static final int frag_new_version = 2131361921;
		public static final int frag_null = 2131361922;
		public static final int frag_openclass = 2131361923;
		public static final int frag_openclassfull = 2131361924;
		public static final int frag_palying_list = 2131361925;
		public static final int frag_pay_class_success = 2131361926;
		public static final int frag_person_data = 2131361927;
		public static final int frag_photo = 2131361928;
		public static final int frag_pk_user = 2131361929;
		public static final int frag_post = 2131361930;
		public static final int frag_post_info = 2131361931;
		public static final int frag_record_perm = 2131361932;
		public static final int frag_red_off = 2131361933;
		public static final int frag_reset_nick = 2131361934;
		public static final int frag_reset_pwd = 2131361935;
		public static final int frag_score_market = 2131361936;
		public static final int frag_search = 2131361937;
		public static final int frag_select_gridview = 2131361938;
		public static final int frag_special_explain = 2131361939;
		public static final int frag_taghint = 2131361940;
		public static final int frag_tagshare = 2131361941;
		public static final int frag_talk_intro = 2131361942;
		public static final int frag_talk_product_dialog = 2131361943;
		public static final int frag_tea_class = 2131361944;
		public static final int frag_teacher_info = 2131361945;
		public static final int frag_time_picker = 2131361946;
		public static final int frag_topic = 2131361947;
		public static final int frag_topic_answer = 2131361948;
		public static final int frag_topic_answer_head = 2131361949;
		public static final int frag_topic_answer_resp = 2131361950;
		public static final int frag_topic_head = 2131361951;
		public static final int frag_topic_reply = 2131361952;
		public static final int frag_video = 2131361953;
		public static final int frag_webview = 2131361954;
		public static final int frag_word = 2131361955;
		public static final int frag_word_explain = 2131361956;
		public static final int frg_privacy_agreement = 2131361957;
		public static final int frg_privacy_agreement_dialog = 2131361958;
		public static final int getui_notification = 2131361959;
		/**
		 * global_screenshot here (2131361960) shares its name with Id.global_screenshot
		 * (0x7f080087). One names a layout file and the other a view, and the values differ.
		 */
		public static final int global_screenshot = 2131361960;
		public static final int guide_listen = 2131361961;
		public static final int guide_openclass = 2131361962;
		public static final int guide_topic = 2131361963;
		public static final int head_class_tea = 2131361964;
		public static final int head_home_recommend = 2131361965;
		public static final int increment_popup_dialog = 2131361966;
		/**
		 * The item_ layouts span 2131361967 to 2131362096, the largest group in this class.
		 */
		public static final int item_acc_coin_expense = 2131361967;
		public static final int item_acc_honor = 2131361968;
		public static final int item_acc_msg = 2131361969;
		public static final int item_acc_myrecord = 2131361970;
		public static final int item_acc_myrecord_special = 2131361971;
		public static final int item_acc_null = 2131361972;
		public static final int item_acc_show_lesson = 2131361973;
		public static final int item_acc_source = 2131361974;
		public static final int item_acc_task = 2131361975;
		public static final int item_album_audio = 2131361976;
		public static final int item_apply_missed_class = 2131361977;
		public static final int item_audio_down = 2131361978;
		public static final int item_button = 2131361979;
		public static final int item_buy_record_class = 2131361980;
		public static final int item_buy_record_course = 2131361981;
		public static final int item_class_free = 2131361982;
		public static final int item_class_pay = 2131361983;
		public static final int item_class_plan = 2131361984;
		public static final int item_class_type = 2131361985;
		public static final int item_coin_head = 2131361986;
		public static final int item_dialog_keyword = 2131361987;
		public static final int item_expandlist_child = 2131361988;
		public static final int item_expandlist_group = 2131361989;
		public static final int item_fans_list = 2131361990;
		public static final int item_friend_add = 2131361991;
		public static final int item_friend_error = 2131361992;
		public static final int item_friend_invite = 2131361993;
		public static final int item_friend_title = 2131361994;
		public static final int item_gui = 2131361995;
		public static final int item_gui2 = 2131361996;
		public static final int item_gui3 = 2131361997;
		public static final int item_gv_recommend = 2131361998;
		public static final int item_help_exlist = 2131361999;
		public static final int item_help_exlist_cotent = 2131362000;
		public static final int item_home_class = 2131362001;
		public static final int item_home_class_tea = 2131362002;
		public static final int item_home_footview = 2131362003;
		public static final int item_honor_3_in_line = 2131362004;
		public static final int item_image = 2131362005;
		public static final int item_learn_line = 2131362006;
		public static final int item_learn_text = 2131362007;
		public static final int item_learnning_tag = 2131362008;
		public static final int item_lesson_addlesson = 2131362009;
		public static final int item_lesson_cont = 2131362010;
		public static final int item_lesson_everyday = 2131362011;
		public static final int item_lesson_head = 2131362012;
		public static final int item_lesson_interest_desc = 2131362013;
		public static final int item_lesson_list_class = 2131362014;
		public static final int item_lesson_list_time_table = 2131362015;
		public static final int item_lesson_list_title = 2131362016;
		public static final int item_lesson_listenl = 2131362017;
		public static final int item_lesson_listview = 2131362018;
		public static final int item_lesson_thr_keyword = 2131362019;
		public static final int item_level_list = 2131362020;
		public static final int item_limited_time_class = 2131362021;
		public static final int item_listen_album = 2131362022;
		/**
		 * item_listen_help1 to 5 (2131362023 to 2131362027) are consecutive.
		 * item_listen_home_album follows because 'o' sorts after 'e'.
		 */
		public static final int item_listen_help1 = 2131362023;
		public static final int item_listen_help2 = 2131362024;
		public static final int item_listen_help3 = 2131362025;
		public static final int item_listen_help4 = 2131362026;
		public static final int item_listen_help5 = 2131362027;
		public static final int item_listen_home_album = 2131362028;
		public static final int item_listen_lrc = 2131362029;
		public static final int item_listen_manager = 2131362030;
		public static final int item_listen_viewpager = 2131362031;
		public static final int item_live_class_time_table = 2131362032;
		public static final int item_mylisten = 2131362033;
		public static final int item_mylisten_special = 2131362034;
		public static final int item_next_page_loading = 2131362035;
		public static final int item_offline_dic = 2131362036;
		public static final int item_open_course_goods_list = 2131362037;
		public static final int item_openclass_recommend = 2131362038;
		public static final int item_openclass_recommend_tea = 2131362039;
		public static final int item_openclass_tag = 2131362040;
		public static final int item_over_class_list = 2131362041;
		public static final int item_passranking_list = 2131362042;
		public static final int item_pk_user = 2131362043;
		public static final int item_play_list = 2131362044;
		public static final int item_pop_text = 2131362045;
		public static final int item_popwin_start_hide = 2131362046;
		public static final int item_post = 2131362047;
		public static final int item_post_answerinfo = 2131362048;
		public static final int item_post_image = 2131362049;
		public static final int item_post_info_head = 2131362050;
		public static final int item_post_info_mid = 2131362051;
		public static final int item_post_lesson = 2131362052;
		public static final int item_post_load_more = 2131362053;
		public static final int item_post_media = 2131362054;
		public static final int item_post_more = 2131362055;
		public static final int item_post_tea = 2131362056;
		public static final int item_post_text = 2131362057;
		public static final int item_post_title = 2131362058;
		public static final int item_public_msg = 2131362059;
		public static final int item_published_grida = 2131362060;
		public static final int item_pulltorefresh = 2131362061;
		public static final int item_rank_alltype = 2131362062;
		public static final int item_rank_sub = 2131362063;
		public static final int item_ranking = 2131362064;
		public static final int item_ranking_user_head = 2131362065;
		public static final int item_recommend = 2131362066;
		public static final int item_recommend_lesson = 2131362067;
		public static final int item_recommend_lesson_null = 2131362068;
		public static final int item_recommend_target = 2131362069;
		public static final int item_red_off_answer = 2131362070;
		public static final int item_red_off_match_word1 = 2131362071;
		public static final int item_red_off_match_word2 = 2131362072;
		public static final int item_search_keyword = 2131362073;
		public static final int item_section_mid = 2131362074;
		public static final int item_selete_interest = 2131362075;
		public static final int item_sentence_exe = 2131362076;
		public static final int item_sentence_pass_through = 2131362077;
		public static final int item_sentence_throung = 2131362078;
		public static final int item_sofa = 2131362079;
		public static final int item_special_desc = 2131362080;
		public static final int item_special_record = 2131362081;
		public static final int item_talk_product = 2131362082;
		public static final int item_tea_myrecord = 2131362083;
		public static final int item_tea_post = 2131362084;
		public static final int item_teacheinfo_head = 2131362085;
		public static final int item_topic = 2131362086;
		public static final int item_topic_answerinfo = 2131362087;
		public static final int item_topic_listview = 2131362088;
		public static final int item_topicinfo_tab = 2131362089;
		public static final int item_topicinfo_topic = 2131362090;
		public static final int item_topicpage_head = 2131362091;
		public static final int item_topicpage_headview = 2131362092;
		public static final int item_userinfo_head = 2131362093;
		public static final int item_word_desc = 2131362094;
		public static final int item_word_title = 2131362095;
		public static final int item_wordlist = 2131362096;
		public static final int junior_dialog_layout = 2131362097;
		public static final int layout_checkbox_privacy = 2131362098;
		public static final int layout_class_frag_guide = 2131362099;
		public static final int layout_class_hint = 2131362100;
		public static final int layout_level_honor_header = 2131362101;
		public static final int mission_network_error = 2131362102;
		public static final int mission_simple_rank_item = 2131362103;
		public static final int mission_simple_rank_item_normal = 2131362104;
		public static final int msg_notify = 2131362105;
		public static final int notifi_custom_play = 2131362106;
		public static final int notifi_down_app = 2131362107;
		public static final int notification_action = 2131362108;
		public static final int notification_action_tombstone = 2131362109;
		public static final int notification_custom_builder = 2131362110;
		public static final int notification_inc = 2131362111;
		public static final int notification_media_action = 2131362112;
		public static final int notification_media_cancel_action = 2131362113;
		/**
		 * notification_template_big_media and its three variants take 2131362114 to 2131362117.
		 * The _custom and _narrow suffixes order them by ASCII.
		 */
		public static final int notification_template_big_media = 2131362114;
		public static final int notification_template_big_media_custom = 2131362115;
		public static final int notification_template_big_media_narrow = 2131362116;
		public static final int notification_template_big_media_narrow_custom = 2131362117;
		public static final int notification_template_custom_big = 2131362118;
		public static final int notification_template_icon_group = 2131362119;
		public static final int notification_template_lines_media = 2131362120;
		public static final int notification_template_media = 2131362121;
		public static final int notification_template_media_custom = 2131362122;
		public static final int notification_template_part_chronometer = 2131362123;
		public static final int notification_template_part_time = 2131362124;
		public static final int page_class_chat = 2131362125;
		public static final int page_class_common = 2131362126;
		public static final int page_class_desc = 2131362127;
		public static final int page_download = 2131362128;
		public static final int page_home_lesson = 2131362129;
		public static final int page_home_topic = 2131362130;
		public static final int page_mission_mini_class = 2131362131;
		public static final int page_mission_new_class = 2131362132;
		public static final int page_msg = 2131362133;
		public static final int page_play_more = 2131362134;
		public static final int page_public_msg = 2131362135;
		public static final int page_red_off_fill_black = 2131362136;
		public static final int page_red_off_match_word = 2131362137;
		public static final int page_red_off_read = 2131362138;
		public static final int page_red_off_success = 2131362139;
		public static final int page_share_achieve = 2131362140;
		public static final int page_share_level = 2131362141;
		public static final int page_simple_mission = 2131362142;
		public static final int page_special_mission = 2131362143;
		public static final int pdf_pager_layout = 2131362144;
		public static final int pop_ansmode_menu = 2131362145;
		public static final int pop_blacklist_menu = 2131362146;
		public static final int pop_delete_dic_menu = 2131362147;
		public static final int pop_lesson_grade = 2131362148;
		public static final int pop_mission_del = 2131362149;
		public static final int pop_msg_menu = 2131362150;
		public static final int pop_person_menu = 2131362151;
		public static final int pop_photo_menu = 2131362152;
		public static final int pop_topic_menu = 2131362153;
		public static final int pop_topic_report_menu = 2131362154;
		public static final int pop_version_updata_menu = 2131362155;
		public static final int pop_word_del = 2131362156;
		public static final int pt_passing_op = 2131362157;
		public static final int pt_passing_pause = 2131362158;
		public static final int pt_passing_photo = 2131362159;
		public static final int pt_passing_pk_top = 2131362160;
		public static final int pt_passing_record = 2131362161;
		public static final int pt_passing_switch_role = 2131362162;
		public static final int pull_to_refresh_foot_horizontal = 2131362163;
		public static final int pull_to_refresh_header_horizontal = 2131362164;
		public static final int pull_to_refresh_header_vertical = 2131362165;
		public static final int rong_conversation = 2131362166;
		public static final int rong_conversationlist = 2131362167;
		public static final int selfdialog_base_container = 2131362168;
		public static final int selfdialog_default_list = 2131362169;
		public static final int socialize_share_menu_item = 2131362170;
		public static final int title_common = 2131362171;
		public static final int umeng_socialize_oauth_dialog = 2131362172;
		public static final int umeng_socialize_share = 2131362173;
		public static final int v_logoff_item = 2131362174;
		/**
		 * Last Layout2 value, 2131362175, which is 383 past the first.
		 */
		public static final int yy_video = 2131362175;

		private Layout2() {}
    }

	
    /**
     * Integer-resource ids 0x7f090000 (2131296256) and 0x7f090001. Inside ResourceIds and its
     * nested classes, the simple name Integer refers to this class and not to java.lang.Integer,
     * so code placed there must write java.lang.Integer in full to reach the wrapper type.
     */
    public static final class Integer {

		public static final int cancel_button_image_alpha = 2131296256;
		public static final int status_bar_notification_info_maxnum = 2131296257;

		private Integer() {}
    }

    
    /**
     * Holds a single layout id, 2131427328 (0x7f0b0000). It is in a different block from Layout2's
     * 0x7f0a range, so the two classes never share a value.
     */
    public static final class Layout {

        public static final int main = 2131427328;

        private Layout() {}
    }

    
    /**
     * Raw-file ids: 16 values, 2131492864 (0x7f0c0000) through 2131492879 (0x7f0c000f).
     */
    public static final class Raw {

        /**
         * guide_red_off1 to 4 here (2131492864 to 2131492867) share names with
         * Drawable.guide_red_off1 to 4 (2131165715 to 2131165718). The enclosing class selects
         * which id a reference gets.
         */
        public static final int guide_red_off1 = 2131492864;

        public static final int guide_red_off2 = 2131492865;

        public static final int guide_red_off3 = 2131492866;

        public static final int guide_red_off4 = 2131492867;

        /**
         * lesson_complete and lesson_failed (2131492868, 2131492869) precede lesson_record1 to 3
         * because 'c' and 'f' sort before 'r'.
         */
        public static final int lesson_complete = 2131492868;

        public static final int lesson_failed = 2131492869;

        public static final int lesson_record1 = 2131492870;

        public static final int lesson_record2 = 2131492871;

        public static final int lesson_record3 = 2131492872;

        /**
         * The pk_ group sorts by suffix (fail, rank, score, start, success), taking 2131492873 to
         * 2131492877.
         */
        public static final int pk_fail = 2131492873;

        public static final int pk_rank = 2131492874;

        public static final int pk_score = 2131492875;

        public static final int pk_start = 2131492876;

        public static final int pk_success = 2131492877;

        /**
         * right_answer (2131492878) and wrong_answer (2131492879) end the class in ASCII order.
         */
        public static final int right_answer = 2131492878;

        public static final int wrong_answer = 2131492879;

        private Raw() {}
    }

    
    /**
     * String ids: 168 values from 2131558400 (0x7f0d0000) through 2131558567 (0x7f0d00a7).
     */
    public static final class Strings {

        /**
         * action_settings here is 2131558400, while Id.action_settings is 0x7f080013. The same
         * name in two classes gives two unrelated ids.
         */
        public static final int action_settings = 2131558400;

        public static final int agree_content = 2131558401;

        public static final int agree_content2 = 2131558402;

        public static final int agreement_update_full_bottom01 = 2131558403;

        public static final int agreement_update_full_bottom02 = 2131558404;

        public static final int all_permission_hint_msg = 2131558405;

        public static final int all_permission_hint_msg2 = 2131558406;

        public static final int all_permission_hint_msg3 = 2131558407;

        public static final int all_permission_hint_msg4 = 2131558408;

        public static final int all_permission_hint_msg5 = 2131558409;

        public static final int app_desc = 2131558410;

        /**
         * app_name (2131558411) also appears as Id.app_name (0x7f08001b), with a different value.
         */
        public static final int app_name = 2131558411;

        public static final int audio_permission_explain_msg = 2131558412;

        public static final int audio_permission_explain_msg2 = 2131558413;

        public static final int audio_permission_explain_msg3 = 2131558414;

        public static final int back = 2131558415;

        public static final int camera_permission_explain_msg = 2131558416;

        public static final int camera_permission_explain_msg4 = 2131558417;

        public static final int cancel = 2131558418;

        public static final int cancellation_tips = 2131558419;

        /**
         * cannot_open_document (2131558420) comes just before cannot_open_document_Reason
         * (2131558421), because a name sorts before any longer name that starts with it.
         */
        public static final int cannot_open_document = 2131558420;

        public static final int cannot_open_document_Reason = 2131558421;

        public static final int cannot_pk = 2131558422;

        public static final int common_btn_agree = 2131558423;

        public static final int common_btn_refuse = 2131558424;

        public static final int common_btn_setting = 2131558425;

        public static final int common_dialog_cancel_btn = 2131558426;

        public static final int common_dialog_confirm_btn = 2131558427;

        public static final int common_title_permission_application = 2131558428;

        public static final int common_title_reminder = 2131558429;

        public static final int continue_learn = 2131558430;

        public static final int days = 2131558431;

        public static final int dic_down_hide = 2131558432;

        public static final int dismiss = 2131558433;

        public static final int download_add = 2131558434;

        public static final int download_end = 2131558435;

        public static final int download_ing = 2131558436;

        public static final int download_net_err = 2131558437;

        public static final int download_net_error = 2131558438;

        public static final int enter_password = 2131558439;

        public static final int hello_world = 2131558440;

        public static final int help_content_1 = 2131558441;

        public static final int help_content_2 = 2131558442;

        public static final int help_content_3 = 2131558443;

        public static final int help_content_4 = 2131558444;

        public static final int help_content_5 = 2131558445;

        public static final int help_title_1 = 2131558446;

        public static final int help_title_2 = 2131558447;

        public static final int help_title_3 = 2131558448;

        public static final int help_title_4 = 2131558449;

        public static final int help_title_5 = 2131558450;

        public static final int hide_coin = 2131558451;

        public static final int info_1 = 2131558452;

        public static final int info_2 = 2131558453;

        /**
         * The interest_ strings (2131558454 to 2131558461) reuse names from the interest_
         * drawables in Drawable3, with unrelated values.
         */
        public static final int interest_child = 2131558454;

        public static final int interest_kj = 2131558455;

        public static final int interest_life = 2131558456;

        public static final int interest_ms = 2131558457;

        public static final int interest_sc = 2131558458;

        public static final int interest_shadow = 2131558459;

        public static final int interest_trp = 2131558460;

        public static final int interest_workplace = 2131558461;

        public static final int learn_history_title = 2131558462;

        /**
         * learn_push1 is followed by learn_push10 to 19, then learn_push2. So learn_push2 is
         * 2131558474 and learn_push3 is 2131558481.
         */
        public static final int learn_push1 = 2131558463;

        public static final int learn_push10 = 2131558464;

        public static final int learn_push11 = 2131558465;

        public static final int learn_push12 = 2131558466;

        public static final int learn_push13 = 2131558467;

        public static final int learn_push14 = 2131558468;

        public static final int learn_push15 = 2131558469;

        public static final int learn_push16 = 2131558470;

        public static final int learn_push17 = 2131558471;

        public static final int learn_push18 = 2131558472;

        public static final int learn_push19 = 2131558473;

        public static final int learn_push2 = 2131558474;

        /**
         * learn_push20 to 25 (2131558475 to 2131558480) sit between learn_push2 and learn_push3,
         * because '0' to '5' after "push2" sort after the plain "push2".
         */
        public static final int learn_push20 = 2131558475;

        public static final int learn_push21 = 2131558476;

        public static final int learn_push22 = 2131558477;

        public static final int learn_push23 = 2131558478;

        public static final int learn_push24 = 2131558479;

        public static final int learn_push25 = 2131558480;

        public static final int learn_push3 = 2131558481;

        public static final int learn_push4 = 2131558482;

        public static final int learn_push5 = 2131558483;

        public static final int learn_push6 = 2131558484;

        public static final int learn_push7 = 2131558485;

        public static final int learn_push8 = 2131558486;

        public static final int learn_push9 = 2131558487;

        public static final int lesson_taghint1 = 2131558488;

        public static final int lesson_taghint2 = 2131558489;

        public static final int lesson_taghint3 = 2131558490;

        public static final int lesson_taghint4 = 2131558491;

        public static final int listen_dot_hide = 2131558492;

        public static final int listen_left_hide = 2131558493;

        public static final int listen_right_hide = 2131558494;

        public static final int minutes = 2131558495;

        public static final int msg_content1 = 2131558496;

        public static final int msg_content2 = 2131558497;

        public static final int msg_content3 = 2131558498;

        public static final int msg_content4 = 2131558499;

        public static final int msg_content5 = 2131558500;

        public static final int myrecord_hide_normal = 2131558501;

        public static final int myrecord_hide_special = 2131558502;

        public static final int net_exception = 2131558503;

        public static final int net_exception2 = 2131558504;

        public static final int network_check_network = 2131558505;

        public static final int newer = 2131558506;

        public static final int no_further_occurrences_found = 2131558507;

        public static final int not_supported = 2131558508;

        public static final int okay = 2131558509;

        public static final int permission_explain_title = 2131558510;

        public static final int preparing_desc = 2131558511;

        public static final int preparing_title = 2131558512;

        /**
         * The six pull_to_refresh_ strings take 2131558513 to 2131558518. The from_bottom_
         * variants sort first because 'f' precedes 'p' and 'r'.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = 2131558513;

        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131558514;

        public static final int pull_to_refresh_from_bottom_release_label = 2131558515;

        public static final int pull_to_refresh_pull_label = 2131558516;

        public static final int pull_to_refresh_refreshing_label = 2131558517;

        public static final int pull_to_refresh_release_label = 2131558518;

        public static final int qq = 2131558519;

        /**
         * rank_hide1 to rank_hide4 and then rank_hide6 and rank_hide7 are consecutive values,
         * 2131558520 to 2131558525. The values stay one apart even where the name suffix jumps
         * from 4 to 6.
         */
        public static final int rank_hide1 = 2131558520;

        public static final int rank_hide2 = 2131558521;

        public static final int rank_hide3 = 2131558522;

        public static final int rank_hide4 = 2131558523;

        public static final int rank_hide6 = 2131558524;

        public static final int rank_hide7 = 2131558525;

        /**
         * record_permission (2131558526) has no suffix and comes before its suffixed variants,
         * which run to 2131558533.
         */
        public static final int record_permission = 2131558526;

        public static final int record_permission_huawei = 2131558527;

        public static final int record_permission_kupai = 2131558528;

        public static final int record_permission_meizu = 2131558529;

        public static final int record_permission_oppo = 2131558530;

        public static final int record_permission_samsung = 2131558531;

        public static final int record_permission_vivio = 2131558532;

        public static final int record_permission_xiaomi = 2131558533;

        public static final int refresh_checkNum = 2131558534;

        public static final int sdcard_permission_explain_msg1 = 2131558535;

        public static final int sdcard_permission_explain_msg2 = 2131558536;

        public static final int sdcard_permission_hint_msg = 2131558537;

        public static final int search = 2131558538;

        public static final int searching_ = 2131558539;

        public static final int speak_keywords_underline = 2131558540;

        public static final int special = 2131558541;

        public static final int special_hide = 2131558542;

        public static final int special_hide_doing = 2131558543;

        public static final int special_hide_end = 2131558544;

        public static final int special_hide_normal = 2131558545;

        public static final int splash_default_ch = 2131558546;

        public static final int splash_default_en = 2131558547;

        public static final int splash_default_ext = 2131558548;

        /**
         * status_bar_notification_info_overflow (2131558549) is a string id.
         * Integer.status_bar_notification_info_maxnum is a separate integer id with a similar
         * name.
         */
        public static final int status_bar_notification_info_overflow = 2131558549;

        public static final int string_exit = 2131558550;

        public static final int tab_subscribe_no_more_reminders = 2131558551;

        public static final int text_not_found = 2131558552;

        public static final int thanks_to = 2131558553;

        public static final int thanks_to_stu = 2131558554;

        public static final int title_checkphone = 2131558555;

        public static final int title_newpwd = 2131558556;

        public static final int today_learn = 2131558557;

        public static final int total_learn = 2131558558;

        public static final int umeng_socialize_sharetodouban = 2131558559;

        public static final int umeng_socialize_sharetolinkin = 2131558560;

        public static final int umeng_socialize_sharetorenren = 2131558561;

        public static final int umeng_socialize_sharetosina = 2131558562;

        public static final int umeng_socialize_sharetotencent = 2131558563;

        public static final int umeng_socialize_sharetotwitter = 2131558564;

        public static final int version = 2131558565;

        public static final int version_txt = 2131558566;

        /**
         * Last string id, 2131558567, which is 167 past the first and matches the 168 names.
         */
        public static final int wifi_error_hide = 2131558567;

        private Strings() {}
    }

    
    /**
     * Style ids: 65 values from 2131623936 (0x7f0e0000) through 2131624000 (0x7f0e0040).
     */
    public static final class Style {

        /**
         * Styles beginning with uppercase letters, AppBaseTheme through
         * Widget_Support_CoordinatorLayout, take 2131623936 to 2131623966 before any lowercase
         * name.
         */
        public static final int AppBaseTheme = 2131623936;

        public static final int AppTheme = 2131623937;

        public static final int BottomSubmitBtnStyle = 2131623938;

        public static final int DialogWindowTitle = 2131623939;

        public static final int MarkRatingBar = 2131623940;

        public static final int MyDialog = 2131623941;

        public static final int MyFullDialog = 2131623942;

        public static final int MyLoadingDialog = 2131623943;

        public static final int NormalDialog = 2131623944;

        public static final int NotificationContent = 2131623945;

        public static final int NotificationTitle = 2131623946;

        public static final int PhoneNumEditStyle = 2131623947;

        public static final int PwdEditStyle = 2131623948;

        public static final int RountDotStyle = 2131623949;

        public static final int SpecialDialog = 2131623950;

        public static final int SpecialDialog2 = 2131623951;

        public static final int SpecialDialog3 = 2131623952;

        /**
         * The TextAppearance_Compat_Notification styles (2131623953 to 2131623962) sort by suffix:
         * Info, Line2, Media, Time, Title, each followed by its _Media variant where one exists.
         */
        public static final int TextAppearance_Compat_Notification = 2131623953;

        public static final int TextAppearance_Compat_Notification_Info = 2131623954;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131623955;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131623956;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131623957;

        public static final int TextAppearance_Compat_Notification_Media = 2131623958;

        public static final int TextAppearance_Compat_Notification_Time = 2131623959;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131623960;

        public static final int TextAppearance_Compat_Notification_Title = 2131623961;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131623962;

        public static final int Theme_UMDefault = 2131623963;

        public static final int Widget_Compat_NotificationActionContainer = 2131623964;

        public static final int Widget_Compat_NotificationActionText = 2131623965;

        public static final int Widget_Support_CoordinatorLayout = 2131623966;

        /**
         * btn_custom_style (2131623967) is the first lowercase style, right after
         * Widget_Support_CoordinatorLayout.
         */
        public static final int btn_custom_style = 2131623967;

        public static final int delAudio = 2131623968;

        public static final int dialog_btn = 2131623969;

        public static final int dialog_btn2 = 2131623970;

        public static final int dialog_btn3 = 2131623971;

        public static final int dialog_tran = 2131623972;

        public static final int dialog_untran = 2131623973;

        public static final int exitBtnStyle = 2131623974;

        public static final int imageViewStyle = 2131623975;

        public static final int learnrecordtextlevel = 2131623976;

        public static final int learnrecordtextmid = 2131623977;

        public static final int learnrecordtextpost = 2131623978;

        public static final int learnrecordtextpre = 2131623979;

        public static final int lineStyle = 2131623980;

        public static final int lineStyle2 = 2131623981;

        public static final int lineStyle3 = 2131623982;

        public static final int lineStyle4 = 2131623983;

        public static final int loginEditTexStyle = 2131623984;

        public static final int loginTextStyle = 2131623985;

        public static final int loginTextStyle2 = 2131623986;

        /**
         * longinBtnStyle to longinBtnStyle3 (2131623987 to 2131623990) follow the loginTextStyle
         * entries, because "long" sorts after "logi".
         */
        public static final int longinBtnStyle = 2131623987;

        public static final int longinBtnStyle1 = 2131623988;

        public static final int longinBtnStyle2 = 2131623989;

        public static final int longinBtnStyle3 = 2131623990;

        public static final int my_btn = 2131623991;

        public static final int notify_btn = 2131623992;

        public static final int tabbar_rl = 2131623993;

        public static final int targetCompelete = 2131623994;

        public static final int targetPre = 2131623995;

        public static final int textInterest = 2131623996;

        public static final int textPhoto = 2131623997;

        public static final int textShadow = 2131623998;

        public static final int threeBtnDialog = 2131623999;

        /**
         * Last style id, 2131624000 (0x7f0e0040).
         */
        public static final int umeng_socialize_popup_dialog = 2131624000;

        private Style() {}
    }

    
    /**
     * Attribute lists for custom views. Each int[] holds attribute values, mostly Attr constants
     * written in decimal, and each int named ArrayName_attr is the position of that attribute in
     * ArrayName. The arrays are listed in ascending value order, so an index follows value order,
     * not declaration order. An index at or past the array length throws
     * ArrayIndexOutOfBoundsException when used on that array.
     */
    public static final class Styleable {

        /**
         * Holds Attr.border_color (0x7f030001 = 2130903041) and Attr.border_width (0x7f030002 =
         * 2130903042).
         */
        public static final int[] CircleImageView = {
                2130903041, 2130903042
        };

        /**
         * Position 0 of CircleImageView, the value 2130903041, which equals Attr.border_color.
         */
        public static final int CircleImageView_border_color = 0;

        /**
         * Position 1 of CircleImageView, the value 2130903042, which equals Attr.border_width.
         */
        public static final int CircleImageView_border_width = 1;

        /**
         * Holds Attr.keylines (2130903060 = 0x7f030014) and Attr.statusBarBackground (2130903103 =
         * 0x7f03003f).
         */
        public static final int[] CoordinatorLayout = {
                2130903060, 2130903103
        };

        /**
         * Seven entries. The first, 16842931, is not one of this class's Attr values. The other
         * six are Attr.layout_anchor to Attr.layout_keyline (2130903061 to 2130903066) in order.
         * Although its name starts with "CoordinatorLayout_" like the index constants below, this
         * is a separate array.
         */
        public static final int[] CoordinatorLayout_Layout = {
                16842931, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066
        };

        /**
         * Position 0 of CoordinatorLayout_Layout, the value 16842931.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        /**
         * Position 1, the value 2130903061 = Attr.layout_anchor (0x7f030015).
         */
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        /**
         * Position 2, the value 2130903062 = Attr.layout_anchorGravity (0x7f030016).
         */
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        /**
         * Position 3, the value 2130903063 = Attr.layout_behavior (0x7f030017).
         */
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        /**
         * Position 4, the value 2130903064 = Attr.layout_dodgeInsetEdges (0x7f030018).
         */
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        /**
         * Position 5, the value 2130903065 = Attr.layout_insetEdge (0x7f030019).
         */
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        /**
         * Position 6, the last one, the value 2130903066 = Attr.layout_keyline (0x7f03001a).
         */
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        /**
         * Indexes the two-entry CoordinatorLayout array, not CoordinatorLayout_Layout. Position 0
         * there is 2130903060 = Attr.keylines.
         */
        public static final int CoordinatorLayout_keylines = 0;

        /**
         * Position 1 of CoordinatorLayout, the value 2130903103 = Attr.statusBarBackground. Used
         * on CoordinatorLayout_Layout, it would select layout_anchor instead.
         */
        public static final int CoordinatorLayout_statusBarBackground = 1;

        /**
         * Holds a single value, 2130903067 = Attr.lineSpacing (0x7f03001b).
         */
        public static final int[] FlowLayout = {
                2130903067
        };

        /**
         * Position 0 of FlowLayout, the only valid index of that one-element array.
         */
        public static final int FlowLayout_lineSpacing = 0;

        /**
         * Holds the six fontProvider attributes, 2130903052 to 2130903057 = Attr 0x7f03000c to
         * 0x7f030011, in the same order as in Attr.
         */
        public static final int[] FontFamily = {
                2130903052, 2130903053, 2130903054, 2130903055, 2130903056, 2130903057
        };

        /**
         * Six entries. The first three, 16844082, 16844083 and 16844095, are not Attr values from
         * this class. The last three are Attr.font (2130903051), Attr.fontStyle (2130903058) and
         * Attr.fontWeight (2130903059).
         */
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 2130903051, 2130903058, 2130903059
        };

        /**
         * Position 0 of FontFamilyFont, the value 16844082.
         */
        public static final int FontFamilyFont_android_font = 0;

        /**
         * Position 2, the value 16844095. The array is in ascending value order, so this entry
         * comes after the one at position 1, even though fontStyle is declared above fontWeight.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;

        /**
         * Position 1, the value 16844083. Swapping this index with the one above would read the
         * wrong attribute.
         */
        public static final int FontFamilyFont_android_fontWeight = 1;

        /**
         * Position 3, the value 2130903051 = Attr.font (0x7f03000b), the first of the three Attr
         * entries.
         */
        public static final int FontFamilyFont_font = 3;

        /**
         * Position 4, the value 2130903058 = Attr.fontStyle (0x7f030012).
         */
        public static final int FontFamilyFont_fontStyle = 4;

        /**
         * Position 5, the last one, the value 2130903059 = Attr.fontWeight (0x7f030013).
         */
        public static final int FontFamilyFont_fontWeight = 5;

        /**
         * Position 0 of FontFamily, the value 2130903052 = Attr.fontProviderAuthority
         * (0x7f03000c).
         */
        public static final int FontFamily_fontProviderAuthority = 0;

        /**
         * Position 1, the value 2130903053 = Attr.fontProviderCerts (0x7f03000d).
         */
        public static final int FontFamily_fontProviderCerts = 1;

        /**
         * Position 2, the value 2130903054 = Attr.fontProviderFetchStrategy (0x7f03000e).
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;

        /**
         * Position 3, the value 2130903055 = Attr.fontProviderFetchTimeout (0x7f03000f).
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;

        /**
         * Position 4, the value 2130903056 = Attr.fontProviderPackage (0x7f030010).
         */
        public static final int FontFamily_fontProviderPackage = 4;

        /**
         * Position 5, the last one, the value 2130903057 = Attr.fontProviderQuery (0x7f030011).
         */
        public static final int FontFamily_fontProviderQuery = 5;

        /**
         * Ten consecutive values, 2130903068 to 2130903077, equal to Attr.matProg_barColor through
         * Attr.matProg_spinSpeed (0x7f03001c to 0x7f030025). The entry at index i is 2130903068 +
         * i.
         */
        public static final int[] ProgressWheel = {
                2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075,
                2130903076, 2130903077
        };

        /**
         * Position 0, the value 2130903068 = Attr.matProg_barColor (0x7f03001c).
         */
        public static final int ProgressWheel_matProg_barColor = 0;

        /**
         * Position 1, the value 2130903069 = Attr.matProg_barSpinCycleTime (0x7f03001d).
         */
        public static final int ProgressWheel_matProg_barSpinCycleTime = 1;

        /**
         * Position 2, the value 2130903070 = Attr.matProg_barWidth (0x7f03001e).
         */
        public static final int ProgressWheel_matProg_barWidth = 2;

        /**
         * Position 3, the value 2130903071 = Attr.matProg_circleRadius (0x7f03001f).
         */
        public static final int ProgressWheel_matProg_circleRadius = 3;

        /**
         * Position 4, the value 2130903072 = Attr.matProg_fillRadius (0x7f030020).
         */
        public static final int ProgressWheel_matProg_fillRadius = 4;

        /**
         * Position 5, the value 2130903073 = Attr.matProg_linearProgress (0x7f030021).
         */
        public static final int ProgressWheel_matProg_linearProgress = 5;

        /**
         * Position 6, the value 2130903074 = Attr.matProg_progressIndeterminate (0x7f030022).
         */
        public static final int ProgressWheel_matProg_progressIndeterminate = 6;

        /**
         * Position 7, the value 2130903075 = Attr.matProg_rimColor (0x7f030023).
         */
        public static final int ProgressWheel_matProg_rimColor = 7;

        /**
         * Position 8, the value 2130903076 = Attr.matProg_rimWidth (0x7f030024).
         */
        public static final int ProgressWheel_matProg_rimWidth = 8;

        /**
         * Position 9, the last valid index of the ten-entry array, the value 2130903077 =
         * Attr.matProg_spinSpeed (0x7f030025).
         */
        public static final int ProgressWheel_matProg_spinSpeed = 9;

        /**
         * Nineteen consecutive values, 2130903079 to 2130903097, equal to
         * Attr.ptrAdapterViewBackground through Attr.ptrSubHeaderTextAppearance (0x7f030027 to
         * 0x7f030039). The entry at index i is 2130903079 + i.
         */
        public static final int[] PullToRefresh = {
                2130903079, 2130903080, 2130903081, 2130903082, 2130903083, 2130903084, 2130903085, 2130903086,
                2130903087, 2130903088, 2130903089, 2130903090, 2130903091, 2130903092, 2130903093, 2130903094,
                2130903095, 2130903096, 2130903097
        };

        /**
         * Position 0, the value 2130903079 = Attr.ptrAdapterViewBackground (0x7f030027).
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;

        /**
         * Position 1, the value 2130903080 = Attr.ptrAnimationStyle (0x7f030028).
         */
        public static final int PullToRefresh_ptrAnimationStyle = 1;

        /**
         * Position 2, the value 2130903081 = Attr.ptrDrawable (0x7f030029).
         */
        public static final int PullToRefresh_ptrDrawable = 2;

        /**
         * Position 3, the value 2130903082 = Attr.ptrDrawableBottom (0x7f03002a).
         */
        public static final int PullToRefresh_ptrDrawableBottom = 3;

        /**
         * Position 4, the value 2130903083 = Attr.ptrDrawableEnd (0x7f03002b).
         */
        public static final int PullToRefresh_ptrDrawableEnd = 4;

        /**
         * Position 5, the value 2130903084 = Attr.ptrDrawableStart (0x7f03002c).
         */
        public static final int PullToRefresh_ptrDrawableStart = 5;

        /**
         * Position 6, the value 2130903085 = Attr.ptrDrawableTop (0x7f03002d).
         */
        public static final int PullToRefresh_ptrDrawableTop = 6;

        /**
         * Position 7, the value 2130903086 = Attr.ptrHeaderBackground (0x7f03002e).
         */
        public static final int PullToRefresh_ptrHeaderBackground = 7;

        /**
         * Position 8, the value 2130903087 = Attr.ptrHeaderSubTextColor (0x7f03002f).
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 8;

        /**
         * Position 9, the value 2130903088 = Attr.ptrHeaderTextAppearance (0x7f030030).
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 9;

        /**
         * Position 10, the value 2130903089 = Attr.ptrHeaderTextColor (0x7f030031).
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 10;

        /**
         * Position 11, the value 2130903090 = Attr.ptrListViewExtrasEnabled (0x7f030032).
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;

        /**
         * Position 12, the value 2130903091 = Attr.ptrMode (0x7f030033).
         */
        public static final int PullToRefresh_ptrMode = 12;

        /**
         * Position 13, the value 2130903092 = Attr.ptrOverScroll (0x7f030034).
         */
        public static final int PullToRefresh_ptrOverScroll = 13;

        /**
         * Position 14, the value 2130903093 = Attr.ptrRefreshableViewBackground (0x7f030035).
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 14;

        /**
         * Position 15, the value 2130903094 = Attr.ptrRotateDrawableWhilePulling (0x7f030036).
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

        /**
         * Position 16, the value 2130903095 = Attr.ptrScrollingWhileRefreshingEnabled
         * (0x7f030037).
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;

        /**
         * Position 17, the value 2130903096 = Attr.ptrShowIndicator (0x7f030038).
         */
        public static final int PullToRefresh_ptrShowIndicator = 17;

        /**
         * Position 18, the last valid index of the nineteen-entry array, the value 2130903097 =
         * Attr.ptrSubHeaderTextAppearance (0x7f030039).
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;

        /**
         * Five values, not consecutive: 2130903043, 2130903044, 2130903101, 2130903108 and
         * 2130903109, equal to Attr 0x7f030003, 0x7f030004, 0x7f03003d, 0x7f030044 and 0x7f030045.
         */
        public static final int[] RoundLayout = {
                2130903043, 2130903044, 2130903101, 2130903108, 2130903109
        };

        /**
         * Position 0, the value 2130903043 = Attr.bottomLeftRadius.
         */
        public static final int RoundLayout_bottomLeftRadius = 0;

        /**
         * Position 1, the value 2130903044 = Attr.bottomRightRadius.
         */
        public static final int RoundLayout_bottomRightRadius = 1;

        /**
         * Position 2, the value 2130903101 = Attr.roundradius (0x7f03003d). It falls between the
         * bottom and top radius entries because the array is in value order.
         */
        public static final int RoundLayout_roundradius = 2;

        /**
         * Position 3, the value 2130903108 = Attr.topLeftRadius (0x7f030044).
         */
        public static final int RoundLayout_topLeftRadius = 3;

        /**
         * Position 4, the last one, the value 2130903109 = Attr.topRightRadius (0x7f030045).
         */
        public static final int RoundLayout_topRightRadius = 4;

        /**
         * Ten values in ascending order, drawn from three separate stretches of Attr: 0x7f030006
         * and 0x7f030007, then 0x7f030026, 0x7f03003a to 0x7f03003c, and 0x7f030040 to 0x7f030043.
         */
        public static final int[] RoundProgressBar = {
                2130903046, 2130903047, 2130903078, 2130903098, 2130903099, 2130903100, 2130903104, 2130903105,
                2130903106, 2130903107
        };

        /**
         * Position 0, the value 2130903046 = Attr.circle_max (0x7f030006).
         */
        public static final int RoundProgressBar_circle_max = 0;

        /**
         * Position 1, the value 2130903047 = Attr.circle_progress (0x7f030007).
         */
        public static final int RoundProgressBar_circle_progress = 1;

        /**
         * Position 2, the value 2130903078 = Attr.maxs (0x7f030026).
         */
        public static final int RoundProgressBar_maxs = 2;

        /**
         * Position 3, the value 2130903098 = Attr.roundColor (0x7f03003a).
         */
        public static final int RoundProgressBar_roundColor = 3;

        /**
         * Position 4, the value 2130903099 = Attr.roundProgressColor (0x7f03003b).
         */
        public static final int RoundProgressBar_roundProgressColor = 4;

        /**
         * Position 5, the value 2130903100 = Attr.roundWidth (0x7f03003c).
         */
        public static final int RoundProgressBar_roundWidth = 5;

        /**
         * Position 6, the value 2130903104 = Attr.style (0x7f030040). This is an index into the
         * array and is unrelated to the Style class of style ids.
         */
        public static final int RoundProgressBar_style = 6;

        /**
         * Position 7, the value 2130903105 = Attr.textColor (0x7f030041).
         */
        public static final int RoundProgressBar_textColor = 7;

        /**
         * Position 8, the value 2130903106 = Attr.textIsDisplayable (0x7f030042).
         */
        public static final int RoundProgressBar_textIsDisplayable = 8;

        /**
         * Position 9, the last one, the value 2130903107 = Attr.textSize (0x7f030043).
         */
        public static final int RoundProgressBar_textSize = 9;

        /**
         * Holds Attr.drag_edge (2130903050 = 0x7f03000a) and Attr.show_mode (2130903102 =
         * 0x7f03003e).
         */
        public static final int[] SwipeLayout = {
                2130903050, 2130903102
        };

        /**
         * Position 0, the value 2130903050 = Attr.drag_edge.
         */
        public static final int SwipeLayout_drag_edge = 0;

        /**
         * Position 1, the value 2130903102 = Attr.show_mode.
         */
        public static final int SwipeLayout_show_mode = 1;

        /**
         * Holds the three progress-style attributes: 2130903040, 2130903045 and 2130903049, equal
         * to Attr 0x7f030000, 0x7f030005 and 0x7f030009.
         */
        public static final int[] Themes = {
                2130903040, 2130903045, 2130903049
        };

        /**
         * Position 0, the value 2130903040 = Attr.arcProgressStyle.
         */
        public static final int Themes_arcProgressStyle = 0;

        /**
         * Position 1, the value 2130903045 = Attr.circleProgressStyle.
         */
        public static final int Themes_circleProgressStyle = 1;

        /**
         * Position 2, the value 2130903049 = Attr.donutProgressStyle.
         */
        public static final int Themes_donutProgressStyle = 2;

        /**
         * The private constructor keeps the array holder from being instantiated. The arrays
         * themselves are shared static fields.
         */
        private Styleable() {}
    }

    
    /**
     * XML resource ids: 2131755008 (0x7f100000) and 2131755009 (0x7f100001).
     */
    public static final class Xml {

        /**
         * filepaths sorts before network_security_config because 'f' precedes 'n', so it gets the
         * lower value.
         */
        public static final int filepaths = 2131755008;

        /**
         * Second and last XML id, one past filepaths.
         */
        public static final int network_security_config = 2131755009;

        private Xml() {}
    }
}
