package app.resource;

/**
 * Every field here is a compile-time constant, so Java copies the number into each class that
 * reads it. If an id changes, every class that uses it must be recompiled, or it keeps the old
 * number.
 */
public final class ResourceIds {

    // Drawable resource ids.
    public static final class Drawable {

        /**
         * Ids rise by exactly one per line, from 2131165341 here to 2131165736 for icon_acc_good.
         * That makes 396 distinct values with no gaps and no duplicates.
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
        /**
         * This id and btn_ova_solid_yellow differ by one letter in the name but are separate
         * values, 2131165408 and 2131165406. Swapping one for the other compiles cleanly and
         * points at a different resource.
         */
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
        /**
         * Ids follow the order of the names as text, not as numbers. So gray10 (2131165429) sits
         * between the unnumbered gray (2131165428) and gray2 (2131165430). Adding a name can shift
         * the numbers of every name sorted after it.
         */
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
         * As above, yellow13 (2131165495) comes before yellow2 (2131165496) because the names are
         * ordered as text.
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
         * gui1_00 through gui1_47 are 48 consecutive ids, so gui1_00 + k equals gui1_k for k from
         * 0 to 47. For example, 2131165564 + 10 = 2131165574 = gui1_10. Any offset above 47 lands
         * in the gui2 run.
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
         * gui2_080 through gui2_129 are 50 consecutive ids, and gui2_080 follows gui1_47 directly
         * (2131165611 + 1). gui2_080 + k equals the id for suffix 080 + k; for example, 2131165612
         * + 20 = 2131165632 = gui2_100. The suffix numbers do not continue from gui1's, even
         * though the ids do.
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
         * gui3_160 through gui3_208 are 49 consecutive ids, starting right after gui2_129
         * (2131165661 + 1). gui3_160 + k equals the id for suffix 160 + k; for example, 2131165662
         * + 40 = 2131165702 = gui3_200.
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
         * The id run continues past the gui3 frames without a gap, so guide_dot_normal is gui3_208
         * + 1.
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
        public static final int ic_chevron_left_white_24dp = 2131165721;
        public static final int ic_chevron_right_white_24dp = 2131165722;
        public static final int ic_close_white_24dp = 2131165723;
        public static final int ic_link_white_24dp = 2131165724;
        public static final int ic_log_off = 2131165725;
        public static final int ic_search_white_24dp = 2131165726;
        public static final int ic_sel = 2131165727;
        public static final int ic_toc_white_24dp = 2131165728;
        public static final int ic_un_sel = 2131165729;
        public static final int icon__my_audio = 2131165730;
        public static final int icon_acc_achievement_defule = 2131165731;
        public static final int icon_acc_add = 2131165732;
        public static final int icon_acc_downrecord = 2131165733;
        public static final int icon_acc_event = 2131165734;
        public static final int icon_acc_follower = 2131165735;
        public static final int icon_acc_good = 2131165736;
    }
}
