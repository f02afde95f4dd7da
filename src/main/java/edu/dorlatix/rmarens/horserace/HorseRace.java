package edu.dorlatix.rmarens.horserace;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

/**
 * Owns the six horses of one race. A Horse thread can start only once, so every race needs a new
 * HorseRace.
 */
public class HorseRace extends Thread {

	boolean winner=false;					//boolean set if a horse wins the race
	boolean oneWinner=false;				//boolean false until a single horse wins the race
	boolean ding=false;						//boolean change so that the ding is only played once
	RaceAnimationActivity raceAnimationActivity;
	RaceAnimationActivity.MySurfaceView m;	//surfaceview from RaceAnimationActivity
	Context context;
	Random generator = new Random();
	//instantiates the horses and gives them a random odd between 1 and 20 by using 
	//the random generators nextInt() method and adding 1.  
	Horse horse1= new Horse(generator.nextInt(20)+1, this, 1);
	Horse horse2=new Horse(generator.nextInt(20)+1, this, 2);
	Horse horse3=new Horse(generator.nextInt(20)+1, this, 3);
	Horse horse4=new Horse(generator.nextInt(20)+1, this, 4);
	Horse horse5=new Horse(generator.nextInt(20)+1, this, 5);
	Horse horse6=new Horse(generator.nextInt(20)+1, this, 6);
	
	//ArrayList used to store horses so than more can be added dynamically
	ArrayList<Horse> horses= new ArrayList<Horse>();
	//ArrayList used to store running threads used in the race
	ArrayList<Thread> threads=new ArrayList<Thread>();
	
	//creates the HorseRace object and takes the number of horses to create as a parameter
	public HorseRace (int numOfHorses){
		//numOfHorses can be exapanded later on if you want to add the ability to add horses
		horses.add(horse1);
		horses.add(horse2);
		horses.add(horse3);
		horses.add(horse4);
		horses.add(horse5);
		horses.add(horse6);
		
	}

	/**
	 * Called from every horse's thread. It is synchronized so the flags below change for one
	 * caller at a time. The first horse at 500 stops the gallop, plays the ding and is reported as
	 * winner, then every horse's raceOver is set.
	 */
	public synchronized void reportPosition(Horse horse, int position){
		//moves the horse on the surface view with advanceHorse()
		m.advanceHorse(horse, position);
		if(horse.position>=500){
			winner=true;
			if(!ding){
				RaceApplication.stopGallop();
				RaceApplication.playDing();
				ding=true;
				}
			if(!oneWinner){
				oneWinner=true;
			try {
				// winner() sleeps about two seconds while this lock is held, so the other horses
				// block in reportPosition until it returns.
				raceAnimationActivity.winner(horse);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			}
			for(Horse h: horses){
				//sets all the horses to the race is over
				h.raceOver=true;
			}
		}
	}
	
	public void setMySurfaceView(RaceAnimationActivity.MySurfaceView m){
		this.m=m;
	}
	
	//this method is overridden from the Thread class and is not needed to be called by the user
	//starts the race by calling startRace()
	@Override
	public void start(){
	// Overridden so this object never runs as its own thread. A second call would start the same
	// horses again, which Thread refuses.
	startRace();	
	}
	
	//starts the race by iterating through all the horses and calling the start() method 
	//on the horse which starts the threads
	public void startRace(){
		//sends for the start music to start 
		RaceApplication.playStart();
		RaceApplication.playGallop();
		for(Horse h: horses){
			h.start();
		}
	}
	
}
