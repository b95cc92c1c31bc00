/*
 * Maps drawable names to fixed int resource identifiers, so code in this package can pass a named
 * constant to Android resource lookups instead of a bare number. Every value shares the 0x7f08
 * high half and differs only in the low 16 bits. The class holds nothing but these constants and a
 * private constructor, so it carries no state and needs no call order. Because the fields are
 * compile-time constants, Java copies their values into any class that reads them, so a changed
 * value only reaches those callers once they are recompiled.
 */
package com.rensalia.lib_alertdialog;

/**
 * Final with a private constructor, so it serves only as a namespace for constants. The dollar
 * sign is an ordinary character of this top-level class name, and references must spell it exactly
 * as R$drawable.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the class. Values rise down the file in the same order as the
   * names sort alphabetically, with underscore sorting before letters; for example,
   * abc_text_select_handle_right_mtrl comes before abc_textfield_activated_mtrl_alpha.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080078;

  public static final int abc_action_bar_item_background_material = 0x7f080079;

  public static final int abc_btn_borderless_material = 0x7f08007A;

  public static final int abc_btn_check_material = 0x7f08007B;

  public static final int abc_btn_check_material_anim = 0x7f08007C;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08007D;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08007E;

  public static final int abc_btn_colored_material = 0x7f08007F;

  public static final int abc_btn_default_mtrl_shape = 0x7f080080;

  public static final int abc_btn_radio_material = 0x7f080081;

  public static final int abc_btn_radio_material_anim = 0x7f080082;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080083;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080084;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080085;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080086;

  public static final int abc_cab_background_internal_bg = 0x7f080087;

  public static final int abc_cab_background_top_material = 0x7f080088;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080089;

  public static final int abc_control_background_material = 0x7f08008A;

  public static final int abc_dialog_material_background = 0x7f08008B;

  public static final int abc_edit_text_material = 0x7f08008C;

  public static final int abc_ic_ab_back_material = 0x7f08008D;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08008E;

  public static final int abc_ic_clear_material = 0x7f08008F;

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

  public static final int abc_item_background_holo_dark = 0x7f08009A;

  public static final int abc_item_background_holo_light = 0x7f08009B;

  public static final int abc_list_divider_material = 0x7f08009C;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08009D;

  public static final int abc_list_focused_holo = 0x7f08009E;

  public static final int abc_list_longpressed_holo = 0x7f08009F;

  public static final int abc_list_pressed_holo_dark = 0x7f0800A0;

  public static final int abc_list_pressed_holo_light = 0x7f0800A1;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0800A2;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f0800A3;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f0800A4;

  public static final int abc_list_selector_disabled_holo_light = 0x7f0800A5;

  public static final int abc_list_selector_holo_dark = 0x7f0800A6;

  public static final int abc_list_selector_holo_light = 0x7f0800A7;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800A8;

  public static final int abc_popup_background_mtrl_mult = 0x7f0800A9;

  public static final int abc_ratingbar_indicator_material = 0x7f0800AA;

  public static final int abc_ratingbar_material = 0x7f0800AB;

  public static final int abc_ratingbar_small_material = 0x7f0800AC;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0800AD;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800AE;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800AF;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0800B0;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0800B1;

  public static final int abc_seekbar_thumb_material = 0x7f0800B2;

  public static final int abc_seekbar_tick_mark_material = 0x7f0800B3;

  public static final int abc_seekbar_track_material = 0x7f0800B4;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800B5;

  public static final int abc_spinner_textfield_background_material = 0x7f0800B6;

  public static final int abc_star_black_48dp = 0x7f0800B7;

  public static final int abc_star_half_black_48dp = 0x7f0800B8;

  public static final int abc_switch_thumb_material = 0x7f0800B9;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0800BA;

  public static final int abc_tab_indicator_material = 0x7f0800BB;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800BC;

  public static final int abc_text_cursor_material = 0x7f0800BD;

  public static final int abc_text_select_handle_left_mtrl = 0x7f0800BE;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f0800BF;

  public static final int abc_text_select_handle_right_mtrl = 0x7f0800C0;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800C1;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800C2;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800C3;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800C4;

  public static final int abc_textfield_search_material = 0x7f0800C5;

  public static final int abc_vector_test = 0x7f0800C6;

  /**
   * The value jumps from 0x7f0800C6 to 0x7f0800CE here, skipping seven numbers. Identifiers
   * therefore cannot be found by adding an offset to a neighbour or by looping over a range;
   * always reference the named constant.
   */
  public static final int avd_hide_password = 0x7f0800CE;

  public static final int avd_show_password = 0x7f0800CF;

  /**
   * The three bg_shape_popup constants happen to sit at consecutive values 0x7f0800DA to
   * 0x7f0800DC. That adjacency is only a fact of this listing and gives no way to derive one
   * identifier from another.
   */
  public static final int bg_shape_popup = 0x7f0800DA;

  public static final int bg_shape_popup_bottom_white = 0x7f0800DB;

  public static final int bg_shape_popup_top_white = 0x7f0800DC;

  /**
   * Another gap: the previous constant ends at 0x7f0800DC and this one starts at 0x7f0800F0,
   * twenty values later (0xF0 - 0xDC = 0x14).
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800F0;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800F1;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800F2;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800F3;

  public static final int btn_radio_off_mtrl = 0x7f0800F9;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800FA;

  public static final int btn_radio_on_mtrl = 0x7f0800FB;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800FC;

  /**
   * This value follows 0x7f0800FC, so the low 16 bits cross from 0x00FC past 0x0100. Any code
   * comparing or storing these identifiers must treat each one as a whole int, not as a single low
   * byte.
   */
  public static final int design_fab_background = 0x7f080126;

  public static final int design_ic_visibility = 0x7f080127;

  public static final int design_ic_visibility_off = 0x7f080128;

  public static final int design_password_eye = 0x7f080129;

  public static final int design_snackbar_background = 0x7f08012A;

  /**
   * ic_clock_black_24dp at 0x7f080149 and ic_keyboard_black_24dp at 0x7f080163 are 26 apart (0x163
   * - 0x149 = 0x1A), another sign that the numbering is sparse.
   */
  public static final int ic_clock_black_24dp = 0x7f080149;

  public static final int ic_keyboard_black_24dp = 0x7f080163;

  public static final int ic_mtrl_checked_circle = 0x7f08016C;

  public static final int ic_mtrl_chip_checked_black = 0x7f08016D;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08016E;

  public static final int ic_mtrl_chip_close_circle = 0x7f08016F;

  public static final int material_cursor_drawable = 0x7f0801A0;

  public static final int material_ic_calendar_black_24dp = 0x7f0801A1;

  public static final int material_ic_clear_black_24dp = 0x7f0801A2;

  public static final int material_ic_edit_black_24dp = 0x7f0801A3;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801A4;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0801A5;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801A6;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801A7;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801A8;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801A9;

  public static final int mtrl_dialog_background = 0x7f0801B8;

  public static final int mtrl_dropdown_arrow = 0x7f0801B9;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0801BA;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0801BB;

  public static final int mtrl_ic_cancel = 0x7f0801BC;

  public static final int mtrl_ic_error = 0x7f0801BD;

  public static final int mtrl_navigation_bar_item_background = 0x7f0801BE;

  public static final int mtrl_popupmenu_background = 0x7f0801BF;

  public static final int mtrl_popupmenu_background_dark = 0x7f0801C0;

  public static final int mtrl_tabs_default_indicator = 0x7f0801C1;

  public static final int navigation_empty_icon = 0x7f0801C2;

  /**
   * Skips 0x7f0801C3, which directly follows navigation_empty_icon at 0x7f0801C2 but has no
   * constant in this class.
   */
  public static final int notification_action_background = 0x7f0801C4;

  public static final int notification_bg = 0x7f0801C5;

  public static final int notification_bg_low = 0x7f0801C6;

  public static final int notification_bg_low_normal = 0x7f0801C7;

  public static final int notification_bg_low_pressed = 0x7f0801C8;

  public static final int notification_bg_normal = 0x7f0801C9;

  public static final int notification_bg_normal_pressed = 0x7f0801CA;

  public static final int notification_icon_background = 0x7f0801CB;

  public static final int notification_template_icon_bg = 0x7f0801CC;

  public static final int notification_template_icon_low_bg = 0x7f0801CD;

  public static final int notification_tile_bg = 0x7f0801CE;

  public static final int notify_panel_notification_icon_bg = 0x7f0801CF;

  /**
   * Values here reach 0x7f080236, 0x7f080238 and 0x7f080239, with 0x7f080237 absent from this
   * class. Even the largest entry, 0x7f080239, uses only a small part of the 0xFFFF range the low
   * half can hold.
   */
  public static final int test_custom_background = 0x7f080236;

  public static final int tooltip_frame_dark = 0x7f080238;

  public static final int tooltip_frame_light = 0x7f080239;

  /**
   * Private and empty, so no code outside this class can create an instance. All access goes
   * through the static fields, and an instance would hold no data anyway.
   */
  private R$drawable() {
  }
}
