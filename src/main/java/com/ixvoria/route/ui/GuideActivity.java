/*
 * Shows turn-by-turn guidance from the Baidu navigation SDK while streaming back-camera video
 * through the Alivc live pusher. The guide manager is created in initView, and each lifecycle,
 * key, back and configuration callback is forwarded to it. The pusher exists only after a server
 * request returns the push settings. Preview starts once both the pusher and a live surface exist,
 * whichever comes second, and the push starts 3 s after init. While resumed, a 5 s timer polls the
 * current field task and finishes the screen when its status is 1; mHandler carries the delayed
 * pushes and is cleared in onDestroy.
 */
package com.ixvoria.route.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.ixvoria.route.AppContext;
import com.ixvoria.route.EventHandler;
import com.ixvoria.route.api.LWApi;
import com.ixvoria.route.base.BaseActivity;
import com.ixvoria.route.bean.CameraPushInfo;
import com.ixvoria.route.bean.OutCase;
import com.ixvoria.route.util.DialogHelp;
import com.ixvoria.route.util.ParseUtils;
import com.ixvoria.route.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.midetix.route.R;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 路线导航页面
 *
 */
public class GuideActivity extends BaseActivity {

    /**
     * Tag used by every Log call in this class.
     */
    private static final String TAG = GuideActivity.class.getName();

    /**
     * Message code that mHandler answers by resetting the navigation end node; mHandler ignores
     * any other code.
     */
    private static final int MSG_RESET_NODE = 3;

    // 导航View
    @InjectView(R.id.bd_container)
    RelativeLayout container;
    @InjectView(R.id.show_info)
    TextView mShowInfoView;

    // 推流View
    @InjectView(R.id.preview)
    SurfaceView mPreviewView;

    // 外勤状态定时器
    private Timer mTimer;
    /**
     * mTimer and mTimerTask are replaced together by startTimer and nulled together by stopTimer,
     * so they exist only between onResume and onPause.
     */
    private TimerTask mTimerTask;

    // 导航管理类
    private IBNRouteGuideManager mRouteGuideManager;

    /**
     * Extras key from which initView reads a serialized BNRoutePlanNode; the field has package
     * access.
     */
    static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Stays null when the intent has no extras or no value under ROUTE_PLAN_NODE.
     */
    private BNRoutePlanNode mBNRoutePlanNode = null;

    /**
     * Null until the push config request succeeds. Lifecycle and surface code check for null; the
     * delayed task in startCameraPush does not, but it is scheduled only from onSuccess after
     * creation or from a listener of this pusher.
     */
    private AlivcLivePusher mAlivcLivePusher = null;
    private AlivcLivePushConfig mAlivcLivePushConfig = null;
    /**
     * Empty until the config arrives; the same URL is used for the first push and for every
     * reconnect.
     */
    private String mPushUrl = "";

    /**
     * Built once in createHandler on the main looper. It holds the delayed push tasks and handles
     * MSG_RESET_NODE.
     */
    private Handler mHandler = null;

    /**
     * Life state of the preview surface. The first surfaceCreated moves it from UNINITED to
     * CREATED, and each surfaceChanged sets CHANGED. surfaceDestroyed sets DESTROYED, and a later
     * create sets RECREATED. onSuccess reads it to decide whether to start the preview.
     */
    private SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler and the preview surface callback are set up before the push config request
        // goes out, so surfaceCreated may fire while mAlivcLivePusher is still null; in that case
        // preview starts once the pusher is initialised.
        createHandler();

        // 获取推流配置并初始化推流
        LWApi.getCameraPushInfo(new AsyncHttpResponseHandler() {
            // Builds the pusher config from the parsed reply. Resolution and quality mode arrive
            // as strings and must exactly match enum constant names, because valueOf throws
            // IllegalArgumentException for any other string.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A screen already destroyed gets no pusher, so none is left holding the camera.
                if (isDestroyed()) {
                    return;
                }
                CameraPushInfo info = ParseUtils.parseObj(new String(responseBody), CameraPushInfo.class );
                mAlivcLivePushConfig = new AlivcLivePushConfig();
                mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.valueOf(info.getResolution()));
                // Camera, beauty and orientation are fixed here; resolution, quality, focus, retry
                // count, retry interval and URL come from the server.
                mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
                mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.valueOf(info.getQualityMode()));
                mAlivcLivePushConfig.setBeautyOn(false);
                mAlivcLivePushConfig.setAutoFocus(info.isAutoFocus());
                mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);
                mAlivcLivePushConfig.setConnectRetryCount(info.getRetryCount());
                mAlivcLivePushConfig.setConnectRetryInterval(info.getRetryInterval());
                mPushUrl = info.getPushUrl();
                mAlivcLivePusher = new AlivcLivePusher();
                // init must run before the listeners are set and before preview or push. Either
                // exception is printed, and because both are thrown before startCameraPush, no
                // push is scheduled in that case.
                try {
                    mAlivcLivePusher.init(getApplicationContext(), mAlivcLivePushConfig);
                    mAlivcLivePusher.setLivePushInfoListener(mPushInfoListener);
                    mAlivcLivePusher.setLivePushErrorListener(mPushErrorListener);
                    mAlivcLivePusher.setLivePushNetworkListener(mPushNetworkListener);
                    // A surface that is already there gets its preview now; the push needs it.
                    if (mSurfaceStatus != SurfaceStatus.UNINITED && mSurfaceStatus != SurfaceStatus.DESTROYED) {
                        mAlivcLivePusher.startPreviewAysnc(mPreviewView);
                    }
                    // First push, not a reconnect; it fires 3 s after this call.
                    startCameraPush(false);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // Only a non-null body is shown, as raw text. Nothing is retried, so the pusher stays
            // null and the lifecycle methods skip it.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    AppContext.showToast(new String(responseBody));
                }
            }
        });

    }

    /**
     * runOnUiThread moves the post to the UI thread whichever thread the caller is on. The task
     * then waits 3000 ms and calls startPushAysnc, or reconnectPushAsync when reconnect is true,
     * with mPushUrl.
     */
    private void startCameraPush(final boolean reconnect) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted on mHandler, the main looper's handler, so onDestroy can remove a push
                // still pending.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (reconnect) {
                            mAlivcLivePusher.reconnectPushAsync(mPushUrl);
                        } else {
                            mAlivcLivePusher.startPushAysnc(mPushUrl);
                        }
                    }
                }, 3000);
            }
        });
    }

    /**
     * Any earlier timer and task are cancelled first, so repeated onResume calls leave a single
     * poller. schedule(task, 0, 5000) polls at once and then every 5 s: at 0, 5, 10 s and so on.
     */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Hops from the Timer thread to the UI thread, so updateOutCase and a possible
                // finish run on the main thread; the TimerTask here is used only as a Runnable.
                runOnUiThread(new TimerTask() {
                    @Override
                    public void run() {
                        updateOutCase();
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 0, 5000);
    }

    /**
     * Called from onPause. It nulls both fields, so the next startTimer builds new ones, and a
     * second call finds nothing to cancel.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Polls only while AppContext holds a field task. Status 1 clears the held task and closes
     * this screen; any other status replaces the held task with the fresh copy. Once the task is
     * cleared, later ticks send no request.
     */
    private void updateOutCase() {
        if (AppContext.getInstance().getOutCase() != null) {
            LWApi.getCurrentOutCase(new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    OutCase oc = ParseUtils.parseObj(new String(responseBody), OutCase.class);
                    if (oc.getStatus() == 1) { //已完成
                        AppContext.getInstance().setOutCase(null);
                        finish();
                    } else { //更新外勤信息
                        AppContext.getInstance().setOutCase(oc);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // The failure message is shown as a toast; the timer keeps polling on its next
                    // tick.
                    AppContext.showToast(ParseUtils.getErrorMessage(responseBody));
                }
            });
        }
    }

    /**
     * 导航信息通知
     */
    private void routeGuideEvent() {
        // Registers on the manager fetched from the factory and passes each navigation event, with
        // all its arguments unchanged, to the EventHandler singleton.
        BaiduNaviManagerFactory.getRouteGuideManager().setRouteGuideEventListener(
                new IBNRouteGuideManager.IRouteGuideEventListener() {

                    @Override
                    public void onCommonEventCall(int eventType, int arg1,
                                                  int arg2, Bundle bundle) {
                        EventHandler.getInstance().handleNaviEvent(eventType, arg1, arg2, bundle);
                    }

                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mRouteGuideManager is set only in initView, and this and the other forwarding methods
        // call it without a null check.
        mRouteGuideManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRouteGuideManager.onResume();

        showOverlay();

        // Set to true here and back to false only in onDestroy, so the flag stays true while the
        // screen is paused.
        AppContext.getInstance().setRouting(true);
        // 开始定时器
        startTimer();
        // The base-class location service is started with false here and with true in onPause.
        startLocationService(false);

        // The config may not have arrived yet; then the null check skips the resume. Any exception
        // from resumeAsync is only printed.
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.resumeAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRouteGuideManager.onPause();
        // 停止定时器
        stopTimer();
        startLocationService(true);

        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRouteGuideManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRouteGuideManager.onDestroy(false);
        AppContext.getInstance().setRouting(false);
        // A null token removes every pending callback and message on mHandler, not just those with
        // a given token.
        mHandler.removeCallbacksAndMessages(null);

        // Pending push tasks were removed just above, so none reaches the pusher after destroy.
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity directly; the guide manager
        // handles it.
        mRouteGuideManager.onBackPressed(false, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRouteGuideManager.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The guide manager sees each key first. Only keys it does not consume go to the base
        // class; a consumed key returns true.
        if (!mRouteGuideManager.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Inflates the field-task info layout, shows the dialog, then sizes its window and fills the
     * text from the held field task.
     */
    private void showInfoDialog() {
        final AlertDialog.Builder builder = DialogHelp.getDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_outcase_info, null);
        // 退出按钮
        View hideBtn = view.findViewById(R.id.hide_btn);
        TextView endPosition = view.findViewById(R.id.end_position);
        TextView orgName = view.findViewById(R.id.out_case_station);
        TextView outTime = view.findViewById(R.id.out_time);
        TextView description = view.findViewById(R.id.task_desc);
        TextView requirement = view.findViewById(R.id.task_requirement);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The window size is set after show(), in dp converted to pixels. At density 2.0 this is
        // 660 × 2 = 1320 by 500 × 2 = 1000 px; at density 1.5 it is 990 by 750 px.
        dialog.getWindow().setLayout((int) (660 * dm.density), (int) (500 * dm.density));
        hideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Requires a held field task with an organization; these reads have no null checks.
        OutCase outCase = AppContext.getInstance().getOutCase();
        endPosition.setText(outCase.getEndPosition());
        orgName.setText(outCase.getOrganization().getName());
        outTime.setText(StringUtils.getDateTimeString(outCase.getOutTime()));
        description.setText(outCase.getDescription());
        requirement.setText(outCase.getRequirement());
    }

    @Override
    public void onClick(View v) {
        // Only the info view is handled here; any other view goes to BaseActivity.onClick.
        if (v == mShowInfoView) {
            showInfoDialog();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void initView() {

        // Routes taps on the info view to this activity's onClick.
        mShowInfoView.setOnClickListener(this);

        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        // onCreate returns the guidance view. When it returns null, nothing is added and the
        // container stays empty.
        View guideView = mRouteGuideManager.onCreate(this, mOnNavigationListener);
        if (guideView != null) {
                container.addView(guideView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Cast straight to BNRoutePlanNode; a missing key leaves the field null.
                mBNRoutePlanNode = (BNRoutePlanNode) bundle.getSerializable(ROUTE_PLAN_NODE);
            }
        }
        routeGuideEvent();
    }

    /**
     * A guide end closes the screen. Action type 0 is logged as arrival and quits navigation
     * without a dialog; other action types are ignored.
     */
    private IBNRouteGuideManager.OnNavigationListener mOnNavigationListener = new IBNRouteGuideManager.OnNavigationListener() {
        @Override
        public void onNaviGuideEnd() {
            finish();
        }

        @Override
        public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            if (actionType == 0) {
                Log.i(TAG, "notifyOtherAction actionType = " + actionType + ",导航到达目的地！");
                mRouteGuideManager.forceQuitNaviWithoutDialog();
            }


        }

    };

    /**
     * The null guard keeps a single handler across calls. That handler resets the end node to a
     * fixed node on MSG_RESET_NODE. Each call also registers mCallback on the preview surface
     * holder.
     */
    private void createHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper()) {
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_RESET_NODE) {
                        mRouteGuideManager.resetEndNodeInNavi(
                                new BNRoutePlanNode(116.21142, 40.85087, "百度大厦11", null, 0));
                    }
                }
            };
        }
        mPreviewView.getHolder().addCallback(mCallback);
    }

    SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {

            // Preview starts here only on the first creation, and only if the pusher already
            // exists; otherwise onSuccess starts it by reading mSurfaceStatus.
            if (mSurfaceStatus == SurfaceStatus.UNINITED) {
                mSurfaceStatus = SurfaceStatus.CREATED;
                if (mAlivcLivePusher != null) {
                    try {
                        mAlivcLivePusher.startPreviewAysnc(mPreviewView);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            } else if (mSurfaceStatus == SurfaceStatus.DESTROYED) {
                // Only the state changes here; the preview is not started again.
                mSurfaceStatus = SurfaceStatus.RECREATED;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // Any size or format change sets CHANGED, which onSuccess treats as a live surface.
            mSurfaceStatus = SurfaceStatus.CHANGED;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // DESTROYED makes a later onSuccess skip starting the preview.
            mSurfaceStatus = SurfaceStatus.DESTROYED;
        }
    };

    /**
     * Every pusher info callback only logs; none changes this activity's state.
     */
    AlivcLivePushInfoListener mPushInfoListener = new AlivcLivePushInfoListener() {
        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.start_preview));
        }

        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.stop_preview));
        }

        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.start_push));
        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.pause_push));
        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.resume_push));
        }

        @Override
        public void onPushStoped(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.stop_push));
        }

        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.restart_success));
        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.first_frame));
        }

        @Override
        public void onDropFrame(AlivcLivePusher pusher, int countBefore, int countAfter) {
            Log.d(TAG, getString(R.string.drop_frame) + ", 丢帧前：" + countBefore + ", 丢帧后：" + countAfter);
        }

        @Override
        public void onAdjustBitRate(AlivcLivePusher pusher, int curBr, int targetBr) {
            // Current and target bitrates are logged in Kbps as reported by the pusher.
            Log.d(TAG, getString(R.string.adjust_bitrate) + ", 当前码率：" + curBr + "Kps, 目标码率：" + targetBr + "Kps");
        }

        @Override
        public void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps) {
            Log.d(TAG, getString(R.string.adjust_fps) + ", 当前帧率：" + curFps + ", 目标帧率：" + targetFps);
        }


        @Override
        public void onFirstAVFramePushed(AlivcLivePusher pusher) {
        }
    };

    /**
     * Errors are only logged; no stop, restart or retry happens here.
     */
    AlivcLivePushErrorListener mPushErrorListener = new AlivcLivePushErrorListener() {
        @Override
        public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
            Log.d(TAG, getString(R.string.system_error) + error.toString());
        }

        @Override
        public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
            // The SDK error is checked for null before logging.
            if (error != null) {
                Log.d(TAG, getString(R.string.sdk_error) + error.toString());
            }
        }
    };

    /**
     * onReconnectFail is the only network callback that acts; all the others only log.
     */
    AlivcLivePushNetworkListener mPushNetworkListener = new AlivcLivePushNetworkListener() {
        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.network_poor));

        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.network_recovery));
        }

        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.reconnect_start));
        }

        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {
            // Schedules another reconnect 3 s later, so each failed reconnect leads to the next
            // one.
            startCameraPush(true);
            Log.d(TAG, getString(R.string.reconnect_fail));
        }

        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.reconnect_success));

        }

        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.senddata_timeout));

        }

        @Override
        public void onConnectFail(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.connect_fail));
        }

        @Override
        public void onConnectionLost(AlivcLivePusher pusher) {
            Log.d(TAG, "推流已断开");
        }

        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
            Log.d(TAG, "流即将过期，请更换url");
            return "";
        }

        @Override
        public void onSendMessage(AlivcLivePusher pusher) {
            Log.d(TAG, getString(R.string.send_message));
        }

        @Override
        public void onPacketsLost(AlivcLivePusher pusher) {
            Log.d(TAG, "推流丢包通知");
        }
    };

    private void showOverlay() {

    }


}
