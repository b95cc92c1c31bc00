/*
 * Holds one int identifier per drawable resource of this library: icons, backgrounds, shapes,
 * selectors and animated drawables. These are the values that Android resource lookups and view
 * setters such as setImageResource expect. The class has no logic and no instance state; each
 * field is static and final and is read directly by name. Most fields get their value in the
 * declaration. Three are left blank and are assigned in the static block at the end, which runs
 * when the class is first initialized.
 */
package com.qualador.framelibrary;

/**
 * Final, with only a private constructor, so the class acts purely as a namespace: callers write a
 * reference such as R$drawable.place_holder and never create or extend an instance.
 */
public final class R$drawable {
    /**
     * Values rise in the order the fields are listed, and that order follows the names
     * alphabetically. For example, abc_ab_share_pack_mtrl_alpha is 2131230840 and the next entry,
     * abc_action_bar_item_background_material, is 2131230841. Every value here is distinct; two
     * fields sharing a number would make both names resolve to the same drawable.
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
    /**
     * The sequence has holes: abc_spinner_textfield_background_material is 2131230902 but this one
     * is 2131230905, and no field here holds 2131230903 or 2131230904. Code must not step from one
     * identifier to another by adding offsets; look each one up by its field name.
     */
    public static final int abc_switch_thumb_material = 2131230905;
    public static final int abc_switch_track_mtrl_alpha = 2131230906;
    public static final int abc_tab_indicator_material = 2131230907;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230908;
    public static final int abc_text_cursor_material = 2131230909;
    /**
     * Another hole: abc_text_cursor_material is 2131230909 and this is 2131230913. The underscore
     * sorts before 'f', which is why abc_text_cursor_material comes before the abc_textfield
     * names.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230913;
    public static final int abc_textfield_default_mtrl_alpha = 2131230914;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230915;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230916;
    public static final int abc_textfield_search_material = 2131230917;
    public static final int abc_vector_test = 2131230918;
    /**
     * The numbering jumps from abc_vector_test at 2131230918 to 2131230926 here. Unused numbers
     * between entries are normal for this table.
     */
    public static final int avd_hide_password = 2131230926;
    public static final int avd_show_password = 2131230927;
    public static final int btn_checkbox_checked_mtrl = 2131230960;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230961;
    public static final int btn_checkbox_unchecked_mtrl = 2131230962;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230963;
    public static final int btn_radio_off_mtrl = 2131230969;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230970;
    public static final int btn_radio_on_mtrl = 2131230971;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230972;
    public static final int default_big_img = 2131231012;
    public static final int default_small_img = 2131231013;
    public static final int design_fab_background = 2131231014;
    public static final int design_ic_visibility = 2131231015;
    public static final int design_ic_visibility_off = 2131231016;
    public static final int design_password_eye = 2131231017;
    public static final int design_snackbar_background = 2131231018;
    /**
     * Declared without an initializer, so as a blank static final it must be assigned exactly
     * once, in the static block. Because it has no constant initializer, it is not a compile-time
     * constant. Other classes read it at run time instead of copying the number in, and it cannot
     * be used as a case label in a switch statement.
     */
    public static final int ic_add;
    public static final int ic_arrow_back_white = 2131231038;
    public static final int ic_date_next = 2131231052;
    public static final int ic_date_previous = 2131231053;
    public static final int ic_mtrl_checked_circle = 2131231084;
    public static final int ic_mtrl_chip_checked_black = 2131231085;
    public static final int ic_mtrl_chip_checked_circle = 2131231086;
    public static final int ic_mtrl_chip_close_circle = 2131231087;
    /**
     * Blank static final like ic_add, with the same limits. Its value is set in the static block,
     * and removing that assignment would stop the class from compiling.
     */
    public static final int ic_reduce;
    public static final int icon_bar_code = 2131231113;
    public static final int icon_flash = 2131231117;
    public static final int loading_background = 2131231135;
    public static final int material_ic_calendar_black_24dp = 2131231137;
    public static final int material_ic_clear_black_24dp = 2131231138;
    public static final int material_ic_edit_black_24dp = 2131231139;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231140;
    /**
     * The left arrow is 2131231140 and this right arrow is 2131231143. The gap is another
     * unassigned stretch, not a sign of a missing field to fill in.
     */
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231143;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231144;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231145;
    public static final int mtrl_dialog_background = 2131231160;
    public static final int mtrl_dropdown_arrow = 2131231161;
    public static final int mtrl_ic_arrow_drop_down = 2131231162;
    public static final int mtrl_ic_arrow_drop_up = 2131231163;
    public static final int mtrl_ic_cancel = 2131231164;
    public static final int mtrl_ic_error = 2131231165;
    public static final int mtrl_popupmenu_background = 2131231167;
    public static final int mtrl_popupmenu_background_dark = 2131231168;
    public static final int mtrl_tabs_default_indicator = 2131231169;
    public static final int navigation_empty_icon = 2131231170;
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
    public static final int place_holder = 2131231188;
    public static final int select_date_state = 2131231215;
    public static final int selector_bg_orange = 2131231217;
    /**
     * Third blank static final, assigned in the static block. The name is used exactly as spelled,
     * so any reference must match it character for character.
     */
    public static final int shape_borde_corner;
    public static final int shape_fine_divider = 2131231261;
    public static final int shape_photo_desc_bg = 2131231265;
    public static final int shape_photo_index_bg = 2131231266;
    public static final int shape_select_date_normal = 2131231275;
    public static final int shape_select_date_select = 2131231276;
    public static final int shape_toast_center = 2131231277;
    public static final int test_custom_background = 2131231286;
    public static final int tooltip_frame_dark = 2131231288;
    /**
     * Highest value in the table. The three fields set in the static block all fall below it and
     * inside the sorted run.
     */
    public static final int tooltip_frame_light = 2131231289;

    /**
     * A private constructor stops any instance from being created outside the class. Together with
     * the final modifier, the fields can only be reached statically.
     */
    private R$drawable() {
    }

    static {
        // The static block runs once, when the class is first initialized, for instance on the
        // first read of any of these three fields. The assignments do not depend on one another,
        // so their order inside the block does not matter. The value 2131231032 keeps the sort: it
        // falls between design_snackbar_background at 2131231018 and ic_arrow_back_white at
        // 2131231038.
        ic_add = 2131231032;
        // 2131231100 fits between ic_mtrl_chip_close_circle at 2131231087 and icon_bar_code at
        // 2131231113. This matches the name order, because "ic_" sorts before "ico".
        ic_reduce = 2131231100;
        // 2131231232 fits between selector_bg_orange at 2131231217 and shape_fine_divider at
        // 2131231261. Changing this number means keeping it unique among all the values above.
        shape_borde_corner = 2131231232;
    }
}
