/*
 * Gives the package one place to take layout ids from. Each constant is read from the R.layout
 * field of the same name, so it always equals the id the resource build assigned and follows any
 * rebuild of the resources.
 */
package unnamed;

import com.torroren.android.china.R;

/**
 * Layout ids, taken from the generated R.
 */
public final class LayoutRes {
    /**
     * Resource ids can differ from one build to the next, so code should compare against these
     * fields and never hard-code or persist the numbers they hold.
     */
    public static final int actionbar_content = R.layout.actionbar_content;
    public static final int activity_license = R.layout.activity_license;
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_result_webview = R.layout.activity_result_webview;
    public static final int activity_start = R.layout.activity_start;
    public static final int activity_tutorial_start = R.layout.activity_tutorial_start;
    /**
     * The three cbf_tag_list ids are independent resources. A dialog, its group rows and its item
     * rows are each inflated through their own constant.
     */
    public static final int cbf_tag_list_dialog = R.layout.cbf_tag_list_dialog;
    public static final int cbf_tag_list_group = R.layout.cbf_tag_list_group;
    public static final int cbf_tag_list_item = R.layout.cbf_tag_list_item;
    public static final int drawer_logo_item = R.layout.drawer_logo_item;
    public static final int drawer_menu_item = R.layout.drawer_menu_item;
    /**
     * Fragment layouts start here. A fragment that needs one refers to it by field, so renaming a
     * layout file means renaming the field and every use.
     */
    public static final int fragment_about = R.layout.fragment_about;
    public static final int fragment_contact_us = R.layout.fragment_contact_us;
    public static final int fragment_help = R.layout.fragment_help;
    public static final int fragment_incident_report = R.layout.fragment_incident_report;
    public static final int fragment_license = R.layout.fragment_license;
    public static final int fragment_license_eula = R.layout.fragment_license_eula;
    public static final int fragment_license_start = R.layout.fragment_license_start;
    public static final int fragment_privacy_policy = R.layout.fragment_privacy_policy;
    public static final int fragment_push_notification = R.layout.fragment_push_notification;
    public static final int fragment_recording_module = R.layout.fragment_recording_module;
    public static final int fragment_result = R.layout.fragment_result;
    /**
     * fragment_scan, fragment_scan_tilt_hybrid and, further down, fragment_scan_tilt are separate
     * resources. Changing one of them leaves the others as they are.
     */
    public static final int fragment_scan = R.layout.fragment_scan;
    public static final int fragment_scan_tilt_hybrid = R.layout.fragment_scan_tilt_hybrid;
    public static final int fragment_settings = R.layout.fragment_settings;
    public static final int fragment_slid_result = R.layout.fragment_slid_result;
    public static final int fragment_troubleshooting = R.layout.fragment_troubleshooting;
    public static final int fragment_troubleshooting_web = R.layout.fragment_troubleshooting_web;
    public static final int fragment_tutorial = R.layout.fragment_tutorial;
    /**
     * The numbered tutorial layouts are not kept in an array, so code that steps through tutorial
     * pages has to name each field itself.
     */
    public static final int fragment_tutorial1 = R.layout.fragment_tutorial1;
    public static final int fragment_tutorial2 = R.layout.fragment_tutorial2;
    public static final int fragment_tutorial3 = R.layout.fragment_tutorial3;
    public static final int fragment_tutorial4 = R.layout.fragment_tutorial4;
    public static final int fragment_used_libraries = R.layout.fragment_used_libraries;
    public static final int no_server_connection = R.layout.no_server_connection;
    public static final int pn_cardview_row_layout = R.layout.pn_cardview_row_layout;
    public static final int recording_list_item = R.layout.recording_list_item;
    public static final int recording_result_full_sd_card = R.layout.recording_result_full_sd_card;
    public static final int recording_result_scan = R.layout.recording_result_scan;
    /**
     * ResultItems uses this layout for two outcomes, contradicting evidence and timeout. An edit
     * to it shows on both result screens.
     */
    public static final int result_could_not_authenticate = R.layout.result_could_not_authenticate;
    /**
     * Used by ResultItems.error, whose detail text is the state and the message joined by a colon
     * and a space.
     */
    public static final int result_crashed_unexpected_error = R.layout.result_crashed_unexpected_error;
    public static final int result_default_authentic = R.layout.result_default_authentic;
    public static final int result_default_non_authentic = R.layout.result_default_non_authentic;
    /**
     * Used by ResultItems.standard2DCode, with the authentication result's constant name as the
     * detail text.
     */
    public static final int result_standard_2dcode = R.layout.result_standard_2dcode;
    /**
     * Used by ResultItems.unsupportedLabel, with the result's constant name as the detail text.
     */
    public static final int result_unsupported_label = R.layout.result_unsupported_label;
    /**
     * Used by ResultItems.updateRequired, whose detail text is the state string alone.
     */
    public static final int result_update_required = R.layout.result_update_required;
    public static final int view_list_item = R.layout.view_list_item;
    /**
     * From here on the ids are no longer in alphabetical order. A field's position in this class
     * means nothing, because each one is read by name.
     */
    public static final int fragment_all_pages_in_sdk = R.layout.fragment_all_pages_in_sdk;
    public static final int fragment_license_multiview = R.layout.fragment_license_multiview;
    public static final int fragment_license_multiview_content = R.layout.fragment_license_multiview_content;
    public static final int fragment_scan_tilt = R.layout.fragment_scan_tilt;
    public static final int video_injection_bar = R.layout.video_injection_bar;
    public static final int fragment_scan_result = R.layout.fragment_scan_result;
}
