package unnamed;

import android.view.View;

/**
 * Implemented by CameraBackendManager. start picks the camera backend, and stop releases it, so a later
 * start creates a new one.
 */
public interface CameraController {

    boolean start(CameraCallback handler);
    void stop();
    View getPreviewView();

    void pause();

    /**
     * Notify other components whether frames should be sent to core for scanning
     *
     * @param value whether frames should be sent to core for scanning
     */
    void setSendFramesToCore(boolean value);

    /**
     * Turn the camera flash on or off
     *
     * @param isFlashOn whether the flash should be on
     */
    void setFlash(boolean isFlashOn);

    /**
     * Set focus&metering-area for the camera to locate in
     *
     * @param touchx x-coordinate
     * @param touchy y-coordinate
     */
    void setFocusArea(int touchx, int touchy);

}
