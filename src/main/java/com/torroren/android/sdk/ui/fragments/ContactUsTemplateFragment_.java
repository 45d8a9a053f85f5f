/*
 * Injects dependencies, binds views and routes the menu for the contact form. During onCreate it
 * installs its own notifier, creates the preferences, registers itself for view changes, takes the
 * shared mail sender and enables the options menu. Once the view exists, onViewCreated fires the
 * notifier so onViewChanged binds the four views and calls initViews; onDestroyView drops them
 * again.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.MenuIds;
import unnamed.ContactUsPostRequestSingleton;
import unnamed.ContactUsTemplateFragmentBuilder;
import unnamed.LayoutRes;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

public final class ContactUsTemplateFragment_
    extends ContactUsTemplateFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Registration happens while this fragment's notifier is installed and before
        // super.onCreate, so the listener lands on that notifier and the injected fields are set
        // early.
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The root view is null until onCreateView stores it and again after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragment_contact_us, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        iconView = null;
        mailToView = null;
        subjectField = null;
        messageField = null;
    }

    private void registerViewListener(Bundle savedInstanceState) {
        prefs = new SdkPreferences(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mailSender = ContactUsPostRequestSingleton.getInstance(getActivity());
        // Without this, the fragment's onCreateOptionsMenu is not called and the send action does
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    public static ContactUsTemplateFragmentBuilder builder() {
        return new ContactUsTemplateFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        iconView = hasViews.internalFindViewById(ViewIds.ivContactUsIcon);
        mailToView = hasViews.internalFindViewById(ViewIds.tvToMail);
        subjectField = hasViews.internalFindViewById(ViewIds.etSubject);
        messageField = hasViews.internalFindViewById(ViewIds.etMessage);
        // initViews uses iconView, so it runs after the lookups.
        initViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the send action to the activity's menu; the item id checked in
        // onOptionsItemSelected comes from this menu.
        inflater.inflate(MenuIds.av_mail_send, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item falls through to the default handling.
        if (item.getItemId() == ViewIds.menu_action_mail) {
            return sendMail();
        }
        return super.onOptionsItemSelected(item);
    }

}
