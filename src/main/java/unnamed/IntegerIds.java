/*
 * Holds six compile-time int constants, 2131558400 to 2131558405, each one greater than the field
 * before it; declaration order is also name order here.
 */
package unnamed;

public final class IntegerIds {
    public static final int abc_config_activityDefaultDur = 2131558400;
    public static final int abc_config_activityShortDur = 2131558401;
    public static final int cancel_button_image_alpha = 2131558402;
    public static final int default_circle_indicator_orientation = 2131558403;
    public static final int google_play_services_version = 2131558404;
    public static final int status_bar_notification_info_maxnum = 2131558405;
}
