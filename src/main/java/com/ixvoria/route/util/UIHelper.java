/*
 * Starts the app's screens and hands a file download to the system.
 */
package com.ixvoria.route.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvoria.route.ui.LoginActivity;
import com.ixvoria.route.ui.PlanActivity;
import com.ixvoria.route.ui.TaskActivity;

public class UIHelper {

    public static void showLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an activity, such as the application or
        // a service, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showTask(Activity activity) {
        activity.startActivity(new Intent(activity, TaskActivity.class));
    }

    /**
     * TaskActivity waits for result 1025.
     */
    public static void showPlan(Activity activity) {
        // The calling activity receives the result in onActivityResult with this request code.
        activity.startActivityForResult(new Intent(activity, PlanActivity.class), 1025);
    }

    /**
     * Hands the download of a new version to the system's DownloadManager.
     */
    public static void openDownLoadService(Context context, String downloadUrl, String version) {
        // DownloadManager.Request accepts only http and https URIs and throws for any other
        // scheme.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(version);
        // The notification stays visible while the file downloads and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the download id it returns is not kept here.
        manager.enqueue(request);
    }
}
