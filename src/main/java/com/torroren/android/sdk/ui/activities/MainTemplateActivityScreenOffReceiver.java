/*
 * Forwards each broadcast it receives to the activity's onScreenOff without checking the action,
 * so it relies on the filter it was registered with.
 */
package com.torroren.android.sdk.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainTemplateActivityScreenOffReceiver extends BroadcastReceiver {
  final MainTemplateActivity_ activity;

  MainTemplateActivityScreenOffReceiver(MainTemplateActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    this.activity.onScreenOff();
  }
}
