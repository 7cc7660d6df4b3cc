/*
 * Splash screen that shows the start layout and, one second after each resume, stores the current
 * version code if it is newer than the saved one, then opens MainActivity and closes itself.
 * onPause removes the pending callback, so leaving the screen within that second stops the
 * redirect until the next resume posts it again.
 */
package com.ixvoria.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixvoria.route.ui.MainActivity;
import com.ixvoria.route.util.TDevice;
import com.midetix.route.R;

public class AppStart extends Activity {
	private static final String TAG = "AppStart";

	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.app_start, null);
		setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				redirectTo();
			}
		}, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}

	private void redirectTo() {
		int lastVersion = AppContext.get("lastVersion", 0);
		int versionCode = TDevice.getVersionCode();
		// The stored version only ever goes up; a lower code leaves it unchanged.
		if (lastVersion < versionCode) {
			AppContext.set("lastVersion", versionCode);
		}
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}

}
