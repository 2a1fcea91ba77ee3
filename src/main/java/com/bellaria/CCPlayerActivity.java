/*
 * Remote-control screen for the CCP program. Each button tap becomes "REMOCON CCP <ACTION>\n" sent
 * with PodoRemoteHelper.sendString. The one exception is the pause button, which shows a short
 * toast instead of sending anything. onCreate registers this activity on every listed button, and
 * onClick dispatches on the view id.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

public class CCPlayerActivity extends Activity implements OnClickListener {
	/**
	 * Program tag placed after REMOCON in every command from this screen.
	 */
	private String mProgram = "CCP";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.ccplayer);
		
		// FLAG_KEEP_SCREEN_ON is added only when PodoRemoteHelper.isScreenOn() reports true.
		if(PodoRemoteHelper.isScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Button b;
		// All fourteen ids must exist in the ccplayer layout; a missing one makes findViewById
		// return null and the listener call throw.
		int[] buttonids = { R.id.btnPower, R.id.btnVolUp, R.id.btnVolDown, R.id.btnNext, R.id.btnPrev, R.id.btnMute, R.id.btnRew, 
				R.id.btnFF, R.id.btnPlay, R.id.btnPause, R.id.btnFullScreen, R.id.btn1Screen, R.id.btn2Screen, R.id.btnPackedScreen };
		for (int id : buttonids) {
			b = (Button) findViewById(id);
			b.setOnClickListener(this);
		}
	}
	public void onClick(View src) {
		// Example: btn2Screen sends "REMOCON CCP TWOTIMESCREEN\n". btnRew and btnFF send PREMOVIE
		// and NEXTMOVIE, while btnPrev and btnNext send REW and FF.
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
		case R.id.btnRew:
			PodoRemoteHelper.sendString(String.format("REMOCON %s PREMOVIE\n", mProgram));
			break;
		case R.id.btnPause:
			// Pause has no command for this program, so the menu_msg_notservice string is shown
			// and nothing goes out.
			Toast.makeText(this, getResources().getString(R.string.menu_msg_notservice), Toast.LENGTH_SHORT).show();
			break;
		case R.id.btnFF:
			PodoRemoteHelper.sendString(String.format("REMOCON %s NEXTMOVIE\n", mProgram));
			break;
				
		}
	}
}
