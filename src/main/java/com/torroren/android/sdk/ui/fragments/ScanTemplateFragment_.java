/*
 * Wires ScanTemplateFragment to its dependencies, layout and views, and routes some of its calls
 * to the right thread. onCreate makes this fragment's notifier current while init_ fills the
 * preferences and shared helpers and registers the fragment as its listener. onCreateView keeps
 * the root view, and onViewCreated fires the notifier so that onViewChanged binds the view fields
 * and calls initViews. The UI methods always run their superclass body on the main thread, and
 * startBackgroundWork runs its body through BackgroundExecutor. onDestroyView drops every view
 * reference.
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
import unnamed.LayoutRes;
import unnamed.NetworkCheckerSingleton;
import unnamed.IntroState;
import unnamed.ScanTemplateFragmentBuilder;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

public final class ScanTemplateFragment_
  extends ScanTemplateFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Set in onCreateView and cleared in onDestroyView; internalFindViewById depends on it.
   */
  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so this
    // fragment's own notifier is installed first and the previous one is put back once
    // super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView there is no view tree, so every lookup yields
    // null and the fields bound from it stay null.
    if (rootView == null) {
      return null;
    }
    return (T) rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates LayoutRes.fragment_scan only when the superclass supplies no view; attachToRoot
        // is false because the fragment's container adds the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragment_scan, container, false);
        }
        return rootView;
    }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these lets the old view tree be freed while the fragment lives on; a later
    // onCreateView and onViewCreated bind them again.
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
  }

  private void init_(Bundle savedInstanceState) {
    // init_ runs before super.onCreate, so the superclass already sees these fields filled when
    // its own onCreate runs.
    prefs = new SdkPreferences(getActivity());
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
    // Calls onViewChanged(this) on the listener registered in init_, which is this fragment.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ScanTemplateFragmentBuilder builder() {
    return new ScanTemplateFragmentBuilder();
  }

@Override
public void onViewChanged(HasViews hasViews) {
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
        // The click listener is attached only when the layout has the flash button; otherwise no
        // flash toggle is wired.
        if(flashButton != null) {
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFlash();
                }
            });
        }
        // Runs last so that initViews sees every field already bound.
        initViews();
}

@Override
public void refreshUi() {
    // On the main thread the UI update runs at once. From any other thread it is posted with zero
    // delay, so the caller returns before it runs. The same rule holds for resetUi, showMessage,
    // showConnectionState and showStep.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.refreshUi();
    } else {
      // Posts with an empty id and a delay of 0 ms.
      UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
          ScanTemplateFragment_.super.refreshUi();
        }

      }
      , 0);
    }
  }

@Override
protected void resetUi() {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.resetUi();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
          ScanTemplateFragment_.super.resetUi();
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

        @Override
        public void run() {
          ScanTemplateFragment_.super.showMessage(message);
        }

      }
      , 0);
    }
  }

@Override
public void showConnectionState(final ConnectionState state) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showConnectionState(state);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
          ScanTemplateFragment_.super.showConnectionState(state);
        }

      }
      , 0);
    }
  }

@Override
protected void showStep(final int i, final IntroState s) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showStep(i, s);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {

        @Override
        public void run() {
          ScanTemplateFragment_.super.showStep(i, s);
        }

      }
      , 0);
    }
  }

@Override
public void startBackgroundWork() {
    // The task has an empty id, a delay of 0 and an empty serial key; any Throwable is handed to
    // the default uncaught exception handler with the worker thread as its source.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0 , "") {

      @Override
      public void execute() {
        try {
          ScanTemplateFragment_.super.startBackgroundWork();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

}
