/*
 * Tests the recording mode of the scan screen in Robolectric against a local stub server. setUp
 * starts the server and turns recording on before any activity exists. Most tests then open the
 * main activity with scanPage, pick a tag and feed preview frames through record until the
 * recording result page shows. They reach the recordings list through openList and check what the
 * stub server received or stored. page() idles the main looper before every fragment lookup, so
 * each read sees committed transactions, and tearDown stops the server after each test.
 */
package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torroren.android.AppTest;
import com.torroren.android.Host;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.android.sdk.ui.fragments.RecordingModulFragment;
import com.torroren.android.sdk.ui.fragments.RecordingModuleFragment;
import com.torroren.android.sdk.ui.fragments.RecordingModuleFragment_;
import com.torroren.android.sdk.util.ObjectSerializer;
import com.torroren.android.sdk.ui.fragments.RecordingModulResultScanFragment;
import com.torroren.android.demo.ui.fragments.ResultTemplateFragmentOverride;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recording mode of the scan screen (pref saveOnSD), its tag list from the local server, the
 * recordings list and the tus upload with its confirmation.
 */
public class RecordingTest extends AppTest {

    /**
     * Started per test in setUp and stopped in tearDown; failedUploadIsReported stops it early so
     * the upload cannot reach it.
     */
    private LocalServer server;
    /**
     * Set by scanPage, or directly in the wifi test; page() and openList read it, so they only
     * work after the activity has been built.
     */
    private MainTemplateActivity_ main;
    private SdkPreferences prefs;
    /**
     * First external files directory; the StatFs figures registered for it decide how much free
     * space the app sees.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        // The app is pointed at the server only after it has started, so the first request already
        // finds it running.
        Host.usesServer(server);
        prefs = new SdkPreferences(Host.app());
        // Recording mode is switched on before any activity is built, so the scan page starts in
        // it.
        prefs.edit().getSaveOnSdEditor().put(true).apply();
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storage = Host.app().getExternalFilesDirs(null)[0];
        // Arguments are total, free and available blocks: 1 << 20 in all with 1 << 19 (524288)
        // free, half the volume; lowStorageShowsTheFullStoragePage overrides this with 100.
        ShadowStatFs.registerStats(storage, 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment page() {
        // Running pending fragment transactions and posted tasks first makes the lookup return the
        // page now shown rather than the one before.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    /** Opens the scan page; the camera is ready, so the tag list is asked for. */
    private Camera scanPage() {
        // setup() takes the activity through create, start and resume, so its first fragment is in
        // place.
        main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        return Host.startPreview();
    }

    private Dialog tagDialog() {
        // The latest dialog is null until one has been created, so both checks are needed before
        // it is returned.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the first appearance of the first kit and records one scan. */
    private void record(Camera camera) {
        Dialog dialog = tagDialog();
        ExpandableListView kits = (ExpandableListView) dialog.findViewById(ViewIds.elvCbfTagDialog);
        kits.expandGroup(0);
        // After group 0 is expanded, flat position 0 is the kit's header and position 1 its first
        // child, so this picks the first appearance.
        kits.performItemClick(null, 1, 0);
        dialog.findViewById(ViewIds.btnCbfTagOk).performClick();
        // With a tag chosen, OK closes the dialog; noTagChosenKeepsTheDialog covers the case
        // without one.
        assertFalse(dialog.isShowing());

        // 640 * 480 * 3 / 2 = 460800 bytes, the size of one 12-bit-per-pixel NV21 preview frame at
        // 640x480.
        final byte[] frame = new byte[640 * 480 * 3 / 2];
        // waitFor repeats the lambda until it returns true, so each round delivers one frame and
        // then checks whether the recording result page has appeared.
        Host.waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return page() instanceof RecordingModulResultScanFragment;
        });
    }

    private ListView openList() {
        // The upload button on the recording result page leads to the recordings list.
        page().getView().findViewById(ViewIds.btnUpload).performClick();
        assertTrue(page() instanceof RecordingModulFragment);
        ListView list = (ListView) main.findViewById(ViewIds.lvRecUpload);
        // populateItems makes the ListView build its child views, so getChildAt works in the
        // tests.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void recordedScanIsListedUploadedAndConfirmed() {
        record(scanPage());
        // The tag dialog is still the latest dialog after record, so its list can be checked here.
        ExpandableListView kits = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.elvCbfTagDialog);
        assertEquals("Kit A", ((TextView) kits.getChildAt(0).findViewById(ViewIds.tvListTitle)).getText().toString());
        // each appearance carries its colour marker
        assertEquals(main.getResources().getColor(ColorIds.dark_green),
                ((android.graphics.drawable.ColorDrawable) kits.getExpandableListAdapter().getChildView(0, 0, false, null, kits)
                        .findViewById(ViewIds.rlColorIndicator).getBackground()).getColor());
        // One recorded scan gives exactly one list item, whose folder holds a non-empty
        // sequence.spk.
        ListView list = openList();
        assertEquals(1, list.getAdapter().getCount());
        RecordingModulFragment fragment = (RecordingModulFragment) page();
        File folder = new File(fragment.items.get(0).storagePath);
        assertTrue(new File(folder, "sequence.spk").length() > 0);

        ((CheckBox) list.getChildAt(0).findViewById(ViewIds.cbRecItem)).setChecked(true);
        // Checking the only item turns select-all on as well, because every item is now checked.
        assertTrue(((CheckBox) main.findViewById(ViewIds.cbSelectAll)).isChecked());
        main.findViewById(ViewIds.btnModuleUpload).performClick();

        // The confirmation request comes after the file transfer, so once it arrives the stored
        // upload can be read.
        Host.waitFor(() -> !server.received("/api/app/uploadconfirmation").isEmpty());
        assertTrue(server.received("/api/app/uploadconfirmation").get(0).body.contains("\"checksum\""));
        byte[] uploaded = server.uploads().values().iterator().next().toByteArray();
        assertTrue(uploaded.length > 1024);
        // the kit's upload address is reached over https
        assertEquals("https://127.0.0.1:" + server.port() + "/files/", new SdkPreferences(main).getTusServerAddressField().get());
        // A confirmed upload removes the item from the list and deletes its file from storage.
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(new File(folder, "sequence.spk").exists());

        // a confirmation for a file the server never received is refused and shown
        UploadConfirmerSingleton.getInstance(main).uploadScan(new UploadData("other.spk", "0123456789abcdef", DateUtils.now()), main, 1, 1);
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("CBF-ERROR", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void newerListUploadsTheCoresRecording() {
        record(scanPage());
        openList();
        RecordingModulFragment older = (RecordingModulFragment) page();
        String folder = older.items.get(0).storagePath;
        // the newer version's recorder lists the folder in its own item type
        ArrayList<com.torroren.android.sdk.ui.elements.recmodule.RecModuleItem> items = new ArrayList<>();
        // Points an item of the newer type at the folder the older recorder wrote, so both lists
        // refer to the same recording.
        items.add(new com.torroren.android.sdk.ui.elements.recmodule.RecModuleItem(0, folder, "app", false, DateUtils.now(), "authentic scan", 1, 1));
        // The newer list reads its items from scan_data.info, so overwriting that file hands it
        // this recording.
        older.storageManager.writeScanData(ObjectSerializer.serialize(items), "scan_data.info");
        // The newer fragment takes its upload address from this static field and sends to the
        // server's plain http port.
        RecordingModuleFragment.serverUrl = "http://127.0.0.1:" + server.httpPort() + "/files/";

        // commitNow swaps the page synchronously, so its views can be found right after.
        main.getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, new RecordingModuleFragment_()).commitNow();
        ((CheckBox) main.findViewById(ViewIds.cbSelectAll)).setChecked(true);
        main.findViewById(ViewIds.btnModuleUpload).performClick();
        // Waits for both the confirmation and the file's deletion, since the deletion can come
        // after the confirmation.
        Host.waitFor(() -> !server.received("/api/app/uploadconfirmation").isEmpty() && !new File(folder, "sequence.spk").exists());
        assertTrue(server.uploads().values().iterator().next().size() > 1024);
    }

    @Test
    public void tagIdsFollowTheExactNames() throws Exception {
        TagJsonParser parser = new TagJsonParser();
        // Kit AB comes first and starts with Kit A, and color copy ends with copy, so only
        // whole-name matching yields ids 2 and 6 instead of 1 and 5.
        List<TagGroup> kits = parser.parseTags(new JSONArray("[{\"id\":1,\"name\":\"Kit AB\",\"appearances\":[]},"
                + "{\"id\":2,\"name\":\"Kit A\",\"appearances\":[{\"id\":5,\"appearance\":\"color copy\",\"description\":\"\"},"
                + "{\"id\":6,\"appearance\":\"copy\",\"description\":\"\"}]}]"));
        assertEquals(2, parser.findGroupId(kits, "Kit A"));
        assertEquals(6, parser.findAppearanceId(kits, 2, "copy"));
    }

    @Test
    public void selectAllAndDeleteEmptiesTheList() {
        record(scanPage());
        ListView list = openList();
        File folder = new File(((RecordingModulFragment) page()).items.get(0).storagePath);
        ((CheckBox) main.findViewById(ViewIds.cbSelectAll)).setChecked(true);
        main.findViewById(ViewIds.btnModuleDelete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(new File(folder, "sequence.spk").exists());
    }

    @Test
    public void noTagChosenKeepsTheDialog() {
        scanPage();
        Dialog dialog = tagDialog();
        // Pressing OK with nothing chosen must leave the dialog open and explain why in a toast.
        dialog.findViewById(ViewIds.btnCbfTagOk).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Pleas select item", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowStorageShowsTheFullStoragePage() {
        // Only 100 of the 1 << 20 blocks are free and available, so the recording result page
        // switches to its full-storage layout.
        ShadowStatFs.registerStats(storage, 1 << 20, 100, 100);
        record(scanPage());
        // The result page is told which layout to show through its layout argument.
        assertEquals(LayoutRes.recording_result_full_sd_card, page().getArguments().get("layout"));
    }

    @Test
    public void withoutWifiTheRecordingModeRefusesToStart() {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the wifi network as available but disconnected.
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // The type name is set by reflection so the disconnected network is reported under the
        // name WIFI.
        ReflectionHelpers.setField(off, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        // Built without scanPage because the scan page does not start normally without wifi.
        main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        // the result page stops the preview, so it is not waited for
        Host.createPreviewSurface();
        // The app answers with a result page whose details text starts with Wifi off!.
        Host.waitFor(() -> page() instanceof ResultTemplateFragmentOverride);
        Fragment result = page();
        assertTrue(((TextView) result.getView().findViewById(ViewIds.tvDetails)).getText().toString().startsWith("Wifi off!"));
    }

    @Test
    public void failedUploadIsReported() {
        record(scanPage());
        ListView list = openList();
        // The server stops after the scan is recorded, so only the upload fails.
        server.stop();
        ((CheckBox) main.findViewById(ViewIds.cbSelectAll)).setChecked(true);
        main.findViewById(ViewIds.btnModuleUpload).performClick();
        // the "Converting..." progress dialog comes first, and is an AlertDialog too
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        // A failed upload shows the TUS error dialog and keeps the item in the list.
        assertEquals("Internal TUS error", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(1, list.getAdapter().getCount());
    }
}
