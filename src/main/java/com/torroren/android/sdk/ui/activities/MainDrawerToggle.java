/*
 * Drawer toggle that asks the host MainTemplateActivity to rebuild its options menu each time the
 * drawer opens or closes.
 */
package com.torroren.android.sdk.ui.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

public class MainDrawerToggle extends ActionBarDrawerToggle
{

  final MainTemplateActivity activity;

  /**
   * The first argument is kept for menu refreshes. The second goes to ActionBarDrawerToggle along
   * with the layout and the two accessibility string ids.
   */
  MainDrawerToggle(MainTemplateActivity activity_, Activity activity, DrawerLayout drawerLayout, int drawer_open, int drawer_close)
  {
    super(activity, drawerLayout, drawer_open, drawer_close);
    this.activity = activity_;
  }

  @Override
  public void onDrawerOpened(View drawerView) {
    activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()

  }

  @Override
  public void onDrawerClosed(View view) {
    activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()

  }

}
