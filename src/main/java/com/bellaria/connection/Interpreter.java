/*
 * Turns one received line into a menu handler message: "COUPLED ON" sends AM_COUPLED_ON and
 * "COUPLED OFF" sends AM_COUPLED_OFF. Words are split on single spaces, and words after the second
 * are ignored, as are empty and other lines.
 */
package com.bellaria.connection;

import android.os.Handler;

import com.bellaria.ActivityMessage;

public class Interpreter {
	private Handler loginHandler = null;
	private Handler menuHandler = null;
	
	public void setLoginHandler(Handler handler) {
		this.loginHandler = handler;
	}
	
	public void setMenuHandler(Handler handler) {
		this.menuHandler = handler;
	}
	
	public void doInterpreting(String line) {
		if (!line.equals("")) {
			String[] res = line.split(" ");
			
			if (res.length > 1 && res[0].equals("COUPLED")) {
				if (res[1].equals("ON")) {
					menuHandler.sendMessage(menuHandler.obtainMessage(ActivityMessage.AM_COUPLED_ON));
				} else if (res[1].equals("OFF")) {
					menuHandler.sendMessage(menuHandler.obtainMessage(ActivityMessage.AM_COUPLED_OFF));
				}
			}
		}
	}
}
