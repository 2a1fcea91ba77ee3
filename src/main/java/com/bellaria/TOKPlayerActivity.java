/*
 * Shows a remote-control screen where each button sends one line, "REMOCON TOK <action>" plus a
 * newline, through PodoRemoteHelper.sendString. onCreate sizes the window through ScreenUtil
 * before inflating the layout and keeps the screen on when PodoRemoteHelper.isScreenOn says so. It
 * then registers the activity as the click listener for fourteen buttons, and onClick turns the
 * clicked view's id into an action word.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class TOKPlayerActivity extends Activity implements OnClickListener {
	
	/**
	 * Program token placed after REMOCON in every command this screen sends.
	 */
	private String mProgram = "TOK";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because initScreen may request window features that
        // cannot be added afterwards.
        ScreenUtil.initScreen(this);

        setContentView(R.layout.tokplayer);
        
		if (PodoRemoteHelper.isScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Every id here must exist as a Button in the tokplayer layout. A missing one makes
		// findViewById return null, and the listener call then throws.
		int[] ids = { 
				R.id.btnPower, R.id.btnVolUp, R.id.btnVolDown, 
				R.id.btnNext, R.id.btnPrev, R.id.btnMute, 
				R.id.btnRew, R.id.btnFF, 
				R.id.btnPlay, R.id.btnPause, 
				R.id.btnFullScreen, R.id.btn1Screen, R.id.btn2Screen, R.id.btnPackedScreen};
		for (int i = 0; i < ids.length; i++)
		{
			Button btn = (Button) findViewById(ids[i]);
			btn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Each of the fourteen registered ids has a case, and any other id sends nothing. The
		// action words do not follow the button names: Prev sends REW, Next sends FF, Rew sends
		// PREMOVIE and FF sends NEXTMOVIE.
		switch (v.getId())
		{
		case R.id.btnPower:
			// For example, the power button produces "REMOCON TOK POWERON\n".
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "POWERON"));
			break;
		case R.id.btnVolUp:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "VOLUP"));
			break;
		case R.id.btnVolDown:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "VOLDOWN"));
			break;
		case R.id.btnPrev:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "REW"));
			break;
		case R.id.btnNext:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "FF"));
			break;
		case R.id.btnMute:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "MUTE"));
			break;
		case R.id.btnPlay:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "PLAY"));
			break;
		case R.id.btnFullScreen:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "FULLSCREEN"));
			break;
		case R.id.btn1Screen:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "ONETIMESCREEN"));
			break;
		case R.id.btn2Screen:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "TWOTIMESCREEN"));
			break;
		case R.id.btnPackedScreen:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "LARGETIMESCREEN"));
			break;
		case R.id.btnRew:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "PREMOVIE"));
			break;
		case R.id.btnPause:
			// On this screen the Pause button sends SIMPLEOPEN rather than a pause word.
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "SIMPLEOPEN"));
			break;
		case R.id.btnFF:
			PodoRemoteHelper.sendString(
					String.format("REMOCON %s %s\n", 
							mProgram, "NEXTMOVIE"));
			break;
		}
	}	
}
