package com.gardenor.afast;

public final class R {
    private R() {}

    public static final class anim {
        public static final int slide_in_from_bottom=0x7f01000a;
        public static final int slide_in_from_top=0x7f01000b;
        public static final int slide_out_to_bottom=0x7f01000c;
        public static final int slide_out_to_top=0x7f01000d;

        private anim() {}
    }
    public static final class array {
        public static final int item_cn=0x7f020000;
        public static final int item_en=0x7f020001;

        private array() {}
    }
    public static final class attr {
        public static final int bottomLeftRadius=0x7f030003;
        public static final int bottomRightRadius=0x7f030004;
        public static final int coordinatorLayoutStyle=0x7f030008;
        public static final int drag_edge=0x7f03000a;
        public static final int font=0x7f03000b;
        public static final int fontProviderAuthority=0x7f03000c;
        public static final int fontProviderCerts=0x7f03000d;
        public static final int fontProviderFetchStrategy=0x7f03000e;
        public static final int fontProviderFetchTimeout=0x7f03000f;
        public static final int fontProviderPackage=0x7f030010;
        public static final int fontProviderQuery=0x7f030011;
        public static final int fontStyle=0x7f030012;
        public static final int fontWeight=0x7f030013;
        public static final int keylines=0x7f030014;
        public static final int layout_anchor=0x7f030015;
        public static final int layout_anchorGravity=0x7f030016;
        public static final int layout_behavior=0x7f030017;
        public static final int layout_dodgeInsetEdges=0x7f030018;
        public static final int layout_insetEdge=0x7f030019;
        public static final int layout_keyline=0x7f03001a;
        public static final int ptrAdapterViewBackground=0x7f030027;
        public static final int ptrAnimationStyle=0x7f030028;
        public static final int ptrDrawable=0x7f030029;
        public static final int ptrDrawableBottom=0x7f03002a;
        public static final int ptrDrawableEnd=0x7f03002b;
        public static final int ptrDrawableStart=0x7f03002c;
        public static final int ptrDrawableTop=0x7f03002d;
        public static final int ptrHeaderBackground=0x7f03002e;
        public static final int ptrHeaderSubTextColor=0x7f03002f;
        public static final int ptrHeaderTextAppearance=0x7f030030;
        public static final int ptrHeaderTextColor=0x7f030031;
        public static final int ptrListViewExtrasEnabled=0x7f030032;
        public static final int ptrMode=0x7f030033;
        public static final int ptrOverScroll=0x7f030034;
        public static final int ptrRefreshableViewBackground=0x7f030035;
        public static final int ptrRotateDrawableWhilePulling=0x7f030036;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f030037;
        public static final int ptrShowIndicator=0x7f030038;
        public static final int ptrSubHeaderTextAppearance=0x7f030039;
        public static final int roundradius=0x7f03003d;
        public static final int show_mode=0x7f03003e;
        public static final int statusBarBackground=0x7f03003f;
        public static final int topLeftRadius=0x7f030044;
        public static final int topRightRadius=0x7f030045;

        private attr() {}
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f040000;

        private bool() {}
    }
    public static final class color {
        public static final int color_0097FF=0x7f050017;
        public static final int color_primary=0x7f05001b;
        public static final int color_primary_dark=0x7f05001c;
        public static final int dialogself_black_overlay=0x7f05001f;
        public static final int notification_action_color_filter=0x7f05005d;
        public static final int notification_icon_bg_color=0x7f05005e;
        public static final int notification_material_background_media_default_color=0x7f05005f;
        public static final int page_indicator=0x7f050060;
        public static final int primary_text_default_material_dark=0x7f050063;
        public static final int ripple_material_light=0x7f050077;
        public static final int secondary_text_default_material_dark=0x7f050079;
        public static final int secondary_text_default_material_light=0x7f05007a;
        public static final int title_left=0x7f050097;
        public static final int toolbar=0x7f050098;

        private color() {}
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f06000a;
        public static final int compat_button_inset_vertical_material=0x7f06000b;
        public static final int compat_button_padding_horizontal_material=0x7f06000c;
        public static final int compat_button_padding_vertical_material=0x7f06000d;
        public static final int compat_control_corner_material=0x7f06000e;
        public static final int dialogself_default_center_margin=0x7f060014;
        public static final int header_footer_left_right_padding=0x7f060022;
        public static final int header_footer_top_bottom_padding=0x7f060023;
        public static final int indicator_corner_radius=0x7f06002b;
        public static final int indicator_internal_padding=0x7f06002c;
        public static final int indicator_right_padding=0x7f06002d;
        public static final int notification_action_icon_size=0x7f060065;
        public static final int notification_action_text_size=0x7f060066;
        public static final int notification_big_circle_margin=0x7f060067;
        public static final int notification_content_margin_start=0x7f060068;
        public static final int notification_large_icon_height=0x7f060069;
        public static final int notification_large_icon_width=0x7f06006a;
        public static final int notification_main_column_padding_top=0x7f06006b;
        public static final int notification_media_narrow_margin=0x7f06006c;
        public static final int notification_right_icon_size=0x7f06006d;
        public static final int notification_right_side_padding_top=0x7f06006e;
        public static final int notification_small_icon_background_padding=0x7f06006f;
        public static final int notification_small_icon_size_as_large=0x7f060070;
        public static final int notification_subtext_size=0x7f060071;
        public static final int notification_top_pad=0x7f060072;
        public static final int notification_top_pad_large_text=0x7f060073;

        private dimen() {}
    }
    public static final class drawable {
        public static final int btn_new_normal=0x7f0700d9;
        public static final int btn_new_pressed=0x7f0700da;
        public static final int btn_white_stroke=0x7f070144;
        public static final int button=0x7f070149;
        public static final int cb_bg_selector=0x7f07014d;
        public static final int cb_selected=0x7f07014e;
        public static final int cb_unselected=0x7f07014f;
        public static final int default_ptr_flip=0x7f070168;
        public static final int default_ptr_logo=0x7f070169;
        public static final int default_ptr_rotate=0x7f07016a;
        public static final int default_ptr_rotate2=0x7f07016b;
        public static final int ic_chevron_left_white_24dp=0x7f070219;
        public static final int ic_chevron_right_white_24dp=0x7f07021a;
        public static final int ic_close_white_24dp=0x7f07021b;
        public static final int ic_link_white_24dp=0x7f07021c;
        public static final int ic_search_white_24dp=0x7f07021e;
        public static final int ic_toc_white_24dp=0x7f070220;
        public static final int indicator_arrow=0x7f07041e;
        public static final int indicator_bg_bottom=0x7f07041f;
        public static final int indicator_bg_top=0x7f070420;
        public static final int logo=0x7f070442;
        public static final int notification_action_background=0x7f07044d;
        public static final int notification_bg=0x7f07044e;
        public static final int notification_bg_low=0x7f07044f;
        public static final int notification_bg_low_normal=0x7f070450;
        public static final int notification_bg_low_pressed=0x7f070451;
        public static final int notification_bg_normal=0x7f070452;
        public static final int notification_bg_normal_pressed=0x7f070453;
        public static final int notification_icon_background=0x7f070454;
        public static final int notification_template_icon_bg=0x7f070455;
        public static final int notification_template_icon_low_bg=0x7f070456;
        public static final int notification_tile_bg=0x7f070457;
        public static final int notify_panel_notification_icon_bg=0x7f070458;
        public static final int page_indicator=0x7f070472;
        public static final int retry_btn_default=0x7f07049c;
        public static final int retry_btn_press=0x7f07049d;
        public static final int retry_btn_selector=0x7f07049e;
        public static final int seek_line=0x7f0704a1;
        public static final int seek_thumb=0x7f0704a2;
        public static final int umeng_socialize_alipay=0x7f07050f;
        public static final int umeng_socialize_back_icon=0x7f070510;
        public static final int umeng_socialize_btn_bg=0x7f070511;
        public static final int umeng_socialize_copy=0x7f070512;
        public static final int umeng_socialize_copyurl=0x7f070513;
        public static final int umeng_socialize_delete=0x7f070514;
        public static final int umeng_socialize_edit_bg=0x7f070515;
        public static final int umeng_socialize_fav=0x7f070516;
        public static final int umeng_socialize_menu_default=0x7f070517;
        public static final int umeng_socialize_more=0x7f070518;
        public static final int umeng_socialize_qq=0x7f070519;
        public static final int umeng_socialize_qq_on=0x7f07051a;
        public static final int umeng_socialize_qzone=0x7f07051b;
        public static final int umeng_socialize_share_music=0x7f07051c;
        public static final int umeng_socialize_share_video=0x7f07051d;
        public static final int umeng_socialize_share_web=0x7f07051e;
        public static final int umeng_socialize_shareboard_item_background=0x7f07051f;
        public static final int umeng_socialize_sina=0x7f070520;
        public static final int umeng_socialize_sina_on=0x7f070521;
        public static final int umeng_socialize_wechat=0x7f070522;
        public static final int umeng_socialize_wxcircle=0x7f070523;
        public static final int weibosdk_common_shadow_top=0x7f070541;
        public static final int weibosdk_empty_failed=0x7f070542;
        public static final int white_round_shape=0x7f070543;

        private drawable() {}
    }
    public static final class id {
        public static final int action0=0x7f08000f;
        public static final int action_container=0x7f080010;
        public static final int action_divider=0x7f080011;
        public static final int action_image=0x7f080012;
        public static final int action_text=0x7f080014;
        public static final int actions=0x7f080015;
        public static final int afast_titlebar_view=0x7f080016;
        public static final int alertTitle=0x7f080017;
        public static final int async=0x7f080021;
        public static final int blocking=0x7f080024;
        public static final int bottom=0x7f080026;
        public static final int button1=0x7f08003c;
        public static final int button2=0x7f08003d;
        public static final int cancel_action=0x7f08003e;
        public static final int cb_no_remind=0x7f08003f;
        public static final int chronometer=0x7f080043;
        public static final int contentPanel=0x7f08004b;
        public static final int customPanel=0x7f08004e;
        public static final int dialogplus_content_container=0x7f080053;
        public static final int dialogplus_outmost_container=0x7f080054;
        public static final int docNameText=0x7f08005a;
        public static final int end=0x7f080065;
        public static final int end_padder=0x7f080066;
        public static final int fl_inner=0x7f080072;
        public static final int forever=0x7f080078;
        public static final int gridview=0x7f08008a;
        public static final int icon=0x7f080090;
        public static final int icon_group=0x7f080091;
        public static final int info=0x7f08009d;
        public static final int italic=0x7f08009e;
        public static final int lay_down=0x7f0800e9;
        public static final int left=0x7f0800ea;
        public static final int line1=0x7f0800ee;
        public static final int line3=0x7f0800f1;
        public static final int linkButton=0x7f0800f8;
        public static final int ll_cb_remind=0x7f08010e;
        public static final int lowerButtons=0x7f08013d;
        public static final int mIvLogo=0x7f080206;
        public static final int mTvCn=0x7f080433;
        public static final int mTvEn=0x7f080461;
        public static final int mainBar=0x7f0805ad;
        public static final int media_actions=0x7f0805b2;
        public static final int message=0x7f0805b3;
        public static final int none=0x7f0805b7;
        public static final int normal=0x7f0805b8;
        public static final int notification_background=0x7f0805b9;
        public static final int notification_main_column=0x7f0805be;
        public static final int notification_main_column_container=0x7f0805bf;
        public static final int outlineButton=0x7f0805cc;
        public static final int pageNumber=0x7f0805ce;
        public static final int pageSlider=0x7f0805cf;
        public static final int parentPanel=0x7f0805d0;
        public static final int progress_bar_parent=0x7f0805d9;
        public static final int pull_out=0x7f0805df;
        public static final int pull_to_refresh_image=0x7f0805e0;
        public static final int pull_to_refresh_progress=0x7f0805e1;
        public static final int pull_to_refresh_sub_text=0x7f0805e2;
        public static final int pull_to_refresh_text=0x7f0805e3;
        public static final int right=0x7f0805f9;
        public static final int right_icon=0x7f0805fb;
        public static final int right_side=0x7f0805fc;
        public static final int rl_main=0x7f080623;
        public static final int root=0x7f080644;
        public static final int scrollview=0x7f080648;
        public static final int searchBack=0x7f080649;
        public static final int searchBar=0x7f08064a;
        public static final int searchButton=0x7f08064b;
        public static final int searchClose=0x7f08064c;
        public static final int searchForward=0x7f08064d;
        public static final int searchText=0x7f08064e;
        public static final int selfdialog_footer_container=0x7f080652;
        public static final int selfdialog_header_container=0x7f080653;
        public static final int selfdialog_list=0x7f080654;
        public static final int selfdialog_outmost_container=0x7f080655;
        public static final int socialize_image_view=0x7f08065d;
        public static final int socialize_text_view=0x7f08065e;
        public static final int start=0x7f08065f;
        public static final int status_bar_latest_event_content=0x7f080665;
        public static final int statusbar_view=0x7f080668;
        public static final int switcher=0x7f080669;
        public static final int tag_transition_group=0x7f08066a;
        public static final int text=0x7f08066c;
        public static final int text2=0x7f08066d;
        public static final int time=0x7f08066e;
        public static final int title=0x7f08066f;
        public static final int titleDivider=0x7f080670;
        public static final int title_template=0x7f080672;
        public static final int top=0x7f080673;
        public static final int topPanel=0x7f080674;
        public static final int translucent_view=0x7f080678;
        public static final int tv_no_remind=0x7f0806dd;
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
        public static final int umeng_socialize_titlebar=0x7f080719;
        public static final int umeng_title=0x7f08071a;
        public static final int umeng_web_title=0x7f08071b;
        public static final int webView=0x7f08073a;
        public static final int webview=0x7f08073b;

        private id() {}
    }
    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f090000;
        public static final int status_bar_notification_info_maxnum=0x7f090001;

        private integer() {}
    }
    public static final class layout {
        public static final int dialog_scroll_layout=0x7f0a003b;
        public static final int dialog_talkaler_layout=0x7f0a0041;
        public static final int document_activity=0x7f0a004b;
        public static final int junior_dialog_layout=0x7f0a0131;
        public static final int notification_action=0x7f0a013c;
        public static final int notification_action_tombstone=0x7f0a013d;
        public static final int notification_media_action=0x7f0a0140;
        public static final int notification_media_cancel_action=0x7f0a0141;
        public static final int notification_template_big_media=0x7f0a0142;
        public static final int notification_template_big_media_custom=0x7f0a0143;
        public static final int notification_template_big_media_narrow=0x7f0a0144;
        public static final int notification_template_big_media_narrow_custom=0x7f0a0145;
        public static final int notification_template_custom_big=0x7f0a0146;
        public static final int notification_template_icon_group=0x7f0a0147;
        public static final int notification_template_lines_media=0x7f0a0148;
        public static final int notification_template_media=0x7f0a0149;
        public static final int notification_template_media_custom=0x7f0a014a;
        public static final int notification_template_part_chronometer=0x7f0a014b;
        public static final int notification_template_part_time=0x7f0a014c;
        public static final int pull_to_refresh_foot_horizontal=0x7f0a0173;
        public static final int pull_to_refresh_header_horizontal=0x7f0a0174;
        public static final int pull_to_refresh_header_vertical=0x7f0a0175;
        public static final int selfdialog_base_container=0x7f0a0178;
        public static final int selfdialog_default_list=0x7f0a0179;
        public static final int socialize_share_menu_item=0x7f0a017a;
        public static final int umeng_socialize_oauth_dialog=0x7f0a017c;
        public static final int umeng_socialize_share=0x7f0a017d;

        private layout() {}
    }
    public static final class string {
        public static final int action_settings=0x7f0d0000;
        public static final int app_name=0x7f0d000b;
        public static final int cancel=0x7f0d0012;
        public static final int cannot_open_document=0x7f0d0014;
        public static final int cannot_open_document_Reason=0x7f0d0015;
        public static final int common_btn_agree=0x7f0d0017;
        public static final int common_btn_refuse=0x7f0d0018;
        public static final int common_btn_setting=0x7f0d0019;
        public static final int common_dialog_cancel_btn=0x7f0d001a;
        public static final int common_dialog_confirm_btn=0x7f0d001b;
        public static final int common_title_permission_application=0x7f0d001c;
        public static final int common_title_reminder=0x7f0d001d;
        public static final int dismiss=0x7f0d0021;
        public static final int enter_password=0x7f0d0027;
        public static final int hello_world=0x7f0d0028;
        public static final int no_further_occurrences_found=0x7f0d006b;
        public static final int not_supported=0x7f0d006c;
        public static final int okay=0x7f0d006d;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0d0071;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0d0072;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0d0073;
        public static final int pull_to_refresh_pull_label=0x7f0d0074;
        public static final int pull_to_refresh_refreshing_label=0x7f0d0075;
        public static final int pull_to_refresh_release_label=0x7f0d0076;
        public static final int search=0x7f0d008a;
        public static final int searching_=0x7f0d008b;
        public static final int status_bar_notification_info_overflow=0x7f0d0095;
        public static final int tab_subscribe_no_more_reminders=0x7f0d0097;
        public static final int text_not_found=0x7f0d0098;
        public static final int umeng_socialize_sharetodouban=0x7f0d009f;
        public static final int umeng_socialize_sharetolinkin=0x7f0d00a0;
        public static final int umeng_socialize_sharetorenren=0x7f0d00a1;
        public static final int umeng_socialize_sharetosina=0x7f0d00a2;
        public static final int umeng_socialize_sharetotencent=0x7f0d00a3;
        public static final int umeng_socialize_sharetotwitter=0x7f0d00a4;

        private string() {}
    }
    public static final class style {
        public static final int NormalDialog=0x7f0e0008;
        public static final int TextAppearance_Compat_Notification=0x7f0e0011;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0e0012;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0e0013;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0e0014;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0e0015;
        public static final int TextAppearance_Compat_Notification_Media=0x7f0e0016;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0e0017;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0e0018;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0e0019;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0e001a;
        public static final int Theme_UMDefault=0x7f0e001b;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0e001c;
        public static final int Widget_Compat_NotificationActionText=0x7f0e001d;
        public static final int Widget_Support_CoordinatorLayout=0x7f0e001e;
        public static final int dialog_tran=0x7f0e0024;
        public static final int dialog_untran=0x7f0e0025;
        public static final int umeng_socialize_popup_dialog=0x7f0e0040;

        private style() {}
    }
    public static final class styleable {
        public static final int[] CoordinatorLayout={
            0x7f030014, 0x7f03003f
        };
        public static final int[] CoordinatorLayout_Layout={
            0x10100b3, 0x7f030015, 0x7f030016, 0x7f030017,
            0x7f030018, 0x7f030019, 0x7f03001a
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity=0;
        public static final int CoordinatorLayout_Layout_layout_anchor=1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity=2;
        public static final int CoordinatorLayout_Layout_layout_behavior=3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge=5;
        public static final int CoordinatorLayout_Layout_layout_keyline=6;
        public static final int CoordinatorLayout_keylines=0;
        public static final int CoordinatorLayout_statusBarBackground=1;
        public static final int[] FontFamily={
            0x7f03000c, 0x7f03000d, 0x7f03000e, 0x7f03000f,
            0x7f030010, 0x7f030011
        };
        public static final int[] FontFamilyFont={
            0x1010532, 0x1010533, 0x101053f, 0x7f03000b,
            0x7f030012, 0x7f030013
        };
        public static final int FontFamilyFont_android_font=0;
        public static final int FontFamilyFont_android_fontStyle=2;
        public static final int FontFamilyFont_android_fontWeight=1;
        public static final int FontFamilyFont_font=3;
        public static final int FontFamilyFont_fontStyle=4;
        public static final int FontFamilyFont_fontWeight=5;
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=1;
        public static final int FontFamily_fontProviderFetchStrategy=2;
        public static final int FontFamily_fontProviderFetchTimeout=3;
        public static final int FontFamily_fontProviderPackage=4;
        public static final int FontFamily_fontProviderQuery=5;
        public static final int[] PullToRefresh={
            0x7f030027, 0x7f030028, 0x7f030029, 0x7f03002a,
            0x7f03002b, 0x7f03002c, 0x7f03002d, 0x7f03002e,
            0x7f03002f, 0x7f030030, 0x7f030031, 0x7f030032,
            0x7f030033, 0x7f030034, 0x7f030035, 0x7f030036,
            0x7f030037, 0x7f030038, 0x7f030039
        };
        public static final int PullToRefresh_ptrAdapterViewBackground=0;
        public static final int PullToRefresh_ptrAnimationStyle=1;
        public static final int PullToRefresh_ptrDrawable=2;
        public static final int PullToRefresh_ptrDrawableBottom=3;
        public static final int PullToRefresh_ptrDrawableEnd=4;
        public static final int PullToRefresh_ptrDrawableStart=5;
        public static final int PullToRefresh_ptrDrawableTop=6;
        public static final int PullToRefresh_ptrHeaderBackground=7;
        public static final int PullToRefresh_ptrHeaderSubTextColor=8;
        public static final int PullToRefresh_ptrHeaderTextAppearance=9;
        public static final int PullToRefresh_ptrHeaderTextColor=10;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=11;
        public static final int PullToRefresh_ptrMode=12;
        public static final int PullToRefresh_ptrOverScroll=13;
        public static final int PullToRefresh_ptrRefreshableViewBackground=14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=16;
        public static final int PullToRefresh_ptrShowIndicator=17;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=18;
        public static final int[] RoundLayout={
            0x7f030003, 0x7f030004, 0x7f03003d, 0x7f030044,
            0x7f030045
        };
        public static final int RoundLayout_bottomLeftRadius=0;
        public static final int RoundLayout_bottomRightRadius=1;
        public static final int RoundLayout_roundradius=2;
        public static final int RoundLayout_topLeftRadius=3;
        public static final int RoundLayout_topRightRadius=4;
        public static final int[] SwipeLayout={
            0x7f03000a, 0x7f03003e
        };
        public static final int SwipeLayout_drag_edge=0;
        public static final int SwipeLayout_show_mode=1;

        private styleable() {}
    }
    public static final class xml {
        public static final int filepaths=0x7f100000;

        private xml() {}
    }
}
