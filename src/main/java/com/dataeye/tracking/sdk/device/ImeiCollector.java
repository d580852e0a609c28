/*
 * Gathers device IMEIs and subscriber IMSIs for up to two SIM slots by polling several telephony
 * sources and merging what they return. getImeiList and getImsiList first query the standard
 * TelephonyManager under each of four candidate service names. They then call four
 * reflection-based probes (getMsimImeis, getGeminiIds, getQualcommIds, getAndroidDualSimIds), each
 * taking a type flag of 0 for device IDs or 1 for subscriber IDs. Each probe catches its own
 * failures and returns null. The results are filtered through isValidImei or isValidId and
 * deduplicated as HashMap keys. The only static state is the fixed array of service names, so the
 * public methods can be called in any order.
 */
package com.dataeye.tracking.sdk.device;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dataeye.tracking.sdk.internal.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 设备imei采集器
 */

public class ImeiCollector {

    /**
     * Simcard的串号获取Service备选名称列表
     */
    private static String[] simServiceNames = new String[]{"phone", "phone1", "phone2", "SpreadDoubleSim"};

    /**
     * 判断字符串中的字符是否全相同
     */
    private static Boolean isAllSameChar(String value) {
        if (null == value) {
            return false;
        }
        // For an empty string firstChar stays '0' but the loop never runs, so the result is true.
        // For "1111111111" the loop finds no differing character and also returns true.
        char firstChar = '0';
        if (value.length() > 0) {
            firstChar = value.charAt(0);
        }
        Boolean flag = true;
        for (int i = 0; i < value.length(); i++) {
            if (firstChar != value.charAt(i)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns null when the Activity context is no longer valid or when no source yields a valid
     * ID, and otherwise a list of distinct IMEIs. When more than one distinct value exists, only
     * the 15-character ones are returned if there are any. Example: {"123456789012345",
     * "12345678901234"} gives just the first, while a single 14-digit value is returned on its
     * own.
     */
    public static List getImeiList(Context context) {
        List result = null;
        if (context instanceof Activity && !ActivityUtils.isActivityValid((Activity) context)) {
            return null;
        }
        Map tmpMap = new HashMap();
        List<String> otherImeis = new ArrayList();
        TelephonyManager tm = null;
        List<String> foundImeis = new ArrayList();
        // One try wraps the whole loop, so an exception for one service name (for instance a
        // SecurityException from getDeviceId) skips the remaining names, but the probes below
        // still run.
        try {
            for (String service : simServiceNames) {
                tm = getServiceTelephonyManager(context, service);
                if (null != tm) {
                    String imei = tm.getDeviceId();
                    if (null != imei && isValidImei(imei.trim())) {
                        foundImeis.add(imei);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Get Imeis exception!");
        }

        // MSIM兼容
        // Each vendor probe returns null on any failure, so one missing API does not stop the
        // others. Their order only affects list order before the HashMap drops duplicates.
        List<String> msimResultLst = getMsimImeis(context, 0);
        if (null != msimResultLst && msimResultLst.size() > 0) {
            foundImeis.addAll(msimResultLst);
        }

        // MTK兼容
        msimResultLst = getGeminiIds(context, 0);
        if (null != msimResultLst && msimResultLst.size() > 0) {
            foundImeis.addAll(msimResultLst);
        }

        // MTK getDefault兼容
        msimResultLst = getQualcommIds(context, 0);
        if (null != msimResultLst && msimResultLst.size() > 0) {
            foundImeis.addAll(msimResultLst);
        }

        // Android双sim卡兼容
        msimResultLst = getAndroidDualSimIds(context, 0);
        if (null != msimResultLst && msimResultLst.size() > 0) {
            foundImeis.addAll(msimResultLst);
        }

        if (null != foundImeis && foundImeis.size() > 0) {
            for (String tmp : foundImeis) {
                // Only keys matter and the empty-string value is a placeholder, so the map works
                // as a set and the iteration below follows HashMap order, not discovery order.
                tmpMap.put(tmp, "");
            }
        }

        // 有多个时优先返回15位的IMEI
        List imeiList = new ArrayList();
        // With two or more distinct values, 15-character ones go to imeiList and the rest to
        // otherImeis. With zero or one value, everything goes to otherImeis, so a lone value of
        // any accepted length is kept.
        if (tmpMap.size() > 1) {
            Iterator it = tmpMap.keySet().iterator();
            String keyStr = "";
            while (it.hasNext()) {
                keyStr = (String) it.next();
                if (keyStr.length() == 15) {
                    imeiList.add(keyStr);
                } else {
                    otherImeis.add(keyStr);
                }
            }
        } else {
            Iterator it = tmpMap.keySet().iterator();
            String keyStr = "";
            while (it.hasNext()) {
                keyStr = (String) it.next();
                otherImeis.add(keyStr);
            }
        }

        // otherImeis is returned only when no 15-character value was selected; result stays null
        // when both lists are empty.
        if (imeiList.size() > 0) {
            result = imeiList;
        } else if (otherImeis.size() > 0) {
            result = otherImeis;
        }
        return result;
    }

    /**
     * 高通双Sim卡的兼容核心获取方法
     *
     * @param type 0=IMEI，1=IMSI
     */
    public static List getMsimImeis(Context context, int type) {
        // 0=getDeviceId，1=getSubscriberId
        try {
            List resultLst = null;
            // On devices without this class, Class.forName throws, and the catch turns that into a
            // null return.
            Class<?> mtmClass = Class.forName("android.telephony.MSimTelephonyManager");
            // A missing phone_msim service also returns null rather than an empty list.
            Object mySimObj = context.getSystemService("phone_msim");
            if (null == mySimObj) {
                return null;
            }
            String imei1 = "";
            String imei2 = "";
            Integer sim0 = 0;
            Integer sim1 = 1;
            if (type == 0) {
                // 获取IMEI
                Method getDeviceIdMethod = mtmClass.getMethod("getDeviceId", int.class);
                // A null ID from either slot makes trim throw, so one empty slot discards both
                // slots' results through the catch.
                imei1 = ((String) getDeviceIdMethod.invoke(mySimObj, sim0)).trim();
                imei2 = ((String) getDeviceIdMethod.invoke(mySimObj, sim1)).trim();
            } else if (type == 1) {
                // 获取IMSI
                Method getDeviceIdMethod = mtmClass.getMethod("getSubscriberId", int.class);
                imei1 = ((String) getDeviceIdMethod.invoke(mySimObj, sim0)).trim();
                imei2 = ((String) getDeviceIdMethod.invoke(mySimObj, sim1)).trim();
            }

            // Any type other than 0 or 1 leaves both strings empty; they fail isValidImei, giving
            // an empty list. Subscriber IDs are also checked with isValidImei here, so non-numeric
            // ones are dropped.
            resultLst = new ArrayList();
            if (isValidImei(imei1)) {
                resultLst.add(imei1);
            }
            if (isValidImei(imei2)) {
                resultLst.add(imei2);
            }
            return resultLst;
        } catch (Exception e) {
            Logger.warn("get imei list fail on Qualcomm Double Simcard!");
            return null;
        }
    }

    /**
     * 获取到TelephonyManager服务
     */
    private static TelephonyManager getServiceTelephonyManager(Context context, String serviceName) {
        TelephonyManager telephoneManager = null;
        if (null == context) {
            return null;
        }
        // Names such as phone1 or phone2 may not be registered or may map to some other object;
        // anything that is not a TelephonyManager yields null so the caller skips it.
        Object telephoneService = context.getSystemService(serviceName);
        if (telephoneService instanceof TelephonyManager) {
            telephoneManager = (TelephonyManager) telephoneService;
        }
        return telephoneManager;
    }

    /**
     * 判断字符串是否是数字
     * @param str 要求判断字符串
     */
    private static Boolean isNumeric(String str) {
        Boolean flag = true;
        for (int i = 0; i < str.length(); i++) {
            // 48 to 57 are the ASCII codes of '0' to '9', so signs, spaces and non-ASCII digits
            // fail. An empty string passes because the loop never runs.
            if (!(str.charAt(i) >= 48 && str.charAt(i) <= 57)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * 获取imsi
     */
    public static List getImsiList(Context context) {
        // Unlike getImeiList, this returns an empty list rather than null when nothing is found;
        // null comes back only for an invalid Activity.
        if (context instanceof Activity && !ActivityUtils.isActivityValid((Activity) context)) {
            return null;
        }
        Map tmpMap = new HashMap();
        List<String> imsiList = new ArrayList();
        TelephonyManager tm = null;
        List<String> foundImsis = new ArrayList();
        // Failures are ignored silently, and as in getImeiList one exception stops the loop over
        // the remaining service names.
        try {
            for (String service : simServiceNames) {
                tm = getServiceTelephonyManager(context, service);
                if (null != tm) {
                    String imsi = tm.getSubscriberId();
                    // isValidId skips the digit check, so alphanumeric subscriber IDs from the
                    // standard manager are kept, while probe results have already passed the
                    // stricter isValidImei.
                    if (null != imsi && isValidId(imsi.trim())) {
                        foundImsis.add(imsi);
                    }
                }
            }
        } catch (Exception e) {
        }

        // MSIM兼容
        List<String> msimResultLst = getMsimImeis(context, 1);
        if (null != msimResultLst && msimResultLst.size() > 0) {
            foundImsis.addAll(msimResultLst);
        }

        // MTK兼容
        msimResultLst = getGeminiIds(context, 1);
        if (null != msimResultLst && msimResultLst.size() > 0) {
            foundImsis.addAll(msimResultLst);
        }

        // MTK getDefault兼容
        msimResultLst = getQualcommIds(context, 1);
        if (null != msimResultLst && msimResultLst.size() > 0) {
            foundImsis.addAll(msimResultLst);
        }

        // Android双sim卡兼容
        msimResultLst = getAndroidDualSimIds(context, 1);
        if (null != msimResultLst && msimResultLst.size() > 0) {
            foundImsis.addAll(msimResultLst);
        }

        // Every pooled entry, probe results included, is checked again with isValidId before
        // deduplication. No 15-character preference applies to IMSIs.
        for (String tmp : foundImsis) {
            if (tmp != null && isValidId(tmp.trim())) {
                tmpMap.put(tmp, "");
            }
        }

        Iterator it = tmpMap.keySet().iterator();
        String keyStr = "";
        while (it.hasNext()) {
            keyStr = (String) it.next();
            imsiList.add(keyStr);
        }

        return imsiList;
    }

    /**
     * MTK双Sim卡兼容
     *
     * @param context 上下文
     * @param type    0=IMEI，1=IMSI
     */
    private static List getGeminiIds(Context context, int type) {
        // 0=getDeviceIdGemini，1=getSubscriberIdGemini
        try {
            List resultLst = null;
            TelephonyManager mTelephonyManager = getTelephonyManager(context);
            if (null == mTelephonyManager) {
                return null;
            }

            Integer sim0 = 0;
            Integer sim1 = 1;
            // A missing Phone class throws to the outer catch and returns null. A missing
            // GEMINI_SIM constant only falls back to slots 0 and 1 through the inner catch.
            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            try {
                Field fields1 = c.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                // The null receiver works only for a static field; otherwise the inner catch
                // restores 0 and 1.
                sim0 = (Integer) fields1.get(null);
                Field fields2 = c.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                sim1 = (Integer) fields2.get(null);
            } catch (Exception e) {
                sim0 = 0;
                sim1 = 1;
            }

            String imei1 = "";
            String imei2 = "";

            String methodStr = "";
            if (type == 0) {// 获取IMEI
                methodStr = "getDeviceIdGemini";
            } else if (type == 1) {// 获取IMSI
                methodStr = "getSubscriberIdGemini";
            }

            // getDeclaredMethod finds only methods declared on TelephonyManager itself. With a
            // type other than 0 or 1 the empty name throws NoSuchMethodException, and the probe
            // returns null.
            Method getSimID = TelephonyManager.class.getDeclaredMethod(methodStr, int.class);
            imei1 = ((String) getSimID.invoke(mTelephonyManager, sim0)).trim();
            imei2 = ((String) getSimID.invoke(mTelephonyManager, sim1)).trim();
            resultLst = new ArrayList();
            if (isValidImei(imei1)) {
                resultLst.add(imei1);
            }
            if (isValidImei(imei2)) {
                resultLst.add(imei2);
            }

            return resultLst;
        } catch (Exception e) {
            Logger.warn("get imei list fail on mtk!");
            return null;
        }
    }

    /**
     * 判断IMEI/IMSI是否有效值
     */
    private static Boolean isValidImei(String imeiOrImsi) {

        // Accepts 11 to 19 characters that are all ASCII digits and not all the same.
        // "000000000000000" fails the same-character test and "35A0000000000001" fails the digit
        // test. A null argument would throw, and callers pass only trimmed strings.
        Integer imeiLen = imeiOrImsi.length();
        if (imeiLen > 10 && imeiLen < 20 && !isAllSameChar(imeiOrImsi.trim()) && isNumeric(imeiOrImsi)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取SIM卡运营商代码
     */
    public static String getSimOperator(Context context) {
        // Returns an empty string when no TelephonyManager can be obtained, and otherwise whatever
        // getSimOperator reports.
        String result = "";
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (null == telephonyManager) {
            return result;
        }
        result = telephonyManager.getSimOperator();
        return result;
    }

    /**
     * MTK双Sim卡兼容
     *
     * @param context 上下文
     * @param type    0=IMEI，1=IMSI
     */
    private static List getQualcommIds(Context context, int type) {
        // 0=getDeviceId，1=getSubscriberId
        try {
            List idLst = null;
            TelephonyManager mTelephonyManager = getTelephonyManager(context);
            if (null == mTelephonyManager) {
                return null;
            }

            Integer sim0 = 0;
            Integer sim1 = 1;

            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            try {
                Field fields1 = c.getField("GEMINI_SIM_1");
                fields1.setAccessible(true);
                sim0 = (Integer) fields1.get(null);
                Field fields2 = c.getField("GEMINI_SIM_2");
                fields2.setAccessible(true);
                sim1 = (Integer) fields2.get(null);
            } catch (Exception e) {
                sim0 = 0;
                sim1 = 1;
            }

            // getDefault(int) is looked up as a public method and gives one TelephonyManager per
            // slot. Where it does not exist, NoSuchMethodException makes the whole probe return
            // null.
            Method getCardOne = TelephonyManager.class.getMethod("getDefault", int.class);
            TelephonyManager mTelephonyManager0 = (TelephonyManager) getCardOne.invoke(mTelephonyManager, sim0);
            TelephonyManager mTelephonyManager1 = (TelephonyManager) getCardOne.invoke(mTelephonyManager, sim1);

            String imei0 = "";
            String imei1 = "";

            if (type == 0) {// 获取IMEI
                // A null device or subscriber ID from either per-slot manager ends the probe with
                // null through the catch.
                imei0 = mTelephonyManager0.getDeviceId().trim();
                imei1 = mTelephonyManager1.getDeviceId().trim();

            } else if (type == 1) {// 获取IMSI
                imei0 = mTelephonyManager0.getSubscriberId().trim();
                imei1 = mTelephonyManager1.getSubscriberId().trim();
            }

            idLst = new ArrayList();
            if (isValidImei(imei0)) {
                idLst.add(imei0);
            }
            if (isValidImei(imei1)) {
                idLst.add(imei1);
            }

            return idLst;
        } catch (Exception e) {
            Logger.warn("get imei list fail on mtk!");
            return null;
        }
    }

    /**
     * 判断IMEI/IMSI是否有效值
     */
    private static Boolean isValidId(String id) {
        if (null == id) {
            return false;
        }
        Integer imeiLen = id.length();
        // Uses the same 11-to-19 length window and same-character test as isValidImei, but no
        // digit check. The length is measured before trimming, while the same-character test uses
        // the trimmed text.
        if (imeiLen > 10 && imeiLen < 20 && !isAllSameChar(id.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取网络运行商名称
     */
    public static String getNetworkOperatorName(Context context) {
        String result = "";
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (null == telephonyManager) {
            return result;
        }
        result = telephonyManager.getNetworkOperatorName();
        return result;
    }

    /**
     * 获取TelephonyManager
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager telephoneManager = null;
        if (null == context) {
            return null;
        }
        // Always asks for the standard TELEPHONY_SERVICE name, unlike getServiceTelephonyManager,
        // which tries the candidate names.
        Object telephoneService = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephoneService instanceof TelephonyManager) {
            telephoneManager = (TelephonyManager) telephoneService;
        }
        return telephoneManager;
    }

    /**
     * 兼容Android双sim卡的IMEI/IMSI采集
     *
     * @param type    0=IMEI，1=IMSI
     */
    private static List getAndroidDualSimIds(Context context, int type) {
        // 0=getDeviceId，1=getSubscriberId
        List idLst = null;
        try {
            TelephonyManager mTelephonyManager = getTelephonyManager(context);
            if (null == mTelephonyManager) {
                return idLst;
            }
            Integer sim0 = 0;
            Integer sim1 = 1;

            // Slot numbers come from PhoneConstants SIM_ID_1 and SIM_ID_2, defaulting to 0 and 1;
            // a missing PhoneConstants class makes the probe return null.
            Class<?> c = Class.forName("com.android.internal.telephony.PhoneConstants");
            try {
                Field fields1 = c.getField("SIM_ID_1");
                fields1.setAccessible(true);
                sim0 = (Integer) fields1.get(null);
                Field fields2 = c.getField("SIM_ID_2");
                fields2.setAccessible(true);
                sim1 = (Integer) fields2.get(null);
            } catch (Exception e) {
                sim0 = 0;
                sim1 = 1;
            }

            String imei1 = "";
            String imei2 = "";

            if (type == 0) {// 获取IMEI
                // Uses per-slot overloads declared on TelephonyManager. Where they are absent the
                // lookup throws and the probe returns null.
                Method getDeviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                imei1 = ((String) getDeviceIdMethod.invoke(mTelephonyManager, sim0)).trim();
                imei2 = ((String) getDeviceIdMethod.invoke(mTelephonyManager, sim1)).trim();
            } else if (type == 1) {// 获取IMSI
                Method getDeviceIdMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
                imei1 = ((String) getDeviceIdMethod.invoke(mTelephonyManager, sim0)).trim();
                imei2 = ((String) getDeviceIdMethod.invoke(mTelephonyManager, sim1)).trim();
            }

            idLst = new ArrayList();
            if (isValidImei(imei1)) {
                idLst.add(imei1);
            }
            if (isValidImei(imei2)) {
                idLst.add(imei2);
            }

            return idLst;
        } catch (Exception e) {
            Logger.warn("get imei list fail on Android Double Simcard!");
            return null;
        }
    }
}
