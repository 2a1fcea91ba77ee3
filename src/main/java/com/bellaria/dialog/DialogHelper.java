/*
 * Keeps named dialogs in a static, weakly keyed map so a caller can show one at most once per
 * name, look it up, and dismiss it later. put shows an indeterminate progress dialog. put_t shows
 * the messagebox layout and starts a one-shot timer that, after delay milliseconds, dismisses
 * whichever name setCurrentDialog last stored. Every method holds the class lock, so the timer
 * thread and callers take turns on the map and the current name.
 */
package com.bellaria.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.bellaria.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class DialogHelper {
	private static WeakHashMap<String, Dialog> dialogs = new WeakHashMap<String, Dialog>();
	private static String currentDialog = null;
	
	public static synchronized void put(String name, Context ctx, String title, String msg) {
		// A name already present is a no-op, and the existing dialog stays on screen.
		if (dialogs.containsKey(name) == false) {
			ProgressDialog pd = ProgressDialog.show(ctx, title, msg, true);
			dialogs.put(name, pd);
		}
	}
	
	public static synchronized void put_t(String name, Context ctx, String title, String msg, long delay) {
		if (dialogs.containsKey(name) == false) {
			Dialog pd = new Dialog(ctx);
			pd.setContentView(R.layout.messagebox);
			pd.setTitle(title);
			TextView messageBox = (TextView) pd.findViewById(R.id.textMessage);
			messageBox.setText(msg);
			pd.show();
			dialogs.put(name, pd);
			final Timer myTimer = new Timer();
			TimerTask myTask = new TimerTask() {
				@Override
				public void run() {
					// taken and cleared in one step: the UI thread shares currentDialog
					String name = setCurrentDialog(null);
					// Null means no name was stored, or it was already taken, so nothing is
					// dismissed.
					if (name != null) {
						DialogHelper.remove(name);
					}
					// its one task is done, so its thread ends
					myTimer.cancel();
				}
			};
			// Runs once, delay milliseconds from now, on the timer's own thread.
			myTimer.schedule(myTask, delay);
		}
	}
	
	public static synchronized Dialog get(String name) {
		return dialogs.get(name);
	}
	
	public static synchronized void remove(String name) {
		Dialog pd = dialogs.get(name);
		// An unknown name finds nothing to dismiss, and the remove below leaves the map as it was.
		if (pd != null) pd.dismiss();
		dialogs.remove(name);
	}
	
	/**
	 * Returns the previous name so that a swap, or a take-and-clear with null, happens under one
	 * lock.
	 */
	public static synchronized String setCurrentDialog(String name) {
		String prev = currentDialog;
		currentDialog = name;
		return prev;
	}
}
