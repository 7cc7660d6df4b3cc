/*
 * Sets up the application once per process: onCreate restores the saved login, then builds the
 * shared HTTP client, then starts the Baidu map SDK and offline maps. Login data is read and
 * written as JSON through the base class's key-value get/set, and the HTTP client gets the access
 * token only while that login is still valid. A one-shot timer downloads the offline map for the
 * city stored under KEY_CITY_NAME 20 seconds after startup, and keeps rescheduling itself until a
 * city is stored. The SDK reports download progress back through onGetOfflineMapState. The other
 * helpers hand out paths under the zlya.route folders on external storage and hold small shared
 * session values.
 */
package com.ixvoria.route;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvoria.route.api.ApiHttpClient;
import com.ixvoria.route.base.BaseApplication;
import com.ixvoria.route.bean.LoginInfo;
import com.ixvoria.route.bean.OutCase;
import com.ixvoria.route.bean.UserInfo;
import com.ixvoria.route.cache.DiskLruCacheUtil;
import com.ixvoria.route.util.StringUtils;
import com.ixvoria.route.util.TLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.midetix.route.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Application subclass that other code reaches through getInstance; it is also the listener for
 * offline-map events.
 */
public class AppContext extends BaseApplication implements
        MKOfflineMapListener {

    public static final String TAG = "AppContext";
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static AppContext instance;

    public static final int IMAGE_HEAD_SIZE = 200;
    public static final int IMAGE_POST_SIZE = 800;

    /**
     * Turns LoginInfo to and from the JSON stored under KEY_LOGIN_INFO.
     */
    ObjectMapper objectMapper = new ObjectMapper();
    private MediaPlayer player = new MediaPlayer();
    private MediaPlayer bgPlayer = new MediaPlayer();
    private String mTtsSamplePath;

    private OutCase mOutCase;

    private Picasso mPicasso;

    private LoginInfo loginInfo;

    // Kept in memory only, for renewing the login while the app runs; never saved.
    private String mPassword;

    private PersistentCookieStore mCookieStore;

    private boolean mRouting;

    private int mSystemVolume;

    /**
     * The timer and its task are kept so that stopDownloadOfflineMapTimer can cancel a pending run
     * before a new one is scheduled.
     */
    private Timer mDownloadOfflineMapTimer;

    private TimerTask mDownloadOfflineMapTimerTask;

    private MKOfflineMap mOffline = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance returns this object from here on, including during the
        // init steps below.
        instance = this;

        // Must run before init, because init calls isLogin, which reads the loginInfo loaded here.
        initLogin();

        init();

        initBaiduMap();

    }

    private void initBaiduMap() {
        SDKInitializer.initialize(this);

        // The coordinate type is set right after the SDK is initialized and before any offline-map
        // object is built.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        mOffline = new MKOfflineMap();
        // Passing this as the listener routes download and update events to onGetOfflineMapState.
        mOffline.init(this);

        startDownloadOfflineMapTimer();
    }

    private void startDownloadOfflineMapTimer() {
        // Cancelling first keeps at most one pending download task when this method is called
        // again.
        stopDownloadOfflineMapTimer();

        mDownloadOfflineMapTimer = new Timer();
        mDownloadOfflineMapTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not on the main thread.
                downloadOfflineMap();
            }
        };
        // Schedules a single run after 20000 ms. Repeats come only from downloadOfflineMap calling
        // back here when no city is stored yet.
        mDownloadOfflineMapTimer.schedule(mDownloadOfflineMapTimerTask, 20 * 1000L);
    }

    private void stopDownloadOfflineMapTimer() {
        if (mDownloadOfflineMapTimerTask != null) {
            mDownloadOfflineMapTimerTask.cancel();
        }
        mDownloadOfflineMapTimerTask = null;

        if (mDownloadOfflineMapTimer != null) {
            mDownloadOfflineMapTimer.cancel();
        }
        mDownloadOfflineMapTimer = null;
    }

    private void downloadOfflineMap() {
        // An empty default means no city has been stored yet, which leads to the reschedule branch
        // below.
        String city = AppContext.get("KEY_CITY_NAME", "");
        if (!StringUtils.isEmpty(city)) {

            ArrayList<MKOLSearchRecord> records = mOffline.searchCity(city);

            // Goes on only when the search returns exactly one record. A null result, no match or
            // several matches shows a toast naming the city and stops, with no retry.
            if (records == null || records.size() != 1) {
                showToast("不支持该城市离线地图:" + city);
                return;
            }

            // If starting the download returns false, an update is tried for the same cityID
            // instead.
            boolean result = mOffline.start(records.get(0).cityID);

            Log.i("BaiduMap offline", "download result:" + result);

            if (!result) {
                boolean update = mOffline.update(records.get(0).cityID);

                Log.i("BaiduMap offline", "update result:" + update);
            }

        } else {
            // no city known yet, check again later
            startDownloadOfflineMapTimer();
        }
    }

    private void init() {
        initDirs();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        mCookieStore = new PersistentCookieStore(this);
        httpClient.setCookieStore(mCookieStore);
        // Zero retries and a 30000 ms timeout, so a failed request is reported at once.
        httpClient.setMaxRetriesAndTimeout(0, 30 * 1000);
        ApiHttpClient.setHttpClient(httpClient);
        // Only a stored login that has not expired puts its token on the API client.
        if (isLogin()) {
            ApiHttpClient.setAccessToken(loginInfo.getAccess_token());
        }

        TLog.DEBUG = false;
    }

    /**
     * True only when all four checks pass: a login exists, its token is not empty, an expiry time
     * is set, and that time is still in the future.
     */
    public boolean isLogin() {
        return loginInfo != null && !StringUtils.isEmpty(loginInfo
                .getAccess_token()) && loginInfo.getExpireTime() != null &&
                loginInfo.getExpireTime().after(new Date());
    }

    private void initLogin() {
        loginInfo = getLoginUser();
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Returns the id stored under APP_UNIQUEID. If none is stored, it tries the telephony device
     * id, then the Wi-Fi MAC with colons removed (aa:bb:cc:dd:ee:ff becomes aabbccddeeff), then a
     * random UUID with dashes removed, and stores whichever comes first.
     */
    public String getAppId() {
        String uniqueId = get("APP_UNIQUEID", "");
        if (StringUtils.isEmpty(uniqueId)) {
            uniqueId = ((TelephonyManager) this.getSystemService(Context
                    .TELEPHONY_SERVICE)).getDeviceId();
            if (StringUtils.isEmpty(uniqueId)) {
                WifiManager wifi = (WifiManager) this.getSystemService
                        (Context.WIFI_SERVICE);
                if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo();
                    if (info != null && info.getMacAddress() != null)
                        uniqueId = info.getMacAddress().replaceAll(":", "");
                }
            }
            if (StringUtils.isEmpty(uniqueId)) {
                uniqueId = UUID.randomUUID().toString().replaceAll("-", "");
            }
            set("APP_UNIQUEID", uniqueId);
        }
        return uniqueId;
    }

    /**
     * Never returns null: if the package is not found, an empty PackageInfo is returned instead.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (info == null) {
            info = new PackageInfo();
        }
        return info;
    }

    /**
     * The in-memory login changes even when serializing fails; in that case the stored JSON is
     * left as it was. A null user stores "{}" rather than an empty string.
     */
    public void updateUserInfo(LoginInfo user) {
        this.loginInfo = user;
        try {
            set("KEY_LOGIN_INFO", user != null ? objectMapper
                    .writeValueAsString
                            (user) : "{}");
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches only when both the auth type and the auth uid are set and equal KEY_ACCESS_TYPE and
     * KEY_USERNAME. Any missing field gives false.
     */
    public boolean isCurrentUser(UserInfo user) {
        if (user == null) {
            return false;
        }
        String current_type = AppContext.get("KEY_ACCESS_TYPE", "");
        String current_userId = AppContext.get("KEY_USERNAME", "");
        if (user.getAuthUid() != null && user.getAuthType() != null) {
            return user.getAuthType().equals(current_type) && user.getAuthUid().equals(current_userId);
        } else {
            return false;
        }
    }

    /**
     * Returns null when nothing is stored or when the JSON cannot be parsed.
     */
    public LoginInfo getLoginUser() {
        String loginUserJson = get("KEY_LOGIN_INFO", "");
        if (StringUtils.isEmpty(loginUserJson)) {
            return null;
        }
        LoginInfo user = null;
        try {
            user = objectMapper.readValue(loginUserJson, LoginInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Clears the login JSON, the access token and the access type, but leaves KEY_USERNAME as it
     * is.
     */
    public void cleanLoginInfo() {
        this.loginInfo = null;
        set("KEY_LOGIN_INFO", "");
        set("KEY_ACCESS_TOKEN", "");
        set("KEY_ACCESS_TYPE", "");
    }

    /**
     * Clears the stored login, the API client's token and type, and the cookies, then broadcasts
     * the logout action and finally empties the disk cache.
     */
    public void logout() {
        cleanLoginInfo();
        ApiHttpClient.cleanAccessToken();
        ApiHttpClient.cleanAccessType();
        cleanCookie();
        sendBroadcast(new Intent("com.ixvoria.brainspie.action.LOGOUT"));
        DiskLruCacheUtil.clear();
    }

    /**
     * Clears both the stored "cookie" value and the persistent store that the HTTP client uses.
     */
    public void cleanCookie() {
        set("cookie", null);
        mCookieStore.clear();
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public static boolean getReceivePushMessage() {
        return get("KEY_RECEIVE_MESSAGE", true);
    }

    /**
     * The value is kept under KEY_DISTRICT and defaults to 0.
     */
    public static int getType() {
        return get("KEY_DISTRICT", 0);
    }

    public static void setType(int type) {
        set("KEY_DISTRICT", type);
    }

    /**
     * Copies the speech data and license assets into the tts folder. With isCover set to false,
     * files that already exist are not overwritten.
     */
    private void initialEnv() {
        mTtsSamplePath = getFullDir("zlya.route/tts");

        copyFromAssetsToSdcard(false, "bd_etts_speech_female.dat", mTtsSamplePath + "/bd_etts_speech_female.dat");
        copyFromAssetsToSdcard(false, "bd_etts_speech_male.dat", mTtsSamplePath + "/bd_etts_speech_male.dat");
        copyFromAssetsToSdcard(false, "bd_etts_text.dat", mTtsSamplePath + "/bd_etts_text.dat");
        copyFromAssetsToSdcard(false, "temp_license.txt", mTtsSamplePath + "/temp_license.txt");
        copyFromAssetsToSdcard(false, "english/bd_etts_speech_female_en.dat", mTtsSamplePath + "/bd_etts_speech_female_en.dat");
        copyFromAssetsToSdcard(false, "english/bd_etts_speech_male_en.dat", mTtsSamplePath + "/bd_etts_speech_male_en.dat");
        copyFromAssetsToSdcard(false, "english/bd_etts_text_en.dat", mTtsSamplePath + "/bd_etts_text_en.dat");
    }

    /**
     * mkdirs also creates any missing parent folders; its result is ignored.
     */
    public void makeDir(String dirName) {
        String dir = android.os.Environment.getExternalStorageDirectory()
                .toString()
                + "/" + dirName;

        File file = new File(dir);

        if (!file.exists()) {
            file.mkdirs();
        }
    }


    /**
     * Only builds the path string; nothing is created on disk.
     */
    public String getFullDir(String dirName) {
        return Environment.getExternalStorageDirectory().toString()
                + "/" + dirName;
    }

    /**
     * Returns a new path in image/generate named by a random UUID with a .lbs extension. The file
     * itself is not created.
     */
    public String getGeneratePngFilePath() {
        String fileName = UUID.randomUUID()
                .toString() + ".lbs";
        String fullFileName = getFullDir("zlya.route/image/generate") + "/" + fileName;
        Log.d(TAG, "getGeneratePngFilePath:" + fullFileName);
        return fullFileName;
    }

    public String getCaptureImageFilePath() {
        String fileName = UUID.randomUUID()
                .toString() + ".jpg";
        String fullFileName = getFullDir("zlya.route/image/capture") + "/" + fileName;
        Log.d(TAG, "getCaptureImageFilePath:" + fullFileName);
        return fullFileName;
    }

    /**
     * Returns a folder path, not a file path.
     */
    public String getPdfFilePath() {
        return getFullDir("zlya.route/pdf");
    }

    public String getGenerateWavFilePath() {
        String fileName = UUID.randomUUID()
                .toString() + ".wav";
        return getFullDir("zlya.route/audio") + "/" + fileName;
    }

    public String getGenerateVideoFilePath() {
        String fileName = UUID.randomUUID()
                .toString() + ".mp4";
        return getFullDir("zlya.route/video/compress") + "/" + fileName;
    }

    /**
     * Creates at startup the folders that the random-path getters point into.
     */
    private void initDirs() {
        makeDir("zlya.route/tts");
        makeDir("zlya.route/stt");
        makeDir("zlya.route/image/cache");
        makeDir("zlya.route/audio");
        makeDir("zlya.route/image/capture");
        makeDir("zlya.route/image/generate");
        makeDir("zlya.route/video");
        makeDir("zlya.route/video/compress");
    }

    /**
     * The check below reduces to isCover or the file not existing, so with isCover false an
     * existing file is kept as it is.
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source,
                                        String dest) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File file = new File(dest);
            if (isCover || (!isCover && !file.exists())) {
                is = getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[256];
                int size = 0;
                // Copies 256 bytes at a time until read returns -1 at the end of the asset.
                while ((size = is.read(buffer, 0, 256)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            }
        } catch (FileNotFoundException e) {
            // Errors are printed and swallowed, so the caller cannot tell whether the copy
            // succeeded; the finally block closes both streams.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The input is in milliseconds: 125000 is 125 seconds, formatted as "02:05".
     */
    public String timeToMinute(int millis) {
        // Integer division drops leftover milliseconds: 1999 gives 1 second, "00:01". Minutes are
        // not capped at 59, so 3600000 gives "60:00".
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Built lazily on the first call, with a 1024 * 1024 * 1024 byte (1 GiB) disk cache for the
     * OkHttp downloader.
     */
    public Picasso getPicasso() {
        if (mPicasso == null) {
            mPicasso = new Picasso.Builder(this).downloader(new
                    OkHttpDownloader(this, 1024 * 1024 * 1024)).build();
        }
        return mPicasso;
    }

    public OutCase getOutCase() {
        return mOutCase;
    }

    public void setOutCase(OutCase mOutCase) {
        this.mOutCase = mOutCase;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public boolean isRouting() {
        return mRouting;
    }

    public void setRouting(boolean mRouting) {
        this.mRouting = mRouting;
    }

    /**
     * For download updates, state is the city id passed to getUpdateInfo. New-offline events only
     * log the count in state; version updates are ignored.
     */
    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                if (update != null) {
                    // %d%% prints the ratio followed by a literal percent sign, such as "name :
                    // 45%".
                    Log.d("BaiduMap Offline", String.format("%s : %d%%", update
                            .cityName, update.ratio));

                    // The finished toast appears once the ratio reaches 100.
                    if (update.ratio >= 100) {
                        showToast(getString(R.string.download_map_finished,
                                update.cityName));
                    }
                }
            }
            break;
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                Log.d("BaiduMap Offline", String.format("add offlinemap " +
                        "num:%d", state));
                break;
            case MKOfflineMap.TYPE_VER_UPDATE:

                break;
        }
    }
}
