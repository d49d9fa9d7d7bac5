/*
 * Base Unity activity that keeps the game fullscreen and reports resume, back-key and permission
 * results to the Unity scene. Every report is a JSONObject with a callbackType key, passed as text
 * to CallUnity. The permission flow is: IsGrant checks the permissions field, RequestPermissions
 * asks with mRequestCode, and onRequestPermissionsResult turns the answer into GrantSuccess or
 * GrantFailed. The static activity field is shared with subclasses and read by IsXiaoLuInstalled.
 */
package com.cs.unitysdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager extends UnityPlayerActivity{
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so results of
     * requests made with other codes are ignored here.
     */
    private final int mRequestCode = 110;

    public static String TAG = "unity";

    /**
     * Static and never set in this class, so IsXiaoLuInstalled needs a subclass to assign it
     * first.
     */
    public static Activity activity;

    public boolean onSdkBackPressed() {
        return false;
    }

    /**
     * Public and non-final so a subclass can replace the list that IsGrant and RequestPermissions
     * use.
     */
    public String[] permissions = new String[] {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
    };

    /**
     * A NameNotFoundException means no package named com.xiaolu and gives false; a null activity
     * is not caught here.
     */
    public static boolean IsXiaoLuInstalled(){
        try {
            //getPackageManager()方法的实例得到 PackageManager 对象
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.xiaolu", 0);
            if (packageInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

    }
    private void hideSystemUI() {
        // Sticky immersive mode hides both system bars, and the layout flags lay content out as if
        // they were hidden so it does not jump when they reappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, and tells Unity
        // sdkOnResume.
        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "sdkOnResume");
            CallUnity(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("cs",  "hide system ui");
        hideSystemUI();

        // layoutInDisplayCutoutMode exists only from API 28; SHORT_EDGES lets the game draw into a
        // cutout on the short edges, and any failure is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("cs", "28 try set fullscreen!");
            try {
                Window window = getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(layoutParams);
            } catch (Exception ex) {
                Log.d("cs", "not support layoutInDisplayCutoutMode!");
            }
        }

        //友盟预初始化
        GA.UmengPreInit(getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Invokes the static UnityPlayer.UnitySendMessage by reflection, so the receiver passed to
     * invoke is ignored; the target is GameObject GameWorld, method OnAndroidCallBack. A null json
     * sends an empty string, and any exception, such as a missing class, is printed and returns
     * false.
     */
    public boolean CallUnity(JSONObject json) {
        try {
            Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = clazz.getMethod("UnitySendMessage", String.class, String.class, String.class);
            if (json == null) {
                method.invoke(clazz, "GameWorld", "OnAndroidCallBack", "");
            } else {
                method.invoke(clazz, "GameWorld", "OnAndroidCallBack", json.toString());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键回调
            //通知unity了
            try {
                JSONObject json = new JSONObject();
                json.put("callbackType", "callKeyUpBack");
                CallUnity(json);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }


        }
        // The back key is reported to Unity but still passed on, so default key handling runs too.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the flags when focus returns, since the system can leave immersive mode while
        // another window holds focus.
        if (hasFocus) {
            hideSystemUI();
           Log.d("cs", "hideSystemUI");
        }
    }

    //判断是否已经授权
    public boolean IsGrant() {
        // True only when every listed permission is granted; an empty list also gives true.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //申请权限
    public void RequestPermissions() {
        Log.d("测试", "申请权限");
        ActivityCompat.requestPermissions(this,permissions ,mRequestCode );
    }

    @Override
    public void  onRequestPermissionsResult(final int requestCode,final String permissions[],final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied entry reports failure, e.g. [GRANTED, DENIED] calls GrantFailed; an empty
        // grantResults leaves isDenied false and goes to GrantSuccess.
        if( mRequestCode == requestCode) {
            boolean isDenied = false;
            for(int i=0;i< grantResults.length;i++) {
                if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isDenied = true;
                }
            }
            if(isDenied) {
                GrantFailed();
            }else {
                GrantSuccess();
            }
        }
    }

    public  void GrantFailed() {
        Log.d("测试", "部分权限未授权");
        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "sdk_grant_failed");
            CallUnity(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public  void GrantSuccess() {
        Log.d("测试", "已获得全部权限");

        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "sdk_grant_success");
            CallUnity(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }



    }

}
