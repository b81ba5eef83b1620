/*
 * Sends form-encoded POST requests through one shared OkHttpClient with 15-second connect and read
 * timeouts, and delivers every outcome on the main thread. post builds the form from
 * RequestParams, tags the request, posts onStart, then enqueues the call. A body is converted
 * according to the callback's getType before onResponse and onFinish run. Every failure goes
 * through fail, which ends with onFinish as well. cancel finds queued and running calls by their
 * tag.
 */
package sms.com.base.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * OkHttp 表单 POST，按 tag 记住请求以便取消
 */
public class HttpRequestUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static void post(String url, RequestParams params, String tag, final HttpRequestCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        final Call call = client.newCall(request);
        // onStart is posted to the main looper before the call is enqueued. Results are posted to
        // the same handler later, so onStart always runs before them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancelled call ends without onFailure or onFinish.
                if (!c.isCanceled()) {
                    fail(c, callback, new HttpException(-1, "网络异常"));
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // This runs on an OkHttp worker thread. string() reads the whole body and closes
                // it.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // The status code becomes the exception code, and the message comes from
                    // describe.
                    fail(c, callback, new HttpException(response.code(), describe(body, response.code())));
                    return;
                }
                if (c.isCanceled()) {
                    return;
                }
                final Object result;
                try {
                    // Example: a callback declared with String receives the body unchanged, while
                    // one declared with a bean class receives Gson's parse. Gson's syntax errors
                    // are RuntimeExceptions and are caught below.
                    result = callback.getType() == String.class ? body : gson.fromJson(body, callback.getType());
                } catch (RuntimeException e) {
                    fail(c, callback, new HttpException(response.code(), "数据解析异常"));
                    return;
                }
                handler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        callback.onResponse(result);
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /**
     * onFailure and onFinish run in a single main-thread task, so onFinish follows immediately.
     */
    private static void fail(final Call call, final HttpRequestCallback callback, final HttpException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, e);
                callback.onFinish();
            }
        });
    }

    /**
     * 失败时的提示：服务器返回的 desc，没有则给出状态码
     */
    private static String describe(String body, int code) {
        try {
            // optString returns "" for a missing key, and a body that is not JSON throws
            // JSONException. Both fall through to the status text. For example, an HTML page
            // returned with a 502 gives "服务器异常(502)".
            String desc = new JSONObject(body).optString("desc");
            if (desc.length() > 0) {
                return desc;
            }
        } catch (JSONException ignored) {
        }
        return "服务器异常(" + code + ")";
    }

    public static void cancel(String tag) {
        if (tag == null) {
            return;
        }
        // Both queued and running calls are checked, so a request is cancelled whether or not it
        // has started. Matching uses equals against the tag passed to post.
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
