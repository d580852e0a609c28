/*
 * Collects device identifiers and model details and sends them as an activation request until one
 * succeeds. initDeviceInfo resolves the IMEI through getDeviceId, which caches it in SP.
 * sendActivation then posts the map from getDeviceInfo as JSON, unless the success marker written
 * by ActivationCallback is already stored. Most lookups catch their own exceptions and fall back
 * to placeholder strings, and the MAC and Android ID pair is cached after the first read.
 */
package com.k9.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.k9.abstractsdk.util.SP;
import com.k9.abstractsdk.util.StringDealUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.TreeMap;

import org.json.JSONObject;

public class DeviceInfo {
    /**
     * 获取mac地址
     *
     * @param context context
     * @return mac地址
     */
    public static String getMacAddress(Context context) {
        String macSerial = null;
        try {
            // From Android M the address is read from network interfaces instead of WifiManager.
            // Every interface is scanned, but only one named wlan0 is kept.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
                while (nis.hasMoreElements()) {
                    NetworkInterface ni = nis.nextElement();
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes != null && macBytes.length != 0) {
                        StringBuilder macBuilder = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two uppercase hex digits and a colon, negative
                            // bytes included: 0x0A and 0xAB give "0A:AB:", and the trailing colon
                            // is removed below.
                            macBuilder.append(String.format("%02X:", b));
                        }

                        if (macBuilder.length() > 0) {
                            macBuilder.deleteCharAt(macBuilder.length() - 1);
                        }
                        if (ni.getName().equals("wlan0")) {
                            macSerial = macBuilder.toString();
                        }
                    }
                }
            } else {
                macSerial = getWifiMacAddress(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no wlan0 interface or after an exception, the placeholder no_mac is passed on
        // instead. The caller receives the getStringMD5 result, not the raw address, and nomac
        // only if that result is empty.
        if (TextUtils.isEmpty(macSerial)) {
            macSerial = "no_mac";
        }
        String md5 = StringDealUtils.getStringMD5(macSerial);
        if (TextUtils.isEmpty(md5)) {
            md5 = "nomac";
        }
        return md5.trim();
    }


    /**
     * 通过反射获取imei-解决问题：部分机型无法获取imei问题
     *
     * @param telephonyManager telephonyManager
     * @return imei
     */
    private static String getImeiReflective(TelephonyManager telephonyManager) {
        String imei = "";
        // getImei() is called only from Android O, so earlier releases get the empty string. A
        // failed call prints the exception and leaves the value empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> clazz = telephonyManager.getClass();
                Method method = clazz.getMethod("getImei");
                imei = (String) method.invoke(telephonyManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return imei;
    }

    /**
     * 获取设备Android_ID
     *
     * @param context context
     * @return Android_ID
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or failing lookup yields the placeholder no_androidId, so the result is never
        // null.
        if (TextUtils.isEmpty(androidId)) {
            androidId = "no_androidId";
        }
        return androidId.trim();
    }

    /**
     * 获取设备的DEVICED_ID兼容版本
     *
     * @param telephonyManager telephonyManager
     * @return DEVICED_ID
     */
    private static String getDeviceIdCompat(TelephonyManager telephonyManager) {
        String deviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                Class<?> clazz = telephonyManager.getClass();
                Method method = clazz.getMethod("getDeviceId", int.class);

                deviceId = (String) method.invoke(telephonyManager, 0);
                // Slot 1 is tried only when slot 0 is empty or not exactly 15 characters, so a
                // 14-character slot-0 value is replaced by whatever slot 1 returns.
                if (TextUtils.isEmpty(deviceId) || 15 != deviceId.length()) {
                    deviceId = (String) method.invoke(telephonyManager, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceId;
    }


    /**
     * 获取IMEI
     */
    public static String getDeviceId(Context context) {
        // The cached value is reused unless it is empty or no_imei. Once any other value is
        // stored, including the Android ID fallback, later calls never query the phone again.
        String imei = SP.getString(context, "SuperK9Imei");

        if (TextUtils.isEmpty(imei) || "no_imei".equals(imei)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = getImeiReflective(telephonyManager);
                // Each step runs only while the value is empty or not 15 characters long, in this
                // order: getImei, getDeviceId(), getDeviceIdCompat, then getDeviceId() again. A
                // shorter value from the last call can remain.
                if (TextUtils.isEmpty(imei) || 15 != imei.length()) {
                    imei = telephonyManager.getDeviceId();
                }

                if (TextUtils.isEmpty(imei) || 15 != imei.length()) {
                    imei = getDeviceIdCompat(telephonyManager);
                }

                if (TextUtils.isEmpty(imei) || 15 != imei.length()) {
                    imei = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null telephony service throws inside the try and leaves the value empty, which
            // ends here with the Android ID substituted.
            if (TextUtils.isEmpty(imei)) {
                imei = getAndroidId(context);
            }

            if (TextUtils.isEmpty(imei)) {
                imei = "no_imei";
            }

            SP.put(context, "SuperK9Imei", imei);
        }

        imei = imei.trim();
        return imei;
    }

    /**
     * 获取当前手机的MAC地址和AndroidId
     */
    public static TreeMap<String, String> getDeviceInfo(Context context) {
        TreeMap<String, String> deviceInfoMap = new TreeMap<>();
        // The saved array is read with index 0 as the getMacAddress value and index 1 as the
        // Android ID, the same order saveDeviceInfo receives them in.
        String[] savedInfo = SP.getDeviceInfo(context);

        if (savedInfo == null) {
            String mac = getMacAddress(context);
            String androidId = getAndroidId(context);
            deviceInfoMap.put("mac", mac);
            deviceInfoMap.put("androidid", androidId);
            SP.saveDeviceInfo(context, mac, androidId);
        } else {
            String mac = savedInfo[0];
            String androidId = savedInfo[1];
            deviceInfoMap.put("mac", mac);
            deviceInfoMap.put("androidid", androidId);
        }

        // Build fields and per-slot IDs are read on every call. If one of them throws, the entries
        // already added are kept.
        try {
            deviceInfoMap.put("phoneCompany", Build.MANUFACTURER);
            deviceInfoMap.put("phoneType", Build.MODEL);
            deviceInfoMap.put("androidSystemVersion", Build.VERSION.RELEASE);
            TreeMap<String, String> extraIdsMap = getPhoneExtraIds(context);
            deviceInfoMap.putAll(extraIdsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceInfoMap;
    }

    public static void initDeviceInfo(Context context) {
        RequestParams2.imei = getDeviceId(context);
        sendActivation(context);
    }

    /**
     * 获取wifi的mac地址
     */
    private static String getWifiMacAddress(Context context) {
        // There are no null checks here. Exceptions are caught by getMacAddress.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * 获取各卡槽的IMEI/MEID
     */
    private static TreeMap<String, String> getPhoneExtraIds(Context context) {
        TreeMap<String, String> map = new TreeMap<String, String>();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String id0 = "";
            String id1 = "";
            // From Android O each slot is read with getImei(slot) and the MEID with getMeid().
            // Earlier releases call getDeviceId(slot) and file a 14-character value under meid, so
            // when both slots return 14 characters the second overwrites the first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 高版本获取的方式不同
                Method getImeiMethod = telephonyManager.getClass().getMethod("getImei", int.class);
                id0 = (String) getImeiMethod.invoke(telephonyManager, 0);
                map.put("imei1", id0);
                id1 = (String) getImeiMethod.invoke(telephonyManager, 1);
                map.put("imei2", id1);
                Method getMeidMethod = telephonyManager.getClass().getMethod("getMeid");
                map.put("meid", (String) getMeidMethod.invoke(telephonyManager));
            } else {
                Method getDeviceIdMethod = telephonyManager.getClass().getMethod("getDeviceId", int.class);
                id0 = (String) getDeviceIdMethod.invoke(telephonyManager, 0);
                // A null id0 throws at length(), and the catch returns the map with whatever was
                // added so far, possibly nothing.
                map.put(14 == id0.length() ? "meid" : "imei1", id0);
                id1 = (String) getDeviceIdMethod.invoke(telephonyManager, 1);
                map.put(14 == id1.length() ? "meid" : "imei2", id1);
            }

        } catch (Exception e) {

        }
        return map;
    }


    private static void sendActivation(Context context) {
        // Only ActivationCallback writes this marker, and only on a code of 1, so until then every
        // call sends the request again.
        String activationSent = SP.getString(context, "superk9DmsgSend");
        if (TextUtils.isEmpty(activationSent)) {
            String query = RequestParams2.create()
                    .sign()
                    .put("device_info", new JSONObject(getDeviceInfo(context)).toString())
                    .toQueryString();

            //发送激活消息
            String reqUrl = "https://pay.api.sdkhost.example/apiv1/other/activation.html";
            HttpPostTask activationTask = new HttpPostTask();

                // A null Activity means no loading dialog is shown; the callback runs on the main
                // thread after the post completes.
                activationTask.start(null, reqUrl, query, new ActivationCallback(context));

        }
    }
}
