/*
 * Login screen that checks both fields are filled, saves the user name, sends the credentials
 * through LWApi, and on success stores the returned login info with a computed expiry before
 * closing with RESULT_OK. The login button and the keyboard Done action both lead to the same
 * validation step, and initData prefills the fields from earlier input.
 */
package com.ixvoria.route.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.ixvoria.route.AppContext;
import com.ixvoria.route.api.LWApi;
import com.ixvoria.route.base.BaseActivity;
import com.ixvoria.route.bean.LoginInfo;
import com.ixvoria.route.util.ParseUtils;
import com.ixvoria.route.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.midetix.route.R;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.Date;

public class LoginActivity extends BaseActivity{
	@InjectView(R.id.user_name_edit)EditText mUserNameEdit;
	@InjectView(R.id.password_edit)EditText mPasswordEdit;

	@InjectView(R.id.login_btn)View mLoginBtn;

	String mUserName = null;
	String mPassword = null;

	private String TAG = LoginActivity.class.getSimpleName();

	/* 生命周期 */

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The wait dialog is hidden on both outcomes so it never stays open; only a success ends the
	 * activity.
	 */
	private void login(String userName, String password){
		showWaitDialog(R.string.logging);
		LWApi.login(userName, password, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				hideWaitDialog();
				AppContext.showToast(R.string.network_error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				hideWaitDialog();

				LoginInfo loginInfo = ParseUtils.parseObj(new String(responseBody),LoginInfo.class);
				// The expiry is derived from the current time and the server's expires_in value,
				// counted in seconds.
				loginInfo.setExpireTime(StringUtils.getDiffDate(new Date(), Calendar.SECOND, loginInfo.getExpires_in()));

				AppContext.getInstance().updateUserInfo(loginInfo);

				AppContext.showToast(R.string.login_succeed);
				// Lets the screen that started this one see that login succeeded.
				setResult(RESULT_OK);
				finish();

			}
		});
	}

	/* UI事件 */

	@Override
	public void onClick(View v) {
		if(v == mLoginBtn){
			login();
		}
		else{
			// Other views, such as the back button, go to the base class handler.
			super.onClick(v);
		}
	}

	/**
	 * Stops at the first empty field with its own toast, so no request goes out unless both fields
	 * are filled.
	 */
	private void login(){
		String userName = mUserNameEdit.getText().toString();
		if(StringUtils.isEmpty(userName)){
			AppContext.showToast(R.string.username_cannot_be_empty);
			return ;
		}

		String password = mPasswordEdit.getText().toString();
		if(StringUtils.isEmpty(password)){
			AppContext.showToast(R.string.password_cannot_be_empty);
			return ;
		}

		// The user name is kept under KEY_USERNAME, which initData reads to prefill the field and
		// MainActivity shows as the car number; the stored password entry is cleared and the
		// password is handed to AppContext instead.
		AppContext.set("KEY_USERNAME", userName);
		AppContext.set("KEY_PASSWORD", null);
		AppContext.getInstance().setPassword(password);

		login(userName, password);
	}

	@Override
	public void initView() {

		mLoginBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);

		mPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the Done action so the keyboard does not also handle it.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {
		String userName = AppContext.get("KEY_USERNAME", null);
		// With nothing stored, mUserName stays null and the field is left empty.
		if (!StringUtils.isEmpty(userName)) {
			mUserName = userName;
		}

		mUserNameEdit.setText(mUserName);

		String password = AppContext.getInstance().getPassword();
		if (!StringUtils.isEmpty(password)) {
			mPassword = password;
		}

		mPasswordEdit.setText(mPassword);
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.app_title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}
}
