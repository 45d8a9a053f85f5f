/*
 * Wires ResultTemplateFragment into its lifecycle. It supplies the preferences and the two beans,
 * keeps the inflated root, binds six views by id, attaches each button to its click method and
 * then calls updateViews. onCreate first registers this object on a private notifier, and
 * onCreateView stores the root. onViewCreated then fires that notifier, which calls onViewChanged.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.ViewIds;
import unnamed.CoreDelegateBean;
import unnamed.AppCrashPostRequestSingleton;
import unnamed.SdkPreferences;
import unnamed.ResultTemplateFragmentBuilder;

public final class ResultTemplateFragment_ extends ResultTemplateFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the registration in init_ attach to this fragment's own
        // notifier. Restoring the previous notifier afterwards leaves the static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is null before the view exists or after it is destroyed, so every lookup in
        // onViewChanged then gives null and no listener is set.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No fallback is needed here because the parent inflates either the result's layout or
        // fragment_result.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The contact-us button is held only as a local in onViewChanged, so there is no field for
        // it to clear here.
        contentView_ = null;
        detailsText = null;
        rescanButton = null;
        incidentReportButton = null;
        helpButton = null;
        playStoreButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are set before super.onCreate, so updateViews can already use coreDelegate and
        // crashReporter.
        coreDelegate = CoreDelegateBean.getInstance(getActivity());
        crashReporter = AppCrashPostRequestSingleton.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a new ResultTemplateFragmentBuilder.
     */
    public static ResultTemplateFragmentBuilder builder() {
        return new ResultTemplateFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        detailsText = hasViews.internalFindViewById(ViewIds.tvDetails);
        rescanButton = hasViews.internalFindViewById(ViewIds.btnRescan);
        incidentReportButton = hasViews.internalFindViewById(ViewIds.btnIncidentReport);
        helpButton = hasViews.internalFindViewById(ViewIds.btnHelp);
        playStoreButton = hasViews.internalFindViewById(ViewIds.btnPlayStoreLink);
        // This stays a local because nothing else in the fragment reads it after its listener is
        // attached.
        View btnContactUs = hasViews.internalFindViewById(ViewIds.btnContactUs);
        // Each listener is attached only if its view exists, so a result layout may leave out any
        // of these buttons.
        if (incidentReportButton != null) {
            incidentReportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openIncidentService();
                }
            });
        }
        if (rescanButton != null) {
            rescanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openScan();
                }
            });
        }
        if (helpButton != null) {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openHelp();
                }
            });
        }
        if (btnContactUs != null) {
            btnContactUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openContactUs();
                }
            });
        }
        if (playStoreButton != null) {
            playStoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPlayStore();
                }
            });
        }
        // updateViews runs after every view is bound, so its null checks match what the chosen
        // layout contains.
        updateViews();
    }

}
