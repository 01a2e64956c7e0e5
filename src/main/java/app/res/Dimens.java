/*
 * Declares a final class of public static final int constants, each bound to a hexadecimal
 * literal, with no methods and no mutable state. Every field is a compile-time constant, so javac
 * copies the literal into each class that reads it, and a changed value reaches those classes only
 * after they are recompiled. Every value here shares the high half 0x7f06, and the values rise
 * strictly in the same plain character order as the names.
 */
package app.res;

/**
 * Being final, it cannot be subclassed; it declares no constructor, so javac supplies a public
 * no-argument one, but an instance would hold nothing because every field is static.
 */
public final class Dimens {

    /**
     * Values start at 0x7f0602f8 and climb by exactly 1 per field through
     * abc_text_size_title_material_toolbar at 0x7f060345, a run of 78 fields since 0x345 minus
     * 0x2f8 is 0x4d, or 77 steps. The top byte 0x7f keeps the sign bit clear, so each value is a
     * positive int.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0602f8;
    /**
     * content_inset_material sorts before content_inset_with_nav because 'm' precedes 'w', and its
     * value is one lower, 0x7f0602f8 against 0x7f0602f9.
     */
    public static final int abc_action_bar_content_inset_with_nav = 0x7f0602f9;
    public static final int abc_action_bar_default_height_material = 0x7f0602fa;
    /**
     * padding_end sits one below padding_start, 0x7f0602fb against 0x7f0602fc, only because 'e'
     * precedes 's' in the spelling.
     */
    public static final int abc_action_bar_default_padding_end_material = 0x7f0602fb;
    public static final int abc_action_bar_default_padding_start_material = 0x7f0602fc;
    public static final int abc_action_bar_elevation_material = 0x7f0602fd;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0602fe;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0602ff;
    /**
     * The step from 0x7f0602ff to 0x7f060300 is an ordinary hexadecimal carry inside the same run,
     * so comparisons on these values need the whole int, not just the low byte.
     */
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f060300;
    public static final int abc_action_bar_stacked_max_height = 0x7f060301;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f060302;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f060303;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f060304;
    public static final int abc_action_button_min_height_material = 0x7f060305;
    public static final int abc_action_button_min_width_material = 0x7f060306;
    public static final int abc_action_button_min_width_overflow_material = 0x7f060307;
    public static final int abc_alert_dialog_button_bar_height = 0x7f060308;
    public static final int abc_alert_dialog_button_dimen = 0x7f060309;
    public static final int abc_button_inset_horizontal_material = 0x7f06030a;
    public static final int abc_button_inset_vertical_material = 0x7f06030b;
    public static final int abc_button_padding_horizontal_material = 0x7f06030c;
    public static final int abc_button_padding_vertical_material = 0x7f06030d;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f06030e;
    /**
     * This is the one mixed-case name in the table; it still lands between abc_cascading and
     * abc_control because 'f' precedes 't' after the shared "con".
     */
    public static final int abc_config_prefDialogWidth = 0x7f06030f;
    public static final int abc_control_corner_material = 0x7f060310;
    public static final int abc_control_inset_material = 0x7f060311;
    public static final int abc_control_padding_material = 0x7f060312;
    public static final int abc_dialog_corner_radius_material = 0x7f060313;
    public static final int abc_dialog_fixed_height_major = 0x7f060314;
    public static final int abc_dialog_fixed_height_minor = 0x7f060315;
    public static final int abc_dialog_fixed_width_major = 0x7f060316;
    public static final int abc_dialog_fixed_width_minor = 0x7f060317;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f060318;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f060319;
    public static final int abc_dialog_min_width_major = 0x7f06031a;
    public static final int abc_dialog_min_width_minor = 0x7f06031b;
    public static final int abc_dialog_padding_material = 0x7f06031c;
    public static final int abc_dialog_padding_top_material = 0x7f06031d;
    public static final int abc_dialog_title_divider_material = 0x7f06031e;
    public static final int abc_disabled_alpha_material_dark = 0x7f06031f;
    public static final int abc_disabled_alpha_material_light = 0x7f060320;
    public static final int abc_dropdownitem_icon_width = 0x7f060321;
    public static final int abc_dropdownitem_text_padding_left = 0x7f060322;
    public static final int abc_dropdownitem_text_padding_right = 0x7f060323;
    public static final int abc_edit_text_inset_bottom_material = 0x7f060324;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f060325;
    public static final int abc_edit_text_inset_top_material = 0x7f060326;
    public static final int abc_floating_window_z = 0x7f060327;
    public static final int abc_list_item_height_large_material = 0x7f060328;
    public static final int abc_list_item_height_material = 0x7f060329;
    public static final int abc_list_item_height_small_material = 0x7f06032a;
    public static final int abc_list_item_padding_horizontal_material = 0x7f06032b;
    public static final int abc_panel_menu_list_width = 0x7f06032c;
    public static final int abc_progress_bar_height_material = 0x7f06032d;
    public static final int abc_search_view_preferred_height = 0x7f06032e;
    public static final int abc_search_view_preferred_width = 0x7f06032f;
    public static final int abc_seekbar_track_background_height_material = 0x7f060330;
    public static final int abc_seekbar_track_progress_height_material = 0x7f060331;
    public static final int abc_select_dialog_padding_start_material = 0x7f060332;
    public static final int abc_switch_padding = 0x7f060333;
    public static final int abc_text_size_body_1_material = 0x7f060334;
    public static final int abc_text_size_body_2_material = 0x7f060335;
    public static final int abc_text_size_button_material = 0x7f060336;
    public static final int abc_text_size_caption_material = 0x7f060337;
    public static final int abc_text_size_display_1_material = 0x7f060338;
    public static final int abc_text_size_display_2_material = 0x7f060339;
    public static final int abc_text_size_display_3_material = 0x7f06033a;
    public static final int abc_text_size_display_4_material = 0x7f06033b;
    public static final int abc_text_size_headline_material = 0x7f06033c;
    public static final int abc_text_size_large_material = 0x7f06033d;
    public static final int abc_text_size_medium_material = 0x7f06033e;
    public static final int abc_text_size_menu_header_material = 0x7f06033f;
    public static final int abc_text_size_menu_material = 0x7f060340;
    public static final int abc_text_size_small_material = 0x7f060341;
    public static final int abc_text_size_subhead_material = 0x7f060342;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f060343;
    public static final int abc_text_size_title_material = 0x7f060344;
    public static final int abc_text_size_title_material_toolbar = 0x7f060345;
    /**
     * The run breaks here: the previous field ends at 0x7f060345 and this one resumes at
     * 0x7f060356, so adding an offset to one constant does not reach its neighbour by name across
     * this boundary.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f060356;
    public static final int compat_button_inset_vertical_material = 0x7f060357;
    public static final int compat_button_padding_horizontal_material = 0x7f060358;
    public static final int compat_button_padding_vertical_material = 0x7f060359;
    public static final int compat_control_corner_material = 0x7f06035a;
    public static final int compat_notification_large_icon_max_height = 0x7f06035b;
    public static final int compat_notification_large_icon_max_width = 0x7f06035c;
    /**
     * Another jump, from 0x7f06035c to 0x7f060389, starts a two-value run in which dark precedes
     * light by spelling.
     */
    public static final int disabled_alpha_material_dark = 0x7f060389;
    public static final int disabled_alpha_material_light = 0x7f06038a;
    /**
     * 0x7f0603a6 through 0x7f0603ac covers the highlight and hint names as one contiguous run of
     * seven, with highlight first because 'g' precedes 'n' as the third letter.
     */
    public static final int highlight_alpha_material_colored = 0x7f0603a6;
    public static final int highlight_alpha_material_dark = 0x7f0603a7;
    public static final int highlight_alpha_material_light = 0x7f0603a8;
    public static final int hint_alpha_material_dark = 0x7f0603a9;
    public static final int hint_alpha_material_light = 0x7f0603aa;
    public static final int hint_pressed_alpha_material_dark = 0x7f0603ab;
    public static final int hint_pressed_alpha_material_light = 0x7f0603ac;
    /**
     * Fifteen contiguous values, 0x7f0603e0 to 0x7f0603ee; notification_top_pad precedes
     * notification_top_pad_large_text because a name that is a prefix of another sorts first.
     */
    public static final int notification_action_icon_size = 0x7f0603e0;
    public static final int notification_action_text_size = 0x7f0603e1;
    public static final int notification_big_circle_margin = 0x7f0603e2;
    public static final int notification_content_margin_start = 0x7f0603e3;
    public static final int notification_large_icon_height = 0x7f0603e4;
    public static final int notification_large_icon_width = 0x7f0603e5;
    public static final int notification_main_column_padding_top = 0x7f0603e6;
    public static final int notification_media_narrow_margin = 0x7f0603e7;
    public static final int notification_right_icon_size = 0x7f0603e8;
    public static final int notification_right_side_padding_top = 0x7f0603e9;
    public static final int notification_small_icon_background_padding = 0x7f0603ea;
    public static final int notification_small_icon_size_as_large = 0x7f0603eb;
    public static final int notification_subtext_size = 0x7f0603ec;
    public static final int notification_top_pad = 0x7f0603ed;
    public static final int notification_top_pad_large_text = 0x7f0603ee;
    /**
     * The final run of eight, 0x7f0603fe to 0x7f060405, closes the table; any added constant needs
     * a value distinct from all others here, since equal literals cannot be told apart by code
     * that compares them.
     */
    public static final int tooltip_corner_radius = 0x7f0603fe;
    public static final int tooltip_horizontal_padding = 0x7f0603ff;
    public static final int tooltip_margin = 0x7f060400;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f060401;
    public static final int tooltip_precise_anchor_threshold = 0x7f060402;
    public static final int tooltip_vertical_padding = 0x7f060403;
    /**
     * non_touch precedes touch because 'n' precedes 't', giving 0x7f060404 and 0x7f060405, the
     * largest value in this file.
     */
    public static final int tooltip_y_offset_non_touch = 0x7f060404;
    public static final int tooltip_y_offset_touch = 0x7f060405;

}
