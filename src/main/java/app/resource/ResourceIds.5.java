package app.resource;

/**
 * Holds compile-time int constants grouped by resource kind in nested classes. Because they are
 * static final primitives initialised with literals, the compiler inlines them into every caller,
 * so changing a value here takes effect only after the code that uses it is recompiled.
 */
public final class ResourceIds {
    /**
     * Each constant is one more than the one before, in name order. The values form one unbroken
     * run, so inserting, removing or renaming an entry in the middle shifts every value after it
     * unless the whole table is regenerated together.
     */
    public static final class Drawable3 {
        /**
         * This is the first value of the run. The last entry, white_round_shape, is 2131166531,
         * and 2131166531 - 2131166135 = 396, so the class holds 397 constants with no gaps.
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
        /**
         * The names that do not start with icon_ continue the same run with no gap in the numbers,
         * so a name's prefix does not mark a separate range.
         */
        public static final int indicator_arrow = 2131166238;
        public static final int indicator_bg_bottom = 2131166239;
        public static final int indicator_bg_top = 2131166240;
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
         * The openclass_talk_intro_00 to _23 entries are 24 consecutive values, 2131166298 to
         * 2131166321. Code that picks one by offset from _00 depends on both the zero-padded
         * naming and this unbroken ordering.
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
         * The public_mic2_volume1 to 7 entries (2131166346 to 2131166352) and the
         * public_mic_volume1 to 5 entries (2131166356 to 2131166360) are separate runs.
         * public_mic_hands_up, public_mic_hands_up2 and public_mic_queueing sit between them, so
         * an offset from public_mic2_volume1 must not go past 6.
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
         * water01 to water11 are 2131166505 to 2131166515. waterbottom01 to waterbottom13 follow
         * directly, from 2131166516 to 2131166528. The two sequences are back to back, so adding a
         * frame to the first one moves every waterbottom value.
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
         * This is the end of the Drawable3 run. Its value must stay below the Id range, which
         * starts at 2131230720, so the two classes never share a number.
         */
        public static final int white_round_shape = 2131166531;

        /**
         * The private constructor keeps this holder of constants from being instantiated.
         */
        private Drawable3() {
        }
    }

    /**
     * The Id constants start their own run at 2131230720 and count up by one, separate from the
     * Drawable3 values. A value from one class must not be passed where the other kind is
     * expected, because the numbers do not overlap and a lookup under the wrong kind will not find
     * the entry.
     */
    public static final class Id {
        /**
         * FILL, IvButton and LlMsgSettingChild are 2131230720, 2131230721 and 2131230722, in name
         * order like the drawables.
         */
        public static final int FILL = 2131230720;
        public static final int IvButton = 2131230721;
        public static final int LlMsgSettingChild = 2131230722;
    }
}
