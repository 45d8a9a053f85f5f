/*
 * Extends ScanFragmentTilt to bind collaborators, views, the options menu and thread dispatch onto
 * the scan screen. onCreate makes this fragment's own OnViewChangedNotifier current while init_
 * assigns the shared helpers and registers for view callbacks, then restores the previous
 * notifier. onCreateView keeps the root view, and onViewCreated fires onViewChanged, which looks
 * up every view field through internalFindViewById and then calls updateViews and initViews;
 * onDestroyView clears those fields again. The scan callbacks run their superclass logic at once
 * on the main thread or post it there from other threads, while onBackgroundCleanup always runs on
 * a background executor.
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
import unnamed.ScanPresenter_;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.ScanEvent;
import unnamed.ScanFragmentTiltBuilder;
import unnamed.ScanMode;
import unnamed.ScanOverlay;
import unnamed.ViewIds;

public final class ScanFragmentTilt_ extends ScanFragmentTilt implements HasViews, OnViewChangedListener {

	/**
	 * Belongs to this instance only; init_ registers with it because onCreate makes it current,
	 * and onViewCreated fires it each time a view is created.
	 */
	private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Set in onCreateView and cleared in onDestroyView; while it is null, internalFindViewById
	 * returns null, so lookups outside that window leave view fields null.
	 */
	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier makes this fragment's notifier current and returns the previous one, and
		// init_ registers with whichever is current, so this swap must come before init_.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
		// Collaborators are assigned before super.onCreate, so the superclass's onCreate already
		// sees prefs, presenter and the rest.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Restores the previously current notifier so later registrations from other components do
		// not land on this fragment's notifier.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked: if the caller's field type differs from the view with that id, a
		// ClassCastException appears at the assignment in onViewChanged.
		return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass may supply its own root view; only when it returns null is the tilt
		// layout inflated, with attachToRoot false because the returned view is attached by the
		// fragment framework.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(LayoutRes.fragment_scan_tilt, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the root and every view field lets the old hierarchy be collected while the
		// fragment instance lives on; onViewChanged fills them again for the next view.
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

	private void init_(Bundle savedInstanceState) {
		// Each collaborator comes from its own factory with the hosting activity, which is
		// attached by the time onCreate runs.
		prefs = new SdkPreferences(getActivity());
		// Registers with the notifier made current in onCreate, so onViewChanged runs when
		// onViewCreated notifies.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		feedbackPlayer = FeedbackPlayerSingleton.getInstance(getActivity());
		coreWrapper = CoreWrapperBean.getInstance(getActivity());
		coreDelegate = CoreDelegateBean.getInstance(getActivity());
		networkChecker = NetworkCheckerSingleton.getInstance(getActivity());
		cameraManager = CameraManagerSingleton.getInstance(getActivity());
		alertDialogHelper = AlertDialogHelper_.getInstance_(getActivity());
		presenter = ScanPresenter_.getInstance_(getActivity());
		// Without this, the fragment framework would not call onCreateOptionsMenu or
		// onOptionsItemSelected below.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notifies after the superclass has handled the new view, which triggers onViewChanged.
		viewChangedNotifier_.notifyViewChanged(this);
	}

	public static ScanFragmentTiltBuilder builder() {
		return new ScanFragmentTiltBuilder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A view id missing from the inflated layout leaves the matching field null rather than
		// failing here.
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
		// updateViews and then initViews run only after every field is bound to the current view.
		updateViews();
		initViews();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The scan menu is inflated before the superclass call, so the superclass sees these items
		// already in the menu.
		inflater.inflate(MenuIds.av_scan_screen, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == ViewIds.menu_action_flash_on_off) {
			// The flash item's handled flag is whatever toggleFlash returns; every other item
			// falls through to the superclass.
			return toggleFlash();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResetUi() {
		// On the main thread the superclass runs synchronously; from any other thread it is posted
		// to the UI thread with zero delay, so this call returns before the work runs. Every UI
		// callback below follows the same pattern.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onResetUi();
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onResetUi();
				}
			}, 0L);
		}
	}

	@Override
	public void onFindingStarted() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onFindingStarted();
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onFindingStarted();
				}
			}, 0L);
		}
	}

	@Override
	public void showMessage(final String msg) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.showMessage(msg);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.showMessage(msg);
				}
			}, 0L);
		}
	}

	@Override
	public void onUsabilityIdAvailable() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onUsabilityIdAvailable();
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onUsabilityIdAvailable();
				}
			}, 0L);
		}
	}

	@Override
	public void onAuthenticationResult(final Core.AuthenticationResult result, final String message) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onAuthenticationResult(result, message);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onAuthenticationResult(result, message);
				}
			}, 0L);
		}
	}

	@Override
	public void onScanFinished() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onScanFinished();
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onScanFinished();
				}
			}, 0L);
		}
	}

	@Override
	public void onScanStateChanged(final boolean success, final IDelegate.State state) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onScanStateChanged(success, state);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onScanStateChanged(success, state);
				}
			}, 0L);
		}
	}

	@Override
	public void onPauseCleanup() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onPauseCleanup();
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onPauseCleanup();
				}
			}, 0L);
		}
	}

	@Override
	public void onOverlayChanged(final ScanOverlay overlay) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onOverlayChanged(overlay);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onOverlayChanged(overlay);
				}
			}, 0L);
		}
	}

	/**
	 * Dispatched independently of the one-argument overload above, each to its matching superclass
	 * method.
	 */
	@Override
	public void onOverlayChanged(final ScanOverlay overlay, final boolean animate) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onOverlayChanged(overlay, animate);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onOverlayChanged(overlay, animate);
				}
			}, 0L);
		}
	}

	@Override
	protected void onFindingStopped() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onFindingStopped();
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onFindingStopped();
				}
			}, 0L);
		}
	}

	@Override
	public void setFlashEnabled(final boolean enabled) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.setFlashEnabled(enabled);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.setFlashEnabled(enabled);
				}
			}, 0L);
		}
	}

	@Override
	public void showTitle(final String title) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.showTitle(title);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.showTitle(title);
				}
			}, 0L);
		}
	}

	@Override
	protected void onModeSelected(final int index, final ScanMode Mode, final boolean Proposed) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onModeSelected(index, Mode, Proposed);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onModeSelected(index, Mode, Proposed);
				}
			}, 0L);
		}
	}

	@Override
	protected void showConnectingState() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.showConnectingState();
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.showConnectingState();
				}
			}, 0L);
		}
	}

	@Override
	public void onScanEvent(final ScanEvent event) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.onScanEvent(event);
		} else {
			UiThreadExecutor.runTask("", new Runnable() {
				@Override
				public void run() {
					ScanFragmentTilt_.super.onScanEvent(event);
				}
			}, 0L);
		}
	}

	@Override
	public void onBackgroundCleanup() {
		// Unlike the callbacks above, this always leaves the calling thread, even when called on
		// the main thread, and returns immediately.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// Any Throwable from the superclass cleanup is passed to the default uncaught
					// exception handler together with the background thread that raised it.
					ScanFragmentTilt_.super.onBackgroundCleanup();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

}
