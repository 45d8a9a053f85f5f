/*
 * Gives SettingsTemplateFragment its preferences, layout and view fields. onCreate makes this
 * fragment's notifier current while init_ creates the preferences and registers the fragment as
 * its listener. onViewCreated then fires the notifier, so onViewChanged binds the six views and
 * calls initViews. onDestroyView drops the root view and every bound view.
 */
package com.torroren.android.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.LayoutRes;
import unnamed.SdkPreferences;
import unnamed.SettingsTemplateFragmentBuilder;
import unnamed.ViewIds;

public final class SettingsTemplateFragment_
  extends SettingsTemplateFragment
  implements HasViews, OnViewChangedListener
{

  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier must be current while init_ registers the listener; the previous
    // notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no root view, such as after onDestroyView, every lookup returns null.
    if (rootView == null) {
      return null;
    }
    return (T) rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to LayoutRes.fragment_settings when the superclass returns no view; the
            // fragment's container attaches it.
            rootView = inflater.inflate(LayoutRes.fragment_settings, container, false);
        }
        return rootView;
    }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the view references so the old tree can be freed; they are bound again the next time a
    // view is created.
    rootView = null;
    iconView = null;
    soundSwitch = null;
    vibrationSwitch = null;
    pushSwitch = null;
    additionalConfigLayout = null;
    pushNotificationsLayout = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Runs before super.onCreate, so the preferences exist before any superclass setup.
    prefs = new SdkPreferences(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged on this fragment, which was registered during onCreate.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static SettingsTemplateFragmentBuilder builder() {
    return new SettingsTemplateFragmentBuilder();
  }

@Override
public void onViewChanged(HasViews hasViews) {
      iconView = hasViews.internalFindViewById(ViewIds.ivSettingsIcon);
        soundSwitch = hasViews.internalFindViewById(ViewIds.switchSound);
        vibrationSwitch = hasViews.internalFindViewById(ViewIds.switchVibration);
        pushSwitch = hasViews.internalFindViewById(ViewIds.switchPushNotifications);
        additionalConfigLayout = hasViews.internalFindViewById(ViewIds.rlAdditionalConfig);
        pushNotificationsLayout = hasViews.internalFindViewById(ViewIds.rlPushNotifications);
        // initViews reads all six fields, so it runs only after each of them has been looked up.
        initViews();
}

}
