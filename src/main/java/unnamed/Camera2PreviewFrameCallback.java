/*
 * Receives camera preview images from an ImageReader and, while enabled, passes each image's three
 * YUV planes, with a viewport from ScreenMetrics, to CoreWrapper for frame processing. setEnabled
 * turns forwarding on and off, and the first forwarded frame sends a telemetry event once. An
 * IllegalArgumentException while handling an image stores a preference to use the Camera1 path and
 * relaunches the start activity. The CaptureCallback overrides are empty.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;

import com.torroren.android.sdk.AVApplication;
import com.torroren.core.Core;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2PreviewFrameCallback extends CameraCaptureSession.CaptureCallback implements ImageReader.OnImageAvailableListener {

    /**
     * Cleared on the first forwarded frame, so A_FIRST_FRAME_CALLBACK is sent once per instance.
     */
    private boolean firstFrame = true;
    /**
     * Starts false, so images are acquired and closed but not forwarded until setEnabled(true).
     */
    private boolean enabled = false;

    public Camera2PreviewFrameCallback() {
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // acquireLatestImage discards older queued images, so a slow consumer skips frames instead
        // of falling behind.
        Image img = reader.acquireLatestImage();
        try {
            if (img != null) {

                float viewportWidth, viewportHeight, viewportX, viewportY;

                // X and Y are crossed here: the Y scale becomes the viewport width and the Y
                // offset its x position.
                viewportWidth = (float)ScreenMetrics.getYScale();
                viewportHeight = (float)ScreenMetrics.getXScale();
                viewportX = (float)ScreenMetrics.getYOffset();
                viewportY = (float)ScreenMetrics.getXOffset();

                // keep the viewport inside the frame
                if (viewportY + viewportHeight >= 1.0) {
                    viewportY = (float) (viewportY - (viewportY + viewportHeight - 1.0));
                }
                if (viewportX + viewportWidth >= 1.0) {
                    viewportX = (float) (viewportX - (viewportX + viewportWidth - 1.0));
                }
                Core.Viewport viewport = new Core.Viewport();
                viewport.x = viewportX;
                viewport.y = viewportY;
                viewport.width = viewportWidth;
                viewport.height = viewportHeight;

                if (enabled) {
                    if (firstFrame) {
                        firstFrame = false;
                        CoreWrapper.telemetryEvent(TelemetryEvent.A_FIRST_FRAME_CALLBACK.toString());
                    }

                    final boolean face = AVApplication.getInstance().getPrefs().face().get();
                    // Pending core events are run before each frame is posted.
                    CoreWrapper.runEvents();
                    CoreWrapper.postFrameBufferBased(
                            Core.FrameEncoding.YUV420_888,
                            img.getPlanes()[0].getBuffer(),
                            img.getPlanes()[1].getBuffer(),
                            img.getPlanes()[2].getBuffer(),
                            img.getWidth(),
                            img.getHeight(),
                            viewport,
                            face);
                }
            }
        } catch (final IllegalStateException e) {
            SdkLog.warnWithThrowable("Camera2PreviewFrameCallback: onImageAvailable", e);
        } catch (final NullPointerException e) {
            SdkLog.warnWithThrowable("Camera2PreviewFrameCallback", e);
        } catch (final IllegalArgumentException e) {
            // switch to the camera1 implementation and restart the activity
            SdkLog.warnWithThrowable("Camera2PreviewFrameCallback", e);

            final AVApplication application = AVApplication.getInstance();
            // Stored with apply, so the next start reads the Camera1 fallback flag.
            final SdkPreferencesEditor editor = application.getPrefs().edit().getCamera1FallbackEditor().put(true);
            editor.apply();

            CoreWrapper.telemetryEvent(TelemetryEvent.A_CAMERA1_FALLBACK.toString());

            Context context = application;
            Intent i = new Intent(context, application.getStartActivityClass());
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } finally {
            // Closing in finally returns the image to the reader on every path; an ImageReader has
            // a fixed number of images, and unclosed ones would stop new frames arriving.
            if(img != null) {
                img.close();
            }
        }
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

}
