/*
 * Stand-in for the channel SDK's login and pay service. It answers at once through the callback
 * given to init: logins get a new member and a fresh token, role events are accepted, and pay
 * always answers unpaid, since no billing service is reached. The activity hand-ons are logged
 * under TAG.
 */
package com.huosdk.huounion.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;

import java.util.Arrays;
import java.util.UUID;

public class HuoUnionHelper {

    static final String TAG = "HuoUnion";

    private static final HuoUnionHelper instance = new HuoUnionHelper();

    private IHuoUnionSDKCallback callback;
    private int members;
    private boolean paid;

    public static HuoUnionHelper getInstance() {
        return instance;
    }

    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean debug) {
        this.callback = callback;
        callback.onInitResult(1, "init success for " + activity.getPackageName());
    }

    public void login() {
        UserToken token = new UserToken();
        token.cp_mem_id = String.valueOf(++members);
        token.cp_user_token = UUID.randomUUID().toString();
        callback.onLoginSuccess(token);
    }

    public void switchLogin() {
        login();
    }

    public void logout() {
        callback.onLogoutFinished(1);
    }

    public void submitRoleEvent(HuoUnionUserInfo roleEvent) {
        callback.submitRoleEventResult(1, "submitted " + roleEvent);
    }

    public void pay(Order order) {
        if (paid) {
            callback.onPaySuccess();
        } else {
            callback.onPayFail(-1, "unpaid " + order);
        }
    }

    public void exitGame() {
        callback.onExitGameResult(1);
    }

    public void showAccountCenter() {
        Log.i(TAG, "showAccountCenter");
    }

    public void hideFloatButton() {
        Log.i(TAG, "hideFloatButton");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(grantResults));
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
