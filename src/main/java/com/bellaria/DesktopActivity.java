/*
 * Shows the desktop layout after calling ScreenUtil.initScreen(this, true), and keeps the screen
 * on without checking PodoRemoteHelper.isScreenOn().
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class DesktopActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this,true);

		setContentView(R.layout.desktop);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
