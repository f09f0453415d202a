/*
 * Holds fixed integer identifiers as compile-time constants, grouped into nested holder classes
 * that cannot be instantiated and keep no state. Outside Styleable, values rise in declaration
 * order within each holder, and the holders occupy disjoint ranges that also rise from Anim down
 * to Xml, so any one of those numbers belongs to a single field. Styleable is the only group that
 * refers to another: its int arrays list values that also appear in Attr, plus a few found nowhere
 * else in the class. Its plain int fields are positions into those arrays. Callers read the
 * constants directly; nothing here runs logic or depends on call order.
 */
package app.buildinfo;

/**
 * Acts only as a namespace: the outer class declares no fields of its own, and every value lives
 * in one of its nested holders.
 */
public final class AppResources {
  /**
   * The private constructor keeps outside code from creating instances of a class that has no
   * instance state; each nested holder ends with the same kind of constructor.
   */
  private AppResources() {
  }

  /**
   * Four consecutive values, 2130771978 through 2130771981, with no gaps. They are the lowest
   * identifiers in any holder except Styleable.
   */
  public static final class Anim {
    /**
     * Each field is a static final int set from a literal, so Java treats it as a compile-time
     * constant and copies the number into every class that reads it; after a value changes, every
     * user must be recompiled or it keeps the old number.
     */
    public static final int slide_in_from_bottom = 2130771978;

    public static final int slide_in_from_top = 2130771979;

    public static final int slide_out_to_bottom = 2130771980;

    public static final int slide_out_to_top = 2130771981;

    private Anim() {
    }
  }

  /**
   * Two adjacent identifiers, 2130837504 and 2130837505. Like every holder outside Styleable, they
   * share no value with any other field.
   */
  public static final class Mipmap {
    public static final int item_cn = 2130837504;

    public static final int item_en = 2130837505;

    private Mipmap() {
    }
  }

  /**
   * Every Styleable array entry in the 2130903043 to 2130903109 range equals one of these
   * constants. For example, keylines (2130903060) opens the CoordinatorLayout array. The arrays
   * repeat the literal numbers rather than naming these fields, so renumbering a field here
   * without editing the matching array entry silently breaks the link.
   */
  public static final class Attr {
    public static final int bottomLeftRadius = 2130903043;

    public static final int bottomRightRadius = 2130903044;

    /**
     * coordinatorLayoutStyle is the only Attr value that appears in none of the Styleable arrays,
     * so changing it affects no index constant.
     */
    public static final int coordinatorLayoutStyle = 2130903048;

    public static final int drag_edge = 2130903050;

    public static final int font = 2130903051;

    public static final int fontProviderAuthority = 2130903052;

    public static final int fontProviderCerts = 2130903053;

    public static final int fontProviderFetchStrategy = 2130903054;

    public static final int fontProviderFetchTimeout = 2130903055;

    public static final int fontProviderPackage = 2130903056;

    public static final int fontProviderQuery = 2130903057;

    public static final int fontStyle = 2130903058;

    public static final int fontWeight = 2130903059;

    public static final int keylines = 2130903060;

    public static final int layout_anchor = 2130903061;

    public static final int layout_anchorGravity = 2130903062;

    public static final int layout_behavior = 2130903063;

    public static final int layout_dodgeInsetEdges = 2130903064;

    public static final int layout_insetEdge = 2130903065;

    public static final int layout_keyline = 2130903066;

    /**
     * The nineteen ptr-prefixed values run without a gap from 2130903079 to 2130903097. The
     * PullToRefresh array lists them in exactly this order, so indices 0 through 18 line up one to
     * one with these declarations.
     */
    public static final int ptrAdapterViewBackground = 2130903079;

    public static final int ptrAnimationStyle = 2130903080;

    public static final int ptrDrawable = 2130903081;

    public static final int ptrDrawableBottom = 2130903082;

    public static final int ptrDrawableEnd = 2130903083;

    public static final int ptrDrawableStart = 2130903084;

    public static final int ptrDrawableTop = 2130903085;

    public static final int ptrHeaderBackground = 2130903086;

    public static final int ptrHeaderSubTextColor = 2130903087;

    public static final int ptrHeaderTextAppearance = 2130903088;

    public static final int ptrHeaderTextColor = 2130903089;

    public static final int ptrListViewExtrasEnabled = 2130903090;

    public static final int ptrMode = 2130903091;

    public static final int ptrOverScroll = 2130903092;

    public static final int ptrRefreshableViewBackground = 2130903093;

    public static final int ptrRotateDrawableWhilePulling = 2130903094;

    public static final int ptrScrollingWhileRefreshingEnabled = 2130903095;

    public static final int ptrShowIndicator = 2130903096;

    public static final int ptrSubHeaderTextAppearance = 2130903097;

    public static final int roundradius = 2130903101;

    public static final int show_mode = 2130903102;

    public static final int statusBarBackground = 2130903103;

    public static final int topLeftRadius = 2130903108;

    public static final int topRightRadius = 2130903109;

    private Attr() {
    }
  }

  /**
   * Single-entry holder whose value, 2130968576, falls between the Attr and Color2 ranges, keeping
   * the rising order of groups.
   */
  public static final class Bool {
    public static final int abc_action_bar_embed_tabs = 2130968576;

    private Bool() {
    }
  }

  /**
   * Values rise but with gaps, for instance 2131034135 followed by 2131034139. Adjacent
   * declarations therefore do not differ by one, and no identifier here can be computed from its
   * neighbour by an offset.
   */
  public static final class Color2 {
    public static final int color_0097FF = 2131034135;

    public static final int color_primary = 2131034139;

    public static final int color_primary_dark = 2131034140;

    public static final int dialogself_black_overlay = 2131034143;

    public static final int notification_action_color_filter = 2131034205;

    public static final int notification_icon_bg_color = 2131034206;

    public static final int notification_material_background_media_default_color = 2131034207;

    /**
     * page_indicator also names a field in Drawable2, but the two hold different numbers,
     * 2131034208 here and 2131166322 there. Each reference has to name the holder class, or the
     * wrong identifier is used without any compiler error.
     */
    public static final int page_indicator = 2131034208;

    public static final int primary_text_default_material_dark = 2131034211;

    public static final int ripple_material_light = 2131034231;

    public static final int secondary_text_default_material_dark = 2131034233;

    public static final int secondary_text_default_material_light = 2131034234;

    public static final int title_left = 2131034263;

    public static final int toolbar = 2131034264;

    private Color2() {
    }
  }

  /**
   * Twenty-six identifiers from 2131099658 to 2131099763. The fifteen notification_ entries,
   * 2131099749 through 2131099763, form the one contiguous run.
   */
  public static final class Dimen {
    public static final int compat_button_inset_horizontal_material = 2131099658;

    public static final int compat_button_inset_vertical_material = 2131099659;

    public static final int compat_button_padding_horizontal_material = 2131099660;

    public static final int compat_button_padding_vertical_material = 2131099661;

    public static final int compat_control_corner_material = 2131099662;

    public static final int dialogself_default_center_margin = 2131099668;

    public static final int header_footer_left_right_padding = 2131099682;

    public static final int header_footer_top_bottom_padding = 2131099683;

    public static final int indicator_corner_radius = 2131099691;

    public static final int indicator_internal_padding = 2131099692;

    public static final int indicator_right_padding = 2131099693;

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

    private Dimen() {
    }
  }

  /**
   * Sixty-three identifiers with large gaps between runs, such as the jump from 2131165728 to
   * 2131166238. Their declaration order still matches numeric order.
   */
  public static final class Drawable2 {
    public static final int btn_new_normal = 2131165401;

    public static final int btn_new_pressed = 2131165402;

    public static final int btn_white_stroke = 2131165508;

    public static final int button = 2131165513;

    public static final int cb_bg_selector = 2131165517;

    public static final int cb_selected = 2131165518;

    public static final int cb_unselected = 2131165519;

    public static final int default_ptr_flip = 2131165544;

    public static final int default_ptr_logo = 2131165545;

    public static final int default_ptr_rotate = 2131165546;

    public static final int default_ptr_rotate2 = 2131165547;

    public static final int ic_chevron_left_white_24dp = 2131165721;

    public static final int ic_chevron_right_white_24dp = 2131165722;

    public static final int ic_close_white_24dp = 2131165723;

    public static final int ic_link_white_24dp = 2131165724;

    public static final int ic_search_white_24dp = 2131165726;

    public static final int ic_toc_white_24dp = 2131165728;

    public static final int indicator_arrow = 2131166238;

    public static final int indicator_bg_bottom = 2131166239;

    public static final int indicator_bg_top = 2131166240;

    public static final int logo = 2131166274;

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

    public static final int page_indicator = 2131166322;

    public static final int retry_btn_default = 2131166364;

    public static final int retry_btn_press = 2131166365;

    public static final int retry_btn_selector = 2131166366;

    public static final int seek_line = 2131166369;

    public static final int seek_thumb = 2131166370;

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

    public static final int weibosdk_common_shadow_top = 2131166529;

    public static final int weibosdk_empty_failed = 2131166530;

    public static final int white_round_shape = 2131166531;

    private Drawable2() {
    }
  }

  /**
   * The largest holder, with 107 identifiers between 2131230735 and 2131232571. Java names are
   * case-sensitive, which is what lets webView and webview below exist side by side.
   */
  public static final class Id {
    public static final int action0 = 2131230735;

    public static final int action_container = 2131230736;

    public static final int action_divider = 2131230737;

    public static final int action_image = 2131230738;

    public static final int action_text = 2131230740;

    public static final int actions = 2131230741;

    public static final int afast_titlebar_view = 2131230742;

    public static final int alertTitle = 2131230743;

    public static final int async = 2131230753;

    public static final int blocking = 2131230756;

    public static final int bottom = 2131230758;

    public static final int button1 = 2131230780;

    public static final int button2 = 2131230781;

    public static final int cancel_action = 2131230782;

    public static final int cb_no_remind = 2131230783;

    public static final int chronometer = 2131230787;

    public static final int contentPanel = 2131230795;

    public static final int customPanel = 2131230798;

    public static final int dialogplus_content_container = 2131230803;

    public static final int dialogplus_outmost_container = 2131230804;

    public static final int docNameText = 2131230810;

    public static final int end = 2131230821;

    public static final int end_padder = 2131230822;

    public static final int fl_inner = 2131230834;

    public static final int forever = 2131230840;

    public static final int gridview = 2131230858;

    public static final int icon = 2131230864;

    public static final int icon_group = 2131230865;

    public static final int info = 2131230877;

    public static final int italic = 2131230878;

    public static final int lay_down = 2131230953;

    public static final int left = 2131230954;

    public static final int line1 = 2131230958;

    public static final int line3 = 2131230961;

    public static final int linkButton = 2131230968;

    public static final int ll_cb_remind = 2131230990;

    public static final int lowerButtons = 2131231037;

    public static final int mIvLogo = 2131231238;

    public static final int mTvCn = 2131231795;

    public static final int mTvEn = 2131231841;

    public static final int mainBar = 2131232173;

    public static final int media_actions = 2131232178;

    public static final int message = 2131232179;

    public static final int none = 2131232183;

    public static final int normal = 2131232184;

    public static final int notification_background = 2131232185;

    public static final int notification_main_column = 2131232190;

    public static final int notification_main_column_container = 2131232191;

    public static final int outlineButton = 2131232204;

    public static final int pageNumber = 2131232206;

    public static final int pageSlider = 2131232207;

    public static final int parentPanel = 2131232208;

    public static final int progress_bar_parent = 2131232217;

    public static final int pull_out = 2131232223;

    public static final int pull_to_refresh_image = 2131232224;

    public static final int pull_to_refresh_progress = 2131232225;

    public static final int pull_to_refresh_sub_text = 2131232226;

    public static final int pull_to_refresh_text = 2131232227;

    public static final int right = 2131232249;

    public static final int right_icon = 2131232251;

    public static final int right_side = 2131232252;

    public static final int rl_main = 2131232291;

    public static final int root = 2131232324;

    public static final int scrollview = 2131232328;

    public static final int searchBack = 2131232329;

    public static final int searchBar = 2131232330;

    public static final int searchButton = 2131232331;

    public static final int searchClose = 2131232332;

    public static final int searchForward = 2131232333;

    public static final int searchText = 2131232334;

    public static final int selfdialog_footer_container = 2131232338;

    public static final int selfdialog_header_container = 2131232339;

    public static final int selfdialog_list = 2131232340;

    public static final int selfdialog_outmost_container = 2131232341;

    public static final int socialize_image_view = 2131232349;

    public static final int socialize_text_view = 2131232350;

    public static final int start = 2131232351;

    public static final int status_bar_latest_event_content = 2131232357;

    public static final int statusbar_view = 2131232360;

    public static final int switcher = 2131232361;

    public static final int tag_transition_group = 2131232362;

    public static final int text = 2131232364;

    public static final int text2 = 2131232365;

    public static final int time = 2131232366;

    public static final int title = 2131232367;

    public static final int titleDivider = 2131232368;

    public static final int title_template = 2131232370;

    public static final int top = 2131232371;

    public static final int topPanel = 2131232372;

    public static final int translucent_view = 2131232376;

    public static final int tv_no_remind = 2131232477;

    public static final int umeng_back = 2131232524;

    public static final int umeng_del = 2131232525;

    public static final int umeng_image_edge = 2131232526;

    public static final int umeng_share_btn = 2131232527;

    public static final int umeng_share_icon = 2131232528;

    public static final int umeng_socialize_follow = 2131232529;

    public static final int umeng_socialize_follow_check = 2131232530;

    public static final int umeng_socialize_share_bottom_area = 2131232531;

    public static final int umeng_socialize_share_edittext = 2131232532;

    public static final int umeng_socialize_share_titlebar = 2131232533;

    public static final int umeng_socialize_share_word_num = 2131232534;

    public static final int umeng_socialize_titlebar = 2131232537;

    public static final int umeng_title = 2131232538;

    public static final int umeng_web_title = 2131232539;

    /**
     * webView (2131232570) and webview (2131232571) differ only in letter case and are distinct
     * constants with adjacent values. Choosing the wrong one compiles cleanly and yields the other
     * number.
     */
    public static final int webView = 2131232570;

    public static final int webview = 2131232571;

    private Id() {
    }
  }

  /**
   * Inside AppResources, the simple name Integer refers to this nested class and shadows
   * java.lang.Integer, so code in this file that needs the boxed type must write java.lang.Integer
   * in full.
   */
  public static final class Integer {
    public static final int cancel_button_image_alpha = 2131296256;

    public static final int status_bar_notification_info_maxnum = 2131296257;

    private Integer() {
    }
  }

  /**
   * Twenty-seven identifiers. The notification_ run from 2131362108 to 2131362124 skips 2131362110
   * and 2131362111, so even neighbouring names here are not always one apart.
   */
  public static final class Layout2 {
    public static final int dialog_scroll_layout = 2131361851;

    public static final int dialog_talkaler_layout = 2131361857;

    public static final int document_activity = 2131361867;

    public static final int junior_dialog_layout = 2131362097;

    public static final int notification_action = 2131362108;

    public static final int notification_action_tombstone = 2131362109;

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

    public static final int pull_to_refresh_foot_horizontal = 2131362163;

    public static final int pull_to_refresh_header_horizontal = 2131362164;

    public static final int pull_to_refresh_header_vertical = 2131362165;

    public static final int selfdialog_base_container = 2131362168;

    public static final int selfdialog_default_list = 2131362169;

    public static final int socialize_share_menu_item = 2131362170;

    public static final int umeng_socialize_oauth_dialog = 2131362172;

    public static final int umeng_socialize_share = 2131362173;

    private Layout2() {
    }
  }

  /**
   * cannot_open_document and cannot_open_document_Reason are separate constants at the adjacent
   * values 2131558420 and 2131558421. The case of the suffix is part of the name.
   */
  public static final class Strings {
    public static final int action_settings = 2131558400;

    public static final int app_name = 2131558411;

    public static final int cancel = 2131558418;

    public static final int cannot_open_document = 2131558420;

    public static final int cannot_open_document_Reason = 2131558421;

    public static final int common_btn_agree = 2131558423;

    public static final int common_btn_refuse = 2131558424;

    public static final int common_btn_setting = 2131558425;

    public static final int common_dialog_cancel_btn = 2131558426;

    public static final int common_dialog_confirm_btn = 2131558427;

    public static final int common_title_permission_application = 2131558428;

    public static final int common_title_reminder = 2131558429;

    public static final int dismiss = 2131558433;

    public static final int enter_password = 2131558439;

    public static final int hello_world = 2131558440;

    public static final int no_further_occurrences_found = 2131558507;

    public static final int not_supported = 2131558508;

    public static final int okay = 2131558509;

    public static final int pull_to_refresh_from_bottom_pull_label = 2131558513;

    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131558514;

    public static final int pull_to_refresh_from_bottom_release_label = 2131558515;

    public static final int pull_to_refresh_pull_label = 2131558516;

    public static final int pull_to_refresh_refreshing_label = 2131558517;

    public static final int pull_to_refresh_release_label = 2131558518;

    public static final int search = 2131558538;

    public static final int searching_ = 2131558539;

    public static final int status_bar_notification_info_overflow = 2131558549;

    public static final int tab_subscribe_no_more_reminders = 2131558551;

    public static final int text_not_found = 2131558552;

    public static final int umeng_socialize_sharetodouban = 2131558559;

    public static final int umeng_socialize_sharetolinkin = 2131558560;

    public static final int umeng_socialize_sharetorenren = 2131558561;

    public static final int umeng_socialize_sharetosina = 2131558562;

    public static final int umeng_socialize_sharetotencent = 2131558563;

    public static final int umeng_socialize_sharetotwitter = 2131558564;

    private Strings() {
    }
  }

  /**
   * Eighteen identifiers. All lie between 2131623944 and 2131623973 except the last, 2131624000,
   * which still keeps the ascending order.
   */
  public static final class Style {
    public static final int NormalDialog = 2131623944;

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

    public static final int dialog_tran = 2131623972;

    public static final int dialog_untran = 2131623973;

    public static final int umeng_socialize_popup_dialog = 2131624000;

    private Style() {
    }
  }

  /**
   * Pairs each int array with a set of index constants: a field named Group_x holds the position,
   * within array Group, of the identifier for x. Indices restart at 0 for every group and mean
   * something only against their own array. CoordinatorLayout_keylines and
   * CoordinatorLayout_Layout_android_layout_gravity are both 0 but point into different arrays.
   */
  public static final class Styleable {
    /**
     * CoordinatorLayout_keylines = 0 selects CoordinatorLayout[0] = 2130903060, which equals
     * Attr.keylines; index 1 gives 2130903103, Attr.statusBarBackground.
     */
    public static final int CoordinatorLayout_keylines = 0;

    public static final int CoordinatorLayout_statusBarBackground = 1;

    /**
     * Index 0 of CoordinatorLayout_Layout is 16842931, a value declared nowhere else in this
     * class. Because of it, the six layout_ indices that follow start at 1 rather than 0.
     */
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static final int CoordinatorLayout_Layout_layout_anchor = 1;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static final int CoordinatorLayout_Layout_layout_behavior = 3;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static final int CoordinatorLayout_Layout_layout_keyline = 6;

    /**
     * Indices 0 to 5 follow Attr's fontProvider fields in declaration order.
     * FontFamily_fontProviderFetchTimeout = 3 selects FontFamily[3] = 2130903055, which is
     * Attr.fontProviderFetchTimeout.
     */
    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    /**
     * The first three FontFamilyFont slots hold 16844082, 16844083 and 16844095, none of which are
     * in Attr. Because the array is sorted by value, android_fontWeight at 1 comes before
     * android_fontStyle at 2, the reverse of the name order used by the fontStyle and fontWeight
     * pair at 4 and 5.
     */
    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_font = 3;

    public static final int FontFamilyFont_fontStyle = 4;

    public static final int FontFamilyFont_fontWeight = 5;

    /**
     * Each PullToRefresh index equals that Attr value's offset from 2130903079. For example,
     * ptrMode is 2130903091, 12 above that base, which matches PullToRefresh_ptrMode = 12.
     */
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
     * RoundLayout_roundradius = 2 selects RoundLayout[2] = 2130903101, Attr.roundradius. It sits
     * between the bottom and top corner values because the array is ordered by number.
     */
    public static final int RoundLayout_bottomLeftRadius = 0;

    public static final int RoundLayout_bottomRightRadius = 1;

    public static final int RoundLayout_roundradius = 2;

    public static final int RoundLayout_topLeftRadius = 3;

    public static final int RoundLayout_topRightRadius = 4;

    /**
     * SwipeLayout_drag_edge (0) and SwipeLayout_show_mode (1) select 2130903050 and 2130903102
     * from the two-entry SwipeLayout array.
     */
    public static final int SwipeLayout_drag_edge = 0;

    public static final int SwipeLayout_show_mode = 1;

    /**
     * Every array below is in ascending numeric order, and its length equals the count of index
     * constants for its group. Inserting a value in sorted position would shift every later
     * element, so each index constant at or after that point would need renumbering to keep the
     * lookups right.
     */
    public static final int[] CoordinatorLayout = {
      2130903060, 2130903103
    };

    /**
     * Seven entries to match indices 0 through 6. The leading 16842931 is the only one outside
     * Attr; the rest are Attr.layout_anchor through Attr.layout_keyline, 2130903061 to 2130903066.
     */
    public static final int[] CoordinatorLayout_Layout = {
      16842931, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066
    };

    /**
     * Six consecutive Attr values, 2130903052 to 2130903057, one for each FontFamily index.
     */
    public static final int[] FontFamily = {
      2130903052, 2130903053, 2130903054, 2130903055, 2130903056, 2130903057
    };

    /**
     * Mixes three values from outside this class with Attr.font (2130903051), Attr.fontStyle
     * (2130903058) and Attr.fontWeight (2130903059) at positions 3, 4 and 5.
     */
    public static final int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 2130903051, 2130903058, 2130903059
    };

    /**
     * Nineteen contiguous values. The final one, 2130903097, is reached by
     * PullToRefresh_ptrSubHeaderTextAppearance = 18.
     */
    public static final int[] PullToRefresh = {
      2130903079, 2130903080, 2130903081, 2130903082, 2130903083, 2130903084, 2130903085, 2130903086, 2130903087, 2130903088, 2130903089, 2130903090, 2130903091, 2130903092, 2130903093, 2130903094, 2130903095, 2130903096, 2130903097
    };

    /**
     * Five Attr values with gaps, from 2130903043 up to 2130903109, so unlike PullToRefresh a
     * position cannot be found by subtracting a base value.
     */
    public static final int[] RoundLayout = {
      2130903043, 2130903044, 2130903101, 2130903108, 2130903109
    };

    public static final int[] SwipeLayout = {
      2130903050, 2130903102
    };

    /**
     * Unlike the index constants, the arrays are not compile-time constants. They are created when
     * Styleable is first initialised, and callers read them through this class instead of having
     * them inlined.
     */
    private Styleable() {
    }
  }

  /**
   * Last holder in the class; its single value, 2131755008, is the highest identifier here and
   * continues the rising order of the group ranges.
   */
  public static final class Xml {
    public static final int filepaths = 2131755008;

    private Xml() {
    }
  }
}
