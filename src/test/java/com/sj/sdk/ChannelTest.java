/*
 * Tests the SJ channel adapter (ObraRioUser, ObraRioPay, ObraRioSDK) on top of a launched game.
 * Creating ObraRioUser starts init, and each outcome lands in SJSDK's public fields initCode,
 * loginCode, payCode, switchCode and resultCode, which the tests poll with waitFor. StubServers
 * answers the init, login, role and order requests and records what it received in its state map,
 * which the tests compare with what the plugin's KWSdk recorded. The helpers build on each other:
 * startChannel launches and creates the user, initChannel waits for init, and loggedIn also logs
 * in. A test that needs a particular server answer configures StubServers before calling them.
 */
package com.sj.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.hostgame.GameActivity;
import com.k9.abstractsdk.HFShow;
import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9Sdk;
import com.k9.abstractsdk.util.ReadyWebView;
import com.k9.abstractsdk.util.SP;
import com.k9.core.ExitDialog;
import com.k9.core.WebProgressDialog;
import com.ktgame.sj.bean.SJPayParams;
import com.ktgame.sj.bean.SJUserExtraData;
import com.ktgame.sj.platform.SJSDK;
import com.obrario.gamesdk.SdkTestSupport;
import com.obrario.kw9665sdk.out.KWSdk;
import com.stubserver.StubServers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends SdkTestSupport {
    /**
     * JUnit makes a new test object for every test and resetStatics clears SJSDK's instance
     * afterwards, so each test holds its own platform object.
     */
    private final SJSDK sj = SJSDK.getInstance();
    /**
     * Null until startChannel creates it.
     */
    private ObraRioUser user;

    /** The SJ platform's part: the game activity, then the user plug-in, whose creation starts init. */
    private GameActivity startChannel() throws Exception {
        GameActivity game = launchGame();
        // The context is in place before the user plug-in exists, because creating the user is
        // what starts init.
        sj.setContext(game);
        user = new ObraRioUser(game);
        return game;
    }

    private GameActivity initChannel() throws Exception {
        GameActivity game = startChannel();
        // initCode leaves 0 once init has an outcome, success or failure, and each test then
        // asserts which.
        waitFor(() -> sj.initCode != 0);
        return game;
    }

    private void loggedIn() throws Exception {
        initChannel();
        user.login();
        waitFor(() -> SJSDK.getInstance().loginCode != 0);
    }

    /**
     * A fixed order whose price 0.29 reaches the server as 29, as the pay test checks.
     */
    private static SJPayParams order(String roleName) {
        SJPayParams p = new SJPayParams();
        p.orderID = "game-order-1";
        p.productName = "60元宝";
        p.buyNum = 1;
        p.price = 0.29;
        p.serverId = "s1";
        p.serverName = "一区";
        p.roleId = "r1";
        p.roleName = roleName;
        p.roleLevel = 9;
        return p;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string; null when no
     * view in the tree matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void initSendsActivationAndBeginInfoAndReportsOne() throws Exception {
        GameActivity game = initChannel();
        assertEquals(1, sj.initCode);
        // The stored flag and the server's device. keys show the activation report was sent and
        // received.
        assertEquals("sendKwuniqueMsgSuccess", SP.getString(game, "superk9DmsgSend"));
        assertTrue(StubServers.state().keySet().stream().anyMatch(k -> k.startsWith("device.")));
        assertEquals("init", KWSdk.getInstance().lastCall);
    }

    @Test
    public void updateAnswerShowsUpdateDialogAndLaterGoesOnWithInit() throws Exception {
        // This begin-info answer makes init stop at the update dialog.
        StubServers.setBeginInfo(1, "http://api3.plugin-host.example/game.apk", 0, "");
        startChannel();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "有新版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Init is held by the dialog: initCode stays 0 until the positive button is clicked, and
        // then init completes with 1.
        assertEquals(0, sj.initCode);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> sj.initCode == 1);
    }

    @Test
    public void noticeAnswerShowsNoticePageWhoseCloseGoesOnWithInit() throws Exception {
        StubServers.setBeginInfo(0, "", 1, "https://pay.api.gamesdk.example/notice.html");
        startChannel();
        // Polling for the WebProgressDialog type passes over any other dialog shown first.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebProgressDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(0, sj.initCode);
        // The close button is found by its label, since the test has no id for it.
        findText(notice.getWindow().getDecorView(), "关   闭").performClick();
        waitFor(() -> sj.initCode == 1);
        // Closing the notice both dismisses it and lets init finish.
        assertFalse(notice.isShowing());
    }

    @Test
    public void loginIsCheckedByTheServerAndReportsUserAndSession() throws Exception {
        loggedIn();
        // 3 is the login result here; the result JSON's userid and sessionid match the saved login
        // info at indexes 3 and 2, and index 1 holds the guest account name.
        assertEquals(3, sj.loginCode);
        JSONObject result = new JSONObject(sj.loginMsg);
        String[] saved = SP.getLoginInfo(sj.getContext());
        assertEquals(saved[3], result.getString("userid"));
        assertEquals(saved[2], result.getString("sessionid"));
        assertTrue(saved[1].startsWith("guest_"));
    }

    @Test
    public void loginBeforeInitEndsInALoginResultAfterInit() throws Exception {
        startChannel();
        // A login asked for before init completes is carried out after init, so both codes end as
        // on an ordinary login.
        user.login();
        waitFor(() -> sj.loginCode != 0);
        assertEquals(1, sj.initCode);
        assertEquals(3, sj.loginCode);
    }

    @Test
    public void loginOfflineIsRefused() throws Exception {
        GameActivity game = initChannel();
        // With no active network the login is refused at once and neither code changes, so no wait
        // is needed.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        user.login();
        assertEquals(0, sj.resultCode);
        assertEquals(0, sj.loginCode);
    }

    @Test
    public void logoutAndSwitchAccountReachThePlugin() throws Exception {
        loggedIn();
        String firstSession = KWSdk.getInstance().sessionId;
        user.logout();
        assertEquals("loginOut", KWSdk.getInstance().lastCall);
        assertNull(KWSdk.getInstance().sessionId);

        // loginCode is cleared by hand so the wait below ends only on the switch's own login.
        sj.loginCode = 0;
        user.switchLogin();
        waitFor(() -> sj.loginCode != 0);
        assertEquals(3, sj.loginCode);
        // The switch produced a new plugin session rather than reusing the first.
        assertFalse(firstSession.equals(KWSdk.getInstance().sessionId));

        // switchAccount reports 8 on switchCode and logs the plugin out.
        ObraRioSDK.getInstance().switchAccount(sj.getContext());
        assertEquals(8, sj.switchCode);
        assertEquals("loginOut", KWSdk.getInstance().lastCall);
    }

    @Test
    public void roleDataTypesOneAndFiveAreNotSentTypeTwoIsCreation() throws Exception {
        loggedIn();
        // Index 0 of the saved login info keys the role entry on the server.
        String userId = SP.getLoginInfo(sj.getContext())[0];
        SJUserExtraData role = new SJUserExtraData();
        role.roleID = "r1";
        role.roleName = "侠客";
        role.serverID = 3;
        role.roleLevel = "9";
        // Types 1 and 5 are dropped before reaching either the server or the plugin.
        for (int type : new int[]{1, 5}) {
            role.dataType = type;
            user.submitExtraData(role);
        }
        // A fixed sleep, because nothing is sent and so there is nothing to wait for.
        Thread.sleep(300);
        assertNull(KWSdk.getInstance().lastRole);
        assertNull(StubServers.state().get("role." + userId));

        // Type 2 sends the role: the server stores r1|侠客|1 and serverID 3 reaches the plugin as
        // the string "3".
        role.dataType = 2;
        user.submitExtraData(role);
        waitFor(() -> KWSdk.getInstance().lastRole != null);
        assertEquals("r1|侠客|1", StubServers.state().get("role." + userId));
        assertEquals("3", KWSdk.getInstance().lastRole.getServerId());

        // Type 3 updates the same server entry so that its last field becomes 2.
        role.dataType = 3;
        user.submitExtraData(role);
        waitFor(() -> StubServers.state().get("role." + userId).endsWith("|2"));
    }

    @Test
    public void payGoesThroughTheServerOrderToTheUnpaidChannel() throws Exception {
        loggedIn();
        new ObraRioPay(sj.getContext()).pay(order("侠客"));
        waitFor(() -> sj.payCode != 0);
        // With the plugin not marked paid, the order goes to the server, then to KWSdk.pay with
        // the server's order id, and payCode ends as 13.
        assertEquals(13, sj.payCode);
        String orderId = StubServers.state().get("lastOrder");
        assertEquals("pay " + orderId, KWSdk.getInstance().lastCall);
        String[] stored = StubServers.state().get("order." + orderId).split("\\|");
        assertEquals("侠客", stored[1]);
        // The 0.29 price is stored as 29.
        assertEquals("29", stored[2]);

        // Marking the plugin paid makes the same order end with payCode 12 instead.
        KWSdk.setPaidForTest(true);
        new ObraRioPay(sj.getContext()).pay(order("侠客"));
        waitFor(() -> sj.payCode != 13);
        assertEquals(12, sj.payCode);
    }

    @Test
    public void payChecksRefuseBadOrders() throws Exception {
        // Every outcome is collected in order, so the final list shows each bad call produced
        // exactly one failure.
        final List<String> fails = new ArrayList<>();
        K9PayCallback callback = new K9PayCallback() {
            @Override
            public void onPaySuccess() {
                fails.add("success");
            }

            @Override
            public void onPayFail(String msg) {
                fails.add(msg);
            }

            @Override
            public void onPayCancel() {
                fails.add("cancel");
            }
        };
        // before init the adapter refuses
        GameActivity game = launchGame();
        sj.setContext(game);
        // Before the channel's init, ObraRioSDK.pay refuses at once with resultCode 2.
        ObraRioSDK.getInstance().pay(game, order("侠客"));
        assertEquals(2, sj.resultCode);

        // The parameters change so that each call breaks one rule: no product name, then price 0,
        // then buy number 0, then null parameters; the expected messages follow that order.
        K9PayParams params = new K9PayParams();
        params.setPrice(100);
        params.setBuyNum(1);
        K9Sdk.getInstance().pay(game, params, callback);
        params.setProductName("60元宝");
        params.setPrice(0);
        K9Sdk.getInstance().pay(game, params, callback);
        params.setPrice(100);
        params.setBuyNum(0);
        K9Sdk.getInstance().pay(game, params, callback);
        K9Sdk.getInstance().pay(game, null, callback);
        assertEquals(List.of("商品名称，如：10元宝，一袋钻石，不可为空", "支付价格，单位：分，需大于0",
                "购买数量，一般都是1", "支付参数不可为null"), fails);
    }

    @Test
    public void webPayOpensHFShowAndItsCloseReportsCancel() throws Exception {
        loggedIn();
        // With web pay on, the server's order leads to HFShow with a URL ending in the order id.
        StubServers.setWebPay(true);
        new ObraRioPay(sj.getContext()).pay(order("侠客"));
        // The wait ends on a stored pay callback or on a code, whichever the web path produces
        // first.
        waitFor(() -> K9Sdk.getInstance().payCallback != null || sj.payCode != 0);
        Intent intent = nextStarted(sj.getContext(), HFShow.class);
        assertTrue(intent.getStringExtra("webPayUrl").endsWith("order=" + StubServers.state().get("lastOrder")));
        HFShow page = Robolectric.buildActivity(HFShow.class, intent).setup().get();
        // scripts on, no local files, no plain-HTTP parts in the secure page, whichever constructor
        WebSettings settings = new ReadyWebView(page).getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.getAllowFileAccess() || settings.getAllowFileAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        // Going back finishes the page and reports payCode 14, the cancel the test name refers to.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(14, sj.payCode);
    }

    @Test
    public void exitShowsTheChannelsDialogAndCancelKeepsTheGame() throws Exception {
        loggedIn();
        // After a successful init, exit goes to the plugin's exit dialog, as lastCall shows.
        user.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("showExitGameDlg", KWSdk.getInstance().lastCall);
        // Logs are cleared so that only the log written by this click can match.
        ShadowLog.clear();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("K9SDK exit").stream().anyMatch(l -> l.msg.equals("cancel exit")));
    }

    @Test
    public void afterFailedInitTheLocalExitDialogsCancelCallsCancelExit() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // without onCreate no activity is stored, so init fails
        java.lang.reflect.Field act = K9Sdk.class.getDeclaredField("gameAct");
        act.setAccessible(true);
        act.set(K9Sdk.getInstance(), null);
        final String[] seen = new String[2];
        K9Sdk.getInstance().init(game, new com.k9.abstractsdk.out.K9InitCallback() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFail(String msg) {
                seen[0] = msg;
            }
        });
        assertEquals("请先执行：K9Sdk.getInstance().onCreate();", seen[0]);
        // Because init failed, showExitGameDlg uses the local dialog, and its positive button
        // leads to cancelExit.
        K9Sdk.getInstance().showExitGameDlg(game, new K9GameExitCallback() {
            @Override
            public void onGameExit() {
                seen[1] = "exit";
            }

            @Override
            public void onGameDestroyResource() {
                seen[1] = "destroy";
            }

            @Override
            public void cancelExit() {
                seen[1] = "cancel";
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("大侠确定要退出游戏嘛！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", seen[1]);
        // The failed-init path never calls the plugin.
        assertFalse("KWSdk not asked", "showExitGameDlg".equals(KWSdk.getInstance().lastCall));
        // a progress shown with the dialog goes when the confirmation shows
        new ExitDialog(game, "退出", true).showExitConfirm(game, null);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
