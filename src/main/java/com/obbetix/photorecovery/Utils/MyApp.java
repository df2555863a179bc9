/*
 * Starts the Audience Network ads SDK when the app process is created, before any activity runs.
 */
package com.obbetix.photorecovery.Utils;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MyApp extends Application {


    @Override
    public void  onCreate(){
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
