/*
 * Robolectric tests of start-up and shared rules: the proxy application loading configs and the
 * channel implementation, device id collection and caching, the statistics forwarder, signed
 * request parameters, money, time and click rules, MD5 helpers and config readers. Expected values
 * such as "stub_channel_key", app id 1001 and channel 77 are fixed by the test configuration
 * rather than computed here.
 */
package com.k9.abstractsdk.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dataeye.tracking.sdk.device.ImeiCollector;
import com.hostgame.GameActivity;
import com.hostgame.LogStatistics;
import com.k9.abstractsdk.util.AvoidMultipleClickUtil;
import com.k9.abstractsdk.util.InnerStatistics;
import com.k9.abstractsdk.util.LocalTimeUtil;
import com.k9.abstractsdk.util.SP;
import com.k9.core.DeviceInfo;
import com.k9.core.RequestParams2;
import com.k9.core.XmlParamReader;
import com.k9.fuse.InnerSdkImpl;
import com.obrario.gamesdk.SdkTestSupport;
import com.obrario.loader.Md5FileUtil;
import com.obrario.loader.SdkConfigLoader;
import com.ut.device.UTDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class StartDeviceAndRulesTest extends SdkTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String md5(String s) throws Exception {
        // A BigInteger with signum 1 treats the digest as unsigned, and %032x restores leading
        // zeros, so the result is always 32 lowercase hex characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    /** An activity that sees the plugin APK's assets, where the game's config is missing. */
    public static class NoConfigActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            try {
                // Returns a fresh AssetManager pointed only at the plugin APK through the hidden
                // addAssetPath method, so lookups of the game's config miss. Reflection failure is
                // rethrown unchecked so the test fails at once.
                AssetManager assets = AssetManager.class.newInstance();
                AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, new File("target/plugin-v2.apk").getAbsolutePath());
                return assets;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void applicationStartReadsConfigsAndHandsOnToTheThirdApp() throws Exception {
        K9Sdk sdk = K9Sdk.getInstance();
        // K9Sdk has already started by the time the test runs: the impl name from
        // kw9665_impl_sdk.xml has selected InnerSdkImpl.
        assertEquals("com.k9.fuse.InnerSdkImpl", sdk.getDataName("sdkImplName"));
        assertTrue(sdk.ikwSdk instanceof InnerSdkImpl);
        // the game's plugin config is merged in
        assertEquals("stub_channel_key", sdk.getDataName("channelKey"));
        // The third-party application logs "thridapp--onCreate" under tag "test", which shows the
        // proxy forwarded onCreate.
        assertTrue(ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.equals("thridapp--onCreate")));
        for (String asset : new String[]{"kw9665assets/sdk.ini", "kw9665assets/sdklib.so", "k9_splash_img.png"}) {
            // Opening and closing each asset throws, and fails the test, if any of the three is
            // missing.
            app.getAssets().open(asset).close();
        }
        assertFalse(sdk.is9665Sdk());
    }

    @Test
    public void deviceIdsAreCollectedCachedAndAskedOfTheChannel() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("861234567890123");
        // The first IMEI read is cached, so after the shadow IMEI changes the original value still
        // comes back.
        assertEquals("861234567890123", DeviceInfo.getDeviceId(app));
        shadowOf(tm).setImei("869999999999990");
        assertEquals("861234567890123", DeviceInfo.getDeviceId(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        TreeMap<String, String> info = DeviceInfo.getDeviceInfo(app);
        // The mac entry is expected to be the MD5 of the fallback text no_mac, not a raw address.
        assertEquals(md5("no_mac"), info.get("mac"));
        assertEquals("a1b2c3d4", info.get("androidid"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "changed");
        // androidid is cached the same way: a later change in settings is not picked up.
        assertEquals("a1b2c3d4", DeviceInfo.getDeviceInfo(app).get("androidid"));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With a GameActivity running, the SDK's device id equals the UTDID and is also stored
        // under "superDevice".
        String id = K9Sdk.getInstance().getDeviceInfo();
        assertEquals(UTDevice.getUtdid(game), id);
        assertEquals(id, SP.getString(game, "superDevice"));

        shadowOf(tm).setDeviceId("861234567890123");
        List<?> imeis = ImeiCollector.getImeiList(app);
        assertEquals(List.of("861234567890123"), imeis);
        shadowOf(tm).setDeviceId("000000000000000");
        // A device id of all zeros is rejected, so the list comes back null rather than empty.
        assertNull(ImeiCollector.getImeiList(app));
    }

    @Test
    public void innerStatisticsForwardsToTheConfiguredTracker() {
        InnerStatistics stats = InnerStatistics.getInstance();
        // InnerStatistics forwards each call to LogStatistics, which records it in lastCall;
        // onPause records no context.
        stats.init(app, "gameParam");
        assertEquals("init gameParam", LogStatistics.lastCall);
        stats.login("u1");
        assertEquals("login u1", LogStatistics.lastCall);
        stats.pay("u1", "o1", "6.00");
        assertEquals("pay u1 o1 6.00", LogStatistics.lastCall);
        stats.onPause(app);
        assertEquals("onPause", LogStatistics.lastCall);
    }

    @Test
    public void requestParamsAreSortedAndSignedOverTheEntriesBeforeSign() throws Exception {
        RequestParams2.imei = "imei-1";
        // Only entries present when sign() runs are signed, plus the defaults Uchannelid, appID
        // and timestamp. " b " and " 2 " are trimmed to b=2, while a and empty are added
        // afterwards and stay out of the signature.
        String query = RequestParams2.create().put(" b ", " 2 ").sign().put("a", "1").put("empty", "").toQueryString();
        Map<String, String> p = new HashMap<>();
        StringBuilder keys = new StringBuilder();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv[1]);
            keys.append(kv[0]).append(',');
        }
        // Keys come out sorted, and the entry with an empty value is dropped from the query
        // entirely.
        assertEquals("Uchannelid,a,appID,b,imei,sign,timestamp,", keys.toString());
        String signed = "Uchannelid=77&appID=1001&b=2&timestamp=" + p.get("timestamp");
        // The sign is md5(md5(sorted signed pairs) + "--" + channel key), and imei appears in the
        // query without being signed.
        assertEquals(md5(md5(signed) + "--stub_channel_key"), p.get("sign"));
        assertEquals("imei-1", p.get("imei"));
    }

    @Test
    public void moneyTimeAndClickRules() {
        // 0.295 yuan rounds up to 30 fen, and fenToyuan rounds to two decimals, so 1234.5 fen
        // becomes 12.35 rather than 12.345.
        assertEquals(30, SP.yuanToFen("0.295"));
        assertEquals(12.35, SP.fenToyuan("1234.5"), 0.0001);
        long t = LocalTimeUtil.date2TimeStamp("2026-12-17 08:30:15");
        assertEquals("2026-12-17 08:30:15", LocalTimeUtil.timeStamp2Date(t));
        assertEquals("2026-12-17", LocalTimeUtil.getStringTime(t));
        // Text not in yyyy-MM-dd HH:mm:ss form gives -1 instead of throwing.
        assertEquals(-1, LocalTimeUtil.date2TimeStamp("17/12/2026"));

        // Idling the main looper advances Robolectric's clock without real sleep. The first call
        // sets the start time; a click 1.5 s later is not fast, and one 0.5 s after that is fast.
        AvoidMultipleClickUtil.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(AvoidMultipleClickUtil.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(AvoidMultipleClickUtil.isFastClick());
    }

    @Test
    public void md5OfFilesAndStreamsAndCopy() throws Exception {
        File file = new File(app.getFilesDir(), "abc");
        Files.write(file.toPath(), "old contents".getBytes(StandardCharsets.UTF_8));
        // copyStream replaces existing contents, so "old contents" is gone and the file hash is
        // the known MD5 of "abc".
        Md5FileUtil.copyStream(new ByteArrayInputStream("abc".getBytes(StandardCharsets.UTF_8)), file);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5FileUtil.md5OfFile(file));
        assertEquals(Md5FileUtil.md5OfFile(file), Md5FileUtil.md5OfStream(new ByteArrayInputStream("abc".getBytes(StandardCharsets.UTF_8))));
        // A missing file yields an empty string, not null or an exception.
        assertEquals("", Md5FileUtil.md5OfFile(new File(app.getFilesDir(), "missing")));
        // leading zeros stay, from a file and from a stream
        Md5FileUtil.copyStream(new ByteArrayInputStream("27".getBytes(StandardCharsets.UTF_8)), file);
        // This digest starts with a zero nibble, so both helpers are checked for keeping the
        // leading 0.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", Md5FileUtil.md5OfFile(file));
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", Md5FileUtil.md5OfStream(new ByteArrayInputStream("27".getBytes(StandardCharsets.UTF_8))));
        // a read error midway leaves no partial file
        Md5FileUtil.copyStream(new InputStream() {
            int read;

            @Override
            public int read() throws IOException {
                if (read++ < 10) return 'x';
                throw new IOException("broken stream");
            }
        }, file);
        assertFalse(file.exists());
    }

    @Test
    public void configReadersAndMissingConfigDialog() {
        // readParams returns null for a missing asset, and the impl config holds exactly two
        // entries.
        assertNull(XmlParamReader.readParams(app, "missing.xml"));
        Map<String, String> impl = XmlParamReader.readParams(app, "kw9665_impl_sdk.xml");
        assertEquals(2, impl.size());
        Map<String, String> game = SdkConfigLoader.readParamsXml(app, "kw9665assets/sdk_data.xml");
        assertEquals("com.hostgame.GameActivity", game.get("gameActName"));

        Activity plain = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With the game's assets loadSdkConfig returns a config. With only the plugin's assets it
        // returns null and shows a dialog naming the unreadable file.
        assertNotNull(SdkConfigLoader.loadSdkConfig(plain));
        Activity noConfig = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
        assertNull(SdkConfigLoader.loadSdkConfig(noConfig));
        assertEquals("读取assets下kw9665assets/sdk_data.xml异常",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
