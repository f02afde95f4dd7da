package edu.dorlatix.rmarens.horserace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Test
	public void playsTheBugleAndOpensTheBettingScreenWhenTouched() throws Exception {
		PlayHorseRace.giveSoundsTheirLengths();
		List<MediaPlayer> sounds=new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		SplashScreenActivity splash=Robolectric.setupActivity(SplashScreenActivity.class);
		assertEquals(4, sounds.size());
		assertEquals(1, sounds.stream().filter(MediaPlayer::isPlaying).count());

		splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next=null;
		for(int waited=0;next==null && waited<1000;waited+=50){
			Thread.sleep(50);
			next=shadowOf(splash).getNextStartedActivity();
		}
		assertTrue(splash.isFinishing());
		assertEquals(HorseRaceActivity.class.getName(), splash.getPackageManager()
				.resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
	}
}
