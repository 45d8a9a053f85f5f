/*
 * Wires the annotated fragment into the fragment lifecycle. It injects beans in onCreate, inflates
 * the layout by resource id, binds views after onViewCreated and then calls setUpViews, and routes
 * the send menu item to onSendMailClicked. The UI-thread methods are overridden to post the
 * parent's body to the main thread, and sendReport to run the parent's body on a background
 * executor. View fields are cleared in onDestroyView, and builder() gives an
 * IncidentReportFragmentBuilder for creating instances.
 */
package com.torroren.android.sdk.incident;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.DialogProviderSingleton;
import unnamed.ViewStyler_;
import unnamed.IncidentReportSenderSingleton;
import unnamed.IncidentReportFragmentBuilder;
import unnamed.LayoutRes;
import unnamed.MenuIds;
import unnamed.ViewIds;

public final class IncidentReportFragment_
        extends IncidentReportFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while dependencies are injected, so the listener
        // registered in injectDependencies attaches to this fragment's own notifier; the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after it is destroyed, which leaves the bound
        // fields null.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; otherwise the layout is inflated without
        // attaching, since the fragment manager attaches the returned view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragment_incident_report, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are dropped with the view; the next onViewChanged binds them again.
        rootView = null;
        this.title = null;
        this.topBar = null;
        this.capturePictureButton = null;
        this.nameLayout = null;
        this.mailLayout = null;
        this.buyingLocationLayout = null;
        this.commentLayout = null;
        this.pictureLayout = null;
        this.nameInput = null;
        this.mailInput = null;
        this.buyingLocationInput = null;
        this.commentInput = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans are fetched from singletons keyed on the host activity.
        this.dialogProvider = DialogProviderSingleton.getInstance(getActivity());
        this.styler = ViewStyler_.getInstance_(getActivity());
        this.reportSender = IncidentReportSenderSingleton.getInstance(getActivity());
        // Without this, onCreateOptionsMenu is not called and the send item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs setUpViews.
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static IncidentReportFragmentBuilder builder() {
        return new IncidentReportFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = hasViews.internalFindViewById(ViewIds.tvTopBarTitle);
        topBar = hasViews.internalFindViewById(ViewIds.rlTopBar);
        capturePictureButton = hasViews.internalFindViewById(ViewIds.ibtnCapturePicture);
        nameLayout = hasViews.internalFindViewById(ViewIds.rlName);
        mailLayout = hasViews.internalFindViewById(ViewIds.rlMail);
        buyingLocationLayout = hasViews.internalFindViewById(ViewIds.rlBuyingLoc);
        commentLayout = hasViews.internalFindViewById(ViewIds.rlComment);
        pictureLayout = hasViews.internalFindViewById(ViewIds.rlPicture);
        nameInput = hasViews.internalFindViewById(ViewIds.etName);
        mailInput = hasViews.internalFindViewById(ViewIds.etMail);
        buyingLocationInput = hasViews.internalFindViewById(ViewIds.etBuyingLoc);
        commentInput = hasViews.internalFindViewById(ViewIds.etComment);
        // The click listener is attached only when the layout contains the button.
        if (capturePictureButton != null) {
            capturePictureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCapturePictureClick();
                }
            });
        }
        setUpViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.av_mail_send, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items fall through to the parent's handling.
        if (item.getItemId() == ViewIds.menu_action_mail) {
            return onSendMailClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showSendError() {
        // Posted with zero delay, so the parent's body runs on the main thread whichever thread
        // called.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IncidentReportFragment_.super.showSendError();
            }
        }, 0);
    }

    @Override
    protected void onReportSent() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IncidentReportFragment_.super.onReportSent();
            }
        }, 0);
    }

    @Override
    public void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IncidentReportFragment_.super.showProgress();
            }
        }, 0);
    }

    @Override
    public void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                IncidentReportFragment_.super.hideProgress();
            }
        }, 0);
    }

    @Override
    protected void sendReport() {
        // Throwables from the parent body are passed to the default uncaught-exception handler
        // instead of ending silently inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    IncidentReportFragment_.super.sendReport();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
