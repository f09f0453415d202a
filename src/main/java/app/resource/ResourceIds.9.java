package app.resource;

// Generated resource identifiers. The nested Id class holds static integer identifiers
// for view and layout elements.
public final class ResourceIds {
    /**
     * Each constant is a static final int with a constant initializer, so callers get the number
     * copied into their own compiled code. If a value changes here, every class that reads it must
     * be recompiled, or it keeps looking up the old number.
     */
    public static final class Id {
        /**
         * Entry indices go up by exactly one per line in declaration order, from 0x0549 here to
         * 0x0718 at the end. No two names share a value, so a view found by one id is never also
         * found by another id in this class.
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
        /**
         * mTvTitle (0x7f08055b) and mTvtitle (0x7f080587) differ only in the case of one letter.
         * They are two distinct ids, so a lookup with one will not find a view tagged with the
         * other.
         */
        public static final int mTvTitle=0x7f08055b;
        /**
         * The numbered ids mTvTitle1 to mTvTitle4 are consecutive, 0x7f08055c to 0x7f08055f. That
         * adjacency comes only from their sorted names, so any code that steps from one to the
         * next by adding 1 depends on this exact set of names.
         */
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
        /**
         * mTvUnit1 to mTvUnit5 run from 0x7f080570 to 0x7f080574. Adding or removing a name that
         * sorts between them would break the run of consecutive values.
         */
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
         * pb0, pb1 and pb2 are consecutive (0x7f0805d1 to 0x7f0805d3), but pbVolume follows
         * straight after. Any index-based loop over this group has to stop at pb2.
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
         * The four rec_install, recommend, recommend_lin, recommend_logo and recommend_pro groups
         * each hold indices 1 to 4. Within a group the values are consecutive, and each group
         * starts 4 above the one before it: rec_install1 is 0x7f0805e4, and recommend1 is
         * 0x7f0805e8.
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
        /**
         * rel_loading (0x7f0805f8) and rl_loading (0x7f080622) are different ids. A view declared
         * under one name is not found through the other.
         */
        public static final int rel_loading=0x7f0805f8;
        public static final int right=0x7f0805f9;
        public static final int right2=0x7f0805fa;
        public static final int right_icon=0x7f0805fb;
        public static final int right_side=0x7f0805fc;
        public static final int riv_avatar=0x7f0805fd;
        public static final int riv_avatar_small=0x7f0805fe;
        public static final int riv_cover=0x7f0805ff;
        /**
         * rl, rl0, rl1 and rl2 sort before the camel-case rl names and the underscore rl_ names.
         * This is why rl_Count and rl_Learn, with capital letters, come ahead of rl_background.
         */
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
        /**
         * status1 to status4 are consecutive (0x7f080661 to 0x7f080664), and plain status sits
         * just before them at 0x7f080660.
         */
        public static final int status1=0x7f080661;
        public static final int status2=0x7f080662;
        public static final int status3=0x7f080663;
        public static final int status4=0x7f080664;
        public static final int status_bar_latest_event_content=0x7f080665;
        public static final int status_img=0x7f080666;
        public static final int status_txt=0x7f080667;
        public static final int statusbar_view=0x7f080668;
        public static final int switcher=0x7f080669;
        /**
         * tag_transition_group lives in the same id space as the view ids. If it is used as a key
         * for View.setTag(int, Object), it cannot collide with any other key built from a constant
         * in this class, because every value here is unique.
         */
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
        /**
         * tv_learn_1 to tv_learn_7 are consecutive, from 0x7f0806bc to 0x7f0806c2, so tv_learn_n
         * equals tv_learn_1 + (n - 1). For example, tv_learn_4 is 0x7f0806bc + 3 = 0x7f0806bf.
         */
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
        /**
         * tv_level0 to tv_level2 and tv_level_0 to tv_level_4 are two separate groups of ids. The
         * version without the underscore sorts first, so tv_level2 is 0x7f0806ca and tv_level_0 is
         * 0x7f0806cb.
         */
        public static final int tv_level0=0x7f0806c8;
        public static final int tv_level1=0x7f0806c9;
        public static final int tv_level2=0x7f0806ca;
        public static final int tv_level_0=0x7f0806cb;
        public static final int tv_level_1=0x7f0806cc;
        public static final int tv_level_2=0x7f0806cd;
        public static final int tv_level_3=0x7f0806ce;
        public static final int tv_level_4=0x7f0806cf;
        public static final int tv_line_desc=0x7f0806d0;
        /**
         * tv_loading (0x7f0806d1) and tv_loding (0x7f0806d2) are adjacent but separate ids. Each
         * matches only the view declared with its own spelling.
         */
        public static final int tv_loading=0x7f0806d1;
        public static final int tv_loding=0x7f0806d2;
        public static final int tv_logoff_title=0x7f0806d3;
        public static final int tv_max_time=0x7f0806d4;
        public static final int tv_minute=0x7f0806d5;
        public static final int tv_msg_center=0x7f0806d6;
        public static final int tv_name=0x7f0806d7;
        /**
         * tv_name0 to tv_name2 follow tv_name directly, from 0x7f0806d8 to 0x7f0806da.
         */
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
        /**
         * The umeng_ ids come last because of their names in sorted order. Their values are part
         * of the same 0x7f08 sequence as every other entry in this class.
         */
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
        /**
         * This is the last entry, with index 0x0718. The class runs from 0x0549 to 0x0718, which
         * is 0x0718 - 0x0549 + 1 = 464 ids, one per declared constant.
         */
        public static final int umeng_socialize_shareboard_pltform_name=0x7f080718;
    }

}
