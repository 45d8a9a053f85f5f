/*
 * Starts the app: after the framework's onCreate, the application hands itself to an injected
 * bootstrapper to initialise everything else.
 */
package com.torroren.android;

import android.support.multidex.MultiDexApplication;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

import unnamed.Bootstrapper;

@EApplication
public class DemoApplication extends MultiDexApplication
{
    @Bean
    Bootstrapper bootstrapper;

    @Override
    public void onCreate()
    {
        super.onCreate();

        bootstrapper.init(this);
    }
}
