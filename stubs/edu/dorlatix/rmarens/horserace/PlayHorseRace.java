package edu.dorlatix.rmarens.horserace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

//The start, not part of the app: it plays Horse Race in Robolectric, doing the device's and the
//player's part and no more.
//	mvn -q test -Dtest=PlayHorseRace -Dbets=3:100,2:0,6:5000 -Danswer=No
//Each bet is "horse:wager"; -Danswer is the button pressed when the broke dialog shows (Yes when
//not given).  It prints what the player would read.
@RunWith(RobolectricTestRunner.class)
public class PlayHorseRace {
	private int toastsShown=0;

	//the device's part: Robolectric's MediaPlayer fake is told the length of each sound, all of
	//them blank placeholders of 100 ms
	static void giveSoundsTheirLengths(){
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	//opens the activity that the intent resolves to through the manifest
	static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException{
		String name=RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent);
	}

	@Test
	public void play() throws Exception{
		giveSoundsTheirLengths();
		ActivityController<? extends Activity> splash=open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
		splash.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next;
		while((next=shadowOf(splash.get()).getNextStartedActivity())==null)
			Thread.sleep(50);
		splash.pause().stop().destroy();
		ActivityController<? extends Activity> betting=open(next).setup();
		Activity screen=betting.get();
		for(String bet: System.getProperty("bets", "").split(",")){
			if(bet.isEmpty() || screen.isFinishing())
				break;
			String[] horseAndWager=bet.split(":");
			Spinner horses=(Spinner)screen.findViewById(R.id.HorseSelector);
			System.out.println(((TextView)screen.findViewById(R.id.bankrollTextView)).getText());
			for(int i=0;i<horses.getCount();i++)
				System.out.println("  "+horses.getItemAtPosition(i));
			System.out.println("Bet $"+horseAndWager[1]+" on horse "+horseAndWager[0]);
			horses.setSelection(Integer.parseInt(horseAndWager[0])-1);
			shadowOf(Looper.getMainLooper()).idle();
			((EditText)screen.findViewById(R.id.wagerBox)).setText(horseAndWager[1]);
			screen.findViewById(R.id.button1).performClick();
			printToasts();
			Intent raceIntent=shadowOf(screen).getNextStartedActivity();
			if(raceIntent!=null){
				betting.pause();
				ActivityController<? extends Activity> race=open(raceIntent).setup();
				betting.stop();
				while(!race.get().isFinishing())
					Thread.sleep(100);
				race.pause().stop().destroy();
				printToasts();
				betting.restart().start().resume();
				answerDialog();
			}
		}
		if(!screen.isFinishing())
			System.out.println(((TextView)screen.findViewById(R.id.bankrollTextView)).getText());
	}

	private void printToasts(){
		shadowOf(Looper.getMainLooper()).idle();
		for(;toastsShown<ShadowToast.shownToastCount();toastsShown++)
			System.out.println("Toast: "+ShadowToast.getTextOfLatestToast());
	}

	private void answerDialog(){
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		if(dialog!=null && dialog.isShowing()){
			String answer=System.getProperty("answer", "Yes");
			System.out.println(shadowOf(dialog).getMessage()+" "+answer);
			dialog.getButton(answer.equals("No")? DialogInterface.BUTTON_NEGATIVE: DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
