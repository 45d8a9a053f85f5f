/*
 * Opens the camera on its own max-priority looper thread while openCamera blocks the caller until
 * the open has finished and onCameraOpened has run.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

@SuppressWarnings("deprecation")
class CameraHandlerThread extends HandlerThread {
    final Camera1Controller owner;
    private Handler handler = null;

    protected CameraHandlerThread(Camera1Controller cameraController) {
        super("CameraHandlerThread");
        this.owner = cameraController;
        this.setPriority(Thread.MAX_PRIORITY);
        start();
        handler = new Handler(getLooper());
    }

    synchronized void signalOpened() {
        notify();
        owner.onCameraOpened(owner.cameraId);
    }

    /**
     * Holds this thread's monitor, which wait needs, until the camera thread signals the open.
     */
    public synchronized void openCamera() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                owner.openCameraDevice();
                signalOpened();
            }
        });

        try {
            // Waiting releases the monitor; signalOpened is synchronized, so it cannot notify
            // before this wait begins, and the caller resumes only after signalOpened returns. An
            // interrupt is logged and openCamera returns before the open completes.
            wait();
        }
        catch (InterruptedException e) {
            SdkLog.errorWithThrowable("Exception while opening camera",e);
        }
    }
}
