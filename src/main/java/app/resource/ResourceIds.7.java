package app.resource;

/**
 * Holds int constants that name resources by number. The whole class is final and only nests a
 * holder of static finals, so it is never meant to be instantiated or extended.
 */
public final class ResourceIds
{
    /**
     * View identifiers, one per name, listed in ascending order of value with no gaps. Each value
     * is one more than the line before it, from 2131231186 to 2131231632, which is 447 entries.
     * Inserting, removing or renumbering a line shifts the value every later name would be
     * expected to have. Keep each value matched to the resource table it is looked up against, not
     * to its position here.
     */
    public static final class Id
    {
        /**
         * The values follow the packed Android resource id layout. 2131231186 is 0x7F0801D2:
         * package byte 0x7F, type byte 0x08, and entry index 0x01D2 (466). Every constant in this
         * holder shares the 0x7F08 prefix and differs only in the entry index.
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
        /**
         * This name and mIvVip two lines below differ only in letter case. Java treats them as
         * separate constants with different values (2131231362 and 2131231364), so using the wrong
         * one refers to another view.
         */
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
         * The order is by character code, not by dictionary order. Uppercase letters sort before
         * lowercase ones, so this name comes after mIvWxq, and the mL... names start only after
         * it.
         */
        public static final int mIvqq = 2131231372;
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
        /**
         * This name and mLlKeyword on the next line differ only in the case of one letter. They
         * are distinct constants, 2131231423 and 2131231424.
         */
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
        /**
         * The mLlUK/mLlUS pair here and the mLlPronUk/mLlPronUs pair above are separate constants
         * with their own values. Matching case in the suffix does not link them.
         */
        public static final int mLlUK = 2131231477;
        public static final int mLlUS = 2131231478;
        public static final int mLlUserInfo = 2131231479;
        public static final int mLlWB = 2131231480;
        public static final int mLlWX = 2131231481;
        public static final int mLlWait = 2131231482;
        public static final int mLlWord = 2131231483;
        public static final int mLlWxQ = 2131231484;
        /**
         * Because of the character-code ordering, lowercase suffixes such as "arrow" and "play1"
         * sort after every uppercase suffix under the mLl prefix. They are numbered after mLlWxQ.
         */
        public static final int mLlarrow = 2131231485;
        public static final int mLlplay1 = 2131231486;
        public static final int mLlplay2 = 2131231487;
        public static final int mLlplay3 = 2131231488;
        /**
         * Names are grouped by prefix only because of the sort. The numbering carries no meaning
         * for which prefix a view belongs to.
         */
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
        /**
         * mRivCover sorts after mRedPb and mRemoteVideoView because lowercase 'i' follows 'e'. It
         * comes before every mRl... name because 'i' precedes 'l'.
         */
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
        /**
         * The value is what code matches on. Any lookup that compares ids must use the constant,
         * not a copied literal, so the two stay together when the numbering moves.
         */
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
        /**
         * The last entry in this holder. Its entry index is 0x0380 (896), which is 0x01D2 + 446,
         * consistent with 447 consecutive ids starting at the first one.
         */
        public static final int mRlPdf = 2131231632;
    }
}
