package app.resource;

// Generated resource identifiers. The nested Id class maps view names to
// resource identifiers.
public final class ResourceIds {

    /**
     * Each value here is a static final int initialised with a literal, so it is a compile-time
     * constant. Java copies such values into every class that reads them. After changing a value,
     * recompile every class that uses it, or those classes keep the old number.
     */
    public static final class Id {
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
        /**
         * Lowercase names such as mRlback and mRldelete are separate constants from any similarly
         * named entries. Each one has its own identifier.
         */
        public static final int mRlback = 2131231708;
        public static final int mRldelete = 2131231709;
        public static final int mRllayout = 2131231710;
        /**
         * mRlplay (2131231711) and mRlPlay (2131231642) differ only in letter case but hold
         * different values. Java names are case-sensitive, so mixing them up resolves to a
         * different resource.
         */
        public static final int mRlplay = 2131231711;
        public static final int mRlplay1 = 2131231712;
        public static final int mRlplay2 = 2131231713;
        public static final int mRlplay3 = 2131231714;
        /**
         * From here the m prefix is followed by other view kinds. The numbering continues without
         * a gap from the mRl block: mRllayout is 2131231710 and mRoot is 2131231715.
         */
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
        /**
         * mTvCN (2131231768) and mTvCn (2131231795) are two distinct identifiers. They are 27
         * apart because the uppercase name sorts among the names starting with mTvC followed by an
         * uppercase letter.
         */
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
        /**
         * mTvClassTitile (2131231786) and mTvClassTitle (2131231787) are both real, separate
         * entries. Code that refers to one does not find a view registered under the other.
         */
        public static final int mTvClassTitile = 2131231786;
        public static final int mTvClassTitle = 2131231787;
        public static final int mTvClassType = 2131231788;
        public static final int mTvClear = 2131231789;
        public static final int mTvClose = 2131231790;
        public static final int mTvClose1 = 2131231791;
        public static final int mTvClose2 = 2131231792;
        public static final int mTvClose3 = 2131231793;
        public static final int mTvClose4 = 2131231794;
        /**
         * This is the lowercase twin of mTvCN. It sits after mTvClose4 because 'n' sorts after
         * 'l'.
         */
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
        /**
         * mTvCotent (2131231810) and mTvContent (2131231807) are distinct identifiers. They hold
         * different numbers, so each resolves only to its own entry.
         */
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
        /**
         * mTvFollow and mTvFollows hold adjacent but different values (2131231859 and 2131231860).
         */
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
        /**
         * mTvNEasy and mTvNHard are separate from mTvCheckEasy and mTvCheckHard, which hold
         * 2131231774 and 2131231775.
         */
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
        /**
         * mTvPDFName and mTvPDFNum sort before mTvPDate because 'F' comes before 'a' by character
         * code.
         */
        public static final int mTvPDFName = 2131231957;
        public static final int mTvPDFNum = 2131231958;
        public static final int mTvPDate = 2131231959;
        /**
         * mTvPK (2131231960) and mTvPk (2131231980) are different constants. The same holds for
         * mTvPKScore (2131231964) and mTvPkCoin (2131231981).
         */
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
        /**
         * mTvQQ is 2131231999. The next entry, mTvQnName, is 2131232000, so the sequence crosses
         * that boundary without any break in step.
         */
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
        /**
         * Only the Answer2 variant exists under this prefix. Names are used exactly as given and
         * are not derived from one another.
         */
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
        /**
         * This is the highest value in the list at 2131232072. The span from mRlPdfLayer at
         * 2131231633 covers 440 consecutive identifiers, one per declared field.
         */
        public static final int mTvTaskCount = 2131232072;
    }
}
