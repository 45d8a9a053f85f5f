/*
 * Gives TroubleshootingTemplateFragment its layout, view fields and click wiring. onCreate makes
 * this fragment's notifier current while init_ registers the fragment as its listener.
 * onViewCreated fires the notifier, so onViewChanged binds the icon, list and container, attaches
 * the item click handler and calls initViews. onDestroyView drops these references.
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
import unnamed.TroubleshootingTemplateFragmentBuilder;
import unnamed.ViewIds;

public final class TroubleshootingTemplateFragment_
  extends TroubleshootingTemplateFragment
  implements HasViews, OnViewChangedListener
{

  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener attaches to the current notifier, so this fragment's own
    // notifier is installed around init_ and the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookups give null whenever no view tree exists.
    if (rootView == null) {
      return null;
    }
    return (T) rootView.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // LayoutRes.fragment_troubleshooting is inflated only if the superclass returns no
            // view.
            rootView = inflater.inflate(LayoutRes.fragment_troubleshooting, container, false);
        }
        return rootView;
    }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The fields are cleared so the destroyed view tree is not kept alive; onViewChanged sets them
    // again for the next view.
    rootView = null;
    iconView = null;
    listView = null;
    container = null;
  }

  private void init_(Bundle savedInstanceState) {
    // This only registers the listener; this page needs no other dependency.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on this fragment through the notifier registered in onCreate.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static TroubleshootingTemplateFragmentBuilder builder() {
    return new TroubleshootingTemplateFragmentBuilder();
  }

@Override
public void onViewChanged(HasViews hasViews) {
      iconView = hasViews.internalFindViewById(ViewIds.ivTroubleshootingIcon);
        listView = hasViews.internalFindViewById(ViewIds.lvTroubleshooting);
        container = hasViews.internalFindViewById(ViewIds.llTroubleshooting);
        // The click handler is attached only if the list exists; the row index i is passed to
        // onOptionClicked as the position.
        if(listView != null) {
            listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int i, long l) {
                    onOptionClicked(i);
                }
            });
        }
        // Runs after binding, since initViews uses listView and iconView.
        initViews();
}

}
