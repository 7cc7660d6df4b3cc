/*
 * Tests the API client against the TestServer rule: the digest helper, the cached GET path and the
 * operation response handler. The cached test logs in first, then records each handler callback as
 * a string, so the order and flags of the callbacks can be compared as a list. Logout must then
 * clear the disk cache entry for that request. The handler test calls the callbacks directly, with
 * no network, to check how bodies, arguments and thrown exceptions are passed on.
 */
package com.ixvoria.route.api;

import static com.ixvoria.route.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvoria.route.AppContext;
import com.ixvoria.route.TestServer;
import com.ixvoria.route.cache.DiskLruCacheUtil;
import com.loopj.android.http.RequestParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiHttpClientTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void md5IsLowerHex() {
        // The expected digest is lowercase hex, so an uppercase or unpadded encoding would fail
        // here.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", ApiHttpClient.md5("123456"));
    }

    @Test
    public void cachedGetAnswersFromTheCacheUntilLogout() {
        TestServer.login();
        final List<String> calls = new ArrayList<String>();
        LWApi.RequestHandler handler = new LWApi.RequestHandler() {
            @Override
            public void onHttpResult(String content, boolean hasCache) {
                // Records hasCache and whether the body holds the case with id 12, so one string
                // captures both flags.
                calls.add("http " + hasCache + " " + content.contains("\"id\":12"));
            }

            @Override
            public void onCacheResult(String content) {
                calls.add("cache " + content.contains("\"id\":12"));
            }

            @Override
            public void onFailed() {
                calls.add("failed");
            }
        };
        RequestParams params = new RequestParams("status", 0);
        ApiHttpClient.get("station/out-cases", params, handler);
        // The first GET answers asynchronously, and await blocks until the single HTTP callback
        // lands. hasCache is false because nothing was cached yet.
        await(() -> calls.size() == 1);
        assertEquals(Arrays.asList("http false true"), calls);

        // This second call answers from the cache without a wait, so calls.get(1) can be read at
        // once.
        ApiHttpClient.get("station/out-cases", params, handler);
        assertEquals("cache true", calls.get(1));

        AppContext.getInstance().logout();
        // The cache key is the path joined to the params' string form, the same key the GET stored
        // under.
        assertNull(DiskLruCacheUtil.readObject("station/out-cases" + params));
    }

    @Test
    public void operationHandlerHandsOnTheBodyAndArgsAndTurnsAThrowIntoAFailure() {
        final List<String> calls = new ArrayList<String>();
        OperationResponseHandler handler = new OperationResponseHandler("a", 2) {
            @Override
            public void onSuccess(int code, ByteArrayInputStream is, Object[] args) throws Exception {
                String body = new String(is.readAllBytes());
                calls.add(code + " " + body + " " + Arrays.toString(args));
                if (body.equals("bad")) {
                    throw new IllegalStateException("bad body");
                }
            }

            @Override
            public void onFailure(int code, String message, Object[] args) {
                calls.add("failure " + code + " " + message + " " + Arrays.toString(args));
            }
        };
        // Headers are passed as null. The body bytes reach onSuccess as a stream, together with
        // the args given to the constructor.
        handler.onSuccess(200, null, "ok".getBytes());
        handler.onSuccess(200, null, "bad".getBytes());
        handler.onFailure(500, null, null, new RuntimeException("down"));
        // Order matters here: the throw on the "bad" body becomes a failure with code 200 and the
        // exception's message. The constructor args "a", 2 reach every callback.
        assertEquals(Arrays.asList("200 ok [a, 2]", "200 bad [a, 2]", "failure 200 bad body [a, 2]",
                "failure 500 down [a, 2]"), calls);
    }
}
