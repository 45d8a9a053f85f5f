/*
 * Extends ScanFragment to fill its helper fields, bind its views by id, inflate the options menu
 * and move a set of overridden calls onto the right thread. During onCreate, init_ fills the
 * helper fields and registers this fragment with a per-instance notifier. That notifier is the
 * current one only while init_ and the parent onCreate run. onViewCreated later fires the
 * notifier, and its callback onViewChanged looks up each view field before calling afterViews.
 * Most overrides run the parent method at once on the main thread or post it there otherwise,
 * while cleanUp always runs the parent on a background executor.
 */
package com.torroren.android.sdk.scan;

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
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.ScanFragmentBuilder;
import unnamed.ScanMode;
import unnamed.ScanOverlay;
import unnamed.ViewIds;

public final class ScanFragment_ extends ScanFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Collects the listeners registered while it is the current notifier; here that is this
   * fragment, registered in init_.
   */
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
  /**
   * Set in onCreateView and cleared in onDestroyView; internalFindViewById depends on it, so view
   * lookups only work between those two calls.
   */
  private View rootView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static current notifier is swapped before init_ because registerOnViewChangedListener
    // adds to whichever notifier is current, and the previous one is put back afterwards so the
    // static slot is left as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    init_(savedInstanceState);
    // Runs after init_, so every helper field is already set when the parent's onCreate uses it.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }


  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null instead of throwing when no view exists, as before onCreateView or after
    // onDestroyView; the cast is unchecked, so a wrong type only fails where the caller assigns
    // the result.
    return (rootView == null)?null:((T) rootView.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent may build its own view, and the fragment_scan layout is inflated only when it
    // returns null; attachToRoot is false because the fragment's container attaches the view
    // itself.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(LayoutRes.fragment_scan, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // The fields are cleared only after the parent's onDestroyView has run, so that method can
    // still use them; the ten view fields cleared here are the same ones bound in onViewChanged.
    super.onDestroyView();
    rootView = null;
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
  }

  private void init_(Bundle savedInstanceState) {
    prefs = new SdkPreferences(getActivity());
    // Registration must happen while the swapped-in notifier from onCreate is current, or
    // onViewCreated would never reach onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    feedbackPlayer = FeedbackPlayerSingleton.getInstance(getActivity());
    coreWrapper = CoreWrapperBean.getInstance(getActivity());
    coreDelegate = CoreDelegateBean.getInstance(getActivity());
    networkChecker = NetworkCheckerSingleton.getInstance(getActivity());
    cameraManager = CameraManagerSingleton.getInstance(getActivity());
    alertDialogHelper = AlertDialogHelper_.getInstance_(getActivity());
    // Without this call the framework would not invoke onCreateOptionsMenu, so the flash menu item
    // would not appear.
    setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires only after rootView is set by onCreateView, so the id lookups in onViewChanged can
    // find their views.
    viewChangedNotifier.notifyViewChanged(this);
  }

  public static ScanFragmentBuilder builder() {
    return new ScanFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A lookup yields null when the id is missing from the inflated layout, and the field is then
    // left null.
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
    // Called last, so afterViews can rely on every view field having been assigned.
    afterViews();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    // The scan-screen items are inflated before the parent runs, so the parent sees them in the
    // menu.
    menuInflater.inflate(MenuIds.av_scan_screen, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The flash item returns toggleFlash's result as the handled flag; every other id falls
    // through to the parent.
    if (item.getItemId() == ViewIds.menu_action_flash_on_off) {
      return toggleFlash();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void resetScan() {
    // On the main thread the parent runs synchronously and is done on return; from any other
    // thread, for example a camera or core callback, it is posted with an empty id and zero delay,
    // so the caller returns before the parent runs.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.resetScan();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.resetScan();
        }

      }, 0);
    }
  }

  @Override
  public void startScan() {
    // Posting from a worker thread means a startScan followed by a stopScan from that same thread
    // run on the main thread in that order.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.startScan();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.startScan();
        }

      }, 0);
    }
  }

  @Override
  public void showError(final String error) {
    // The message is captured as final, so the posted task uses the value passed at call time.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showError(error);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.showError(error);
        }

      }, 0);
    }
  }

  @Override
  public void stopScan() {
    // Same dispatch rule as resetScan: synchronous on the main thread, otherwise queued there.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.stopScan();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.stopScan();
        }

      }, 0);
    }
  }

  @Override
  public void onAuthenticationResult(final Core.AuthenticationResult result, final String detail) {
    // Authentication callbacks may arrive off the main thread; both arguments are final so the
    // anonymous task can carry them over.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.onAuthenticationResult(result, detail);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.onAuthenticationResult(result, detail);
        }

      }, 0);
    }
  }

  @Override
  public void hideProgress() {
    // From a background thread the progress hides only once the queued task runs, not when this
    // method returns.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.hideProgress();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.hideProgress();
        }

      }, 0);
    }
  }

  @Override
  public void onStateChanged(final boolean isOffline, final IDelegate.State state) {
    // The offline flag and state are read at call time and handed unchanged to the parent on the
    // main thread.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.onStateChanged(isOffline, state);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.onStateChanged(isOffline, state);
        }

      }, 0);
    }
  }

  @Override
  public void showResult() {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showResult();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.showResult();
        }

      }, 0);
    }
  }

  @Override
  public void onDataReceived(final ScanOverlay overlay) {
    // Incoming overlays are forwarded one per call, keeping the order in which they were posted
    // from the same thread.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.onDataReceived(overlay);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.onDataReceived(overlay);
        }

      }, 0);
    }
  }

  @Override
  public void handleData(final ScanOverlay overlay, final boolean newCode) {
    // Both the overlay and the newCode flag are captured together, so the parent always gets the
    // pair from a single call.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.handleData(overlay, newCode);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.handleData(overlay, newCode);
        }

      }, 0);
    }
  }

  @Override
  protected void clearState() {
    // Clearing state is queued behind any UI tasks already posted from worker threads.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.clearState();
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.clearState();
        }

      }, 0);
    }
  }

  @Override
  public void setFlashEnabled(final boolean status) {
    // The requested flash status is applied to the parent on the main thread.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.setFlashEnabled(status);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.setFlashEnabled(status);
        }

      }, 0);
    }
  }

  @Override
  public void showMessage(final String message) {
    // The message shows on the main thread, synchronously when called there.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showMessage(message);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.showMessage(message);
        }

      }, 0);
    }
  }

  @Override
  protected void handleCode(final int code, final ScanMode mode, final boolean continuous) {
    // All three arguments are final so the posted task passes them unchanged to the parent.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.handleCode(code, mode, continuous);
    } else {
      UiThreadExecutor.runTask("", new Runnable() {


        @Override
        public void run() {
          ScanFragment_.super.handleCode(code, mode, continuous);
        }

      }, 0);
    }
  }

  @Override
  public void cleanUp() {
    // Always returns at once: the parent's cleanUp runs later on a background thread, even when
    // called from the main thread, so callers cannot assume it has finished.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          ScanFragment_.super.cleanUp();
        } catch (Throwable e) {
          // The error goes to the default uncaught handler so it is not lost on the executor
          // thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

}
