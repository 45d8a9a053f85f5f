/*
 * Backend status notifications; StartPreviewTask calls onReady once preview runs.
 */
package unnamed;

public interface CameraCallback {
    void onReady();
    void onError(String message);
}
