/*
 * Maps each string resource name of the application package to a fixed int identifier, with one
 * public static final field per name. Every value follows the platform's packed resource-id
 * layout. The top byte 0x7f marks the app's own package. The next byte, 0x12, is shared by every
 * entry here. The low 16 bits count up by one per declaration, from 0x0000 to 0x0357, which gives
 * 856 identifiers. An int of this form is what Context.getString(int) and Resources.getString(int)
 * take, and they resolve it to the text for the active configuration. There is no state and no
 * required call order; every value is a compile-time constant.
 */
package com.qualador.application;

/**
 * Declared final and holding only static constants, so it acts as a namespace rather than a type
 * to build or extend. Each field is a static final int initialised with a literal, so javac folds
 * the number into any class that reads it. A caller compiled against an old value keeps that old
 * number until it is itself recompiled. Every field is a plain int, so passing one where an
 * unrelated int is expected still compiles, and the mistake only shows at run time.
 */
public final class R$string {
  /**
   * Entry index 0, whose low 16 bits are 0x0000. Each later declaration adds exactly one, so any
   * field's value is 0x7f120000 plus its position in this list counted from zero. In decimal that
   * base is 2,131,886,080.
   */
  public static final int Calfunction_is_abnormal = 0x7f120000;

  /**
   * Index 1. The names starting with a capital letter fill indices 0 to 11 before any lower-case
   * name appears, which agrees with character-code order: 'C' is 0x43 and 'a' is 0x61.
   */
  public static final int CardSlot = 0x7f120001;

  public static final int Intelligent_functions = 0x7f120002;

  /**
   * Index 3. Java field names are case-sensitive, so JDX_Assistant and a lower-case spelling would
   * be two separate fields with two ids. Callers must use this exact spelling.
   */
  public static final int JDX_Assistant = 0x7f120003;

  public static final int Please_confirm = 0x7f120004;

  public static final int Refresh_code = 0x7f120005;

  public static final int To_download = 0x7f120006;

  public static final int Touch_detection = 0x7f120007;

  public static final int Turn_off_wifi = 0x7f120008;

  public static final int Unable_to_detect = 0x7f120009;

  /**
   * Index 10, written 0x000a, because the hex digits a to f stand for 10 to 15. The next two
   * fields are therefore 0x0b (11) and 0x0c (12).
   */
  public static final int Validation_succeeded = 0x7f12000a;

  /**
   * Index 11, the last capital-initial name. The lower-case run begins right after it at
   * 0x7f12000c.
   */
  public static final int WiFi_is_off = 0x7f12000b;

  /**
   * Index 12 (0x0c) and the first abc_ entry. The abc_ run ends at
   * abc_toolbar_collapse_description, index 38 (0x26), so it covers 27 ids. A shared prefix groups
   * names for the reader only; the id records position, not prefix.
   */
  public static final int abc_action_bar_home_description = 0x7f12000c;

  public static final int abc_action_bar_up_description = 0x7f12000d;

  public static final int abc_action_menu_overflow_description = 0x7f12000e;

  /**
   * Index 15 (0x0f), the largest value one hex digit can hold. The next field, 0x7f120010, carries
   * into the second digit to make 16 and stays inside the 16-bit entry field.
   */
  public static final int abc_action_mode_done = 0x7f12000f;

  public static final int abc_activity_chooser_view_see_all = 0x7f120010;

  public static final int abc_activitychooserview_choose_application = 0x7f120011;

  public static final int abc_capital_off = 0x7f120012;

  public static final int abc_capital_on = 0x7f120013;

  /**
   * The modifier labels from here through abc_menu_sym_shortcut_label take indices 20 to 28 (0x14
   * to 0x1c). Each has its own field. No code here promises that they stay consecutive, so read
   * each by name rather than adding an offset to this one.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f120014;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f120015;

  public static final int abc_menu_delete_shortcut_label = 0x7f120016;

  public static final int abc_menu_enter_shortcut_label = 0x7f120017;

  public static final int abc_menu_function_shortcut_label = 0x7f120018;

  public static final int abc_menu_meta_shortcut_label = 0x7f120019;

  public static final int abc_menu_shift_shortcut_label = 0x7f12001a;

  public static final int abc_menu_space_shortcut_label = 0x7f12001b;

  public static final int abc_menu_sym_shortcut_label = 0x7f12001c;

  /**
   * Index 29 (0x1d). It is a separate entry from the modifier labels just above, even though its
   * name shares their suffix.
   */
  public static final int abc_prepend_shortcut_label = 0x7f12001d;

  public static final int abc_search_hint = 0x7f12001e;

  public static final int abc_searchview_description_clear = 0x7f12001f;

  public static final int abc_searchview_description_query = 0x7f120020;

  public static final int abc_searchview_description_search = 0x7f120021;

  public static final int abc_searchview_description_submit = 0x7f120022;

  public static final int abc_searchview_description_voice = 0x7f120023;

  public static final int abc_shareactionprovider_share_with = 0x7f120024;

  public static final int abc_shareactionprovider_share_with_application = 0x7f120025;

  public static final int abc_toolbar_collapse_description = 0x7f120026;

  /**
   * Index 39 (0x27). The bare word and its longer variants below, such as abnormal_charging at
   * 0x28 and abnormal_check_text at 0x29, are unrelated ints. Sharing a prefix gives no lookup
   * relation between them.
   */
  public static final int abnormal = 0x7f120027;

  public static final int abnormal_charging = 0x7f120028;

  public static final int abnormal_check_text = 0x7f120029;

  public static final int abnormal_display_check = 0x7f12002a;

  public static final int abnormal_display_check_hint = 0x7f12002b;

  public static final int abnormal_function = 0x7f12002c;

  public static final int abnormal_screen_check_confirm = 0x7f12002d;

  /**
   * Index 46 (0x2e). A short name like this is still a full 32-bit id whose top two bytes, 0x7f12,
   * are the same as every other field's.
   */
  public static final int ac_check = 0x7f12002e;

  public static final int acceleration_sensor = 0x7f12002f;

  public static final int accelerometer = 0x7f120030;

  public static final int accessibility_fingerprint_dialog_help_area = 0x7f120031;

  public static final int account = 0x7f120032;

  public static final int account_canceled_huawei = 0x7f120033;

  public static final int account_canceled_meizu = 0x7f120034;

  public static final int account_not_canceled_huawei = 0x7f120035;

  public static final int account_not_canceled_meizu = 0x7f120036;

  public static final int account_not_canceled_xiaomi = 0x7f120037;

  public static final int action_settings = 0x7f120038;

  public static final int agree = 0x7f120039;

  public static final int ahs_sales_title = 0x7f12003a;

  /**
   * Digits inside a name belong to the identifier only. ai_007_not_support is index 59 (0x3b). It
   * has no numeric link to recheck_007 (0x277), test_007 (0x309) or test_n_007 (0x30e).
   */
  public static final int ai_007_not_support = 0x7f12003b;

  public static final int ai_007_support_checking = 0x7f12003c;

  public static final int ai_007_support_fail = 0x7f12003d;

  public static final int ai_app_name = 0x7f12003e;

  public static final int ai_check_name = 0x7f12003f;

  public static final int ai_create_log_fail = 0x7f120040;

  public static final int ai_magic_mirror_not_support = 0x7f120041;

  public static final int ai_manual_title = 0x7f120042;

  public static final int ai_signal_stable_test = 0x7f120043;

  public static final int ai_signal_strength_test = 0x7f120044;

  public static final int ai_upload_busy = 0x7f120045;

  public static final int ai_upload_log = 0x7f120046;

  public static final int ai_upload_log_succeed = 0x7f120047;

  public static final int ai_uploading_log = 0x7f120048;

  /**
   * Index 73 (0x49). It sits between ai_uploading_log at 0x48 and aj_language at 0x4a. Its id
   * comes from that position in the list, not from how its name is spelt.
   */
  public static final int qualador = 0x7f120049;

  public static final int aj_language = 0x7f12004a;

  public static final int ajh_sale_main = 0x7f12004b;

  public static final int along_the_grid = 0x7f12004c;

  public static final int ambient_temperature_sensor = 0x7f12004d;

  /**
   * Index 78 (0x4e). The related names soft_version (0x2df) and version (0x33d) are separate
   * entries far away in the list, so each has to be read by its own field.
   */
  public static final int android_version = 0x7f12004e;

  /**
   * Index 79 (0x4f). Context.getString(int) with this value returns the text for the current
   * locale. The int itself is the same whatever language the device uses.
   */
  public static final int app_name = 0x7f12004f;

  public static final int app_version_text = 0x7f120050;

  public static final int app_will_close = 0x7f120051;

  /**
   * Index 82 (0x52), the first of six names ending in _behavior. The others are at 0x65, 0x66,
   * 0x128, 0x129 and 0x165. All share the string type byte 0x12, so getString resolves them like
   * any other entry.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f120052;

  public static final int authorization_title = 0x7f120053;

  public static final int auto_back_camera = 0x7f120054;

  public static final int auto_fingerprint = 0x7f120055;

  public static final int auto_front_camera = 0x7f120056;

  public static final int auto_recorder_test = 0x7f120057;

  public static final int auto_side_key = 0x7f120058;

  public static final int back_camera = 0x7f120059;

  public static final int back_mic = 0x7f12005a;

  public static final int backup_data = 0x7f12005b;

  /**
   * Index 92 (0x5c). battery_70 comes before battery_70_85 (0x5d) here because it is a prefix of
   * that name. battery_80_100 and battery_less_50 follow at 0x5e and 0x5f.
   */
  public static final int battery_70 = 0x7f12005c;

  public static final int battery_70_85 = 0x7f12005d;

  public static final int battery_80_100 = 0x7f12005e;

  public static final int battery_less_50 = 0x7f12005f;

  public static final int battery_life = 0x7f120060;

  public static final int black_list_exception = 0x7f120061;

  public static final int blue_area = 0x7f120062;

  public static final int bluetooth = 0x7f120063;

  public static final int bluetooth_desc = 0x7f120064;

  public static final int bottom_bar_scrolling_view_behavior = 0x7f120065;

  public static final int bottom_sheet_behavior = 0x7f120066;

  public static final int bottomsheet_action_expand_halfway = 0x7f120067;

  public static final int brand = 0x7f120068;

  public static final int bright_spot = 0x7f120069;

  public static final int brightness_check = 0x7f12006a;

  public static final int brightness_check_hint = 0x7f12006b;

  public static final int brightness_check_standard = 0x7f12006c;

  /**
   * The brvah_ names take four consecutive ids, 0x6d to 0x70 (109 to 112).
   */
  public static final int brvah_app_name = 0x7f12006d;

  public static final int brvah_load_end = 0x7f12006e;

  public static final int brvah_load_failed = 0x7f12006f;

  public static final int brvah_loading = 0x7f120070;

  public static final int call_normally = 0x7f120071;

  public static final int camera_exception = 0x7f120072;

  public static final int camera_show_text = 0x7f120073;

  /**
   * The cameraview_ run spans 0x74 to 0x8a, which is indices 116 to 138: 23 ids, one per name.
   */
  public static final int cameraview_default_autofocus_marker = 0x7f120074;

  public static final int cameraview_filter_autofix = 0x7f120075;

  public static final int cameraview_filter_black_and_white = 0x7f120076;

  public static final int cameraview_filter_brightness = 0x7f120077;

  public static final int cameraview_filter_contrast = 0x7f120078;

  public static final int cameraview_filter_cross_process = 0x7f120079;

  public static final int cameraview_filter_documentary = 0x7f12007a;

  public static final int cameraview_filter_duotone = 0x7f12007b;

  public static final int cameraview_filter_fill_light = 0x7f12007c;

  public static final int cameraview_filter_gamma = 0x7f12007d;

  public static final int cameraview_filter_grain = 0x7f12007e;

  public static final int cameraview_filter_grayscale = 0x7f12007f;

  public static final int cameraview_filter_hue = 0x7f120080;

  public static final int cameraview_filter_invert_colors = 0x7f120081;

  public static final int cameraview_filter_lomoish = 0x7f120082;

  public static final int cameraview_filter_none = 0x7f120083;

  public static final int cameraview_filter_posterize = 0x7f120084;

  public static final int cameraview_filter_saturation = 0x7f120085;

  public static final int cameraview_filter_sepia = 0x7f120086;

  public static final int cameraview_filter_sharpness = 0x7f120087;

  public static final int cameraview_filter_temperature = 0x7f120088;

  public static final int cameraview_filter_tint = 0x7f120089;

  public static final int cameraview_filter_vignette = 0x7f12008a;

  public static final int can_not_find_device = 0x7f12008b;

  public static final int can_not_test = 0x7f12008c;

  public static final int can_power = 0x7f12008d;

  /**
   * Index 142 (0x8e). The platform keeps one id per resource name and chooses a translation by
   * configuration. So a single field like this serves every language, and translations never add
   * fields here.
   */
  public static final int cancel = 0x7f12008e;

  public static final int capacity = 0x7f12008f;

  public static final int case_type = 0x7f120090;

  public static final int category_choose_hint = 0x7f120091;

  public static final int category_phone = 0x7f120092;

  public static final int category_phone_model_unknow = 0x7f120093;

  public static final int category_tablet = 0x7f120094;

  public static final int category_tablet_model_unknow = 0x7f120095;

  public static final int change = 0x7f120096;

  public static final int change_channel = 0x7f120097;

  public static final int change_net_branch = 0x7f120098;

  public static final int change_net_environment = 0x7f120099;

  /**
   * Three character_counter_ names take 0x9a to 0x9c (154 to 156). Each returns its own text when
   * looked up.
   */
  public static final int character_counter_content_description = 0x7f12009a;

  public static final int character_counter_overflowed_content_description = 0x7f12009b;

  public static final int character_counter_pattern = 0x7f12009c;

  public static final int charge_error = 0x7f12009d;

  public static final int charge_normal = 0x7f12009e;

  public static final int check_face_test_pass = 0x7f12009f;

  public static final int check_network = 0x7f1200a0;

  public static final int check_new_version = 0x7f1200a1;

  public static final int check_the_call = 0x7f1200a2;

  public static final int check_version = 0x7f1200a3;

  public static final int check_wifi = 0x7f1200a4;

  public static final int checkcheck_ahs_name = 0x7f1200a5;

  public static final int checkcheck_app_name = 0x7f1200a6;

  public static final int checkcheck_jdx_name = 0x7f1200a7;

  public static final int china_hk = 0x7f1200a8;

  public static final int china_tradisional = 0x7f1200a9;

  /**
   * Index 170 (0xaa). chinese, english (0x11e), japanese (0x1bb) and ru_language (0x292) are
   * ordinary entries. The text each one resolves to still depends on the active locale, not on the
   * field's name.
   */
  public static final int chinese = 0x7f1200aa;

  public static final int chip_text = 0x7f1200ab;

  /**
   * The chuck_ run covers 0xac to 0xc6, which is indices 172 to 198, 27 ids.
   */
  public static final int chuck_body_content_truncated = 0x7f1200ac;

  public static final int chuck_body_omitted = 0x7f1200ad;

  public static final int chuck_body_unexpected_eof = 0x7f1200ae;

  public static final int chuck_browse_sql_database = 0x7f1200af;

  public static final int chuck_clear = 0x7f1200b0;

  public static final int chuck_duration = 0x7f1200b1;

  public static final int chuck_method = 0x7f1200b2;

  public static final int chuck_name = 0x7f1200b3;

  /**
   * Index 180 (0xb4). This is a separate id from no at 0x21f, even if both are shown for the same
   * purpose. Swapping one for the other compiles without complaint.
   */
  public static final int chuck_no = 0x7f1200b4;

  public static final int chuck_notification_title = 0x7f1200b5;

  public static final int chuck_overview = 0x7f1200b6;

  public static final int chuck_protocol = 0x7f1200b7;

  public static final int chuck_request = 0x7f1200b8;

  public static final int chuck_request_size = 0x7f1200b9;

  public static final int chuck_request_time = 0x7f1200ba;

  public static final int chuck_response = 0x7f1200bb;

  public static final int chuck_response_size = 0x7f1200bc;

  public static final int chuck_response_time = 0x7f1200bd;

  public static final int chuck_search = 0x7f1200be;

  public static final int chuck_share = 0x7f1200bf;

  public static final int chuck_share_as_curl = 0x7f1200c0;

  public static final int chuck_share_as_text = 0x7f1200c1;

  public static final int chuck_ssl = 0x7f1200c2;

  public static final int chuck_status = 0x7f1200c3;

  public static final int chuck_total_size = 0x7f1200c4;

  public static final int chuck_url = 0x7f1200c5;

  /**
   * Index 198 (0xc6), the last chuck_ entry. It is a distinct id from yes at 0x34f.
   */
  public static final int chuck_yes = 0x7f1200c6;

  public static final int clear_data_text = 0x7f1200c7;

  public static final int clear_error = 0x7f1200c8;

  public static final int clear_error_msg = 0x7f1200c9;

  public static final int clear_failed = 0x7f1200ca;

  public static final int clear_png_name = 0x7f1200cb;

  public static final int clear_private_data = 0x7f1200cc;

  public static final int clear_restart_text = 0x7f1200cd;

  public static final int clear_stop_text = 0x7f1200ce;

  public static final int clear_success = 0x7f1200cf;

  public static final int clear_text_end_icon_content_description = 0x7f1200d0;

  public static final int clearing_text = 0x7f1200d1;

  public static final int click_here_for_exception = 0x7f1200d2;

  public static final int click_record_text = 0x7f1200d3;

  public static final int click_screen_color_change = 0x7f1200d4;

  public static final int click_test = 0x7f1200d5;

  public static final int click_to_scale = 0x7f1200d6;

  public static final int close = 0x7f1200d7;

  public static final int close_background_record_task = 0x7f1200d8;

  public static final int close_develop_options = 0x7f1200d9;

  public static final int code_invalid = 0x7f1200da;

  public static final int color = 0x7f1200db;

  public static final int color_fill = 0x7f1200dc;

  /**
   * The common_ run spans 0xdd to 0xee, which is indices 221 to 238, 18 ids.
   */
  public static final int common_google_play_services_enable_button = 0x7f1200dd;

  public static final int common_google_play_services_enable_text = 0x7f1200de;

  public static final int common_google_play_services_enable_title = 0x7f1200df;

  public static final int common_google_play_services_install_button = 0x7f1200e0;

  public static final int common_google_play_services_install_text = 0x7f1200e1;

  public static final int common_google_play_services_install_title = 0x7f1200e2;

  public static final int common_google_play_services_notification_channel_name = 0x7f1200e3;

  public static final int common_google_play_services_notification_ticker = 0x7f1200e4;

  public static final int common_google_play_services_unknown_issue = 0x7f1200e5;

  public static final int common_google_play_services_unsupported_text = 0x7f1200e6;

  public static final int common_google_play_services_update_button = 0x7f1200e7;

  public static final int common_google_play_services_update_text = 0x7f1200e8;

  public static final int common_google_play_services_update_title = 0x7f1200e9;

  public static final int common_google_play_services_updating_text = 0x7f1200ea;

  public static final int common_google_play_services_wear_update_text = 0x7f1200eb;

  public static final int common_open_on_phone = 0x7f1200ec;

  public static final int common_signin_button_text = 0x7f1200ed;

  public static final int common_signin_button_text_long = 0x7f1200ee;

  public static final int compass = 0x7f1200ef;

  public static final int complete_statistics = 0x7f1200f0;

  /**
   * Index 241 (0xf1). conform, two entries later at 0xf3, differs by one letter. Both are ints, so
   * using the wrong one compiles and only shows the wrong text at run time.
   */
  public static final int confirm = 0x7f1200f1;

  public static final int confirm_device_credential_password = 0x7f1200f2;

  public static final int conform = 0x7f1200f3;

  public static final int connect_business_people = 0x7f1200f4;

  public static final int connecting_wifi = 0x7f1200f5;

  public static final int convert_exception = 0x7f1200f6;

  public static final int copy_phone = 0x7f1200f7;

  public static final int core_number = 0x7f1200f8;

  public static final int cover_the_top = 0x7f1200f9;

  public static final int cpu_architecture = 0x7f1200fa;

  public static final int cpu_core_text = 0x7f1200fb;

  public static final int cpu_text = 0x7f1200fc;

  public static final int cup_network_text = 0x7f1200fd;

  public static final int current_network_type = 0x7f1200fe;

  /**
   * Index 255 (0x00ff). The next field becomes 0x0100. The carry crosses a byte boundary but
   * leaves the 0x12 type byte untouched, because the entry field is 16 bits wide and holds up to
   * 65,536 indices.
   */
  public static final int dark_spot = 0x7f1200ff;

  /**
   * Index 256 (0x0100). In decimal this is 2,131,886,080 plus 256, which is 2,131,886,336. That is
   * the form a log that prints ints in decimal would show.
   */
  public static final int data_migration_statistics = 0x7f120100;

  public static final int data_partition = 0x7f120101;

  public static final int data_restart = 0x7f120102;

  public static final int datamigration = 0x7f120103;

  public static final int default_error_msg = 0x7f120104;

  public static final int default_png_name = 0x7f120105;

  public static final int desc_see_after_report = 0x7f120106;

  public static final int description_screen_display = 0x7f120107;

  public static final int details = 0x7f120108;

  public static final int detecting_the_machine = 0x7f120109;

  public static final int developer_options = 0x7f12010a;

  public static final int device_info = 0x7f12010b;

  public static final int device_main_text = 0x7f12010c;

  public static final int device_no_support_gsensor = 0x7f12010d;

  public static final int dial_number = 0x7f12010e;

  public static final int direction_sensor = 0x7f12010f;

  public static final int disagree = 0x7f120110;

  public static final int distance_sensor = 0x7f120111;

  public static final int divider_shu_format = 0x7f120112;

  public static final int downloading = 0x7f120113;

  public static final int dummy_button = 0x7f120114;

  public static final int dummy_content = 0x7f120115;

  public static final int duration = 0x7f120116;

  public static final int earpiece_test_hint = 0x7f120117;

  public static final int electricity_appear = 0x7f120118;

  /**
   * Index 281 (0x119). emperor_know, i_know (0x16d) and know (0x1bd) are three distinct entries,
   * so callers must choose by exact name.
   */
  public static final int emperor_know = 0x7f120119;

  public static final int empty_content = 0x7f12011a;

  public static final int empty_data = 0x7f12011b;

  /**
   * Index 284 (0x11c). A name about emptiness is still a real, nonzero id. No field here is 0, the
   * value the platform uses as Resources.ID_NULL, so none can be mistaken for "no resource".
   */
  public static final int empty_string = 0x7f12011c;

  public static final int engineering_mode = 0x7f12011d;

  public static final int english = 0x7f12011e;

  public static final int erase_state = 0x7f12011f;

  public static final int error_code = 0x7f120120;

  public static final int error_icon_content_description = 0x7f120121;

  public static final int error_image_path_404 = 0x7f120122;

  public static final int error_message = 0x7f120123;

  public static final int error_no_network = 0x7f120124;

  public static final int exception_report = 0x7f120125;

  public static final int exposed_dropdown_menu_content_description = 0x7f120126;

  public static final int exterior = 0x7f120127;

  public static final int fab_transformation_scrim_behavior = 0x7f120128;

  public static final int fab_transformation_sheet_behavior = 0x7f120129;

  /**
   * Index 298 (0x12a). The outcome words fail, normal (0x224), success (0x2fc), test_pass (0x311)
   * and test_failed (0x30b) are each separate ids, with nothing shared between them.
   */
  public static final int fail = 0x7f12012a;

  public static final int failed_to_get = 0x7f12012b;

  public static final int feedback_act = 0x7f12012c;

  public static final int filled_with_color = 0x7f12012d;

  public static final int fingerprint_dialog_touch_sensor = 0x7f12012e;

  /**
   * The fingerprint_error_ names take 0x12f to 0x133, which is indices 303 to 307.
   */
  public static final int fingerprint_error_hw_not_available = 0x7f12012f;

  public static final int fingerprint_error_hw_not_present = 0x7f120130;

  public static final int fingerprint_error_lockout = 0x7f120131;

  public static final int fingerprint_error_no_fingerprints = 0x7f120132;

  public static final int fingerprint_error_user_canceled = 0x7f120133;

  public static final int fingerprint_not_recognized = 0x7f120134;

  public static final int fingerprint_rec_success = 0x7f120135;

  public static final int fingerprint_recognition = 0x7f120136;

  public static final int fingerprint_registration = 0x7f120137;

  public static final int fingerprint_test = 0x7f120138;

  public static final int finish = 0x7f120139;

  public static final int fix_check_name = 0x7f12013a;

  public static final int flash_default_content = 0x7f12013b;

  public static final int flash_title = 0x7f12013c;

  public static final int flashlight = 0x7f12013d;

  public static final int follow_system = 0x7f12013e;

  public static final int for_detection = 0x7f12013f;

  public static final int frequency = 0x7f120140;

  public static final int front_camera = 0x7f120141;

  public static final int front_mic = 0x7f120142;

  public static final int functioning_normally = 0x7f120143;

  public static final int g_sensor_name = 0x7f120144;

  public static final int generate_next_step = 0x7f120145;

  public static final int generate_report = 0x7f120146;

  public static final int generate_report_n = 0x7f120147;

  public static final int generic_error_user_canceled = 0x7f120148;

  public static final int get_device_failed = 0x7f120149;

  public static final int get_imei_function = 0x7f12014a;

  public static final int get_phenonment_failed = 0x7f12014b;

  public static final int get_quote = 0x7f12014c;

  public static final int get_sn_function = 0x7f12014d;

  public static final int give_up_edit = 0x7f12014e;

  public static final int go_next = 0x7f12014f;

  public static final int go_to_dial = 0x7f120150;

  public static final int go_to_set_up = 0x7f120151;

  public static final int go_to_start = 0x7f120152;

  public static final int gps = 0x7f120153;

  public static final int gpu_render_text = 0x7f120154;

  public static final int gpu_vendor_text = 0x7f120155;

  public static final int gravity_sensor = 0x7f120156;

  public static final int gsensor_content = 0x7f120157;

  public static final int gyro_sensor = 0x7f120158;

  public static final int h_or_v = 0x7f120159;

  public static final int handover = 0x7f12015a;

  public static final int hard_information = 0x7f12015b;

  public static final int hard_memory = 0x7f12015c;

  public static final int has_insert_sim2 = 0x7f12015d;

  public static final int has_root_phone = 0x7f12015e;

  public static final int has_setting = 0x7f12015f;

  public static final int has_wifi = 0x7f120160;

  public static final int have_slot = 0x7f120161;

  public static final int hb_or_vb = 0x7f120162;

  public static final int hear_the_voice = 0x7f120163;

  public static final int hello_blank_fragment = 0x7f120164;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f120165;

  public static final int highlight = 0x7f120166;

  public static final int home_button = 0x7f120167;

  /**
   * Index 360 (0x168). minute (0x1ef) and second (0x2ba) are separate fields, so code building a
   * time label must read all three by name.
   */
  public static final int hour = 0x7f120168;

  public static final int humidity_sensor = 0x7f120169;

  public static final int i_has_press = 0x7f12016a;

  public static final int i_have_hide = 0x7f12016b;

  public static final int i_have_shake = 0x7f12016c;

  public static final int i_know = 0x7f12016d;

  /**
   * The names starting with icon run from 0x16e to 0x195, which is indices 366 to 405, 40 ids.
   * They carry the string type byte 0x12 like every other field here.
   */
  public static final int iconD = 0x7f12016e;

  public static final int iconSIMka = 0x7f12016f;

  public static final int icon_content_description = 0x7f120170;

  public static final int iconbaoxiuqi = 0x7f120171;

  public static final int iconbiankuangbeiban = 0x7f120172;

  public static final int iconchongdian = 0x7f120173;

  public static final int iconchumo = 0x7f120174;

  public static final int iconcunchurongliang = 0x7f120175;

  public static final int iconfaceid = 0x7f120176;

  public static final int iconguangxianganying = 0x7f120177;

  public static final int iconhouzhishexiangtou = 0x7f120178;

  public static final int iconiCloudzhuxiao = 0x7f120179;

  public static final int iconicon = 0x7f12017a;

  public static final int iconjishenwanqu = 0x7f12017b;

  public static final int iconjishenyanse = 0x7f12017c;

  public static final int iconjulichuanganqi = 0x7f12017d;

  public static final int iconkaiji = 0x7f12017e;

  public static final int iconlanya = 0x7f12017f;

  public static final int iconlingpeijianweixiu = 0x7f120180;

  public static final int iconluyin = 0x7f120181;

  public static final int iconpingmuwaiguan = 0x7f120182;

  /**
   * Index 387 (0x183). iconpingmuxianshi1 follows at 0x184. The trailing digit makes it a
   * different identifier with its own id.
   */
  public static final int iconpingmuxianshi = 0x7f120183;

  public static final int iconpingmuxianshi1 = 0x7f120184;

  public static final int iconqianzhishexiangtou = 0x7f120185;

  public static final int iconqitatongyong = 0x7f120186;

  public static final int iconqudao = 0x7f120187;

  public static final int iconshanguangdeng = 0x7f120188;

  public static final int iconshitianjian = 0x7f120189;

  public static final int iconshouchaoqingkuang = 0x7f12018a;

  public static final int icontonghua = 0x7f12018b;

  public static final int iconweixiuqingkuang = 0x7f12018c;

  public static final int iconwuxianwang = 0x7f12018d;

  public static final int iconxinghao = 0x7f12018e;

  public static final int iconyidongwangluo = 0x7f12018f;

  public static final int iconyinsiqingchu = 0x7f120190;

  public static final int iconzhanghao = 0x7f120191;

  public static final int iconzhendong = 0x7f120192;

  public static final int iconzhiliangjiance = 0x7f120193;

  public static final int iconzhinanzhen = 0x7f120194;

  public static final int iconzhiwen = 0x7f120195;

  /**
   * Index 406 (0x196). Like key4 at 0x1bc, its value depends only on where it sits in the list.
   */
  public static final int id4 = 0x7f120196;

  /**
   * The imei_ names take 0x197 to 0x19c, which is indices 407 to 412.
   */
  public static final int imei_hint_text = 0x7f120197;

  public static final int imei_incorrct = 0x7f120198;

  public static final int imei_not_null = 0x7f120199;

  public static final int imei_sn = 0x7f12019a;

  public static final int imei_string = 0x7f12019b;

  public static final int imei_text = 0x7f12019c;

  public static final int in_language = 0x7f12019d;

  public static final int incompatible = 0x7f12019e;

  public static final int index_bottom_desc = 0x7f12019f;

  public static final int input_employee_code = 0x7f1201a0;

  public static final int input_employee_num = 0x7f1201a1;

  public static final int input_env_branch = 0x7f1201a2;

  public static final int input_phone_number = 0x7f1201a3;

  public static final int inquire_error = 0x7f1201a4;

  public static final int inquire_exception_msg = 0x7f1201a5;

  public static final int inspection_history = 0x7f1201a6;

  public static final int inspection_not_fill = 0x7f1201a7;

  public static final int inspection_not_fill_2 = 0x7f1201a8;

  public static final int inspection_not_fill_empty = 0x7f1201a9;

  public static final int install_immediately = 0x7f1201aa;

  public static final int intelligent_quality_inspection = 0x7f1201ab;

  public static final int interna_screen_damage = 0x7f1201ac;

  public static final int into_close = 0x7f1201ad;

  public static final int into_next = 0x7f1201ae;

  public static final int into_phone_setting = 0x7f1201af;

  public static final int ip_address = 0x7f1201b0;

  public static final int ip_address_text = 0x7f1201b1;

  public static final int is_copy_phone = 0x7f1201b2;

  public static final int is_going = 0x7f1201b3;

  public static final int is_re_factory = 0x7f1201b4;

  public static final int is_root = 0x7f1201b5;

  public static final int is_root_text = 0x7f1201b6;

  public static final int is_same = 0x7f1201b7;

  public static final int is_sensor_normal = 0x7f1201b8;

  public static final int issure_report = 0x7f1201b9;

  public static final int item_view_role_description = 0x7f1201ba;

  public static final int japanese = 0x7f1201bb;

  public static final int key4 = 0x7f1201bc;

  public static final int know = 0x7f1201bd;

  public static final int language = 0x7f1201be;

  public static final int language_text = 0x7f1201bf;

  public static final int last_detection_time = 0x7f1201c0;

  public static final int last_report = 0x7f1201c1;

  public static final int leakage = 0x7f1201c2;

  /**
   * Index 451 (0x1c3). left_time_default is the next id, 0x1c4, and stays a separate resource.
   */
  public static final int left_time = 0x7f1201c3;

  public static final int left_time_default = 0x7f1201c4;

  public static final int light_sensor = 0x7f1201c5;

  public static final int light_sensor_content = 0x7f1201c6;

  public static final int light_sensor_name = 0x7f1201c7;

  public static final int light_sensor_un_support = 0x7f1201c8;

  public static final int loading = 0x7f1201c9;

  /**
   * The location_ names use 0x1ca to 0x1cc.
   */
  public static final int location_content_message = 0x7f1201ca;

  public static final int location_info = 0x7f1201cb;

  public static final int location_message = 0x7f1201cc;

  public static final int log_upload = 0x7f1201cd;

  public static final int log_upload_over = 0x7f1201ce;

  public static final int lound_speaker_test_hint = 0x7f1201cf;

  /**
   * Index 464 (0x1d0). magic_mirror is the next field at 0x1d1. Java treats the two spellings as
   * distinct identifiers, so a caller gets one or the other by exact spelling and the compiler
   * accepts either.
   */
  public static final int magicMirror = 0x7f1201d0;

  public static final int magic_mirror = 0x7f1201d1;

  public static final int magnetic_field_sensor = 0x7f1201d2;

  public static final int main_camera = 0x7f1201d3;

  public static final int major_screen = 0x7f1201d4;

  public static final int manual_select_fingerprint = 0x7f1201d5;

  public static final int manually_detect_other_models = 0x7f1201d6;

  public static final int marking_along_the_grid = 0x7f1201d7;

  /**
   * The material_ run spans 0x1d8 to 0x1eb, which is indices 472 to 491, 20 ids.
   */
  public static final int material_clock_display_divider = 0x7f1201d8;

  public static final int material_clock_toggle_content_description = 0x7f1201d9;

  public static final int material_hour_selection = 0x7f1201da;

  public static final int material_hour_suffix = 0x7f1201db;

  public static final int material_minute_selection = 0x7f1201dc;

  public static final int material_minute_suffix = 0x7f1201dd;

  public static final int material_motion_easing_accelerated = 0x7f1201de;

  public static final int material_motion_easing_decelerated = 0x7f1201df;

  public static final int material_motion_easing_emphasized = 0x7f1201e0;

  public static final int material_motion_easing_linear = 0x7f1201e1;

  public static final int material_motion_easing_standard = 0x7f1201e2;

  public static final int material_slider_range_end = 0x7f1201e3;

  public static final int material_slider_range_start = 0x7f1201e4;

  public static final int material_timepicker_am = 0x7f1201e5;

  public static final int material_timepicker_clock_mode_description = 0x7f1201e6;

  public static final int material_timepicker_hour = 0x7f1201e7;

  public static final int material_timepicker_minute = 0x7f1201e8;

  public static final int material_timepicker_pm = 0x7f1201e9;

  public static final int material_timepicker_select_time = 0x7f1201ea;

  public static final int material_timepicker_text_input_mode_description = 0x7f1201eb;

  public static final int may_be_copy_phone = 0x7f1201ec;

  public static final int memory = 0x7f1201ed;

  public static final int mic_and_speaker = 0x7f1201ee;

  public static final int minute = 0x7f1201ef;

  public static final int mobile_network = 0x7f1201f0;

  public static final int mobile_network_traffic = 0x7f1201f1;

  public static final int model = 0x7f1201f2;

  public static final int model_n = 0x7f1201f3;

  /**
   * The mtrl_ run spans 0x1f4 to 0x216, which is indices 500 to 534, 35 ids.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1201f4;

  public static final int mtrl_chip_close_icon_content_description = 0x7f1201f5;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1201f6;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1201f7;

  public static final int mtrl_picker_a11y_next_month = 0x7f1201f8;

  public static final int mtrl_picker_a11y_prev_month = 0x7f1201f9;

  public static final int mtrl_picker_announce_current_selection = 0x7f1201fa;

  public static final int mtrl_picker_cancel = 0x7f1201fb;

  public static final int mtrl_picker_confirm = 0x7f1201fc;

  public static final int mtrl_picker_date_header_selected = 0x7f1201fd;

  public static final int mtrl_picker_date_header_title = 0x7f1201fe;

  public static final int mtrl_picker_date_header_unselected = 0x7f1201ff;

  /**
   * Index 512 (0x0200). Its decimal value is 2,131,886,080 plus 512, which is 2,131,886,592.
   */
  public static final int mtrl_picker_day_of_week_column_header = 0x7f120200;

  public static final int mtrl_picker_invalid_format = 0x7f120201;

  public static final int mtrl_picker_invalid_format_example = 0x7f120202;

  public static final int mtrl_picker_invalid_format_use = 0x7f120203;

  public static final int mtrl_picker_invalid_range = 0x7f120204;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f120205;

  public static final int mtrl_picker_out_of_range = 0x7f120206;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f120207;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f120208;

  public static final int mtrl_picker_range_header_selected = 0x7f120209;

  public static final int mtrl_picker_range_header_title = 0x7f12020a;

  public static final int mtrl_picker_range_header_unselected = 0x7f12020b;

  public static final int mtrl_picker_save = 0x7f12020c;

  public static final int mtrl_picker_text_input_date_hint = 0x7f12020d;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f12020e;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12020f;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f120210;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f120211;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f120212;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f120213;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f120214;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120215;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f120216;

  public static final int must_use_mobile_test_msg = 0x7f120217;

  public static final int must_use_wifi_test_msg = 0x7f120218;

  public static final int need_not_test_call = 0x7f120219;

  public static final int net_request_log = 0x7f12021a;

  public static final int network_disconnect = 0x7f12021b;

  public static final int network_standard = 0x7f12021c;

  public static final int new_phone = 0x7f12021d;

  public static final int nfc_text = 0x7f12021e;

  /**
   * Index 543 (0x21f). This is a separate id from chuck_no at 0xb4.
   */
  public static final int no = 0x7f12021f;

  public static final int no_factory_reset = 0x7f120220;

  public static final int no_log_file = 0x7f120221;

  public static final int no_open_wlan = 0x7f120222;

  public static final int no_slot = 0x7f120223;

  public static final int normal = 0x7f120224;

  public static final int not_found_fingerprint_registered_you_need_to_add_one = 0x7f120225;

  public static final int not_found_password_set_so_fingerprint_useless = 0x7f120226;

  public static final int not_match_property = 0x7f120227;

  public static final int not_removed = 0x7f120228;

  public static final int not_shot = 0x7f120229;

  public static final int notification_category = 0x7f12022a;

  /**
   * Index 555 (0x22b). show_ok at 0x2cc is a separate entry with its own id.
   */
  public static final int ok = 0x7f12022b;

  public static final int open_camera_dialog_msg = 0x7f12022c;

  public static final int open_fingerprint = 0x7f12022d;

  public static final int open_wlan_failed = 0x7f12022e;

  public static final int os_version_text = 0x7f12022f;

  public static final int other_feature = 0x7f120230;

  public static final int p_sensor = 0x7f120231;

  public static final int p_sensor_content_text = 0x7f120232;

  public static final int paipai_name = 0x7f120233;

  public static final int password_toggle_content_description = 0x7f120234;

  public static final int paste_text = 0x7f120235;

  public static final int path_password_eye = 0x7f120236;

  public static final int path_password_eye_mask_strike_through = 0x7f120237;

  public static final int path_password_eye_mask_visible = 0x7f120238;

  public static final int path_password_strike_through = 0x7f120239;

  /**
   * The permission_name_ names take 0x23a to 0x243, which is indices 570 to 579.
   */
  public static final int permission_name_accounts = 0x7f12023a;

  public static final int permission_name_calendar = 0x7f12023b;

  public static final int permission_name_camera = 0x7f12023c;

  public static final int permission_name_contacts = 0x7f12023d;

  public static final int permission_name_location = 0x7f12023e;

  public static final int permission_name_microphone = 0x7f12023f;

  public static final int permission_name_phone = 0x7f120240;

  public static final int permission_name_sensors = 0x7f120241;

  public static final int permission_name_sms = 0x7f120242;

  public static final int permission_name_storage = 0x7f120243;

  public static final int phone_from_data_is = 0x7f120244;

  public static final int phone_register_failed = 0x7f120245;

  /**
   * The names starting with please_ span 0x246 to 0x257, which is indices 582 to 599, 18 ids.
   */
  public static final int please_allow_permission = 0x7f120246;

  public static final int please_allow_permission_for_test = 0x7f120247;

  public static final int please_allow_storage_permission = 0x7f120248;

  public static final int please_click_Start = 0x7f120249;

  public static final int please_connect_the_charger = 0x7f12024a;

  public static final int please_connect_wifi = 0x7f12024b;

  public static final int please_download = 0x7f12024c;

  public static final int please_enter_the_employee_number = 0x7f12024d;

  public static final int please_input_employee_num = 0x7f12024e;

  public static final int please_input_imei = 0x7f12024f;

  public static final int please_input_imei_toast = 0x7f120250;

  public static final int please_input_phone_number = 0x7f120251;

  public static final int please_input_psw = 0x7f120252;

  public static final int please_paste_or_input_imei = 0x7f120253;

  public static final int please_paste_or_input_sn = 0x7f120254;

  public static final int please_scan_code = 0x7f120255;

  public static final int please_select_other_mapping_text = 0x7f120256;

  public static final int please_take_the_opportunity_and_choose = 0x7f120257;

  public static final int power_button = 0x7f120258;

  public static final int ppv_exception = 0x7f120259;

  public static final int ppv_list_is_empty_error = 0x7f12025a;

  public static final int pre_inspection = 0x7f12025b;

  public static final int press_feeling = 0x7f12025c;

  public static final int press_feeling_test_hint = 0x7f12025d;

  public static final int press_screen_hint = 0x7f12025e;

  public static final int pressure_sensor = 0x7f12025f;

  public static final int preview_screen = 0x7f120260;

  public static final int price_property_exception = 0x7f120261;

  public static final int pricename_2_appname_exception = 0x7f120262;

  public static final int print_finger_text = 0x7f120263;

  public static final int private_clear_text = 0x7f120264;

  public static final int processing = 0x7f120265;

  public static final int processor = 0x7f120266;

  public static final int prompt = 0x7f120267;

  public static final int prompt_exit_account = 0x7f120268;

  public static final int prop_not_exist = 0x7f120269;

  public static final int psensor_desc = 0x7f12026a;

  public static final int qrcode_scan = 0x7f12026b;

  public static final int quality_check = 0x7f12026c;

  public static final int ram = 0x7f12026d;

  public static final int ram_n = 0x7f12026e;

  public static final int re_back = 0x7f12026f;

  /**
   * Index 624 (0x270). re_examine, recheck (0x276) and retry (0x28b) are distinct entries, so
   * callers pick the one they need by name.
   */
  public static final int re_examine = 0x7f120270;

  public static final int re_upload = 0x7f120271;

  public static final int real_phone_text = 0x7f120272;

  public static final int rear_shell_fragmentation = 0x7f120273;

  public static final int rear_shell_intact_slightly_broken = 0x7f120274;

  public static final int rear_shell_seriously_broken = 0x7f120275;

  public static final int recheck = 0x7f120276;

  public static final int recheck_007 = 0x7f120277;

  public static final int record_ear_status = 0x7f120278;

  public static final int record_property_content = 0x7f120279;

  public static final int record_screen_test = 0x7f12027a;

  public static final int record_speaker_status = 0x7f12027b;

  public static final int record_start_status = 0x7f12027c;

  public static final int record_switch_ear = 0x7f12027d;

  public static final int record_switch_speaker = 0x7f12027e;

  public static final int recorder_test = 0x7f12027f;

  public static final int refresh = 0x7f120280;

  public static final int remaining_space = 0x7f120281;

  public static final int report_title = 0x7f120282;

  public static final int reselect_model = 0x7f120283;

  public static final int reset = 0x7f120284;

  public static final int reset_factory_failed = 0x7f120285;

  public static final int restart_statistics = 0x7f120286;

  public static final int restart_test = 0x7f120287;

  public static final int restart_test_n = 0x7f120288;

  public static final int result = 0x7f120289;

  public static final int retest_the_model = 0x7f12028a;

  public static final int retry = 0x7f12028b;

  public static final int rom_text = 0x7f12028c;

  public static final int root_status = 0x7f12028d;

  public static final int rotate_screen_hint1 = 0x7f12028e;

  public static final int rotate_screen_hint2 = 0x7f12028f;

  public static final int rotate_screen_warning = 0x7f120290;

  public static final int rotation_vector_sensor = 0x7f120291;

  public static final int ru_language = 0x7f120292;

  /**
   * Index 659 (0x293). run_in_test (0x294) and run_in_test_log (0x295) follow it. The camel-case
   * and underscore spellings are different fields.
   */
  public static final int runInTest = 0x7f120293;

  public static final int run_in_test = 0x7f120294;

  public static final int run_in_test_log = 0x7f120295;

  public static final int sales_app_name = 0x7f120296;

  public static final int samsung_psensor_desc = 0x7f120297;

  public static final int sanxing_warranty_bit = 0x7f120298;

  public static final int save = 0x7f120299;

  public static final int scan_code = 0x7f12029a;

  public static final int scan_code_association = 0x7f12029b;

  public static final int scan_num = 0x7f12029c;

  public static final int scan_sales_info = 0x7f12029d;

  public static final int scan_search_title = 0x7f12029e;

  public static final int scan_to_log_in = 0x7f12029f;

  public static final int scerrn_crash = 0x7f1202a0;

  /**
   * Index 673 (0x2a1). screen_edge_display at 0x2a6 is a different identifier with a different id.
   */
  public static final int screenEdgeDisplay = 0x7f1202a1;

  /**
   * The screen_ names run from 0x2a2 to 0x2b6, which is indices 674 to 694.
   */
  public static final int screen_appear = 0x7f1202a2;

  public static final int screen_appearance = 0x7f1202a3;

  public static final int screen_color_difference = 0x7f1202a4;

  public static final int screen_display = 0x7f1202a5;

  public static final int screen_edge_display = 0x7f1202a6;

  public static final int screen_fragmentation = 0x7f1202a7;

  public static final int screen_has = 0x7f1202a8;

  public static final int screen_highlights = 0x7f1202a9;

  public static final int screen_intact_slightly_broken = 0x7f1202aa;

  public static final int screen_leakage = 0x7f1202ab;

  public static final int screen_phenomenon_check_normal = 0x7f1202ac;

  public static final int screen_phenomenon_check_title = 0x7f1202ad;

  public static final int screen_resolution = 0x7f1202ae;

  public static final int screen_seriously_broken = 0x7f1202af;

  public static final int screen_touch = 0x7f1202b0;

  public static final int screen_touch_hint_new = 0x7f1202b1;

  public static final int screen_touch_not_current_error_hint = 0x7f1202b2;

  public static final int screen_touch_not_current_hint = 0x7f1202b3;

  public static final int screen_touch_test = 0x7f1202b4;

  public static final int screen_touch_warn_new = 0x7f1202b5;

  public static final int screen_view = 0x7f1202b6;

  public static final int sd_un_remount = 0x7f1202b7;

  public static final int sd_un_removed = 0x7f1202b8;

  public static final int search_menu_title = 0x7f1202b9;

  public static final int second = 0x7f1202ba;

  public static final int secondary_screen = 0x7f1202bb;

  public static final int see_qr_code = 0x7f1202bc;

  public static final int select_device_title = 0x7f1202bd;

  public static final int select_language = 0x7f1202be;

  public static final int select_more = 0x7f1202bf;

  public static final int select_one = 0x7f1202c0;

  public static final int select_scrren = 0x7f1202c1;

  public static final int select_server_address = 0x7f1202c2;

  public static final int sensor_text = 0x7f1202c3;

  public static final int serial_no_text = 0x7f1202c4;

  public static final int server_address = 0x7f1202c5;

  public static final int server_busy = 0x7f1202c6;

  public static final int setting = 0x7f1202c7;

  public static final int shake_2_string = 0x7f1202c8;

  public static final int shake_string = 0x7f1202c9;

  public static final int show_error_color = 0x7f1202ca;

  public static final int show_error_leck = 0x7f1202cb;

  public static final int show_ok = 0x7f1202cc;

  /**
   * Index 717 (0x2cd). The side_key_test_ names take the next eight ids, 0x2ce to 0x2d5, and
   * sidekey_prompt_text follows at 0x2d6.
   */
  public static final int side_key = 0x7f1202cd;

  public static final int side_key_test_failed = 0x7f1202ce;

  public static final int side_key_test_hint_back = 0x7f1202cf;

  public static final int side_key_test_hint_pre = 0x7f1202d0;

  public static final int side_key_test_home = 0x7f1202d1;

  public static final int side_key_test_pass = 0x7f1202d2;

  public static final int side_key_test_power = 0x7f1202d3;

  public static final int side_key_test_volume_down = 0x7f1202d4;

  public static final int side_key_test_volume_up = 0x7f1202d5;

  public static final int sidekey_prompt_text = 0x7f1202d6;

  public static final int sim2_test = 0x7f1202d7;

  public static final int sim_sd_un_removed = 0x7f1202d8;

  public static final int sim_test = 0x7f1202d9;

  public static final int sim_un_removed = 0x7f1202da;

  public static final int simple_code_not_null = 0x7f1202db;

  public static final int simple_code_not_right = 0x7f1202dc;

  public static final int singal_level = 0x7f1202dd;

  public static final int soft_message = 0x7f1202de;

  public static final int soft_version = 0x7f1202df;

  public static final int spot_string = 0x7f1202e0;

  public static final int stability_update = 0x7f1202e1;

  public static final int standard_pricing = 0x7f1202e2;

  public static final int standard_pricing_check_code = 0x7f1202e3;

  /**
   * Index 740 (0x2e4). start_test (0x2e7), start_test_n (0x2e8), stop (0x2f4) and stop_test_n
   * (0x2f6) are separate ids. A suffix such as _n only makes a new name.
   */
  public static final int start = 0x7f1202e4;

  public static final int start_clear = 0x7f1202e5;

  public static final int start_statistics = 0x7f1202e6;

  public static final int start_test = 0x7f1202e7;

  public static final int start_test_n = 0x7f1202e8;

  public static final int status_bar_notification_info_overflow = 0x7f1202e9;

  /**
   * The step_ names span 0x2ea to 0x2f3, which is indices 746 to 755. The _v2 and _sn_ forms each
   * have their own id.
   */
  public static final int step_add_content = 0x7f1202ea;

  public static final int step_add_content_v2 = 0x7f1202eb;

  public static final int step_one_content = 0x7f1202ec;

  public static final int step_one_sn_content = 0x7f1202ed;

  public static final int step_three_content = 0x7f1202ee;

  public static final int step_three_content_v2 = 0x7f1202ef;

  public static final int step_three_sn_content = 0x7f1202f0;

  public static final int step_two_content = 0x7f1202f1;

  public static final int step_two_content_v2 = 0x7f1202f2;

  public static final int step_two_sn_content = 0x7f1202f3;

  public static final int stop = 0x7f1202f4;

  public static final int stop_record_text = 0x7f1202f5;

  public static final int stop_test_n = 0x7f1202f6;

  public static final int storage = 0x7f1202f7;

  public static final int storage_capacity = 0x7f1202f8;

  public static final int storage_card = 0x7f1202f9;

  public static final int submit_test_report_error = 0x7f1202fa;

  public static final int submit_text = 0x7f1202fb;

  public static final int success = 0x7f1202fc;

  public static final int support = 0x7f1202fd;

  public static final int switch_language = 0x7f1202fe;

  public static final int switch_record = 0x7f1202ff;

  public static final int switch_scan_code = 0x7f120300;

  public static final int switch_the_background_color = 0x7f120301;

  public static final int sys_message = 0x7f120302;

  public static final int system_exit = 0x7f120303;

  public static final int system_result_png = 0x7f120304;

  public static final int target_users = 0x7f120305;

  public static final int telephone = 0x7f120306;

  public static final int telephone_not_illegal = 0x7f120307;

  public static final int temperature_sensor = 0x7f120308;

  public static final int test_007 = 0x7f120309;

  public static final int test_abnormal = 0x7f12030a;

  public static final int test_failed = 0x7f12030b;

  public static final int test_from_data_text = 0x7f12030c;

  public static final int test_is_complete = 0x7f12030d;

  public static final int test_n_007 = 0x7f12030e;

  public static final int test_n_man = 0x7f12030f;

  public static final int test_normal = 0x7f120310;

  public static final int test_pass = 0x7f120311;

  public static final int testing_item = 0x7f120312;

  public static final int text_error = 0x7f120313;

  public static final int text_info = 0x7f120314;

  public static final int text_mock_description = 0x7f120315;

  public static final int text_no_internet = 0x7f120316;

  public static final int text_success = 0x7f120317;

  public static final int text_warning = 0x7f120318;

  public static final int the_way_of_buying = 0x7f120319;

  public static final int this_phone_is = 0x7f12031a;

  public static final int tip = 0x7f12031b;

  public static final int title_activity_fullscreen_touch = 0x7f12031c;

  public static final int title_activity_report = 0x7f12031d;

  public static final int to_connect_customer = 0x7f12031e;

  public static final int to_copy = 0x7f12031f;

  public static final int to_setting = 0x7f120320;

  public static final int to_take_photo = 0x7f120321;

  public static final int total_space = 0x7f120322;

  public static final int touch_screen = 0x7f120323;

  public static final int touch_screen_sku_name = 0x7f120324;

  public static final int touch_test_failed = 0x7f120325;

  public static final int touch_test_pass = 0x7f120326;

  public static final int touchid = 0x7f120327;

  public static final int tv_default_time = 0x7f120328;

  public static final int un_know_sim = 0x7f120329;

  public static final int un_search_result = 0x7f12032a;

  public static final int un_start = 0x7f12032b;

  public static final int un_support = 0x7f12032c;

  public static final int un_support_device = 0x7f12032d;

  public static final int un_support_prop_test = 0x7f12032e;

  public static final int un_testing_item = 0x7f12032f;

  public static final int unable_recycle = 0x7f120330;

  public static final int uni_name = 0x7f120331;

  public static final int unlock_with_fingerprint = 0x7f120332;

  public static final int unmaintained = 0x7f120333;

  public static final int update_content = 0x7f120334;

  public static final int update_immediately = 0x7f120335;

  public static final int update_version = 0x7f120336;

  public static final int upload_failed = 0x7f120337;

  public static final int upload_log_desc = 0x7f120338;

  public static final int upload_success = 0x7f120339;

  public static final int uploading = 0x7f12033a;

  public static final int usb_charge = 0x7f12033b;

  public static final int usb_charge_sku_name = 0x7f12033c;

  public static final int version = 0x7f12033d;

  public static final int version_info_text = 0x7f12033e;

  public static final int vibrator = 0x7f12033f;

  public static final int vibrator_again = 0x7f120340;

  public static final int vibrator_prompt_text = 0x7f120341;

  public static final int view_barcode = 0x7f120342;

  public static final int view_larger_image = 0x7f120343;

  /**
   * The volume_down_ names take 0x344 to 0x346, and the matching volume_up_ names take 0x347 to
   * 0x349.
   */
  public static final int volume_down_content = 0x7f120344;

  public static final int volume_down_name = 0x7f120345;

  public static final int volume_down_text = 0x7f120346;

  public static final int volume_up_content = 0x7f120347;

  public static final int volume_up_name = 0x7f120348;

  public static final int volume_up_text = 0x7f120349;

  public static final int wait_clear_close = 0x7f12034a;

  public static final int walk_detection_sensor = 0x7f12034b;

  public static final int wan = 0x7f12034c;

  public static final int wifi = 0x7f12034d;

  public static final int wifi_traffic = 0x7f12034e;

  /**
   * Index 847 (0x34f). It is distinct from chuck_yes at 0xc6.
   */
  public static final int yes = 0x7f12034f;

  public static final int yyzx_bc_name = 0x7f120350;

  public static final int yyzx_pp_name = 0x7f120351;

  public static final int yyzx_uni_name = 0x7f120352;

  public static final int zjdl_name = 0x7f120353;

  /**
   * The zxing_ names take the last four ids, 0x354 to 0x357.
   */
  public static final int zxing_app_name = 0x7f120354;

  public static final int zxing_button_ok = 0x7f120355;

  public static final int zxing_msg_camera_framework_bug = 0x7f120356;

  /**
   * Index 855 (0x0357), the last entry. The values run without gaps from 0x7f120000, so the class
   * declares 856 ids. The decimal value is 2,131,886,935, which stays below Integer.MAX_VALUE
   * (2,147,483,647), so every field is positive.
   */
  public static final int zxing_msg_default_status = 0x7f120357;

  /**
   * Private and empty, so no instance can be created outside the class. Together with the final
   * modifier, this leaves the static fields as the only way in, and they need no object.
   */
  private R$string() {}
}
