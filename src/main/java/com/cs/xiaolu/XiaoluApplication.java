/*
 * Application subclass that only runs HuoUnionApplication's own startup.
 */
package com.cs.xiaolu;

import com.huosdk.huounion.sdk.HuoUnionApplication;

public class XiaoluApplication extends HuoUnionApplication {

    @Override
    public void onCreate() {
        super.onCreate();

    }

}
