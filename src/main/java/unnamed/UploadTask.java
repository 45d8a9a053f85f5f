/*
 * Runs in three steps. Before the work, on the UI thread, it shows a blocking progress dialog; in
 * the background it sends the file and publishes its offsets; afterwards, on the UI thread, it
 * either shows the error or confirms the upload, deletes the file and lets the list go on.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.torroren.android.sdk.ui.elements.recmodule.RecModuleItem;
import com.torroren.android.sdk.ui.fragments.RecordingModuleFragment;

import io.tus.java.client.TusClient;
import io.tus.java.client.TusUploader;

/**
 * Uploads one packed recording (".spk") of the newer recordings list with tus in 1 KiB chunks,
 * confirms it to the API and deletes it; the list then goes on, and drops the folder that has no
 * packed file left.
 */
public class UploadTask extends AsyncTask<Void, Long, Exception> {

    private final RecordingModuleFragment fragment;
    private final RecordingModuleFragment listFragment;
    private final TusClient client;
    private final String folderPath;
    private final String filePath;
    /**
     * Set in the background and read in onPostExecute, where it gives the file that is confirmed.
     */
    private FileStreamSource source;
    private ProgressDialog dialog;

    public UploadTask(RecordingModuleFragment fragment, RecordingModuleFragment listFragment, TusClient client, String folderPath, String filePath) {
        this.fragment = fragment;
        this.listFragment = listFragment;
        this.client = client;
        this.folderPath = folderPath;
        this.filePath = filePath;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(fragment.getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("Uploading... scan " + fragment.uploadedCount + "/" + fragment.selectedCount);
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setMax(100);
        dialog.show();
    }

    @Override
    protected Exception doInBackground(Void... params) {
        try {
            source = new FileStreamSource(filePath);
            // Resumes an upload that the client already knows for this source, or else creates a
            // new one.
            TusUploader uploader = client.resumeOrCreateUpload(source);
            long size = source.getSize();
            // The loop ends on the first chunk that returns zero or less, which happens once the
            // whole file is sent.
            while (uploader.uploadChunk(1024) > 0) {
                publishProgress(uploader.getOffset(), size);
            }
            uploader.finish();
            return null;
        } catch (Exception e) {
            // The exception is returned, not thrown, so onPostExecute can report it on the UI
            // thread.
            return e;
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // Gives a percentage: an offset of 51200 in a 102400-byte file shows 50. Math.max(1, …)
        // keeps an empty file from dividing by zero.
        dialog.setProgress((int) (values[0] * 100 / Math.max(1, values[1])));
    }

    @Override
    protected void onPostExecute(Exception error) {
        dialog.dismiss();
        if (error != null) {
            SdkLog.errorWithThrowable("UploadTask, " + folderPath, error);
            new AlertDialog.Builder(fragment.getActivity()).setTitle("Internal TUS error").setMessage(error.getMessage()).show();
            return;
        }
        // The item is chosen by the index stored in the list's preferences, which gives the item's
        // scenario and appearance IDs.
        RecModuleItem item = listFragment.scanItems.get(listFragment.preferences.getItemIndexField().get());
        UploadData uploadData = new UploadData(source.file.getName(), FileDataUtils.read(source.file), DateUtils.now());
        UploadConfirmerSingleton.getInstance(fragment.getActivity().getApplicationContext())
                .uploadScan(uploadData, fragment.getActivity(), item.scenarioId, item.appearanceId);
        // The file is deleted only after the confirmation is started, so a failed upload keeps it
        // for another try.
        listFragment.storageManager.deleteFile(filePath);
        // Going back to the list's upload handler starts work on the next selected recording.
        listFragment.onUploadClicked();
    }
}
