/*
 * Forwards each preview frame to core while sending is enabled, with a viewport built from
 * ScreenMetrics offsets and scales and the stored flash setting. Frames that arrive while sending
 * is off are dropped.
 */
package unnamed;

import android.hardware.Camera;

import com.torroren.android.sdk.AVApplication;
import com.torroren.core.Core;

@SuppressWarnings("deprecation")
public class PreviewFrameHandler implements Camera.PreviewCallback {

    private boolean firstFrame = true;
    private boolean sendFrames = false;

    @Override
    public void onPreviewFrame(byte[] data, Camera cameraPreviewFrame) {

        if(sendFrames) {
            // Fires once per handler instance, on the first frame that is actually sent.
            if(firstFrame) {
                firstFrame = false;
                CoreWrapper.telemetryEvent(TelemetryEvent.A_FIRST_FRAME_CALLBACK.toString());
            }

            float _x = 0.0f;
            float _y = 0.0f;
            // Axes are paired crosswise: viewport width and x come from the y scale and offset,
            // height and y from the x ones.
            float _width = (float)ScreenMetrics.getYScale();
            float _height = (float)ScreenMetrics.getXScale();

            float yOffset = (float)ScreenMetrics.getYOffset();
            float xOffset = (float)ScreenMetrics.getXOffset();

            if (xOffset < 0)
                _y = 0.0f;
            else
                _y = xOffset;

            // If the area would extend past the frame edge, that side becomes the full frame.
            if (_y + _height > 1)
                _height = 1.0f;

            if (yOffset < 0)
                _x = 0.0f;
            else
                _x = yOffset;

            // Negative offsets become 0. Example: yOffset 0.3 with yScale 0.8 gives x 0.3 and,
            // since 1.1 exceeds 1, width 1.0; yScale 0.5 would keep width 0.5.
            if (_x + _width > 1)
                _width = 1.0f;

            Core.Viewport viewport = new Core.Viewport();
            viewport.height = _height;
            viewport.width = _width;
            viewport.x = _x;
            viewport.y = _y;

            SdkLog.debug("X: " + _x + " Y: " + _y + " Height: " + _height + " Width: " + _width);

            // Read from preferences on every frame, so a flash change reaches core with the next
            // frame.
            boolean isFlashOn = AVApplication.getInstance().getPrefs().getIsFlashOnField().get();
            CoreWrapper.runEvents();
            CoreWrapper.postFrame(Core.FrameEncoding.NV21, data, (int) ScreenMetrics.getHeightDivisor(), (int) ScreenMetrics.getWidthDivisor(), viewport, isFlashOn);
        }
    }

    public void setSendFrames(boolean value) {
        sendFrames = value;
    }
}
