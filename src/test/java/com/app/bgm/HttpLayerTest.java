/*
 * Checks the HTTP callback contract through LoginModel calls to the ServerRule server. A callback
 * typed String gets the raw body, and one typed HttpResult<LoginBean> gets the parsed envelope. A
 * refused request arrives in onFailure with the server's code and message. A request cancelled by
 * tag delivers nothing after onStart. Recorder logs every callback in order, so tests read results
 * by position: index 0 is "start", index 1 is the answer or the exception, and "finish" marks the
 * end.
 */
package com.app.bgm;

import com.app.bgm.model.login.LoginModel;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import sms.com.base.http.HttpRequestUtil;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layer every job rests on: raw and parsed answers, failures, cancelling by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Records what reaches a callback, in order. */
    private static class Recorder<T> extends HttpRequestCallback<T> {
        /**
         * The list mixes marker strings with payloads, and tests cast an entry according to its
         * position. Each use site subclasses Recorder anonymously with empty braces, which records
         * the type argument in the generic superclass where reflection can read it.
         */
        final List<Object> events = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onResponse(T t) {
            events.add(t);
        }

        @Override
        public void onFailure(Call call, HttpException e) {
            events.add(e);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    @Test
    public void stringCallbackGetsTheRawBodyAndOthersTheParsedEnvelope() {
        Recorder<String> raw = new Recorder<String>() {
        };
        LoginModel.newInstance().getOTP("13600000001", "t", raw);
        rule.waitFor(() -> raw.events.contains("finish"));
        assertEquals("start", raw.events.get(0));
        // The raw body still holds the JSON envelope, code 200 included, because a String callback
        // receives it unparsed.
        assertTrue(((String) raw.events.get(1)).contains("\"code\":200"));

        // getOTP above made the server store an SMS code for this phone, and registeredVerify then
        // sends that code back.
        String code = rule.server.store.smsCodes.get("13600000001");
        rule.loginAs("13600000001", "老赵");
        Recorder<HttpResult<LoginBean>> parsed = new Recorder<HttpResult<LoginBean>>() {
        };
        LoginModel.newInstance().registeredVerify("13600000001", code, "t", parsed);
        rule.waitFor(() -> parsed.events.contains("finish"));
        @SuppressWarnings("unchecked")
        HttpResult<LoginBean> result = (HttpResult<LoginBean>) parsed.events.get(1);
        assertEquals(200, result.getCode());
        assertTrue(result.getSuccess());
        assertEquals("13600000001", result.getData().getPhone());
    }

    @Test
    public void refusedRequestGoesToOnFailureWithTheServersMessage() {
        Recorder<HttpResult<LoginBean>> failed = new Recorder<HttpResult<LoginBean>>() {
        };
        // No code was ever requested for this phone, so the server refuses with 400 and the
        // message "验证码错误". The layer turns that into an HttpException carrying both.
        LoginModel.newInstance().registeredVerify("13600000002", "123456", "t", failed);
        rule.waitFor(() -> failed.events.contains("finish"));
        HttpException e = (HttpException) failed.events.get(1);
        assertEquals(400, e.getCode());
        assertEquals("验证码错误", e.getMessage());
    }

    @Test
    public void cancelledTagGetsNoAnswer() throws Exception {
        Recorder<String> cancelled = new Recorder<String>() {
        };
        // The answer waits for the cancel, so the call is still in flight when it comes.
        CountDownLatch cancel = new CountDownLatch(1);
        // The route blocks on the latch, so the answer can only be produced after cancel has run.
        rule.server.route("login/getsmsCode", r -> {
            try {
                cancel.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return "验证码已发送";
        });
        LoginModel.newInstance().getOTP("13600000003", "leaving", cancelled);
        HttpRequestUtil.cancel("leaving");
        cancel.countDown();
        // The sleep gives a late answer time to be delivered. A single event, "start", means
        // neither onResponse, onFailure nor onFinish ran after the cancel.
        Thread.sleep(300);
        rule.waitFor(() -> cancelled.events.contains("start"));
        assertEquals(1, cancelled.events.size());
    }
}
