/*
 * Wires the result-screen override to its beans and layout views. onCreate installs this
 * fragment's notifier so that initBeans registers the fragment as a view listener, then restores
 * the previous notifier. After the parent inflates the layout, onViewCreated fires the notifier.
 * onViewChanged then looks up each button by id, attaches click handlers that call the parent's
 * actions and finally calls updateViews. onDestroyView clears the stored view references so none
 * outlives the view hierarchy.
 */
package com.torroren.android.demo.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torroren.android.china.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.CoreDelegateBean;
import unnamed.AppCrashPostRequestSingleton;
import unnamed.ResultTemplateFragmentOverrideBuilder;
import unnamed.SdkPreferences;

public final class ResultTemplateFragmentOverride_ extends ResultTemplateFragmentOverride implements HasViews, OnViewChangedListener {
    /**
     * Root returned by the parent's onCreateView; it is null before creation and after
     * onDestroyView, and in those states every lookup returns null.
     */
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ResultTemplateFragmentOverride_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes registerOnViewChangedListener in initBeans add this fragment to
        // its own notifier. Restoring the previous one afterwards keeps later registrations out of
        // this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // Beans are assigned first so they are already set when the parent's onCreate runs.
        this.initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A missing root view or a layout without the id yields null here, so onViewChanged checks
        // each button before attaching a listener.
        return (T) (this.rootView == null?null:this.rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's inflated root so that internalFindViewById has a view to search.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared after super so the fragment holds no views from the discarded
        // hierarchy.
        super.onDestroyView();
        this.rootView = null;
        this.detailsText = null;
        this.rescanButton = null;
        this.incidentReportButton = null;
        this.helpButton = null;
        this.playStoreButton = null;
        this.webLinkButton = null;
    }

    private void initBeans(Bundle savedInstanceState) {
        this.prefs = new SdkPreferences(this.getActivity());
        // Registers with the notifier onCreate installed, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.coreDelegate = CoreDelegateBean.getInstance(this.getActivity());
        this.crashReporter = AppCrashPostRequestSingleton.getInstance(this.getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView was set in onCreateView, so the lookups in onViewChanged find the inflated
        // views.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ResultTemplateFragmentOverrideBuilder builder() {
        return new ResultTemplateFragmentOverrideBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.detailsText = (TextView)hasViews.internalFindViewById(R.id.tvDetails);
        this.rescanButton = (Button)hasViews.internalFindViewById(R.id.btnRescan);
        this.incidentReportButton = (Button)hasViews.internalFindViewById(R.id.btnIncidentReport);
        this.helpButton = (Button)hasViews.internalFindViewById(R.id.btnHelp);
        this.playStoreButton = (Button)hasViews.internalFindViewById(R.id.btnPlayStoreLink);
        this.webLinkButton = (Button)hasViews.internalFindViewById(R.id.btnWebLink);
        // Held only in a local, since no field stores it, so onDestroyView has nothing to clear
        // for it.
        View contactUsButton = hasViews.internalFindViewById(R.id.btnContactUs);
        if(this.incidentReportButton != null) {
            this.incidentReportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultTemplateFragmentOverride_.this.openIncidentService();
                }
            });
        }

        if(this.rescanButton != null) {
            this.rescanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultTemplateFragmentOverride_.this.openScan();
                }
            });
        }

        if(this.helpButton != null) {
            this.helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultTemplateFragmentOverride_.this.openHelp();
                }
            });
        }

        if(contactUsButton != null) {
            contactUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultTemplateFragmentOverride_.this.openContactUs();
                }
            });
        }

        if(this.playStoreButton != null) {
            this.playStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResultTemplateFragmentOverride_.this.openPlayStore();
                }
            });
        }

        if(this.webLinkButton != null) {
            this.webLinkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The web link button routes to popBackStack, whose override opens the web
                    // page and finishes the activity.
                    ResultTemplateFragmentOverride_.this.popBackStack();
                }
            });
        }

        // Runs after every field is bound so the parent's updateViews sees the current views.
        this.updateViews();
    }
}
