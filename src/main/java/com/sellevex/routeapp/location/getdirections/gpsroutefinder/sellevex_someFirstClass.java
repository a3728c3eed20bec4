/*
 * Application subclass that calls MultiDex.install as its base context is attached, so classes in
 * secondary dex files can load.
 */
package com.sellevex.routeapp.location.getdirections.gpsroutefinder;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class sellevex_someFirstClass  extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
