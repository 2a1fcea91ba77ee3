/*
 * Remote-control screen for the ALSONG program that sends "REMOCON ALSONG <ACTION>\n" lines
 * through PodoRemoteHelper.sendString. onCreate attaches this activity as the click listener for
 * each listed button, and onClick chooses the action from the view id.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class AlsongActivity extends Activity implements OnClickListener {
	/**
	 * Program tag written after REMOCON in each command.
	 */
	private String mProgram = "ALSONG";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.alsong);
		
		if(PodoRemoteHelper.isScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Button b;
		// Listeners are also set on the four screen-size buttons, so those ids must exist in the
		// alsong layout for findViewById to return a non-null view.
		int[] buttonids = { R.id.btnPower, R.id.btnVolUp, R.id.btnVolDown, R.id.btnNext, R.id.btnPrev, R.id.btnMute, R.id.btnRew, 
				R.id.btnFF, R.id.btnPlay, R.id.btnPause, R.id.btnFullScreen, R.id.btn1Screen, R.id.btn2Screen, R.id.btnPackedScreen };
		for (int id : buttonids) {
			b = (Button) findViewById(id);
			b.setOnClickListener(this);
		}
	}
	public void onClick(View src) {
		// Only the ids with a case send a command. Clicks on btnFullScreen, btn1Screen, btn2Screen
		// and btnPackedScreen match no case and send nothing. btnPause sends PLAY, the same
		// command as btnPlay.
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
