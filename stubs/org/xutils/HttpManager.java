package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for xUtils' HTTP: each request runs on its own background thread through
 * HttpURLConnection; callbacks run on the main looper, then onFinished.
 */
public class HttpManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, unlike xUtils, whose get and post return a Callback.Cancelable, so a
     * request here cannot be cancelled.
     */
    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        request("GET", params, callback);
    }

    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        request("POST", params, callback);
    }

    private <T> void request(final String method, final RequestParams params, final Callback.CommonCallback<T> callback) {
        new Thread(() -> {
            try {
                Object result = execute(method, params, callback);
                main.post(() -> {
                    // The result is a String, or a File when a save path is set, cast unchecked to
                    // T; unlike xUtils, this stub converts to no other type, such as JSONObject.
                    callback.onSuccess((T) result);
                    callback.onFinished();
                });
            } catch (Throwable ex) {
                main.post(() -> {
                    // isOnCallback is always false here; xUtils passes true when the error was
                    // thrown inside a callback.
                    callback.onError(ex, false);
                    callback.onFinished();
                });
            }
        }).start();
    }

    private Object execute(String method, RequestParams params, Callback.CommonCallback<?> callback) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
        if (conn instanceof HttpsURLConnection && x.hostnameVerifier() != null) {
            ((HttpsURLConnection) conn).setHostnameVerifier(x.hostnameVerifier());
        }
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method);
        try {
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(params.getBodyString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            try (InputStream in = conn.getInputStream()) {
                if (params.getSaveFilePath() == null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    return out.toString("UTF-8");
                }
                return download(in, conn.getContentLengthLong(), params.getSaveFilePath(), callback);
            }
        } finally {
            conn.disconnect();
        }
    }

    private File download(InputStream in, long total, String path, Callback.CommonCallback<?> callback) throws Exception {
        final Callback.ProgressCallback<?> progress =
                callback instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<?>) callback : null;
        if (progress != null) main.post(progress::onStarted);
        File tmp = new File(path + ".tmp");
        long current = 0;
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                final long done = current;
                if (progress != null) main.post(() -> progress.onLoading(total, done, true));
            }
        }
        File file = new File(path);
        file.delete();
        if (!tmp.renameTo(file)) throw new java.io.IOException("rename failed: " + tmp);
        return file;
    }
}
