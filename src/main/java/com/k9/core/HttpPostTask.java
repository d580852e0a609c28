/*
 * Posts a form-encoded body to a URL on an AsyncTask and passes the reply to a HttpResultCallback.
 * start optionally shows a loading dialog, stores the callback and executes with the path and
 * body. doInBackground runs postRequest off the main thread, and onPostExecute hands its result to
 * deliverResult, which dismisses the dialog and calls onSuccess or onFail. An AsyncTask can be
 * executed only once, so each instance serves one request.
 */
package com.k9.core;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.k9.abstractsdk.interf.HttpResultCallback;
import com.k9.loadingview.SLoadingDlg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpPostTask extends AsyncTask {
    protected HttpResultCallback callback;
    protected SLoadingDlg loadingDialog;

    /**
     * params[0] is the URL and params[1] the body. On HTTP 200 it returns the response lines
     * joined with no line breaks, and it returns null on any other status or on the caught URL,
     * protocol and I/O errors.
     */
    protected String postRequest(String... params) {
        StringBuffer sbf = new StringBuffer();
        HttpURLConnection connection = null;
        
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            // Settings and the POST method must be set before connect(), since HttpURLConnection
            // refuses most changes once connected.
            applyConnectionSettings(connection);
            connection.setRequestMethod("POST");
            connection.connect();
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(params[1]);
            writer.flush();

            int rspCode = connection.getResponseCode();
            if (rspCode == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    sbf.append(line);
                }
                return sbf.toString();
            } else {
                Log.e("网络异常", "响应码:" + connection.getResponseCode());
            }
        } catch (MalformedURLException e) {
            Log.e("net error", "网络地址解析错误");
        } catch (ProtocolException e) {
            Log.e("net error", "HTTP方法名设置错误");
        } catch (IOException e) {
            Log.e("net error", "网络输出流打开失败");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public void start(Activity activity,String path, String params, HttpResultCallback callback) {
        if(activity != null){

            loadingDialog = new SLoadingDlg(activity);
            loadingDialog.show();
        }
        this.callback = callback;
        execute(new String[]{path, params});
    }

    protected void deliverResult(String result) {


        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // A null or empty body counts as failure. An exception thrown by onSuccess is passed to
        // the same callback's onFail.
        if (!TextUtils.isEmpty(result)) {
            if (callback != null) {
                try {
                    callback.onSuccess(result);
                } catch (Exception e) {
                    callback.onFail(e.toString());
                    e.printStackTrace();
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("请求失败");
            }
        }
    }

    protected void applyConnectionSettings(HttpURLConnection connection) {
        // Timeouts are in milliseconds: 10 seconds to read and 15 to connect. setDoOutput(true) is
        // what permits getOutputStream for the request body.
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    protected Object doInBackground(Object... params) {
        return postRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }
}
