package edu.dorlatix.rmarens.horserace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RaceAnimationActivityTest {

	@Before
	public void loadSounds() {
		// Robolectric's MediaPlayer fake needs a length for each sound before the race can play
		// it.
		PlayHorseRace.giveSoundsTheirLengths();
		new RaceApplication(RuntimeEnvironment.getApplication());
	}

	@Test
	public void raceRunsToAWinnerAndCloses() throws Exception {
		ActivityController<HorseRaceActivity> betting=Robolectric.buildActivity(HorseRaceActivity.class).setup();
		((EditText)betting.get().findViewById(R.id.wagerBox)).setText("100");
		betting.get().findViewById(R.id.button1).performClick();
		Intent intent=shadowOf(betting.get()).getNextStartedActivity();
		// Pause before the race starts and stop after, the order Android uses when one activity
		// opens another.
		betting.pause();
		ActivityController<RaceAnimationActivity> race=Robolectric.buildActivity(RaceAnimationActivity.class, intent).setup();
		betting.stop();
		// The race runs on its own threads in real time, so this waits up to 90 s for it to close.
		for(int waited=0;!race.get().isFinishing() && waited<90000;waited+=100)
			Thread.sleep(100);
		assertTrue(race.get().isFinishing());
		race.pause().stop().destroy();

		int winner=RaceApplication.winningHorse;
		// The finish line is at position 500.
		assertTrue(RaceApplication.race.horses.get(winner-1).position>=500);
		for(Horse horse: RaceApplication.race.horses)
			assertTrue(horse.raceOver);
		assertEquals("Horse "+winner+" won!", ShadowToast.getTextOfLatestToast());
	}

	//the user leaves the race screen during the race and comes back: the surface is destroyed and
	//created again, and the race goes on to its end with no countdown over it
	@Test
	public void theRaceGoesOnWhenTheUserComesBack() throws Exception {
		RaceApplication.setRace(new HorseRace(6));
		ActivityController<RaceAnimationActivity> race=Robolectric.buildActivity(RaceAnimationActivity.class).setup();
		// Waits for horse 1's thread to start, so the screen is left mid-race.
		for(int waited=0;RaceApplication.race.horse1.getState()==Thread.State.NEW && waited<10000;waited+=100)
			Thread.sleep(100);
		//the device's window manager hides the window of a stopped activity and shows it again
		race.pause().stop().get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
		race.restart().start().resume().get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		Thread.sleep(100);
		assertEquals(-1, RaceAnimationActivity.MySurfaceView.visibleWaitBox);
		for(int waited=0;!race.get().isFinishing() && waited<90000;waited+=100)
			Thread.sleep(100);
		assertTrue(race.get().isFinishing());
	}

	//only the first horse to reach 500 wins, even when another one gets there after it
	@Test
	public void onlyTheFirstHorseToFinishWins() {
		HorseRace race=new HorseRace(6);
		RaceApplication.setRace(race);
		// Only created, and the horses are moved by hand below.
		Robolectric.buildActivity(RaceAnimationActivity.class).create();
		race.horse3.position=500;
		race.reportPosition(race.horse3, 500);
		race.horse5.position=500;
		race.reportPosition(race.horse5, 500);
		assertEquals(3, RaceApplication.winningHorse);
	}
}
