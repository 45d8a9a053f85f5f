/*
 * Supplies one lazily created PushNotificationGetRequest bound to the application context, setting
 * its preferences before running afterInject.
 */
package com.torroren.android.sdk.pushnotification;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import unnamed.SdkPreferences;

public final class PushNotificationGetRequest_
        extends PushNotificationGetRequest
{
    private static PushNotificationGetRequest_ instance_;

    private Context context_;

    private PushNotificationGetRequest_(Context context)
    {
        context_ = context;
    }

    public static PushNotificationGetRequest_ getInstance_(Context context)
    {
        if(instance_ == null)
        {
            // No notifier is active while the bean is built, so nothing inside it registers with a
            // fragment's view notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Using the application context avoids keeping an activity alive through the static
            // instance.
            instance_ = new PushNotificationGetRequest_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_()
    {
        preferences = new SdkPreferences(context_);
        afterInject();
    }
}
