package edu.dorlatix.rmarens.horserace;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each horse runs on its own thread and reports every single step to HorseRace.
 */
public class Horse extends Thread{

	int position=0;
	Random generator=new Random();
	boolean raceOver=false;
	int odds; //higherMoreLoss;
	HorseRace race;
	int number;

	public Horse (int odds, HorseRace race, int number){
		this.odds=odds;
		this.race=race;
		this.number=number;
	}
	
	public synchronized void run(){
	// One to five steps are added per tick, so position can end a few past 500. HorseRace sets
	// raceOver once any horse reaches 500.
	while(position<=500 && !raceOver){
		//makes the horse move forward by 1 to 5 steps
		int num = generator.nextInt(100)-odds;
		// nextInt(100)-odds ranges from -odds to 99-odds, so higher odds mean fewer steps per
		// tick. With odds 1, 11 of 100 draws give one step; with odds 20, 30 do.
		if(num<10)
			race.reportPosition(this, ++position);
		else if(num<30)
			for(int i=0;i<2;i++){
				race.reportPosition(this, ++position);
			}
		else if(num<50)
			for(int i=0;i<3;i++){
				race.reportPosition(this, ++position);
			}
		else if(num<60)
			for(int i=0;i<4;i++){
				race.reportPosition(this, ++position);
			}
		else
			for(int i=0;i<5;i++){
				race.reportPosition(this, ++position);
			}
		
		try {  
			//pauses for 100ms to keep the race from going too fast
			//could remove/edit this code to change speed of the race
		    Thread.sleep(100);                 //100 milliseconds
		} catch(InterruptedException ex) {
		    Logger.getLogger(Horse.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	}
}
