package edu.dorlatix.rmarens.horserace;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Shows the race on a MySurfaceView. The surface thread counts down and starts the race, and
 * HorseRace calls winner() when a horse finishes, which closes this activity.
 */
public class RaceAnimationActivity extends Activity{
	int winningHorse=0;	//will set the winningHorse to the number of the horse when is wins
	public static MySurfaceView mySurfaceView; // MySurfaceView used in HorseRace for reference
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // initializes a paint object
	
	//onCreate for the activity called by HorseRaceActivity
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.animation);
		
		// since we are not using animationactivity.XML we have to create the mySurfaceView object 
        mySurfaceView = new MySurfaceView(this, this.getWindowManager());
        //setMySurfaceView is located in HorseRace.java
        RaceApplication.race.setMySurfaceView(mySurfaceView);
        
        //sets the content view of this activity to mySurfaceView
		setContentView(mySurfaceView);
		// The race needs this activity before any horse can finish. The race only starts after the
		// surface thread's four-second countdown, which begins once the surface exists.
		RaceApplication.race.raceAnimationActivity=this;
	}
	
	//this overridden method is called every time the activity stops and prints out
	// which horse won the race
	public void onPause(){
		super.onPause();
		// winningHorse stays 0 until winner() runs, so a pause before the finish shows no toast.
		if(winningHorse!=0)
		Toast.makeText(getBaseContext(), "Horse "+winningHorse+" won!", Toast.LENGTH_LONG).show();
	}
	
	//called when the activity is destroyed.
	// it goes through unbids all the widgets so they can be easily garbage collected
	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(mySurfaceView);
		Log.e("Called", "unbindDrawables");
			System.gc();
		Log.e("gc", "gc");
	}
	
	//this method is called from HorseRace.java as soon as a horse crosses position 500
	public void winner(Horse horse) throws InterruptedException{
		// Runs on the finishing horse's thread while HorseRace holds its lock, not on the UI
		// thread.
		winningHorse=horse.number;
		//sets the winningHorse static variable to the horse that won
		//this is used in HorseRaceActivity to find the odds
		RaceApplication.winningHorse=horse.number;
		//sleeps for 2 seconds to give a the animation time to display that the horse crossed the line
		Thread.sleep(2001);
		finishActivity(RESULT_CANCELED);
		finish();
	}
	
	//used to make garbage collectionn easier
	private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
        view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        unbindDrawables(((ViewGroup) view).getChildAt(i));
        }
        ((ViewGroup) view).removeAllViews();
        }
    }
	
	@Override
	public void onResume(){
		super.onResume();
		// Puts all six rectangles back at the start. It relies on the static rectangles and width
		// set by the (Context, WindowManager) constructor.
		MySurfaceView.resetHorses();
	}
	
	/**
	 * Draws the view in a loop until setRunning(false). On a fresh race it also shows the
	 * countdown and starts the race.
	 */
	public static class MySurfaceThread extends Thread{
		private SurfaceHolder myThreadSurfaceHolder;
	    private MySurfaceView myThreadSurfaceView;
	    /**
	     * Static, so setRunning reaches whichever thread is current.
	     */
	    private static boolean myThreadRun = true;
	    
	    public static void setRunning(boolean b) {
	    	myThreadRun = b;
	    }

	    public MySurfaceThread(SurfaceHolder surfaceHolder, MySurfaceView surfaceView) {
	    	myThreadSurfaceHolder = surfaceHolder;
	    	myThreadSurfaceView = surfaceView;
	    }

	    public void run() {
	    	//the race is already on when the surface is created again
	    	boolean racing=RaceApplication.race.horse1.getState()!=Thread.State.NEW;
	    	Canvas c;
	    	long time =System.currentTimeMillis();
	    	// racing is false only while horse1's thread is still NEW. A surface created again
	    	// mid-race skips the countdown, so race.start() is never called twice.
	    	if(!racing)
	    		MySurfaceView.visibleWaitBox=3;
	    	MySurfaceView.resetHorses();
	    	RaceApplication.race.setMySurfaceView(myThreadSurfaceView);
	        while (myThreadRun) {
	            c = null;
	            if(!racing){
		            // Countdown from the thread start: box 3 for the first second, then boxes 2, 1
		            // and 0 for one second each. After 4 s the box is hidden and the race starts.
		            // Thresholds are checked largest first so the latest stage wins.
		            if(System.currentTimeMillis()>4000+time){
		            	MySurfaceView.visibleWaitBox=-1;
		            	RaceApplication.race.start();
		            	racing=true;
		            }
		            else if(System.currentTimeMillis()>3000+time)
		            	MySurfaceView.visibleWaitBox=0;
		            else if(System.currentTimeMillis()>2000+time)
		            	MySurfaceView.visibleWaitBox=1;
		            else if(System.currentTimeMillis()>1000+time)
		            	MySurfaceView.visibleWaitBox=2;
	            	}
	            	
	            try {
	                // lockCanvas can return null when the surface is not ready. The finally block
	                // posts only a canvas that was locked, even if onDraw throws.
	                c = myThreadSurfaceHolder.lockCanvas(null);
	                synchronized (myThreadSurfaceHolder) {
	                    myThreadSurfaceView.onDraw(c);
	                } 
	            } 
	            finally {
	            	if (c != null) {
	            		myThreadSurfaceHolder.unlockCanvasAndPost(c);
	            	}
	            }
	        }
	    }

	}
	
	/**
	 * Drawing state is held in static fields shared by every instance. Only the (Context,
	 * WindowManager) constructor loads the bitmaps and builds the rectangles; the other two only
	 * call init().
	 */
	public static class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
		private static MySurfaceThread thread;	//instance of the MySurfaceThread object
		
		//bitmaps for the horses
		static Bitmap horse1;				
		static Bitmap horse2;
		static Bitmap horse3;
		static Bitmap horse4;
		static Bitmap horse5;
		static Bitmap horse6;
		static Bitmap wait3;	//resources for the bugle graphics
		static Bitmap wait2;
		static Bitmap wait1;
		static Bitmap wait0;
		static Bitmap playingField; //playing field graphic resource
		static Display d;	//Display object, used to get the display information
		static WindowManager wm;	//WindowManager to get the default display
		static int width;	//width, height, horseleft and horseright used for the percentage approach
		static int height;
		static int horseLeft;
		static int horseRight;
		
		//rectangle objects used to move the horse rectangles
		static RectF horse1Rect; 
		static RectF horse2Rect;
		static RectF horse3Rect;
		static RectF horse4Rect;
		static RectF horse5Rect;
		static RectF horse6Rect;
		static Rect dest;	//used to draw the playing field
		static RectF waitRect;	//used for the boogle graphic
		static int visibleWaitBox;	//counter to determine which bugle graphic is visible
		
		public MySurfaceView(Context context, WindowManager wm) {
			super(context);
	        init();
	        this.wm=wm;
	        //gets the default display, meaning the one the device is running on
	        d = wm.getDefaultDisplay();
	        //gets the width and height
	        width=d.getWidth();
	        height=d.getHeight();
	        //calculates the left and right rectangle sides based off the width and height
	        //this is used for the percentage approach, this way the widgets will look generally the same on all devices
	        horseLeft=(int) Math.round(.0327869*width);
	        horseRight=(int)Math.round(.0327869*width+.129*width);
	        //Sets the bugle graphic to invisible to begin
	        visibleWaitBox=-1;
	        //Instantiates all of the bitmap objects and decodes the resources 
	        	playingField=BitmapFactory.decodeResource(getResources(), R.drawable.playingfield);
	        	horse1=BitmapFactory.decodeResource(getResources(), R.drawable.horse1);
	        	horse2=BitmapFactory.decodeResource(getResources(), R.drawable.horse2);
	        	horse3=BitmapFactory.decodeResource(getResources(), R.drawable.horse3);
	        	horse4=BitmapFactory.decodeResource(getResources(), R.drawable.horse4);
	        	horse5=BitmapFactory.decodeResource(getResources(), R.drawable.horse5);
	        	horse6=BitmapFactory.decodeResource(getResources(), R.drawable.horse6);
	        	wait3=BitmapFactory.decodeResource(getResources(), R.drawable.waitbox3);
	        	wait2=BitmapFactory.decodeResource(getResources(), R.drawable.waitbox2);
	        	wait1=BitmapFactory.decodeResource(getResources(), R.drawable.waitbox1);
	        	wait0=BitmapFactory.decodeResource(getResources(), R.drawable.waitbox0);
	        //the background rectangle object is set the entire width and height of the applications width
	        dest=new Rect(0, 0, width, height);
	        //all the horse rectangles dimensions are set up
	        horse1Rect=new RectF((int) Math.round(.0327869*width), (int) Math.round(.041666667*height), (int)Math.round(.0327869*width+.129*width), (int) Math.round(.145*height+.041666667*height));
	        // Each lane is 0.145 of the height tall, with tops 0.15625 of the height apart.
	        // Example: height 720 puts horse 2 at top 143 and bottom 247.
	        horse2Rect=new RectF((int) Math.round(.0327869*width), (int) Math.round(.197916667*height), (int) Math.round(.0327869*width+.129*width), (int) Math.round(.145*height+.197916667*height));
	        horse3Rect=new RectF((int) Math.round(.0327869*width), (int) Math.round(.35416667*height), (int) Math.round(.0327869*width+.129*width), (int) Math.round(.145*height+.35416667*height));
	        horse4Rect=new RectF((int) Math.round(.0327869*width), (int) Math.round(.510416667*height), (int) Math.round(.0327869*width+.129*width), (int) Math.round(.145*height+.510416667*height));
	        horse5Rect=new RectF((int) Math.round(.0327869*width), (int) Math.round(.666666667*height), (int) Math.round(.0327869*width+.129*width), (int) Math.round(.145*height+.666666667*height));
	        horse6Rect=new RectF((int) Math.round(.0327869*width), (int) Math.round(.8229166667*height), (int) Math.round(.0327869*width+.129*width), (int) Math.round(.145*height+.8229166667*height));
	                
	        //sets the dimensions up for the bugle rectangle
	        waitRect=new RectF((int) Math.round(.1*width), (int) Math.round(.1*height), (int) Math.round(.9*width), (int) Math.round(.9*height));
		}
		

		public MySurfaceView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
	        init();
		}
		
		public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}
		
		//this method that will be called every time a horse moves
		public void advanceHorse(Horse horse, int position){
			// Each step moves the horse width*0.8*0.002 pixels, so 500 steps cover 80% of the
			// width. Example: width 1280 at position 500 gives an offset of 1024 pixels.
			int horseNumber = horse.number;
			//calculates how much the horse should be moved based off their position and how much room they have to move
			int advanceAmount =(int) Math.round(width*.8*.002*position);
			//switch statement moved the appropriate horse number
			switch(horseNumber){
			// Numbers outside 1 to 6 fall through and move nothing.
			case 1: horse1Rect.left=horseLeft+advanceAmount;
				horse1Rect.right=horseRight+advanceAmount;
				break;
			case 2: horse2Rect.left=horseLeft+advanceAmount;
				horse2Rect.right=horseRight+advanceAmount;
				break;
			case 3: horse3Rect.left=horseLeft+advanceAmount;
				horse3Rect.right=horseRight+advanceAmount;
				break;
			case 4: horse4Rect.left=horseLeft+advanceAmount;
				horse4Rect.right=horseRight+advanceAmount;
				break;
			case 5: horse5Rect.left=horseLeft+advanceAmount;
				horse5Rect.right=horseRight+advanceAmount;
				break;
			case 6: horse6Rect.left=horseLeft+advanceAmount;
				horse6Rect.right=horseRight+advanceAmount;
				break;
			}
				
		}
		
		private static void resetHorses(){
			//used to reset horses at the beginning of every race.  It just moves the rectangles to very beginning
			//of the tack and calculates which is about the width of the bitmap
	        horse1Rect.left=(int) Math.round(width*.0327869);
	        horse1Rect.right=(int)Math.round(width*.0327869+width*.129);
	        horse2Rect.left=(int) Math.round(width*.0327869);
	        horse2Rect.right=(int)Math.round(width*.0327869+width*.129);
	        horse3Rect.left=(int) Math.round(width*.0327869);
	        horse3Rect.right=(int)Math.round(width*.0327869+width*.129);
	        horse4Rect.left=(int) Math.round(width*.0327869);
	        horse4Rect.right=(int)Math.round(width*.0327869+width*.129);
	        horse5Rect.left=(int) Math.round(width*.0327869);
	        horse5Rect.right=(int)Math.round(width*.0327869+width*.129);
	        horse6Rect.left=(int) Math.round(width*.0327869);
	        horse6Rect.right=(int)Math.round(width*.0327869+width*.129);
		}
		
		private void init(){
			// register our interest in hearing about changes to our surface
			SurfaceHolder holder = getHolder();
			holder.addCallback(this);
			// The thread field is static, so the newest view's init() replaces it, and
			// surfaceCreated starts whichever thread is current.
			thread = new MySurfaceThread(getHolder(), this);
			setFocusable(true); // make sure we get key events
		}
		
		//on draw method is the actually method that draw the widgets.  The thread calls this method 
		// in a loop
		@Override
		protected void onDraw(Canvas canvas) {
			//draws each widget
			canvas.drawBitmap(playingField, null, dest,paint);
			canvas.drawBitmap(horse1, null, horse1Rect,paint);
			canvas.drawBitmap(horse2, null, horse2Rect,paint);
			canvas.drawBitmap(horse3, null, horse3Rect,paint);
			canvas.drawBitmap(horse4, null, horse4Rect,paint);
			canvas.drawBitmap(horse5, null, horse5Rect,paint);
			canvas.drawBitmap(horse6, null, horse6Rect,paint);
			// A visibleWaitBox of -1 draws no countdown box.
			if(visibleWaitBox==3)
				canvas.drawBitmap(wait3, null, waitRect,paint);
			else if(visibleWaitBox==2)
				canvas.drawBitmap(wait2, null, waitRect,paint);
			else if(visibleWaitBox==1)
				canvas.drawBitmap(wait1, null, waitRect,paint);
			else if(visibleWaitBox==0)
				canvas.drawBitmap(wait0, null, waitRect,paint);
		}
		
		// SurfaceHolder.Callback methods
		
		//once the surface is created its sends a start signal to the thread
		public void surfaceCreated(SurfaceHolder holder) {
			// at this point the surface is created and we can safely start
	        // drawing to it
	        MySurfaceThread.setRunning(true);
	        //a thread runs only once: a surface created again, when the user comes back, gets a new one
	        if(thread.getState()==Thread.State.TERMINATED)
	        	thread = new MySurfaceThread(getHolder(), this);
	        // setRunning(true) above must come first, since surfaceDestroyed leaves the static
	        // flag false and the loop would exit at once.
	        thread.start();
		}
		
		public void surfaceDestroyed(SurfaceHolder holder) {
			// we have to tell thread to shut down and wait for it to finish, or else it might touch the surface after we return and explode
			boolean retry = true;
			MySurfaceThread.setRunning(false);
			// join() is retried until the thread ends, so nothing draws on the surface after this
			// returns. Interrupts are ignored.
			while (retry) {
				try {
					thread.join();
				        retry = false;
				} catch (InterruptedException e) {
				// we will try it again and again...
				}
			}
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			
		}
	}

	
	
}
