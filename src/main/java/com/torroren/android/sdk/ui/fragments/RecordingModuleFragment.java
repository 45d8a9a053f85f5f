/*
 * Shows the recording folders kept on the device and lets the user select, delete or upload them
 * with a tus client. The item list is read from "scan_data.info" on every resume, shared with the
 * list adapter, and written back after each deletion or finished folder. The select-all checkbox
 * and each item's cbChecked flag are kept in step through checkChangeListener and
 * updateSelectAllState, with the select-all state also kept in preferences. Uploading runs one
 * folder at a time: prepareUpload counts the checked items, then uploadNextFile either drops a
 * finished folder and moves on, or starts an UploadTask and returns. initViews must run first,
 * because it creates the tus client that every UploadTask is given.
 */
package com.torroren.android.sdk.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.android.sdk.ui.elements.recmodule.RecModuleItem;
import com.torroren.android.sdk.ui.elements.recmodule.RecModuleListAdapter;

import java.net.URL;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import com.torroren.android.sdk.util.ObjectSerializer;

import io.tus.java.client.TusClient;
import unnamed.AppConfigManager;
import unnamed.DeviceStorageManager;
import unnamed.SdkLog;
import unnamed.SdkPreferences;
import unnamed.ScreenUtils;
import unnamed.SharedPrefsUrlStore;
import unnamed.ThemeColors;
import unnamed.UploadTask;
import unnamed.ViewStyler;

@SuppressWarnings("WeakerAccess")
@EFragment(resName = "fragment_recording_module")
public class RecordingModuleFragment extends AbstractHandlingFragment {

    /**
     * Read only in initViews, where it becomes the tus upload creation URL; being static, a change
     * affects only fragments whose views are set up afterwards, and a malformed value ends in the
     * error dialog.
     */
    public static String serverUrl = "http://192.168.8.32:8081/tus";

    @ViewById
    protected TextView titleText;

    @ViewById
    protected RelativeLayout topBarLayout;

    @ViewById
    protected CheckBox selectAllCheckBox;

    @ViewById
    protected Button deleteButton;

    @ViewById
    protected Button uploadButton;

    @ViewById
    protected ListView recordingListView;

    @ViewById
    protected TextView storageText;

    /**
     * Holds the persisted select-all state and the index of the item currently being uploaded.
     */
    @Pref
    public SdkPreferences preferences; // Access global preferences

    @Bean
    public DeviceStorageManager storageManager;

    @Bean
    protected ViewStyler viewStyler;

    /**
     * Built in initViews; resume data goes through SharedPrefsUrlStore into the private "tus"
     * SharedPreferences, so an interrupted upload can be picked up by the tus client.
     */
    protected TusClient tusClient;

    protected UploadTask uploadTask; // Upload scheduled in background Task

    protected AlertDialog.Builder alertBuilder;

    protected AlertDialog alertDialog;

    public RecModuleListAdapter recordingAdapter;

    /**
     * Replaced on every onResume by the deserialized list, and the adapter wraps this same object,
     * so removals become visible only after notifyDataSetChanged.
     */
    public ArrayList<RecModuleItem> scanItems;

    /**
     * Number of checked items at the moment Upload is pressed; reset to zero on each click before
     * counting.
     */
    public int selectedCount = 0;
    /**
     * Starts at 1 and grows by one for each folder found finished; with three checked folders and
     * one finished, selectedCount is 3 and uploadedCount 2.
     */
    public int uploadedCount = 1;

    // Listener - Checkbox
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {

            // Set all Items to isChecked
            preferences.edit().getRecModuleSelectAllEditor().put(isChecked).apply();
            // Each item gets the new state; a NullPointerException is logged per item, so the
            // remaining items are still updated.
            for (int i = 0; i < scanItems.size(); i++) {
                try {
                    scanItems.get(i).cbChecked = isChecked;
                } catch (NullPointerException e) {
                    SdkLog.error(e.getMessage());
                }
            }
            // Lets the rows redraw their checkboxes from the changed cbChecked flags.
            recordingAdapter.notifyDataSetChanged();
            SdkLog.debug("changeListener-Fragment");

        }
    };

    // Recording Module: Delete checked items when "Yes" is pressed
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button changes anything; the negative button and any other value
            // fall through untouched.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    for (int i = 0; i < scanItems.size(); i++) {
                        SdkLog.debug("Item: " + scanItems.get(i).storagePath);
                        if (scanItems.get(i).cbChecked) {
                            SdkLog.debug("Remove item: " + scanItems.get(i).storagePath);
                            // Delete marked Folder
                            storageManager.deleteFolderContents(scanItems.get(i).storagePath);
                            // Delete Item from Array List
                            scanItems.remove(i);
                            // After remove(i) the later items shift one place left, so stepping
                            // back makes the loop look at the same index again; with A and B both
                            // checked, A goes, B moves to 0, and i goes to -1 and then 0, so B is
                            // still checked.
                            i--;
                        }
                    }
                    // Save changes
                    saveScanData();
                    // Update recordingList
                    recordingAdapter.notifyDataSetChanged();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked (nothing)
                    break;
            }
        }
    };

    /**
     * Styling comes from the app-wide theme colors; the checkbox listener is attached here, so
     * restoring the saved state in onResume can fire it.
     */
    @AfterViews
    protected void initViews() {
        // Style UI-Elements
        ThemeColors colors = AppConfigManager.getInstance().getThemeColors();

        // Change color od UI-Elements
        viewStyler.styleSecondaryButton(deleteButton, colors.getButtonColor(), colors.getButtonTextColor());
        viewStyler.stylePrimaryButton(uploadButton, colors.getButtonColor(), colors.getButtonTextColor());
        viewStyler.styleCheckBox(selectAllCheckBox, colors.getCheckboxColor(), colors.getCheckboxCheckmarkColor());

        topBarLayout.setBackgroundColor(colors.getTopBarBackgroundColor());

        topBarLayout.getLayoutParams().height = (int) ScreenUtils.getTopBarHeight();

        titleText.setTextColor(colors.getTopBarTextColor());
        selectAllCheckBox.setOnCheckedChangeListener(checkChangeListener);

        // Initialize TUS client with our server URL
        try {
            // Needs an attached activity; the "tus" preferences file holds the resume data for
            // uploads.
            SharedPreferences pref = getActivity().getSharedPreferences("tus", Context.MODE_PRIVATE);

            tusClient = new TusClient();
            SdkLog.debug("TUS, Server, " + serverUrl);
            tusClient.setUploadCreationURL(new URL(serverUrl));
            // Stores upload URLs so that a later upload of the same file can continue where it
            // stopped.
            tusClient.enableResuming(new SharedPrefsUrlStore(pref));

        } catch (Exception e) {
            SdkLog.error(e.getMessage());
            // Any failure here, including a bad URL, is reported in the error dialog and does not
            // stop the fragment.
            showErrorDialog(e);
        }

    }

    /**
     * Reloads the list from storage every time the fragment comes back, so changes made elsewhere
     * to the saved file are picked up.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Show current storage location on top
        String storageLocation;
        // The label only reflects the external flag from checkStorage; any other result shows
        // "Internal".
        if (storageManager.checkStorage().external) {
            storageLocation = "Storage: External";
        } else {
            storageLocation = "Storage: Internal";
        }

        storageText.setText(storageLocation);

        // Instantiate storage array as list of elements
        loadScanData();

        // The deserialized value can be null, for example when nothing was saved yet; an empty
        // list keeps the adapter and the loops working.
        if (scanItems == null) {
            scanItems = new ArrayList<>();
        }

        // Apply the new scanItems
        recordingAdapter = new RecModuleListAdapter(this, scanItems);
        // A new adapter is needed because scanItems is a fresh object after loading.
        recordingListView.setAdapter(recordingAdapter);

        // Set checkbox to last selected state
        selectAllCheckBox.setChecked(preferences.getRecModuleSelectAllField().get());

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Recomputes select-all from the items; the listener is removed first because setChecked would
     * otherwise run checkChangeListener and overwrite every item's flag with this result.
     */
    public void updateSelectAllState() {
        // Set listener to null to avoid infinite loop
        selectAllCheckBox.setOnCheckedChangeListener(null);

        // Starts true, so an empty list leaves the select-all box checked.
        boolean allItemsChecked = true;

        for (int i = 0; i < scanItems.size(); i++) {
            if(!scanItems.get(i).cbChecked) {
                allItemsChecked = false;
                break;
            }
        }

        // Both the checkbox and the stored preference get the computed value, so the next onResume
        // restores it.
        selectAllCheckBox.setChecked(allItemsChecked);
        preferences.edit().getRecModuleSelectAllEditor().put(allItemsChecked).apply();

        // Restore listener
        selectAllCheckBox.setOnCheckedChangeListener(checkChangeListener);

    }

    // UI Listener - Button (delete) pressed => Open confirm Dialog
    // Recording Module: Delete marked Folders
    @Click
    public void onDeleteClicked() {
        SdkLog.debug("delete clicked");

        // Both buttons share dialogClickListener, which tells them apart by the which argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage("Are you sure?")
                .setPositiveButton("Yes",dialogClickListener)
                .setNegativeButton("No",dialogClickListener)
                .show();

    }

    // Recording Module: uploadFiles marked Folders
    @Click
    public void onUploadClicked() {
        SdkLog.debug("uploadFiles clicked");
        // Counters are reset here so that each press of Upload counts its own run.
        selectedCount = 0;
        uploadedCount = 1;
        prepareUpload();

        // Redraw ListView, adjust view
        recordingAdapter.notifyDataSetChanged();

    }

    /**
     * The cast is unchecked and relies on saveScanData having written an ArrayList of
     * RecModuleItem to the same file name.
     */
    private void loadScanData() {
        // Method loads Data from storage
        scanItems = (ArrayList<RecModuleItem>) ObjectSerializer.deserialize(storageManager.readScanData("scan_data.info"));
    }

    /**
     * Writes the whole current list; it is called after every removal so the next onResume does
     * not bring removed folders back.
     */
    private void saveScanData() {
        // Method saves Data in storage
        storageManager.writeScanData(ObjectSerializer.serialize(scanItems),"scan_data.info");
    }

    private void prepareUpload() {
        // Method Init Upload
        SdkLog.debug("RecordingModuleFragment, uploadInit");

        // Determine how many files were selected
        for (int i = 0; i < scanItems.size(); i++) {
            // Only counts; the upload order itself is decided by uploadNextFile.
            if (scanItems.get(i).cbChecked) {
                selectedCount++;
            }
        }

        // Start upload based on selected Files
        uploadNextFile();

    }

    /**
     * Always searches from index 0, because finished folders are removed from the list, which
     * makes the first checked item the next one to handle.
     */
    private void uploadNextFile() {
        // Method starts the upload of the next checked folder
        SdkLog.debug("RecordingModuleFragment, uploadFile");

        for (int i = 0; i < scanItems.size(); i++) {
            if (scanItems.get(i).cbChecked) {
                // The index is saved in preferences and read back below to pick the item to
                // remove.
                preferences.edit().getItemIndexEditor().put(i).apply();
                String folderPath = scanItems.get(i).storagePath;
                SdkLog.debug("Upload folderPath: " + folderPath);

                // Determine if folder is empty
                Boolean folderEmpty = false;
                // A folder with zero files has nothing left to send.
                if (storageManager.countFiles(folderPath) == 0) {
                    // Folder is empty, nothing left to upload
                    folderEmpty = true;
                }

                // Without an spk file in the folder there is nothing left to upload
                Boolean folderComplete = false;
                if (!folderEmpty) {
                    String filename = storageManager.getFirstFileName(scanItems.get(i).storagePath);
                    // Only the first file name is checked: a first file such as "a.spk" leads to
                    // an upload, while any name without ".spk" marks the folder as complete.
                    if (!filename.contains(".spk")) {
                        folderComplete = true;
                    }

                }

                // A finished folder is deleted from storage and from the list, saved, and the
                // search starts over through recursion.
                if (folderEmpty || folderComplete) {

                    // Increase counter
                    uploadedCount++;

                    // Remove finished upload from ListView
                    if (scanItems.size() >= preferences.getItemIndexField().get()) {
                        // Remove object from scanItems and from storage
                        storageManager.deleteFolderContents(scanItems.get(i).storagePath);
                        // The int cast selects remove(int index) and not remove(Object), so the
                        // entry at the saved position is removed.
                        scanItems.remove((int) preferences.getItemIndexField().get());
                    }

                    // Redraw ListView, adjust view
                    recordingAdapter.notifyDataSetChanged();
                    saveScanData();

                    //Continue with next folder
                    uploadNextFile();
                    // Returns at once, because the recursive call has already handled the rest of
                    // the list and the loop index no longer matches it.
                    return;

                } else {

                    // Path of the file to upload
                    String endPoint = folderPath + "/" + storageManager.getFirstFileName(scanItems.get(i).storagePath);

                    // Upload Task
                    uploadTask = new UploadTask(this, this, tusClient, folderPath, endPoint);
                    // Runs in the background; returning right away makes sure only one folder is
                    // uploaded at a time.
                    uploadTask.execute();

                    //Return to Listener on Upload error or complete, then continue uploading
                    return;

                }

            }

        }

    }

    /**
     * Any dialog already open is dismissed first, so only the newest error message is shown.
     */
    private void showErrorDialog(Exception e) {
        SdkLog.errorWithThrowable("RecordingModuleFragment", e);

        if (alertDialog != null)
            alertDialog.dismiss();

        alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle("Internal TUS error");
        alertBuilder.setMessage(e.getMessage());

        alertDialog = alertBuilder.create();
        alertDialog.show();

        e.printStackTrace();
    }

    /**
     * Uses integer division, which truncates: 3,145,727 bytes gives 3071 and then 2 megabytes.
     */
    public Long bytesToMegabytes(long bytes) {
        long megaBytes = (bytes / 1024) / 1024;
        return megaBytes;
    }

}
