/*
 * Adds the HuoUnion SDK to the Unity activity base. Unity calls the public methods, such as
 * Initialize, Login and StartPay, which forward to a single HuoUnionHelper. The helper answers
 * through the IHuoUnionSDKCallback methods, most of which send a callbackType to Unity through
 * CallUnity. onCreate must run first because it sets the static activity, obtains sdkHelper and
 * widens the permission list. The lifecycle overrides pass activity events on to the helper.
 */
package com.cs.xiaolu;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cs.unitysdk.GA;
import com.cs.unitysdk.SdkManager;
import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoluManager extends SdkManager implements IHuoUnionSDKCallback {


    /**
     * Set in onCreate; every lifecycle forward and Unity-facing method dereferences it, so none of
     * them may run before onCreate.
     */
    public HuoUnionHelper sdkHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        sdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();


        //隐藏悬浮窗
        sdkHelper.hideFloatButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives IsXiaoLuInstalled its activity; onDestroy clears it again.
        activity = this;

        //友盟预初始化
        GA.UmengPreInit(getApplication());

        //小鹿api
        sdkHelper = HuoUnionHelper.getInstance();
        // Replaces the base list after super.onCreate, so later IsGrant and RequestPermissions
        // calls also cover phone state and external storage.
        permissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
    }

    public void Initialize() {

        Log.d("tap测试", "sdk初始化");
        // Passes this activity both as context and as the IHuoUnionSDKCallback, so init, login,
        // pay and exit results arrive in the callbacks below.
        sdkHelper.init(this, this, false);
    }

    public void ShowAccountCenter() {
        Log.d("tap测试", "打开账号中心");
        sdkHelper.showAccountCenter();
    }

    //让unity申请权限
    @Override
    public void RequestPermissions() {
       super.RequestPermissions();
    }

    public void ExitGame() {
        Log.d("tap测试", "退出游戏");
        sdkHelper.exitGame();
    }

    public void Login() {
        Log.d("tap测试", "登录");
        sdkHelper.login();
    }

    public void Logout() {
        Log.d("tap测试", "登出");
        sdkHelper.logout();
    }

    //切换账号
    public void SwitchAccount() {
        Log.d("tap测试", "切换账号");
        sdkHelper.switchLogin();
    }

    //提交角色信息
    public void SubmitRoleEvent(String json) {
        Log.d("tap测试", "提交角色信息" + json);

        try {
            // A missing key or a wrong type is printed and submits nothing, as in StartPay.
            sdkHelper.submitRoleEvent(getRoleEvent(new JSONObject(json)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private HuoUnionUserInfo getRoleEvent(JSONObject jsonObject) throws JSONException {
        HuoUnionUserInfo roleEvent = new HuoUnionUserInfo();
        roleEvent.setEvent(jsonObject.getString("event"));
        roleEvent.setServerId(jsonObject.getString("serverId"));
        roleEvent.setServerName(jsonObject.getString("serverName"));
        roleEvent.setRoleId(jsonObject.getString("roleId"));
        roleEvent.setRoleName(jsonObject.getString("roleName"));
        roleEvent.setRoleLevel(jsonObject.getInt("roleLevel"));
        roleEvent.setRoleVip(jsonObject.getInt("roleVip"));
        return roleEvent;
    }

    //支付
    public void StartPay(String json) {
        Log.d("tap测试", "支付" + json);

        try {
            // Every key read below is required. A missing key or a wrong type throws
            // JSONException, which is printed and ends the call with no pay request and no Unity
            // callback. The role event is submitted before the order fields are read, so a bad
            // order field still leaves the role submitted.
            JSONObject jsonObject = new JSONObject(json);

            sdkHelper.submitRoleEvent(getRoleEvent(jsonObject));

            Order order = new Order();

            //支付需要的信息（必填）
            order.setIsStandard(jsonObject.getInt("isStandard"));
            order.setCurrency(jsonObject.getString("currency"));
            order.setCpOrderId(jsonObject.getString("orderId"));
            order.setProductId(jsonObject.getString("productId"));
            // The price arrives as a JSON number and is narrowed to float, e.g. 6.0 becomes 6.0f.
            order.setProductPrice((float) jsonObject.getDouble("productPrice"));
            order.setProductCnt(jsonObject.getInt("productCnt"));
            order.setProductName(jsonObject.getString("productName"));
            order.setProductDesc(jsonObject.getString("productDesc"));

            // 没有透传参数，不能传null
            order.setExt("");

            sdkHelper.pay(order);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 系统回调
     */
    @Override
    protected void onResume() {
        // Still calls the base onResume, so Unity keeps receiving sdkOnResume.
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkHelper.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static reference so it does not outlive this activity.
        activity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base call reports grant success or failure to Unity first; the helper then gets the
        // same results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        sdkHelper.onNewIntent(intent);
    }

    /**
     * 小鹿回调
     */
    @Override
    public void onInitResult(int code, String msg) {
        Log.d("tap测试", "初始化结果：code--" + code + "  msg--" + msg);
    }

    @Override
    public void onLoginSuccess(UserToken token) {
        Log.d("tap测试", "登录成功   UID--" + token.cp_mem_id);


        //隐藏悬浮窗
        sdkHelper.hideFloatButton();

        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "xiaolu_login_success");
            // Unity receives the token and uid alongside callbackType so it can use the login.
            json.put("token", token.cp_user_token);
            json.put("uid", token.cp_mem_id);
            CallUnity(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLoginFail(int code, String msg) {
        Log.d("tap测试", "登录失败  code--" + code + "  msg--" + msg);


        try {
            JSONObject json = new JSONObject();
            // Only the callbackType is sent; code and msg reach the log alone.
            json.put("callbackType", "xiaolu_login_failed");
            CallUnity(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitRoleEventResult(int code, String msg) {
        Log.d("tap测试", "提交角色事件  code--" + code + "  msg--" + msg);
        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "xiaolu_roleEventResult");
            CallUnity(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLogoutFinished(int type) {
        Log.d("tap测试", "登出完成  type--" + type);

        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "xiaolu_logout");
            CallUnity(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPaySuccess() {
        Log.d("tap测试", "支付成功");

        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "xiaolu_pay_success");
            CallUnity(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayFail(int code, String msg) {
        Log.d("tap测试", "支付失败  code--" + code + "  msg--" + msg);
        // Code 1 returns before Unity is told anything; every other code sends xiaolu_pay_failed.
        if(code == 1) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "xiaolu_pay_failed");
            CallUnity(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitGameResult(int type) {
        Log.d("tap测试", "退出游戏结果  type-- " + type);
        // Only a non-zero type reaches Unity, as xiaolu_exitGameSuccess.
        if(type == 0) {
            return;
        }

        // 返回值type : 0：取消退出   1：确定退出
        try {
            JSONObject json = new JSONObject();
            json.put("callbackType", "xiaolu_exitGameSuccess");
            CallUnity(json);
            Log.d("tap测试", "退出游戏成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
