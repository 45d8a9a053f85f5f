/*
 * Builds device and app identification strings from Build fields, package info and stored
 * preferences. getDeviceName feeds the camera backend choice; getSdkDebugInfo and
 * getAppVersionInfo assemble colon-separated version lines. buildSupportReport combines these with
 * core info, preference values, caller-supplied logs and the stored scan log into one text report.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torroren.android.sdk.AVApplication;
import com.torroren.core.Core;

public class DeviceInfo {

    public static String getDeviceName() {
        // No separator between manufacturer and model, so a single substring test can match across
        // both parts.
        return Build.MANUFACTURER + Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // replace removes every occurrence, not only the prefix. Example: manufacturer "Abc" and
        // model "Abc 7" give " 7", with the leading space kept.
        if(model.startsWith(manufacturer)) {
            return model.replace(manufacturer, "");
        }
        return model;
    }

    public static String getSdkDebugInfo(Context context)  {
        //Provide SDK debug info
        String sdk_format_string = "SDK:" + "87c05cd Merge branch 'release-5.2.0'" + ":" + "2017-05-18T20:24:39Z" + ":" + "5.2.0" + ":" + "224" + "\n";

        String app_buildcommit = AVApplication.buildCommit;
        String app_builddate = AVApplication.buildDate;

        String resolved_app_versionCode = "";
        String resolved_app_version = "";
        // Package info is fetched twice; if the package is not found, both values stay empty and
        // the stack trace is printed.
        try {
            resolved_app_version = context.getPackageManager().getPackageInfo(getAppPackage(context), 0).versionName;
            resolved_app_versionCode = String.valueOf(context.getPackageManager().getPackageInfo(getAppPackage(context), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Second line: app build commit, build date, version name and version code,
        // colon-separated.
        String app_debugstring = sdk_format_string + "SDK based app:" + app_buildcommit + ":" + app_builddate + ":" + resolved_app_version + ":" + resolved_app_versionCode + "\n";

        app_debugstring += getAppPackage(context);

        app_debugstring += "\n";

        // The http.agent system property; if it is unset, string concatenation appends "null".
        app_debugstring += System.getProperty("http.agent");

        return app_debugstring;
    }

    /**
     * Retrieve version Info separated by ###
     *
     * @param context context
     * @return Returns result in the following format:
     *     package###
     *     SDK::BUILD_DATE:VERSION_NAME:VERSION_CODE###
     *     App::BUILD_DATE:VERSION_NAME:VERSION_CODE###
     *     User-Agent
     */
    public static String getAppVersionInfo(Context context) {
        String result = "";

        // Overwrites the empty start value; each section ends with ###, matching the layout in the
        // javadoc.
        result = getAppPackage(context) + "###";
        result += "SDK::2017-05-18T20:24:39Z:5.2.0:224###";

        String app_builddate = AVApplication.buildDate;
        String resolved_app_versionCode = "";
        String resolved_app_version = "";
        try {
            resolved_app_version = context.getPackageManager().getPackageInfo(getAppPackage(context), 0).versionName;
            resolved_app_versionCode = String.valueOf(context.getPackageManager().getPackageInfo(getAppPackage(context), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        result += "App::" + app_builddate + ":" + resolved_app_version + ":" + resolved_app_versionCode + "###";
        result += System.getProperty("http.agent");

        return result;
    }

    public static String getAppVersionName(Context context) {
        // Returned unchanged when the package lookup fails.
        String versionName = "(Non-retrievable)";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        return versionName;
    }

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    public static String buildSupportReport(String logs) {
        String report = "";

        report = "App-Entity: " + getAppPackage(AVApplication.getStoredContext()) + "\n";
        report += "App-Info: " + getSdkDebugInfo(AVApplication.getStoredContext()) + "\n";
        // Core version and build information are joined without a separator.
        report += "Core-Info: " + Core.getVersion() + Core.getBuildInformation() + "\n";
        report += "Core-Settings: " + AVApplication.getInstance().getPrefs().getCoreSettingsField().get() + "\n";
        report += "Session-ID: " + AVApplication.getInstance().getPrefs().getSessionIdField().get() + "\n";
        report += "Firebase-ID: " + AVApplication.getInstance().getPrefs().getPushNotificationIdField().get() + "\n\n";
        report += logs;

        // Marker line separating the caller's logs from the scan log read from preferences.
        report += "\n\n\n********SCAN-LOG********\n";

        String scanlog = AVApplication.getInstance().getPrefs().getScanLogDataField().get();
        report += scanlog;
        return report;
    }
}
