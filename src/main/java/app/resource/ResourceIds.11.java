package app.resource;

/**
 * Integer handles for packaged resources, grouped by kind, one nested class per kind. Each value
 * must match the id in the compiled resource table, so editing a number by hand breaks the lookup
 * at runtime. Two classes can hold the same number and still point to different things.
 */
public final class ResourceIds {
    /**
     * Holder for layout ids. The private constructor only keeps the class from being instantiated;
     * it holds nothing but constants.
     */
    public static final class Layout {
        public static final int main = 2131427328;

        private Layout() {}
    }

    /**
     * Raw ids are consecutive and follow the names in lexical order. guide_red_off1 is 2131492864
     * and wrong_answer is 2131492879, so the 16 entries fill that range with no gaps. A new entry
     * shifts every id that sorts after it.
     */
    public static final class Raw {
        public static final int guide_red_off1 = 2131492864;

        public static final int guide_red_off2 = 2131492865;

        public static final int guide_red_off3 = 2131492866;

        public static final int guide_red_off4 = 2131492867;

        public static final int lesson_complete = 2131492868;

        public static final int lesson_failed = 2131492869;

        public static final int lesson_record1 = 2131492870;

        public static final int lesson_record2 = 2131492871;

        public static final int lesson_record3 = 2131492872;

        public static final int pk_fail = 2131492873;

        public static final int pk_rank = 2131492874;

        public static final int pk_score = 2131492875;

        public static final int pk_start = 2131492876;

        public static final int pk_success = 2131492877;

        public static final int right_answer = 2131492878;

        public static final int wrong_answer = 2131492879;

        private Raw() {}
    }

    /**
     * String ids follow the same pattern: one per name, in lexical order, from 2131558400 for
     * action_settings to 2131558567 for wrong ones like wifi_error_hide. That is 168 ids with no
     * gaps, so a constant cannot be reused for a different string without changing the ids of its
     * neighbours.
     */
    public static final class Strings {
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

        public static final int app_name = 2131558411;

        public static final int audio_permission_explain_msg = 2131558412;

        public static final int audio_permission_explain_msg2 = 2131558413;

        public static final int audio_permission_explain_msg3 = 2131558414;

        public static final int back = 2131558415;

        public static final int camera_permission_explain_msg = 2131558416;

        public static final int camera_permission_explain_msg4 = 2131558417;

        public static final int cancel = 2131558418;

        public static final int cancellation_tips = 2131558419;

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

        public static final int interest_child = 2131558454;

        public static final int interest_kj = 2131558455;

        public static final int interest_life = 2131558456;

        public static final int interest_ms = 2131558457;

        public static final int interest_sc = 2131558458;

        public static final int interest_shadow = 2131558459;

        public static final int interest_trp = 2131558460;

        public static final int interest_workplace = 2131558461;

        public static final int learn_history_title = 2131558462;

        public static final int learn_push1 = 2131558463;

        /**
         * The order is lexical, not numeric. That is why learn_push10 through learn_push19 come
         * between learn_push1 and learn_push2, and code that steps through these ids by adding 1
         * will not visit the pushes in numeric order.
         */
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

        public static final int pull_to_refresh_from_bottom_pull_label = 2131558513;

        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131558514;

        public static final int pull_to_refresh_from_bottom_release_label = 2131558515;

        public static final int pull_to_refresh_pull_label = 2131558516;

        public static final int pull_to_refresh_refreshing_label = 2131558517;

        public static final int pull_to_refresh_release_label = 2131558518;

        public static final int qq = 2131558519;

        public static final int rank_hide1 = 2131558520;

        public static final int rank_hide2 = 2131558521;

        public static final int rank_hide3 = 2131558522;

        public static final int rank_hide4 = 2131558523;

        /**
         * There is no rank_hide5. The ids stay consecutive across the gap, so rank_hide6 is
         * rank_hide4 plus 1.
         */
        public static final int rank_hide6 = 2131558524;

        public static final int rank_hide7 = 2131558525;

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

        public static final int wifi_error_hide = 2131558567;

        private Strings() {}
    }

    /**
     * Style ids also follow lexical order. Uppercase names sort before lowercase ones here, which
     * is why btn_custom_style comes after Widget_Support_CoordinatorLayout.
     */
    public static final class Style {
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

        public static final int umeng_socialize_popup_dialog = 2131624000;

        private Style() {}
    }

    /**
     * Each int array lists the attribute ids that a view reads in one styled-attributes call. Each
     * related int constant is a position in that array, not an attribute id. Read values by
     * position, for example CircleImageView_border_width (1), never by the attribute id.
     */
    public static final class Styleable {
        /**
         * The arrays are in ascending numeric order. Android's styled-attribute lookup expects
         * that order, so an element must not be moved or added out of sequence, and the index
         * constants must move with it.
         */
        public static final int[] CircleImageView = {
                2130903041, 2130903042
        };

        /**
         * An index must stay below the length of its array. CircleImageView has 2 entries, so the
         * only valid indices are 0 and 1.
         */
        public static final int CircleImageView_border_color = 0;

        public static final int CircleImageView_border_width = 1;

        public static final int[] CoordinatorLayout = {
                2130903060, 2130903103
        };

        /**
         * This array mixes two kinds of attribute ids. The first element sorts before the others,
         * and the android_ prefix on its index constant marks it, so it has to stay at index 0.
         */
        public static final int[] CoordinatorLayout_Layout = {
                16842931, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066
        };

        /**
         * The constants follow the array's slot order, not the attribute names. When the array
         * changes, check each index against the array again rather than against the alphabet.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int CoordinatorLayout_keylines = 0;

        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] FlowLayout = {
                2130903067
        };

        public static final int FlowLayout_lineSpacing = 0;

        public static final int[] FontFamily = {
                2130903052, 2130903053, 2130903054, 2130903055, 2130903056, 2130903057
        };

        /**
         * The three smaller ids come first because the array is sorted by number. Their android_
         * index constants therefore take slots 0 to 2, ahead of font, fontStyle and fontWeight at
         * 3 to 5.
         */
        public static final int[] FontFamilyFont = {
                16844082, 16844083, 16844095, 2130903051, 2130903058, 2130903059
        };

        /**
         * The indices here are not in name order. android_fontWeight is 1 and android_fontStyle is
         * 2, because the slots follow the sorted ids. Swapping them would read weight as style.
         */
        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;

        /**
         * FontFamily and FontFamilyFont are separate arrays with overlapping index numbers.
         * FontFamily_fontProviderCerts and FontFamilyFont_android_fontWeight are both 1, so each
         * index is only valid with its own array.
         */
        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        /**
         * ProgressWheel has 10 entries, so its indices run from 0 to 9. The attribute ids are
         * consecutive, from 2130903068 to 2130903077.
         */
        public static final int[] ProgressWheel = {
                2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075,
                2130903076, 2130903077
        };

        public static final int ProgressWheel_matProg_barColor = 0;

        public static final int ProgressWheel_matProg_barSpinCycleTime = 1;

        public static final int ProgressWheel_matProg_barWidth = 2;

        public static final int ProgressWheel_matProg_circleRadius = 3;

        public static final int ProgressWheel_matProg_fillRadius = 4;

        public static final int ProgressWheel_matProg_linearProgress = 5;

        public static final int ProgressWheel_matProg_progressIndeterminate = 6;

        public static final int ProgressWheel_matProg_rimColor = 7;

        public static final int ProgressWheel_matProg_rimWidth = 8;

        public static final int ProgressWheel_matProg_spinSpeed = 9;

        /**
         * PullToRefresh has 19 entries, from 2130903079 to 2130903097, so its indices run from 0
         * to 18. Any added attribute must keep the array sorted and renumber every index after it.
         */
        public static final int[] PullToRefresh = {
                2130903079, 2130903080, 2130903081, 2130903082, 2130903083, 2130903084, 2130903085, 2130903086,
                2130903087, 2130903088, 2130903089, 2130903090, 2130903091, 2130903092, 2130903093, 2130903094,
                2130903095, 2130903096, 2130903097
        };

        public static final int PullToRefresh_ptrAdapterViewBackground = 0;

        public static final int PullToRefresh_ptrAnimationStyle = 1;

        public static final int PullToRefresh_ptrDrawable = 2;

        public static final int PullToRefresh_ptrDrawableBottom = 3;

        public static final int PullToRefresh_ptrDrawableEnd = 4;

        public static final int PullToRefresh_ptrDrawableStart = 5;

        public static final int PullToRefresh_ptrDrawableTop = 6;

        public static final int PullToRefresh_ptrHeaderBackground = 7;

        public static final int PullToRefresh_ptrHeaderSubTextColor = 8;

        public static final int PullToRefresh_ptrHeaderTextAppearance = 9;

        public static final int PullToRefresh_ptrHeaderTextColor = 10;

        public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;

        public static final int PullToRefresh_ptrMode = 12;

        public static final int PullToRefresh_ptrOverScroll = 13;

        public static final int PullToRefresh_ptrRefreshableViewBackground = 14;

        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;

        public static final int PullToRefresh_ptrShowIndicator = 17;

        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;

        /**
         * The ids in this array are not consecutive, yet they are still ascending. The indices 0
         * to 4 cover the five slots in that order.
         */
        public static final int[] RoundLayout = {
                2130903043, 2130903044, 2130903101, 2130903108, 2130903109
        };

        public static final int RoundLayout_bottomLeftRadius = 0;

        public static final int RoundLayout_bottomRightRadius = 1;

        public static final int RoundLayout_roundradius = 2;

        public static final int RoundLayout_topLeftRadius = 3;

        public static final int RoundLayout_topRightRadius = 4;

        /**
         * This array skips ids that belong to other arrays. Slot 2 (maxs, 2130903078) sits between
         * circle_progress and roundColor only because of its numeric value.
         */
        public static final int[] RoundProgressBar = {
                2130903046, 2130903047, 2130903078, 2130903098, 2130903099, 2130903100, 2130903104, 2130903105,
                2130903106, 2130903107
        };

        public static final int RoundProgressBar_circle_max = 0;

        public static final int RoundProgressBar_circle_progress = 1;

        public static final int RoundProgressBar_maxs = 2;

        public static final int RoundProgressBar_roundColor = 3;

        public static final int RoundProgressBar_roundProgressColor = 4;

        public static final int RoundProgressBar_roundWidth = 5;

        public static final int RoundProgressBar_style = 6;

        public static final int RoundProgressBar_textColor = 7;

        public static final int RoundProgressBar_textIsDisplayable = 8;

        public static final int RoundProgressBar_textSize = 9;

        /**
         * SwipeLayout has two slots. drag_edge is 0 and show_mode is 1.
         */
        public static final int[] SwipeLayout = {
                2130903050, 2130903102
        };

        public static final int SwipeLayout_drag_edge = 0;

        public static final int SwipeLayout_show_mode = 1;

        /**
         * Themes has three slots, read with indices 0 to 2. The ids in the array are not
         * contiguous.
         */
        public static final int[] Themes = {
                2130903040, 2130903045, 2130903049
        };

        public static final int Themes_arcProgressStyle = 0;

        public static final int Themes_circleProgressStyle = 1;

        public static final int Themes_donutProgressStyle = 2;

        private Styleable() {}
    }

    /**
     * XML resource ids are consecutive in name order, from 2131755008 for filepaths to 2131755009
     * for network_security_config.
     */
    public static final class Xml {
        public static final int filepaths = 2131755008;

        public static final int network_security_config = 2131755009;

        private Xml() {}
    }
}
