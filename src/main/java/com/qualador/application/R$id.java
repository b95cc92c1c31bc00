/*
 * Defines a fixed table of 1182 public int constants, one per name, with no methods and no state
 * that changes at run time. The values start at 2131361792 with ALT and rise by exactly one from
 * each field to the next, ending at 2131362973 with zxing_viewfinder_view, so no two fields share
 * a value. Fields run in ascending character-code order of their names: uppercase letters (65 to
 * 90) sort before the underscore (95), which sorts before lowercase letters (97 to 122). Callers
 * read the constants by name, and because each is a compile-time constant, javac copies its value
 * into every class that reads it.
 */
package com.qualador.application;

/**
 * Being final and having only a private constructor, the class can be neither subclassed nor
 * instantiated from outside, so its fields are reached only through the class name, as in
 * R$id.ALT. Reading one of these constants from another class does not by itself initialize R$id,
 * because each field is a constant variable whose value the compiler has already written into the
 * reading class.
 */
public final class R$id {
  /**
   * First and lowest value of the table. Each later field equals 2131361792 plus its zero-based
   * position, so zxing_viewfinder_view at position 1181 is 2131361792 + 1181 = 2131362973. The
   * difference between any two fields therefore lies between -1181 and 1181, and subtracting one
   * value from another stays far inside int range.
   */
  public static final int ALT = 2131361792;

  public static final int BLOCK = 2131361793;

  public static final int BOTH = 2131361794;

  /**
   * Names are case-sensitive. BOTTOM here (2131361795) and bottom further down (2131361970) are
   * separate fields 175 positions apart. The same holds for LEFT/left, RIGHT/right, TOP/top,
   * NONE/none, NORMAL/normal, META/meta and TRIANGLE/triangle, so a switch or equality test on one
   * of these values does not match its differently cased twin.
   */
  public static final int BOTTOM = 2131361795;

  public static final int BOTTOM_END = 2131361796;

  public static final int BOTTOM_START = 2131361797;

  /**
   * Sorting is by raw character code, not alphabetical order that ignores case.
   * BaseQuickAdapter_databinding_support follows BOTTOM_START because 'O' (79) precedes 'a' (97).
   * The four BaseQuickAdapter_ fields take the consecutive values 2131361798 to 2131361801.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131361798;

  public static final int BaseQuickAdapter_dragging_support = 2131361799;

  public static final int BaseQuickAdapter_swiping_support = 2131361800;

  public static final int BaseQuickAdapter_viewholder_support = 2131361801;

  public static final int CTRL = 2131361802;

  public static final int FUNCTION = 2131361803;

  /**
   * Full (2131361804) and Half (2131361805) sit between FUNCTION and LEFT because 'U' sorts before
   * 'u' and 'H' before 'L'. tv_half, at 2131362895, is a separate value that shares only part of
   * the name.
   */
  public static final int Full = 2131361804;

  public static final int Half = 2131361805;

  public static final int LEFT = 2131361806;

  public static final int META = 2131361807;

  public static final int NONE = 2131361808;

  public static final int NORMAL = 2131361809;

  public static final int NO_DEBUG = 2131361810;

  public static final int RIGHT = 2131361811;

  public static final int Refresh_code = 2131361812;

  public static final int SELECT = 2131361813;

  public static final int SHIFT = 2131361814;

  public static final int SHOW_ALL = 2131361815;

  public static final int SHOW_PATH = 2131361816;

  public static final int SHOW_PROGRESS = 2131361817;

  public static final int SYM = 2131361818;

  public static final int TOP = 2131361819;

  public static final int TOP_END = 2131361820;

  public static final int TOP_START = 2131361821;

  public static final int TRIANGLE = 2131361822;

  /**
   * First field whose name starts with a lowercase letter. The 31 uppercase-initial fields, from
   * ALT through TRIANGLE, hold 2131361792 to 2131361822, and everything from here on starts in
   * lowercase. aacEld follows at 2131361824, while heAac sits much later at 2131362245.
   */
  public static final int aac = 2131361823;

  public static final int aacEld = 2131361824;

  public static final int abnormal_btn = 2131361825;

  public static final int accelerate = 2131361826;

  public static final int acceleration_sensor_tv = 2131361827;

  public static final int accessibility_action_clickable_span = 2131361828;

  /**
   * The numeric suffix is compared as text, not as a number, so these 32 fields run 0, 1, 10 to
   * 19, 2, 20 to 29, 3, 30, 31 and 4 to 9. A value cannot be computed as action_0 plus n:
   * 2131361829 + 2 = 2131361831, which is accessibility_custom_action_10, while
   * accessibility_custom_action_2 is 2131361841.
   */
  public static final int accessibility_custom_action_0 = 2131361829;

  public static final int accessibility_custom_action_1 = 2131361830;

  public static final int accessibility_custom_action_10 = 2131361831;

  public static final int accessibility_custom_action_11 = 2131361832;

  public static final int accessibility_custom_action_12 = 2131361833;

  public static final int accessibility_custom_action_13 = 2131361834;

  public static final int accessibility_custom_action_14 = 2131361835;

  public static final int accessibility_custom_action_15 = 2131361836;

  public static final int accessibility_custom_action_16 = 2131361837;

  public static final int accessibility_custom_action_17 = 2131361838;

  public static final int accessibility_custom_action_18 = 2131361839;

  public static final int accessibility_custom_action_19 = 2131361840;

  public static final int accessibility_custom_action_2 = 2131361841;

  public static final int accessibility_custom_action_20 = 2131361842;

  public static final int accessibility_custom_action_21 = 2131361843;

  public static final int accessibility_custom_action_22 = 2131361844;

  public static final int accessibility_custom_action_23 = 2131361845;

  public static final int accessibility_custom_action_24 = 2131361846;

  public static final int accessibility_custom_action_25 = 2131361847;

  public static final int accessibility_custom_action_26 = 2131361848;

  public static final int accessibility_custom_action_27 = 2131361849;

  public static final int accessibility_custom_action_28 = 2131361850;

  public static final int accessibility_custom_action_29 = 2131361851;

  public static final int accessibility_custom_action_3 = 2131361852;

  public static final int accessibility_custom_action_30 = 2131361853;

  public static final int accessibility_custom_action_31 = 2131361854;

  public static final int accessibility_custom_action_4 = 2131361855;

  public static final int accessibility_custom_action_5 = 2131361856;

  public static final int accessibility_custom_action_6 = 2131361857;

  public static final int accessibility_custom_action_7 = 2131361858;

  public static final int accessibility_custom_action_8 = 2131361859;

  public static final int accessibility_custom_action_9 = 2131361860;

  /**
   * Sorts after accessibility_custom_action_9 because the third character 't' follows 'c'. The
   * act_eraser_main_ fields that follow take the 30 consecutive values 2131361864
   * (act_eraser_main_back) to 2131361893 (act_eraser_main_version).
   */
  public static final int act_ac_check_warn = 2131361861;

  public static final int act_auto_change_color_mask = 2131361862;

  public static final int act_auto_change_color_vp = 2131361863;

  public static final int act_eraser_main_back = 2131361864;

  public static final int act_eraser_main_brCode = 2131361865;

  public static final int act_eraser_main_br_report_num = 2131361866;

  public static final int act_eraser_main_change_code = 2131361867;

  public static final int act_eraser_main_channel = 2131361868;

  public static final int act_eraser_main_clear_duration = 2131361869;

  public static final int act_eraser_main_clear_intro = 2131361870;

  public static final int act_eraser_main_clear_ll = 2131361871;

  public static final int act_eraser_main_clear_progress = 2131361872;

  public static final int act_eraser_main_clear_progress_ll = 2131361873;

  public static final int act_eraser_main_clear_progress_text = 2131361874;

  public static final int act_eraser_main_clear_status = 2131361875;

  public static final int act_eraser_main_code = 2131361876;

  public static final int act_eraser_main_code_content = 2131361877;

  public static final int act_eraser_main_code_content_area = 2131361878;

  public static final int act_eraser_main_code_label = 2131361879;

  public static final int act_eraser_main_divider = 2131361880;

  public static final int act_eraser_main_imei_sn = 2131361881;

  public static final int act_eraser_main_imei_sn_content = 2131361882;

  public static final int act_eraser_main_imei_sn_content_area = 2131361883;

  public static final int act_eraser_main_imei_sn_label = 2131361884;

  public static final int act_eraser_main_model = 2131361885;

  public static final int act_eraser_main_model_label = 2131361886;

  public static final int act_eraser_main_qrCode = 2131361887;

  public static final int act_eraser_main_qr_report_num = 2131361888;

  public static final int act_eraser_main_reset = 2131361889;

  public static final int act_eraser_main_reset_intro = 2131361890;

  public static final int act_eraser_main_reset_ll = 2131361891;

  public static final int act_eraser_main_title = 2131361892;

  public static final int act_eraser_main_version = 2131361893;

  public static final int act_flashlight_abnormal = 2131361894;

  public static final int act_flashlight_normal = 2131361895;

  /**
   * action0 (2131361896) comes after act_flashlight_normal because '_' (95) sorts before 'i'
   * (105). Digits sort before letters, so action0 also precedes actionDown, actionDownUp and
   * actionUp, which follow at 2131361897 to 2131361899.
   */
  public static final int action0 = 2131361896;

  public static final int actionDown = 2131361897;

  public static final int actionDownUp = 2131361898;

  public static final int actionUp = 2131361899;

  public static final int action_bar = 2131361900;

  public static final int action_bar_activity_content = 2131361901;

  public static final int action_bar_container = 2131361902;

  public static final int action_bar_root = 2131361903;

  public static final int action_bar_spinner = 2131361904;

  public static final int action_bar_subtitle = 2131361905;

  public static final int action_bar_title = 2131361906;

  public static final int action_container = 2131361907;

  public static final int action_context_bar = 2131361908;

  public static final int action_divider = 2131361909;

  public static final int action_image = 2131361910;

  public static final int action_menu_divider = 2131361911;

  public static final int action_menu_presenter = 2131361912;

  public static final int action_mode_bar = 2131361913;

  public static final int action_mode_bar_stub = 2131361914;

  public static final int action_mode_close_button = 2131361915;

  public static final int action_settings = 2131361916;

  public static final int action_text = 2131361917;

  public static final int actions = 2131361918;

  public static final int activity_chooser_view_content = 2131361919;

  public static final int add = 2131361920;

  public static final int adjust_height = 2131361921;

  public static final int adjust_width = 2131361922;

  public static final int ai_bottom = 2131361923;

  public static final int alertTitle = 2131361924;

  public static final int aligned = 2131361925;

  public static final int all = 2131361926;

  public static final int allStates = 2131361927;

  public static final int always = 2131361928;

  public static final int ambient_temperature_tv = 2131361929;

  public static final int android_version_tv = 2131361930;

  public static final int animateToEnd = 2131361931;

  public static final int animateToStart = 2131361932;

  public static final int antiClockwise = 2131361933;

  public static final int anticipate = 2131361934;

  public static final int app_icon = 2131361935;

  public static final int app_ver_tv = 2131361936;

  public static final int app_version_tv = 2131361937;

  public static final int appbar = 2131361938;

  public static final int arc = 2131361939;

  public static final int asConfigured = 2131361940;

  public static final int assist_button = 2131361941;

  public static final int async = 2131361942;

  public static final int auto = 2131361943;

  public static final int autoComplete = 2131361944;

  public static final int autoCompleteToEnd = 2131361945;

  public static final int autoCompleteToStart = 2131361946;

  public static final int autoFocus = 2131361947;

  public static final int back = 2131361948;

  public static final int backHomeButton = 2131361949;

  public static final int backImage = 2131361950;

  public static final int back_button_id = 2131361951;

  public static final int back_iv = 2131361952;

  public static final int banner = 2131361953;

  public static final int bannerContainer = 2131361954;

  public static final int bannerDefaultImage = 2131361955;

  public static final int bannerTitle = 2131361956;

  public static final int bannerViewPager = 2131361957;

  public static final int barcodeText = 2131361958;

  /**
   * barrier, barrier1 and barrier2 are consecutive (2131361959, 2131361960, 2131361961) only
   * because no other name falls between them in character order. This differs from the
   * accessibility_custom_action_ fields, where a suffix of 10 sorts before a suffix of 2.
   */
  public static final int barrier = 2131361959;

  public static final int barrier1 = 2131361960;

  public static final int barrier2 = 2131361961;

  public static final int baseline = 2131361962;

  public static final int beginOnFirstDraw = 2131361963;

  public static final int beginning = 2131361964;

  public static final int bestChoice = 2131361965;

  public static final int bg = 2131361966;

  public static final int big_mistake_ll_id = 2131361967;

  public static final int blocking = 2131361968;

  public static final int body = 2131361969;

  public static final int bottom = 2131361970;

  public static final int bottomButton = 2131361971;

  public static final int bottomLine = 2131361972;

  public static final int bottomText = 2131361973;

  public static final int bottomText2 = 2131361974;

  public static final int bottom_visibility_ll = 2131361975;

  public static final int bounce = 2131361976;

  public static final int bounceBoth = 2131361977;

  public static final int bounceEnd = 2131361978;

  public static final int bounceStart = 2131361979;

  public static final int brand_tv = 2131361980;

  public static final int brightness_hint_tv = 2131361981;

  public static final int brightness_prompt_tv = 2131361982;

  public static final int browse_sql = 2131361983;

  public static final int btReClean = 2131361984;

  public static final int btnAbnormal = 2131361985;

  public static final int btnMainBottom = 2131361986;

  public static final int btnNormal = 2131361987;

  public static final int btnVibratorAgain = 2131361988;

  public static final int btnWifi = 2131361989;

  /**
   * Three fields share the abnormal wording in different arrangements: abnormal_btn (2131361825),
   * btnAbnormal (2131361985) and btn_abnormal (2131361990). Each matches only itself in a
   * comparison. The same split holds for btnNormal (2131361987), btn_normal (2131362005) and
   * normal_btn (2131362492).
   */
  public static final int btn_abnormal = 2131361990;

  public static final int btn_ac_check = 2131361991;

  public static final int btn_call = 2131361992;

  public static final int btn_category_phone = 2131361993;

  public static final int btn_category_tablet = 2131361994;

  public static final int btn_close = 2131361995;

  /**
   * btn_comfirm (2131361996) and btn_confirm (2131361997) differ by one letter and by one in
   * value. Because both are compile-time constants with distinct values, a switch may list both as
   * separate case labels without a duplicate-label error. btn_dialog_comfirm follows at
   * 2131361998, and confirm and confirm_button sit later at 2131362076 and 2131362077.
   */
  public static final int btn_comfirm = 2131361996;

  public static final int btn_confirm = 2131361997;

  public static final int btn_dialog_comfirm = 2131361998;

  public static final int btn_fail = 2131361999;

  public static final int btn_has_press = 2131362000;

  public static final int btn_image_refresh = 2131362001;

  public static final int btn_image_select = 2131362002;

  public static final int btn_line = 2131362003;

  public static final int btn_no = 2131362004;

  public static final int btn_normal = 2131362005;

  public static final int btn_private_clear = 2131362006;

  public static final int btn_reset = 2131362007;

  public static final int btn_screen_test = 2131362008;

  public static final int btn_side_key_abnormal = 2131362009;

  public static final int btn_start_test = 2131362010;

  public static final int btn_switch = 2131362011;

  public static final int btn_update = 2131362012;

  public static final int btn_yes = 2131362013;

  public static final int button = 2131362014;

  public static final int buttonPanel = 2131362015;

  public static final int buttonRecheck = 2131362016;

  public static final int c1 = 2131362017;

  public static final int cache_measures = 2131362018;

  public static final int camera = 2131362019;

  public static final int camera1 = 2131362020;

  public static final int camera2 = 2131362021;

  public static final int cameraText = 2131362022;

  public static final int cameraView = 2131362023;

  public static final int cancel = 2131362024;

  public static final int cancel_action = 2131362025;

  public static final int cancel_button = 2131362026;

  public static final int carryVelocity = 2131362027;

  public static final int center = 2131362028;

  public static final int centerButton = 2131362029;

  /**
   * centerCrop (2131362030) and center_crop (2131362031) differ only in case and separator. The
   * camel-case name sorts first because 'C' (67) precedes '_' (95). The same pattern gives
   * fitCenter 2131362200 against fit_center 2131362203, and fitXY 2131362202 against fit_xy
   * 2131362206, so swapping one spelling for the other changes the int read.
   */
  public static final int centerCrop = 2131362030;

  public static final int center_crop = 2131362031;

  public static final int center_horizontal = 2131362032;

  public static final int center_inside = 2131362033;

  public static final int center_vertical = 2131362034;

  public static final int chain = 2131362035;

  public static final int chains = 2131362036;

  public static final int check_name_tv = 2131362037;

  public static final int check_result_iv = 2131362038;

  public static final int check_result_tv = 2131362039;

  public static final int check_show = 2131362040;

  public static final int checkbox = 2131362041;

  /**
   * checked is 2131362042 and unchecked is 2131362926. The 884 positions between them come only
   * from name order, so there is no numeric link such as unchecked = checked + 1.
   */
  public static final int checked = 2131362042;

  public static final int chip = 2131362043;

  public static final int chip1 = 2131362044;

  public static final int chip2 = 2131362045;

  public static final int chip3 = 2131362046;

  public static final int chip_group = 2131362047;

  public static final int chronometer = 2131362048;

  public static final int circleIndicator = 2131362049;

  public static final int circle_center = 2131362050;

  public static final int cl_bottom = 2131362051;

  public static final int cleanProgress = 2131362052;

  public static final int clear = 2131362053;

  public static final int clear_all_iv = 2131362054;

  public static final int clear_data_tv = 2131362055;

  public static final int clear_iv = 2131362056;

  public static final int clear_text = 2131362057;

  public static final int click_record_btn = 2131362058;

  public static final int clip_horizontal = 2131362059;

  public static final int clip_vertical = 2131362060;

  /**
   * clockwise is 2131362061. counterclockwise (2131362093), antiClockwise (2131361933),
   * dragAnticlockwise (2131362149) and dragClockwise (2131362150) are each their own field, so a
   * test for one name does not also match a similarly worded one.
   */
  public static final int clockwise = 2131362061;

  public static final int close = 2131362062;

  public static final int closeImage = 2131362063;

  public static final int close_btn_iv = 2131362064;

  public static final int closest = 2131362065;

  public static final int cloudy = 2131362066;

  /**
   * code (2131362067) and code_invalid (2131362068) are adjacent. tvCodeNo (2131362854) and
   * tv_code_no (2131362881) are distinct fields 27 apart that differ only in case and separators.
   */
  public static final int code = 2131362067;

  public static final int code_invalid = 2131362068;

  public static final int collapseActionView = 2131362069;

  public static final int colorView = 2131362070;

  public static final int color_toast_description = 2131362071;

  public static final int color_toast_image = 2131362072;

  public static final int color_toast_text = 2131362073;

  public static final int color_toast_view = 2131362074;

  public static final int commit = 2131362075;

  public static final int confirm = 2131362076;

  public static final int confirm_button = 2131362077;

  public static final int constraint = 2131362078;

  public static final int container = 2131362079;

  public static final int containerDeviceInfo = 2131362080;

  public static final int containerSubTitle = 2131362081;

  public static final int content = 2131362082;

  public static final int contentPanel = 2131362083;

  public static final int content_report = 2131362084;

  public static final int contiguous = 2131362085;

  public static final int continuousVelocity = 2131362086;

  public static final int controllerContainer = 2131362087;

  public static final int coordinator = 2131362088;

  public static final int core_num_tv = 2131362089;

  public static final int cos = 2131362090;

  public static final int count_down_text = 2131362091;

  /**
   * Adding the suffix _id still yields a separate constant: count_down_text is 2131362091 and
   * count_down_text_id is 2131362092. ll_count_down (2131362361) and tv_count_down (2131362884)
   * are further names with their own values.
   */
  public static final int count_down_text_id = 2131362092;

  public static final int counterclockwise = 2131362093;

  public static final int cpu_core_tv = 2131362094;

  public static final int cpu_render_tv = 2131362095;

  public static final int cpu_tv = 2131362096;

  public static final int currentState = 2131362097;

  public static final int custom = 2131362098;

  public static final int customPanel = 2131362099;

  public static final int custom_text_view = 2131362100;

  public static final int custom_toast_description = 2131362101;

  public static final int custom_toast_image = 2131362102;

  public static final int custom_toast_text = 2131362103;

  public static final int cut = 2131362104;

  public static final int dark = 2131362105;

  public static final int dataBinding = 2131362106;

  public static final int date_picker_actions = 2131362107;

  public static final int daylight = 2131362108;

  public static final int decelerate = 2131362109;

  public static final int decelerateAndComplete = 2131362110;

  public static final int decor_content_parent = 2131362111;

  public static final int default_activity_button = 2131362112;

  public static final int deltaRelative = 2131362113;

  public static final int dependency_ordering = 2131362114;

  public static final int design_bottom_sheet = 2131362115;

  public static final int design_menu_item_action_area = 2131362116;

  public static final int design_menu_item_action_area_stub = 2131362117;

  public static final int design_menu_item_text = 2131362118;

  public static final int design_navigation_view = 2131362119;

  public static final int deviceDefault = 2131362120;

  public static final int deviceErrorActionText = 2131362121;

  public static final int deviceErrorDescText = 2131362122;

  public static final int deviceErrorImage = 2131362123;

  public static final int deviceErrorRightIc = 2131362124;

  public static final int deviceModel = 2131362125;

  public static final int device_info = 2131362126;

  public static final int device_recycle_view = 2131362127;

  public static final int dialog_button = 2131362128;

  public static final int dialog_view = 2131362129;

  public static final int dialogplus_content_container = 2131362130;

  public static final int dialogplus_footer_container = 2131362131;

  public static final int dialogplus_header_container = 2131362132;

  public static final int dialogplus_list = 2131362133;

  public static final int dialogplus_outmost_container = 2131362134;

  public static final int dialogplus_view_container = 2131362135;

  public static final int dimensions = 2131362136;

  public static final int direct = 2131362137;

  public static final int disableHome = 2131362138;

  public static final int disableIntraAutoTransition = 2131362139;

  public static final int disablePostScroll = 2131362140;

  public static final int disableScroll = 2131362141;

  public static final int disjoint = 2131362142;

  public static final int display_abnormal_btn = 2131362143;

  public static final int display_normal_btn = 2131362144;

  public static final int divider = 2131362145;

  public static final int dng = 2131362146;

  public static final int dot1 = 2131362147;

  public static final int dot2 = 2131362148;

  public static final int dragAnticlockwise = 2131362149;

  public static final int dragClockwise = 2131362150;

  public static final int dragDown = 2131362151;

  public static final int dragEnd = 2131362152;

  public static final int dragLeft = 2131362153;

  public static final int dragRight = 2131362154;

  public static final int dragStart = 2131362155;

  public static final int dragTouchView = 2131362156;

  public static final int dragUp = 2131362157;

  public static final int draw3x3 = 2131362158;

  public static final int draw4x4 = 2131362159;

  public static final int drawPhi = 2131362160;

  public static final int dropdown_menu = 2131362161;

  public static final int duration = 2131362162;

  public static final int easeIn = 2131362163;

  public static final int easeInOut = 2131362164;

  public static final int easeOut = 2131362165;

  /**
   * The four compass names are spread out by name order: east 2131362166, north 2131362493, south
   * 2131362680 and west 2131362950. Their values are not in compass order, so one direction cannot
   * be derived from another by adding an offset.
   */
  public static final int east = 2131362166;

  public static final int editText = 2131362167;

  public static final int edit_input_employee_no = 2131362168;

  public static final int edit_query = 2131362169;

  public static final int elastic = 2131362170;

  public static final int emptyView = 2131362171;

  public static final int end = 2131362172;

  public static final int endToStart = 2131362173;

  public static final int end_padder = 2131362174;

  public static final int enterAlways = 2131362175;

  public static final int enterAlwaysCollapsed = 2131362176;

  public static final int env_config = 2131362177;

  public static final int et_employee_num = 2131362178;

  public static final int et_env_branch = 2131362179;

  public static final int et_imei_input = 2131362180;

  public static final int exception_rl = 2131362181;

  public static final int exitUntilCollapsed = 2131362182;

  public static final int expand_activities_button = 2131362183;

  public static final int expanded_menu = 2131362184;

  public static final int exposureCorrection = 2131362185;

  public static final int fade = 2131362186;

  public static final int feedbackEditText = 2131362187;

  public static final int fill = 2131362188;

  public static final int fill_horizontal = 2131362189;

  public static final int fill_vertical = 2131362190;

  public static final int filled = 2131362191;

  public static final int filterControl1 = 2131362192;

  public static final int filterControl2 = 2131362193;

  public static final int fingerprint_description = 2131362194;

  public static final int fingerprint_error = 2131362195;

  public static final int fingerprint_icon = 2131362196;

  public static final int fingerprint_subtitle = 2131362197;

  public static final int fingerprint_tv = 2131362198;

  public static final int firstLineBg = 2131362199;

  public static final int fitCenter = 2131362200;

  public static final int fitToContents = 2131362201;

  public static final int fitXY = 2131362202;

  public static final int fit_center = 2131362203;

  public static final int fit_end = 2131362204;

  public static final int fit_start = 2131362205;

  public static final int fit_xy = 2131362206;

  public static final int fixed = 2131362207;

  public static final int flCamera = 2131362208;

  public static final int fl_auto = 2131362209;

  public static final int fl_content = 2131362210;

  public static final int fl_title = 2131362211;

  public static final int flashBtn = 2131362212;

  public static final int flip = 2131362213;

  public static final int floating = 2131362214;

  public static final int fluorescent = 2131362215;

  public static final int focusMarkerContainer = 2131362216;

  public static final int focusMarkerFill = 2131362217;

  public static final int forever = 2131362218;

  public static final int fra_shunt_colorImg = 2131362219;

  public static final int fra_shunt_model = 2131362220;

  public static final int fra_shunt_orderNo = 2131362221;

  public static final int fragment_container_view_tag = 2131362222;

  public static final int fragment_placeholder = 2131362223;

  public static final int frequency_tv = 2131362224;

  public static final int front = 2131362225;

  public static final int front_camera_tv = 2131362226;

  public static final int frost = 2131362227;

  public static final int ghost_view = 2131362228;

  public static final int ghost_view_holder = 2131362229;

  /**
   * glSurface (2131362230) and gl_surface_view (2131362231) are distinct. So are surface
   * (2131362718), surface_view (2131362719) and surface_view_root (2131362720), as well as texture
   * (2131362809) and texture_view (2131362810). Which name a caller uses decides the single value
   * it gets.
   */
  public static final int glSurface = 2131362230;

  public static final int gl_surface_view = 2131362231;

  public static final int glide_custom_view_target_tag = 2131362232;

  /**
   * gone (2131362233), invisible (2131362297) and visible (2131362944) rank in that order by value
   * only because of name order. Their numeric order carries no further meaning within this table.
   */
  public static final int gone = 2131362233;

  public static final int gpu_vendor_tv = 2131362234;

  public static final int graph = 2131362235;

  public static final int graph_wrap = 2131362236;

  public static final int group_divider = 2131362237;

  public static final int grouping = 2131362238;

  public static final int groups = 2131362239;

  public static final int guideline = 2131362240;

  public static final int guideline50 = 2131362241;

  public static final int gyro_tv = 2131362242;

  /**
   * h263 (2131362243) and h264 (2131362244) are consecutive because '3' precedes '4', and heAac
   * follows at 2131362245. aac and aacEld sit near the top at 2131361823 and 2131361824, so these
   * five names do not form one block.
   */
  public static final int h263 = 2131362243;

  public static final int h264 = 2131362244;

  public static final int heAac = 2131362245;

  public static final int header_title = 2131362246;

  public static final int headers = 2131362247;

  public static final int hideable = 2131362248;

  public static final int hint_image = 2131362249;

  public static final int history_rl = 2131362250;

  public static final int home = 2131362251;

  public static final int homeAsUp = 2131362252;

  public static final int homeRecyclerView = 2131362253;

  public static final int honorRequest = 2131362254;

  public static final int horizontal_only = 2131362255;

  public static final int host = 2131362256;

  public static final int humidity_sensor_tv = 2131362257;

  public static final int icIllustration = 2131362258;

  public static final int icTestIcon = 2131362259;

  public static final int icon = 2131362260;

  public static final int iconText = 2131362261;

  public static final int icon_group = 2131362262;

  public static final int icon_iv = 2131362263;

  public static final int icon_only = 2131362264;

  public static final int ifRoom = 2131362265;

  public static final int ignore = 2131362266;

  public static final int ignoreRequest = 2131362267;

  public static final int image = 2131362268;

  public static final int imageBar = 2131362269;

  public static final int imageIcon = 2131362270;

  public static final int imageQr = 2131362271;

  public static final int imageReport = 2131362272;

  public static final int imageReportStatus = 2131362273;

  public static final int imageValueIcon = 2131362274;

  public static final int imageView = 2131362275;

  public static final int imageView3 = 2131362276;

  public static final int imageView4 = 2131362277;

  public static final int imageViewIcon = 2131362278;

  public static final int image_container = 2131362279;

  public static final int image_item = 2131362280;

  /**
   * imei, imei_et and imei_tv take the consecutive values 2131362281 to 2131362283. et_imei_input,
   * which has the same word in another position, is 2131362180, 101 positions earlier.
   */
  public static final int imei = 2131362281;

  public static final int imei_et = 2131362282;

  public static final int imei_tv = 2131362283;

  public static final int img = 2131362284;

  public static final int img_back = 2131362285;

  public static final int img_btn_flash = 2131362286;

  public static final int img_close = 2131362287;

  public static final int img_loading = 2131362288;

  public static final int img_print = 2131362289;

  public static final int img_qrcode = 2131362290;

  public static final int img_result = 2131362291;

  public static final int immediateStop = 2131362292;

  public static final int incandescent = 2131362293;

  public static final int included = 2131362294;

  public static final int indicatorInside = 2131362295;

  public static final int info = 2131362296;

  public static final int invisible = 2131362297;

  public static final int inward = 2131362298;

  public static final int ip_tv = 2131362299;

  public static final int italic = 2131362300;

  public static final int itemContainer = 2131362301;

  public static final int item_touch_helper_previous_elevation = 2131362302;

  public static final int iv = 2131362303;

  public static final int ivCheckableIcon = 2131362304;

  public static final int ivCleanQrCode = 2131362305;

  public static final int ivClose = 2131362306;

  public static final int ivIcon = 2131362307;

  public static final int ivIconResult = 2131362308;

  public static final int ivIndexItemIcon2 = 2131362309;

  public static final int ivLogo = 2131362310;

  /**
   * Several names combine back with another word: back 2131361948, backImage 2131361950,
   * back_button_id 2131361951, back_iv 2131361952, img_back 2131362285 and iv_back 2131362311.
   * Each is separate; back_iv and iv_back, for instance, differ by 359.
   */
  public static final int iv_back = 2131362311;

  public static final int iv_back_icon = 2131362312;

  public static final int iv_fingerprint = 2131362313;

  public static final int iv_illustration = 2131362314;

  public static final int iv_imei_image_pre = 2131362315;

  public static final int iv_next_date = 2131362316;

  public static final int iv_notice = 2131362317;

  public static final int iv_progress_icon = 2131362318;

  public static final int iv_record = 2131362319;

  public static final int iv_step1 = 2131362320;

  public static final int iv_step2 = 2131362321;

  public static final int iv_tab_icon = 2131362322;

  public static final int iv_touch_icon = 2131362323;

  public static final int iv_up_date = 2131362324;

  public static final int jpeg = 2131362325;

  public static final int jumpToEnd = 2131362326;

  public static final int jumpToStart = 2131362327;

  public static final int labeled = 2131362328;

  public static final int languageText = 2131362329;

  public static final int language_rl = 2131362330;

  public static final int layout = 2131362331;

  public static final int layout_background = 2131362332;

  public static final int layout_progress = 2131362333;

  public static final int layout_progress_holder = 2131362334;

  public static final int layout_secondary_progress = 2131362335;

  /**
   * left here (2131362336) is 530 above LEFT (2131361806). leftToRight follows at 2131362337, and
   * rightToLeft is at 2131362584.
   */
  public static final int left = 2131362336;

  public static final int leftToRight = 2131362337;

  public static final int legacy = 2131362338;

  public static final int light = 2131362339;

  public static final int line = 2131362340;

  public static final int line1 = 2131362341;

  public static final int line3 = 2131362342;

  public static final int line_history = 2131362343;

  public static final int line_net_log = 2131362344;

  public static final int linear = 2131362345;

  public static final int linear_container = 2131362346;

  public static final int linear_hint = 2131362347;

  public static final int linear_root = 2131362348;

  public static final int list = 2131362349;

  public static final int listMode = 2131362350;

  public static final int list_item = 2131362351;

  public static final int literal = 2131362352;

  public static final int llBtnContainer = 2131362353;

  public static final int llCheckable = 2131362354;

  public static final int llCleanResultCode = 2131362355;

  public static final int llMemInfo = 2131362356;

  public static final int llQrCode = 2131362357;

  public static final int ll_barcode = 2131362358;

  public static final int ll_bottom = 2131362359;

  public static final int ll_confirm = 2131362360;

  public static final int ll_count_down = 2131362361;

  public static final int ll_desc = 2131362362;

  public static final int ll_downloading = 2131362363;

  public static final int ll_env_branch = 2131362364;

  public static final int ll_hint_container = 2131362365;

  public static final int ll_invalid = 2131362366;

  public static final int ll_item = 2131362367;

  public static final int ll_manual_input = 2131362368;

  public static final int ll_parent = 2131362369;

  public static final int ll_root = 2131362370;

  public static final int ll_success = 2131362371;

  public static final int ll_tap = 2131362372;

  public static final int ll_test = 2131362373;

  public static final int ll_volume_up = 2131362374;

  public static final int load_more_load_end_view = 2131362375;

  public static final int load_more_load_fail_view = 2131362376;

  public static final int load_more_loading_view = 2131362377;

  public static final int loading_msg = 2131362378;

  public static final int loading_progress = 2131362379;

  public static final int loading_text = 2131362380;

  public static final int logCardView = 2131362381;

  public static final int loggerView = 2131362382;

  public static final int logging = 2131362383;

  /**
   * Like every field here, main is a static final int with a literal initializer, so javac places
   * 2131362384 directly into any class that reads R$id.main. If this value changes, those classes
   * keep the old number until they are recompiled themselves.
   */
  public static final int main = 2131362384;

  public static final int mainDescContainer = 2131362385;

  public static final int main_camera_tv = 2131362386;

  public static final int main_content = 2131362387;

  public static final int main_touch_test_new = 2131362388;

  public static final int mappingGroup = 2131362389;

  public static final int mappingText = 2131362390;

  public static final int masked = 2131362391;

  public static final int match_constraint = 2131362392;

  public static final int match_parent = 2131362393;

  public static final int material_clock_display = 2131362394;

  public static final int material_clock_face = 2131362395;

  public static final int material_clock_hand = 2131362396;

  public static final int material_clock_period_am_button = 2131362397;

  public static final int material_clock_period_pm_button = 2131362398;

  public static final int material_clock_period_toggle = 2131362399;

  public static final int material_hour_text_input = 2131362400;

  public static final int material_hour_tv = 2131362401;

  public static final int material_label = 2131362402;

  public static final int material_minute_text_input = 2131362403;

  public static final int material_minute_tv = 2131362404;

  public static final int material_textinput_timepicker = 2131362405;

  public static final int material_timepicker_cancel_button = 2131362406;

  public static final int material_timepicker_container = 2131362407;

  public static final int material_timepicker_edit_text = 2131362408;

  public static final int material_timepicker_mode_button = 2131362409;

  public static final int material_timepicker_ok_button = 2131362410;

  public static final int material_timepicker_view = 2131362411;

  public static final int material_value_index = 2131362412;

  public static final int matrix = 2131362413;

  public static final int md_button_layout = 2131362414;

  public static final int md_button_negative = 2131362415;

  public static final int md_button_neutral = 2131362416;

  public static final int md_button_positive = 2131362417;

  public static final int md_checkbox_prompt = 2131362418;

  public static final int md_content_layout = 2131362419;

  public static final int md_control = 2131362420;

  public static final int md_icon_title = 2131362421;

  public static final int md_input_layout = 2131362422;

  public static final int md_input_message = 2131362423;

  public static final int md_recyclerview_content = 2131362424;

  public static final int md_root = 2131362425;

  public static final int md_scrollview_content = 2131362426;

  public static final int md_scrollview_frame_content = 2131362427;

  public static final int md_text_message = 2131362428;

  public static final int md_text_title = 2131362429;

  public static final int md_title = 2131362430;

  public static final int md_title_layout = 2131362431;

  public static final int media_actions = 2131362432;

  public static final int media_controller_compat_view_tag = 2131362433;

  public static final int message = 2131362434;

  public static final int meta = 2131362435;

  public static final int method = 2131362436;

  public static final int middle = 2131362437;

  public static final int mini = 2131362438;

  public static final int modelName = 2131362439;

  public static final int model_tv = 2131362440;

  public static final int mono = 2131362441;

  public static final int month_grid = 2131362442;

  public static final int month_navigation_bar = 2131362443;

  public static final int month_navigation_fragment_toggle = 2131362444;

  public static final int month_navigation_next = 2131362445;

  public static final int month_navigation_previous = 2131362446;

  public static final int month_title = 2131362447;

  public static final int motion_base = 2131362448;

  public static final int motion_toast_view = 2131362449;

  public static final int moveDragTouchView = 2131362450;

  public static final int msg = 2131362451;

  public static final int mtrl_anchor_parent = 2131362452;

  public static final int mtrl_calendar_day_selector_frame = 2131362453;

  public static final int mtrl_calendar_days_of_week = 2131362454;

  public static final int mtrl_calendar_frame = 2131362455;

  public static final int mtrl_calendar_main_pane = 2131362456;

  public static final int mtrl_calendar_months = 2131362457;

  public static final int mtrl_calendar_selection_frame = 2131362458;

  public static final int mtrl_calendar_text_input_frame = 2131362459;

  public static final int mtrl_calendar_year_selector_frame = 2131362460;

  public static final int mtrl_card_checked_layer_id = 2131362461;

  public static final int mtrl_child_content_container = 2131362462;

  public static final int mtrl_internal_children_alpha_tag = 2131362463;

  public static final int mtrl_motion_snapshot_view = 2131362464;

  public static final int mtrl_picker_fullscreen = 2131362465;

  public static final int mtrl_picker_header = 2131362466;

  public static final int mtrl_picker_header_selection_text = 2131362467;

  public static final int mtrl_picker_header_title_and_selection = 2131362468;

  public static final int mtrl_picker_header_toggle = 2131362469;

  public static final int mtrl_picker_text_input_date = 2131362470;

  public static final int mtrl_picker_text_input_range_end = 2131362471;

  public static final int mtrl_picker_text_input_range_start = 2131362472;

  public static final int mtrl_picker_title_text = 2131362473;

  public static final int mtrl_view_tag_bottom_padding = 2131362474;

  public static final int multiply = 2131362475;

  public static final int myView = 2131362476;

  public static final int navigation_bar_item_icon_view = 2131362477;

  public static final int navigation_bar_item_labels_group = 2131362478;

  public static final int navigation_bar_item_large_label_view = 2131362479;

  public static final int navigation_bar_item_small_label_view = 2131362480;

  public static final int navigation_header_container = 2131362481;

  public static final int nestedScrollView = 2131362482;

  public static final int net_log_rl = 2131362483;

  public static final int never = 2131362484;

  public static final int neverCompleteToEnd = 2131362485;

  public static final int neverCompleteToStart = 2131362486;

  public static final int nfc_tv = 2131362487;

  public static final int noScroll = 2131362488;

  public static final int noState = 2131362489;

  /**
   * none (2131362490), normal (2131362491) and normal_btn (2131362492) are consecutive. Their
   * uppercase twins NONE and NORMAL are 2131361808 and 2131361809, each exactly 682 lower.
   */
  public static final int none = 2131362490;

  public static final int normal = 2131362491;

  public static final int normal_btn = 2131362492;

  public static final int north = 2131362493;

  public static final int notification_background = 2131362494;

  public static final int notification_main_column = 2131362495;

  public static final int notification_main_column_container = 2131362496;

  public static final int numIndicator = 2131362497;

  public static final int numIndicatorInside = 2131362498;

  public static final int num_count_tv = 2131362499;

  /**
   * off (2131362500) precedes on (2131362501) only because 'f' sorts before 'n'. The pair happens
   * to be adjacent, with no other name between them.
   */
  public static final int off = 2131362500;

  public static final int on = 2131362501;

  public static final int onAttachStateChangeListener = 2131362502;

  public static final int onDateChanged = 2131362503;

  public static final int order_no = 2131362504;

  public static final int outline = 2131362505;

  public static final int outward = 2131362506;

  public static final int overshoot = 2131362507;

  public static final int packed = 2131362508;

  /**
   * pager is 2131362509. viewPager2 (2131362936), view_pager (2131362938) and viewpager
   * (2131362943) are three more separate fields. viewPager2 sorts before view_pager because 'P'
   * (80) precedes '_' (95), and view_offset_helper (2131362937) falls between them.
   */
  public static final int pager = 2131362509;

  public static final int parallax = 2131362510;

  public static final int parent = 2131362511;

  public static final int parentPanel = 2131362512;

  public static final int parentRelative = 2131362513;

  public static final int parent_matrix = 2131362514;

  public static final int password_toggle = 2131362515;

  public static final int paste_tv = 2131362516;

  public static final int path = 2131362517;

  public static final int pathRelative = 2131362518;

  public static final int pbIndexItem = 2131362519;

  public static final int pb_progress = 2131362520;

  public static final int peekHeight = 2131362521;

  public static final int percent = 2131362522;

  public static final int photo_preview_img = 2131362523;

  public static final int picture = 2131362524;

  public static final int pin = 2131362525;

  public static final int position = 2131362526;

  public static final int postLayout = 2131362527;

  public static final int ppvRecyclerView = 2131362528;

  public static final int ppv_rb = 2131362529;

  public static final int ppv_tv = 2131362530;

  public static final int press_feeling_abnormal_btn = 2131362531;

  public static final int press_feeling_normal_btn = 2131362532;

  public static final int private_clear = 2131362533;

  public static final int process = 2131362534;

  public static final int progress_bar = 2131362535;

  public static final int progress_circular = 2131362536;

  public static final int progress_horizontal = 2131362537;

  public static final int progressbar = 2131362538;

  public static final int promptLine = 2131362539;

  public static final int prompt_iv = 2131362540;

  public static final int prompt_tv = 2131362541;

  public static final int propertyNameText = 2131362542;

  public static final int propertyStatusText = 2131362543;

  public static final int property_text = 2131362544;

  public static final int propertytest = 2131362545;

  public static final int protocol = 2131362546;

  public static final int psensor_call = 2131362547;

  public static final int qrCodeImg = 2131362548;

  public static final int radio = 2131362549;

  /**
   * ramInfo (2131362550) and ram_tv (2131362551) are adjacent. rom (2131362589), romInfo
   * (2131362590) and rom_tv (2131362591) form a similar run, where the bare name comes first
   * because a shorter prefix sorts before any longer name that starts with it.
   */
  public static final int ramInfo = 2131362550;

  public static final int ram_tv = 2131362551;

  public static final int ratio = 2131362552;

  public static final int rb_back_panel_intact = 2131362553;

  public static final int rb_back_panel_seriously_broken = 2131362554;

  public static final int rb_screen_intact = 2131362555;

  public static final int rb_screen_seriously_broken = 2131362556;

  public static final int rebootTestFl = 2131362557;

  public static final int rebootTestRemain = 2131362558;

  public static final int rec_view_item_selectable_data_source = 2131362559;

  public static final int rec_view_item_view_holder = 2131362560;

  public static final int record_prompt_tv = 2131362561;

  public static final int rectangles = 2131362562;

  /**
   * recyclerView is 2131362563. homeRecyclerView (2131362253), ppvRecyclerView (2131362528),
   * reportRecyclerView (2131362566) and device_recycle_view (2131362127) are separate fields, so
   * each name matches only its own value.
   */
  public static final int recyclerView = 2131362563;

  public static final int redEye = 2131362564;

  public static final int reportContainer = 2131362565;

  public static final int reportRecyclerView = 2131362566;

  public static final int reportRoot = 2131362567;

  public static final int reportTitle = 2131362568;

  public static final int request_size = 2131362569;

  public static final int request_time = 2131362570;

  public static final int resolution_tv = 2131362571;

  public static final int response = 2131362572;

  public static final int response_size = 2131362573;

  public static final int response_time = 2131362574;

  public static final int resultName = 2131362575;

  public static final int resultValue = 2131362576;

  public static final int reverseSawtooth = 2131362577;

  public static final int rg = 2131362578;

  public static final int rg_back_panel = 2131362579;

  public static final int rg_channel_change = 2131362580;

  public static final int rg_net_change = 2131362581;

  public static final int rg_screen = 2131362582;

  /**
   * right is 2131362583, 772 above RIGHT at 2131361811. right_icon (2131362585) and right_side
   * (2131362586) follow, with rightToLeft (2131362584) before them because 'T' sorts before '_'.
   */
  public static final int right = 2131362583;

  public static final int rightToLeft = 2131362584;

  public static final int right_icon = 2131362585;

  public static final int right_side = 2131362586;

  public static final int rl_content = 2131362587;

  public static final int rl_hint1 = 2131362588;

  public static final int rom = 2131362589;

  public static final int romInfo = 2131362590;

  public static final int rom_tv = 2131362591;

  public static final int root = 2131362592;

  public static final int rootScroll = 2131362593;

  public static final int root_tv = 2131362594;

  public static final int rotation_vector_sensor_tv = 2131362595;

  public static final int rounded = 2131362596;

  public static final int row_index_key = 2131362597;

  public static final int rtv_msg_tip = 2131362598;

  public static final int runin_start = 2131362599;

  public static final int runin_test_time = 2131362600;

  public static final int rvMainGrid = 2131362601;

  public static final int rv_date = 2131362602;

  public static final int rv_one = 2131362603;

  public static final int rv_phenomenon = 2131362604;

  public static final int rv_side_key = 2131362605;

  public static final int rv_sound_item = 2131362606;

  public static final int rv_two = 2131362607;

  public static final int save_non_transition_alpha = 2131362608;

  public static final int save_overlay_view = 2131362609;

  public static final int sawtooth = 2131362610;

  public static final int scale = 2131362611;

  public static final int scanDesc = 2131362612;

  public static final int scanInfo = 2131362613;

  public static final int screen = 2131362614;

  /**
   * scroll is 2131362615, followed by scrollIndicatorDown, scrollIndicatorUp, scrollView,
   * scroll_container and scrollable at 2131362616 to 2131362620. scroll_container comes before
   * scrollable because '_' (95) precedes 'a' (97).
   */
  public static final int scroll = 2131362615;

  public static final int scrollIndicatorDown = 2131362616;

  public static final int scrollIndicatorUp = 2131362617;

  public static final int scrollView = 2131362618;

  public static final int scroll_container = 2131362619;

  public static final int scrollable = 2131362620;

  public static final int search = 2131362621;

  public static final int search_badge = 2131362622;

  public static final int search_bar = 2131362623;

  public static final int search_button = 2131362624;

  public static final int search_close_btn = 2131362625;

  public static final int search_edit_frame = 2131362626;

  public static final int search_go_btn = 2131362627;

  public static final int search_mag_icon = 2131362628;

  public static final int search_plate = 2131362629;

  public static final int search_src_text = 2131362630;

  public static final int search_voice_btn = 2131362631;

  public static final int select_dialog_listview = 2131362632;

  public static final int selected = 2131362633;

  public static final int selection_type = 2131362634;

  public static final int sensors_analytics_debug_mode_cancel = 2131362635;

  public static final int sensors_analytics_debug_mode_message = 2131362636;

  public static final int sensors_analytics_debug_mode_only = 2131362637;

  public static final int sensors_analytics_debug_mode_title = 2131362638;

  public static final int sensors_analytics_debug_mode_track = 2131362639;

  public static final int sensors_analytics_loading = 2131362640;

  public static final int sensors_analytics_pairing_code = 2131362641;

  public static final int sensors_analytics_rotate_layout = 2131362642;

  public static final int sensors_analytics_tag_view_activity = 2131362643;

  public static final int sensors_analytics_tag_view_fragment_name = 2131362644;

  public static final int sensors_analytics_tag_view_fragment_name2 = 2131362645;

  public static final int sensors_analytics_tag_view_id = 2131362646;

  public static final int sensors_analytics_tag_view_ignored = 2131362647;

  public static final int sensors_analytics_tag_view_onclick_timestamp = 2131362648;

  public static final int sensors_analytics_tag_view_properties = 2131362649;

  public static final int sensors_analytics_tag_view_tree_observer_listeners = 2131362650;

  public static final int sensors_analytics_tag_view_value = 2131362651;

  public static final int sensors_analytics_tag_view_webview = 2131362652;

  public static final int sensors_analytics_tag_view_webview_visual = 2131362653;

  public static final int sensors_analytics_verification_code_title = 2131362654;

  public static final int sensorsdata_analytics_loading_image1 = 2131362655;

  public static final int sensorsdata_analytics_loading_image2 = 2131362656;

  public static final int sensorsdata_analytics_loading_image3 = 2131362657;

  public static final int sensorsdata_analytics_loading_image4 = 2131362658;

  public static final int setting = 2131362659;

  public static final int share_curl = 2131362660;

  public static final int share_text = 2131362661;

  public static final int sharedValueSet = 2131362662;

  public static final int sharedValueUnset = 2131362663;

  public static final int shortcut = 2131362664;

  public static final int showCustom = 2131362665;

  public static final int showHome = 2131362666;

  public static final int showTitle = 2131362667;

  public static final int shunt = 2131362668;

  public static final int sidekey_prompt_tv = 2131362669;

  public static final int sin = 2131362670;

  public static final int size = 2131362671;

  public static final int skipCollapsed = 2131362672;

  public static final int skipped = 2131362673;

  public static final int slide = 2131362674;

  public static final int snackbar_action = 2131362675;

  public static final int snackbar_text = 2131362676;

  public static final int snap = 2131362677;

  public static final int snapMargins = 2131362678;

  public static final int soft_message_rl = 2131362679;

  public static final int south = 2131362680;

  public static final int spacer = 2131362681;

  public static final int special_effects_controller_view_tag = 2131362682;

  public static final int splashRoot = 2131362683;

  public static final int spline = 2131362684;

  public static final int split_action_bar = 2131362685;

  public static final int spread = 2131362686;

  public static final int spread_inside = 2131362687;

  public static final int spring = 2131362688;

  public static final int square = 2131362689;

  public static final int src_atop = 2131362690;

  public static final int src_in = 2131362691;

  public static final int src_over = 2131362692;

  public static final int ssl = 2131362693;

  public static final int standard = 2131362694;

  public static final int start = 2131362695;

  public static final int startHorizontal = 2131362696;

  public static final int startToEnd = 2131362697;

  public static final int startVertical = 2131362698;

  public static final int staticLayout = 2131362699;

  public static final int staticPostLayout = 2131362700;

  public static final int status = 2131362701;

  public static final int status_bar_latest_event_content = 2131362702;

  public static final int statusbarutil_fake_status_bar_view = 2131362703;

  public static final int statusbarutil_translucent_view = 2131362704;

  public static final int step_add_tv = 2131362705;

  public static final int step_one_tv = 2131362706;

  public static final int step_three_tv = 2131362707;

  public static final int step_two_tv = 2131362708;

  public static final int stereo = 2131362709;

  public static final int stop = 2131362710;

  public static final int stopCleanButton = 2131362711;

  public static final int stretch = 2131362712;

  public static final int submenuarrow = 2131362713;

  public static final int submit_area = 2131362714;

  public static final int submit_btn = 2131362715;

  public static final int supportScrollUp = 2131362716;

  public static final int support_view = 2131362717;

  public static final int surface = 2131362718;

  public static final int surface_view = 2131362719;

  public static final int surface_view_root = 2131362720;

  public static final int switchLanguageBtn = 2131362721;

  public static final int switch_play_tv = 2131362722;

  public static final int tabLayout = 2131362723;

  public static final int tabMode = 2131362724;

  public static final int tabs = 2131362725;

  /**
   * The 13 names starting with tag_ take the consecutive values 2131362726
   * (tag_accessibility_actions) to 2131362738 (tag_window_insets_animation_callback).
   */
  public static final int tag_accessibility_actions = 2131362726;

  public static final int tag_accessibility_clickable_spans = 2131362727;

  public static final int tag_accessibility_heading = 2131362728;

  public static final int tag_accessibility_pane_title = 2131362729;

  public static final int tag_on_apply_window_listener = 2131362730;

  public static final int tag_on_receive_content_listener = 2131362731;

  public static final int tag_on_receive_content_mime_types = 2131362732;

  public static final int tag_screen_reader_focusable = 2131362733;

  public static final int tag_state_description = 2131362734;

  public static final int tag_transition_group = 2131362735;

  public static final int tag_unhandled_key_event_manager = 2131362736;

  public static final int tag_unhandled_key_listeners = 2131362737;

  public static final int tag_window_insets_animation_callback = 2131362738;

  public static final int takePicture = 2131362739;

  public static final int takePictureSnapshot = 2131362740;

  public static final int tb_top = 2131362741;

  public static final int temperature_tv = 2131362742;

  public static final int test_checkbox_android_button_tint = 2131362743;

  public static final int test_checkbox_app_button_tint = 2131362744;

  public static final int test_radiobutton_android_button_tint = 2131362745;

  public static final int test_radiobutton_app_button_tint = 2131362746;

  public static final int text = 2131362747;

  public static final int text2 = 2131362748;

  public static final int textBar = 2131362749;

  public static final int textEnd = 2131362750;

  public static final int textField = 2131362751;

  public static final int textPpvHint = 2131362752;

  public static final int textProgress = 2131362753;

  public static final int textSoftVer = 2131362754;

  public static final int textSpacerNoButtons = 2131362755;

  public static final int textSpacerNoTitle = 2131362756;

  public static final int textStart = 2131362757;

  public static final int textSubTitle = 2131362758;

  public static final int textTestHistoryName = 2131362759;

  public static final int textTestHistoryValue = 2131362760;

  public static final int textTop = 2131362761;

  public static final int textView = 2131362762;

  /**
   * textView10 (2131362763) and textView11 (2131362764) sort before textView2 (2131362765) because
   * digits compare as characters. textView7 to textView9 follow at 2131362766 to 2131362768, so
   * the field after textView is textView10, not textView2.
   */
  public static final int textView10 = 2131362763;

  public static final int textView11 = 2131362764;

  public static final int textView2 = 2131362765;

  public static final int textView7 = 2131362766;

  public static final int textView8 = 2131362767;

  public static final int textView9 = 2131362768;

  public static final int textViewLogTilte = 2131362769;

  public static final int textViewName1 = 2131362770;

  public static final int textViewName2 = 2131362771;

  public static final int textViewTime1 = 2131362772;

  public static final int textViewTime2 = 2131362773;

  public static final int textWatcher = 2131362774;

  public static final int text_cancel = 2131362775;

  public static final int text_check_again = 2131362776;

  public static final int text_description = 2131362777;

  public static final int text_display_error = 2131362778;

  public static final int text_download = 2131362779;

  public static final int text_fail = 2131362780;

  public static final int text_hint = 2131362781;

  public static final int text_hint_name = 2131362782;

  public static final int text_hint_value = 2131362783;

  /**
   * text_input_ and textinput_ are different prefixes. The three text_input_ fields (2131362784 to
   * 2131362786) sort among the text_ names, while the six textinput_ fields run from 2131362803 to
   * 2131362808, after text_version_name, because '_' precedes 'i'.
   */
  public static final int text_input_end_icon = 2131362784;

  public static final int text_input_error_icon = 2131362785;

  public static final int text_input_start_icon = 2131362786;

  public static final int text_last_check_time = 2131362787;

  public static final int text_message = 2131362788;

  public static final int text_normal = 2131362789;

  public static final int text_ok = 2131362790;

  public static final int text_pass = 2131362791;

  public static final int text_se_cha = 2131362792;

  public static final int text_set = 2131362793;

  public static final int text_shake = 2131362794;

  public static final int text_shake2 = 2131362795;

  public static final int text_skip = 2131362796;

  public static final int text_spot = 2131362797;

  public static final int text_success = 2131362798;

  public static final int text_test = 2131362799;

  public static final int text_test_new = 2131362800;

  public static final int text_title = 2131362801;

  public static final int text_version_name = 2131362802;

  public static final int textinput_counter = 2131362803;

  public static final int textinput_error = 2131362804;

  public static final int textinput_helper_text = 2131362805;

  public static final int textinput_placeholder = 2131362806;

  public static final int textinput_prefix_text = 2131362807;

  public static final int textinput_suffix_text = 2131362808;

  public static final int texture = 2131362809;

  public static final int texture_view = 2131362810;

  public static final int time = 2131362811;

  /**
   * title is 2131362812. titleText (2131362815), title_tv (2131362820), text_title (2131362801)
   * and tv_title (2131362918) are separate fields, as are toolbarTitle (2131362824) and
   * toolbar_title (2131362825). Swapping one of these names for another reads a different int.
   */
  public static final int title = 2131362812;

  public static final int titleContainer = 2131362813;

  public static final int titleDividerNoCustom = 2131362814;

  public static final int titleText = 2131362815;

  public static final int titleView = 2131362816;

  public static final int title_fl = 2131362817;

  public static final int title_ll = 2131362818;

  public static final int title_template = 2131362819;

  public static final int title_tv = 2131362820;

  public static final int toast_text = 2131362821;

  public static final int toggle = 2131362822;

  public static final int toolbar = 2131362823;

  public static final int toolbarTitle = 2131362824;

  public static final int toolbar_title = 2131362825;

  /**
   * top is 2131362826, 1007 above TOP at 2131361819, and topPanel follows at 2131362827.
   */
  public static final int top = 2131362826;

  public static final int topPanel = 2131362827;

  public static final int torch = 2131362828;

  public static final int total_size = 2131362829;

  public static final int touchView = 2131362830;

  public static final int touchViewRoot = 2131362831;

  public static final int touchViewV2 = 2131362832;

  /**
   * touchView (2131362830), touchViewRoot (2131362831), touchViewV2 (2131362832) and this field
   * (2131362833) run in that order because 'R' (82) precedes 'V' (86). dragTouchView (2131362156)
   * and moveDragTouchView (2131362450) are unrelated values elsewhere in the table.
   */
  public static final int touchViewV3 = 2131362833;

  public static final int touch_outside = 2131362834;

  public static final int touchtestactivityv2 = 2131362835;

  public static final int transitionToEnd = 2131362836;

  public static final int transitionToStart = 2131362837;

  public static final int transition_current_scene = 2131362838;

  public static final int transition_layout_save = 2131362839;

  public static final int transition_position = 2131362840;

  public static final int transition_scene_layoutid_cache = 2131362841;

  public static final int transition_transform = 2131362842;

  public static final int translucent_status_bar_view = 2131362843;

  /**
   * triangle (2131362844) and TRIANGLE (2131361822) are 1022 apart. The lowercase one falls among
   * the names starting with tr, after translucent_status_bar_view.
   */
  public static final int triangle = 2131362844;

  public static final int tv1 = 2131362845;

  public static final int tv2 = 2131362846;

  public static final int tv3 = 2131362847;

  public static final int tvBottomName = 2131362848;

  public static final int tvBottomName2 = 2131362849;

  public static final int tvCheckable = 2131362850;

  public static final int tvCleanResult = 2131362851;

  public static final int tvCleanResultTime = 2131362852;

  public static final int tvClickDesc = 2131362853;

  public static final int tvCodeNo = 2131362854;

  public static final int tvDesc = 2131362855;

  public static final int tvDeviceInfo = 2131362856;

  public static final int tvEmployee = 2131362857;

  public static final int tvIndexItemIcon = 2131362858;

  public static final int tvIndexItemTitle = 2131362859;

  public static final int tvMainFooterExt = 2131362860;

  public static final int tvMainHeader = 2131362861;

  public static final int tvMainHeaderDesc = 2131362862;

  public static final int tvMistake = 2131362863;

  public static final int tvNotice = 2131362864;

  public static final int tvOuterPing = 2131362865;

  public static final int tvPing = 2131362866;

  public static final int tvRebootTitle = 2131362867;

  public static final int tvTestBlame = 2131362868;

  public static final int tvTestName = 2131362869;

  public static final int tvTestResultDesc = 2131362870;

  public static final int tvTestResultTitle = 2131362871;

  public static final int tvTestValue = 2131362872;

  public static final int tvType = 2131362873;

  public static final int tvVersion = 2131362874;

  public static final int tv_battery = 2131362875;

  public static final int tv_branch_title = 2131362876;

  public static final int tv_brightness_change = 2131362877;

  public static final int tv_cancel = 2131362878;

  public static final int tv_change_auto_scan = 2131362879;

  public static final int tv_change_manual_input = 2131362880;

  public static final int tv_code_no = 2131362881;

  public static final int tv_confirm = 2131362882;

  public static final int tv_content = 2131362883;

  public static final int tv_count_down = 2131362884;

  public static final int tv_date = 2131362885;

  public static final int tv_desc = 2131362886;

  public static final int tv_desc_property = 2131362887;

  public static final int tv_desc_title = 2131362888;

  public static final int tv_dialog_title = 2131362889;

  public static final int tv_end_time = 2131362890;

  public static final int tv_env_save = 2131362891;

  public static final int tv_feedback = 2131362892;

  public static final int tv_feedback_msg = 2131362893;

  public static final int tv_group_title = 2131362894;

  public static final int tv_half = 2131362895;

  public static final int tv_hard_memory = 2131362896;

  public static final int tv_hint = 2131362897;

  public static final int tv_indicator = 2131362898;

  public static final int tv_intent = 2131362899;

  public static final int tv_memory = 2131362900;

  public static final int tv_message = 2131362901;

  /**
   * msg (2131362451), message (2131362434), text_message (2131362788), tv_message (2131362901) and
   * tv_msg (2131362902) are five separate fields. tv_message and tv_msg are adjacent because 'e'
   * sorts before 's' and no other name falls between them.
   */
  public static final int tv_msg = 2131362902;

  public static final int tv_network_type = 2131362903;

  public static final int tv_number = 2131362904;

  public static final int tv_phenomenon_title = 2131362905;

  public static final int tv_phone_speaker_test_title = 2131362906;

  public static final int tv_progress = 2131362907;

  public static final int tv_prompt = 2131362908;

  public static final int tv_record_prompt = 2131362909;

  public static final int tv_result = 2131362910;

  public static final int tv_side_key_name = 2131362911;

  public static final int tv_side_key_test_hint = 2131362912;

  public static final int tv_start_time = 2131362913;

  public static final int tv_tab_title = 2131362914;

  public static final int tv_test = 2131362915;

  public static final int tv_time = 2131362916;

  public static final int tv_time_selected = 2131362917;

  public static final int tv_title = 2131362918;

  public static final int tv_toast_center = 2131362919;

  public static final int tv_toast_image_center = 2131362920;

  public static final int tv_touch_hint = 2131362921;

  public static final int tv_touch_hint_new = 2131362922;

  public static final int tv_touch_warn_new = 2131362923;

  public static final int tv_value = 2131362924;

  public static final int tv_ymd = 2131362925;

  public static final int unchecked = 2131362926;

  public static final int uniform = 2131362927;

  public static final int unlabeled = 2131362928;

  public static final int up = 2131362929;

  public static final int upload_btn = 2131362930;

  public static final int upper = 2131362931;

  public static final int url = 2131362932;

  public static final int useLogo = 2131362933;

  public static final int vertical_only = 2131362934;

  public static final int video = 2131362935;

  public static final int viewPager2 = 2131362936;

  public static final int view_offset_helper = 2131362937;

  public static final int view_pager = 2131362938;

  public static final int view_transition = 2131362939;

  public static final int view_tree_lifecycle_owner = 2131362940;

  public static final int view_tree_saved_state_registry_owner = 2131362941;

  public static final int view_tree_view_model_store_owner = 2131362942;

  public static final int viewpager = 2131362943;

  public static final int visible = 2131362944;

  public static final int visible_removing_fragment_view_tag = 2131362945;

  public static final int vpQrResult = 2131362946;

  /**
   * webView (2131362947), web_view (2131362948) and webview (2131362949) are consecutive but
   * distinct constants that differ only in case and an underscore. 'V' (86) sorts before '_' (95),
   * which sorts before 'v' (118), giving this order. A reflective lookup such as Class.getField
   * matches the exact spelling only.
   */
  public static final int webView = 2131362947;

  public static final int web_view = 2131362948;

  public static final int webview = 2131362949;

  public static final int west = 2131362950;

  public static final int wide = 2131362951;

  public static final int withText = 2131362952;

  public static final int withinBounds = 2131362953;

  public static final int wrap = 2131362954;

  public static final int wrap_content = 2131362955;

  public static final int wrap_content_constrained = 2131362956;

  public static final int x_left = 2131362957;

  public static final int x_right = 2131362958;

  public static final int zero_corner_chip = 2131362959;

  public static final int zoom = 2131362960;

  /**
   * The 13 names from zxing_back_button to zxing_viewfinder_view take 2131362961 to 2131362973,
   * the top of the table.
   */
  public static final int zxing_back_button = 2131362961;

  public static final int zxing_barcode_scanner = 2131362962;

  public static final int zxing_barcode_surface = 2131362963;

  public static final int zxing_camera_closed = 2131362964;

  public static final int zxing_camera_error = 2131362965;

  public static final int zxing_decode = 2131362966;

  public static final int zxing_decode_failed = 2131362967;

  public static final int zxing_decode_succeeded = 2131362968;

  public static final int zxing_possible_result_points = 2131362969;

  public static final int zxing_preview_failed = 2131362970;

  public static final int zxing_prewiew_size_ready = 2131362971;

  public static final int zxing_status_view = 2131362972;

  /**
   * Last and highest value, 2131362973. It lies 16120674 below Integer.MAX_VALUE (2147483647), so
   * every value in the table is a positive int.
   */
  public static final int zxing_viewfinder_view = 2131362973;

  /**
   * Because a constructor is declared, the compiler adds no public default one, so no code outside
   * the class can write new R$id(). With no instance fields there is nothing an instance could
   * hold; the class serves only as a holder for its static constants.
   */
  private R$id() {
  }
}
