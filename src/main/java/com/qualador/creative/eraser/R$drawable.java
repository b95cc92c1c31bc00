/*
 * Maps drawable names to fixed int identifiers, one public static final int per name, for code
 * that passes or compares drawable ids. Every value shares the upper half 0x7f08, and the values
 * rise strictly in the same order as the names, so no two constants here are equal. Each field is
 * a compile-time constant, so callers get the number copied into their own compiled code, and
 * changing a value here without recompiling them leaves them holding the old number. The class
 * keeps no state and has nothing to call, so the fields can be read in any order at any time.
 */
package com.qualador.creative.eraser;

/**
 * The class is top-level and its name contains the dollar sign, so source code must write
 * R$drawable in full; the dot form R.drawable would name a nested class, which this is not.
 */
public final class R$drawable {
  /**
   * First value of a run that grows by exactly one per declaration through abc_vector_test:
   * 0x7f080078 plus 78 gives 0x7f0800c6, which matches the 79 names in that run. Because every
   * value is a constant expression, these fields can also serve as case labels in a switch over an
   * int id.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080078;
  public static final int abc_action_bar_item_background_material = 0x7f080079;
  public static final int abc_btn_borderless_material = 0x7f08007a;
  public static final int abc_btn_check_material = 0x7f08007b;
  public static final int abc_btn_check_material_anim = 0x7f08007c;
  /**
   * The digit groups at the end of these names are only part of the name and say nothing about the
   * value; the two entries still differ by one, 0x7f08007d then 0x7f08007e.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08007d;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08007e;
  public static final int abc_btn_colored_material = 0x7f08007f;
  public static final int abc_btn_default_mtrl_shape = 0x7f080080;
  public static final int abc_btn_radio_material = 0x7f080081;
  public static final int abc_btn_radio_material_anim = 0x7f080082;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080083;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080084;
  /**
   * Each name still has a single value, with nothing in between for any other animation step, even
   * though the suffixes skip from 00001 to 00012.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080085;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080086;
  public static final int abc_cab_background_internal_bg = 0x7f080087;
  public static final int abc_cab_background_top_material = 0x7f080088;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080089;
  public static final int abc_control_background_material = 0x7f08008a;
  public static final int abc_dialog_material_background = 0x7f08008b;
  public static final int abc_edit_text_material = 0x7f08008c;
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
  public static final int abc_item_background_holo_dark = 0x7f08009a;
  public static final int abc_item_background_holo_light = 0x7f08009b;
  public static final int abc_list_divider_material = 0x7f08009c;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08009d;
  public static final int abc_list_focused_holo = 0x7f08009e;
  public static final int abc_list_longpressed_holo = 0x7f08009f;
  public static final int abc_list_pressed_holo_dark = 0x7f0800a0;
  public static final int abc_list_pressed_holo_light = 0x7f0800a1;
  /**
   * Long names do not change the numbering; this pair sits at 0x7f0800a2 and 0x7f0800a3 like any
   * other neighbours in the run.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800a2;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f0800a3;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f0800a4;
  public static final int abc_list_selector_disabled_holo_light = 0x7f0800a5;
  public static final int abc_list_selector_holo_dark = 0x7f0800a6;
  public static final int abc_list_selector_holo_light = 0x7f0800a7;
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
   * Last entry of the first run of consecutive values; the next constant does not follow it by
   * one.
   */
  public static final int abc_vector_test = 0x7f0800c6;
  /**
   * The run breaks here: 0x7f0800c6 to 0x7f0800ce skips 8, so an id can never be found by adding
   * one to a neighbour's value or by counting declarations. Code must read the named field
   * instead.
   */
  public static final int avd_hide_password = 0x7f0800ce;
  public static final int avd_show_password = 0x7f0800cf;
  /**
   * Another break: 0x7f0800cf to 0x7f0800f0 is 33 apart, and after these four checkbox entries the
   * radio entries start 6 higher again.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800f0;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800f1;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800f2;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800f3;
  public static final int btn_radio_off_mtrl = 0x7f0800f9;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800fa;
  public static final int btn_radio_on_mtrl = 0x7f0800fb;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800fc;
  /**
   * Single entries keep the gaps going, for example 0x7f0800fc to 0x7f08010f is 19 apart, and the
   * design entries that follow start at 0x7f080126.
   */
  public static final int color_view_background = 0x7f08010f;
  public static final int design_fab_background = 0x7f080126;
  public static final int design_ic_visibility = 0x7f080127;
  public static final int design_ic_visibility_off = 0x7f080128;
  public static final int design_password_eye = 0x7f080129;
  public static final int design_snackbar_background = 0x7f08012a;
  /**
   * In the ic_ entries, neighbours are rarely one apart, as in 0x140, 0x142 and 0x149 in the low
   * bits. Any range check on these ids would therefore also take in values that no field here
   * holds.
   */
  public static final int ic_black_arrow = 0x7f080140;
  public static final int ic_check_green = 0x7f080142;
  public static final int ic_clock_black_24dp = 0x7f080149;
  public static final int ic_cloud_yellow = 0x7f08014b;
  public static final int ic_delete_ = 0x7f08014e;
  public static final int ic_error_ = 0x7f080155;
  public static final int ic_info_blue = 0x7f08015e;
  public static final int ic_info_yellow = 0x7f08015f;
  public static final int ic_keyboard_black_24dp = 0x7f080163;
  /**
   * These four entries are consecutive again, 0x7f08016c to 0x7f08016f.
   */
  public static final int ic_mtrl_checked_circle = 0x7f08016c;
  public static final int ic_mtrl_chip_checked_black = 0x7f08016d;
  public static final int ic_mtrl_chip_checked_circle = 0x7f08016e;
  public static final int ic_mtrl_chip_close_circle = 0x7f08016f;
  public static final int ic_no_internet = 0x7f080171;
  public static final int ic_warning_yellow = 0x7f080186;
  /**
   * The material entries form an unbroken run from 0x7f0801a0 to 0x7f0801a9, and the md entries
   * continue it without a gap at 0x7f0801aa.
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
  /**
   * Twelve md names run from 0x7f0801aa to 0x7f0801b5, a difference of 11, so each has its own
   * value with none skipped.
   */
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
  /**
   * Jumps 3 from md_transparent at 0x7f0801b5, and then runs by one through navigation_empty_icon
   * at 0x7f0801c2.
   */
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
  /**
   * Twelve notification names fill 0x7f0801c4 to 0x7f0801cf, again a difference of 11 with none
   * skipped, after a gap of 2 from the entry before.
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
  /**
   * Jumps 15, from 0x7f0801cf to 0x7f0801de.
   */
  public static final int round_bg = 0x7f0801de;
  /**
   * The largest gap in the class: 0x7f0801de to 0x7f080236 is 88 apart. The last four entries then
   * run by one up to 0x7f080239, the highest value here.
   */
  public static final int test_custom_background = 0x7f080236;
  public static final int toast_round_background = 0x7f080237;
  public static final int tooltip_frame_dark = 0x7f080238;
  public static final int tooltip_frame_light = 0x7f080239;

  /**
   * An empty private constructor replaces the implicit public one, so no code outside the class
   * can create an instance.
   */
  private R$drawable() {}
}
