/*
 * Generated companion of IncidentReportTemplateFragment that does the annotation wiring. onCreate
 * registers this fragment with its own OnViewChangedNotifier, and onCreateView inflates the
 * layout. onViewCreated then fires the notifier, so onViewChanged binds the view fields, attaches
 * the click listeners and calls initViews. onDestroyView drops every view reference again, so
 * bound fields are valid only between view creation and destruction. showAlert is overridden to
 * move the toast onto the main thread when needed.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.IncidentPostRequestSingleton;
import unnamed.IncidentReportTemplateFragmentBuilder;
import unnamed.LayoutRes;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

public final class IncidentReportTemplateFragment_ extends IncidentReportTemplateFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in while beans are set up, so
        // registerOnViewChangedListener in initBeans attaches to this instance's notifier; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, which is why the base class
        // guards its layouts against null.
        if (this.rootView == null) {
            return null;
        }
        return (T) this.rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_incident_report only when the superclass supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragment_incident_report, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references lets the destroyed view hierarchy be released; the next view
        // rebinds them in onViewChanged.
        rootView = null;
        iconView = null;
        capturePictureButton = null;
        submitButton = null;
        nameLayout = null;
        mailLayout = null;
        buyingLocationLayout = null;
        commentLayout = null;
        pictureLayout = null;
        nameEdit = null;
        mailEdit = null;
        buyingLocationEdit = null;
        commentEdit = null;
    }

    private void initBeans(Bundle savedInstanceState) {
        // prefs and the post request are set before super.onCreate, so they exist before any
        // base-class lifecycle code runs.
        prefs = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        incidentPostRequest = IncidentPostRequestSingleton.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static IncidentReportTemplateFragmentBuilder builder() {
        return new IncidentReportTemplateFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iconView = hasViews.internalFindViewById(ViewIds.ivIncidentReportIcon);
        capturePictureButton = hasViews.internalFindViewById(ViewIds.ibtnCapturePicture);
        submitButton = hasViews.internalFindViewById(ViewIds.btnSubmit);
        nameLayout = hasViews.internalFindViewById(ViewIds.rlName);
        mailLayout = hasViews.internalFindViewById(ViewIds.rlMail);
        buyingLocationLayout = hasViews.internalFindViewById(ViewIds.rlBuyingLoc);
        commentLayout = hasViews.internalFindViewById(ViewIds.rlComment);
        pictureLayout = hasViews.internalFindViewById(ViewIds.rlPicture);
        nameEdit = hasViews.internalFindViewById(ViewIds.etName);
        mailEdit = hasViews.internalFindViewById(ViewIds.etMail);
        buyingLocationEdit = hasViews.internalFindViewById(ViewIds.etBuyingLoc);
        commentEdit = hasViews.internalFindViewById(ViewIds.etComment);
        // A listener is attached only to a button found in the layout.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitClicked();
                }
            });
        }

        if (capturePictureButton != null) {
            capturePictureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCapturePictureClicked();
                }
            });
        }
        // initViews comes after all bindings, so it sees every field and runs again on each new
        // view, rereading the arguments.
        initViews();
    }

    @Override
    protected void showAlert(final String msg) {
        // On the main looper's thread the toast is shown directly; elsewhere it is queued through
        // UiThreadExecutor with no delay and an empty task id.
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            super.showAlert(msg);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    IncidentReportTemplateFragment_.super.showAlert(msg);
                }
            }, 0);
        }
    }
}
