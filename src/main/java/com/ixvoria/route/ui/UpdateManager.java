/*
 * Checks a server for a newer Android build and offers the download. checkUpdate optionally shows
 * a wait dialog and sends the request through LWApi; the response handler parses the body as JSON
 * into an Update with Jackson, then onFinishCheck compares version codes. A newer build brings up
 * a confirm dialog whose button starts the download service. The wait dialog, the up-to-date
 * message and the failure message appear only when isShow is true; the new-version dialog appears
 * either way.
 */
package com.ixvoria.route.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvoria.route.AppContext;
import com.ixvoria.route.api.LWApi;
import com.ixvoria.route.bean.Update;
import com.ixvoria.route.ui.dialog.ConfirmDialog;
import com.ixvoria.route.util.DialogHelp;
import com.ixvoria.route.util.TDevice;
import com.ixvoria.route.util.UIHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.midetix.route.R;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

public class UpdateManager {

    private boolean isShow=false;

    private Context mContext;
    private ProgressDialog _waitDialog;

    private Update mUpdate;

    public UpdateManager(Context context, boolean isShow) {
        mContext = context;
        this.isShow = isShow;
    }

    public boolean haveNew(){
        if(mUpdate==null){
            return false;
        }

        // Compares integer version codes: installed 12 against server 13 gives true, and equal
        // codes give false; before any successful parse mUpdate is null and the answer is false.
        return TDevice.getVersionCode(AppContext.getInstance().getPackageName())<mUpdate.getAndroid().getVersionCode();
    }

    public void checkUpdate() {
        if(isShow){
            showCheckDialog();
        }
        LWApi.checkUpdate(mCheckUpdateHandle);
    }

    private void onFinishCheck(){
        if(haveNew()){
            showUpdateInfo();
        }else{
            if(isShow){
                showLatestDialog();
            }
        }
    }

    /**
     * 显示正在检查是否有新版本弹出层
     */
    private void showCheckDialog() {
        if (_waitDialog == null)
            _waitDialog = DialogHelp.getWaitDialog((Activity) mContext, "正在获取新版本信息...");
        _waitDialog.show();
    }

    private void hideCheckDialog() {
        // _waitDialog stays null during a silent check, since only showCheckDialog creates it.
        if (_waitDialog != null)
            _waitDialog.dismiss();
    }

    private void showUpdateInfo() {
        if (mUpdate == null) {
            return;
        }
        ConfirmDialog confirmDialog = DialogHelp.getConfirmDialog(mContext, mUpdate.getAndroid().getChangeNote(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the server's download URL and version name to the download service, then
                // closes the dialog.
                UIHelper.openDownLoadService(mContext, mUpdate.getAndroid().getDownloadUrl(), mUpdate.getAndroid().getVersion());
                dialog.dismiss();
            }
        });
        confirmDialog.setMessage(AppContext.getInstance().getResources().getText(R.string.new_version).toString());
        confirmDialog.show();
    }

    private void showLatestDialog(){
        DialogHelp.getMessageDialog(mContext, "已经是新版本了").show();
    }

    private void showFailedDialog(){
        DialogHelp.getMessageDialog(mContext, "网络异常，无法获取新版本信息").show();
    }

    private AsyncHttpResponseHandler mCheckUpdateHandle = new AsyncHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            hideCheckDialog();
            if(isShow) {
                showFailedDialog();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            hideCheckDialog();
            // A parse failure leaves mUpdate as it was and is reported as a failed check.
            ObjectMapper mapper = new ObjectMapper();
            try {
                // The body is decoded with the platform default charset before Jackson maps it
                // onto Update.
                mUpdate = mapper.readValue(new String(responseBody),Update.class);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure(statusCode, headers, responseBody, e);
                return;
            }
            onFinishCheck();
        }
    };
}
