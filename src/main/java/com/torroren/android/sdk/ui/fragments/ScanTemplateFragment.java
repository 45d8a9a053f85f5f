/*
 * Scan page built on the application's camera manager, the ScanRecorder singleton and the core
 * wrapper. Each resume installs the flow controller, sets up the core, starts network checks and
 * starts the camera, and the recorder's callback then calls startScan. startScan sets scanning,
 * refreshUi adds the bracket once and plays its scale animation, and frames go to the core only
 * when that animation ends. The flow controller turns core events into the check mark, a ticking
 * timeout loop, and a result handed to the recorder. The fields scanning, bracketShown and
 * labelDetected carry the state between these steps.
 */
package com.torroren.android.sdk.ui.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torroren.android.sdk.AVApplication;
import com.torroren.core.Core.AuthenticationResult;
import com.torroren.core.IDelegate;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import unnamed.AlertDialogHelper;
import unnamed.CameraCallback;
import unnamed.CameraController;
import unnamed.ConnectionState;
import unnamed.CoreDelegate;
import unnamed.CoreWrapper;
import unnamed.DefaultFlowController;
import unnamed.ErrorResult;
import unnamed.FeedbackPlayer;
import unnamed.FlowController;
import unnamed.IntroState;
import unnamed.LayoutRes;
import unnamed.NetworkChecker;
import unnamed.NetworkStatusView;
import unnamed.ResourceIds;
import unnamed.ScanBracketController;
import unnamed.ScanRecorder;
import unnamed.ScanRecorderSingleton;
import unnamed.SdkLog;
import unnamed.SdkPreferences;
import unnamed.TelemetryEvent;

/**
 * Scan page: camera preview, bracket, flash and network indicator. The core is set up on every
 * resume, frames go to it once the bracket is placed, and its states come back through the flow
 * controller. Everything is stopped when the page is paused.
 */
@EFragment(resName = "fragment_scan")
public class ScanTemplateFragment extends AbstractHandlingFragment {

    /**
     * Reports the bracket centre on screen, in pixels from the right edge and from the top.
     */
    public interface BracketPositionListener {
        void onBracketPosition(int x, int y);
    }

    /**
     * Request code for the camera permission, reused unchanged when a denied request is retried.
     */
    protected static final int REQUEST_CAMERA = AVApplication.REQUEST_CODE_FIRST;

    @Pref
    protected SdkPreferences prefs;
    @Bean
    protected FeedbackPlayer feedbackPlayer;
    @Bean
    protected NetworkChecker networkChecker;
    @Bean
    protected CoreWrapper coreWrapper;
    @Bean
    protected CoreDelegate coreDelegate;
    @Bean
    protected AlertDialogHelper alertDialogHelper;

    @ViewById
    public ImageView networkIcon;
    @ViewById
    public TextView networkText;
    @ViewById
    public RelativeLayout networkLayout;
    @ViewById
    protected ImageView bracketCheckIcon;
    @ViewById
    protected Button flashButton;
    @ViewById
    protected FrameLayout bracketPreview;
    @ViewById
    protected FrameLayout cameraPreview;
    @ViewById
    protected RelativeLayout loadingBack;
    @ViewById
    protected ProgressBar cameraProgress;
    @ViewById
    public RelativeLayout frontLayout;

    /**
     * Taken from the application in initViews; this page starts and stops it and sets its frames,
     * focus and flash.
     */
    public CameraController scanController;
    public ScanBracketController scanIndicator;
    /**
     * The bracketPreview frame: refreshUi fills it with the bracket and cursorView, and resetUi
     * empties it.
     */
    public ViewGroup scanOverlay;
    /**
     * A full-size frame added over the page in initViews.
     */
    public ViewGroup connectionOverlay;
    public View cursorView;
    public BracketPositionListener bracketPositionListener;
    protected NetworkStatusView networkStatusView;
    protected ScanRecorder scanRecorder;
    /**
     * One instance per page, installed in the core delegate on each resume and removed on pause.
     */
    protected final FlowController flowController = new ScanFlowController();

    /** Set when the camera is ready, cleared when the page pauses. */
    protected volatile boolean scanning = false;
    /**
     * bracketShown makes refreshUi add and animate the bracket once per scan, and labelDetected
     * drives the check mark; resetScan clears both.
     */
    protected boolean bracketShown = false;
    protected boolean labelDetected = false;

    @AfterViews
    protected void initViews() {
        scanController = AVApplication.getInstance().getCameraManager();
        // The recorder is shared and gets this page attached; startCamera takes its camera
        // callback.
        scanRecorder = ScanRecorderSingleton.getInstance(getActivity());
        scanRecorder.attachFragment(this);
        scanIndicator = createBracketController();
        scanOverlay = bracketPreview;
        cursorView = new View(getActivity());
        // The cast needs the root view to be a ViewGroup; the overlay spans the whole page.
        connectionOverlay = new FrameLayout(getActivity());
        ((ViewGroup) getView()).addView(connectionOverlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        networkStatusView = new NetworkStatusView(this);
        // The network indicator stays hidden until the checker reports a state.
        networkStatusView.setContainerVisibility(View.INVISIBLE);

        // tap to focus
        cameraPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Focus follows a finger lift only while scanning; every touch on the preview is
                // consumed.
                if (event.getAction() == MotionEvent.ACTION_UP && scanning) {
                    scanController.setFocusArea((int) event.getX(), (int) event.getY());
                }
                return true;
            }
        });
        CoreWrapper.telemetryEvent(TelemetryEvent.A_PREVIEW_SCREEN_LOADED.toString());
        // Shows the stored flash state at once; the bracket waits until scanning is set.
        refreshUi();
    }

    protected ScanBracketController createBracketController() {
        return new ScanBracketController(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkLog.debug("ScanTemplateFragment, onResume");
        // The flow controller is installed first, then the core is set up, network checks begin
        // and the camera starts.
        coreDelegate.setFlowController(flowController);
        coreWrapper.setup(getActivity());
        networkChecker.startChecking(this);
        startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        SdkLog.debug("ScanTemplateFragment, onPause");
        // Clearing scanning first stops tap focus, keeps a late bracket animation from enabling
        // frames and ends the ticker loop.
        scanning = false;
        // The recorder drops any authentication in progress before the camera stops.
        scanRecorder.cancelAuthentication();
        scanController.stop();
        // The preview view is removed because each successful start adds a new one.
        cameraPreview.removeAllViews();
        networkChecker.stopChecking();
        networkStatusView.cancelAnimations();
        coreDelegate.setFlowController(null);
        coreWrapper.finalize();
        // resetScan turns frames off and clears the bracket and check mark state for the next
        // resume.
        resetScan();
    }

    /**
     * Asks for the camera permission first; the scan recorder's callback starts the scan once the
     * preview runs.
     */
    protected void startCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestAppPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        CameraCallback callback = scanRecorder.getScanCallback();
        // Without a recorder callback the camera is not started and the loading panel is not
        // shown.
        if (callback == null) {
            return;
        }
        loadingBack.setVisibility(View.VISIBLE);
        if (scanController.start(callback)) {
            // The preview is added only when the camera manager reports a successful start.
            cameraPreview.addView(scanController.getPreviewView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void requestAppPermissions(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            // The message follows the first requested permission: CAMERA gives the camera text,
            // while any other permission or an empty array gives the storage text.
            int message = permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0])
                    ? ResourceIds.AlertPermissionDenyCameraMessage : ResourceIds.AlertPermissionDenyStorageMessage;
            alertDialogHelper.showConfirmDialog(getActivity(), getString(ResourceIds.AlertPermissionDeny1Title),
                    getString(message), getString(ResourceIds.AlertPermissionDeny1PosBtn), getString(ResourceIds.AlertPermissionDeny1NegBtn),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button retries with the same permissions and code; the
                            // negative button has no listener.
                            requestAppPermissions(permissions, requestCode);
                        }
                    }, null);
        }
    }

    /**
     * Called when the camera is ready, from any thread.
     */
    public void startScan() {
        SdkLog.debug("ScanTemplateFragment, startScan");
        // The flag is volatile because callers may be on any thread; refreshUi then runs on the UI
        // thread, directly when already there.
        scanning = true;
        scanRecorder.startRecording();
        scanRecorder.startTimerIfEnabled();
        refreshUi();
    }

    public void resetScan() {
        // Frames are turned off, but the scanning flag is left as it is.
        setScanningEnabled(false);
        bracketShown = false;
        labelDetected = false;
        resetUi();
    }

    public void setScanningEnabled(boolean enabled) {
        scanController.setSendFramesToCore(enabled);
    }

    /**
     * Frames go to the core once the bracket has settled.
     */
    public void onBracketAnimationEnd() {
        CoreWrapper.telemetryEvent(TelemetryEvent.A_BRACKET_INIT_ANIMATION.toString());
        // Frames turn on only if scanning is still true, so an animation that ends after a pause
        // leaves them off.
        setScanningEnabled(scanning);
    }

    /**
     * The bracket has scaled in.
     */
    public void onBracketScaled() {
        onBracketAnimationEnd();
    }

    @Click
    public void toggleFlash() {
        // The stored flash state is inverted, saved and applied: a stored true becomes false and
        // the flash goes off.
        boolean isFlashOn = !prefs.getIsFlashOnField().get();
        prefs.edit().getIsFlashOnEditor().put(isFlashOn).apply();
        scanController.setFlash(isFlashOn);
        refreshUi();
    }

    /**
     * Called by NetworkChecker from its own thread.
     */
    public void onConnectionChanged(ConnectionState state) {
        showConnectionState(state);
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showConnectionState(ConnectionState state) {
        // Reports that come before the indicator exists, or while the page is not resumed, are
        // dropped.
        if (networkStatusView != null && isResumed()) {
            networkStatusView.setState(state);
        }
    }

    /**
     * Shows the page as the scan state stands: the loading panel until the camera runs, then the
     * bracket; the check mark once a label is found; the flash state.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void refreshUi() {
        // Calls before the views are bound, or after the page is removed, do nothing.
        if (!isAdded() || flashButton == null) {
            return;
        }
        boolean isFlashOn = prefs.getIsFlashOnField().get();
        flashButton.setSelected(isFlashOn);
        // The button text is set from a resource id for on or off.
        flashButton.setText(isFlashOn ? ResourceIds.SwitchOn : ResourceIds.SwitchOff);
        bracketCheckIcon.setVisibility(labelDetected ? View.VISIBLE : View.INVISIBLE);
        if (scanning) {
            loadingBack.setVisibility(View.GONE);
            // The first refresh while scanning adds the bracket view with cursorView on top, shows
            // it and scales it. Later refreshes only update the flash and the check mark until
            // resetScan clears bracketShown.
            if (!bracketShown) {
                bracketShown = true;
                scanOverlay.removeAllViews();
                scanOverlay.addView(scanIndicator.getBracketView());
                scanOverlay.addView(cursorView);
                scanIndicator.setBracketVisibility(View.VISIBLE);
                scanIndicator.playScaleAnimation();
            }
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void resetUi() {
        // The null checks let this run from onPause before initViews has built the controller and
        // the overlay.
        if (scanIndicator != null) {
            scanIndicator.reset();
        }
        if (scanOverlay != null) {
            scanOverlay.removeAllViews();
        }
        if (bracketCheckIcon != null) {
            bracketCheckIcon.setVisibility(View.INVISIBLE);
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void showMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One tick of the authentication, shown while the core is authenticating.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void showStep(int step, IntroState state) {
    }

    /**
     * Ticks while the core is authenticating. A scan that takes longer than the request timeout
     * ends as Timeout.
     */
    @Background
    public void startBackgroundWork() {
        // Each onAuthenticating starts one loop. It ticks about every 100 ms while scanning holds
        // and the shared CoreDelegate.lastState is Authenticating.
        long start = System.currentTimeMillis();
        int step = 0;
        while (scanning && CoreDelegate.lastState == IDelegate.State.Authenticating) {
            // Once more than requestTimeoutMillis has elapsed, the loop ends the scan itself: with
            // a limit of 10000 ms that is after roughly 100 ticks.
            if (System.currentTimeMillis() - start > AVApplication.requestTimeoutMillis) {
                // lastState is set before the result is handled, so every other running loop
                // leaves on its next check.
                CoreDelegate.lastState = IDelegate.State.AuthenticationCompleted;
                handleAuthenticationResult(AuthenticationResult.Timeout);
                return;
            }
            showStep(++step, IntroState.Authenticating);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the loop without a result.
                return;
            }
        }
    }

    /**
     * The scan recorder decides whether the result is recorded or shown.
     */
    public void handleAuthenticationResult(AuthenticationResult result) {
        // Frames stop before the recorder gets the result; its second argument is true only for
        // Authentic.
        setScanningEnabled(false);
        scanRecorder.onAuthenticationCompleted(result, result == AuthenticationResult.Authentic);
    }

    public void showAuthenticationResult(AuthenticationResult result) {
        switch (result) {
            case Authentic:
            case Counterfeit:
                // Authentic and Counterfeit share one result view. Any result not named below
                // shows an authentication error with the saved slid value.
                flowController.showResult(result);
                break;
            case Standard2DCode:
                flowController.showStandard2DCodeDetected();
                break;
            case UnsupportedLabel:
                flowController.showUnsupportedLabel();
                break;
            case Timeout:
                flowController.showAuthenticationTooLong();
                break;
            default:
                flowController.showAuthenticationError(prefs.getSavedSlidField().get());
                break;
        }
    }

    /**
     * Core callbacks arrive on the thread that runs the core's events; everything shown goes to
     * the UI thread.
     */
    protected class ScanFlowController extends DefaultFlowController {

        @Override
        public void onLabelDetected() {
            super.onLabelDetected();
            // Set before refreshUi so the check mark appears; refreshUi itself moves to the UI
            // thread.
            labelDetected = true;
            refreshUi();
        }

        @Override
        public void onAuthenticating() {
            super.onAuthenticating();
            // The ticker runs on a background thread, so this callback returns at once.
            startBackgroundWork();
        }

        @Override
        public void onAuthenticationCompleted(AuthenticationResult authenticationResult) {
            SdkLog.debug("ScanTemplateFragment, authenticationCompleted: " + authenticationResult);
            feedbackPlayer.giveFeedback();
            // The result goes to the recorder on the core's thread, after feedback plays.
            handleAuthenticationResult(authenticationResult);
        }

        @Override
        public void onConnectionFailure() {
            super.onConnectionFailure();
            // Frames stop before the network error is reported.
            setScanningEnabled(false);
            onResult(new ErrorResult(LayoutRes.fragment_result, getString(ResourceIds.ResultNetworkConFailureMessage)));
        }

        @Override
        public void onResult(final ErrorResult errorResult) {
            super.onResult(errorResult);
            // A detached page drops the error.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResultEvent(errorResult);
                    }
                });
            }
        }
    }
}
