package unnamed;

import com.torroren.core.Core;

/**
 * Hands frames from a source other than the camera to the core, and lets it work on them.
 */
public class FrameProcessor {

    public static void submitFrame(Core.FrameEncoding encoding, byte[] data, int width, int height, Core.Viewport viewport, boolean isFrontCamera) {
        CoreWrapper.postFrame(encoding, data, width, height, viewport, isFrontCamera);
    }

    public static void processFrame() {
        CoreWrapper.runEvents();
    }
}
