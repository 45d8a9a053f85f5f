/*
 * Manages recorded folders listed from a serialized scan-data file: users select items, delete
 * their folders, or upload them one file at a time through a TusClient whose resume state lives in
 * private preferences. onResume loads the list and adapter. The select-all checkbox and its
 * listener keep every item's flag and a stored preference in step. uploadNextFile takes the first
 * checked item and either removes it when its folder is empty or starts a RecordingUploadTask for
 * its first file. The static helpers let other classes reach the save, error and next-upload
 * steps.
 */
package com.torroren.android.sdk.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torroren.android.sdk.ui.element.recmodule.RecModuleItem;
import com.torroren.android.sdk.ui.element.recmodule.RecModuleListAdapter;
import com.torroren.android.sdk.util.ObjectSerializer;

import java.net.URL;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.DeviceStorageManager;
import unnamed.ResourceIds;
import unnamed.RecordingUploadTask;
import unnamed.SdkLog;
import unnamed.SdkPreferences;
import unnamed.UploadConfirmer;
import io.tus.java.client.TusClient;
import unnamed.SharedPrefsUrlStore;

@EFragment(resName = "fragment_recording_module")
public class RecordingModulFragment extends AbstractHandlingFragment
{

    @ViewById
    protected CheckBox selectAll;
    @ViewById
    protected Button deleteButton;
    @ViewById
    protected Button uploadButton;
    @ViewById
    protected ListView listView;
    @ViewById
    protected TextView statusText;
    @ViewById
    protected TextView storageText;

    @Pref
    public SdkPreferences prefs;
    @Bean
    public DeviceStorageManager storageManager;
    @Bean
    public UploadConfirmer uploadConfirmer;
    protected TusClient tusClient;
    protected RecordingUploadTask uploadTask;
    protected AlertDialog.Builder dialogBuilder;
    protected AlertDialog dialog;

    public RecModuleListAdapter adapter;
    public ArrayList<RecModuleItem> items;
    /**
     * uploadSelected resets selectedCount to 0 and uploadedCount to 1; uploadedCount rises each
     * time an empty folder's item is dropped.
     */
    public int selectedCount = 0;
    public int uploadedCount = 1;

    /**
     * Copies the select-all state to every item, stores it in preferences and redraws the list.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
        {
            prefs.edit().getRecModuleSelectAllEditor().put(isChecked).apply();
            for (int i = 0; i < items.size(); i++)
            {
                // A null item throws here and is skipped, so the loop still reaches the rest of
                // the list.
                try
                {
                    items.get(i).cbChecked = isChecked;
                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
            SdkLog.debug("changeListener-Fragment");
        }
    };

    @AfterViews
    protected void initViews()
    {
        setupViews();

        String baseText = "Storage: ";
        // The label reads "Storage: SD-Card" when checkStorage reports external storage, else
        // "Storage: Internal".
        if (storageManager.checkStorage().external)
        {
            baseText += "SD-Card";
        } else
        {
            baseText += "Internal";
        }
        storageText.setText(baseText);

        try
        {
            // The "tus" preferences back the URL store that enableResuming uses to resume
            // interrupted uploads.
            SharedPreferences preferences = getActivity().getSharedPreferences("tus", Context.MODE_PRIVATE);
            tusClient = new TusClient();
            SdkLog.debug("TUS, Server, " + prefs.getTusServerAddressField().get());
            // new URL throws for a malformed server address; the catch shows any failure in the
            // error dialog.
            tusClient.setUploadCreationURL(new URL(prefs.getTusServerAddressField().get()));
            tusClient.enableResuming(new SharedPrefsUrlStore(preferences));

        } catch (Exception e)
        {
            showErrorDialog(e);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        prefs.edit().getRecordingCounterEditor().put(0).apply();
        loadScanData();
        // Guards against a null result from loadScanData, so the adapter and the loops get an
        // empty list.
        if (items == null)
        {
            items = new ArrayList<>();
        }
        adapter = new RecModuleListAdapter(this, items);
        listView.setAdapter(adapter);
        // setChecked calls checkListener only when the state changes, and then the stored value is
        // copied onto every item.
        selectAll.setChecked(prefs.getRecModuleSelectAllField().get());
    }

    /**
     * Static bridges give code that holds a fragment reference access to the private save, error
     * and upload methods.
     */
    public static void callSaveScanData(RecordingModulFragment fragment)
    {
        fragment.persistScanData();
    }

    public static void reportError(RecordingModulFragment fragment, Exception e)
    {
        fragment.showErrorDialog(e);
    }

    public static void callUploadNext(RecordingModulFragment fragment)
    {
        fragment.uploadNextFile();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    protected void setupViews()
    {
        selectAll.setOnCheckedChangeListener(checkListener);
        statusText.setText(getResources().getText(ResourceIds.RecModuleStatus1).toString());
    }

    public void updateSelectAll()
    {
        // Detached so that setting the checkbox here does not change every item
        selectAll.setOnCheckedChangeListener(null);

        // Starts true, so an empty list counts as all selected; the first unchecked item ends the
        // scan, e.g. flags [true, false, true] stop at index 1 with false.
        boolean allSelected = true;

        for (int i = 0; i < items.size(); i++)
        {
            if(!items.get(i).cbChecked)
            {
                allSelected = false;
                break;
            }
        }

        selectAll.setChecked(allSelected);
        prefs.edit().getRecModuleSelectAllEditor().put(allSelected).apply();

        // Reattached so the user's own taps on select-all apply to every item again.
        selectAll.setOnCheckedChangeListener(checkListener);
    }

    @Click
    public void deleteSelected()
    {
        SdkLog.debug("delete clicked");

        for (int i = 0; i < items.size(); i++)
        {
            SdkLog.debug("Item: " + items.get(i).storagePath);
            if (items.get(i).cbChecked)
            {
                SdkLog.debug("Remove item: " + items.get(i).storagePath);
                storageManager.deleteFolderContents(items.get(i).storagePath);
                items.remove(i);
                // Removing shifts the next item into index i, so i steps back to test it; e.g.
                // with A and B checked and C not, A goes, B moves to 0 and goes, C stays.
                i--;
            }
        }
        // Saved after deletion so the scan-data file matches the list.
        persistScanData();
        adapter.notifyDataSetChanged();
    }

    @Click
    public void uploadSelected()
    {
        SdkLog.debug("uploadFiles clicked");
        selectedCount = 0;
        uploadedCount = 1;
        // countSelected tallies the checked items into selectedCount and then starts the first
        // upload.
        countSelected();
        adapter.notifyDataSetChanged();
    }

    private void loadScanData()
    {
        // Reads back the list that persistScanData wrote to the same file name.
        this.items = (ArrayList<RecModuleItem>) ObjectSerializer.deserialize(storageManager.readScanData("scan_data.info"));
    }

    private void persistScanData()
    {
        String scanData = ObjectSerializer.serialize(items);
        storageManager.writeScanData(scanData, "scan_data.info");
    }

    private void countSelected()
    {
        SdkLog.debug("RecordingModulFragment, uploadInit");
        for (int i = 0; i < items.size(); i++)
        {
            if (items.get(i).cbChecked)
            {
                selectedCount++;
            }
        }
        uploadNextFile();
    }

    private void uploadNextFile()
    {
        SdkLog.debug("RecordingModulFragment, uploadFile");
        for (int index = 0; index < items.size(); index++)
        {
            if (items.get(index).cbChecked)
            {
                // The index is stored in preferences, and the bounds check and removal below read
                // it back from there.
                prefs.edit().getItemIndexEditor().put(index).apply();
                String folderPath = items.get(index).storagePath;
                SdkLog.debug("Upload folderPath: " + folderPath);
                if (storageManager.countFiles(folderPath) == 0)
                {
                    // Nothing left to upload in this folder: drop the item and go on with the next one
                    uploadedCount++;
                    // Removes the item only when the stored index is inside the list; e.g. with 3
                    // items, index 2 passes and index 3 would not.
                    if (items.size() > prefs.getItemIndexField().get())
                    {
                        storageManager.deleteFolderContents(items.get(index).storagePath);
                        items.remove(prefs.getItemIndexField().get().intValue());
                    }
                    adapter.notifyDataSetChanged();

                    persistScanData();

                    // Calls itself to look for the next checked item in the updated list.
                    uploadNextFile();
                } else
                {
                    // Each task gets the folder and only the folder's first file.
                    String filePath = folderPath + "/" + storageManager.getFirstFileName(items.get(index).storagePath);
                    uploadTask = new RecordingUploadTask(this, this, tusClient, folderPath, filePath);
                    uploadTask.execute();
                }
                // Only the first checked item is handled per call.
                break;
            }
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void setStatusText(String status)
    {
        // The null check covers text set after the view is destroyed.
        if (statusText != null)
        {
            statusText.setText(status);
        }
    }

    private void showErrorDialog(Exception e)
    {
        SdkLog.errorWithThrowable("RecordingModulFragment", e);

        // Dismisses any earlier dialog so at most one error dialog from this fragment is showing.
        if (dialog != null)
            dialog.dismiss();


        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("Internal TUS error");
        dialogBuilder.setMessage(e.getMessage());
        dialog = dialogBuilder.create();
        dialog.show();
        e.printStackTrace();
    }
}
