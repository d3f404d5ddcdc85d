/*
 * Runs one form-encoded HTTP request per call on its own new thread, so replies can arrive in any
 * order and url_no lets one listener tell them apart. request builds the body from the parameter
 * map, writes it and reads the whole reply as UTF-8. It turns any exception into null, so a bad
 * URL, no connection, a null map and an HTTP error status all end the same way. isInternetOn only
 * checks for a connected active network and sends nothing.
 */
package com.app.shbik.loaders;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request off the main thread and hands the reply body, or null when the request fails,
 * back to the listener on the main thread together with the caller's request number.
 */
public class JSONFunctions {

    public interface OnJSONResponseListener {
        void getJSONResponseResult(String result, int url_no);
    }

    private final OnJSONResponseListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JSONFunctions(OnJSONResponseListener listener) {
        this.listener = listener;
    }

    public void makeHttpRequest(final String url, final String method, final HashMap<String, String> params, boolean unused, final int url_no) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = request(url, method, params);
                // Posting to the main looper lets the listener touch views directly.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.getJSONResponseResult(result, url_no);
                    }
                });
            }
        }).start();
    }

    private static String request(String url, String method, HashMap<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Pairs are joined with & in HashMap iteration order, which is unspecified. For
                // example, {q: "a b"} becomes q=a+b, and a null value becomes q=.
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = param.getValue() == null ? "" : param.getValue();
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for an error status such as 404, which the catch turns into
            // null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks the active network only; a connected network does not prove the server is reachable.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
