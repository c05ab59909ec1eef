/*
 * Splash screen: shows the start layout, then after one second opens the Bluetooth search screen
 * and finishes itself.
 */
package com.fenneren.lights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fenneren.lights.bluetooth.BluetoothSearchActivity;

public class AppStartActivity extends Activity {

	private AppStartActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.at_app_start);

		context = this;

		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(AppStartActivity.this,
						BluetoothSearchActivity.class));
				// Finishing here keeps Back on the search screen from returning to the splash.
				finish();
			}

		}, 1000);

	}

}
