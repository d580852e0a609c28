package com.hostgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.ktgame.sj.bean.SJPayParams;
import com.ktgame.sj.bean.SJUserExtraData;
import com.ktgame.sj.platform.SJSDK;
import com.obrario.gamesdk.SdkTestSupport;
import com.obrario.kw9665sdk.out.KWSdk;
import com.sj.sdk.ObraRioPay;
import com.sj.sdk.ObraRioUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, run as a game runs it: Android (Robolectric) starts the app and SplashUI, the SJ
 * platform creates the channel adapter and calls it. Prints what the SDK hands back.
 * Run: mvn test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample extends SdkTestSupport {

    private static void print(String line) {
        System.out.println("EXAMPLE " + line);
    }

    @Test
    public void runAsTheHostRunsIt() throws Exception {
        // 1. Android: the launcher, the permission answer, the plugin and the 3 s splash
        GameActivity game = launchGame();
        print("game activity started: " + game.getClass().getName());

        // 2. the SJ platform: hand over the game activity, create the user and pay plug-ins
        SJSDK sj = SJSDK.getInstance();
        sj.setContext(game);
        ObraRioUser user = new ObraRioUser(game);
        ObraRioPay pay = new ObraRioPay(game);
        waitFor(() -> sj.initCode != 0);
        print("onInitResult " + sj.initCode + " " + sj.initMsg);

        user.login();
        waitFor(() -> sj.loginCode != 0);
        print("onLoginResult " + sj.loginCode + " " + sj.loginMsg);

        SJUserExtraData role = new SJUserExtraData();
        role.dataType = 2;
        role.serverID = 1;
        role.serverName = "一区";
        role.roleID = "r1001";
        role.roleName = "侠客";
        role.roleLevel = "1";
        role.roleCreateTime = System.currentTimeMillis();
        user.submitExtraData(role);
        waitFor(() -> KWSdk.getInstance().lastRole != null);
        print("submitExtraData: role " + role.roleName + " reported");

        SJPayParams order = new SJPayParams();
        order.orderID = "game-order-1";
        order.productName = "60元宝";
        order.buyNum = 1;
        order.price = 6.0;
        order.serverId = "1";
        order.serverName = "一区";
        order.roleId = role.roleID;
        order.roleName = role.roleName;
        order.roleLevel = 1;
        pay.pay(order);
        waitFor(() -> sj.payCode != 0);
        print("onPayResult " + sj.payCode + " " + sj.payMsg);

        sj.loginCode = 0;
        user.switchLogin();
        waitFor(() -> sj.loginCode != 0);
        print("switchLogin -> onLoginResult " + sj.loginCode + " " + sj.loginMsg);

        user.logout();
        print("logout: plugin's last call " + KWSdk.getInstance().lastCall);

        user.exit();
        AlertDialog exitDialog = ShadowAlertDialog.getLatestAlertDialog();
        exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("K9SDK exit")) {
            print("exit dialog: " + item.msg);
        }
    }
}
