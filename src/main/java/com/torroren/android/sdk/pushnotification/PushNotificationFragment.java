/*
 * Shows stored push notifications in a list and syncs new ones each time the screen resumes or the
 * refresh menu item is picked. onResume creates the database helper, fills the list from the
 * database and then starts loadPnData. loadPnData asks the request bean for entries, passing the
 * last stored id, saves what comes back and rebuilds the list only when something arrived. Methods
 * marked for the UI thread carry out the view and dialog work. The progress dialog brackets each
 * sync, and the unread badge is refreshed when the screen is left.
 */
package com.torroren.android.sdk.pushnotification;

import android.app.ProgressDialog;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torroren.android.sdk.pushnotification.data.PnDataDbDaoV1;
import com.torroren.android.sdk.pushnotification.data.PnDbHelper;
import com.torroren.android.sdk.ui.fragments.AbstractHandlingFragment;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import unnamed.DialogProvider;
import unnamed.AppConfigManager;
import unnamed.ThemeColors;
import unnamed.ScreenUtils;
import unnamed.SdkLog;
import unnamed.NotificationHelper;
import unnamed.DrawableIds;

@EFragment(resName = "fragment_push_notification")
public class PushNotificationFragment extends AbstractHandlingFragment
{
    /**
     * Created in onResume, before the list and the sync use it; onPause reads it again for the
     * badge count.
     */
    private PnDbHelper dataBaseHelper;
    RecyclerViewAdapter adapter;
    /**
     * Same list object that the adapter holds, so the adapter's insert and remove change it too.
     */
    List<PnDataDbDaoV1> data;
    ProgressDialog progressDialog;

    @Bean
    protected DialogProvider dialogFactory;
    @Bean
    protected PushNotificationGetRequest pushNotificationGetRequest;

    @ViewById
    protected RecyclerView rvNotifications;
    @ViewById
    protected TextView tvTopBarTitle;
    @ViewById
    protected TextView tvNoPN1;
    @ViewById
    protected TextView tvNoPN2;
    @ViewById
    protected RelativeLayout rlTopBar;
    @ViewById
    protected RelativeLayout rlNoPushNotification;
    @ViewById
    protected ImageView ivNoPushNotifcationReceived;

    @AfterViews
    protected void init()
    {
        SdkLog.debug("PushNotificationFragment, init");
        ThemeColors themeColors = AppConfigManager.getInstance().getThemeColors();
        rlTopBar.setBackgroundColor(themeColors.getTopBarBackgroundColor());
        rlTopBar.getLayoutParams().height = (int) ScreenUtils.getTopBarHeight();
        tvTopBarTitle.setTextColor(themeColors.getTopBarTextColor());

        Drawable drawable = ResourcesCompat.getDrawable(
                getResources(), DrawableIds.ic_notifications_off_black_24dp, null);
        // A zero multiplier plus the theme colour turns every pixel's RGB into that colour while
        // alpha is kept, so the icon keeps its shape in one flat tint.
        drawable.setColorFilter(new LightingColorFilter(0, themeColors.getNoNotificationIconColor()));
        ivNoPushNotifcationReceived.setImageDrawable(drawable);
        // The icon is square at one eighth of the screen width; for example, a 1080 px wide screen
        // gives 135 px per side.
        ivNoPushNotifcationReceived.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(getContext()) / 8.0f);
        ivNoPushNotifcationReceived.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(getContext()) / 8.0f);
        ivNoPushNotifcationReceived.requestLayout();
        tvNoPN1.setTextColor(themeColors.getNoNotificationTextColor());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        SdkLog.debug("PushNotificationFragment, onResume");
        dataBaseHelper = new PnDbHelper(this.getContext());
        // The list is shown from the database first, so stored entries appear before the network
        // sync finishes.
        initializeRecyclerView();
        loadPnData();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        SdkLog.debug("PushNotificationFragment, onPause");
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // Refresh the unread badge when leaving the screen
        int unreadPnCount = dataBaseHelper.getUnreadPnCount();
        // With zero unread entries the badge is cleared instead of showing a count of zero.
        if(unreadPnCount > 0)
        {
            NotificationHelper.updateBadge(this.getContext(), unreadPnCount);
        }
        else
        {
            NotificationHelper.removeBadge(this.getContext());
        }
    }

    @OptionsItem(resName = "menu_refresh")
    protected boolean onSendClicked()
    {
        loadPnData();
        return true;
    }

    @Background
    protected void loadPnData()
    {
        createProgressDialog();
        // A null result marks a failed request. An empty list means nothing new arrived, so
        // nothing is written and the list is not rebuilt.
        List<PnDataV1> pnList = pushNotificationGetRequest.getPushNotifications(dataBaseHelper.getLastPnId());
        if(pnList != null)
        {
            List<PnDataDbDaoV1> pushNotificationList =
                    PnDataDbDaoV1.getPushNotificationsData(this.getContext(), pnList);
            for(PnDataDbDaoV1 dataEntry : pushNotificationList)
            {
                dataBaseHelper.insertIntoDB(dataEntry);
            }
            if(pnList.size() > 0)
            {
                initializeRecyclerView();
            }
        }
        else
        {
            showError();
        }
        // Runs after both branches, so success and failure both hide the dialog.
        cancelProgressDialog();
    }

    @UiThread
    public void initializeRecyclerView()
    {
        // A sync that ends after the view is gone has no list left to rebuild.
        if(rvNotifications == null)
        {
            return;
        }
        data = dataBaseHelper.getDataFromDB();
        // Creating a new adapter each time also resets its animation tracking, so every row slides
        // in again after a rebuild.
        adapter = new RecyclerViewAdapter(data, this.getContext());
        rvNotifications.setAdapter(adapter);
        rvNotifications.setLayoutManager(new LinearLayoutManager(this.getContext()));
        rvNotifications.setItemAnimator(new DefaultItemAnimator());

        if(data.isEmpty())
        {
            rlNoPushNotification.setVisibility(View.VISIBLE);
        }
        else
        {
            rlNoPushNotification.setVisibility(View.GONE);
        }
    }

    @UiThread
    public void showError()
    {
        // A failure is only logged, and the list keeps showing what the database already held.
        SdkLog.error("PushNotificationFragment, Unexpected Error during PN sync");
    }

    @UiThread
    public void createProgressDialog()
    {
        // The dialog is built once and then reused. cancelProgressDialog only hides it, while
        // onPause dismisses it.
        if(progressDialog == null)
        {
            progressDialog = dialogFactory.createProgressDialog(this.getContext());
        }
        progressDialog.show();
    }

    @UiThread
    public void cancelProgressDialog()
    {
        if(progressDialog != null)
        {
            progressDialog.hide();
        }
    }
}
