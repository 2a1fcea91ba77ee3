/*
 * Remote-control screen that turns each button tap into a one-line text command of the form
 * "REMOCON AFTV <ACTION>\n" and sends it through PodoRemoteHelper.sendString. onCreate inflates
 * the afreecatv layout and registers this activity as the one click listener for every button, and
 * onClick maps the clicked view id to its action word.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class AfreecaTVActivity extends Activity implements OnClickListener {
	/**
	 * Program tag placed after REMOCON in every command sent from this screen.
	 */
	private String mProgram = "AFTV";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.afreecatv);
		
		// The display is kept lit only while PodoRemoteHelper.isScreenOn() reports true; otherwise
		// the normal screen timeout applies.
		if(PodoRemoteHelper.isScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Button b;
		// Every id here must exist in the afreecatv layout, because findViewById returns null for
		// a missing id and the setOnClickListener call below would then throw.
		int[] buttonids = { R.id.btnPower, R.id.btnVolUp, R.id.btnVolDown, R.id.btnNext, R.id.btnPrev, R.id.btnMute, R.id.btnPlay,
							R.id.btnFullScreen, R.id.btn1Screen, R.id.btn2Screen, R.id.btnPackedScreen };
		for (int id : buttonids) {
			b = (Button) findViewById(id);
			b.setOnClickListener(this);
		}
	}
	public void onClick(View src) {
		// Example: tapping btnVolUp sends "REMOCON AFTV VOLUP\n". btnPrev and btnNext send REW and
		// FF, and the three screen-size buttons use the words 1TIMESCREEN, 2TIMESCREEN and
		// LARGESCREEN. An id with no case sends nothing.
		switch(src.getId())
		{
		case R.id.btnPower:
			PodoRemoteHelper.sendString(String.format("REMOCON %s POWERON\n", mProgram));
			break;
		case R.id.btnVolUp:
			PodoRemoteHelper.sendString(String.format("REMOCON %s VOLUP\n", mProgram));
			break;
		case R.id.btnVolDown:
			PodoRemoteHelper.sendString(String.format("REMOCON %s VOLDOWN\n", mProgram));
			break;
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
			PodoRemoteHelper.sendString(String.format("REMOCON %s PLAY\n", mProgram));
			break;
		case R.id.btnFullScreen:
			PodoRemoteHelper.sendString(String.format("REMOCON %s FULLSCREEN\n", mProgram));
			break;
		case R.id.btn1Screen:
			PodoRemoteHelper.sendString(String.format("REMOCON %s 1TIMESCREEN\n", mProgram));
			break;
		case R.id.btn2Screen:
			PodoRemoteHelper.sendString(String.format("REMOCON %s 2TIMESCREEN\n", mProgram));
			break;
		case R.id.btnPackedScreen:
			PodoRemoteHelper.sendString(String.format("REMOCON %s LARGESCREEN\n", mProgram));
			break;
				
		}
	}
}
