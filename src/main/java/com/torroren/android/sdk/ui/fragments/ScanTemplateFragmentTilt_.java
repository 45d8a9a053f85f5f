/*
 * Wraps the base tilt-scan fragment, wiring its services, view references, click handlers and
 * thread dispatch around the base logic. onCreate temporarily installs this fragment's own
 * notifier, so initServices registers the fragment on it. After onViewCreated that notifier calls
 * onViewChanged, which fills each view field from rootView, attaches button listeners and then
 * calls initViews. The UI-facing overrides run the base method directly when already on the main
 * thread and otherwise post it through UiThreadExecutor, while startBackgroundWork runs its base
 * method on BackgroundExecutor. onDestroyView clears the view fields, and they are filled again
 * when a new view is created.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.AlertDialogHelper_;
import unnamed.ConnectionState;
import unnamed.CoreDelegateBean;
import unnamed.CoreWrapperBean;
import unnamed.FeedbackPlayerSingleton;
import unnamed.IntroState;
import unnamed.LayoutRes;
import unnamed.NetworkCheckerSingleton;
import unnamed.SdkPreferences;
import unnamed.ScanTemplateFragmentTiltBuilder;
import unnamed.ViewIds;

public final class ScanTemplateFragmentTilt_ extends ScanTemplateFragmentTilt
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the view returned by onCreateView. It is null before that call and after
     * onDestroyView, and internalFindViewById depends on it.
     */
    private View rootView;
    /**
     * Notifier owned by this instance. Listeners registered while onCreate has it installed end up
     * here, not on whatever notifier other code is using.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the current notifier and returns the old one. The swap must come
        // before initServices, whose register call attaches to whichever notifier is current.
        // Restoring the old one afterwards leaves other components' registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs before super.onCreate, so every service field is already assigned when the base
        // onCreate executes.
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // With no root view, such as before onCreateView or after onDestroyView, every lookup
        // returns null. onViewChanged then leaves the fields null and skips the listeners.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(i);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class is used as is. Otherwise the hybrid tilt layout is
        // inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(LayoutRes.fragment_scan_tilt_hybrid, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root and every view field after the base teardown stops the fragment from
        // holding the discarded hierarchy. onViewChanged repopulates them when a new view is
        // built.
        super.onDestroyView();
        rootView = null;
        networkIcon = null;
        networkText = null;
        networkLayout = null;
        bracketCheckIcon = null;
        flashButton = null;
        bracketPreview = null;
        cameraPreview = null;
        loadingBack = null;
        cameraProgress = null;
        frontLayout = null;
        progressBarBackground = null;
        progressBarLayout = null;
        frontLayout = null;
        progressBarText = null;
        intro1Text = null;
        intro2Text = null;
        introScreenIcon = null;
        introUpDownButton = null;
    }

    private void initServices(Bundle savedInstanceState) {
        // Preferences are created anew on each onCreate. The other services come from shared
        // getInstance calls keyed on the current activity.
        prefs = new SdkPreferences(getActivity());
        // Because of the swap in onCreate, this registers the fragment on viewNotifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        feedbackPlayer = FeedbackPlayerSingleton.getInstance(getActivity());
        networkChecker = NetworkCheckerSingleton.getInstance(getActivity());
        coreWrapper = CoreWrapperBean.getInstance(getActivity());
        coreDelegate = CoreDelegateBean.getInstance(getActivity());
        alertDialogHelper = AlertDialogHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the HasViews source, after the base
        // onViewCreated has run. By then onCreateView has set rootView, so the lookups can
        // succeed.
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment through its builder instead of calling the
     * constructor directly.
     */
    public static ScanTemplateFragmentTiltBuilder builder() {
        return new ScanTemplateFragmentTiltBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on rootView. A field stays null if the
        // inflated layout has no view with that id.
        networkIcon = hasViews.internalFindViewById(ViewIds.ivNetworkConnection);
        networkText = hasViews.internalFindViewById(ViewIds.tvNetworkConnection);
        networkLayout = hasViews.internalFindViewById(ViewIds.rlNetworkConnection);
        bracketCheckIcon = hasViews.internalFindViewById(ViewIds.ivBracketCheck);
        flashButton = hasViews.internalFindViewById(ViewIds.btnFlashOnOff);
        bracketPreview = hasViews.internalFindViewById(ViewIds.flBracketPreview);
        cameraPreview = hasViews.internalFindViewById(ViewIds.flCameraPreview);
        loadingBack = hasViews.internalFindViewById(ViewIds.rlLoadingBack);
        cameraProgress = hasViews.internalFindViewById(ViewIds.pbCamera);
        frontLayout = hasViews.internalFindViewById(ViewIds.rlFront);
        progressBarBackground = hasViews.internalFindViewById(ViewIds.rlProgressBarBackground);
        progressBarLayout = hasViews.internalFindViewById(ViewIds.rlProgressBar);
        progressBarText = hasViews.internalFindViewById(ViewIds.tvProgressBar);
        intro1Text = hasViews.internalFindViewById(ViewIds.tvIntro1);
        intro2Text = hasViews.internalFindViewById(ViewIds.tvIntro2);
        introScreenIcon = hasViews.internalFindViewById(ViewIds.ivIntroScreen);
        introUpDownButton = hasViews.internalFindViewById(ViewIds.btnIntroUpDown);
        // A listener is attached only when the button exists in the layout, so a layout without it
        // does not fail here.
        if (flashButton!= null) {
            flashButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    toggleFlash();
                }

            }
            );
        }
        if (introUpDownButton!= null) {
            introUpDownButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    toggleIntro();
                }

            }
            );
        }
        // Called last, after all fields and listeners are assigned, so initViews sees the complete
        // set of views.
        initViews();
    }

    @Override
    public void updateUi() {
        // Two nested UI-thread checks; the call always ends up on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                // On the main thread the base method runs synchronously, before updateUi returns.
                ScanTemplateFragmentTilt_ .super.updateUi();
                return ;
            }
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ScanTemplateFragmentTilt_ .super.updateUi();
                }

            }
            , 0);
            return ;
        }
        // Off the main thread the work is posted with zero delay and updateUi returns at once,
        // without waiting. When the runnable runs it checks the thread again and calls the base
        // method directly on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    ScanTemplateFragmentTilt_ .super.updateUi();
                    return ;
                }
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        ScanTemplateFragmentTilt_ .super.updateUi();
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    @Override
    protected void resetUi() {
        // Same dispatch as the other UI methods. Main-thread callers reset at once, and any other
        // thread posts the reset and returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ScanTemplateFragmentTilt_ .super.resetUi();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanTemplateFragmentTilt_ .super.resetUi();
            }

        }
        , 0);
    }

    @Override
    public void showMessage(final String message) {
        // message is captured as final, so the posted runnable shows the exact value passed in
        // even when it runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ScanTemplateFragmentTilt_ .super.showMessage(message);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanTemplateFragmentTilt_ .super.showMessage(message);
            }

        }
        , 0);
    }

    @Override
    public void showConnectionState(final ConnectionState connectionState) {
        // connectionState is captured in the same way, so a later call can post a newer state
        // without altering one already queued.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ScanTemplateFragmentTilt_ .super.showConnectionState(connectionState);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanTemplateFragmentTilt_ .super.showConnectionState(connectionState);
            }

        }
        , 0);
    }

    @Override
    protected void showStep(final int transactionId, final IntroState scanResult) {
        // Two nested UI-thread checks; the call always ends up on the main thread
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                // On the main thread the step is shown synchronously. Both transactionId and
                // scanResult are final, so a deferred runnable receives the same pair.
                ScanTemplateFragmentTilt_ .super.showStep(transactionId, scanResult);
                return ;
            }
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ScanTemplateFragmentTilt_ .super.showStep(transactionId, scanResult);
                }

            }
            , 0);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    ScanTemplateFragmentTilt_ .super.showStep(transactionId, scanResult);
                    return ;
                }
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        ScanTemplateFragmentTilt_ .super.showStep(transactionId, scanResult);
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    @Override
    public void showIntroState(final IntroState introState) {
        // Main-thread callers apply the intro state immediately, and callers on other threads
        // queue it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ScanTemplateFragmentTilt_ .super.showIntroState(introState);
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanTemplateFragmentTilt_ .super.showIntroState(introState);
            }

        }
        , 0);
    }

    @Override
    public void refreshUi() {
        // A refresh requested from a worker thread is deferred to the main thread and does not
        // block the caller.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ScanTemplateFragmentTilt_ .super.refreshUi();
            return ;
        }
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScanTemplateFragmentTilt_ .super.refreshUi();
            }

        }
        , 0);
    }

    @Override
    public void startBackgroundWork() {
        // The base work runs on BackgroundExecutor as a task with an empty id, zero delay and an
        // empty serial, and startBackgroundWork returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ScanTemplateFragmentTilt_ .super.startBackgroundWork();
                } catch (Throwable e) {
                    // Any Throwable from the base method goes to the thread's default
                    // uncaught-exception handler, with the worker thread as the source, so
                    // failures are reported rather than silently dropped inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
