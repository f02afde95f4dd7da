/*
 * Holds the race's shared state and sound players in static fields, so any class can read the
 * selected horse, odds, race and winner, and can trigger sounds. Constructing it once with a
 * context loads the four players, and every play or stop method depends on that.
 */
package edu.dorlatix.rmarens.horserace;

import android.content.Context;
import android.media.MediaPlayer;

public class RaceApplication {
	public static Context c;
	public static int selectedHorse;
	public static int selectedHorseOdds;
	public static HorseRace race;
	public static int winningHorse=0;
	private static MediaPlayer dingPlayer;
	private static MediaPlayer startPlayer;
	private static MediaPlayer hornPlayer;
	private static MediaPlayer gallopPlayer;
	public static boolean hornPlaying=false;

	
	/**
	 * Fills static fields from an instance constructor; a play or stop call made before this runs
	 * hits a null player and throws a NullPointerException.
	 */
	public RaceApplication(Context context) {
		c=context;
		dingPlayer=MediaPlayer.create(c, R.raw.ding);
		startPlayer=MediaPlayer.create(c, R.raw.racestart);
		hornPlayer=MediaPlayer.create(c, R.raw.bugle);
		hornPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				hornPlayer.stop();
				hornPlayer.reset();
				hornPlayer.release();
				//a released player can't play again, so the next horn gets a new one
				hornPlayer=MediaPlayer.create(c, R.raw.bugle);
				hornPlayer.setOnCompletionListener(this);
				hornPlaying=false;
			}
		});
		gallopPlayer=MediaPlayer.create(c, R.raw.gallop);
	}
	
	public static void setRace(HorseRace mRace) {
		RaceApplication.race=mRace;
	}
	
	public static void playDing() {
		dingPlayer.start();
	}
	
	public static void playStart() {
		startPlayer.start();
	}
	
	/**
	 * The flag keeps a second call from restarting the bugle while it plays, and the completion
	 * listener clears it.
	 */
	synchronized public static void playHorn() {
		if (!hornPlaying) {
			hornPlayer.start();
			hornPlaying=true;
		}
	}
	
	public static void playGallop() {
		gallopPlayer.start();
	}
	/**
	 * Pausing and then seeking to 0 makes the next playGallop start from the beginning.
	 */
	public static void stopGallop() {
		gallopPlayer.pause();
		try {
			gallopPlayer.seekTo(0);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
