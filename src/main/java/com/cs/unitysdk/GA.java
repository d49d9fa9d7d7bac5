/*
 * Umeng statistics for the Unity activities. The app key and channel are read by Umeng from the
 * manifest's UMENG_APPKEY and UMENG_CHANNEL meta-data.
 */
package com.cs.unitysdk;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

public class GA {

    //友盟预初始化
    public static void UmengPreInit(Application application) {
        UMConfigure.preInit(application, null, null);
    }
}
