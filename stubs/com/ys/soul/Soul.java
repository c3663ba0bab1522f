/*
 * Replacement for the HTTP library com.ys.soul, with only the calls this project makes: a form POST
 * on a background thread, its JSON reply parsed with Gson, and the callback run on the main thread.
 */
package com.ys.soul;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Soul {
    private static boolean debug;
    private static String userAgent = "Soul";

    public static void litBonfire(Application application, boolean debug) {
        Soul.debug = debug;
        getUserAgent(application);
    }

    public static String getUserAgent(Application application) {
        userAgent = application.getPackageName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        return userAgent;
    }

    public static <T> PostRequest<T> loopPost(String url) {
        return new PostRequest<>(url);
    }

    public static class PostRequest<T> {
        private final String url;
        private final StringBuilder form = new StringBuilder();

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest<T> params(String name, String value) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
            return this;
        }

        public void execute(final JsonCallback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                Response<T> response;
                try {
                    response = new Response<>(post(callback), null);
                } catch (Exception e) {
                    response = new Response<>(null, e);
                }
                final Response<T> result = response;
                main.post(() -> {
                    if (result.getException() == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                });
            }).start();
        }

        private T post(JsonCallback<T> callback) throws IOException {
            if (debug) {
                Log.d("Soul", "POST " + url + " " + form);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return callback.convert(in);
            } finally {
                connection.disconnect();
            }
        }
    }
}
