package edu.dorlatix.rmarens.horserace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Betting screen. The user picks a horse and a wager, the race runs in RaceAnimationActivity, and
 * the bet is settled in onResume when that activity ends. The race field is replaced by a fresh
 * HorseRace after each race, which also rolls new odds.
 */
public class HorseRaceActivity extends Activity {
	
	//TODO Make the spinner use horse names instead of numbers.
	
	HorseRace race=new HorseRace(6);	//stores HorseRace Object
	TextView bankRollTextView;	//Bankroll display textview
	EditText wagerText;	//User input text view for the wager
	int bankroll=1000;	//Bankroll starts at 1000
	int wager=0;	//default for the user's wager is 0

	int spinnerSelection=0;
	RaceApplication raceApp;	//not used right now
	private String[] horseArray;	//String array used to store the values for the spinner
	Spinner horseSpinner;	//Spinner that users select a horse with
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Six entries, with index i labelling horse i+1, matching the six spinner positions.
		horseArray=new String[6];		//sets the horseArray to the size of 6
		super.onCreate(savedInstanceState);
		//Makes the application full screen 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.main);
		
		//TODO Remove the race from static variable within RaceApplication and just use
		// the instance variable of HorseRace in this main activity
		RaceApplication.setRace(race);
				
		// RaceApplication.race must already be set, since the listener below reads the horses
		// through it.
		horseSpinner=(Spinner)findViewById(R.id.HorseSelector);	//sets the spinner to the spinner in the main ui
		//sets the onItemSelectedListener to the spinner, these event handlers handle user interaction with the widget
		horseSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// If statement, used to store which numbered horse the user selects
				//The user only needs to select the horse odds.  The horse number is needed
				// for the determining who won
				if(parent.getSelectedItemPosition()==0){
					// Spinner positions 0 to 5 map to horse numbers 1 to 6, the values compared
					// with RaceApplication.winningHorse in onResume.
					RaceApplication.selectedHorse=parent.getSelectedItemPosition()+1;
					//sets the static variable selectedHorseOdds in RaceApplication to
					// selected horses odds.  This makes it easier to retrieve later 
					// because this variable is accessible from any of the classes in the project
					RaceApplication.selectedHorseOdds=RaceApplication.race.horse1.odds;
				}
				else if(parent.getSelectedItemPosition()==1){
					RaceApplication.selectedHorse=parent.getSelectedItemPosition()+1;
					RaceApplication.selectedHorseOdds=RaceApplication.race.horse2.odds;
				}
				else if(parent.getSelectedItemPosition()==2){
					RaceApplication.selectedHorse=parent.getSelectedItemPosition()+1;
					RaceApplication.selectedHorseOdds=RaceApplication.race.horse3.odds;
				}
				else if(parent.getSelectedItemPosition()==3){
					RaceApplication.selectedHorse=parent.getSelectedItemPosition()+1;
					RaceApplication.selectedHorseOdds=RaceApplication.race.horse4.odds;
				}
				else if(parent.getSelectedItemPosition()==4){
					RaceApplication.selectedHorse=parent.getSelectedItemPosition()+1;
					RaceApplication.selectedHorseOdds=RaceApplication.race.horse5.odds;
				}
				else if(parent.getSelectedItemPosition()==5){
					RaceApplication.selectedHorse=parent.getSelectedItemPosition()+1;
					RaceApplication.selectedHorseOdds=RaceApplication.race.horse6.odds;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		//sets the bankroll amount in the textview
		bankRollTextView=(TextView)findViewById(R.id.bankrollTextView);
		bankRollTextView.setText("Bankroll: $"+bankroll);
		
		wagerText=(EditText)findViewById(R.id.wagerBox);	//sets the wager ref. to the widget in the UI
		//sets the on text changed listener to the Textview which updates the wager whenever it changes
		wagerText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
		//wrapped in a try/catch for NumberFormatException in case the user enters something
		// other than a number
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try{
					// Reads the whole field rather than s. Empty text, non-numbers and values
					// beyond int range all throw and leave wager at 0, which the race button
					// rejects.
					wager=Integer.parseInt(wagerText.getText().toString());
				}
				catch(NumberFormatException e){wager=0;}
			}
		});
		//sets the on touch listener to the textview.  This event handler sets the textview to blank
		//when touched.
		wagerText.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//sets the textview to "" if it is clicked
				wagerText.setText("");
				// Returning false lets the EditText still take the touch for focus and the
				// keyboard. Clearing the text also fires onTextChanged, so wager becomes 0.
				return false;
			}});
		
		//sets the spinners values
		setSpinnerValues();
		
		//assigns the button from main ui to raceButton variable
		Button raceButton=(Button)findViewById(R.id.button1);
		//sets the onClickListener wrapped around raceButton
		raceButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				//creates a new intents, in this case the intent is just a signal to activate the
				//RaceAnimationActivity
				Intent intent = new Intent(HorseRaceActivity.this, 
						RaceAnimationActivity.class);
				//some simple ifs which check to see if the wager is 0 or that it is greater than 0,
				// or if the wager is greater than the bankroll.
				// if the wages is less than or equal to 0 nothing happens except that a toast
				// is made informing the user that the wager must be greater than 0
				// if the bankroll is less than or equal to 0 nothing happens.  The user needs to refresh their bankroll
				// if the bankroll is greater than or equal to the wager the race is started
				if(wager<=0){
					Toast.makeText(getBaseContext(), "Wager must be greater than 0", Toast.LENGTH_SHORT).show();
				}
				else if (bankroll>0){
					if (wager>bankroll){
						Toast.makeText(getBaseContext(), "Waget cannot be larger than bnakroll", Toast.LENGTH_SHORT).show();
					}
					else{
						//begins the RaceAnimationActivity with the intent
						startActivityForResult(intent, 0);
					}
				}
			}
		});

	}
	//overridden onPause method.  Right now just uses the super's onPause method
	public void onPause(){
		super.onPause();
	}
	
	//onResume is called when RaceAnimationActivity ends.
	public void onResume(){
		super.onResume();
		
		// this if statement adds the wager times the odds to the bankroll it the user selected
		// the correct horse.
		//if the user selected a losing horse then the the wager amount is subtracted from the bankroll
		//nothing is settled unless a horse won this race
		if(race.winner){
		if(RaceApplication.selectedHorse==RaceApplication.winningHorse)
			bankroll+=wager*RaceApplication.selectedHorseOdds;
		else
			bankroll-=wager;
		}
		//If bankroll is less than or equal to 0 then game ends
		//use a alert dialog to inform the user that the game is over and to ask if they
		// would like to replenish their bankroll
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so the user must either refill the bankroll or leave.
		if (bankroll <= 0){

			//sets up the dialog
			builder.setMessage("You lost all your money.  Would you like to add more to your bankroll?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int which) {
			        	   resetBankroll();	//resets bankroll if the user selects yes
			           }
			       })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   HorseRaceActivity.this.finish(); //finishes activity
			           }
			       });
			AlertDialog alert = builder.create();
			//shows the dialog
			alert.show();
		}
		//resets wager to 0 and the wager TextBox to 0
		wager=0;
		// setText fires onTextChanged, which parses "0" and keeps wager at 0.
		wagerText.setText("0");
		//sets the bankrollTextView to the bankroll parameter
		bankRollTextView.setText("Bankroll: $"+bankroll);
		//instantiates a new HorseRace object and sets a static reference to it
		race = new HorseRace(6);
		// RaceAnimationActivity and the spinner listener read RaceApplication.race, so it must
		// point at the new race. The new race has new odds, so the spinner labels are rebuilt
		// next.
		RaceApplication.setRace(race);
		//resets the spinner values
		setSpinnerValues();
	}
	
	//Method used to reset the bankroll if the user loses their bankroll 
	//right now it is just reset to a default value
	//should add a way to let the user enter how much money they want in their bankroll in the future
	public void resetBankroll(){
		wager=0;
		bankroll=1000;
		//sets the text view holding the bankroll to the new value of bankroll
		bankRollTextView.setText("Bankroll: $"+bankroll);
	}
	//method to set the values of the spinner.  It stores a number and the odds in a string
	//i.e.  "2 to 1"
	private void setSpinnerValues(){
		//Sets the spinner values
				horseArray[0] = "1.) "+Integer.toString(race.horse1.odds)+" to 1";
				horseArray[1] = "2.) "+Integer.toString(race.horse2.odds)+" to 1";
				horseArray[2] = "3.) "+Integer.toString(race.horse3.odds)+" to 1";
				horseArray[3] = "4.) "+Integer.toString(race.horse4.odds)+" to 1";
				horseArray[4] = "5.) "+Integer.toString(race.horse5.odds)+" to 1";
				horseArray[5] = "6.) "+Integer.toString(race.horse6.odds)+" to 1";
		
		//ArrayAdapter used to populate the drop down text box of the spinner 
		ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, horseArray);
		//sets the dropdown view's resource to android's default spinner resource
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		//sets the spinner adapter to the array adapter which is populated by horseArray
		horseSpinner.setAdapter(spinnerArrayAdapter);
	}
	

	
}
