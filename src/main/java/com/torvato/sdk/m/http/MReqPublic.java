/*
 * Runs one login round trip off the main thread. mLogin encodes the JSON body with the game key
 * and starts a new thread, which calls post and then decodes the reply. The thread hands the
 * result, or a fixed network-error message, to the HttpCallBack through the main looper. post
 * throws on any status other than 200. As a result, every failure after the thread starts, whether
 * a timeout, a bad status or an undecodable reply, ends in onFail with code -1.
 */
package com.torvato.sdk.m.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.torvato.sdk.confuse.crypto.CipherFacade;
import com.torvato.sdk.framework.http.HttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the channel login server. Bodies travel encoded with the game key both ways.
 */
public class MReqPublic {

    private static final String LOGIN_URL = "https://channel.example/channel/v1/login";

    /**
     * Sends the uid/token JSON to the channel login server and hands back its decoded reply on the
     * main thread. The system property "yygamesdk.server" replaces the server's scheme and host.
     */
    public static void mLogin(final Activity activity, String json, final HttpCallBack callBack,
                              boolean showLoading) {
        // Encoding runs on the caller's thread before the new thread starts, so an exception here
        // reaches the caller rather than onFail.
        final String body = CipherFacade.encodeWithGameKey(activity, json);
        // The handler is bound to the main looper, so both callbacks run on the main thread
        // whichever thread called mLogin.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception from decoding the reply also lands in the catch below, the same
                    // as a network error.
                    final String reply = CipherFacade.decodeWithGameKey(activity, post(body));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(reply);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cause is not passed on: every failure reports the same code and
                            // message.
                            callBack.onFail(-1, "网络异常，请稍后重试");
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String body) throws Exception {
        String server = System.getProperty("yygamesdk.server");
        // The regex replaces the scheme, host and the slash after the host, so the property value
        // must itself end in "/" to keep the path "channel/v1/login".
        String url = server == null ? LOGIN_URL : LOGIN_URL.replaceFirst("^https?://[^/]+/", server);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A connect or read that takes longer than 10 s throws, and the failure reaches onFail.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        // A status other than 200 fails before the body is read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            return reply.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
