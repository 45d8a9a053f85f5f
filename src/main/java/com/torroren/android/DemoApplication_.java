/*
 * Sets up DemoApplication before it starts. It stores the running application in a static field
 * and fills the bootstrapper field from a singleton.
 */
package com.torroren.android;


import unnamed.BootstrapperSingleton;

public final class DemoApplication_
    extends DemoApplication
{

    private static DemoApplication instance;

    public static DemoApplication getInstance() {
        return instance;
    }

    public static void setInstance(DemoApplication instance) {
        DemoApplication_.instance = instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        // This must come before super.onCreate, because that method calls bootstrapper.init and
        // would otherwise find the field still null.
        initBeans();
        super.onCreate();
    }

    private void initBeans() {
        bootstrapper = BootstrapperSingleton.getInstance(this);
    }

}
