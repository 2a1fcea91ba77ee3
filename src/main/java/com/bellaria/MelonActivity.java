/*
 * Turns taps on a remote-control screen into one-line text commands tagged with the program name
 * "MELON". onCreate sets up the screen, may keep the display awake, and registers this activity as
 * the click listener for each id in one array. onClick maps the tapped id to a command and sends
 * it through PodoRemoteHelper.sendString.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class MelonActivity extends Activity implements OnClickListener{
	
	/**
	 * Program tag placed in each command, e.g. "REMOCON MELON STOP\n".
	 */
	private	String	mProgram = "MELON";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.melon);
		
		if(PodoRemoteHelper.isScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Each listed id must be a Button in the melon layout, or findViewById returns null and
		// registration fails.
		int arrIds[] = {R.id.btnPower, R.id.btnVolUp, R.id.btnVolDown, R.id.btnNext, R.id.btnPrev, R.id.btnMute, R.id.btnRew, R.id.btnFF, R.id.btnPlay, R.id.btnPause, R.id.btnFullScreen, R.id.btn1Screen, R.id.btn2Screen, R.id.btnPackedScreen};
		for(int id : arrIds) {	        
			Button btn = (Button)findViewById(id);
			btn.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnPower:
			PodoRemoteHelper.sendString(String.format("REMOCON %s POWERON\n", mProgram));
			break;
		case R.id.btnVolUp:
			PodoRemoteHelper.sendString(String.format("REMOCON %s VOLUP\n", mProgram));
			break;
		case R.id.btnVolDown:
			PodoRemoteHelper.sendString(String.format("REMOCON %s VOLDOWN\n", mProgram));
			break;
		// Ids and commands differ in name: btnPrev sends REW, btnNext sends FF, btnPlay sends
		// PAUSE, btnRew sends PREMOVIE and btnPause sends STOP.
		case R.id.btnPrev:
			PodoRemoteHelper.sendString(String.format("REMOCON %s REW\n", mProgram));
			break;
		case R.id.btnNext:
			PodoRemoteHelper.sendString(String.format("REMOCON %s FF\n", mProgram));
			break;
		case R.id.btnMute:
			PodoRemoteHelper.sendString(String.format("REMOCON %s MUTE\n", mProgram));
			break;
		case R.id.btnPlay:
			PodoRemoteHelper.sendString(String.format("REMOCON %s PAUSE\n", mProgram));
			break;
		case R.id.btnRew:
			PodoRemoteHelper.sendString(String.format("REMOCON %s PREMOVIE\n", mProgram));
			break;
		case R.id.btnPause:
			PodoRemoteHelper.sendString(String.format("REMOCON %s STOP\n", mProgram));
			break;
		case R.id.btnFF:
			PodoRemoteHelper.sendString(String.format("REMOCON %s NEXTMOVIE\n", mProgram));
			break;
		}
	}
	
}
