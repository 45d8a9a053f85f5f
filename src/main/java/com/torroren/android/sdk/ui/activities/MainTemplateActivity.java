/*
 * Main navigation host: a toolbar with a custom view, a left drawer of menu entries and one
 * content frame filled by AVApplication fragment factories. Drawer clicks, fragment callbacks
 * through MainFragmentSelectionListener, the help menu item and the launch extras all end in
 * openPage or openResult. Both of those pass to openFragment, which names each back-stack entry
 * after its PageType and gives the fragment the shared listener. Opening Scan clears the back
 * stack, so Scan becomes the root. onBackPressed reads those entry names to decide how far to go
 * back.
 */
package com.torroren.android.sdk.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.AbstractHandlingFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import unnamed.DrawableIds;
import unnamed.DrawerItem;
import unnamed.DrawerMenuAdapter;
import unnamed.ErrorResult;
import unnamed.ItemSelectionListener;
import unnamed.LayoutRes;
import unnamed.MainTemplateActivityItemClickListener;
import unnamed.NetworkChecker;
import unnamed.PageType;
import unnamed.ResourceIds;
import unnamed.SdkLog;
import unnamed.ViewIds;

/**
 * Main activity holding all further fragments
 *
 */
@EActivity
@OptionsMenu(resName = "av_main")
public class MainTemplateActivity extends ActionBarActivity {

 /**
  * Set in onCreate and reset to null in finish, so it refers to the most recently created activity
  * that has not called finish.
  */
 public static ActionBarActivity instance = null;

  @Bean
  protected NetworkChecker networkChecker;

  /**
   * Bound by the subclass inside setContentView, which onCreate calls before setSupportActionBar.
   */
  @ViewById Toolbar toolbar;
  protected DrawerLayout drawerLayout;
  protected ListView drawerList;
  protected RelativeLayout drawerContainer;
  protected ActionBarDrawerToggle drawerToggle;
  protected ItemSelectionListener fragmentListener;
  ActionBar actionBar;
  /**
   * Order matters: selectItem turns a clicked position into a PageType code, so edits here must
   * match that mapping.
   */
  protected List<DrawerItem> menuItems;
  protected FragmentManager fragmentManager;

  // Entry point for the drawer item click listener
  public static void selectItem(MainTemplateActivity activity, int position) {
    activity.selectItem(position);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    SdkLog.debug("MainTemplateActivity, onCreate");
    super.onCreate(savedInstanceState);

    // Goes through the subclass override, which binds toolbar. getLayoutId may be overridden, but
    // the layout must still contain toolbar, drawer_layout, rlleft_drawer, lvleft_drawer and
    // content_frame.
    setContentView(getLayoutId());

    setSupportActionBar(toolbar);
    setupActionBar();
    instance = this;

    fragmentManager = getSupportFragmentManager();
    // Created once. openFragment and notifyCurrentFragment give this same instance to every
    // handling fragment.
    fragmentListener = createFragmentListener();

    // Must run before the adapter below is built from menuItems.
    setupMenuItems();
    drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
    drawerContainer = (RelativeLayout) findViewById(ViewIds.rlleft_drawer);
    drawerList = (ListView) findViewById(ViewIds.lvleft_drawer);
    drawerLayout.setDrawerShadow(DrawableIds.drawer_menu_shadow, Gravity.START);

    //setup adapter and Listener
    DrawerMenuAdapter menuAdapter = new DrawerMenuAdapter(this, menuItems);
    drawerList.setAdapter(menuAdapter);
    drawerList.setOnItemClickListener(new MainTemplateActivityItemClickListener(this));

    // ActionBarDrawerToggle ties together the the proper interactions
    // between the sliding drawer and the action bar app icon
    drawerToggle = new MainDrawerToggle(
            this,                           /* host Activity */
            this,                           /* Activity */
            drawerLayout,                    /* DrawerLayout object */
            ResourceIds.drawer_open, /* "open drawer" description for accessibility */
            ResourceIds.drawer_close  /* "close drawer" description for accessibility */
    );

    // From here the toggle receives drawer events, and its open and close callbacks invalidate the
    // options menu.
    drawerLayout.setDrawerListener(drawerToggle);

    ///history
    if (savedInstanceState == null) {
      final Bundle extras = getIntent().getExtras();
      if (extras != null) {
        SdkLog.debug("MainTemplateActivity, Budle-onCreate");
        Object result = extras.getSerializable("onResult");
        if (result != null) {
          openResult((ErrorResult) result);

        } else {
          Object nextPage = extras.getSerializable("page");
          if (nextPage != null) {
            // Scan is opened first so that it clears the stack and becomes the root. For example,
            // a page extra of ABOUT leaves the entries SCAN then ABOUT, so back returns to Scan.
            openPage(PageType.SCAN);
            openPage((PageType) nextPage);
          } else {
            Object pnData = extras.getSerializable("pushnotification_data");
            if (pnData != null)
            {
              openPage(PageType.SCAN);
              openPage(PageType.PUSH_NOTIFICATIONS);
            }
          }
        }
      }
    }
  }

  @Override
  public void onNewIntent(Intent intent)
  {
    // The super call marks the state as not saved, so the page transaction below can commit.
    super.onNewIntent(intent);
    setIntent(intent);
    SdkLog.debug("MainTemplateActivity, onNewIntent");
    final Bundle extras = getIntent().getExtras();
    if (extras != null) {
      Object pnData = extras.getSerializable("pushnotification_data");
      if (pnData != null)
      {
        // No Scan is opened first here, so the page goes on top of the current stack. openFragment
        // drops it if the top entry's name already contains PUSH_NOTIFICATIONS.
        openPage(PageType.PUSH_NOTIFICATIONS);
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    SdkLog.debug("MainTemplateActivity, onSavedInstanceState");
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    SdkLog.debug("MainTemplateActivity, onRestoreInstanceState");
  }

  @Override
  protected void onResume() {
    SdkLog.debug("MainTemplateActivity, onResume");
    super.onResume();

    final int backStackEntryCount = fragmentManager.getBackStackEntryCount();
    // An empty back stack, such as on a launch without extras, shows the page for drawer position
    // 0.
    if (backStackEntryCount < 1) {
      selectItem(0);
    }
  }

  @Override
  protected void onPause() {
    SdkLog.debug("MainTemplateActivity, onPause");
    super.onPause();
  }

  @Receiver(actions = Intent.ACTION_SCREEN_OFF)
  protected void onScreenOff() {
    AVApplication.getInstance().onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
  }

  @Override
  public void finish() {
    super.finish();
    // Clearing instance after super.finish keeps the static field from pointing at a finishing
    // activity.
    instance = null;
  }

  /**
   * An open drawer takes the back press and only closes. Otherwise the decision depends on the
   * name of the top back-stack entry.
   */
  @Override
  public void onBackPressed() {

    // Close the menu drawer
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawers();
    } else {

      try {
        // The top entry's name is the PageType string from openFragment. If reading it throws
        // ArrayIndexOutOfBoundsException, the catch below finishes the activity.
        BackStackEntry bse = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
        // With fewer than two entries, finish is called. super.onBackPressed and
        // notifyCurrentFragment still run after it.
        if (fragmentManager.getBackStackEntryCount() < 2) {
          finish();
        }
        //back through subnavigation to the first-level-page
        else if (PageType.codeForName(bse.getName()) < 10) {
          // The bound getBackStackEntryCount() - 2 is re-read on each pass. Example: with a count of
          // 5 and no change between passes, popBackStack() is called 3 times.
          for (int i = 0; i < fragmentManager.getBackStackEntryCount() - 2; i++) {
            fragmentManager.popBackStack();
          }
        }
        super.onBackPressed();
        // Gives the shared listener to the fragment that the back step shows.
        notifyCurrentFragment();
      } catch (ArrayIndexOutOfBoundsException e) {
        e.printStackTrace();
        finish();
      }
    }

  }

  /**
   * The title is hidden because AVApplication supplies a custom view. Home and up are enabled so
   * the drawer toggle's indicator can show and receive taps.
   */
  protected void setupActionBar() {
    setTitle("");
    actionBar = getSupportActionBar();
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setIcon((Drawable) null);
    actionBar.setCustomView(AVApplication.getInstance().getActionbarContentId());
  }

  /**
   * The first entry has no icon. The push entry is added only when the Firebase preference is
   * true, and selectItem reads the same preference to shift positions, so the two must be changed
   * together.
   */
  protected void setupMenuItems() {
    menuItems = new ArrayList<>();
    menuItems.add(new DrawerItem(ResourceIds.MenuScanning));
    menuItems.add(new DrawerItem(ResourceIds.MenuScanning, DrawableIds.ic_scanning_menu));
    menuItems.add(new DrawerItem(ResourceIds.MenuSettings, DrawableIds.ic_settings_menu));
    boolean enabled = AVApplication.getInstance().getPrefs().getIsFirebaseEnabledField().get();
    if (enabled) {
      menuItems.add(new DrawerItem(ResourceIds.MenuPushNotification, DrawableIds.ic_therms_menu));
    }
    menuItems.add(new DrawerItem(ResourceIds.MenuAbout, DrawableIds.ic_about_menu));
    menuItems.add(new DrawerItem(ResourceIds.MenuEula, DrawableIds.ic_therms_menu));
  }

  private ItemSelectionListener createFragmentListener() {

    return new MainFragmentSelectionListener(this);
  }

  /**
   * Subclasses may return another layout if it has the same view ids.
   */
  protected int getLayoutId() {
    return LayoutRes.activity_main;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    drawerLayout.isDrawerOpen(drawerContainer);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Pass the event to ActionBarDrawerToggle, if it returns
    // true, then it has handled the app icon touch event
    if (drawerToggle.onOptionsItemSelected(item)) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Closes the drawer before opening Help, and returns true to consume the menu event.
   */
  @OptionsItem(resName = "menu_action_help")
  protected boolean onHelpSelected() {
    drawerLayout.closeDrawer(drawerContainer);
    openPage(PageType.HELP);
    return true;

  }

  /**
   * Maps a drawer position to a page code. With Firebase disabled, positions 3 and up are shifted
   * by one to skip code 3, so position 3 opens fromCode(4). With Firebase enabled, position 3
   * opens fromCode(3).
   */
  private void selectItem(int position) {

    boolean enabled = AVApplication.getInstance().getPrefs().getIsFirebaseEnabledField().get();
    if (!enabled && position >= 3) {
      openPage(PageType.fromCode(position + 1));
    }
    else {
      openPage(PageType.fromCode(position));
    }

    // update selected item, then close the drawer
    drawerList.setItemChecked(position, true);
    drawerLayout.closeDrawer(drawerContainer);
  }

  /**
   * Picks an AVApplication factory for each page type. SCAN and any type not listed both create
   * the scan fragment.
   */
  public void openPage(PageType nextPage) {
    Fragment fragment;
    switch (nextPage) {
      case SCAN:
        fragment = AVApplication.getInstance().createScanFragment();
        break;
      case SETTING:
        fragment = AVApplication.getInstance().createSettingsFragment();
        break;
      case PUSH_NOTIFICATIONS:
        fragment = AVApplication.getInstance().createPushNotificationFragment();
        break;
      case ABOUT:
        fragment = AVApplication.getInstance().createAboutFragment();
        break;
      case EULA:
        fragment = AVApplication.getInstance().createLicenseEulaFragment();
        break;
      case USED_LIBRARIES:
        fragment = AVApplication.getInstance().createUsedLibrariesFragment();
        break;
      case PRIVACY_POLICY:
        fragment = AVApplication.getInstance().createPrivacyPolicyFragment();
        break;
      case TUTORIAL:
        fragment = AVApplication.getInstance().createTutorialMainFragment();
        break;
      case CONTACT_US:
        fragment = AVApplication.getInstance().createContactUsFragment();
        break;
      case TROUBLESHOOTING:
        fragment = AVApplication.getInstance().createTroubleshootingFragment();
        break;
      case HELP:
        fragment = AVApplication.getInstance().createHelpFragment();
        break;
      default:
        fragment = AVApplication.getInstance().createScanFragment();
        break;
    }

    openFragment(fragment, nextPage);
  }

  public void openResult(ErrorResult resultHolder) {
    // Dereferences resultHolder, so a null argument fails here.
    SdkLog.debug("MenuActivity openResult: " + resultHolder.messageResId + ", " + resultHolder.message);

    Fragment fragment = AVApplication.getInstance().createResultFragment();
    Bundle args = new Bundle();
    // Uses the same "onResult" key as the launch extra, for the result fragment to read.
    args.putSerializable("onResult", resultHolder);
    fragment.setArguments(args);
    openFragment(fragment, PageType.RESULT);
  }

  /**
   * For pages other than Scan, the new fragment is added unless the top entry's name contains the
   * action's name. contains, not equals, is used, so a repeated tap on the current page commits
   * nothing. An empty stack always gets the new entry. Scan instead clears the whole stack and
   * becomes the only entry, without the open transition.
   */
  private void openFragment(Fragment newFrag, PageType menuAction) {
    SdkLog.debug("MenuActivity openFragment: " + menuAction);
    FragmentTransaction ft = fragmentManager.beginTransaction();
    if (menuAction != PageType.SCAN) {
      BackStackEntry bse = null;
      // A NullPointerException while reading the top entry is printed and the stack is treated as
      // empty, so the fragment is still added.
      try {
        if (fragmentManager.getBackStackEntryCount() > 0) {
          bse = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
        }
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
      if (bse != null) {
        String back_stack_entry = bse.getName();
        if (!back_stack_entry.contains(menuAction.toString())) {
          ft
                  .replace(ViewIds.content_frame, newFrag, menuAction.toString())
                  .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                  .addToBackStack(menuAction.toString())
                  .commitAllowingStateLoss();

        }
      } else {
        ft
                .replace(ViewIds.content_frame, newFrag, menuAction.toString())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(menuAction.toString())
                .commitAllowingStateLoss();
      }
    } else {
      clearBackStack(); // Always reset back stack if starting again at Scan.

      ft
              .replace(ViewIds.content_frame, newFrag, menuAction.toString())
              .addToBackStack(menuAction.toString())
              .commitAllowingStateLoss();
    }

    // commit is asynchronous, so this logged count may not yet include the transaction above.
    int bse_count = fragmentManager.getBackStackEntryCount();
    SdkLog.debug("MenuActivity getBackStackEntryCount(): " + bse_count);

    // The handler is set even when the duplicate check committed nothing.
    if (newFrag instanceof AbstractHandlingFragment) {
      AbstractHandlingFragment changedFragment = (AbstractHandlingFragment) newFrag;
      changedFragment.setEventHandler(fragmentListener);
    }
  }

  private void clearBackStack() {
    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); // null pops the whole back stack
  }

  /**
   * Assumes getFragments() holds one fragment per back-stack entry, in the same order.
   */
  private void notifyCurrentFragment() {
    // Reads the last index, count minus one. Example: a count of 3 reads index 2 from
    // getFragments().
    int backStackEntryCount = fragmentManager.getBackStackEntryCount();
    if (backStackEntryCount > 0) {
      if (backStackEntryCount > 0) {
        backStackEntryCount--;
      }

      // A null slot in the list fails the instanceof test, so no handler is set.
      final Fragment fragment = fragmentManager.getFragments().get(backStackEntryCount);
      if (fragment instanceof AbstractHandlingFragment) {
        AbstractHandlingFragment changedFragment = (AbstractHandlingFragment) fragment;
        changedFragment.setEventHandler(fragmentListener);
      }
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Sync the toggle state after onRestoreInstanceState has occurred.
    drawerToggle.syncState();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // The toggle is told about configuration changes after the superclass handles them.
    super.onConfigurationChanged(newConfig);
    // Pass any configuration change to the drawer toggles
    drawerToggle.onConfigurationChanged(newConfig);
  }
}
