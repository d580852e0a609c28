package com.obrario.gamesdk.plugin;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * https 请求 hostname 校验
 */
class DelegatingHostnameVerifier implements HostnameVerifier {

    // captured before this verifier is installed as the default, so it never delegates to itself
    private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Every decision goes to the platform default verifier as it stood when this object was built.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return defaultVerifier.verify(hostname, session);
    }
}
