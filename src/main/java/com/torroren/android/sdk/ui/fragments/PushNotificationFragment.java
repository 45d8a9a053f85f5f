/*
 * Lists stored push notifications in a RecyclerView, reading them from the database on every
 * resume and showing an empty panel when there are none. initViews tints the header icon once the
 * views are bound.
 */
package com.torroren.android.sdk.ui.fragments;

import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torroren.android.sdk.AVApplication;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import unnamed.ColorIds;
import unnamed.DrawableIds;
import unnamed.PushNotification;
import unnamed.PushNotificationAdapter;
import unnamed.PushNotificationDbHelper;
import unnamed.SdkLog;

@EFragment(resName = "fragment_push_notification")
public class PushNotificationFragment extends AbstractHandlingFragment
{

    @ViewById
    protected ImageView icon;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    RelativeLayout emptyPanel;

    PushNotificationAdapter adapter;
    List<PushNotification> notifications;

    @AfterViews
    protected void initViews()
    {
        Resources resources = getResources();
        SdkLog.debug("PushNotificationFragment, init");

        Drawable iconDraw = resources.getDrawable(DrawableIds.ic_therms_page);
        // LightingColorFilter computes each channel as source times multiply plus add. With a
        // multiply of zero every pixel's RGB becomes the icon color, e.g. (200,100,50) turns into
        // exactly icon_color, while alpha, and so the icon's shape, is kept.
        iconDraw.setColorFilter(new LightingColorFilter(0x000000, resources.getColor(ColorIds.icon_color)));

        icon.setImageDrawable(iconDraw);
    }

    @Override
    public void onResume()
    {
        SdkLog.debug("PushNotificationFragment, onResume");
        super.onResume();

        // Reloading here picks up notifications stored while the fragment was paused; the adapter,
        // layout manager and animator are rebuilt each time.
        notifications = loadNotifications();
        adapter = new PushNotificationAdapter(notifications, AVApplication.getInstance());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // An empty list shows the panel; otherwise GONE hides it and frees its space for the list.
        if (notifications.isEmpty())
        {
            emptyPanel.setVisibility(View.VISIBLE);
        } else
        {
            emptyPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause()
    {
        SdkLog.debug("PushNotificationFragment, onPause");
        super.onPause();
    }

    public List<PushNotification> loadNotifications()
    {
        // A new helper is created on each call, and its list is handed straight to the adapter.
        PushNotificationDbHelper helper = new PushNotificationDbHelper(getContext());
        return helper.getAllNotifications();
    }
}
