/*
 * Configures the demo application on top of the SDK base application. During startup it fixes the
 * build mode, records build details, turns a preference flag off and starts crash reporting. It
 * also overrides the hooks that choose the scanner type, the scan and result fragments and the
 * minimum API level. The build mode is assigned before the base startup runs, because that startup
 * logs it and builds the stored endpoint list from it.
 */
package com.torroren.android.demo;

import com.torroren.android.demo.ui.fragments.ResultTemplateFragmentOverride_;
import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.ResultTemplateFragment;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragmentTilt_;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import org.androidannotations.annotations.EApplication;

import unnamed.AppMode;
import unnamed.CrashReporting;
import unnamed.CrashReportingBuilder;
import unnamed.ScannerType;
import unnamed.SdkLog;

@EApplication
public class DemoApplication extends AVApplication {

    @Override
    public void onCreate() {
        // init BuildType
        appBuild = AppMode.PRODUCTIVE;

        // This call must come after appBuild is set: the base applyCoreSettings switches on
        // appBuild, and a switch on a null enum throws NullPointerException.
        super.onCreate();

        instance = this;

        // ================================ Production Settings ===========================================
        // Insert Build details
        buildCommit = "87c05cd Merge branch 'release-5.2.0'";
        buildDate = "2017-05-18T20:24:38Z";
        appBuild = AppMode.PRODUCTIVE;
        // Writes false on every start, overwriting any stored value; prefs was already assigned by
        // the subclass before this onCreate ran.
        prefs.edit().getIsFirebaseEnabledEditor().put(false).apply();
        // =================================================================================================

        // Set Crash-Reporting
        CrashReporting.start(new CrashReportingBuilder(this)
                .setDebuggable(false)
                .setKits(new Crashlytics(), new CrashlyticsNdk())
                .build());
    }

    @Override
    public int getScannerType() {
        // Supplies the numeric value of the hybrid scanner for the abstract scanner-type hook.
        return ScannerType.HybridScanner.getValue();
    }

    /**
     * Override the Scan - Template
     */
    @Override
    public ScanTemplateFragment createScanFragment() {
        SdkLog.debug("Override Scan - Template");
        // Returns the tilt variant in place of the default scan fragment.
        return new ScanTemplateFragmentTilt_();
    }


    /**
     * Override Result - Template
     */
    @Override
    public ResultTemplateFragment createResultFragment() {
        SdkLog.debug("Override Scan - Template");
        // Returns the underscored subclass, because it is the one that binds the views and click
        // handlers for the override.
        return new ResultTemplateFragmentOverride_();
    }

    /**
     * Override minimum API - Level.
     */
    @Override
    public int getMinimumApiLevel() {
        // Satisfies the abstract hook with API level 19.
        return 19;
    }
}
