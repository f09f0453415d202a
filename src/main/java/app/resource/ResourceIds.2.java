package app.resource;

// Resource identifier constants for dimensions and drawables.
public final class ResourceIds {

    /**
     * Every int here is a compile-time constant, so other classes copy the value into their own
     * code when compiled. Changing a number without recompiling those classes leaves them using
     * the old value.
     */
    public static final class Dimen {
        /**
         * The entries run alphabetically by name and each value is one more than the one before.
         * The first is 2131099648 and the last, ws_mylesson_special, is 2131099884, giving 237
         * consecutive ids. A new name inserted in alphabetical order would shift every later value
         * by one, so positions must not be hard-coded elsewhere.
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
        public static final int circle_height = 2131099657;
        public static final int compat_button_inset_horizontal_material = 2131099658;
        public static final int compat_button_inset_vertical_material = 2131099659;
        public static final int compat_button_padding_horizontal_material = 2131099660;
        public static final int compat_button_padding_vertical_material = 2131099661;
        public static final int compat_control_corner_material = 2131099662;
        public static final int dialog_honor_hide_layout_width = 2131099663;
        public static final int dialog_padding = 2131099664;
        public static final int dialog_spacing = 2131099665;
        public static final int dialog_spacing_2 = 2131099666;
        public static final int dialog_spacing_3 = 2131099667;
        public static final int dialogself_default_center_margin = 2131099668;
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
         * Names starting with a lowercase m followed by a capital sort here, after the lowercase l
         * entries and before mission. This is because uppercase letters sort before lowercase ones
         * in plain character order.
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
        public static final int select_spacing = 2131099809;
        public static final int sentence_width = 2131099810;
        public static final int sentence_width2 = 2131099811;
        public static final int sofa_padding = 2131099812;
        public static final int spec_hot_marginRight = 2131099813;
        public static final int spec_hot_photo_size = 2131099814;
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
         * Names mixing cases, such as wordSize_baseTitle, sort by plain character order. So
         * wordSize_verysmall comes before word_album_head, since 'S' sorts before '_'.
         */
        public static final int wordSize_baseTitle = 2131099854;
        public static final int wordSize_big = 2131099855;
        public static final int wordSize_big2 = 2131099856;
        public static final int wordSize_big3 = 2131099857;
        public static final int wordSize_big4 = 2131099858;
        public static final int wordSize_big5 = 2131099859;
        public static final int wordSize_big6 = 2131099860;
        public static final int wordSize_big7 = 2131099861;
        public static final int wordSize_big_super = 2131099862;
        public static final int wordSize_big_super2 = 2131099863;
        public static final int wordSize_middle = 2131099864;
        public static final int wordSize_middle2 = 2131099865;
        public static final int wordSize_nomal = 2131099866;
        public static final int wordSize_nomal2 = 2131099867;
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
        public static final int ws_mylesson_special = 2131099884;

        /**
         * This private constructor means Dimen is only a holder of constants and is never
         * instantiated.
         */
        private Dimen() {}
    }

    /**
     * This block starts at 2131165184, which is exactly 65536 above the first Dimen value
     * (2131099648). So the two classes take separate ranges, and a Dimen id can never equal a
     * Drawable3 id while Dimen has fewer than 65536 entries.
     */
    public static final class Drawable3 {
        /**
         * As in Dimen, the values are consecutive in alphabetical name order. They run from
         * 2131165184 up to bg_pk_start_fail at 2131165340, giving 157 ids.
         */
        public static final int ac_btn_white_corner = 2131165184;
        /**
         * Numbered names such as ac_voice1 to ac_voice6 get consecutive ids in the same order.
         * Code may step through such a series by adding an offset to the first id, which holds
         * only while no other name sorts between them.
         */
        public static final int ac_voice1 = 2131165185;
        public static final int ac_voice2 = 2131165186;
        public static final int ac_voice3 = 2131165187;
        public static final int ac_voice4 = 2131165188;
        public static final int ac_voice5 = 2131165189;
        public static final int ac_voice6 = 2131165190;
        public static final int acc_main_icon_invite = 2131165191;
        public static final int acc_main_icon_mall = 2131165192;
        public static final int acc_photo_bg = 2131165193;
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
         * anim_rank01 to anim_rank20 use two-digit numbers, so plain character order matches
         * numeric order. The ids therefore rise from 2131165203 to 2131165222 in the same order as
         * the numbers.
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
        public static final int animation_buyrecord_title_live = 2131165229;
        /**
         * The animation_list_ names sort after every anim_ name, because 'a' after "anim" sorts
         * later than '_'. That places this group after anim_yellow_voice03.
         */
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
        /**
         * animation_list_voice_gary and animation_list_voice_yellow sort after
         * animation_list_voice, because a longer name that starts with the same text comes later.
         */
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
         * bg_lesson_succes01 to bg_lesson_succes04 are consecutive, from 2131165310 to 2131165313.
         * Code that picks one by index depends on no name sorting between them.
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
        /**
         * The colour variants follow the plain bg_passraning_photo entry in alphabetical order. So
         * the base id is directly below the green, red and yellow ones.
         */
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
        public static final int bg_pk_start_fail = 2131165340;
    }

}
