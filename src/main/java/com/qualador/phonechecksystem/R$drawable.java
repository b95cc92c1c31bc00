/*
 * Gives each named drawable resource a fixed int identifier, so other code can pass a constant
 * instead of a bare number. The class has no state or behaviour beyond its fields. Callers read
 * those fields statically, and the fields cannot change at run time. All 460 fields share the
 * upper 16 bits 0x7f08. Their lower 16 bits climb by exactly one per field in declaration order,
 * from 0x0078 for the first to 0x0243 for the last, so no two fields hold the same value.
 */
package com.qualador.phonechecksystem;

/**
 * Declared final and given only a private constructor at the bottom, so the class can be neither
 * extended nor instantiated. Code refers to its members as R$drawable.name and never needs an
 * object of this type.
 */
public final class R$drawable {
  /**
   * First and smallest identifier. Because the values rise in steps of one, a field's zero-based
   * position in this list equals its value minus 0x7f080078, which is 0 here. In decimal this
   * value is 2131230840, and that is what a log line shows when the int is joined to a string
   * without hex formatting.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080078;

  /**
   * These are static final ints set from constant expressions, so the Java compiler inlines them
   * into every class that reads them. If a value here changes, callers built against the old class
   * keep the old number until they are compiled again.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080079;

  public static final int abc_btn_borderless_material = 0x7f08007a;

  /**
   * Compile-time constants like this one can serve as case labels in a switch on an int. Such a
   * switch compiles only while its labels are distinct, and no two fields in this class share a
   * value.
   */
  public static final int abc_btn_check_material = 0x7f08007b;

  public static final int abc_btn_check_material_anim = 0x7f08007c;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08007d;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08007e;

  public static final int abc_btn_colored_material = 0x7f08007f;

  /**
   * Worked position check: this field holds 0x7f080080, and 0x80 minus 0x78 is 8. That makes it
   * the ninth field, matching the eight declarations above it.
   */
  public static final int abc_btn_default_mtrl_shape = 0x7f080080;

  public static final int abc_btn_radio_material = 0x7f080081;

  public static final int abc_btn_radio_material_anim = 0x7f080082;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080083;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080084;

  /**
   * Because adjacent values differ by exactly one, subtracting two fields gives a count. Here
   * 0x7f080085 minus the first value is 0x0d, so 13 fields come before this one.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080085;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080086;

  public static final int abc_cab_background_internal_bg = 0x7f080087;

  public static final int abc_cab_background_top_material = 0x7f080088;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080089;

  public static final int abc_control_background_material = 0x7f08008a;

  public static final int abc_dialog_material_background = 0x7f08008b;

  public static final int abc_edit_text_material = 0x7f08008c;

  /**
   * Boxing any of these values into an Integer falls outside the cache that Integer.valueOf keeps
   * for -128 to 127. Two boxed copies of this id are therefore not guaranteed to be the same
   * object, so compare them with equals or unbox them before using ==.
   */
  public static final int abc_ic_ab_back_material = 0x7f08008d;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08008e;

  public static final int abc_ic_clear_material = 0x7f08008f;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080090;

  public static final int abc_ic_go_search_api_material = 0x7f080091;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080092;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080093;

  public static final int abc_ic_menu_overflow_material = 0x7f080094;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080095;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080096;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080097;

  public static final int abc_ic_search_api_material = 0x7f080098;

  public static final int abc_ic_voice_search_api_material = 0x7f080099;

  /**
   * Integer.hashCode returns the int itself, so when these ids are HashMap keys their hash is the
   * raw value, 0x7f08009a for this field. Two different fields may share a bucket but can never be
   * equal keys.
   */
  public static final int abc_item_background_holo_dark = 0x7f08009a;

  public static final int abc_item_background_holo_light = 0x7f08009b;

  public static final int abc_list_divider_material = 0x7f08009c;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08009d;

  public static final int abc_list_focused_holo = 0x7f08009e;

  public static final int abc_list_longpressed_holo = 0x7f08009f;

  public static final int abc_list_pressed_holo_dark = 0x7f0800a0;

  public static final int abc_list_pressed_holo_light = 0x7f0800a1;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800a2;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f0800a3;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f0800a4;

  public static final int abc_list_selector_disabled_holo_light = 0x7f0800a5;

  public static final int abc_list_selector_holo_dark = 0x7f0800a6;

  public static final int abc_list_selector_holo_light = 0x7f0800a7;

  /**
   * Masking with 0xffff isolates the lower 16 bits. For 0x7f0800a8 that gives 0xa8, decimal 168,
   * which is the first field's 120 plus 48, placing this field 48 steps after the first.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800a8;

  public static final int abc_popup_background_mtrl_mult = 0x7f0800a9;

  public static final int abc_ratingbar_indicator_material = 0x7f0800aa;

  public static final int abc_ratingbar_material = 0x7f0800ab;

  public static final int abc_ratingbar_small_material = 0x7f0800ac;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800ad;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800ae;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800af;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800b0;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800b1;

  public static final int abc_seekbar_thumb_material = 0x7f0800b2;

  public static final int abc_seekbar_tick_mark_material = 0x7f0800b3;

  public static final int abc_seekbar_track_material = 0x7f0800b4;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800b5;

  public static final int abc_spinner_textfield_background_material = 0x7f0800b6;

  /**
   * Casting an id to short keeps only its lower 16 bits. Those bits run from 0x0078 to 0x0243 with
   * no repeats, so the cast still tells fields apart; 0x7f0800b7 here becomes 183.
   */
  public static final int abc_star_black_48dp = 0x7f0800b7;

  public static final int abc_star_half_black_48dp = 0x7f0800b8;

  public static final int abc_switch_thumb_material = 0x7f0800b9;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0800ba;

  public static final int abc_tab_indicator_material = 0x7f0800bb;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800bc;

  public static final int abc_text_cursor_material = 0x7f0800bd;

  public static final int abc_text_select_handle_left_mtrl = 0x7f0800be;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f0800bf;

  public static final int abc_text_select_handle_right_mtrl = 0x7f0800c0;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800c1;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800c2;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800c3;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800c4;

  public static final int abc_textfield_search_material = 0x7f0800c5;

  /**
   * Position check partway down: 0x7f0800c6 minus 0x7f080078 is 0x4e, or 78, matching the 78
   * fields declared before this one.
   */
  public static final int abc_vector_test = 0x7f0800c6;

  /**
   * Sits one above abc_vector_test at 0x7f0800c7. Inserting a field between them would shift this
   * value and every value after it. Callers that inlined the earlier numbers would then hold ids
   * that belong to other fields.
   */
  public static final int ai_bg_sub_title_text = 0x7f0800c7;

  public static final int ai_ic_back_arrow = 0x7f0800c8;

  public static final int ai_ic_illustration_icon = 0x7f0800c9;

  public static final int ai_jdx_error_pic1 = 0x7f0800ca;

  public static final int ai_jdx_error_pic2 = 0x7f0800cb;

  public static final int alert = 0x7f0800cc;

  public static final int auth_success_3x = 0x7f0800cd;

  public static final int avd_hide_password = 0x7f0800ce;

  public static final int avd_show_password = 0x7f0800cf;

  public static final int banner_indicator_selected = 0x7f0800d0;

  public static final int banner_indicator_unselected = 0x7f0800d1;

  /**
   * Because the values form one unbroken run, one pair of comparisons tests whether an int is an
   * id from this class: value >= 0x7f080078 && value <= 0x7f080243. This field's 0x7f0800d2
   * passes, at position 90.
   */
  public static final int bg_charge_test = 0x7f0800d2;

  public static final int bg_fingerprint_test = 0x7f0800d3;

  public static final int bg_item_home_selector = 0x7f0800d4;

  public static final int bg_item_home_selector_v2 = 0x7f0800d5;

  public static final int bg_item_home_selector_v2_round = 0x7f0800d6;

  public static final int bg_position_sensor_test = 0x7f0800d7;

  public static final int bg_property_item = 0x7f0800d8;

  public static final int bg_screen_test = 0x7f0800d9;

  public static final int bg_shape_popup = 0x7f0800da;

  public static final int bg_shape_popup_bottom_white = 0x7f0800db;

  public static final int bg_shape_popup_top_white = 0x7f0800dc;

  public static final int bg_telephony_test = 0x7f0800dd;

  public static final int bg_touch_test = 0x7f0800de;

  public static final int bg_white_10dp_radius = 0x7f0800df;

  /**
   * The fields are in ascending value order, so sorting any subset of them with Arrays.sort
   * restores their declaration order. This one, 0x7f0800e0, sorts directly after
   * bg_white_10dp_radius at 0x7f0800df.
   */
  public static final int black_background = 0x7f0800e0;

  public static final int board_card_white = 0x7f0800e1;

  public static final int botton_pause_bg = 0x7f0800e2;

  public static final int botton_prime_bg = 0x7f0800e3;

  public static final int brvah_sample_footer_loading = 0x7f0800e4;

  public static final int brvah_sample_footer_loading_progress = 0x7f0800e5;

  public static final int btn_bg_bg = 0x7f0800e6;

  public static final int btn_bg_blue = 0x7f0800e7;

  public static final int btn_bg_blue_idle = 0x7f0800e8;

  public static final int btn_bg_blue_line = 0x7f0800e9;

  public static final int btn_bg_red = 0x7f0800ea;

  public static final int btn_bg_style = 0x7f0800eb;

  public static final int btn_bg_style_red = 0x7f0800ec;

  public static final int btn_bg_style_white = 0x7f0800ed;

  public static final int btn_bg_white = 0x7f0800ee;

  public static final int btn_bg_yellow_style = 0x7f0800ef;

  public static final int btn_checkbox_checked_mtrl = 0x7f0800f0;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800f1;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800f2;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800f3;

  public static final int btn_corner_blue = 0x7f0800f4;

  /**
   * The final modifier means no code can assign a new value to this field at run time; any attempt
   * to write R$drawable.btn_imei_input_selector is rejected by the compiler.
   */
  public static final int btn_imei_input_selector = 0x7f0800f5;

  public static final int btn_kuang_main_green = 0x7f0800f6;

  public static final int btn_kuang_red = 0x7f0800f7;

  public static final int btn_normal_bg = 0x7f0800f8;

  public static final int btn_radio_off_mtrl = 0x7f0800f9;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800fa;

  public static final int btn_radio_on_mtrl = 0x7f0800fb;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800fc;

  public static final int btn_rect_gray = 0x7f0800fd;

  public static final int btn_solid_20dp_blue = 0x7f0800fe;

  public static final int btn_stroke_20dp_blue = 0x7f0800ff;

  /**
   * Here the lower bits pass 0xff and become 0x0100, the first value with its third hex digit set.
   * The upper half stays 0x7f08, so comparisons on the whole int remain in order across this step.
   * Its position is 0x100 minus 0x78, which is 136.
   */
  public static final int btn_style_one = 0x7f080100;

  public static final int btn_style_one_disabled = 0x7f080101;

  public static final int btn_style_one_focused = 0x7f080102;

  public static final int btn_style_one_normal = 0x7f080103;

  public static final int btn_style_one_pressed = 0x7f080104;

  public static final int cameraview_focus_marker_fill = 0x7f080105;

  public static final int cameraview_focus_marker_outline = 0x7f080106;

  public static final int chuck_ic_delete_white_24dp = 0x7f080107;

  public static final int chuck_ic_https_grey_24dp = 0x7f080108;

  public static final int chuck_ic_notification_white_24dp = 0x7f080109;

  public static final int chuck_ic_search_white_24dp = 0x7f08010a;

  public static final int chuck_ic_share_white_24dp = 0x7f08010b;

  public static final int circel_touch_icon = 0x7f08010c;

  public static final int clear_imei = 0x7f08010d;

  public static final int close = 0x7f08010e;

  public static final int color_view_background = 0x7f08010f;

  public static final int common_full_open_on_phone = 0x7f080110;

  /**
   * Position check: 0x7f080111 minus 0x7f080078 is 0x99, decimal 153, and 153 fields are declared
   * above this one.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f080111;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f080112;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f080113;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f080114;

  public static final int common_google_signin_btn_icon_disabled = 0x7f080115;

  public static final int common_google_signin_btn_icon_light = 0x7f080116;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f080117;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f080118;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080119;

  public static final int common_google_signin_btn_text_dark = 0x7f08011a;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f08011b;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f08011c;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f08011d;

  public static final int common_google_signin_btn_text_disabled = 0x7f08011e;

  public static final int common_google_signin_btn_text_light = 0x7f08011f;

  public static final int common_google_signin_btn_text_light_focused = 0x7f080120;

  public static final int common_google_signin_btn_text_light_normal = 0x7f080121;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f080122;

  /**
   * The lower bits here are 0x123, decimal 291. Subtracting 120 gives 171 as the zero-based
   * position, so counting from one this is the 172nd field.
   */
  public static final int cpu = 0x7f080123;

  public static final int default_big_img = 0x7f080124;

  public static final int default_small_img = 0x7f080125;

  public static final int design_fab_background = 0x7f080126;

  public static final int design_ic_visibility = 0x7f080127;

  public static final int design_ic_visibility_off = 0x7f080128;

  public static final int design_password_eye = 0x7f080129;

  public static final int design_snackbar_background = 0x7f08012a;

  public static final int display_abnormal_check_hint = 0x7f08012b;

  public static final int divider_small = 0x7f08012c;

  public static final int dot_divider = 0x7f08012d;

  public static final int dot_grey = 0x7f08012e;

  public static final int dyb_icon = 0x7f08012f;

  public static final int edit_text_bg = 0x7f080130;

  public static final int fingerprint_dialog_error_to_fp = 0x7f080131;

  public static final int fingerprint_dialog_fp_to_error = 0x7f080132;

  public static final int flash_light = 0x7f080133;

  public static final int g_sensor_bg = 0x7f080134;

  public static final int googleg_disabled_color_18 = 0x7f080135;

  public static final int googleg_standard_color_18 = 0x7f080136;

  public static final int gray_radius = 0x7f080137;

  /**
   * Lower bits 0x0138, decimal 312. Subtracting the first field's 120 leaves 192, the number of
   * fields declared before this one.
   */
  public static final int ic_add = 0x7f080138;

  public static final int ic_add_black_24dp = 0x7f080139;

  public static final int ic_ahs_app_icon = 0x7f08013a;

  public static final int ic_ahs_logo = 0x7f08013b;

  public static final int ic_ahs_text_logo = 0x7f08013c;

  public static final int ic_ai_icon_close = 0x7f08013d;

  public static final int ic_arrow_back_white = 0x7f08013e;

  public static final int ic_arrow_right_grey = 0x7f08013f;

  public static final int ic_black_arrow = 0x7f080140;

  public static final int ic_charge_bg = 0x7f080141;

  public static final int ic_check_green = 0x7f080142;

  public static final int ic_checkcheck_app = 0x7f080143;

  public static final int ic_checkcheck_splash = 0x7f080144;

  public static final int ic_chevron_left_black_24dp = 0x7f080145;

  public static final int ic_chevron_left_white_24dp = 0x7f080146;

  public static final int ic_chevron_right_black_24dp = 0x7f080147;

  public static final int ic_clear_all = 0x7f080148;

  public static final int ic_clock_black_24dp = 0x7f080149;

  public static final int ic_close_ai = 0x7f08014a;

  public static final int ic_cloud_yellow = 0x7f08014b;

  public static final int ic_date_next = 0x7f08014c;

  public static final int ic_date_previous = 0x7f08014d;

  /**
   * The name ends with an underscore and must be referenced exactly as ic_delete_. Java treats it
   * as a different identifier from any name without that trailing underscore. Its value is
   * 0x7f08014e, position 214.
   */
  public static final int ic_delete_ = 0x7f08014e;

  public static final int ic_device_info = 0x7f08014f;

  public static final int ic_download = 0x7f080150;

  public static final int ic_ear_play_bg = 0x7f080151;

  public static final int ic_empty = 0x7f080152;

  public static final int ic_entry_failed = 0x7f080153;

  public static final int ic_entry_successful = 0x7f080154;

  public static final int ic_error_ = 0x7f080155;

  public static final int ic_fail = 0x7f080156;

  public static final int ic_fail_not_ok = 0x7f080157;

  public static final int ic_feed_back = 0x7f080158;

  public static final int ic_flash_bg = 0x7f080159;

  public static final int ic_green_close = 0x7f08015a;

  public static final int ic_gsensor_bg = 0x7f08015b;

  public static final int ic_home_menu = 0x7f08015c;

  public static final int ic_illustration = 0x7f08015d;

  public static final int ic_info_blue = 0x7f08015e;

  public static final int ic_info_yellow = 0x7f08015f;

  public static final int ic_jdx_app_icon = 0x7f080160;

  public static final int ic_key_down_bg = 0x7f080161;

  public static final int ic_key_up_bg = 0x7f080162;

  public static final int ic_keyboard_black_24dp = 0x7f080163;

  public static final int ic_last_report = 0x7f080164;

  public static final int ic_last_report_menu = 0x7f080165;

  /**
   * Worked decimal value: the shared upper half contributes 2131230720, and the lower bits 0x166
   * add 358, giving 2131231078.
   */
  public static final int ic_launcher = 0x7f080166;

  public static final int ic_launcher_background = 0x7f080167;

  public static final int ic_launcher_foreground = 0x7f080168;

  public static final int ic_loading = 0x7f080169;

  public static final int ic_loading2 = 0x7f08016a;

  public static final int ic_menu = 0x7f08016b;

  public static final int ic_mtrl_checked_circle = 0x7f08016c;

  public static final int ic_mtrl_chip_checked_black = 0x7f08016d;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08016e;

  public static final int ic_mtrl_chip_close_circle = 0x7f08016f;

  public static final int ic_network_error = 0x7f080170;

  public static final int ic_no_internet = 0x7f080171;

  public static final int ic_not_support = 0x7f080172;

  public static final int ic_ok_blue = 0x7f080173;

  public static final int ic_p_sensor_bg = 0x7f080174;

  public static final int ic_pass = 0x7f080175;

  public static final int ic_pass_ok = 0x7f080176;

  public static final int ic_phone_check = 0x7f080177;

  /**
   * Narrowing to byte does not keep ids apart. (byte) 0x7f080178 keeps only 0x78, the same low
   * byte as abc_ab_share_pack_mtrl_alpha at the top, because the two values are exactly 256 fields
   * apart.
   */
  public static final int ic_play_history = 0x7f080178;

  public static final int ic_progress_name = 0x7f080179;

  public static final int ic_question_grey = 0x7f08017a;

  public static final int ic_question_red = 0x7f08017b;

  public static final int ic_reduce = 0x7f08017c;

  public static final int ic_refresh = 0x7f08017d;

  public static final int ic_shell_big = 0x7f08017e;

  public static final int ic_shell_big_pressed = 0x7f08017f;

  public static final int ic_shell_small = 0x7f080180;

  public static final int ic_slide = 0x7f080181;

  public static final int ic_speak_play_bg = 0x7f080182;

  public static final int ic_stop_history = 0x7f080183;

  public static final int ic_sys_setting = 0x7f080184;

  public static final int ic_touch_bg = 0x7f080185;

  public static final int ic_warning_yellow = 0x7f080186;

  /**
   * Widening to long keeps the value unchanged and positive, 2131231111 for this field. The top
   * byte 0x7f leaves the int's sign bit clear, so no sign extension occurs.
   */
  public static final int icon_back = 0x7f080187;

  public static final int icon_back_bg = 0x7f080188;

  public static final int icon_bar_code = 0x7f080189;

  public static final int icon_choose = 0x7f08018a;

  public static final int icon_data_migration = 0x7f08018b;

  public static final int icon_fail = 0x7f08018c;

  public static final int icon_flash = 0x7f08018d;

  public static final int icon_last_report_fail = 0x7f08018e;

  public static final int icon_last_report_succees = 0x7f08018f;

  public static final int icon_loading = 0x7f080190;

  public static final int icon_log1 = 0x7f080191;

  public static final int icon_log2 = 0x7f080192;

  public static final int icon_pass = 0x7f080193;

  public static final int icon_touch = 0x7f080194;

  public static final int icon_touch_pointer = 0x7f080195;

  public static final int icon_unflash = 0x7f080196;

  /**
   * As a compile-time constant, this value can also appear in an annotation attribute or in
   * another static final initializer, where 0x7f080197 is copied in directly.
   */
  public static final int imei_input_bg = 0x7f080197;

  public static final int iv_data_migration = 0x7f080198;

  public static final int jdx_logo_3x = 0x7f080199;

  public static final int jdx_post_3x = 0x7f08019a;

  public static final int line_bottom = 0x7f08019b;

  public static final int line_gap = 0x7f08019c;

  public static final int line_wavy_line = 0x7f08019d;

  public static final int list_view_item_background = 0x7f08019e;

  public static final int loading_background = 0x7f08019f;

  /**
   * Position check: 0x1a0 minus 0x78 is 0x128, decimal 296, matching the 296 declarations above.
   */
  public static final int material_cursor_drawable = 0x7f0801a0;

  public static final int material_ic_calendar_black_24dp = 0x7f0801a1;

  public static final int material_ic_clear_black_24dp = 0x7f0801a2;

  public static final int material_ic_edit_black_24dp = 0x7f0801a3;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801a4;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0801a5;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801a6;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801a7;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801a8;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801a9;

  public static final int md_btn_selected = 0x7f0801aa;

  public static final int md_btn_selected_dark = 0x7f0801ab;

  public static final int md_btn_selector = 0x7f0801ac;

  public static final int md_btn_selector_dark = 0x7f0801ad;

  public static final int md_btn_shape = 0x7f0801ae;

  public static final int md_item_selected = 0x7f0801af;

  public static final int md_item_selected_dark = 0x7f0801b0;

  public static final int md_item_selector = 0x7f0801b1;

  public static final int md_item_selector_dark = 0x7f0801b2;

  public static final int md_item_shape = 0x7f0801b3;

  public static final int md_nav_back = 0x7f0801b4;

  public static final int md_transparent = 0x7f0801b5;

  public static final int miui_step_1 = 0x7f0801b6;

  public static final int miui_step_2 = 0x7f0801b7;

  public static final int mtrl_dialog_background = 0x7f0801b8;

  public static final int mtrl_dropdown_arrow = 0x7f0801b9;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0801ba;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0801bb;

  public static final int mtrl_ic_cancel = 0x7f0801bc;

  public static final int mtrl_ic_error = 0x7f0801bd;

  public static final int mtrl_navigation_bar_item_background = 0x7f0801be;

  public static final int mtrl_popupmenu_background = 0x7f0801bf;

  public static final int mtrl_popupmenu_background_dark = 0x7f0801c0;

  public static final int mtrl_tabs_default_indicator = 0x7f0801c1;

  public static final int navigation_empty_icon = 0x7f0801c2;

  public static final int no_banner = 0x7f0801c3;

  /**
   * Integer.toHexString on this field yields 7f0801c4. Every value here starts with 7f, so each
   * one prints as exactly eight hex digits with no leading zeros dropped.
   */
  public static final int notification_action_background = 0x7f0801c4;

  public static final int notification_bg = 0x7f0801c5;

  public static final int notification_bg_low = 0x7f0801c6;

  public static final int notification_bg_low_normal = 0x7f0801c7;

  public static final int notification_bg_low_pressed = 0x7f0801c8;

  public static final int notification_bg_normal = 0x7f0801c9;

  public static final int notification_bg_normal_pressed = 0x7f0801ca;

  public static final int notification_icon_background = 0x7f0801cb;

  public static final int notification_template_icon_bg = 0x7f0801cc;

  public static final int notification_template_icon_low_bg = 0x7f0801cd;

  public static final int notification_tile_bg = 0x7f0801ce;

  public static final int notify_panel_notification_icon_bg = 0x7f0801cf;

  public static final int oval_big = 0x7f0801d0;

  public static final int oval_middle = 0x7f0801d1;

  public static final int oval_small = 0x7f0801d2;

  /**
   * Holds 0x7f0801d3. Subtracting the first value leaves 0x15b, or 347, so 347 fields precede it.
   */
  public static final int paipai_icon = 0x7f0801d3;

  public static final int place_holder = 0x7f0801d4;

  public static final int progressbar_bg = 0x7f0801d5;

  public static final int progressbar_horizontal = 0x7f0801d6;

  public static final int rb_textcolor = 0x7f0801d7;

  public static final int record_ear = 0x7f0801d8;

  public static final int record_preper = 0x7f0801d9;

  public static final int record_rectangle = 0x7f0801da;

  public static final int record_speaker = 0x7f0801db;

  public static final int record_start = 0x7f0801dc;

  public static final int ripple_bg = 0x7f0801dd;

  public static final int round_bg = 0x7f0801de;

  public static final int round_rect = 0x7f0801df;

  public static final int rounded = 0x7f0801e0;

  /**
   * Lower bits 0x1e1, decimal 481, minus 120 gives position 361. The last field's position is 459,
   * so 98 fields follow this one.
   */
  public static final int scan_icon_brand = 0x7f0801e1;

  public static final int scan_icon_memory = 0x7f0801e2;

  public static final int scan_icon_pause = 0x7f0801e3;

  public static final int scan_icon_play = 0x7f0801e4;

  public static final int scan_icon_replay = 0x7f0801e5;

  public static final int scan_icon_replay_active = 0x7f0801e6;

  public static final int scan_icon_storage = 0x7f0801e7;

  public static final int scan_icon_style = 0x7f0801e8;

  public static final int scan_img_checking = 0x7f0801e9;

  public static final int scan_img_default = 0x7f0801ea;

  public static final int scan_img_pause = 0x7f0801eb;

  public static final int screen_move = 0x7f0801ec;

  public static final int screen_test_bg = 0x7f0801ed;

  public static final int screen_test_icon = 0x7f0801ee;

  public static final int select_date_state = 0x7f0801ef;

  /**
   * The distance between any two fields equals the difference of their values. 0x7f0801f0 here
   * minus paipai_icon's 0x7f0801d3 is 0x1d, so this field is 29 places after paipai_icon.
   */
  public static final int selector_bg_main_btn = 0x7f0801f0;

  public static final int selector_bg_orange = 0x7f0801f1;

  public static final int selector_big_shell = 0x7f0801f2;

  public static final int selector_corner_4dp_stroke_grey2green = 0x7f0801f3;

  public static final int selector_corner_4dp_stroke_grey2red = 0x7f0801f4;

  public static final int selector_kuang_stroke_grey2green = 0x7f0801f5;

  public static final int selector_main_bottom_stop = 0x7f0801f6;

  public static final int selector_round_stroke_grey2green = 0x7f0801f7;

  public static final int selector_round_stroke_grey2null_solid_null2green = 0x7f0801f8;

  public static final int selector_round_stroke_grey2null_solid_null2red = 0x7f0801f9;

  public static final int selector_screen_check_btn = 0x7f0801fa;

  public static final int selector_screen_check_text = 0x7f0801fb;

  public static final int selector_text_color_black2white = 0x7f0801fc;

  public static final int selector_text_color_primarytextcolor2green = 0x7f0801fd;

  public static final int selector_text_color_primarytextcolor2grey = 0x7f0801fe;

  public static final int shape_bg_header_dialog = 0x7f0801ff;

  public static final int shape_borde_corner = 0x7f080200;

  public static final int shape_circle_green = 0x7f080201;

  public static final int shape_circle_half_transparent = 0x7f080202;

  public static final int shape_circle_red = 0x7f080203;

  public static final int shape_corner_10dp_solid_white = 0x7f080204;

  public static final int shape_corner_4dp = 0x7f080205;

  public static final int shape_corner_4dp_bg_5772ff = 0x7f080206;

  public static final int shape_corner_4dp_green = 0x7f080207;

  public static final int shape_corner_4dp_solid_55000000 = 0x7f080208;

  public static final int shape_corner_4dp_solid_green = 0x7f080209;

  public static final int shape_corner_4dp_solid_orange = 0x7f08020a;

  public static final int shape_corner_4dp_stoke_grey = 0x7f08020b;

  public static final int shape_corner_4dp_stoke_grey_bg_blue = 0x7f08020c;

  public static final int shape_corner_4dp_stoke_grey_bg_white = 0x7f08020d;

  public static final int shape_corner_4dp_stoke_grey_solid_white = 0x7f08020e;

  public static final int shape_corner_4dp_stroke_blue_solid_white = 0x7f08020f;

  public static final int shape_corner_4dp_stroke_green = 0x7f080210;

  public static final int shape_corner_4dp_stroke_green_padding_4dp = 0x7f080211;

  public static final int shape_corner_4dp_stroke_green_solid_white = 0x7f080212;

  public static final int shape_corner_4dp_stroke_grey = 0x7f080213;

  public static final int shape_corner_4dp_stroke_grey_solid_white = 0x7f080214;

  public static final int shape_corner_4dp_stroke_red = 0x7f080215;

  public static final int shape_corner_4dp_stroke_red_solid_white = 0x7f080216;

  public static final int shape_corner_4dp_white = 0x7f080217;

  public static final int shape_corner_6dp_stroke_f2f2f2_solid_white = 0x7f080218;

  public static final int shape_corner_7dp_solid_green_padding_4dp = 0x7f080219;

  public static final int shape_corner_8dp_solid_white = 0x7f08021a;

  public static final int shape_custom_btn_bg = 0x7f08021b;

  /**
   * Holds 0x7f08021c. shape_pass below holds 0x7f080220, four higher, which matches the three
   * declarations lying between them.
   */
  public static final int shape_failed = 0x7f08021c;

  public static final int shape_fine_divider = 0x7f08021d;

  public static final int shape_lower_left_corner_10dp_solid_dfdfdf = 0x7f08021e;

  public static final int shape_lower_right_corner_10dp_solid_green = 0x7f08021f;

  public static final int shape_pass = 0x7f080220;

  public static final int shape_photo_desc_bg = 0x7f080221;

  public static final int shape_photo_index_bg = 0x7f080222;

  public static final int shape_round_solid_green = 0x7f080223;

  public static final int shape_round_solid_red = 0x7f080224;

  public static final int shape_round_stroke_d3d3d3_solid_f2f2f2 = 0x7f080225;

  public static final int shape_round_stroke_green_solid_light_green = 0x7f080226;

  public static final int shape_round_stroke_green_solid_white = 0x7f080227;

  public static final int shape_round_stroke_grey = 0x7f080228;

  public static final int shape_round_stroke_primaretextcolor_solid_white = 0x7f080229;

  /**
   * Position check: 0x22a minus 0x78 is 0x1b2, decimal 434, matching the 434 fields declared
   * above.
   */
  public static final int shape_round_toast = 0x7f08022a;

  public static final int shape_select_date_normal = 0x7f08022b;

  public static final int shape_select_date_select = 0x7f08022c;

  public static final int shape_toast_center = 0x7f08022d;

  public static final int shape_update_dialog = 0x7f08022e;

  public static final int shape_upper_corner_10dp_solid_white = 0x7f08022f;

  public static final int shape_upper_corner_6dp_solid_f2f2f2 = 0x7f080230;

  public static final int shape_upper_corner_7dp_solid_2dbe60 = 0x7f080231;

  /**
   * Lower bits 0x232, decimal 562, give position 442. Only 17 fields remain after this one before
   * the last value, 0x243.
   */
  public static final int short_tab_indicator = 0x7f080232;

  public static final int sn_input_bg = 0x7f080233;

  public static final int submit_test_report = 0x7f080234;

  public static final int telephone_call = 0x7f080235;

  public static final int test_custom_background = 0x7f080236;

  public static final int toast_round_background = 0x7f080237;

  public static final int tooltip_frame_dark = 0x7f080238;

  public static final int tooltip_frame_light = 0x7f080239;

  public static final int touch_arrow = 0x7f08023a;

  public static final int touch_icon = 0x7f08023b;

  public static final int touch_icon_layer = 0x7f08023c;

  public static final int triangle = 0x7f08023d;

  public static final int universal_icon_back = 0x7f08023e;

  public static final int vibrator_v2 = 0x7f08023f;

  public static final int volume_down_bg = 0x7f080240;

  public static final int volume_up_bg = 0x7f080241;

  public static final int warn_green = 0x7f080242;

  /**
   * Last and largest identifier. Its lower bits 0x243, decimal 579, minus the first field's 120
   * give 459, so the class has 460 fields in all. No value here exceeds 2131231299, well below
   * Integer.MAX_VALUE of 2147483647.
   */
  public static final int white_radius = 0x7f080243;

  /**
   * Private and empty, so no instance of this holder of constants can be created from outside the
   * class; there is nothing an instance could add, since every member is static.
   */
  private R$drawable() {
  }
}
