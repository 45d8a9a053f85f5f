/*
 * Runs the camera scan page and hands its outcome to the result page. onResume attaches the inner
 * flow controller to the core delegate, sets up the core wrapper and starts the camera. The camera
 * callback posts startScan to the UI thread, which hides the loading panel, shows the bracket and
 * turns frame sending on when the config allows. Core events reach ScanFlowController on another
 * thread and are posted back to the UI thread; they end either in ResultFragment, with the result
 * and the saved slid value, or in onResultEvent with an ErrorResult. onPause undoes these steps.
 */
package com.torroren.android.sdk.scan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.AbstractHandlingFragment;
import com.torroren.core.Core;
import com.torroren.core.IDelegate;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

import unnamed.AlertDialogHelper;
import unnamed.AppConfigManager;
import unnamed.CameraCallback;
import unnamed.CameraBackendManager;
import unnamed.CoreDelegate;
import unnamed.CoreWrapper;
import unnamed.DefaultFlowController;
import unnamed.ErrorResult;
import unnamed.FeedbackPlayer;
import unnamed.LayoutRes;
import unnamed.NetworkChecker;
import unnamed.PageType;
import unnamed.ResourceIds;
import unnamed.ResultFragmentBuilder;
import unnamed.ScanConfig;
import unnamed.ScanMode;
import unnamed.ScanOverlay;
import unnamed.SdkLog;
import unnamed.SdkPreferences;

/**
 * Scan page of the newer version: the camera preview, the core session and the result page, run
 * through the main version's camera manager, core wrapper and delegate. The generated subclasses
 * name several steps differently; each such name leads to one method here.
 */
@EFragment(resName = "fragment_scan")
public class ScanFragment extends AbstractHandlingFragment {

    /**
     * Request code for the camera permission; a denied request is retried with the same code from
     * the dialog.
     */
    protected static final int REQUEST_CAMERA = AVApplication.REQUEST_CODE_FIRST;

    // views, bound by the generated subclasses; any of them may be missing from a layout
    protected FrameLayout scanView;
    protected ImageView bracketCheckView;
    protected RelativeLayout bracketPreview;
    protected FrameLayout cameraPreview;
    protected LinearLayout scanViewLayout;
    protected RelativeLayout loadingBack;
    protected RelativeLayout activeLayout;
    protected RelativeLayout frontLayout;
    protected ImageView topBarIcon;
    protected RelativeLayout topBar;

    /** Behind the page's content while it connects. */
    protected View backgroundView;
    /** Holds the camera's (or a video's) preview. */
    protected FrameLayout previewContainer;
    /** Lies over the preview, for controls. */
    protected RelativeLayout overlayContainer;

    protected SdkPreferences prefs;
    protected FeedbackPlayer feedbackPlayer;
    protected CoreWrapper coreWrapper;
    protected CoreDelegate coreDelegate;
    protected NetworkChecker networkChecker;
    protected CameraBackendManager cameraManager;
    protected AlertDialogHelper alertDialogHelper;

    protected ScanConfig config;
    protected ResultHandler resultHandler;
    protected final StateHandler stateHandler = new StateHandler();
    protected final ScanFlowController flowController = new ScanFlowController();
    /**
     * Set by handleScanResult; STANDARD until a mode is chosen.
     */
    protected ScanMode scanMode = ScanMode.STANDARD;
    /**
     * Written only through setScanning, which keeps it equal to what cameraManager was last told
     * about frame sending. The touch listener reads it to decide whether a tap may move the focus.
     */
    protected volatile boolean scanning;

    /**
     * What a preview source other than the camera reports.
     */
    public class ResultHandler {
        /**
         * A prepared video ends the same way as a ready camera: the scan starts.
         */
        public void onVideoPrepared() {
            startScan();
        }

        public void onVideoError(String message) {
            showError(message);
        }
    }

    /**
     * Whether the core has an id for the running scan.
     */
    public static class StateHandler {
        /**
         * Both handlers take the page as an argument, so one StateHandler instance can serve any
         * ScanFragment.
         */
        public void onUsabilityGained(ScanFragment fragment) {
            fragment.onUsabilityIdAvailable();
        }

        public void onUsabilityLost(ScanFragment fragment) {
            fragment.onReset();
        }
    }

    /**
     * Protected factory, so a subclass can supply its own ResultHandler; afterViews stores what it
     * returns.
     */
    protected ResultHandler createResultHandler() {
        return new ResultHandler();
    }

    protected void afterViews() {
        // The generic view fields are pointed at the layout's concrete views, so the rest of the
        // class works through backgroundView, previewContainer and overlayContainer.
        backgroundView = loadingBack;
        previewContainer = cameraPreview;
        overlayContainer = frontLayout;
        // The shared scan layout keeps the top bar hidden for the main version's page.
        topBar.setVisibility(View.VISIBLE);
        config = AppConfigManager.getInstance().getConfig();
        resultHandler = createResultHandler();
        // tap to focus
        cameraPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Focus moves only on a finger lift while frames are being scanned. Returning true
                // consumes every touch on the preview.
                if (event.getAction() == MotionEvent.ACTION_UP && scanning) {
                    cameraManager.setFocusArea((int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
    }

    protected void updateViews() {
        // Both updateViews and initPreview rerun afterViews in full, which reloads the config,
        // makes a new ResultHandler and replaces the touch listener.
        afterViews();
    }

    protected void initPreview() {
        afterViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        coreDelegate.setFlowController(flowController);
        coreWrapper.setup(getActivity());
        // A missing network only raises a toast; the camera still starts.
        if (!networkChecker.isNetworkAvailable()) {
            showMessage(getString(ResourceIds.NoNetworkConnection));
        }
        startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The subclass hook runs first, then frames stop before the camera does.
        onPauseCleanup();
        stopScan();
        cameraManager.stop();
        // startCamera adds a new preview view on every successful start, so removing it here keeps
        // previews from stacking up over repeated resumes.
        previewContainer.removeAllViews();
        // Passing null detaches the flow controller before the core wrapper is finalized.
        coreDelegate.setFlowController(null);
        coreWrapper.finalize();
        // Both marks over the preview are hidden so the next resume starts clean.
        resetScan();
    }

    protected void startCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The camera starts from onRequestPermissionsResult once access is granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // The loading panel stays visible until startScan hides it.
        loadingBack.setVisibility(View.VISIBLE);
        if (cameraManager.start(new CameraCallback() {
            @Override
            public void onReady() {
                // The camera may call back off the UI thread, so both outcomes are posted through
                // onUiThread.
                onUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startScan();
                    }
                });
            }

            @Override
            public void onError(final String message) {
                onUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError(message);
                    }
                });
            }
        })) {
            // The preview view fills the container and is added only when the camera manager
            // reports a successful start.
            previewContainer.addView(cameraManager.getPreviewView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        // Only the first result is checked. An empty array, which the platform gives for an
        // interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            alertDialogHelper.showConfirmDialog(getActivity(), getString(ResourceIds.AlertPermissionDeny1Title),
                    getString(ResourceIds.AlertPermissionDenyCameraMessage), getString(ResourceIds.AlertPermissionDeny1PosBtn),
                    getString(ResourceIds.AlertPermissionDeny1NegBtn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button asks again with the same permissions and request
                            // code; the negative button has no listener.
                            requestPermissions(permissions, requestCode);
                        }
                    }, null);
        }
    }

    protected void onUiThread(Runnable task) {
        // When the page is detached the task is dropped, not queued.
        if (getActivity() != null) {
            getActivity().runOnUiThread(task);
        }
    }

    /**
     * The preview runs: frames go to the core while scanning is enabled.
     */
    public void startScan() {
        // Callbacks can arrive after the page was removed; they then change nothing.
        if (!isAdded()) {
            return;
        }
        loadingBack.setVisibility(View.GONE);
        setOverlayVisible(ScanOverlay.BRACKET, true);
        // With config.scanEnabled false, the preview and bracket show but no frames reach the
        // core.
        setScanning(config.scanEnabled);
        onFindingStarted();
    }

    public void setScanning(boolean enabled) {
        scanning = enabled;
        cameraManager.setSendFramesToCore(enabled);
    }

    protected void stopScan() {
        setScanning(false);
    }

    public void onScanFinished() {
        stopScan();
    }

    public boolean toggleFlash() {
        // Inverts the stored flash state, not the camera's: a stored false is saved as true and
        // the flash is turned on. The toggle is always reported as handled.
        setFlashEnabled(!prefs.getIsFlashOnField().get());
        return true;
    }

    public void setFlashEnabled(boolean enabled) {
        // apply writes the preference asynchronously; the camera is switched right after.
        prefs.edit().getIsFlashOnEditor().put(enabled).apply();
        cameraManager.setFlash(enabled);
    }

    protected void resetScan() {
        setOverlayVisible(ScanOverlay.CHECK, false);
        setOverlayVisible(ScanOverlay.BRACKET, false);
    }

    /**
     * onResetUi, clearState and onReset are further names for resetScan.
     */
    protected void onResetUi() {
        resetScan();
    }

    protected void clearState() {
        resetScan();
    }

    public void onReset() {
        resetScan();
    }

    /** The core looks for a label. */
    public void onFindingStarted() {
    }

    /** The core has an id for the running scan. */
    public void onUsabilityIdAvailable() {
    }

    /**
     * The core's state: whether it has an id for the scan, and which state it is in.
     */
    public void onScanStateChanged(boolean usabilityIdAvailable, IDelegate.State state) {
        // Only logs the state; the usability flag is not read.
        SdkLog.debug("ScanFragment, state " + state);
    }

    public void onStateChanged(boolean usabilityIdAvailable, IDelegate.State state) {
        // Another name for the same state report.
        onScanStateChanged(usabilityIdAvailable, state);
    }

    /**
     * The scan ended with a result: it shows on the result page.
     */
    public void onAuthenticationResult(Core.AuthenticationResult result, String detail) {
        // Frames stop and the bracket is hidden before the page switches.
        stopScan();
        showResults();
        // The generated ResultFragment_ builder packs the result and detail under the keys that
        // bindViews reads back.
        ResultFragmentBuilder builder = ResultFragment_.builder();
        builder.arg(ResultFragment.ARG_RESULT, result);
        builder.arg(ResultFragment.ARG_DETAIL, detail);
        openPage(builder.createFragment(), PageType.RESULT);
    }

    /** The page shows that a result has come. */
    public void showResults() {
        setOverlayVisible(ScanOverlay.BRACKET, false);
    }

    public void showResult() {
        showResults();
    }

    /**
     * Every showResult form only hides the bracket.
     */
    public void showResult(unnamed.ScanEvent event) {
        showResults();
    }

    public void showIntro() {
        loadingBack.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        loadingBack.setVisibility(View.GONE);
    }

    protected void onFindingStopped() {
        hideProgress();
    }

    public void showTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError(String message) {
        stopScan();
        // The error is shown in the fragment_result layout through onResultEvent, after frames
        // have stopped.
        onResultEvent(new ErrorResult(LayoutRes.fragment_result, message));
    }

    /**
     * Shows or hides one of the marks over the preview.
     */
    public void setOverlayVisible(ScanOverlay overlay, boolean visible) {
        // CHECK maps to the check mark and every other overlay value maps to the bracket. Views
        // missing from the layout are skipped, and INVISIBLE keeps their space in the layout.
        View view = overlay == ScanOverlay.CHECK ? bracketCheckView : bracketPreview;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showOverlay(ScanOverlay overlay) {
        setOverlayVisible(overlay, true);
    }

    /**
     * onOverlayChanged, onDataReceived and handleData are other names: the one-argument forms
     * always show the overlay, and the two-argument forms set it as given.
     */
    public void onOverlayChanged(ScanOverlay overlay) {
        showOverlay(overlay);
    }

    public void onOverlayChanged(ScanOverlay overlay, boolean visible) {
        setOverlayVisible(overlay, visible);
    }

    public void onDataReceived(ScanOverlay overlay) {
        showOverlay(overlay);
    }

    public void handleData(ScanOverlay overlay, boolean visible) {
        setOverlayVisible(overlay, visible);
    }

    /**
     * The scan mode at index was chosen; a proposed one is named in the title.
     */
    protected void handleScanResult(int index, ScanMode mode, boolean proposed) {
        // The mode is kept for the page, and a proposed mode puts its enum constant name in the
        // activity title.
        scanMode = mode;
        if (proposed) {
            showTitle(mode.name());
        }
    }

    protected void onModeSelected(int index, ScanMode mode, boolean proposed) {
        handleScanResult(index, mode, proposed);
    }

    protected void handleCode(int index, ScanMode mode, boolean proposed) {
        handleScanResult(index, mode, proposed);
    }

    /** Called when the page pauses, before the camera stops. */
    public void onPauseCleanup() {
    }

    /**
     * Ends the core session off the UI thread.
     */
    @Background
    public void releaseResources() {
        // The Background annotation makes the generated subclass run this off the UI thread;
        // cleanUp and onBackgroundCleanup both lead here.
        coreWrapper.stopServices();
    }

    public void cleanUp() {
        releaseResources();
    }

    public void onBackgroundCleanup() {
        releaseResources();
    }

    /**
     * Core events come from the thread that runs them; the page handles them on the UI thread.
     */
    protected class ScanFlowController extends DefaultFlowController {

        @Override
        public void onLabelDetected() {
            // The default handling runs on the core's thread before the check mark is posted to
            // the UI thread.
            super.onLabelDetected();
            onUiThread(new Runnable() {
                @Override
                public void run() {
                    onOverlayChanged(ScanOverlay.CHECK, true);
                }
            });
        }

        @Override
        public void onAuthenticating() {
            super.onAuthenticating();
            onUiThread(new Runnable() {
                @Override
                public void run() {
                    // The usability flag is passed as true for the authenticating state.
                    onScanStateChanged(true, IDelegate.State.Authenticating);
                }
            });
        }

        @Override
        public void onAuthenticationCompleted(final Core.AuthenticationResult result) {
            // Feedback plays on the calling thread, before the page switch is posted.
            feedbackPlayer.giveFeedback();
            onUiThread(new Runnable() {
                @Override
                public void run() {
                    // The saved slid value is read when the posted task runs and becomes the
                    // result page's detail text.
                    onAuthenticationResult(result, prefs.getSavedSlidField().get());
                }
            });
        }

        @Override
        public void onConnectionFailure() {
            super.onConnectionFailure();
            // The network error travels through onResult, so it also reaches the UI thread.
            onResult(new ErrorResult(LayoutRes.fragment_result, getString(ResourceIds.ResultNetworkConFailureMessage)));
        }

        @Override
        public void onResult(final ErrorResult errorResult) {
            super.onResult(errorResult);
            onUiThread(new Runnable() {
                @Override
                public void run() {
                    // Frames stop before the error is handed on.
                    stopScan();
                    onResultEvent(errorResult);
                }
            });
        }
    }
}
