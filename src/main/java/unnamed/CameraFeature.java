package unnamed;

/**
 * One camera backend. CameraBackendManager creates one in each start and releases it in stop.
 */
public interface CameraFeature {

    boolean start();
    void setMeteringArea(int touchx, int touchy);
    void setFlash(boolean isFlashOn);
    void setSendFrames(boolean value);
    boolean isRunning();
    void release();
    void pause();
    void setExposure(double exposure);
}
