/*
 * Routes fragment selection callbacks to the main activity: an ErrorResult opens the result page,
 * and a PageType opens that page.
 */
package com.torroren.android.sdk.ui.activities;

import unnamed.ErrorResult;
import unnamed.ItemSelectionListener;
import unnamed.PageType;

class MainFragmentSelectionListener implements ItemSelectionListener {

  final MainTemplateActivity activity;

  MainFragmentSelectionListener(MainTemplateActivity activity_) {
    activity = activity_;
  }

  @Override
  public void onSelect(ErrorResult resultHolder) {
    this.activity.openResult(resultHolder);
  }

  @Override
  public void onSelect(PageType nextPage) {
    this.activity.openPage(nextPage);
  }
}
