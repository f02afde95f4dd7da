package edu.dorlatix.rmarens.horserace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

//Stand-in for the device's drawing surface, not part of the app: a Robolectric shadow of
//SurfaceView (registered in robolectric.properties).  The surface is created when the view is
//attached to its window or the window shows again, destroyed when it is detached or the window
//hides, and lockCanvas hands out a canvas over a display-sized bitmap once per screen refresh, as
//a display would.
@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {
	private final DisplayHolder holder=new DisplayHolder();
	private boolean created=false;

	@Implementation
	protected SurfaceHolder getHolder(){
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow(){
		setSurface(true);
	}

	@Implementation
	protected void onDetachedFromWindow(){
		setSurface(false);
	}

	//the device's window manager hides the window of an activity that stops and shows it again
	//when the activity comes back
	@Implementation
	protected void onWindowVisibilityChanged(int visibility){
		setSurface(visibility==View.VISIBLE);
	}

	private void setSurface(boolean create){
		if(created==create)
			return;
		created=create;
		for(SurfaceHolder.Callback callback: holder.getCallbacks())
			if(created)
				callback.surfaceCreated(holder);
			else
				callback.surfaceDestroyed(holder);
	}

	private class DisplayHolder extends FakeSurfaceHolder {
		private Canvas canvas;

		@Override
		public Canvas lockCanvas(Rect dirty){
			try {
				Thread.sleep(16);	//one screen refresh
			} catch(InterruptedException e) {
				//the display refreshes all the same
			}
			if(canvas==null){
				DisplayMetrics display=realView.getResources().getDisplayMetrics();
				canvas=new Canvas(Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888));
			}
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas){
		}
	}
}
