package app.resource;

/**
 * Holds the integer IDs under which layouts, view IDs and integer values are looked up at runtime;
 * each ID here has to match the ID the packaged resource table assigns to that name, or a lookup
 * returns the wrong resource or fails to find one.
 */
public final class ResourceIds {
    
	/**
	 * Layout IDs run as one unbroken sequence, one apart, in alphabetical order of name, from
	 * 2131361792 for acc_main_pt_learn_info up to 2131362175 for yy_video, which is 384 entries in
	 * all. Adding, removing or renaming an entry in the middle without regenerating the rest would
	 * shift every later name off its resource.
	 */
	public static final class Layout2 {
		/**
		 * 2131361792 is 0x7F0C0000 in hex: the top byte 0x7F is the application's own package, the
		 * next byte 0x0C picks the type, and the low 16 bits are the entry's index inside that
		 * type, here 0.
		 */
		public static final int acc_main_pt_learn_info = 2131361792;
		public static final int acc_main_pt_menu_list = 2131361793;
		public static final int act_cnt = 2131361794;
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
		/**
		 * This follows activity_video by exactly one, as every entry in this group follows the one
		 * before it; the order is alphabetical by name, not by screen or feature.
		 */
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
		/**
		 * The value is fixed like every other entry; its name says nothing about whether the
		 * layout it stands for is empty.
		 */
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
		/**
		 * The layout names from here on in the n range include ones whose prefixes also appear in
		 * the Id group, but layouts and view IDs sit in different type ranges, so the same name in
		 * both groups still resolves to two different resources.
		 */
		public static final int getui_notification = 2131361959;
		public static final int global_screenshot = 2131361960;
		public static final int guide_listen = 2131361961;
		public static final int guide_openclass = 2131361962;
		public static final int guide_topic = 2131361963;
		public static final int head_class_tea = 2131361964;
		public static final int head_home_recommend = 2131361965;
		public static final int increment_popup_dialog = 2131361966;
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
		 * This is the last layout entry, at 2131362175, which is 0x7F0C017F and so entry index
		 * 383. A new layout added by hand after it would need 2131362176, and only if the resource
		 * table agrees.
		 */
		public static final int yy_video = 2131362175;

		/**
		 * The private constructor keeps this holder of constants from being instantiated.
		 */
		private Layout2() {}
	};
	
	/**
	 * View IDs start at 2131232537, which lies in a different type range from the layouts above,
	 * so a view ID and a layout ID can never be equal even when their names match. The entries
	 * shown here also follow one another by one, in alphabetical order, from
	 * umeng_socialize_titlebar to wifi_download.
	 */
	public static final class Id {
		/**
		 * The first view ID shown is 2131232537, not the start of its type range, so its low 16
		 * bits are not zero. View IDs are assigned in alphabetical order, and names earlier in the
		 * alphabet take the lower indices.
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
		 * Names that differ only in case are sorted by their character codes, so vSpace and
		 * vSplit0 come before v_back_line: upper-case letters sort before the underscore.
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
		/**
		 * webView and webview are two separate constants, 2131232570 and 2131232571, because Java
		 * names are case sensitive; passing one where the other was meant finds a different view
		 * or none at all.
		 */
		public static final int webView = 2131232570;
		public static final int webview = 2131232571;
		/**
		 * This is the last view ID shown, at 2131232572; each entry is exactly one above the entry
		 * before it.
		 */
		public static final int wifi_download = 2131232572;

		/**
		 * The private constructor keeps this holder of constants from being instantiated.
		 */
		private Id() {}
	};
	
	/**
	 * This class is named Integer, so inside ResourceIds the plain name Integer means this class
	 * and no longer means java.lang.Integer; code in this scope that needs the boxed type has to
	 * write java.lang.Integer in full.
	 */
	public static final class Integer {
		/**
		 * 2131296256 is 0x7F0A0000 in hex, the first entry of the integer type. The number is the
		 * ID of an integer resource, not the value of that integer; the value has to be looked up
		 * through this ID at runtime.
		 */
		public static final int cancel_button_image_alpha = 2131296256;
		/**
		 * This entry is one above the previous one, at index 1 of the integer type. Like the entry
		 * before it, it identifies a resource and does not itself hold the maximum it is named
		 * for.
		 */
		public static final int status_bar_notification_info_maxnum = 2131296257;

		/**
		 * The private constructor keeps this holder of constants from being instantiated.
		 */
		private Integer() {}
	};

}
