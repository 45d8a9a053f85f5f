/*
 * Gives drawable resources constants in this package, each equal to the R.drawable field of the
 * same name, so the values follow whatever the resource build assigns instead of being fixed
 * numbers.
 */
package unnamed;

import com.torroren.android.china.R;

/**
 * Drawable ids, taken from the generated R.
 */
public final class DrawableIds {
    /**
     * Each field name here must match a drawable resource name, because the R field is named after
     * the resource file.
     */
    public static final int bracket_1 = R.drawable.bracket_1;
    public static final int bracket_1_init = R.drawable.bracket_1_init;
    public static final int bracket_1_init_d = R.drawable.bracket_1_init_d;
    public static final int bracket_1_init_q = R.drawable.bracket_1_init_q;
    public static final int bracket_2_d = R.drawable.bracket_2_d;
    public static final int bracket_2_q = R.drawable.bracket_2_q;
    /**
     * Renaming or removing a drawable resource renames or removes its R field, so the matching
     * line here stops compiling until it is changed too.
     */
    public static final int drawer_menu_shadow = R.drawable.drawer_menu_shadow;
    public static final int ic_about_menu = R.drawable.ic_about_menu;
    public static final int ic_about_page = R.drawable.ic_about_page;
    public static final int ic_authentic = R.drawable.ic_authentic;
    public static final int ic_authentic_checkmark = R.drawable.ic_authentic_checkmark;
    public static final int ic_barbell_b = R.drawable.ic_barbell_b;
    public static final int ic_camera = R.drawable.ic_camera;
    public static final int ic_help_page = R.drawable.ic_help_page;
    public static final int ic_mail = R.drawable.ic_mail;
    public static final int ic_network_bad = R.drawable.ic_network_bad;
    public static final int ic_network_false = R.drawable.ic_network_false;
    public static final int ic_network_high = R.drawable.ic_network_high;
    public static final int ic_non_authentic = R.drawable.ic_non_authentic;
    public static final int ic_notifications_off_black_24dp = R.drawable.ic_notifications_off_black_24dp;
    public static final int ic_pause = R.drawable.ic_pause;
    public static final int ic_play_arrow = R.drawable.ic_play_arrow;
    public static final int ic_scanning_menu = R.drawable.ic_scanning_menu;
    public static final int ic_search_b = R.drawable.ic_search_b;
    public static final int ic_settings_menu = R.drawable.ic_settings_menu;
    public static final int ic_settings_page = R.drawable.ic_settings_page;
    public static final int ic_stat_pushnotification = R.drawable.ic_stat_pushnotification;
    public static final int ic_therms_menu = R.drawable.ic_therms_menu;
    public static final int ic_therms_page = R.drawable.ic_therms_page;
    /**
     * Two numbered sets of five, intro_rounded and intro_shield, each running from 1 to 5.
     */
    public static final int intro_rounded_1 = R.drawable.intro_rounded_1;
    public static final int intro_rounded_2 = R.drawable.intro_rounded_2;
    public static final int intro_rounded_3 = R.drawable.intro_rounded_3;
    public static final int intro_rounded_4 = R.drawable.intro_rounded_4;
    public static final int intro_rounded_5 = R.drawable.intro_rounded_5;
    public static final int intro_shield_1 = R.drawable.intro_shield_1;
    public static final int intro_shield_2 = R.drawable.intro_shield_2;
    public static final int intro_shield_3 = R.drawable.intro_shield_3;
    public static final int intro_shield_4 = R.drawable.intro_shield_4;
    public static final int intro_shield_5 = R.drawable.intro_shield_5;
    public static final int push_notification_logo = R.drawable.push_notification_logo;
}
