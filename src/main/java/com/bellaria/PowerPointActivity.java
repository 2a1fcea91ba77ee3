/*
 * Presentation remote: each of four buttons sends one REMOCON line for the program code in
 * mProgram through PodoRemoteHelper.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class PowerPointActivity extends Activity implements OnClickListener {
	
	/**
	 * Goes into every command, so btnNext sends REMOCON PPT NEXT and a newline.
	 */
	private String mProgram = "PPT";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.powerpoint);
		
		// Keeps the display lit while this screen shows, when PodoRemoteHelper.isScreenOn returns
		// true.
		if(PodoRemoteHelper.isScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		int arrIds[] = {R.id.btnStart, R.id.btnStop, R.id.btnPrev, R.id.btnNext};
		for(int id : arrIds) {
			Button btn = (Button)findViewById(id);
			btn.setOnClickListener(this);
		}
	}
	
	public void onClick(View v) {
		// btnStop sends END rather than STOP; an id outside the four matches no case and sends
		// nothing.
		switch(v.getId()) {
		case R.id.btnStart:
			PodoRemoteHelper.sendString(String.format("REMOCON %s START\n", mProgram));
			break;
		case R.id.btnStop:
			PodoRemoteHelper.sendString(String.format("REMOCON %s END\n", mProgram));
			break;
		case R.id.btnPrev:
			PodoRemoteHelper.sendString(String.format("REMOCON %s PREV\n", mProgram));
			break;
		case R.id.btnNext:
			PodoRemoteHelper.sendString(String.format("REMOCON %s NEXT\n", mProgram));
			break;
		}
	}
}
