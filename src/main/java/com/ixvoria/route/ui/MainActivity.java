/*
 * Main screen after login: while resumed it polls the server every five seconds for a pending out
 * case and opens the task screen when one arrives, and it sets up the navigation engine once
 * storage and permissions allow. onResume clears the current out case and then starts polling,
 * either directly or after a token refresh, while onPause stops it. The out case held by
 * AppContext is the shared state, since a non-null case halts further requests until the next
 * resume clears it. The action button logs out, and the empty-task view opens the task screen with
 * a case built locally.
 */
package com.ixvoria.route.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.ixvoria.route.AppContext;
import com.ixvoria.route.api.LWApi;
import com.ixvoria.route.base.BaseActivity;
import com.ixvoria.route.bean.OutCase;
import com.ixvoria.route.bean.OutCaseList;
import com.ixvoria.route.interf.BaseViewInterface;
import com.ixvoria.route.util.ParseUtils;
import com.ixvoria.route.util.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.midetix.route.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements BaseViewInterface, View.OnClickListener {

	@InjectView(R.id.status_setting)View mSettingView;
	@InjectView(R.id.no_task)View mNoTask;

	@InjectView(R.id.carNum)TextView mCarNum;

	private UpdateManager mUpdateManager;

	private Timer mTimer;

	private TimerTask mTimerTask;

	private DoubleClickExitHelper mDoubleClickExit;

	private boolean mResumed;

	private String TAG = this.getClass().getSimpleName();

	/* 百度导航所需权限 */
	private static final int authBaseRequestCode = 1;
	/**
	 * These permissions are checked before navigation starts; the request code ties the permission
	 * result back to initNavi.
	 */
	private static final String[] authBaseArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE,  Manifest.permission.ACCESS_FINE_LOCATION,};
	/* 生命周期 */

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Navigation is only set up when external storage is mounted and the app folder exists or
		// was just made.
		if(initDirs()){
			initNavi();
		}
		mDoubleClickExit = new DoubleClickExitHelper(this);
	}

	/* 程序逻辑 */

	@Override
	public void initView() {
		mSettingView.setOnClickListener(this);
		mNoTask.setOnClickListener(this);

		mActionBtnText.setVisibility(View.VISIBLE);
		mActionBtnText.setText(R.string.logout);
		mActionBtn.setOnClickListener(this);

		updateCarNum();
	}

	@Override
	public void initData(){
		mUpdateManager = new UpdateManager(this, false);
		mUpdateManager.checkUpdate();
	}

	/**
	 * Cancels any earlier timer and task first, so repeated resumes never leave two pollers
	 * running.
	 */
	private void startTimer() {
		if(mTimer != null){
			mTimer.cancel();
		}
		mTimer = new Timer();

		if(mTimerTask != null){
			mTimerTask.cancel();
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// The tick runs on a Timer thread, so the request is posted to the UI thread.
				MainActivity.this.runOnUiThread(new TimerTask() {
					@Override
					public void run() {
						getOutCase();
					}
				});
			}
		};
		// No initial delay, then every 5000 ms, so the first check happens right away on resume.
		mTimer.schedule(mTimerTask, 0, 5000L);
	}

	private void stopTimer(){
		if (mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		mResumed = true;

		// Clearing the case lets the next poll fetch one again even if a task was shown before.
		AppContext.getInstance().setOutCase(null);

		// Without a valid login the token is refreshed first; if that fails, the login screen
		// opens and no polling starts.
		if(!AppContext.getInstance().isLogin()){
			LWApi.refreshToken(new LWApi.RefreshTokenHandler() {
				@Override
				public void onSuccess() {
					// A screen paused meanwhile starts polling on its next resume instead.
					if (mResumed) {
						startTimer();
					}
					updateCarNum();
				}

				@Override
				public void onFailure() {
					UIHelper.showLogin(MainActivity.this);
				}
			});
		}
		else{
			updateCarNum();
			startTimer();
		}

		startLocationService(true);
	}

	@Override
	public void onPause(){
		super.onPause();
		mResumed = false;
		// Polling stops whenever the screen leaves the foreground and is restarted by onResume.
		stopTimer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the stored user name as the car number, and only while logged in, so a missing login
	 * leaves the label as it was.
	 */
	private void updateCarNum(){
		if(AppContext.getInstance().isLogin()) {
			mCarNum.setText(AppContext.get("KEY_USERNAME", ""));
		}
	}

	private void getOutCase(){
		// Skips the request while a case is held, so once one is found the polls do nothing until
		// onResume clears it.
		if(AppContext.getInstance().getOutCase() == null) {
			LWApi.getPendingOutCase(new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					OutCaseList outCaseList = ParseUtils.parseObj(new String(responseBody), OutCaseList.class);
					OutCase outCase = null;
					// Only the first entry of the list is taken; an empty list stores null and
					// leaves the screen as it is.
					if(outCaseList.getDataSize() > 0){
						outCase = outCaseList.getData().get(0);
					}
					AppContext.getInstance().setOutCase(outCase);
					if(outCase != null){
						UIHelper.showTask(MainActivity.this);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Failures show the server's error text and leave the case null, so the next
					// tick tries again.
					AppContext.showToast(ParseUtils.getErrorMessage(responseBody));
				}
			});
		}
	}

	/* UI事件 */
	@Override
	public void onClick(View v) {
		// Builds a case locally with fixed texts and end point, starting from the last stored
		// position (0 when none is stored), and opens the task screen with it.
		if(v == mNoTask){
			OutCase outCase = new OutCase();
			outCase.setId(1L);
			outCase.setDescription("该小区3栋1单元10楼5号厨房出现天然气泄漏，遇火源导致爆炸，目前被困3人，其中1名62岁男性，2名10岁以下儿童。该小区3栋1单元10楼5号厨房出现天然气泄漏，遇火源导致爆炸，");
			outCase.setRequirement("扑灭火灾，救出被困人员该小区3栋1单元10楼5号厨房出现天然气泄漏，遇火源导致爆炸，");
			outCase.setStartLatitude((double)AppContext.get("KEY_LATITUDE", 0.0f));
			outCase.setStartLongitude((double)AppContext.get("KEY_LONGITUDE", 0.0f));
			outCase.setStartPosition("起点");

			outCase.setEndLongitude(104.067767);
			outCase.setEndLatitude(30.615323);
			outCase.setEndPosition("某个小区某个小区某个小区某个小区");

			outCase.setOrganizationId(1L);
			AppContext.getInstance().setOutCase(outCase);
			UIHelper.showTask(this);
		}
		else if(v == mActionBtn){
			// The action button was set up as the logout button in initView.
			AppContext.getInstance().logout();
			UIHelper.showLogin(this);
		}
	}

	/* 按键响应 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to the double-click exit helper unless KEY_DOUBLE_CLICK_EXIT is stored as
		// false; its default is true.
		if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
			return mDoubleClickExit.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Once the crew grants them, the navigation engine starts.
		if (requestCode == authBaseRequestCode && hasBasePhoneAuth()) {
			initNavi();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Results with this request code are consumed here and never reach the base class.
			case 1024: {
				break;
			}
			default:{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	private String mSDCardPath = null;
	private static final String APP_FOLDER_NAME = "zlya.route";
	private boolean hasInitSuccess = false;
	/**
	 * Returns false when external storage is not mounted or folder creation throws; an existing
	 * folder is left alone.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {

				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * Every permission in authBaseArr must be granted; the first missing one returns false.
	 */
	private boolean hasBasePhoneAuth() {
		PackageManager pm = this.getPackageManager();
		for (String auth : authBaseArr) {
			if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Called only after the navigation engine reports success; both callbacks just log the TTS
	 * state.
	 */
	private void initTTS() {
		// 使用内置TTS
		BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(), getSdcardDir(), APP_FOLDER_NAME, "YOUR_TTS_APP_ID");
		// 注册同步内置合成引擎状态回调
		BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(new IBNTTSManager.IOnTTSPlayStateChangedListener() {
			@Override
			public void onPlayStart() {
				Log.e(TAG, "ttsCallback.onPlayStart");
			}

			@Override
			public void onPlayEnd(String speechId) {
				Log.e(TAG, "ttsCallback.onPlayEnd");
			}

			@Override
			public void onPlayError(int code, String message) {
				Log.e(TAG, "ttsCallback.onPlayError");
			}
		});

		// 注册异步合成引擎状态回调
		BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Log.e(TAG, "ttsHandler.msg.what=" + msg.what);
			}
		});
	}

	private void initNavi() {

		// 申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!hasBasePhoneAuth()) {
				this.requestPermissions(authBaseArr, authBaseRequestCode);
				return;
			}
		}

		BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
				mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

					@Override
					public void onAuthResult(int status, String msg) {
						String result;
						// A status of 0 counts as a passed key check; any other status shows the
						// failure message from the engine.
						if (0 == status) {
							result = "key校验成功!";
						} else {
							result = "key校验失败, " + msg;
						}
						Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG).show();
					}

					@Override
					public void initStart() {
						Toast.makeText(MainActivity.this, "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void initSuccess() {
						Toast.makeText(MainActivity.this, "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
						// Set on success only; a failed init leaves it false.
						hasInitSuccess = true;
						// 初始化tts
						initTTS();
					}

					@Override
					public void initFailed() {
						Toast.makeText(MainActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

}
