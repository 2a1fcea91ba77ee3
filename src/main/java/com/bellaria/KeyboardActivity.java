/*
 * Shows a key pad and, for each key pressed, sends a KEYBOARD line with that key's virtual-key
 * name through PodoRemoteHelper.
 */
package com.bellaria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

public class KeyboardActivity extends Activity implements OnClickListener {
	
	// Each key and the virtual key that CommandHelper names for it
	private static final int[] KEY_IDS = {R.id.btnESC, R.id.btnCaps, R.id.btnTab, R.id.btnToggle, R.id.btnEnter,
		R.id.cbAlt, R.id.cbCtrl, R.id.cbShift,
		R.id.btnF1, R.id.btnF2, R.id.btnF3, R.id.btnF4, R.id.btnF5, R.id.btnF6,
		R.id.btnF7, R.id.btnF8, R.id.btnF9, R.id.btnF10, R.id.btnF11, R.id.btnF12};
	/**
	 * Parallel to KEY_IDS: entry i names the key of KEY_IDS[i], so both arrays must keep the same
	 * 20 entries in the same order.
	 */
	private static final String[] KEY_NAMES = {"VK_ESCAPE", "VK_CAPITAL", "VK_TAB", "VK_HANGUL", "VK_RETURN",
		"VK_MENU", "VK_CONTROL", "VK_SHIFT",
		"VK_F1", "VK_F2", "VK_F3", "VK_F4", "VK_F5", "VK_F6",
		"VK_F7", "VK_F8", "VK_F9", "VK_F10", "VK_F11", "VK_F12"};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.keyboard);
		
		// Keeps the display lit while this screen is open, when PodoRemoteHelper.isScreenOn
		// returns true.
		if(PodoRemoteHelper.isScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Every id must exist in the keyboard layout, or findViewById gives null and
		// setOnClickListener throws.
		for(int id : KEY_IDS) {
			Button btn = (Button)findViewById(id);
			btn.setOnClickListener(this);
		}
	}
	
	public void onClick(View v) {
		// Finds the view's index by its id: btnF1 sits at index 8, so it sends KEYBOARD VK_F1 and
		// a newline. An id not in the list sends nothing.
		for(int i = 0; i < KEY_IDS.length; i++) {
			if(KEY_IDS[i] == v.getId()) {
				PodoRemoteHelper.sendString(String.format("KEYBOARD %s\n", KEY_NAMES[i]));
				break;
			}
		}
	}
}
