package org.xutils;

import android.app.Application;

import javax.net.ssl.HostnameVerifier;

/**
 * Stand-in for the xUtils entry point (not served here): the application, and real HTTP through
 * HttpManager.
 */
public final class x {
    private static Application app;
    private static HostnameVerifier hostnameVerifier;
    private static final HttpManager http = new HttpManager();

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return http;
    }

    static HostnameVerifier hostnameVerifier() {
        return hostnameVerifier;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }

        public static void setDefaultHostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
        }
    }
}
