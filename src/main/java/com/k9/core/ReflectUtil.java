/*
 * Creates an instance of the class whose full name K9Sdk's getDataName returns for a config key,
 * using its no-argument constructor. Any failure is printed and yields null.
 */
package com.k9.core;

import com.k9.abstractsdk.out.K9Sdk;

public class ReflectUtil {
    /**
     * 利用反射创建对象
     *
     * @param configKey 配置中类全名的键
     * @return obj
     */
    public static Object newInstanceByName(String configKey) {
        Object obj = null;
        try {
            Class<?> realClazz = Class.forName(K9Sdk.getInstance().getDataName(configKey));
            obj = realClazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

}
