package unnamed;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torroren.android.sdk.AVApplication;

import java.util.List;

/**
 * Camera1 backend. The back camera is opened on a CameraHandlerThread, the preview runs in a
 * SurfaceView that CameraBackendManager hands out, and preview frames go to the core through a
 * PreviewFrameHandler while sending is enabled.
 */
@SuppressWarnings("deprecation")
public class Camera1Controller implements CameraFeature, SurfaceHolder.Callback {

    final CameraBackendManager cameraManager;
    Camera camera;
    int cameraId = -1;
    SurfaceHolder surfaceHolder;
    Camera1AutoFocusManager autoFocusManager;
    private final PreviewFrameHandler frameHandler = new PreviewFrameHandler();
    private CameraHandlerThread handlerThread;
    private boolean surfaceReady = false;

    public Camera1Controller(CameraBackendManager cameraManager) {
        this.cameraManager = cameraManager;
        SurfaceView surfaceView = new SurfaceView(AVApplication.getStoredContext());
        cameraManager.previewSurface = surfaceView;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Blocks until the camera thread has tried to open the camera.
     */
    @Override
    public boolean start() {
        handlerThread = new CameraHandlerThread(this);
        synchronized (handlerThread) {
            handlerThread.openCamera();
        }
        return camera != null;
    }

    /**
     * Runs on the camera thread.
     */
    void openCameraDevice() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId < 0 ? 0 : cameraId);
        } catch (RuntimeException e) {
            SdkLog.errorWithThrowable("Camera1Controller, camera cannot be opened", e);
            cameraManager.callback.onError(e.getMessage());
        }
    }

    /**
     * Runs on the camera thread once the open has been tried. The preview starts here if its
     * surface already exists, else when the surface is created.
     */
    void onCameraOpened(int cameraId) {
        SdkLog.debug("Camera1Controller, opened camera " + cameraId);
        CoreWrapper.telemetryEventValue(TelemetryEvent.A_USED_CAMERA_API.toString(), cameraManager.cameraType);
        if (camera != null && surfaceReady) {
            new StartPreviewTask(this).execute();
        }
    }

    /**
     * Portrait preview in NV21 at the smallest supported size that covers the screen's longer
     * side, continuous focus where supported, frames to the frame handler.
     */
    void applyCameraParameters() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        CoreWrapper.telemetryEventValue(TelemetryEvent.A_USED_CAMERA_FOCUS_MODE.toString(), parameters.getFocusMode());
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);

        Camera.Size size = camera.getParameters().getPreviewSize();
        // Crossed as in Camera2Preview: the height divisor gets the preview width.
        ScreenMetrics.setHeightDivisor(size.width);
        ScreenMetrics.setWidthDivisor(size.height);
        camera.setPreviewCallback(frameHandler);
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int wanted = (int) Math.max(ScreenMetrics.refreshScreenWidth(), ScreenMetrics.refreshScreenHeight());
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width >= wanted && (best == null || size.width * size.height < best.width * best.height)) {
                best = size;
            }
        }
        if (best == null) {
            best = sizes.get(0);
            for (Camera.Size size : sizes) {
                if (size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    @Override
    public void setMeteringArea(int touchx, int touchy) {
        if (autoFocusManager != null) {
            autoFocusManager.focusAt(touchx, touchy);
        }
    }

    /**
     * Torch on or off, where the camera has a torch.
     */
    @Override
    public void setFlash(boolean isFlashOn) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(isFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            CoreWrapper.telemetryEventValue(TelemetryEvent.A_FLASH_ON_OFF.toString(), String.valueOf(isFlashOn));
        }
    }

    @Override
    public void setSendFrames(boolean value) {
        frameHandler.setSendFrames(value);
    }

    @Override
    public boolean isRunning() {
        return camera != null;
    }

    @Override
    public void release() {
        if (autoFocusManager != null) {
            autoFocusManager.lockFocus();
            autoFocusManager = null;
        }
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
        surfaceHolder.removeCallback(this);
    }

    /**
     * Stops and restarts the focus loop.
     */
    @Override
    public void pause() {
        if (autoFocusManager != null) {
            autoFocusManager.setFocusStartStop(true);
            autoFocusManager.setFocusStartStop(false);
        }
    }

    /**
     * Same mapping as Camera2Preview: the exposure factor scales the compensation range, with
     * the sign turned round, and is clamped to it.
     */
    @Override
    public void setExposure(double exposure) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        int min = parameters.getMinExposureCompensation();
        int max = parameters.getMaxExposureCompensation();
        if (min == 0 && max == 0) {
            return;
        }
        float result = (float) (exposure >= 0 ? min * exposure : max * -1 * exposure);
        result = Math.max(min, Math.min(max, result));
        parameters.setExposureCompensation((int) result);
        camera.setParameters(parameters);
        CoreWrapper.telemetryEventValue(TelemetryEvent.A_EXPOSURE_MANUAL_SET.toString(), String.valueOf((int) result));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            new StartPreviewTask(this).execute();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
