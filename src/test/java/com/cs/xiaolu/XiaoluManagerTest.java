/*
 * Drives XiaoluManager under Robolectric and checks what it sends to the Unity player, to the
 * HuoUnion SDK helper and to the Android log. launch() brings up a fresh activity before each
 * test. Results are read back from ShadowLog by tag, because UnityPlayer.UnitySendMessage and
 * HuoUnionHelper's activity hand-ons write log lines under "Unity" and "HuoUnion" rather than
 * return anything. HuoUnionHelper answers synchronously through the callback given to init, so
 * tests that need SDK answers call Initialize first, and log order follows call order.
 */
package com.cs.xiaolu;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.cs.unitysdk.SdkManager;
import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XiaoluManagerTest {

    /**
     * Tests compare the decor view's flags with equals, so a single extra or missing flag fails
     * them.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
    /**
     * JSON members with no braces, so a test can wrap them alone or join them with ORDER;
     * roleLevel and roleVip are numbers while the ids are strings.
     */
    private static final String ROLE = "\"event\":\"1\",\"serverId\":\"7\",\"serverName\":\"Dawn\",\"roleId\":\"1001\","
            + "\"roleName\":\"Lu\",\"roleLevel\":12,\"roleVip\":3";
    /**
     * Starts with a comma so it can follow ROLE inside one object, because StartPay takes the role
     * and the order in the same JSON.
     */
    private static final String ORDER = ",\"isStandard\":1,\"currency\":\"CNY\",\"orderId\":\"A-1\",\"productId\":\"gems60\","
            + "\"productPrice\":6.0,\"productCnt\":1,\"productName\":\"60 gems\",\"productDesc\":\"A pouch\"";
    /**
     * Expected after the ROLE event: code 1 and the message come from
     * HuoUnionHelper.submitRoleEvent, which writes "submitted " followed by
     * HuoUnionUserInfo.toString of the fields in ROLE.
     */
    private static final String ROLE_SUBMITTED = "提交角色事件  code--1  msg--submitted event 1, server 7 Dawn, "
            + "role 1001 Lu, level 12, vip 3";

    /**
     * Kept so tests can drive later lifecycle steps such as pause, restart, newIntent and destroy.
     */
    private ActivityController<XiaoluManager> controller;
    private XiaoluManager activity;

    @Before
    public void launch() {
        // setup() has already created, started and resumed the activity, so one onResume has run
        // before any test body.
        controller = Robolectric.buildActivity(XiaoluManager.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the messages logged under tag, in order, with the launch's lines included, so tests
     * that count lines take them as a baseline.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing was logged under tag, so the test fails here
     * rather than at its assertion.
     */
    private static String last(String tag) {
        List<String> messages = log(tag);
        return messages.get(messages.size() - 1);
    }

    /**
     * Exact line UnityPlayer logs for a message holding only callbackType; for example, unity("x")
     * gives GameWorld.OnAndroidCallBack: {"callbackType":"x"}, which also pins the GameObject and
     * method names.
     */
    private static String unity(String callbackType) {
        return "GameWorld.OnAndroidCallBack: {\"callbackType\":\"" + callbackType + "\"}";
    }

    @Test
    public void startsFullscreenWithUmengAndReportsEachResume() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XiaoluApplication);
        // HuoUnionApplication.onCreate writes this line, so it being first shows the application's
        // start ran before the activity's.
        assertEquals("application start", log("HuoUnion").get(0));
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.sAppkey);
        assertEquals("xiaolu", UMConfigure.sChannel);
        // SdkManager keeps the live activity in a static field; the account center test checks
        // that destroy clears it.
        assertSame(activity, SdkManager.activity);
        assertSame(HuoUnionHelper.getInstance(), activity.sdkHelper);
        // The launch already gave one sdkOnResume, so one more pause and resume must give exactly
        // two, with no other Unity line.
        controller.pause().resume();
        assertEquals(Arrays.asList(unity("sdkOnResume"), unity("sdkOnResume")), log("Unity"));
    }

    @Test
    public void focusRegainedHidesSystemUiAgain() {
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags first proves that regaining focus sets them, rather than that they
        // survived from launch.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void backKeyIsReportedAndStillHandled() {
        // Both down and up are sent; the report is checked after the up event, and isFinishing
        // shows the default back handling still ran.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(unity("callKeyUpBack"), last("Unity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void isGrantNeedsEveryListedPermission() {
        // Four of the five requested permissions are granted, so IsGrant must stay false until
        // WRITE_EXTERNAL_STORAGE is added.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE);
        assertFalse(activity.IsGrant());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(activity.IsGrant());
    }

    @Test
    public void permissionAnswersWithCode110ReachUnityAndTheSdk() {
        activity.RequestPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(110, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // All five are granted, so Unity gets sdk_grant_success; setting index 3
        // (READ_PHONE_STATE) to denied then shows that one denial gives sdk_grant_failed.
        int[] answer = {PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(110, request.requestedPermissions, answer);
        assertEquals(unity("sdk_grant_success"), last("Unity"));
        answer[3] = PERMISSION_DENIED;
        activity.onRequestPermissionsResult(110, request.requestedPermissions, answer);
        assertEquals(unity("sdk_grant_failed"), last("Unity"));
        // Code 111 must send nothing to Unity: the count stays 3 (the launch's sdkOnResume, then
        // success, then failed). The SDK still gets the answer, with granted logged as 0 and
        // denied as -1.
        activity.onRequestPermissionsResult(111, request.requestedPermissions, answer);
        assertEquals(3, log("Unity").size());
        assertEquals("onRequestPermissionsResult 111 [0, 0, 0, -1, 0]", last("HuoUnion"));
    }

    @Test
    public void xiaoluInstalledOnlyWithItsPackage() {
        // Nothing is installed at first; after com.xiaolu is known to the package manager, the
        // check turns true.
        assertFalse(SdkManager.IsXiaoLuInstalled());
        PackageInfo xiaolu = new PackageInfo();
        xiaolu.packageName = "com.xiaolu";
        shadowOf(activity.getPackageManager()).installPackage(xiaolu);
        assertTrue(SdkManager.IsXiaoLuInstalled());
    }

    @Test
    public void initLoginSwitchAndLogoutGoThroughTheSdk() throws Exception {
        activity.Initialize();
        // HuoUnionHelper.init answers code 1 with the activity's package name.
        assertEquals("初始化结果：code--1  msg--init success for com.cs.xiaolu", last("tap测试"));
        activity.Login();
        // login answers at once through the callback, and hideFloatButton is expected as the last
        // SDK call of the login path.
        assertEquals("hideFloatButton", last("HuoUnion"));
        JSONObject first = new JSONObject(last("Unity").replace("GameWorld.OnAndroidCallBack: ", ""));
        assertEquals("xiaolu_login_success", first.getString("callbackType"));
        // switchLogin runs login again, which raises the member counter and draws a new UUID
        // token, so both uid and token must differ from the first login.
        activity.SwitchAccount();
        JSONObject second = new JSONObject(last("Unity").replace("GameWorld.OnAndroidCallBack: ", ""));
        assertEquals("xiaolu_login_success", second.getString("callbackType"));
        assertNotEquals(first.getString("uid"), second.getString("uid"));
        assertNotEquals(first.getString("token"), second.getString("token"));
        activity.Logout();
        assertEquals(unity("xiaolu_logout"), last("Unity"));
        // Calls the SDK callback directly, since the helper never reports a failed login.
        activity.onLoginFail(2, "refused");
        assertEquals(unity("xiaolu_login_failed"), last("Unity"));
    }

    @Test
    public void submitRoleEventHandsOnTheJsonRoleOrNothing() {
        activity.Initialize();
        activity.SubmitRoleEvent("{" + ROLE + "}");
        assertEquals(ROLE_SUBMITTED, last("tap测试"));
        assertEquals(unity("xiaolu_roleEventResult"), last("Unity"));
        int sent = log("Unity").size();
        // Without roleId, nothing is expected to reach the SDK or Unity: no new role line on tap测试
        // and the Unity count unchanged.
        activity.SubmitRoleEvent("{" + ROLE.replace("\"roleId\":\"1001\",", "") + "}");
        assertFalse(last("tap测试").startsWith("提交角色事件"));
        assertEquals(sent, log("Unity").size());
    }

    @Test
    public void startPaySubmitsTheRoleAndPaysTheOrder() throws Exception {
        activity.Initialize();
        activity.StartPay("{" + ROLE + ORDER + "}");
        List<String> answers = log("tap测试");
        // StartPay is expected to submit the role first, so its line is second to last, just
        // before the pay answer.
        assertEquals(ROLE_SUBMITTED, answers.get(answers.size() - 2));
        // HuoUnionHelper.pay answers -1 with "unpaid " plus Order.toString; price 6.0 prints as
        // 6.0, and ext '' shows that ext was set to an empty string, since ORDER has no ext.
        assertEquals("支付失败  code---1  msg--unpaid order A-1, standard 1, 1 x gems60 60 gems (A pouch) at 6.0 CNY, "
                + "ext ''", last("tap测试"));
        assertEquals(unity("xiaolu_pay_failed"), last("Unity"));
        // paid is private, so reflection sets it to make pay answer onPaySuccess; finally resets
        // it so a later test on the same helper instance does not see paid orders.
        Field paid = HuoUnionHelper.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(activity.sdkHelper, true);
        try {
            activity.StartPay("{" + ROLE + ORDER + "}");
            assertEquals(unity("xiaolu_pay_success"), last("Unity"));
        } finally {
            paid.set(activity.sdkHelper, false);
        }
    }

    @Test
    public void payWithAnOrderKeyMissingOrFailureCodeOneSendsNoPayResult() {
        activity.Initialize();
        // With productCnt missing, the role is still submitted, but no pay result follows, so
        // roleEventResult stays the last Unity line.
        activity.StartPay("{" + ROLE + ORDER.replace(",\"productCnt\":1", "") + "}");
        assertEquals(ROLE_SUBMITTED, last("tap测试"));
        assertEquals(unity("xiaolu_roleEventResult"), last("Unity"));
        // A pay failure with code 1 is expected to send nothing to Unity either.
        activity.onPayFail(1, "cancelled");
        assertEquals(unity("xiaolu_roleEventResult"), last("Unity"));
    }

    @Test
    public void exitGameReportsOnlyAConfirmedExit() {
        activity.Initialize();
        activity.ExitGame();
        // exitGame answers onExitGameResult(1), which is reported as xiaolu_exitGameSuccess; a
        // type of 0 then adds no Unity line.
        assertEquals(unity("xiaolu_exitGameSuccess"), last("Unity"));
        int sent = log("Unity").size();
        activity.onExitGameResult(0);
        assertEquals(sent, log("Unity").size());
    }

    @Test
    public void accountCenterAndLifecycleReachTheSdkAndDestroyClearsActivity() {
        activity.ShowAccountCenter();
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        controller.pause().stop().restart();
        controller.newIntent(new Intent("com.cs.xiaolu.AGAIN"));
        // hideFloatButton comes from the pause and stop, before onRestart; the list also shows
        // that no other hand-on reached the SDK.
        assertEquals(Arrays.asList("application start", "showAccountCenter", "onActivityResult 5 -1", "hideFloatButton",
                "onRestart", "onNewIntent Intent { act=com.cs.xiaolu.AGAIN }"), log("HuoUnion"));
        controller.pause().stop().destroy();
        assertNull(SdkManager.activity);
    }

    @Test
    public void callUnitySendsTheJsonTextOrEmpty() throws Exception {
        assertTrue(activity.CallUnity(new JSONObject().put("callbackType", "x")));
        assertEquals(unity("x"), last("Unity"));
        // null still returns true and sends empty text after the ": ".
        assertTrue(activity.CallUnity(null));
        assertEquals("GameWorld.OnAndroidCallBack: ", last("Unity"));
    }
}
