package com.torroren.android;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.CoreWrapper;
import unnamed.NetworkChecker;

/**
 * Base of the tests that run the app. Robolectric gives every test a new Application but keeps
 * the app's static singletons, which would still hold the previous test's context and threads:
 * they are dropped after each test, as a new process would start without them. Each test runs on
 * a device as Host sets it up, with its own background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final String[] SINGLETONS = {
            "unnamed.AlertDialogHelper_", "unnamed.AppCrashPostRequestSingleton", "unnamed.IncidentPostRequestSingleton",
            "unnamed.UploadConfirmerSingleton", "unnamed.CameraManagerSingleton", "unnamed.ContactUsPostRequestSingleton",
            "unnamed.CoreDelegateBean", "unnamed.CoreWrapperBean", "unnamed.CpuMonitorSingleton",
            "unnamed.DeviceLocatorSingleton", "unnamed.DeviceStorageManagerSingleton", "unnamed.FeedbackPlayerSingleton",
            "unnamed.LocationClientManagerSingleton", "unnamed.NetworkCheckerSingleton", "unnamed.SecureNetworkSingleton",
            "unnamed.ScanRecorderSingleton", "unnamed.SingletonLogWriter", "unnamed.TagListDialogSingleton",
            "unnamed.TagParserSingleton", "unnamed.UrlProvider_"};

    /**
     * The dropped singletons stay reachable: the garbage collector would otherwise run
     * CoreWrapper.finalize() on an old one, which ends the shared core of a later test.
     */
    private static final List<Object> RETIRED = new ArrayList<>();

    private ScheduledExecutorService backgroundThreads;

    @Before
    public void startDevice() {
        backgroundThreads = Executors.newScheduledThreadPool(4);
        BackgroundExecutor.setExecutor(backgroundThreads);
        Host.device();
    }

    @After
    public void dropSingletons() throws Exception {
        backgroundThreads.shutdownNow();
        backgroundThreads.awaitTermination(10, TimeUnit.SECONDS);
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    Object instance = field.get(null);
                    if (instance instanceof NetworkChecker) {
                        ((NetworkChecker) instance).stopChecking();
                    }
                    if (instance instanceof CoreWrapper) {
                        ((CoreWrapper) instance).finalize();
                    }
                    RETIRED.add(instance);
                    field.set(null, null);
                }
            }
        }
    }
}
