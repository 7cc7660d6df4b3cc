/*
 * Adapts AsyncHttpResponseHandler so that subclasses get the body as a stream plus the extra
 * arguments given at construction. They do so through overloads of onSuccess and onFailure, which
 * do nothing by default.
 */
package com.ixvoria.route.api;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;

/**
 * 数据操作(增、删、改)异步请求回调接口
 */
public class OperationResponseHandler extends AsyncHttpResponseHandler {

    private Object[] args;

    /**
     * Callbacks are delivered on the given looper's thread.
     */
    public OperationResponseHandler(Looper looper, Object... args) {
        super(looper);
        this.args = args;
    }

    public OperationResponseHandler(Object... args) {
        this.args = args;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The failure is reduced to the error's message.
        onFailure(statusCode, error.getMessage(), args);
    }


    @Override
    public void onSuccess(int status, Header[] headers, byte[] response) {
        try {
            // Any exception from the subclass's onSuccess becomes onFailure with the same status
            // and the exception's message.
            onSuccess(status, new ByteArrayInputStream(response), args);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(status, e.getMessage(), args);
        }
    }

    public void onSuccess(int statusCode, ByteArrayInputStream is, Object[] args) throws Exception {
    }

    public void onFailure(int statusCode, String content, Object[] args) {
    }

}
