/* Stand-in for the Aliyun live pusher SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

/**
 * Keeps the state of a push and reports each step to the listeners, on the main thread, after the
 * call returns. A push needs a started preview. It captures and sends nothing.
 */
public class AlivcLivePusher {
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private AlivcLivePushConfig mConfig;
    private AlivcLivePushInfoListener mInfoListener;
    private AlivcLivePushErrorListener mErrorListener;
    private AlivcLivePushNetworkListener mNetworkListener;
    private String mPushUrl;
    private boolean mPushing;
    private boolean mPreviewing;

    /**
     * The context is ignored in this stub, while the SDK uses it to set up capture and encoding.
     */
    public void init(Context context, AlivcLivePushConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config");
        }
        mConfig = config;
    }

    public AlivcLivePushConfig getConfig() {
        return mConfig;
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    public boolean isPushing() {
        return mPushing;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        mInfoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        mErrorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        mNetworkListener = listener;
    }

    /**
     * The surface view is ignored in this stub, while the SDK renders the camera preview into it.
     */
    public void startPreviewAysnc(SurfaceView surfaceView) {
        checkInit();
        mPreviewing = true;
        report(new Runnable() {
            @Override
            public void run() {
                mInfoListener.onPreviewStarted(AlivcLivePusher.this);
            }
        });
    }

    public void startPushAysnc(String url) {
        checkInit();
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("url");
        }
        if (!mPreviewing) {
            throw new IllegalStateException("push needs a started preview");
        }
        mPushUrl = url;
        mPushing = true;
        report(new Runnable() {
            @Override
            public void run() {
                mInfoListener.onPushStarted(AlivcLivePusher.this);
            }
        });
    }

    public void reconnectPushAsync(String url) {
        checkInit();
        mPushUrl = url;
        mPushing = true;
        report(new Runnable() {
            @Override
            public void run() {
                if (mNetworkListener != null) {
                    mNetworkListener.onReconnectSucceed(AlivcLivePusher.this);
                }
            }
        });
    }

    public void pause() {
        checkInit();
        mPushing = false;
        report(new Runnable() {
            @Override
            public void run() {
                mInfoListener.onPushPauesed(AlivcLivePusher.this);
            }
        });
    }

    public void resumeAsync() {
        checkInit();
        mPushing = mPushUrl != null;
        report(new Runnable() {
            @Override
            public void run() {
                mInfoListener.onPushResumed(AlivcLivePusher.this);
            }
        });
    }

    public void destroy() {
        mPushing = false;
        report(new Runnable() {
            @Override
            public void run() {
                mInfoListener.onPushStoped(AlivcLivePusher.this);
            }
        });
        mConfig = null;
    }

    private void checkInit() {
        if (mConfig == null) {
            throw new IllegalStateException("not initialised");
        }
    }

    private void report(final Runnable call) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mInfoListener != null) {
                    call.run();
                }
            }
        });
    }
}
