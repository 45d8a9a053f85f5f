/*
 * Holds a flat table of named int constants with no methods, no shared mutable state and no call
 * order to keep. Each field is public static final with a literal initializer, so it is a
 * compile-time constant that Java copies into every class that reads it; a changed number reaches
 * a caller only after that caller is recompiled. The 113 values are distinct and fill every
 * integer from 2131230720 to 2131230832, so any new number inside that span would equal an
 * existing field's.
 */
package unnamed;

/**
 * Final and without a declared constructor, so it cannot be subclassed, while Java still supplies
 * a public no-argument constructor whose instances hold nothing, as every field is static.
 */
public final class DimenIds {
    /**
     * Read top to bottom, the fields' values rise from 2131230744 to 2131230832 one step at a time
     * except at 25 names: the 24 holding 2131230720 to 2131230743, scattered through the list, and
     * abc_switch_padding with 2131230748.
     */
    public static final int abc_action_bar_content_inset_material = 2131230744;
    public static final int abc_action_bar_content_inset_with_nav = 2131230745;
    /**
     * 2131230733 breaks the rising run, sitting 11 below the 2131230744 two lines up;
     * abc_action_bar_progress_bar_size further down holds the next number, 2131230734.
     */
    public static final int abc_action_bar_default_height_material = 2131230733;
    public static final int abc_action_bar_default_padding_end_material = 2131230746;
    public static final int abc_action_bar_default_padding_start_material = 2131230747;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131230749;
    public static final int abc_action_bar_overflow_padding_end_material = 2131230750;
    public static final int abc_action_bar_overflow_padding_start_material = 2131230751;
    public static final int abc_action_bar_progress_bar_size = 2131230734;
    public static final int abc_action_bar_stacked_max_height = 2131230752;
    public static final int abc_action_bar_stacked_tab_max_width = 2131230753;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230754;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131230755;
    public static final int abc_action_button_min_height_material = 2131230756;
    public static final int abc_action_button_min_width_material = 2131230757;
    public static final int abc_action_button_min_width_overflow_material = 2131230758;
    /**
     * Holds 2131230720, the lowest value in the table, although 16 fields are declared before it,
     * so neither the first field nor the first name marks the floor of the range.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131230720;
    public static final int abc_button_inset_horizontal_material = 2131230759;
    public static final int abc_button_inset_vertical_material = 2131230760;
    public static final int abc_button_padding_horizontal_material = 2131230761;
    public static final int abc_button_padding_vertical_material = 2131230762;
    public static final int abc_cascading_menus_min_smallest_width = 2131230763;
    public static final int abc_config_prefDialogWidth = 2131230737;
    public static final int abc_control_corner_material = 2131230764;
    public static final int abc_control_inset_material = 2131230765;
    public static final int abc_control_padding_material = 2131230766;
    /**
     * The four abc_dialog_fixed fields count 2131230738 to 2131230741 in order, and the two
     * abc_dialog_min_width fields below go on with 2131230742 and 2131230743, while
     * abc_dialog_list_padding_vertical_material, between them by name, holds 2131230767 from the
     * rising run.
     */
    public static final int abc_dialog_fixed_height_major = 2131230738;
    public static final int abc_dialog_fixed_height_minor = 2131230739;
    public static final int abc_dialog_fixed_width_major = 2131230740;
    public static final int abc_dialog_fixed_width_minor = 2131230741;
    public static final int abc_dialog_list_padding_vertical_material = 2131230767;
    public static final int abc_dialog_min_width_major = 2131230742;
    public static final int abc_dialog_min_width_minor = 2131230743;
    public static final int abc_dialog_padding_material = 2131230768;
    public static final int abc_dialog_padding_top_material = 2131230769;
    public static final int abc_disabled_alpha_material_dark = 2131230770;
    public static final int abc_disabled_alpha_material_light = 2131230771;
    public static final int abc_dropdownitem_icon_width = 2131230772;
    public static final int abc_dropdownitem_text_padding_left = 2131230773;
    public static final int abc_dropdownitem_text_padding_right = 2131230774;
    public static final int abc_edit_text_inset_bottom_material = 2131230775;
    public static final int abc_edit_text_inset_horizontal_material = 2131230776;
    public static final int abc_edit_text_inset_top_material = 2131230777;
    public static final int abc_floating_window_z = 2131230778;
    public static final int abc_list_item_padding_horizontal_material = 2131230779;
    public static final int abc_panel_menu_list_width = 2131230780;
    public static final int abc_progress_bar_height_material = 2131230781;
    public static final int abc_search_view_preferred_height = 2131230782;
    public static final int abc_search_view_preferred_width = 2131230783;
    public static final int abc_seekbar_track_background_height_material = 2131230784;
    public static final int abc_seekbar_track_progress_height_material = 2131230785;
    public static final int abc_select_dialog_padding_start_material = 2131230786;
    /**
     * 2131230748 fills the one gap the rising run leaves, between 2131230747 on
     * abc_action_bar_default_padding_start_material and 2131230749 on
     * abc_action_bar_icon_vertical_padding_material, though by name this field sits much lower in
     * the list.
     */
    public static final int abc_switch_padding = 2131230748;
    public static final int abc_text_size_body_1_material = 2131230787;
    public static final int abc_text_size_body_2_material = 2131230788;
    public static final int abc_text_size_button_material = 2131230789;
    public static final int abc_text_size_caption_material = 2131230790;
    public static final int abc_text_size_display_1_material = 2131230791;
    public static final int abc_text_size_display_2_material = 2131230792;
    public static final int abc_text_size_display_3_material = 2131230793;
    public static final int abc_text_size_display_4_material = 2131230794;
    public static final int abc_text_size_headline_material = 2131230795;
    public static final int abc_text_size_large_material = 2131230796;
    public static final int abc_text_size_medium_material = 2131230797;
    public static final int abc_text_size_menu_header_material = 2131230798;
    public static final int abc_text_size_menu_material = 2131230799;
    public static final int abc_text_size_small_material = 2131230800;
    public static final int abc_text_size_subhead_material = 2131230801;
    /**
     * This 2131230735 and the 2131230736 two fields down follow abc_action_bar_progress_bar_size's
     * 2131230734 and precede abc_config_prefDialogWidth's 2131230737, outside the rising run
     * around them.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131230735;
    public static final int abc_text_size_title_material = 2131230802;
    public static final int abc_text_size_title_material_toolbar = 2131230736;
    /**
     * ViewIds declares an action_bar too, holding 2131492943 rather than this 2131230721, so the
     * two share a name but not a value and code must name the class to pick one.
     */
    public static final int action_bar = 2131230721;
    /**
     * From here through notification_subtext_size, 30 fields count up by exactly one each,
     * 2131230803 to 2131230832, the highest value in the table.
     */
    public static final int button_av_conner_radius = 2131230803;
    public static final int button_av_padding_bottom = 2131230804;
    public static final int button_av_padding_left = 2131230805;
    public static final int button_av_padding_right = 2131230806;
    public static final int button_av_padding_top = 2131230807;
    public static final int button_av_shadow_height = 2131230808;
    public static final int cardview_compat_inset_shadow = 2131230809;
    public static final int cardview_default_elevation = 2131230810;
    public static final int cardview_default_radius = 2131230811;
    public static final int default_circle_indicator_radius = 2131230812;
    public static final int default_circle_indicator_stroke_width = 2131230813;
    public static final int disabled_alpha_material_dark = 2131230814;
    public static final int disabled_alpha_material_light = 2131230815;
    public static final int highlight_alpha_material_colored = 2131230816;
    public static final int highlight_alpha_material_dark = 2131230817;
    public static final int highlight_alpha_material_light = 2131230818;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230819;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131230820;
    public static final int item_touch_helper_swipe_escape_velocity = 2131230821;
    public static final int ksw_md_thumb_ripple_size = 2131230822;
    public static final int ksw_md_thumb_shadow_inset = 2131230823;
    public static final int ksw_md_thumb_shadow_inset_bottom = 2131230824;
    public static final int ksw_md_thumb_shadow_inset_top = 2131230825;
    public static final int ksw_md_thumb_shadow_offset = 2131230826;
    public static final int ksw_md_thumb_shadow_size = 2131230827;
    public static final int ksw_md_thumb_solid_inset = 2131230828;
    public static final int ksw_md_thumb_solid_size = 2131230829;
    public static final int notification_large_icon_height = 2131230830;
    public static final int notification_large_icon_width = 2131230831;
    public static final int notification_subtext_size = 2131230832;
    /**
     * The last 11 fields drop back to 2131230722 and count up one per field to 2131230732, filling
     * the numbers between action_bar's 2131230721 and the 2131230733 on
     * abc_action_bar_default_height_material.
     */
    public static final int settings_toggle_circle_diameter = 2131230722;
    public static final int settings_toggle_circle_radius = 2131230723;
    public static final int settings_toggle_height = 2131230724;
    public static final int settings_toggle_width = 2131230725;
    public static final int slidingmenu_offset = 2131230726;
    public static final int text_size_large = 2131230727;
    public static final int text_size_medium = 2131230728;
    public static final int text_size_small = 2131230729;
    public static final int text_size_xlarge = 2131230730;
    public static final int text_size_xxlarge = 2131230731;
    public static final int text_size_xxxlarge = 2131230732;
}
