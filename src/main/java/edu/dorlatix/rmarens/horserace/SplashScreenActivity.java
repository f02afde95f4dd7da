/*
 * Shows a full-screen landscape splash, builds the shared RaceApplication and sounds the horn. A
 * background thread then waits up to seven seconds, or less if the screen is touched, before it
 * closes the splash and launches the next activity.
 */
package edu.dorlatix.rmarens.horserace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreenActivity extends Activity {
	static RaceApplication raceApp;

	/**
	 * The UI thread writes this on touch and the splash thread reads it, so it is volatile.
	 */
	protected volatile boolean _active = true;
	protected int _splashTime = 7000; // time to display the splash screen in
										// ms

	MediaPlayer mediaPlayer;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		final Context context = getBaseContext();
		setContentView(R.layout.splash);
		raceApp = new RaceApplication(context.getApplicationContext());
		RaceApplication.playHorn();
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Sleeps in 100 ms steps, so a full wait is 70 passes; a touch clears _active
					// and ends the loop early.
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// nothing to do
				} finally {
					// Runs on timeout, touch or interrupt, so the next screen follows in each
					// case.
					finish();
					startActivity(new Intent("android.intent.action.main"));
				}
			}
		};
		splashTread.start();
	}

	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}

}
