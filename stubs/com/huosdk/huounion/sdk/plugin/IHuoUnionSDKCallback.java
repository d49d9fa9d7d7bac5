/*
 * Stand-in for the channel SDK's callback: how the SDK answers the game.
 */
package com.huosdk.huounion.sdk.plugin;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;

public interface IHuoUnionSDKCallback {

    void onInitResult(int code, String msg);

    void onLoginSuccess(UserToken token);

    void onLoginFail(int code, String msg);

    void submitRoleEventResult(int code, String msg);

    void onLogoutFinished(int type);

    void onPaySuccess();

    void onPayFail(int code, String msg);

    void onExitGameResult(int type);
}
