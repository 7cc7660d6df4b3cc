/*
 * Wraps one shared AsyncHttpClient that the request helpers send through. Each helper prefixes
 * BASE_URL to a relative path and logs the call. setHttpClient must run before any helper that
 * uses the static client, and it installs the language, keep-alive and user-agent headers.
 * addToken sets the Authorization header on the shared client, not on the params, so it also
 * applies to later requests. The access token and type sit in static fields that are filled lazily
 * from AppContext storage. The four-argument get adds a disk cache that reports cached content
 * before the network reply.
 */
package com.ixvoria.route.api;

import android.content.Context;
import android.util.Log;

import com.ixvoria.route.AppContext;
import com.ixvoria.route.cache.DiskLruCacheUtil;
import com.ixvoria.route.util.StringUtils;
import com.ixvoria.route.util.TDevice;
import com.ixvoria.route.util.TLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midetix.route.R;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class ApiHttpClient {

    /**
     * HOST can be overridden by the system property route.host. BASE_URL adds the slash, so
     * relative paths are given without one, e.g. "account/oauth/token" becomes HOST +
     * "/account/oauth/token".
     */
    public static final String HOST = System.getProperty("route.host", "http://www.roadhub.example:4000/api");
    public static final String BASE_URL = HOST + "/";
    public static final String CLOUD = "http://www.roadhub.example:4000/api";
    public static final String CLOUD_DEV = "http://www.t.roadhub.example:4000/api";
    public static final String LOCAL = "http://192.168.43.103:4000/api";


    public static final String DELETE = "DELETE";
    public static final String PUT = "PUT";
    public static final String GET = "GET";
    public static final String POST = "POST";
    /**
     * Null until setHttpClient runs.
     */
    public static AsyncHttpClient client;
    private static String accessToken;
    private static String accessType;

    public static AsyncHttpClient getHttpClient() {
        return client;
    }

    /**
     * 与服务断开连接
     */
    public static void cancelAll(final Context context) {
        // Passing true lets requests already running for this context be interrupted as well as
        // queued ones.
        client.cancelRequests(context, true);
    }

    public static void setAuthorization() {
        // Set on the shared client, so it stays for all later requests until set again.
        client.addHeader("Authorization", getToken());
    }

    public static void delete(String url, AsyncHttpResponseHandler handler) {
        client.delete(getAbsoluteApiUrl(url), handler);
        log(DELETE + " " + url);
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client.get(getAbsoluteApiUrl(url), handler);
        log(GET + " " + url);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // addToken returns the same params after refreshing the Authorization header.
        client.get(getAbsoluteApiUrl(url), addToken(params), handler);
        log(GET + " " + url + "&" + params);
    }

    public static String getAbsoluteApiUrl(String relativeUrl) {
        String url = BASE_URL + relativeUrl;
        Log.d("BASE_CLIENT", "request:" + url);
        return url;
    }

    /**
     * 直接GET URL
     *
     * @param url
     * @param handler response
     */
    public static void getDirect(String url, AsyncHttpResponseHandler handler) {
        // A fresh client is used, so none of the shared client's headers are sent and the URL is
        // taken as given.
        new AsyncHttpClient().get(url, handler);
        log(GET + " " + url);
    }

    public static void log(String target) {
        Log.d("BaseApi", target);
        TLog.log("Test", target);
    }

    public static void post(String url, AsyncHttpResponseHandler handler) {
        client.post(getAbsoluteApiUrl(url), handler);
        log(POST + " " + url);
    }

    /**
     * @param url     接口地址
     * @param params  POST请求参数
     * @param handler 回调
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(getAbsoluteApiUrl(url), addToken(params), handler);
        // params may hold credentials, so they are not logged
        log(POST + " " + url);
    }

    public static void postDirect(String url, RequestParams params,
                                  AsyncHttpResponseHandler handler) {
        // Unlike post, the url gets no BASE_URL prefix.
        client.post(url, addToken(params), handler);
        log(POST + " " + url + "&" + params);
    }

    public static void put(String url, AsyncHttpResponseHandler handler) {
        client.put(getAbsoluteApiUrl(url), handler);
        log(PUT + " " + url);
    }

    public static void put(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.put(getAbsoluteApiUrl(url), addToken(params), handler);
        log(PUT + " " + url + "&" + params);
    }

    /**
     * The user agent reads AppContext.getInstance(), so the application instance must already
     * exist.
     */
    public static void setHttpClient(AsyncHttpClient client) {
        ApiHttpClient.client = client;
        ApiHttpClient.client.addHeader("Accept-Language", Locale.getDefault().toString());
        ApiHttpClient.client.addHeader("Connection", "Keep-Alive");
        setUserAgent(ApiClientHelper.getUserAgent(AppContext.getInstance()));
    }

    public static void setUserAgent(String userAgent) {
        ApiHttpClient.client.setUserAgent(userAgent);
    }

    public static void clearUserCookies(Context context) {
    }

    /**
     * Empties the field and sends an empty ACCESS-TOKEN header; the next getAccessToken then
     * reloads the stored value.
     */
    public static void cleanAccessToken() {
        accessToken = "";
        setAccessToken("");
    }

    public static void cleanAccessType() {
        accessType = "";
        setAccessType("");
    }

    public static String getAccessToken() {
        // An empty field counts as unset, so each call re-reads storage while it stays empty; ""
        // comes back if storage is empty too.
        if (StringUtils.isEmpty(accessToken)) {
            accessToken = AppContext.get("KEY_ACCESS_TOKEN", "");
        }
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
        ApiHttpClient.accessToken = accessToken;
        // Field and header are updated together, so they stay in step when set through here.
        client.addHeader("ACCESS-TOKEN", ApiHttpClient.accessToken);
    }

    public static String getAccessType() {
        if (StringUtils.isEmpty(accessType)) {
            accessType = AppContext.get("KEY_ACCESS_TYPE", "");
        }
        return accessType;
    }

    public static void setAccessType(String accessType) {
        ApiHttpClient.accessType = accessType;
        client.addHeader("ACCESS-TYPE", ApiHttpClient.accessType);
    }

    public static RequestParams addToken(RequestParams params) {
        setAuthorization();
        return params;
    }

    public static String getToken() {
        // When not logged in, a fixed Basic credential is returned; otherwise the bearer token of
        // the stored login user.
        if (!AppContext.getInstance().isLogin()) {
            return "Basic YnJvd3Nlcjo=";
        }
        return "Bearer " + AppContext.getInstance().getLoginUser().getAccess_token();
    }

    /**
     * MD5加密
     */
    public static String md5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both exceptions are wrapped unchecked, so callers need no try block.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        // Each byte becomes two lowercase hex digits; bytes below 0x10 get a leading zero, e.g.
        // 0x0A gives "0a", so the 16-byte digest always yields 32 characters.
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * The cache key is url plus the string forms of params and headerParams, so equal arguments
     * hit the same entry; headerParams only feeds the key and is not sent.
     */
    public static void get(String url, RequestParams params, RequestParams headerParams, final LWApi.RequestHandler handler) {
        String cacheKey = url;
        if (params != null) {
            cacheKey = cacheKey + params.toString();
        }

        if (headerParams != null) {
            cacheKey = cacheKey + headerParams.toString();
        }

        final Object cacheObj = DiskLruCacheUtil.readObject(cacheKey);
        // Cached content goes to the handler at once, before any network call.
        if (cacheObj != null) {
            handler.onCacheResult(cacheObj.toString());
        }
        // The request is skipped only on a cache hit while offline; with no cache it is sent even
        // offline, so the failure path still reports.
        if (cacheObj == null || TDevice.hasInternet()) {
            final String finalCacheKey = cacheKey;
            client.get(getAbsoluteApiUrl(url), addToken(params), new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                       Throwable error) {
                    // Runs even when cached content was already delivered, so the handler may see
                    // onCacheResult followed by onFailed.
                    AppContext.showToast(R.string.network_error);
                    handler.onFailed();
                }

                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    // Decoded with the platform default charset.
                    String result = new String(response);

                    // Only new or changed content is saved and delivered, with hasCache telling
                    // whether onCacheResult ran; if the reply matches the cache, the handler gets
                    // no further callback.
                    if (cacheObj == null || !result.equals(cacheObj)) {
                        DiskLruCacheUtil.saveObject(result, finalCacheKey);
                        handler.onHttpResult(result, cacheObj != null);
                    }
                }
            });
            log(GET + " " + url + "&" + params);
        }
    }

    /**
     * Same cached get without header params in the key.
     */
    public static void get(String url, RequestParams params, final LWApi.RequestHandler handler) {
        get(url, params, null, handler);
    }
}
