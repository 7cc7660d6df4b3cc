/* Stand-in for the Baidu navigation SDK, which is not served as a jar that runs on the JVM: only what the app calls. */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.util.List;

/**
 * Hands out one manager of each kind. The engine starts at once; its key check stands in for a
 * licence server and always refuses. Route planning succeeds for a start and an end node. The guide
 * view is a plain View; guidance ends on back or a forced quit. Answers come on the main thread.
 */
public class BaiduNaviManagerFactory {
    /**
     * Not an SDK type: this stub gives the same fixed objects on every call, and its init never
     * contacts a licence server.
     */
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private static final IBaiduNaviManager sNaviManager = new IBaiduNaviManager() {
        @Override
        public void init(Activity activity, String sdcardRootPath, String appFolderName, final INaviInitListener listener) {
            sMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.initStart();
                    listener.onAuthResult(1, "no licence server");
                    listener.initSuccess();
                }
            });
        }
    };

    private static final IBNRoutePlanManager sRoutePlanManager = new IBNRoutePlanManager() {
        @Override
        public boolean routeplan(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            // The preference and the extras are ignored and success is sent at once, with no route
            // worked out between the nodes, whereas the SDK plans a real route for them.
            if (nodes == null || nodes.size() < 2) {
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_FAILED);
                return false;
            }
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_SUCCESS);
            return true;
        }
    };

    private static final RouteGuideManager sRouteGuideManager = new RouteGuideManager();

    private static final TTSManager sTTSManager = new TTSManager();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return sNaviManager;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return sRoutePlanManager;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return sRouteGuideManager;
    }

    public static IBNTTSManager getTTSManager() {
        return sTTSManager;
    }

    public static class RouteGuideManager implements IBNRouteGuideManager {
        private OnNavigationListener mNavigationListener;
        private IRouteGuideEventListener mEventListener;

        public OnNavigationListener getNavigationListener() {
            return mNavigationListener;
        }

        public IRouteGuideEventListener getRouteGuideEventListener() {
            return mEventListener;
        }

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener) {
            mNavigationListener = listener;
            // An empty View stands in for the SDK's navigation map view, so nothing is drawn
            // during guidance.
            return new View(activity);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy(boolean isNeedUnbind) {
        }

        @Override
        public void onBackPressed(boolean isShowDialog, boolean isForceQuit) {
            forceQuitNaviWithoutDialog();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void forceQuitNaviWithoutDialog() {
            final OnNavigationListener listener = mNavigationListener;
            if (listener != null) {
                sMain.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNaviGuideEnd();
                    }
                });
            }
        }

        @Override
        public void resetEndNodeInNavi(BNRoutePlanNode node) {
        }

        @Override
        public void setRouteGuideEventListener(IRouteGuideEventListener listener) {
            mEventListener = listener;
        }
    }

    public static class TTSManager implements IBNTTSManager {
        private IOnTTSPlayStateChangedListener mListener;
        private Handler mHandler;

        public IOnTTSPlayStateChangedListener getListener() {
            return mListener;
        }

        /**
         * Does nothing here, while the SDK sets up its speech engine; nothing in this class calls
         * the stored listener or handler.
         */
        @Override
        public void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId) {
        }

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
            mListener = listener;
        }

        @Override
        public void setOnTTSStateChangedHandler(Handler handler) {
            mHandler = handler;
        }
    }
}
