/*
 * Robolectric tests of the betting screen, each on a fresh HorseRaceActivity that is set up before
 * every test. The helpers pick a horse in the spinner, type a wager and press the race button.
 * They fake a finished race by writing the result into RaceApplication's static fields and cycling
 * the activity back to resumed. Results are read from the bankroll text, the wager box, toasts,
 * started intents, dialogs and RaceApplication's static fields, which the activity and the tests
 * share.
 */
package edu.dorlatix.rmarens.horserace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HorseRaceActivityTest {
	private ActivityController<HorseRaceActivity> controller;
	private HorseRaceActivity activity;

	@Before
	public void openBettingScreen() {
		// setup() takes the activity through create, start and resume, so every test begins on a
		// visible screen with the starting $1000 bankroll.
		controller=Robolectric.buildActivity(HorseRaceActivity.class).setup();
		activity=controller.get();
	}

	private String bankroll() {
		return ((TextView)activity.findViewById(R.id.bankrollTextView)).getText().toString();
	}

	private void bet(int horse, String wager) {
		((Spinner)activity.findViewById(R.id.HorseSelector)).setSelection(horse-1);
		// idling the main looper lets the selection reach the activity before the wager is typed
		// and the button pressed.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText)activity.findViewById(R.id.wagerBox)).setText(wager);
		activity.findViewById(R.id.button1).performClick();
	}

	//the race sets the winner; the betting screen comes back as it does after RaceAnimationActivity
	private void raceWonBy(int horse) {
		// the winner flag must be set as well as the horse number for the screen to settle the bet
		// when it comes back.
		RaceApplication.race.winner=true;
		RaceApplication.winningHorse=horse;
		comeBack();
	}

	private void comeBack() {
		// the same lifecycle steps the betting screen goes through when another activity covers it
		// and then closes.
		controller.pause().stop().restart().start().resume();
		// runs work the activity posted while resuming, such as the broke dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void spinnerOffersTheSixHorsesAndRecordsTheChoice() {
		assertEquals("Bankroll: $1000", bankroll());
		Spinner spinner=(Spinner)activity.findViewById(R.id.HorseSelector);
		assertEquals(6, spinner.getCount());
		for(Horse horse: RaceApplication.race.horses){
			assertTrue(horse.odds>=1 && horse.odds<=20);
			// the label joins the horse number and its odds; for example, horse 2 at odds 7 reads
			// "2.) 7 to 1".
			assertEquals(horse.number+".) "+horse.odds+" to 1", spinner.getItemAtPosition(horse.number-1));
		}
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, RaceApplication.selectedHorse);
		assertEquals(RaceApplication.race.horse3.odds, RaceApplication.selectedHorseOdds);
	}

	@Test
	public void raceButtonChecksTheWagerAgainstZeroAndTheBankroll() {
		EditText wagerBox=(EditText)activity.findViewById(R.id.wagerBox);
		// touching the wager box empties it, as the next line checks.
		wagerBox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("", wagerBox.getText().toString());
		bet(1, "0");
		assertEquals("Wager must be greater than 0", ShadowToast.getTextOfLatestToast());
		// 1001 is one dollar over the starting bankroll of 1000.
		bet(1, "1001");
		assertEquals("Waget cannot be larger than bnakroll", ShadowToast.getTextOfLatestToast());
		// neither rejected bet starts the race screen; only the valid $100 bet does.
		assertNull(shadowOf(activity).getNextStartedActivity());
		bet(1, "100");
		assertEquals(RaceAnimationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resumingPaysAWinTakesALossAndDrawsANewRace() {
		HorseRace firstRace=RaceApplication.race;
		bet(3, "100");
		raceWonBy(3);
		// a win adds the wager times the odds; for example, odds of 5 make it 1000+100*5=1500.
		int bankroll=1000+100*firstRace.horse3.odds;
		assertEquals("Bankroll: $"+bankroll, bankroll());
		// after settling, the wager box is reset to "0".
		assertEquals("0", ((EditText)activity.findViewById(R.id.wagerBox)).getText().toString());
		// each return draws a new race, so the odds shown in the spinner change.
		assertNotSame(firstRace, RaceApplication.race);
		assertEquals("1.) "+RaceApplication.race.horse1.odds+" to 1",
				((Spinner)activity.findViewById(R.id.HorseSelector)).getItemAtPosition(0));
		bet(2, "100");
		raceWonBy(5);
		// a loss takes only the wager off the bankroll.
		assertEquals("Bankroll: $"+(bankroll-100), bankroll());
	}

	//coming back with no race run to a winner (the race left early, or the app left) settles
	//nothing, even when the horse backed won the race before
	@Test
	public void resumingWithNoWinnerSettlesNothing() {
		bet(3, "100");
		raceWonBy(3);
		String bankroll=bankroll();
		bet(3, "100");
		comeBack();
		assertEquals(bankroll, bankroll());
	}

	@Test
	public void losingTheWholeBankrollAsksToRefillIt() {
		// wagering the whole $1000 and then losing leaves a bankroll of 0.
		bet(1, "1000");
		raceWonBy(2);
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You lost all your money.  Would you like to add more to your bankroll?", shadowOf(dialog).getMessage());
		// the positive answer tops the bankroll back up to $1000.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Bankroll: $1000", bankroll());

		bet(1, "1000");
		raceWonBy(2);
		// the negative answer finishes the betting screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
