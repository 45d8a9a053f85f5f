/*
 * Compresses a recorded sequence in the background and uploads the result through a tus client.
 * Back on the UI thread, it records the upload in the owning fragment and asks that fragment for
 * the next upload. doInBackground sets fileSource and uploadDialog, which onUploadFinished and
 * onProgressUpdate read later. A failure is stored in error and the task cancels itself, so
 * onCancelled reports it and onPostExecute does not run.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.torroren.android.sdk.ui.fragments.RecordingModulFragment;
import com.torroren.core.Core;

import java.io.FileNotFoundException;
import java.io.IOException;

import io.tus.java.client.TusClient;
import io.tus.java.client.TusUploader;

public class RecordingUploadTask extends AsyncTask<Void, Long, Void> {
    String compressedPath;
    private ProgressDialog uploadDialog;
    String inputPath;
    ProgressDialog preparingDialog;
    String sessionName;
    private RecordingModulFragment uploadFragment;
    final RecordingModulFragment fragment;
    /**
     * Set only by the catch in doInBackground; while it is null, onCancelled reports nothing.
     */
    private Exception error;
    private FileStreamSource fileSource;
    private TusClient uploader;

    public RecordingUploadTask(RecordingModulFragment fragment, RecordingModulFragment uploadFragment, TusClient uploader, String sessionName, String inputPath){
        super();
        this.fragment = fragment;
        this.uploadFragment = uploadFragment;
        this.uploader = uploader;
        this.inputPath = inputPath;
        this.sessionName = sessionName;
    }

    /**
     * The preparing dialog is only built here; doInBackground shows it through the UI thread.
     */
    protected void onPreExecute() {
        preparingDialog = new ProgressDialog(fragment.getActivity());
        preparingDialog.setCancelable(false);
        preparingDialog.setMessage("Converting...(scan " + fragment.uploadedCount+"/"+fragment.selectedCount+")");
    }

    @Override
    protected void onPostExecute(Void result) {
        onUploadFinished(result);
    }

    /**
     * Runs on the UI thread and needs fileSource set by doInBackground. The selected index from
     * prefs picks the item's tag and appearance, and the same index is then removed.
     */
    protected void onUploadFinished(Void result) {

        SdkLog.debug("Upload finished!, File:" + this.fileSource.file.getName());

        // The whole compressed file is read into the upload record, stamped with the current time.
        UploadData uploadData = new UploadData(this.fileSource.file.getName(), FileDataUtils.read(this.fileSource.file), DateUtils.now());
        // The item index stored in prefs picks which item's tag and appearance go with this
        // upload.
        int tag = fragment.items.get(fragment.prefs.getItemIndexField().get().intValue()).tagListId;
        int appearance = fragment.items.get(fragment.prefs.getItemIndexField().get().intValue()).appearanceId;

        fragment.uploadConfirmer.uploadScan(uploadData, fragment.getActivity(), tag, appearance);
        fragment.uploadedCount++;
        // The item is removed only while that index still lies inside the list.
        if(fragment.items.size() > fragment.prefs.getItemIndexField().get()){

            fragment.storageManager.deleteFolderContents(fragment.items.get(fragment.prefs.getItemIndexField().get()).storagePath);
            fragment.items.remove(fragment.prefs.getItemIndexField().get().intValue());
        }

        RecordingModulFragment.callSaveScanData(fragment);

        if (uploadDialog != null)
            uploadDialog.dismiss();
        fragment.adapter.notifyDataSetChanged();

        if (this.fileSource.stream != null) {
            try {
                this.fileSource.stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // The next upload is requested only after this one's list, saved data and dialog are
        // updated.
        RecordingModulFragment.callUploadNext(fragment);

    }

    protected void onCancelled() {
        if (this.error != null) {
            // Errors are reported to uploadFragment, not to fragment.
            RecordingModulFragment.reportError(this.uploadFragment, this.error);
            if (uploadDialog != null){
                uploadDialog.dismiss();
            }
        }
    }

    protected void onProgressUpdate(Long[] values) {
        long progress = values[0];
        long total = values[1];
        // Worked out in double so fractions are kept, e.g. 512 of 2048 bytes gives 25.
        int progressPercent = (int) ((double) progress / (double) total * 100D);
        if (uploadDialog != null){
            uploadDialog.setProgress(progressPercent);
        }
    }

    protected Void doInBackground(Void... params) {

        // This method runs off the UI thread, so dialogs are shown and swapped through
        // runOnUiThread.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preparingDialog.show();
            }
        });


        // An input that is already compressed is reused as is when the session holds exactly one
        // file.
        if (inputPath.contains("_compressed") && fragment.storageManager.countFiles(sessionName) == 1){

            compressedPath = inputPath;
        } else {

            // Otherwise the suffix is stripped and compression redone, e.g. "a_compressed" with
            // two files becomes "a", which compresses back to "a_compressed".
            if (fragment.storageManager.countFiles(sessionName) > 1 && inputPath.contains("_compressed")){
                String toReplace = "_compressed";

                inputPath = inputPath.replace(toReplace, "");
            }
            compressedPath = inputPath + "_compressed";
            SdkLog.debug("RecordingModulFragment, convertBMPtoPNG, " + inputPath);
            Core.compressSequencePack(inputPath, compressedPath);
            SdkLog.debug("RecordingModulFragment, convertBMPtoPNG, finished,  " + compressedPath);

            // The uncompressed source is deleted, leaving only the compressed file.
            fragment.storageManager.deleteFile(inputPath);

        }


        // If the file is missing, fileSource stays null and the exception is only printed.
        try {
            this.fileSource = new FileStreamSource(compressedPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (preparingDialog.isShowing()) {
                    preparingDialog.dismiss();
                }

                showUploadDialog("scan " + fragment.uploadedCount+"/"+fragment.selectedCount);


            }
        });


        try {


            // The tus client resumes an earlier upload of this source when it has one, and
            // otherwise creates a new upload.
            final TusUploader uploadStream = this.uploader.resumeOrCreateUpload(this.fileSource);
            final long streamLength = this.fileSource.getSize();
            while (true) {
                // Sends 1024-byte chunks until none remain or the task is cancelled; finish runs
                // in both cases.
                if ((isCancelled()) || uploadStream.uploadChunk(1024) <= 0) {
                    uploadStream.finish();
                    return null;
                } else {
                    publishProgress(new Long[]{uploadStream.getOffset(), streamLength});
                }
            }

        } catch (Exception ex) {
            // Any exception is stored and the task cancelled, so onCancelled handles it in place
            // of onPostExecute.
            this.error = ex;
            cancel(true);
        }
        return null;
    }

    /**
     * Must run on the UI thread; its range of 0 to 100 matches the percent from onProgressUpdate.
     */
    public void showUploadDialog(String name){
        this.uploadDialog = new ProgressDialog(this.fragment.getActivity());

        this.uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.uploadDialog.setTitle("Uploading... " + name);
        this.uploadDialog.setCancelable(false);
        this.uploadDialog.setIndeterminate(false);
        this.uploadDialog.setMax(100);
        this.uploadDialog.setProgress(0);
        this.uploadDialog.show();
    }

}
