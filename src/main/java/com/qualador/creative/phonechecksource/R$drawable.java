/*
 * Holds named int constants for drawable resources, one public static final field per drawable, in
 * the form Android resource lookups take. Because each field is a compile-time constant, Java
 * copies its value into any class that reads it, so changing a number here has no effect on
 * already-compiled callers until they are rebuilt. The class keeps no state and has no methods; it
 * is only a lookup table of IDs read by name.
 */
package com.qualador.creative.phonechecksource;

/**
 * Marked final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; its fields are reached statically, and since they are constant expressions they
 * can also serve as case labels in a switch.
 */
public final class R$drawable {
  /**
   * Going down the file, names ascend alphabetically and values ascend strictly with them, so this
   * first entry, 2131230840, is the smallest ID in the table. Callers should still look up IDs by
   * name and not rely on this ordering.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230840;

  public static final int abc_action_bar_item_background_material = 2131230841;

  public static final int abc_btn_borderless_material = 2131230842;

  public static final int abc_btn_check_material = 2131230843;

  public static final int abc_btn_check_material_anim = 2131230844;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230845;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230846;

  public static final int abc_btn_colored_material = 2131230847;

  public static final int abc_btn_default_mtrl_shape = 2131230848;

  public static final int abc_btn_radio_material = 2131230849;

  public static final int abc_btn_radio_material_anim = 2131230850;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230851;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230852;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230853;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230854;

  /**
   * The abc_ entries from the first field through abc_vector_test run without breaks, 2131230840
   * up to 2131230918, which is 79 values for 79 fields.
   */
  public static final int abc_cab_background_internal_bg = 2131230855;

  public static final int abc_cab_background_top_material = 2131230856;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230857;

  public static final int abc_control_background_material = 2131230858;

  public static final int abc_dialog_material_background = 2131230859;

  public static final int abc_edit_text_material = 2131230860;

  public static final int abc_ic_ab_back_material = 2131230861;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230862;

  public static final int abc_ic_clear_material = 2131230863;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230864;

  public static final int abc_ic_go_search_api_material = 2131230865;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230866;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230867;

  public static final int abc_ic_menu_overflow_material = 2131230868;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230869;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230870;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230871;

  public static final int abc_ic_search_api_material = 2131230872;

  public static final int abc_ic_voice_search_api_material = 2131230873;

  public static final int abc_item_background_holo_dark = 2131230874;

  public static final int abc_item_background_holo_light = 2131230875;

  public static final int abc_list_divider_material = 2131230876;

  public static final int abc_list_divider_mtrl_alpha = 2131230877;

  public static final int abc_list_focused_holo = 2131230878;

  public static final int abc_list_longpressed_holo = 2131230879;

  public static final int abc_list_pressed_holo_dark = 2131230880;

  public static final int abc_list_pressed_holo_light = 2131230881;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230882;

  public static final int abc_list_selector_background_transition_holo_light = 2131230883;

  public static final int abc_list_selector_disabled_holo_dark = 2131230884;

  public static final int abc_list_selector_disabled_holo_light = 2131230885;

  public static final int abc_list_selector_holo_dark = 2131230886;

  public static final int abc_list_selector_holo_light = 2131230887;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230888;

  public static final int abc_popup_background_mtrl_mult = 2131230889;

  public static final int abc_ratingbar_indicator_material = 2131230890;

  public static final int abc_ratingbar_material = 2131230891;

  public static final int abc_ratingbar_small_material = 2131230892;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230893;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230894;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230895;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230896;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230897;

  public static final int abc_seekbar_thumb_material = 2131230898;

  public static final int abc_seekbar_tick_mark_material = 2131230899;

  public static final int abc_seekbar_track_material = 2131230900;

  public static final int abc_spinner_mtrl_am_alpha = 2131230901;

  public static final int abc_spinner_textfield_background_material = 2131230902;

  public static final int abc_star_black_48dp = 2131230903;

  public static final int abc_star_half_black_48dp = 2131230904;

  public static final int abc_switch_thumb_material = 2131230905;

  public static final int abc_switch_track_mtrl_alpha = 2131230906;

  public static final int abc_tab_indicator_material = 2131230907;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230908;

  public static final int abc_text_cursor_material = 2131230909;

  public static final int abc_text_select_handle_left_mtrl = 2131230910;

  public static final int abc_text_select_handle_middle_mtrl = 2131230911;

  public static final int abc_text_select_handle_right_mtrl = 2131230912;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230913;

  public static final int abc_textfield_default_mtrl_alpha = 2131230914;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230915;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230916;

  public static final int abc_textfield_search_material = 2131230917;

  public static final int abc_vector_test = 2131230918;

  /**
   * Here the values stop being consecutive: this field is 2131230919 but the next is 2131230926, a
   * step of 7, so an ID cannot be derived by adding an offset to a neighbouring field.
   */
  public static final int ai_bg_sub_title_text = 2131230919;

  public static final int avd_hide_password = 2131230926;

  public static final int avd_show_password = 2131230927;

  /**
   * Another jump follows, 2131230935 here and 2131230956 for the next field, so adjacent names
   * give no guide to the distance between their values.
   */
  public static final int bg_position_sensor_test = 2131230935;

  public static final int btn_bg_style_red = 2131230956;

  public static final int btn_checkbox_checked_mtrl = 2131230960;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230961;

  public static final int btn_checkbox_unchecked_mtrl = 2131230962;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230963;

  public static final int btn_kuang_red = 2131230967;

  public static final int btn_normal_bg = 2131230968;

  public static final int btn_radio_off_mtrl = 2131230969;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230970;

  public static final int btn_radio_on_mtrl = 2131230971;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230972;

  /**
   * The design_ fields are consecutive among themselves, 2131231014 through 2131231018, after a
   * step of 42 from the last btn_ value, 2131230972.
   */
  public static final int design_fab_background = 2131231014;

  public static final int design_ic_visibility = 2131231015;

  public static final int design_ic_visibility_off = 2131231016;

  public static final int design_password_eye = 2131231017;

  public static final int design_snackbar_background = 2131231018;

  /**
   * The ic_ values are scattered, for example 2131231049, 2131231050 and then 2131231057, so they
   * are not a contiguous block that could be looped over.
   */
  public static final int ic_clock_black_24dp = 2131231049;

  public static final int ic_close_ai = 2131231050;

  public static final int ic_ear_play_bg = 2131231057;

  public static final int ic_fail = 2131231062;

  public static final int ic_flash_bg = 2131231065;

  public static final int ic_gsensor_bg = 2131231067;

  public static final int ic_keyboard_black_24dp = 2131231075;

  public static final int ic_mtrl_checked_circle = 2131231084;

  public static final int ic_mtrl_chip_checked_black = 2131231085;

  public static final int ic_mtrl_chip_checked_circle = 2131231086;

  public static final int ic_mtrl_chip_close_circle = 2131231087;

  public static final int ic_ok_blue = 2131231091;

  public static final int ic_p_sensor_bg = 2131231092;

  public static final int ic_speak_play_bg = 2131231106;

  /**
   * The material_ fields run consecutively from 2131231136 to 2131231145, ten values for ten
   * fields.
   */
  public static final int material_cursor_drawable = 2131231136;

  public static final int material_ic_calendar_black_24dp = 2131231137;

  public static final int material_ic_clear_black_24dp = 2131231138;

  public static final int material_ic_edit_black_24dp = 2131231139;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231140;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231141;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231142;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231143;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231144;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231145;

  /**
   * From this field through navigation_empty_icon the values are consecutive, 2131231160 to
   * 2131231170.
   */
  public static final int mtrl_dialog_background = 2131231160;

  public static final int mtrl_dropdown_arrow = 2131231161;

  public static final int mtrl_ic_arrow_drop_down = 2131231162;

  public static final int mtrl_ic_arrow_drop_up = 2131231163;

  public static final int mtrl_ic_cancel = 2131231164;

  public static final int mtrl_ic_error = 2131231165;

  public static final int mtrl_navigation_bar_item_background = 2131231166;

  public static final int mtrl_popupmenu_background = 2131231167;

  public static final int mtrl_popupmenu_background_dark = 2131231168;

  public static final int mtrl_tabs_default_indicator = 2131231169;

  public static final int navigation_empty_icon = 2131231170;

  /**
   * The notification_ and notify_ fields take the unbroken run 2131231172 to 2131231183; the next
   * value, 2131231194 for record_rectangle, comes after a step of 11.
   */
  public static final int notification_action_background = 2131231172;

  public static final int notification_bg = 2131231173;

  public static final int notification_bg_low = 2131231174;

  public static final int notification_bg_low_normal = 2131231175;

  public static final int notification_bg_low_pressed = 2131231176;

  public static final int notification_bg_normal = 2131231177;

  public static final int notification_bg_normal_pressed = 2131231178;

  public static final int notification_icon_background = 2131231179;

  public static final int notification_template_icon_bg = 2131231180;

  public static final int notification_template_icon_low_bg = 2131231181;

  public static final int notification_tile_bg = 2131231182;

  public static final int notify_panel_notification_icon_bg = 2131231183;

  public static final int record_rectangle = 2131231194;

  /**
   * The shape_ fields keep the alphabetical order of their names, so shape_corner_4dp_stoke_grey,
   * with its spelling as it stands, sorts before the stroke variant below it, and their values,
   * 2131231243 then 2131231250, follow the same order.
   */
  public static final int shape_corner_4dp_stoke_grey = 2131231243;

  public static final int shape_corner_4dp_stroke_green_solid_white = 2131231250;

  public static final int shape_corner_4dp_white = 2131231255;

  public static final int shape_custom_btn_bg = 2131231259;

  public static final int shape_failed = 2131231260;

  public static final int shape_pass = 2131231264;

  public static final int shape_round_toast = 2131231274;

  public static final int test_custom_background = 2131231286;

  public static final int tooltip_frame_dark = 2131231288;

  public static final int tooltip_frame_light = 2131231289;

  public static final int touch_arrow = 2131231290;

  /**
   * The last two fields, 2131231295 here and 2131231298 for warn_green, hold the largest values in
   * the table, consistent with names and values ascending together to the end.
   */
  public static final int vibrator_v2 = 2131231295;

  public static final int warn_green = 2131231298;

  /**
   * Being private and the only constructor, it blocks instances from outside the class; since no
   * code in the class calls it, no instance is ever created.
   */
  private R$drawable() {
  }
}
