/*
 * Singleton HTTP client. Each public call picks a method, path, optional JSON body and token flag
 * and hands them to request. request fires onStart on the caller's thread and queues the network
 * work on a single background thread. The worker sends the request, reads the body, extracts code
 * and msg, and posts the outcome to the main looper, where onFinished always follows onSuccessful
 * or onError. init must run before any request, because the url is built from baseUrl. The saved
 * member token, when wanted, is read when the request is queued.
 */
package daldavia.com.funsesame.controller.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's requests to the shop API, one at a time in the order made, and answers on the
 * main thread. Replies are {code, msg, query}; onSuccessful gets the code with the whole reply
 * when it is 1 and the msg otherwise. The system property
 * "funsesame.base_url", when set, replaces the base url given to init.
 */
public class Http {
    private static Http instance;
    private static Gson gson = new Gson();
    /**
     * Requests run one at a time, in the order they were queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so every callback but onStart may touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String baseUrl;
    private boolean isDeBug;
    private String TAG = "Http";

    public static synchronized Http getInstance() {
        if (instance == null) {
            instance = new Http();
        }
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public Http init(String baseUrl) {
        this.baseUrl = System.getProperty("funsesame.base_url", baseUrl);
        return this;
    }

    public Http setIsDeBug(boolean isDeBug) {
        this.isDeBug = isDeBug;
        return this;
    }

    public Http setTAG(String TAG) {
        this.TAG = TAG;
        return this;
    }

    /**
     * Both GET overloads send the same request; the Context parameter is not read.
     */
    public void getWithHeader(Context context, String path, HttpRequestCallBack callBack) {
        request("GET", path, null, true, callBack);
    }

    public void getWithHeader(String path, HttpRequestCallBack callBack) {
        request("GET", path, null, true, callBack);
    }

    /**
     * A GET that carries no member_token header.
     */
    public void getNoBodySendCode(Context context, String path, HttpRequestCallBack callBack) {
        request("GET", path, null, false, callBack);
    }

    public void postWithHeader(Context context, Object body, String path, HttpRequestCallBack callBack) {
        request("POST", path, gson.toJson(body), true, callBack);
    }

    /**
     * A POST whose JSON body goes out without the member_token header.
     */
    public void postNoHeader(Context context, Map body, String path, HttpRequestCallBack callBack) {
        request("POST", path, gson.toJson(body), false, callBack);
    }

    private void request(final String method, final String path, final String body, final boolean withToken,
                         final HttpRequestCallBack callBack) {
        callBack.onStart();
        // When no token is saved, the header is still sent, with an empty value.
        final String token = withToken ? SharedPreferencesUtil.getInstance().getPrefString(SP.USER_TOKEN_STRING, "") : "";
        // Joins with exactly one slash when baseUrl lacks a trailing one: base "api" and path
        // "goods" give "api/goods". A path that already starts with "/" is not trimmed.
        final String url = baseUrl.endsWith("/") ? baseUrl + path : baseUrl + "/" + path;
        if (isDeBug) {
            Log.d(TAG, method + " " + url + (body == null ? "" : " " + body));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the failure comes before any response code, so onError then
                // receives -1.
                int status = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    // Allows 10 s to connect and 20 s to read; a timeout lands in the catch below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    if (withToken) {
                        connection.setRequestProperty("member_token", token);
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    status = connection.getResponseCode();
                    // Any status outside 200 to 299 becomes an error carrying that status, for
                    // example onError(404, "HTTP 404").
                    if (status / 100 != 2) {
                        throw new Exception("HTTP " + status);
                    }
                    final String json = read(connection.getInputStream());
                    if (isDeBug) {
                        Log.d(TAG, url + " -> " + json);
                    }
                    // A body that is empty, is not a JSON object or lacks code throws on this line
                    // or the next. It is then reported through onError with the 2xx status.
                    JsonObject reply = gson.fromJson(json, JsonObject.class);
                    final int code = reply.get("code").getAsInt();
                    // A missing msg, or one that is JSON null, becomes an empty string.
                    final String msg = reply.has("msg") && !reply.get("msg").isJsonNull() ? reply.get("msg").getAsString() : "";
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // For code 1 the caller gets the raw reply to parse itself. Any other
                            // code passes only the msg text.
                            callBack.onSuccessful(code, code == 1 ? json : msg);
                        }
                    }, callBack);
                } catch (final Exception e) {
                    final int errCode = status;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null".
                            callBack.onError(errCode, String.valueOf(e.getMessage()));
                        }
                    }, callBack);
                }
            }
        });
    }

    /**
     * Runs the outcome on the main thread, and the finally block ensures onFinished runs even if
     * the outcome callback throws.
     */
    private void post(final Runnable result, final HttpRequestCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    result.run();
                } finally {
                    callBack.onFinished();
                }
            }
        });
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it; GetJsonDataUtil reads assets with it.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are decoded only after all of them are read, so a multi-byte character split
        // across two buffer reads stays intact.
        return out.toString("UTF-8");
    }

    /**
     * onStart runs on the thread that made the request, and the other three run on the main
     * thread, with onFinished last.
     */
    public interface HttpRequestCallBack {
        void onStart();

        void onSuccessful(int code, String json);

        void onError(int errCode, String message);

        void onFinished();
    }
}
