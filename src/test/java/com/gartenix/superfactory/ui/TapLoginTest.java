/*
 * Exercises login, logout, anti-addiction and error dialogs against the login SDK as it behaves
 * under these tests. Each test starts logged out and initialised, so login must sign in anew.
 * Callbacks the SDK keeps in static fields are fetched by reflection and called directly to play
 * its answers. The resulting MessageDialog is read back through ShadowDialog.
 */
package com.gartenix.superfactory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.gartenix.superfactory.R;
import com.gartenix.superfactory.ui.dialog.MessageDialog;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

public class TapLoginTest extends AppTestBase {

    @Before
    public void init() {
        // Logging out before init keeps a token from an earlier test from being reused.
        TapLoginHelper.logout();
        AppActivity.requestInit("{\"needPermission\":false}");
    }

    @Test
    public void loginSendsTheSignedInTokenAndReusesIt() {
        AppActivity.login("{}");
        Map<String, Object> login = lastJsObject("NativeManager.onLoginCall");
        assertEquals(1, login.get("errorCode"));
        AccessToken token = TapLoginHelper.getCurrentAccessToken();
        Map<?, ?> obj = (Map<?, ?>) login.get("obj");
        // The reply's obj carries the token's five fields under their own names.
        assertEquals(token.kid, obj.get("kid"));
        assertEquals(token.access_token, obj.get("access_token"));
        assertEquals(token.token_type, obj.get("token_type"));
        assertEquals(token.mac_key, obj.get("mac_key"));
        assertEquals(token.mac_algorithm, obj.get("mac_algorithm"));

        // A second login with a token already present still answers, with the same token and an
        // identical reply.
        AppActivity.login("{}");
        assertEquals(2, jsCalls("NativeManager.onLoginCall").size());
        assertSame(token, TapLoginHelper.getCurrentAccessToken());
        assertEquals(login, lastJsObject("NativeManager.onLoginCall"));
    }

    @Test
    public void loginErrorAndCancelAnswerMinusOne() throws Exception {
        AppActivity.login("{}");
        TapLoginHelper.TapLoginResultCallback callback =
                (TapLoginHelper.TapLoginResultCallback) field(TapLoginHelper.class, null, "loginCallback");

        // An error replies -1 with a msg made of a fixed prefix followed by the error's text.
        callback.onLoginError(new AccountGlobalError("network down"));
        Map<String, Object> error = lastJsObject("NativeManager.onLoginCall");
        assertEquals(-1, error.get("errorCode"));
        assertEquals("登录失败，network down", error.get("msg"));

        // Cancel replies with its own fixed message.
        callback.onLoginCancel();
        assertEquals("登录已取消", lastJsObject("NativeManager.onLoginCall").get("msg"));
    }

    @Test
    public void logoutForgetsTheLogin() {
        AppActivity.login("{}");
        String kid = TapLoginHelper.getCurrentAccessToken().kid;

        AppActivity.logout();
        assertEquals(1, lastJsObject("NativeManager.onLogoutCall").get("errorCode"));

        AppActivity.login("{}");
        // After logout, the next login must get a new token, seen as a different kid.
        assertNotEquals(kid, ((Map<?, ?>) lastJsObject("NativeManager.onLoginCall").get("obj")).get("kid"));
    }

    @Test
    public void antiAddictionAnswersShowTheirDialogs() throws Exception {
        AppActivity.login("{}");
        AntiAddictionUICallback callback = (AntiAddictionUICallback) field(AntiAddictionUIKit.class, null, "callback");

        // 9002 with no data shows a dialog whose confirm closes it and sends a second login reply.
        callback.onCallback(9002, null);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("游戏需要实名认证后才能进入哦~", text(dialog, R.id.dialog_message));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, jsCalls("NativeManager.onLoginCall").size());

        // 1095 puts the description inside the message, and close dismisses the dialog.
        callback.onCallback(1095, Map.of("description", "今日还可游戏1小时"));
        dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.dialog_message).contains("今日还可游戏1小时"));
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());

        // The dialog for 1030 finishes the activity on confirm.
        callback.onCallback(1030, Map.of("description", "未成年玩家当前无法进行游戏"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorDialogClosesOrLeavesTheGame() {
        AppActivity.showErrorDialog("存档损坏");
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // showErrorDialog shows at once, with fixed title and button texts.
        assertTrue(dialog.isShowing());
        assertEquals("异常提示", text(dialog, R.id.dialog_title));
        assertEquals("存档损坏", text(dialog, R.id.dialog_message));
        assertEquals("关闭游戏", text(dialog, R.id.dialog_confirm));
        assertEquals("关闭", text(dialog, R.id.dialog_close));

        AppActivity.showErrorDialog("网络异常");
        // A second error while the dialog is open reuses the same dialog and replaces its message.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("网络异常", text(dialog, R.id.dialog_message));

        // Close dismisses without ending the game; confirm, below, finishes the activity.
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        AppActivity.showErrorDialog("存档损坏");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leaveGameEndsTheActivity() {
        AppActivity.leaveGame();
        assertTrue(activity.isFinishing());
        // leaveGame also reaches the anti-addiction kit, seen as its first log line.
        assertEquals("leaveGame", ShadowLog.getLogsForTag("AntiAddictionUIKit").get(0).msg);
    }

    private static String text(MessageDialog dialog, int id) {
        // Button extends TextView, so this cast also reads the button labels.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
