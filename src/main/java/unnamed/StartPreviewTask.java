/*
 * Starts the Camera1 preview off the main thread, then applies flash, starts the autofocus loop
 * and reports readiness. The order matters: the autofocus manager may call autoFocus when it is
 * built, and that needs a running preview.
 */
package unnamed;

import android.os.AsyncTask;

import com.torroren.android.sdk.AVApplication;

import java.io.IOException;

@SuppressWarnings("deprecation")
class StartPreviewTask extends AsyncTask<Void, Void, Void> {

    final Camera1Controller owner;

    StartPreviewTask(Camera1Controller cameraController) {
        this.owner = cameraController;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SdkLog.debug("Create Preview");

        // With no camera, nothing runs and onReady is never called.
        if(owner.camera != null) {
            try {
                owner.camera.setPreviewDisplay(owner.surfaceHolder);

                owner.applyCameraParameters();
                owner.camera.startPreview();

                owner.setFlash(AVApplication.getInstance().getPrefs().getIsFlashOnField().get());
                owner.autoFocusManager = new Camera1AutoFocusManager(owner.camera);

                // onReady runs on this background thread; if any step above threw, it is skipped
                // and only a log is written.
                owner.cameraManager.callback.onReady();
            } catch (IOException e) {
                SdkLog.warnWithThrowable("Problem while starting preview", e);
            } catch (RuntimeException e) {
                SdkLog.errorWithThrowable("Problem while starting preview",e);
            }
        }
        return null;
    }
}
