/*
 * Subclass of ScanFragmentVideoInjection that fills its dependency fields, binds its view fields
 * and moves most callbacks onto a chosen thread. During onCreate, init_ sets the preference,
 * singleton and presenter fields and registers this object with a notifier that is current only
 * for that call. When onViewCreated fires, the notifier calls onViewChanged, which looks up each
 * view field in contentView_ and then runs initViews and initPreview. onDestroyView clears those
 * references. Most overrides run the superclass body at once on the main looper thread and post it
 * to the UI thread otherwise; setUpInjectionView always posts, and releaseResources always runs on
 * a background executor.
 */
package com.torroren.android.sdk.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.torroren.core.Core;
import com.torroren.core.IDelegate;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.AlertDialogHelper_;
import unnamed.CameraManagerSingleton;
import unnamed.CoreDelegateBean;
import unnamed.CoreWrapperBean;
import unnamed.FeedbackPlayerSingleton;
import unnamed.NetworkCheckerSingleton;
import unnamed.SdkPreferences;
import unnamed.ScanPresenter_;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.ScanFragmentVideoInjectionBuilder;
import unnamed.ScanEvent;
import unnamed.ScanMode;
import unnamed.ScanOverlay;
import unnamed.ViewIds;

public final class ScanFragmentVideoInjection_
    extends ScanFragmentVideoInjection
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance: it holds the listener registered in init_ and is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment. It is null before onCreateView and after onDestroyView, so
     * internalFindViewById returns null for every id in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the one it
        // displaced. That way the registration inside init_ lands on onViewChangedNotifier_, and
        // the displaced notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are already set when the
        // superclass onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to the caller's T is unchecked. If the caller asks for the wrong view type, the
        // ClassCastException appears where the result is assigned, not here.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // The superclass may supply its own view. The fixed layout is inflated only when it
         // returns null. attachToRoot is false because the fragment framework attaches the
         // returned view itself.
         contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            contentView_ = inflater.inflate((LayoutRes.fragment_scan_tilt), container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the destroyed hierarchy be garbage-collected while
        // the fragment instance lives on. onViewChanged fills the fields again on the next
        // onViewCreated.
        contentView_ = null;
        scanView = null;
        bracketCheckView = null;
        bracketPreview = null;
        cameraPreview = null;
        scanViewLayout = null;
        loadingBack = null;
        activeLayout = null;
        frontLayout = null;
        topBarIcon = null;
        topBar = null;
        titleText = null;
        subtitleText = null;
        statusText = null;
        resultIcon = null;
        loadingSpinner = null;
        progressBar = null;
    }

    /**
     * Every dependency is obtained through getActivity(), so this needs an attached fragment. It
     * is called only from onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new SdkPreferences(getActivity());
        // Registers with whichever notifier is current. onCreate has made that
        // onViewChangedNotifier_ for the duration of this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        feedbackPlayer = FeedbackPlayerSingleton.getInstance(getActivity());
        coreWrapper = CoreWrapperBean.getInstance(getActivity());
        coreDelegate = CoreDelegateBean.getInstance(getActivity());
        networkChecker = NetworkCheckerSingleton.getInstance(getActivity());
        cameraManager = CameraManagerSingleton.getInstance(getActivity());
        alertDialogHelper = AlertDialogHelper_.getInstance_(getActivity());
        presenter = ScanPresenter_.getInstance_(getActivity());
        // Enables the fragment's options menu, which is what makes the framework call
        // onCreateOptionsMenu and onOptionsItemSelected below.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated so that binding happens only once the hierarchy exists.
        // Lookups go through internalFindViewById on contentView_, not through the view parameter.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a new builder instance.
     */
    public static ScanFragmentVideoInjectionBuilder builder() {
        return new ScanFragmentVideoInjectionBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the inflated layout leaves its field null, without an error.
        scanView = hasViews.internalFindViewById(ViewIds.flScanView);
        bracketCheckView = hasViews.internalFindViewById(ViewIds.ivBracketCheck);
        bracketPreview = hasViews.internalFindViewById(ViewIds.rlBracketPreview);
        cameraPreview = hasViews.internalFindViewById(ViewIds.flCameraPreview);
        scanViewLayout = hasViews.internalFindViewById(ViewIds.llScanView);
        loadingBack = hasViews.internalFindViewById(ViewIds.rlLoadingBack);
        activeLayout = hasViews.internalFindViewById(ViewIds.rlActive);
        frontLayout = hasViews.internalFindViewById(ViewIds.rlFront);
        topBarIcon = hasViews.internalFindViewById(ViewIds.ivTopBarIcon);
        topBar = hasViews.internalFindViewById(ViewIds.rlTopBar);
        titleText = hasViews.internalFindViewById(ViewIds.tvIntro1);
        subtitleText = hasViews.internalFindViewById(ViewIds.tvIntro2);
        statusText = hasViews.internalFindViewById(ViewIds.idIntialConnecting);
        resultIcon = hasViews.internalFindViewById(ViewIds.ivIntroScreen);
        loadingSpinner = hasViews.internalFindViewById(ViewIds.pbIntro);
        progressBar = hasViews.internalFindViewById(ViewIds.pbScan);
        // initViews and initPreview run only after all sixteen view fields have been assigned, so
        // both can rely on them.
        initViews();
        initPreview();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu resource is inflated before the superclass call, so the superclass already sees
        // these items.
        menuInflater.inflate(MenuIds.av_scan_screen, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the flash item is handled here, and toggleFlash's boolean is returned as the
        // handled flag. Any other item falls through to the superclass.
        if (id == ViewIds.menu_action_flash_on_off) {
            return toggleFlash();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void resetScan() {
        // On the main looper thread the superclass body runs synchronously, before this returns.
        // From any other thread it is posted with an empty id and zero delay, so it runs later and
        // the caller does not wait. The overrides below repeat this pattern.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.resetScan();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    // The qualified super call runs the superclass body directly rather than this
                    // override, so the thread check is not repeated.
                    ScanFragmentVideoInjection_.super.resetScan();
                }

            }
            , 0);
        }
    }

    @Override
    public void onFindingStarted() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onFindingStarted();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.onFindingStarted();
                }

            }
            , 0);
        }
    }

    @Override
    public void showMessage(final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showMessage(message);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.showMessage(message);
                }

            }
            , 0);
        }
    }

    @Override
    public void onUsabilityIdAvailable() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onUsabilityIdAvailable();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.onUsabilityIdAvailable();
                }

            }
            , 0);
        }
    }

    @Override
    public void onAuthenticationResult(final Core.AuthenticationResult authenticationResult, final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onAuthenticationResult(authenticationResult, message);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.onAuthenticationResult(authenticationResult, message);
                }

            }
            , 0);
        }
    }

    @Override
    public void showIntro() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showIntro();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.showIntro();
                }

            }
            , 0);
        }
    }

    @Override
    public void onScanStateChanged(final boolean scanning, final IDelegate.State state) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onScanStateChanged(scanning, state);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.onScanStateChanged(scanning, state);
                }

            }
            , 0);
        }
    }

    @Override
    public void onPauseCleanup() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onPauseCleanup();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.onPauseCleanup();
                }

            }
            , 0);
        }
    }

    @Override
    public void showOverlay(final ScanOverlay overlay) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showOverlay(overlay);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.showOverlay(overlay);
                }

            }
            , 0);
        }
    }

    @Override
    public void setOverlayVisible(final ScanOverlay overlay, final boolean visible) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setOverlayVisible(overlay, visible);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.setOverlayVisible(overlay, visible);
                }

            }
            , 0);
        }
    }

    @Override
    protected void stopScan() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.stopScan();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.stopScan();
                }

            }
            , 0);
        }
    }

    @Override
    public void setScanning(final boolean scanning) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setScanning(scanning);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.setScanning(scanning);
                }

            }
            , 0);
        }
    }

    @Override
    public void showError(final String message) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showError(message);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.showError(message);
                }

            }
            , 0);
        }
    }

    @Override
    protected void handleScanResult(final int code, final ScanMode scanMode, final boolean isPositive) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.handleScanResult(code, scanMode, isPositive);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.handleScanResult(code, scanMode, isPositive);
                }

            }
            , 0);
        }
    }

    @Override
    protected void showConnectingState() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showConnectingState();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.showConnectingState();
                }

            }
            , 0);
        }
    }

    @Override
    public void showResult(final ScanEvent scanResult) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showResult(scanResult);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.showResult(scanResult);
                }

            }
            , 0);
        }
    }

    @Override
    public void setUpInjectionView() {
        // No thread check here: the body is always posted, even from the main thread. A caller
        // therefore returns before the superclass setup has run.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ScanFragmentVideoInjection_.super.setUpInjectionView();
            }

        }
        , 0);
    }

    @Override
    protected void sendFrame(final Bitmap bmp) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.sendFrame(bmp);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                public void run() {
                    ScanFragmentVideoInjection_.super.sendFrame(bmp);
                }

            }
            , 0);
        }
    }

    @Override
    public void releaseResources() {
        // Always handed to the background executor with empty id and serial and zero delay. The
        // caller returns at once and never blocks the UI thread on the release.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                // Anything thrown by the superclass release is caught here, so it does not stay
                // inside the executor's task.
                try {
                    ScanFragmentVideoInjection_.super.releaseResources();
                } catch (Throwable e) {
                    // The failure is passed to the process-wide default uncaught exception
                    // handler, with the background thread named as its source.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
