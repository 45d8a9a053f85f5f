/*
 * Keeps a Camera1 device refocusing in a loop and applies tap-to-focus areas. When the camera's
 * focus mode is auto or macro, startAutoFocus requests a focus, onAutoFocus queues an
 * AutoFocusTask, and that task calls startAutoFocus again about a second later. The focusing flag
 * and the single pendingTask keep at most one request and one queued task at a time. focusLocked
 * halts the loop until setFocusStartStop(false) restarts it. focusAt turns a screen tap into a
 * focus and metering rectangle and writes it into the camera parameters.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.torroren.android.sdk.AVApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

final class Camera1AutoFocusManager implements Camera.AutoFocusCallback  {

    private static final int AUTO_FOCUS_INTERVAL_MS = 1000;
    private static final Collection<String> FOCUS_MODES = new ArrayList<String>(2);

    private boolean enabled = true;
    private double focusX;
    private double focusY;
    private double normalizedX;
    private double normalizedY;
    private int focusWidth;
    private int focusHeight;
    private String focusMode;

    private Camera camera;
    private Camera.Area focusArea;
    private Camera.Area meteringArea;
    private List<Camera.Area> focusAreas = null;
    private List<Camera.Area> meteringAreas = null;

    /**
     * While true, scheduleAutoFocus queues nothing and startAutoFocus requests nothing, so the
     * loop halts until setFocusStartStop(false) clears it.
     */
    private boolean focusLocked;
    /**
     * True from an accepted autoFocus request until onAutoFocus runs, so no second request is
     * issued while one is in flight.
     */
    private boolean focusing;
    /**
     * Non-null while a queued AutoFocusTask has not yet reached startAutoFocus; scheduleAutoFocus
     * queues nothing while it is set.
     */
    private AsyncTask<?, ?, ?> pendingTask;

    static {
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_AUTO);
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    public Camera1AutoFocusManager(Camera camera) {
        SdkLog.debug("Camera1AutoFocusManager created");

        this.camera = camera;
        // Half-width and half-height of the tap area in camera area units, both taken from
        // getFocusRegionSize.
        this.focusWidth = AVApplication.getInstance().getFocusRegionSize();
        this.focusHeight = AVApplication.getInstance().getFocusRegionSize();
        // Read once here; setFocusStartStop checks this stored value, not the camera's current
        // mode.
        focusMode = camera.getParameters().getFocusMode();

        if(FOCUS_MODES.contains(focusMode)) {
            startAutoFocus();
        }
    }

    @Override
    synchronized public void onAutoFocus(boolean success, Camera theCamera) {
        // The success flag is ignored, so a failed focus is retried on the same one-second
        // schedule as a successful one.
        focusing = false;
        scheduleAutoFocus();
    }

    synchronized private void scheduleAutoFocus() {
        if (!focusLocked && pendingTask == null) {
            AutoFocusTask newTask = new AutoFocusTask(this);
            try {
                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Recorded only after the executor accepts the task; on rejection pendingTask
                // stays null, so the next scheduleAutoFocus call can try again.
                pendingTask = newTask;
            } catch (RejectedExecutionException ree) {
                SdkLog.debug("Camera1FocusMeteringManager:Could not request auto focus");
            }
        }
    }

    synchronized void setFocusStartStop(boolean focus) {
        SdkLog.debug("Camera1FocusMeteringManager:setFocusStartStop=" + focus);

        if(FOCUS_MODES.contains(focusMode)) {
            if (focus) {
                lockFocus();
            } else {
                // Both flags are cleared so that startAutoFocus, run by the task queued next,
                // passes its checks and requests focus.
                focusLocked = false;
                focusing = false;
                scheduleAutoFocus();
            }
        }
    }

    synchronized void startAutoFocus() {
        if (enabled) {
            // Cleared first because this call normally comes from the pending task itself; leaving
            // it set would stop onAutoFocus from queuing the next round.
            pendingTask = null;
            if (!focusLocked && !focusing) {
                try {
                    SdkLog.debug("Camera1FocusMeteringManager:Camera is focusing");
                    camera.autoFocus(this);
                    // Set only after autoFocus returned; if it threw, focusing stays false and a
                    // retry task is queued instead.
                    focusing = true;
                } catch (Exception re) {
                    SdkLog.debug("Camera1FocusMeteringManager:Unexpected exception while focusing");
                    scheduleAutoFocus();
                }
            }
        }
    }

    synchronized private void cancelOutstandingTask() {
        if (pendingTask != null) {
            SdkLog.debug("Camera1FocusMeteringManager:cancelOutstandingTask");

            if (pendingTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel(true) interrupts the task's sleep, and the task then returns without
                // calling startAutoFocus.
                pendingTask.cancel(true);
            }
            pendingTask = null;
            // An autoFocus already in flight still calls onAutoFocus, but scheduleAutoFocus queues
            // nothing because lockFocus set focusLocked first.
            focusing = false;
        }
    }

    synchronized void lockFocus() {
        focusLocked = true;
        if (enabled) {
            cancelOutstandingTask();
        }
    }

    public void focusAt(int touchx, int touchy) {
        try {
            // Tap normalized to 0..1; the height excludes the bottom inset, the same range
            // ScreenMetrics uses for vertical offsets.
            normalizedX = touchx / ScreenMetrics.refreshScreenWidth();
            normalizedY = touchy / (ScreenMetrics.refreshScreenHeight() - ScreenMetrics.getBottomInset());

            // Maps 0..1 to the camera's -1000..1000 area space. Example: width 1080, tap at 810
            // gives 0.75, so focusX is 500; with focusHeight 100, a tap at 1080 gives 1000,
            // clamped to 900, so the rectangle spans 800..1000.
            focusX = (normalizedX - 0.5) * 2 * 1000;
            focusY = (normalizedY - 0.5) * 2 * 1000;
            // The area is kept inside the camera's -1000..1000 range, so a tap near an edge still
            // focuses there.
            focusX = Math.max(-1000 + focusHeight, Math.min(1000 - focusHeight, focusX));
            focusY = Math.max(-1000 + focusWidth, Math.min(1000 - focusWidth, focusY));

            SdkLog.debug("Focus to x: " + focusX + " y:" + focusY);

            focusAreas = new ArrayList<Camera.Area>();
            meteringAreas = new ArrayList<Camera.Area>();

            // Left and right come from focusY, top and bottom from focusX, so the screen's
            // vertical axis becomes the area's horizontal axis.
            Rect areaRect1 = new Rect((int) (focusY - focusWidth), (int) (focusX - focusHeight), (int) (focusY + focusWidth), (int) (focusX + focusHeight));
            focusArea = new Camera.Area(areaRect1, 1000);
            meteringArea = new Camera.Area(areaRect1, 1000);

            focusAreas.add(focusArea);
            meteringAreas.add(meteringArea);

            Camera.Parameters parameters = camera.getParameters();

            // Areas are set only where the device reports support; a telemetry event records TRUE
            // or FALSE for each kind.
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(focusAreas);
                CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_FOCUS_AREA.toString(),":TRUE");
            } else {
                CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_FOCUS_AREA.toString(),":FALSE");
                SdkLog.warn("no support for setting focus-area");
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(meteringAreas);
                CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_EXPOSURE_AREA.toString(),":TRUE");
            } else {
                CoreWrapper.telemetryEventValue(TelemetryEvent.A_SUPPORT_CAMERA_EXPOSURE_AREA.toString(),":FALSE");
                SdkLog.warn("no support for setting metering-area");
            }

            // One setParameters call applies both areas; any exception is logged and the areas
            // stay unchanged.
            camera.setParameters(parameters);
        }
        catch (Exception e) {
            SdkLog.debug("Unexpected exception while setting camera areas");
        }
    }
}
