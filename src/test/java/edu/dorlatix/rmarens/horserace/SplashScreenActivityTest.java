/*
 * Robolectric test of the splash screen. It gives every fake MediaPlayer a 100 ms length and
 * records each player as it is created, then checks that four are made and one of them plays.
 * After that length runs out, RaceApplication.playHorn must start the last player again. A touch
 * must finish the splash and start an intent that resolves to HorseRaceActivity.
 */
package edu.dorlatix.rmarens.horserace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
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
		// players are collected in creation order, so the last one in the list is the one playHorn
		// starts.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		SplashScreenActivity splash=Robolectric.setupActivity(SplashScreenActivity.class);
		assertEquals(4, sounds.size());
		assertEquals(1, sounds.stream().filter(MediaPlayer::isPlaying).count());
		//the bugle plays again once it has finished
		sounds.forEach(sound -> shadowOf(sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));	//as a device's player
		// 100 ms is the length every sound was given, so the bugle has finished by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		RaceApplication.playHorn();
		assertTrue(sounds.get(sounds.size()-1).isPlaying());

		splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next=null;
		// the next screen can start after a delay, so the test polls every 50 ms for up to 1000
		// ms.
		for(int waited=0;next==null && waited<1000;waited+=50){
			Thread.sleep(50);
			next=shadowOf(splash).getNextStartedActivity();
		}
		assertTrue(splash.isFinishing());
		assertEquals(HorseRaceActivity.class.getName(), splash.getPackageManager()
				.resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
	}
}
