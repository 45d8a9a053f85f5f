/*
 * Drives tap-to-focus and a self-repeating autofocus cycle on a Camera2 preview whose request
 * builder, session and characteristics live on the Camera2Preview holder. focusAt turns a screen
 * point into one sensor-space rectangle, writes it into the holder's request builder as AF, AE and
 * AWB regions where the device accepts regions, then calls triggerAutoExposure, which reissues the
 * repeating request and fires a one-shot precapture trigger. Results of these requests reach
 * FocusStateListener, which tracks the last AF, AE and AWB states and, on any AF state other than
 * the two scanning ones, schedules AutoFocusRestartTask; that task calls autoFocusAgain, whose
 * one-shot AF trigger feeds results back into the same listener. The trigger methods do nothing
 * until both the request builder and capture session are set.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.torroren.android.sdk.AVApplication;
import com.crashlytics.android.core.CrashlyticsCore;

/**
 * Requires API 21 because every type it touches comes from the Camera2 API.
 */
@RequiresApi(api = 21)
public class Camera2FocusMeteringManager {

    /**
     * the last autofocus state
     */
    protected Integer lastAfState;

    /**
     * the last auto exposure state
     */
    protected Integer lastAeState;

    /**
     * the last auto white balance state
     */
    protected Integer lastAwbState;

    /**
     * 2-seconds until auto focus restart is triggered, 2000 ms
     */
    protected static int restartDelayMs = 2000;

    /**
     * handler to schedule auto focus in 2 seconds
     */
    protected Handler handler;

    /**
     * the task to capture next frame
     */
    protected Runnable restartTask;

    /**
     * holds camera-preview
     */
    private Camera2Preview cameraHolder;

    /**
     * the last normalized y
     */
    protected double normalizedY;

    /**
     * the last normalized x
     */
    protected double normalizedX;

    /**
     * the last focus pixel y
     */
    protected double focusPixelY;

    /**
     * the last focus pixel x
     */
    protected double focusPixelX;

    /**
     * half the region-width
     */
    protected int regionHalfWidth;

    /**
     * half the region-height
     */
    protected int regionHalfHeight;

    /**
     * the sensor info active array rectangle
     */
    protected Rect activeArray;

    /**
     * the list of meteringRectangles
     */
    public MeteringRectangle[] afRegions, meteringRegions;

    /**
     * when focusing is triggered and some time has passed, another frame is triggered, to ensure auto exposure and auto focus are
     * applied
     */
    public CameraCaptureSession.CaptureCallback captureCallback;

    /**
     * the task to capture next frame
     */
    protected class AutoFocusRestartTask implements Runnable {

        /**
         * Runs on the handler's thread once the delay posted by FocusStateListener or
         * setFocusEnabled has passed, closing the loop of trigger, result and delayed re-trigger.
         */
        @Override
        public void run() {
            autoFocusAgain();
        }
    }

    /**
     * this handles capture-events
     */
    protected class FocusStateListener extends CameraCaptureSession.CaptureCallback {

        /**
         * process the result
         *
         * @param result result
         */
        private void processResult(CaptureResult result) {

            //read autofocus state
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            // Only a change of AF state is acted on; a steady state repeated on every preview
            // frame would otherwise push the restart back each frame so it never fired.
            if (afState != null && !afState.equals(lastAfState)) {
                MeteringRectangle[] regions = result.get(CaptureResult.CONTROL_AF_REGIONS);
                if (regions != null) {
                    SdkLog.debug("MeteringRectangle AF " + regions[0]);
                }
                switch (afState) {
                    case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                        SdkLog.debug("CaptureResult.CONTROL_AF_STATE_INACTIVE");
                        // Removing first drops any restart already pending, so this post replaces
                        // it and the 2000 ms countdown starts again from this state change.
                        handler.removeCallbacks(restartTask);
                        handler.postDelayed(restartTask, restartDelayMs);
                        break;
                    // Scanning states only log; they neither cancel nor schedule a restart, so an
                    // earlier pending restart can still fire during the scan.
                    case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                        SdkLog.debug("CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN");
                        break;
                    case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                        SdkLog.debug("CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED");
                        handler.removeCallbacks(restartTask);
                        handler.postDelayed(restartTask, restartDelayMs);
                        break;
                    case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                        SdkLog.debug("CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN");
                        break;
                    case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                        SdkLog.debug("CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED");
                        handler.removeCallbacks(restartTask);
                        handler.postDelayed(restartTask, restartDelayMs);
                        break;
                    case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                        SdkLog.debug("CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED");
                        handler.removeCallbacks(restartTask);
                        handler.postDelayed(restartTask, restartDelayMs);
                        break;
                    case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                        SdkLog.debug("CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED");
                        handler.removeCallbacks(restartTask);
                        handler.postDelayed(restartTask, restartDelayMs);
                        break;
                }
            }
            // A result without an AF state, such as a partial one, leaves tracking as it is.
            if (afState != null) {
                lastAfState = afState;
            }

            //read auto exposure state
            Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
            // AE changes are only logged; no AE state schedules or cancels anything.
            if (aeState != null && !aeState.equals(lastAeState)) {
                MeteringRectangle[] regions = result.get(CaptureResult.CONTROL_AE_REGIONS);
                if (regions != null) {
                    SdkLog.debug("MeteringRectangle AE " + regions[0]);
                }
                switch (aeState) {
                    case CaptureResult.CONTROL_AE_STATE_INACTIVE:
                        SdkLog.debug("CaptureResult.CONTROL_AE_STATE_INACTIVE");
                        break;
                    case CaptureResult.CONTROL_AE_STATE_SEARCHING:
                        SdkLog.debug("CaptureResult.CONTROL_AE_STATE_SEARCHING");
                        break;
                    case CaptureResult.CONTROL_AE_STATE_CONVERGED:
                        SdkLog.debug("CaptureResult.CONTROL_AE_STATE_CONVERGED");
                        break;
                    case CaptureResult.CONTROL_AE_STATE_LOCKED:
                        SdkLog.debug("CaptureResult.CONTROL_AE_STATE_LOCKED");
                        break;
                    case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
                        SdkLog.debug("CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED");
                        break;
                    case CaptureResult.CONTROL_AE_STATE_PRECAPTURE:
                        SdkLog.debug("CaptureResult.CONTROL_AE_STATE_PRECAPTURE");
                        break;
                }
            }
            // Unlike the AF state, a result without an AE state sets lastAeState to null, so the
            // next AE state that arrives counts as a change and is handled again.
            lastAeState = aeState;

            //read auto white balance state
            Integer awbState = result.get(CaptureResult.CONTROL_AWB_STATE);
            if (awbState != null && !awbState.equals(lastAwbState)) {
                switch (awbState) {
                    case CaptureResult.CONTROL_AWB_STATE_INACTIVE:
                        SdkLog.debug("CaptureResult.CONTROL_AWB_STATE_INACTIVE");
                        break;
                    case CaptureResult.CONTROL_AWB_STATE_SEARCHING:
                        SdkLog.debug("CaptureResult.CONTROL_AWB_STATE_SEARCHING");
                        break;
                    case CaptureResult.CONTROL_AWB_STATE_CONVERGED:
                        SdkLog.debug("CaptureResult.CONTROL_AWB_STATE_CONVERGED");
                        break;
                    case CaptureResult.CONTROL_AWB_STATE_LOCKED:
                        SdkLog.debug("CaptureResult.CONTROL_AWB_STATE_LOCKED");
                        break;
                }
            }
            // Same as for AE: a missing AWB state clears the tracked value rather than keeping it.
            lastAwbState = awbState;
        }

        /**
         * capture progressed
         *
         * @param session session
         * @param request request
         * @param result  result
         */
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                        @NonNull CaptureResult result) {
            // Partial results go through the same path as completed ones, so a state change can be
            // handled early; the equality check keeps the completed result with the same state
            // from handling it a second time.
            processResult(result);
        }

        // capture completed
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            processResult(result);
        }
    }

    /**
     * @param cameraHolder holds the camera-references
     */
    public Camera2FocusMeteringManager(Camera2Preview cameraHolder) {
        this.cameraHolder = cameraHolder;
        // The no-argument Handler binds to the Looper of the constructing thread, so the
        // constructor must run on a thread that has one, and restart tasks run there.
        this.handler = new Handler();
        this.captureCallback = new FocusStateListener();
        this.lastAfState = null;
        this.lastAeState = null;
        this.lastAwbState = null;
        // A single Runnable instance is kept so removeCallbacks in the listener and
        // setFocusEnabled matches the same object that was posted.
        this.restartTask = new AutoFocusRestartTask();
    }

    /**
     * starts focus
     */
    public void autoFocusAgain() {
        SdkLog.debug("Camera2FocusMeteringManager:autoFocusAgain");
        try {
            if (cameraHolder.requestBuilder != null && cameraHolder.captureSession != null) {
                // The AF trigger is set, baked into one request, and cleared at once; left set,
                // every later build (such as the repeating request in triggerAutoExposure) would
                // restart the focus scan each frame.
                cameraHolder.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
                CaptureRequest cr = cameraHolder.requestBuilder.build();
                cameraHolder.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                // Sent as a one-shot capture with captureCallback, so its AF state reports reach
                // FocusStateListener on the holder's background handler.
                cameraHolder.captureSession.capture(cr, captureCallback, cameraHolder.backgroundHandler);
            }
        } catch (Exception e) {
            // Failures are logged to Crashlytics and swallowed, since this runs from a handler
            // callback where a thrown exception would end the process.
            CrashlyticsCore.getInstance().logException(new RuntimeException(e));
            e.printStackTrace();
        }
    }

    /**
     * triggers auto exposure
     */
    public void triggerAutoExposure() {
        SdkLog.debug("Camera2FocusMeteringManager:setAutoExpose");
        try {
            if (cameraHolder.requestBuilder != null && cameraHolder.captureSession != null) {
                // The repeating request is rebuilt first, before the trigger is set, so regions
                // written by focusAt enter the continuous stream without a precapture trigger in
                // every frame.
                CaptureRequest pr = cameraHolder.requestBuilder.build();
                cameraHolder.captureSession.setRepeatingRequest(pr, captureCallback, cameraHolder.backgroundHandler);
                // The precapture trigger is one-shot like the AF trigger: it goes into this single
                // request only and is cleared right after.
                cameraHolder.requestBuilder.set(
                        CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                CaptureRequest trigger = cameraHolder.requestBuilder.build();
                // Clearing right after the build keeps the precapture trigger out of any request
                // built later from the same builder.
                cameraHolder.requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, null);
                cameraHolder.captureSession.capture(trigger, captureCallback, cameraHolder.backgroundHandler);
            }
        } catch (Exception e) {
            CrashlyticsCore.getInstance().logException(new RuntimeException(e));
            e.printStackTrace();
        }
    }

    /**
     * true cancels the scheduled auto focus restart, false schedules it
     *
     * @param start - true to cancel, false to schedule
     */
    public void setFocusEnabled(boolean start) {
        SdkLog.debug("Camera2FocusMeteringManager:setFocusStartStop=" + start);
        // Cancelling removes a pending restart; scheduling posts one restart after restartDelayMs.
        if (start) {
            handler.removeCallbacks(restartTask);
        } else {
            handler.postDelayed(restartTask, restartDelayMs);
        }
    }

    /**
     * set focusing to location
     *
     * @param x x
     * @param y y
     */
    public void focusAt(int x, int y) {
        // Read on every call, so the region always follows the current camera's active pixel
        // array.
        activeArray = cameraHolder.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        SdkLog.debug("CAMERA SENSOR INFO: " + activeArray.width() + ", " + activeArray.height());
        // For a 4000 by 3000 active array the ratio is about 1.333, which widens the region
        // horizontally below.
        float aspectRatioSensor = (float) activeArray.width() / (float) activeArray.height();
        normalizedX = x / ScreenMetrics.refreshScreenWidth();
        normalizedY = y / (ScreenMetrics.refreshScreenHeight() - ScreenMetrics.getBottomInset());
        // The axes are crossed: the screen's normalized y becomes the sensor x and the normalized
        // x becomes the sensor y. With normalizedX 0.25 and normalizedY 0.5 on a 4000 by 3000
        // array, focusPixelX is 2000 and focusPixelY is 750.
        focusPixelX = normalizedY * activeArray.width();
        focusPixelY = normalizedX * activeArray.height();
        // The region size is scaled in units of 1/2000 of each sensor side, with integer division
        // inside the brackets. For size 200 on a 4000 by 3000 array, regionHalfWidth is
        // (int)(1.333 × 400) = 533 and regionHalfHeight is 300.
        regionHalfWidth = (int) (aspectRatioSensor * (AVApplication.getInstance().getFocusRegionSize() * activeArray.width() / 2000));
        regionHalfHeight = AVApplication.getInstance().getFocusRegionSize() * activeArray.height() / 2000;
        // With the numbers above the rectangle is (1467, 450, 2533, 1050); it is not clipped to
        // the active array.
        Rect region = new Rect((int) (focusPixelX - regionHalfWidth), (int) (focusPixelY - regionHalfHeight),
                (int) (focusPixelX + regionHalfWidth), (int) (focusPixelY + regionHalfHeight));
        try {
            // MeteringRectangle rejects a rectangle whose left or top is negative, as happens for
            // a tap near the top or left of the sensor; the catch then returns before any region
            // is written or exposure triggered.
            afRegions = new MeteringRectangle[]{new MeteringRectangle(region, MeteringRectangle.METERING_WEIGHT_MAX - 1)};
            meteringRegions = new MeteringRectangle[]{new MeteringRectangle(region, MeteringRectangle.METERING_WEIGHT_MAX - 1)};
        } catch (IllegalArgumentException e) {
            CrashlyticsCore.getInstance().logException(new RuntimeException(e));
            return;
        }
        // A device reporting zero AF regions cannot accept one, so the builder is left unchanged
        // and telemetry records the missing support; AE and AWB below follow the same rule.
        if (cameraHolder.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0) {
            cameraHolder.requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, afRegions);
            CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_FOCUS_AREA.toString(), ":TRUE");
        } else {
            CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_FOCUS_AREA.toString(), ":FALSE");
            SdkLog.warn("no support for setting focus-area");
        }
        if (cameraHolder.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0) {
            cameraHolder.requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRegions);
            CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_EXPOSURE_AREA.toString(), ":TRUE");
        } else {
            CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_EXPOSURE_AREA.toString(), ":FALSE");
            SdkLog.warn("no support for setting exposure-area");
        }
        if (cameraHolder.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) > 0) {
            cameraHolder.requestBuilder.set(CaptureRequest.CONTROL_AWB_REGIONS, meteringRegions);
            CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_WHITE_BALANCE_AREA.toString(), ":TRUE");
        } else {
            CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_WHITE_BALANCE_AREA.toString(), ":FALSE");
            SdkLog.warn("no support for setting white-balance-area");
        }
        // Pushes the new regions into the repeating request and starts a precapture metering pass
        // on them.
        triggerAutoExposure();
    }
}
