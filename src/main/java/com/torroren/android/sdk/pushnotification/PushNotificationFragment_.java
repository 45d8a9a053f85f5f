/*
 * Subclass that carries out the wiring the annotations on PushNotificationFragment ask for.
 * onCreate injects the dialog provider and the request bean. When the view is created, the view
 * fields are bound and init is called; when the view is destroyed, they are cleared. Methods meant
 * for the main thread are handed to UiThreadExecutor, and loadPnData runs on BackgroundExecutor;
 * each wrapper calls the base version from a Runnable or task. The builder returns this subclass,
 * so fragments made through it get all of this wiring.
 */
package com.torroren.android.sdk.pushnotification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.ViewIds;
import unnamed.LayoutRes;
import unnamed.DialogProviderSingleton;

public final class PushNotificationFragment_
        extends PushNotificationFragment
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Installing this fragment's notifier first makes the registration in init_ attach to it.
        // The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Returns null when there is no content view, which is the case before onCreateView and
        // after onDestroyView.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, the fragment's layout is inflated without attaching
        // it, since the container adds the fragment's view itself.
        if(contentView_ == null)
        {
            contentView_ = inflater.inflate(LayoutRes.fragment_push_notification, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Nulling the view fields lets initializeRecyclerView see that the view is gone when a
        // sync finishes late. It also drops references to the old views.
        contentView_ = null;
        tvTopBarTitle = null;
        tvNoPN1 = null;
        tvNoPN2 = null;
        rlTopBar = null;
        rvNotifications = null;
        ivNoPushNotifcationReceived = null;
        rlNoPushNotification = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogFactory = DialogProviderSingleton.getInstance(getActivity());
        // Returns one shared request object, built with the application context.
        pushNotificationGetRequest = PushNotificationGetRequest_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the view fields and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PushNotificationFragment_.FragmentBuilder_ builder()
    {
        return new PushNotificationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        tvTopBarTitle = hasViews.internalFindViewById(ViewIds.tvTopBarTitle);
        tvNoPN1 = hasViews.internalFindViewById(ViewIds.tvNoPN1);
        tvNoPN2 = hasViews.internalFindViewById(ViewIds.tvNoPN2);
        rlTopBar = hasViews.internalFindViewById(ViewIds.rlTopBar);
        rvNotifications = hasViews.internalFindViewById(ViewIds.rvNotifications);
        ivNoPushNotifcationReceived = hasViews.internalFindViewById(ViewIds.ivNoPushNotifcationReceived);
        rlNoPushNotification = hasViews.internalFindViewById(ViewIds.rlNoPushNotification);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId_ = item.getItemId();
        if(itemId_ == ViewIds.menu_refresh)
        {
            return onSendClicked();
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, PushNotificationFragment>
    {
        @Override
        public PushNotificationFragment build()
        {
            PushNotificationFragment_ fragment_ = new PushNotificationFragment_();
            // Builds this subclass rather than the base class, so the injection and thread
            // handling above apply.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void initializeRecyclerView()
    {
        // Hands the base method to the main thread, so it can touch views even when called from
        // loadPnData's worker thread.
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                PushNotificationFragment_.super.initializeRecyclerView();
            }
        }, 0L);
    }

    @Override
    public void showError()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                PushNotificationFragment_.super.showError();
            }
        }, 0L);
    }

    @Override
    public void createProgressDialog()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                PushNotificationFragment_.super.createProgressDialog();
            }
        }, 0L);
    }

    @Override
    public void cancelProgressDialog()
    {
        UiThreadExecutor.runTask("", new Runnable()
        {
            @Override
            public void run()
            {
                PushNotificationFragment_.super.cancelProgressDialog();
            }
        }, 0L);
    }

    @Override
    protected void loadPnData()
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    // Anything thrown during the sync goes to the default uncaught-exception
                    // handler instead of being lost inside the executor.
                    PushNotificationFragment_.super.loadPnData();
                }
                catch(Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
