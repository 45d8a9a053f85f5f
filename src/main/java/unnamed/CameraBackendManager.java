/*
 * Picks a camera backend in start and forwards control calls to it. start chooses one of three
 * backends from the device name, stores the callback that backends report to, and returns the
 * backend's own start result. stop turns frame delivery off, releases the backend and nulls it, so
 * the null-guarded calls do nothing until the next start creates a new backend.
 */
package unnamed;

import android.view.SurfaceView;
import android.view.View;

import com.torroren.android.sdk.ui.views.scan.AutoFitTextureView;
import com.torroren.core.ICamera;

import org.androidannotations.annotations.EBean;

@SuppressWarnings("deprecation")
@EBean(scope = EBean.Scope.Singleton)
public class CameraBackendManager implements CameraController, ICamera {

    public SurfaceView previewSurface;
    public AutoFitTextureView previewTexture;
    public CameraCallback callback;
    private CameraFeature cameraFeature;
    public String cameraType = "";

    @Override
    public boolean start(CameraCallback handler) {
        SdkLog.debug("CameraManager, init");

        callback = handler;

        SdkLog.debug("Device name:" + DeviceInfo.getDeviceName());
        // Checked before the general blocked-device test, since any name passing this one also
        // passes that one and would otherwise get Camera2Preview.
        if(CameraCompatibility.isBlockedSamsungDevice(DeviceInfo.getDeviceName())) {
            cameraType = "Cam2-API-Samsung";
            SdkLog.debug("use Camera2Samsung - API, Lollipop");
            cameraFeature = new SCamera2Handler(this);
        }
        else if(CameraCompatibility.isBlockedDevice(DeviceInfo.getDeviceName())) {
            cameraType = "Cam2-API";
            SdkLog.debug("use Camera2 - API, Lollipop");
            cameraFeature = new Camera2Preview(this);
        }
        else {
            cameraType = "Cam1-API";
            SdkLog.debug("use Camera1 - API");
            cameraFeature = new Camera1Controller(this);

        }

        return cameraFeature.start();
    }

    @Override
    public View getPreviewView(){
        SdkLog.debug("CameraManager, getPreviewView");
        return previewSurface != null ? previewSurface : previewTexture;
    }

    /**
     * Needs start() first, because
     * cameraFeature is null otherwise.
     */
    @Override
    public void setFlash(boolean isFlashOn) {
        SdkLog.debug("CameraManager, setFlash");

        cameraFeature.setFlash(isFlashOn);
    }

    @Override
    public void setFocusArea(int x, int y) {
        SdkLog.debug("CameraManager, setMeteringFocusArea");

        // Like setFlash, this dereferences cameraFeature without a null check, so it needs start
        // first.
        cameraFeature.setMeteringArea(x, y);
    }

    @Override
    public void stop() {
        SdkLog.debug("CameraManager, exit");

        // Runs while cameraFeature is still set; after release the null guard would skip it.
        setSendFramesToCore(false);

        if (cameraFeature != null) {
            cameraFeature.release();
            cameraFeature = null;
        }
    }

    @Override
    public void setSendFramesToCore(boolean value) {
        SdkLog.debug("CameraManager, setSendFramesToCore");

        if (cameraFeature != null) {
            cameraFeature.setSendFrames(value);
        }
    }

    @Override
    public void pause() {

        if (cameraFeature != null) {
            cameraFeature.pause();
        }
    }

    @Override
    public void setExposure(double exposure) {
        if(cameraFeature != null){
            cameraFeature.setExposure(exposure);
        }
    }
}
