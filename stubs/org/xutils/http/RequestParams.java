/*
 * Holds a request's address, save path and form fields, and writes the fields as a UTF-8
 * URL-encoded body in the order they were added.
 */
package org.xutils.http;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for xUtils' request parameters. Cookies, resume, rename and fast cancel are accepted
 * and have no effect here: requests never keep cookies, and each download starts afresh.
 */
public class RequestParams {
    private final String uri;
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUseCookie(boolean useCookie) {
    }

    public void setAutoResume(boolean autoResume) {
    }

    public void setAutoRename(boolean autoRename) {
    }

    public void setCancelFast(boolean cancelFast) {
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public String getBodyString() throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : bodyParams.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
