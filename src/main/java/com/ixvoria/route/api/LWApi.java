/*
 * Builds the app's API calls on top of ApiHttpClient, mostly as paths relative to BASE_URL. Before
 * an authenticated call, refreshToken checks the stored login's access token and expiry. If either
 * is missing or expired, it logs in again with the stored username and password and saves the new
 * LoginInfo with a computed expiry before the request goes out. The WithToken helpers chain this:
 * refresh first, then send; on refresh failure they open the login screen and fail the caller's
 * handler. The two interfaces are the callbacks for the refresh step and for the cached get.
 */
package com.ixvoria.route.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvoria.route.AppContext;
import com.ixvoria.route.bean.LoginInfo;
import com.ixvoria.route.bean.OutCase;
import com.ixvoria.route.util.ParseUtils;
import com.ixvoria.route.util.StringUtils;
import com.ixvoria.route.util.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.Date;

public class LWApi {
    public static final ObjectMapper objMap = new ObjectMapper();

    /**
     * Stored user info is cleared before sending, and the token response goes to the caller's
     * handler unparsed; nothing here stores it.
     */
    public static void login(String username, String password, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        params.put("scope", "ui");
        params.put("grant_type", "password");
        AppContext.getInstance().updateUserInfo(null);
        ApiHttpClient.post("account/oauth/token", params, handler);
    }

    public static void refreshToken(final RefreshTokenHandler handler) {
        LoginInfo login = AppContext.getInstance().getLoginUser();
        // A new login is needed if there is no user, an empty token, no expiry, or an expiry
        // already past, e.g. one that passed a second ago.
        if (login == null || StringUtils.isEmpty(login.getAccess_token())
                || login.getExpireTime() == null
                || login.getExpireTime().before(new Date())) {

            // no exists
            RequestParams params = new RequestParams();
            // Re-login uses the stored username and password, not a refresh token.
            params.put("username", AppContext.get("KEY_USERNAME", ""));
            params.put("password", AppContext.getInstance().getPassword());
            params.put("scope", "ui");
            params.put("grant_type", "password");
            ApiHttpClient.post("account/oauth/token", params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (handler != null) handler.onFailure();
                }

                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    LoginInfo loginInfo = ParseUtils.parseObj(new String(response), LoginInfo.class);
                    //注意到期时间 一定要是 秒
                    Date expires = StringUtils.getDiffDate(new Date(), Calendar.SECOND, loginInfo.getExpires_in()); //expires_in
                    loginInfo.setExpireTime(expires);

                    AppContext.getInstance().updateUserInfo(loginInfo);

                    if (handler != null) handler.onSuccess();
                }
            });
        } else {
            // The token is still valid, so the callback runs at once with no network call.
            if (handler != null) handler.onSuccess();
        }
    }

    public static void checkUpdate(AsyncHttpResponseHandler handler) {
        // Fetched with getDirect from a full URL outside BASE_URL, without the shared client's
        // headers; route.update.url can override it.
        ApiHttpClient.getDirect(System.getProperty("route.update.url", "http://release.roadhub.example/pad/version.json"), handler);
    }

    public static void getWithToken(final String partUrl, final RequestParams params, final AsyncHttpResponseHandler handler) {
        refreshToken(new RefreshTokenHandler() {
            @Override
            public void onSuccess() {
                ApiHttpClient.get(partUrl, params, handler);
            }

            @Override
            public void onFailure() {
                UIHelper.showLogin(AppContext.getInstance());
                // The caller's handler gets status 0 and null headers, body and error, so its
                // failure path must accept nulls.
                handler.onFailure(0, null, null, null);
            }
        });
    }

    public static void postWithToken(final String partUrl, final RequestParams params, final AsyncHttpResponseHandler handler) {
        refreshToken(new RefreshTokenHandler() {
            @Override
            public void onSuccess() {
                ApiHttpClient.post(partUrl, params, handler);
            }

            @Override
            public void onFailure() {
                UIHelper.showLogin(AppContext.getInstance());
                handler.onFailure(0, null, null, null);
            }
        });
    }

    public static void putWithToken(final String partUrl, final RequestParams params, final AsyncHttpResponseHandler handler) {
        refreshToken(new RefreshTokenHandler() {
            @Override
            public void onSuccess() {
                ApiHttpClient.put(partUrl, params, handler);
            }

            @Override
            public void onFailure() {
                UIHelper.showLogin(AppContext.getInstance());
                handler.onFailure(0, null, null, null);
            }
        });
    }

    /***
     * 获取出车单
     */
    public static void getPendingOutCase(AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Status 0, newest first.
        params.put("status", 0);
        params.put("order", "desc"); //倒序

        getWithToken("station/out-cases", params, handler);
    }

    /***
     * 获取当前出车单
     */
    public static void getCurrentOutCase(AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        OutCase oc = AppContext.getInstance().getOutCase();
        // With no current out case, no request is sent and the handler is never called.
        if (oc != null)
            getWithToken("station/out-cases/" + oc.getId(), params, handler);
    }

    /***
     * 发送地址
     */
    public static void sendLocation(double latitude, double longitude, String remainDistance, String remainTime, Long outCaseId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // Optional fields are sent only when non-empty, and outCaseId only when non-null.
        if(!StringUtils.isEmpty(remainDistance))
            params.put("remainDistance", remainDistance);

        if(!StringUtils.isEmpty(remainTime))
            params.put("remainTime", remainTime);

        if(outCaseId != null)
            params.put("outCaseId",outCaseId);
        // When not logged in, the location is dropped without calling the handler.
        if(AppContext.getInstance().isLogin())
            postWithToken("station/equipment-locations", params,handler);
    }

    /**
     * 获取摄像头推流地址
     */
    public static void getCameraPushInfo(AsyncHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        // Likewise skipped without any callback when not logged in.
        if(AppContext.getInstance().isLogin())
            getWithToken("station/equipments/camera-push-info", params,handler);
    }

    /**
     * Callback for refreshToken; refreshToken accepts a null handler and then simply skips it.
     */
    public interface RefreshTokenHandler {
        void onSuccess();

        void onFailure();
    }

    /**
     * Callbacks for the cached get: disk content, new or changed network content with a flag for
     * earlier cache delivery, and network failure.
     */
    public interface RequestHandler {
        void onHttpResult(String content, boolean hasCache);

        void onCacheResult(String content);

        void onFailed();
    }


}
