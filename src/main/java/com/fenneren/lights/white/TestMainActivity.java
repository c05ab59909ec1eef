/*
 * Test screen whose one button fills a progress bar in tenths of its maximum, one step per second
 * on a background thread. One second after the click it also launches a new TestMainActivity.
 */
package com.fenneren.lights.white;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenneren.lights.R;
import com.csr.csrmeshdemo.entities.Device;

public class TestMainActivity extends Activity {
	public static final String TAG = "TestMainActivity";
	private int stepProgress;
	public Button bt_zd;
	private ProgressBar progressBar;
	private TextView tv_kg, tv_ly, tv_sw, tv_ld;

	public static boolean mEnablePowerSwitchEvent = true;
	public static Device dev = null;
	public static ImageView iv_switch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_test_main);

		setViews();
		setListeners();
	}

	private void setViews() {
		bt_zd = (Button) findViewById(R.id.bt_zd);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

	}

	private void setListeners() {

		bt_zd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				runProgressAndRestart();

			}
		});

	}

	protected void runProgressAndRestart() {

		// 这里用了一个多线程的方法，
		Thread thread = new Thread(new Runnable() {

			public void run() {
				int progressBarMax = progressBar.getMax();
				try {
					// Loops until progress equals the maximum; with a maximum of 100 the step is
					// 100 / 10 = 10, so starting from zero it takes ten one-second steps.
					while (progressBarMax != progressBar.getProgress()) {
						// 自动递增进度
						int stepProgress = progressBarMax / 10;
						int currentprogress = progressBar.getProgress();
						progressBar.setProgress(currentprogress + stepProgress);

						// The sleep paces the fill at one step per second; an interrupt ends the
						// loop early because the catch sits outside it.
						Thread.sleep(1000);

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();

		// The Handler is created on the UI thread inside the click callback, so the launch runs
		// there one second later, whether or not the fill has finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Targets this same class, so the button leads to a fresh TestMainActivity being
				// started.
				Intent intent = new Intent(TestMainActivity.this,
						TestMainActivity.class);
				startActivity(intent);
			}
		}, 1000);

	}
}
