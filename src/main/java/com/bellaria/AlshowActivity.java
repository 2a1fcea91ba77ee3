/*
 * Remote-control screen for the ALSHOW program. Each button tap is formatted into "REMOCON ALSHOW
 * <ACTION>\n" and handed to PodoRemoteHelper.sendString. onCreate wires every listed button to
 * this activity, and onClick picks the action word from the clicked view id.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class AlshowActivity extends Activity implements OnClickListener {
	/**
	 * Program tag inserted after REMOCON in every command built in onClick.
	 */
	private String mProgram = "ALSHOW";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.alshow);
		
		// The screen is kept on only while PodoRemoteHelper.isScreenOn() returns true.
		if(PodoRemoteHelper.isScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Button b;
		// Besides the common controls, this list adds btnRew, btnFF and btnPause. Every id must be
		// present in the alshow layout, or findViewById returns null and the loop throws.
		int[] buttonids = { R.id.btnPower, R.id.btnVolUp, R.id.btnVolDown, R.id.btnNext, R.id.btnPrev, R.id.btnMute, R.id.btnRew, 
				R.id.btnFF, R.id.btnPlay, R.id.btnPause, R.id.btnFullScreen, R.id.btn1Screen, R.id.btn2Screen, R.id.btnPackedScreen };
		for (int id : buttonids) {
			b = (Button) findViewById(id);
			b.setOnClickListener(this);
		}
	}
	public void onClick(View src) {
		// Example: btnMute sends "REMOCON ALSHOW MUTE\n". btnPlay and btnPause both send PLAY. The
		// screen-size words here are ONETIMESCREEN, TWOTIMESCREEN and LARGETIMESCREEN.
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
			PodoRemoteHelper.sendString(String.format("REMOCON %s ONETIMESCREEN\n", mProgram));
			break;
		case R.id.btn2Screen:
			PodoRemoteHelper.sendString(String.format("REMOCON %s TWOTIMESCREEN\n", mProgram));
			break;
		case R.id.btnPackedScreen:
			PodoRemoteHelper.sendString(String.format("REMOCON %s LARGETIMESCREEN\n", mProgram));
			break;
		// btnRew and btnFF step between movies with PREMOVIE and NEXTMOVIE, while btnPrev and
		// btnNext send REW and FF.
		case R.id.btnRew:
			PodoRemoteHelper.sendString(String.format("REMOCON %s PREMOVIE\n", mProgram));
			break;
		case R.id.btnPause:
			PodoRemoteHelper.sendString(String.format("REMOCON %s PLAY\n", mProgram));
			break;
		case R.id.btnFF:
			PodoRemoteHelper.sendString(String.format("REMOCON %s NEXTMOVIE\n", mProgram));
			break;
				
		}
	}
}
