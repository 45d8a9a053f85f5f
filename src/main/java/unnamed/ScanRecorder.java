/*
 * Runs a scan in recording mode. getScanCallback checks write permission and, once the camera is
 * ready, either starts the scan at once or goes through the tag-list dialog first. startRecording
 * loads the saved list of recordings and picks the next scan id and folder.
 * onAuthenticationCompleted appends an item for the finished scan and saves the list again. The
 * fragment from attachFragment, scanItems, storageInfo and the stored scan id, tag ids and
 * recording counter are shared between these calls, so attachFragment must come first and
 * startRecording before onAuthenticationCompleted.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.element.recmodule.RecModuleItem;
import com.torroren.android.sdk.ui.fragments.RecordingModulResultScanFragment_;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment;
import com.torroren.android.sdk.util.ObjectSerializer;
import com.torroren.core.Core;
import com.torroren.core.IDelegate;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EBean(scope = EBean.Scope.Singleton)
public class ScanRecorder {
    /**
     * Static, so the folder prepared by the last startRecording call is the path
     * onAuthenticationCompleted records for the item.
     */
    public static StorageInfo storageInfo;
    ScanTemplateFragment fragment;
    @Pref
    protected SdkPreferences prefs;
    /**
     * All recordings saved in the scan data file; it stays null until startRecording runs in
     * recording mode, and onAuthenticationCompleted adds an item only when it is non-null.
     */
    public ArrayList<RecModuleItem> scanItems;
    CountDownTimer timer;
    /**
     * Tag entries collected by addTag; attachFragment replaces it with an empty array.
     */
    JSONArray tagValues;
    @Bean
    public TagListDialogController tagDialogController;
    @Bean
    public NetworkChecker networkChecker;
    @Bean
    public DeviceStorageManager fileStorage;

    /**
     * Stops any pending countdown; if authentication is still running in recording mode, it ends
     * as a Timeout that is not authentic, so the scan is still recorded but no result page opens.
     */
    public void cancelAuthentication() {
        if (timer != null) {
            timer.cancel();
        }
        if (CoreDelegate.lastState == IDelegate.State.Authenticating &&
                prefs.getSaveOnSdField().get()) {
            onAuthenticationCompleted(Core.AuthenticationResult.Timeout, false);
        }
    }

    public void startRecording() {
        SdkLog.debug("authenticationActive");
        if (prefs.getSaveOnSdField().get()) {
            // Reads back the whole list that onAuthenticationCompleted writes; a null result
            // leaves the stored scan id unchanged.
            scanItems = (ArrayList<RecModuleItem>) ObjectSerializer.deserialize(fileStorage.readScanData("scan_data.info"));

            if (scanItems == null) {
                scanItems = new ArrayList<RecModuleItem>();
            } else if (scanItems.size() == 0) {
                prefs.edit().getCurrentScanIdEditor().put(0).apply();
            } else if (scanItems.size() != 0) {

                // The next id is one above the largest saved id, not the list size, so ids 3, 7
                // and 5 give 8 even though only three items exist.
                Integer biggestId = scanItems.get(0).getRecModuleId();
                for (int i = 0; i < scanItems.size(); i++) {
                    if (scanItems.get(i).getRecModuleId() > biggestId.intValue()) {
                        biggestId = scanItems.get(i).getRecModuleId();
                    }
                }
                prefs.edit().getCurrentScanIdEditor().put((biggestId + 1)).apply();
            }

            // The folder for this scan is tied to the current scan id; the returned status decides
            // what the user is told.
            storageInfo = fileStorage.prepareScanFolder(prefs.getCurrentScanIdField().get());

            switch (storageInfo.status) {
                // With full storage the user is sent straight to the result page with the
                // full-storage layout.
                case FULL_SD:
                    fragment.showMessage("Full-Storage - please upload");
                    // show Result-view
                    Fragment resultPage = new RecordingModulResultScanFragment_();

                    Bundle args = new Bundle();
                    args.putSerializable("layout", LayoutRes.recording_result_full_sd_card);
                    resultPage.setArguments(args);
                    fragment.openPage(resultPage, PageType.RECORDING_MODULE);

                    break;
                case WRITE_ON_INTERNAL:
                    fragment.showMessage("write on SD-Card fail use internal");
                    break;
                case WRITE_ON_STORAGE_FAIL:
                    fragment.showMessage("write on storage fail");
                    break;
            }
        }
    }

    /**
     * Only the public recording app uses the countdown.
     */
    public void startTimerIfEnabled() {
        if (prefs.getIsPublicRecAppField().get()) {
            startCountdown();
        }
    }

    /**
     * In recording mode this records the finished scan and opens the result page only for an
     * authentic one; otherwise it just hands the result to the fragment.
     */
    public void onAuthenticationCompleted(Core.AuthenticationResult result, boolean isAuthentic) {
        SdkLog.debug("onAuthenticationCompleted");

        if (prefs.getSaveOnSdField().get()) {
            if (scanItems != null) {
                int tagListId = prefs.getTagListIdField().get();
                int appearanceId = prefs.getAppearanceIdField().get();
                // The prefix is the application name with a fixed word and every parenthesis and
                // space removed, so "Scan (Dev)" becomes "ScanDev".
                String prefix = fragment.getResources().getString(ResourceIds.application_name).replace("CheckIfReal", "");
                prefix = prefix.replaceAll("[() ]", "");
                String description;
                if (prefs.getIsPublicRecAppField().get()) {
                    // Each recorded scan uses up one sequence from the counter built up in the tag
                    // dialog: a counter of 5 leaves 4, which is shown to the user.
                    int counter = prefs.getRecordingCounterField().get();
                    prefs.edit().getRecordingCounterEditor().put(counter - 1).apply();

                    fragment.showMessage(("" + prefs.getRecordingCounterField().get()) + " sequences left");
                    // With tag list 4 and appearance 9 this gives "preset:4/9".
                    description = "preset:" + tagListId + "/" + appearanceId;
                } else {
                    description = (result == Core.AuthenticationResult.Authentic) ? "authentic scan" : "non authentic scan";
                }

                // The item takes the current scan id, the same id startRecording used to prepare
                // the folder.
                RecModuleItem recItem = new RecModuleItem(prefs.getCurrentScanIdField().get(), storageInfo.path,
                        prefix, false, DateUtils.getCurrentDate(), description, tagListId, appearanceId);

                scanItems.add(recItem);

                // The whole list is rewritten each time, then the id moves on by one so a later
                // scan in this session gets a fresh id without another startRecording.
                fileStorage.writeScanData(ObjectSerializer.serialize(scanItems), "scan_data.info");
                int currentId = prefs.getCurrentScanIdField().get();
                prefs.edit().getCurrentScanIdEditor().put((currentId + 1)).apply();

            }

            if (isAuthentic) {
                // show Result-view
                Fragment f = new RecordingModulResultScanFragment_();

                Bundle b = new Bundle();
                b.putSerializable("layout", LayoutRes.recording_result_scan);
                b.putSerializable("authentication_result", result);
                f.setArguments(b);
                fragment.openPage(f, PageType.RECORDING_MODULE);
            }
        } else {
            // Outside recording mode nothing is stored and the fragment shows the result itself.
            fragment.showAuthenticationResult(result);
        }
    }

    /**
     * Must be called before the other methods, which reach the UI through this fragment; it also
     * discards tags gathered for an earlier fragment.
     */
    public void attachFragment(ScanTemplateFragment fragment) {
        this.fragment = fragment;
        tagValues = new JSONArray();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void startCountdown() {
        // Any running timer is replaced, so only one countdown is active.
        if (timer != null) {
            timer.cancel();
        }
        // The timer lasts the app's request timeout; ticks do nothing. On expiry saving is
        // cancelled and the scan is reported as Authentic. The state is set to completed, so a
        // later cancelAuthentication does not also send a Timeout.
        timer = new CountDownTimer(AVApplication.requestTimeoutMillis, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                fileStorage.cancelSaving();
                CoreDelegate.lastState = IDelegate.State.AuthenticationCompleted;
                fragment.handleAuthenticationResult(Core.AuthenticationResult.Authentic);
            }
        }.start();
    }

    /**
     * Create a callback for the scan. While recording without write permission, the permission
     * is requested instead and null is returned.
     *
     * @return scanCallback
     */
    public CameraCallback getScanCallback() {

        CameraCallback scanCallback;

        /*
         * On Android versions 6.0 and above, write access to the filesystem can be denied and must
         * be verified.
         */
        if (prefs.getSaveOnSdField().get() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AVApplication.getStoredContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission denied on writing, we must request permissions
                fragment.requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                // Null means no callback: the permission request has been made with request code
                // 102 instead.
                return null;
            }
        }

        scanCallback = new CameraCallback() {
            @Override
            public void onReady() {

                // The preference is read when the camera becomes ready, not when the callback is
                // built.
                if (prefs.getSaveOnSdField().get()) {
                    // recording mode
                    if (networkChecker.isWifiConnected()) {

                        // When the public app still has sequences on its counter, the dialog is
                        // skipped: closeDialog starts the scan with the tag ids already stored.
                        if (prefs.getRecordingCounterField().get() > 0 && prefs.getIsPublicRecAppField().get()) {

                            tagDialogController.closeDialog(fragment);

                        } else {

                            // Otherwise the tag list is fetched, and the scan starts only after
                            // the user confirms a tag in the dialog.
                            tagDialogController.requestTagList(fragment);
                        }
                    } else {
                        // Recording needs Wi-Fi; without it an error page is shown and no scan
                        // starts.
                        fragment.onResultEvent(new ErrorResult(LayoutRes.fragment_result, "Wifi off!\n PLEASE TURN Wifi ON!!!"));
                    }
                } else {

                    // Outside recording mode the scan starts at once.
                    fragment.startScan();
                }

            }

            @Override
            public void onError(String msg) {
                fragment.showMessage(msg);
            }
        };
        return scanCallback;
    }

    /**
     * Appends one tag object to tagValues. Value type 0 stores the value as a number parsed from
     * the string, so "2.5" becomes 2.5; any other type keeps the string. A JSONException is
     * printed and that tag is not added.
     */
    public void addTag(String tagName, String tagValue, int tagType, String tagDescription) {
        JSONObject ext_tag_item = new JSONObject();
        try {
            ext_tag_item.put("tag_name", tagName);
            ext_tag_item.put("value_type", tagType);
            if (tagType == 0) {
                ext_tag_item.put("tag_value", Double.parseDouble(tagValue));
            } else {
                ext_tag_item.put("tag_value", tagValue);
            }
            ext_tag_item.put("description", tagDescription);
            tagValues.put(ext_tag_item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
