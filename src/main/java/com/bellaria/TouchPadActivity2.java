/*
 * Maps touches to MOUSE text lines for PodoRemoteHelper.sendString: moves send relative deltas, a
 * tap becomes a delayed left click, a second down near the last one starts a left-button drag, and
 * a 1400 ms hold becomes a right click. It has no scroll strip, checkbox, keep-screen-on flag or
 * finger-count check. Its tap timing is slower: an up within 1000 ms of the down starts an 800 ms
 * click timer. The TimerThread instances only wait and check a flag, and mHandler sends their
 * clicks.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class TouchPadActivity2 extends Activity {
	
	/**
	 * Time and position of the last down, used for the tap and double-tap tests.
	 */
	private long beforeDownTime = 0;
	private float beforeDownX = 0;
	private float beforeDownY = 0;
	/**
	 * Last position, so that moves send only the change since the previous event.
	 */
	private float beforeX = 0;
	private float beforeY = 0;
	
	/**
	 * True from a double-tap down until the next up, so that the up releases the left button.
	 */
	private boolean bDragging = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs before setContentView, because initScreen may request window features.
        ScreenUtil.initScreen(this);
        
        setContentView(R.layout.touchpad);
        
        Button btnLeft = (Button) findViewById(R.id.Button01);
        btnLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "LD"));
				PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "LU"));
			}
		});
        
        Button btnRight = (Button) findViewById(R.id.Button02);
        btnRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "RD"));
				PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "RU"));
			}
		});
    }

    private static final int HM_LONG_CLICKED = 1; 
    private static final int HM_SHORT_CLICK = 2; 
    
    /**
     * Pending tap timer, cancelled by a following down or by movement.
     */
    private TimerThread mClickTimer;
    private long mDownTime;    
    
    /**
     * Long-press timer started by the latest plain down.
     */
    private TimerThread mTimer;
    
    private Handler mHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{
    		// A long press becomes a right click and a delayed tap a left click, each as a press
    		// then a release.
    		if (msg.what == HM_LONG_CLICKED)
			{
				PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "RD"));
				PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "RU"));
				Log.d("PODO LOG", "R CLICK");
			}
    		else if (msg.what == HM_SHORT_CLICK)
    		{
    			PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "LD"));
				PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "LU"));
				
				Log.d("PODO LOG", "CLICK");
    		}
    	};
    	
    };
    
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		long t = event.getEventTime();

		// The action is not masked, so secondary-pointer down and up codes match no case. Moves
		// still arrive as MOVE and use the first pointer's position.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A second tap close in time and place starts a drag
        	if ((t - beforeDownTime) < 2000 
        			&& Math.abs(beforeDownX - event.getX()) < 10
        			&& Math.abs(beforeDownY - event.getY()) < 10)
        	{
        		// Cancels a pending tap click so that the second down drags instead; a click that
        		// already fired stays sent.
        		if (mClickTimer != null) 
            	{
                    mClickTimer.setRunning(false);
            	}
        		
        		bDragging = true;
        		PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "LD"));
        	}
        	else
        	{
        		bDragging = false;
        		
            	// 1400 ms is 14 waits of 100 ms before the right click.
            	mTimer = new TimerThread(HM_LONG_CLICKED, 1400);
            	mTimer.setRunning(true);
            	mTimer.start();
        	}
        	
        	beforeX = beforeDownX = event.getX(); 
        	beforeY = beforeDownY = event.getY();
        	beforeDownTime = t;
            break;
        case MotionEvent.ACTION_UP:
        	// Lifting before the long-press timer ends cancels the right click.
        	if (mTimer != null)
        		mTimer.setRunning(false);
        	
        	if (bDragging)
        	{
        		PodoRemoteHelper.sendString(String.format("MOUSE %s 0 0\n", "LU"));
        	}
        	else if ((t - beforeDownTime) < 1000
        			&& Math.abs(beforeDownX - event.getX()) < 10
        			&& Math.abs(beforeDownY - event.getY()) < 10)
        	{
        		// An up within 1000 ms and 10 px of its down starts an 800 ms (8-step) wait before
        		// the left click.
        		mClickTimer = new TimerThread(HM_SHORT_CLICK, 800);
                mClickTimer.setRunning(true);
                mClickTimer.start();
        	}
        	
        	beforeX = event.getX();
        	beforeY = event.getY();
        	
        	bDragging = false;
        	break;
        case MotionEvent.ACTION_MOVE:
	    	// Deltas are cast to int, so fractional changes are dropped; 50.0 to 52.7 sends "MOUSE
	    	// M 2 0".
	    	if ((int)(event.getX() - beforeX) != 0 
	    			|| (int)(event.getY() - beforeY) != 0)
	    	{
		    	PodoRemoteHelper.sendString(
		    			String.format("MOUSE %s %d %d\n", "M", 
		    					(int)(event.getX() - beforeX), (int)(event.getY() - beforeY)));
	    	}
	    	
	    	// Straying more than 10 px from the down point cancels both timers.
	    	if (Math.abs(beforeDownX - event.getX()) > 10
        			|| Math.abs(beforeDownY - event.getY()) > 10)
	    	{
	    		if (mTimer != null)
	    		{
	    			mTimer.setRunning(false);
	    		}
	    		
	    		if (mClickTimer != null) 
            	{
                    mClickTimer.setRunning(false);
            	}
	    	}
	    			
	    	beforeX = event.getX();
	    	beforeY = event.getY();
			break;
		}	
		
		return super.onTouchEvent(event);
	}

	// Waits in 100 ms steps and posts the message unless cancelled meanwhile
	public class TimerThread extends Thread
	{	
		private int mWhat;
		private int mDelay;
		/**
		 * volatile, so that setRunning(false) from the UI thread is seen by the waiting loop
		 * within one step.
		 */
		private volatile boolean mRun = false;
		
		public TimerThread(int what, int delay)
		{
			mWhat = what;
			mDelay = delay;
		}
		
		public void setRunning(boolean bRun)
		{
			mRun = bRun;
		}
		
		public void run()
		{
			// Runs mDelay / 100 steps, so 800 gives 8. The flag is rechecked before posting, so a
			// late cancel still stops the message.
			for (int i = 0; i < mDelay / 100; i++)
			{
				if (!mRun)
					return;
			
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
					
			if (mRun)
			{				
				// The handler carries the message back to the thread that created mHandler.
				mHandler.sendMessage(mHandler.obtainMessage(mWhat));
			}
		}
	}
	
}
