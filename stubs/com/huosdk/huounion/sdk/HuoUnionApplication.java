/*
 * Stand-in for the channel SDK's Application: it only logs that the SDK's start ran.
 */
package com.huosdk.huounion.sdk;

import android.app.Application;
import android.util.Log;

public class HuoUnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(HuoUnionHelper.TAG, "application start");
    }
}
