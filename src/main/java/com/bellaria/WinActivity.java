/*
 * Screen that lets the user ask the remote side to reboot or power off after a chosen delay. Each
 * button stores its mode in mWinMode and opens the one confirmation dialog, and confirming sends a
 * REMOCON WIN command with the delay through PodoRemoteHelper. The delay comes from a spinner
 * backed by two parallel resource arrays. It is restored from shared preferences in onCreate and
 * saved again in onStop.
 */
package com.bellaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

public class WinActivity extends Activity {
	/**
	 * Id passed to showDialog and matched in onCreateDialog; one id serves both modes because the
	 * text is chosen from mWinMode when the dialog is built.
	 */
	private static final int IDD_CONFIRM_DIALOG		=	1;
	
	/**
	 * Holds "reboot" or "shutdown", set by the button pressed just before the dialog opens; it is
	 * read when the dialog is built and again when Yes is pressed.
	 */
	private String mWinMode;
	
	/**
	 * Minutes sent as the last word of the command; it starts from the saved preference and then
	 * follows the spinner.
	 */
	private int		mAfterMin = 0;
	
	/**
	 * Parallel to mItems: spinner position n shows mItems[n] and stands for mItemValues[n], so
	 * both resource arrays need the same length and order.
	 */
	private int[] mItemValues;
	
	private String[] mItems;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.win);
		
		//Keep Screen ON
		if (PodoRemoteHelper.isScreenOn()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		//For Reboot Button
		Button btnStart = (Button)findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWinMode = "reboot";
				showDialog(IDD_CONFIRM_DIALOG);
			}
		});
		
		//For Shutdown Button
		Button btnStop = (Button)findViewById(R.id.btnStop);
		btnStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWinMode = "shutdown";
				showDialog(IDD_CONFIRM_DIALOG);
			}
		});
		
		final Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				// Maps the visible label's position to its number, e.g. position 2 yields
				// mItemValues[2].
				mAfterMin = mItemValues[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				mAfterMin = 0;
			}
		});
		
		// Same preference file and key that onStop writes, so the last chosen delay comes back
		// when the screen reopens.
		SharedPreferences pref = getSharedPreferences("com.bellaria.podoremote", MODE_PRIVATE);
		mAfterMin = pref.getInt("SHUTDOWN_DELAY", 0);
		
		mItems = getResources().getStringArray(R.array.shutdown_times);
		mItemValues = getResources().getIntArray(R.array.shutdown_times_values);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(adapter);
		
		// Stops at the first entry whose value equals the restored delay, so the spinner opens on
		// the saved choice.
		int pos = 0;
		for (pos = 0; pos < mItemValues.length; pos++) {
			if ( mItemValues[pos] == mAfterMin )
				break;
		}
		spinner1.setSelection(pos);
	}
	
    /**
     * Saves the delay on every stop; commit writes synchronously before returning, and onCreate
     * reads the value back.
     */
    protected void onStop() {
        super.onStop();
        
        SharedPreferences pref = getSharedPreferences("com.bellaria.podoremote", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("SHUTDOWN_DELAY", mAfterMin);
        editor.commit();
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch(id) {
		case IDD_CONFIRM_DIALOG:
		{
			String msg = null;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			// An unset or unknown mode falls back to the shutdown text.
			if ("reboot".equals(mWinMode)) {
				msg = getResources().getString(R.string.win_msg_reboot);
			} else if ("shutdown".equals(mWinMode)) {
				msg = getResources().getString(R.string.win_msg_shutdown);
			} else {
				msg = getResources().getString(R.string.win_msg_shutdown);
			}
			dialog = builder.setTitle(getResources().getString(R.string.win_name))
			           .setMessage(msg)
			           .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id) {
			                	   // With a delay of 5 this sends "REMOCON WIN REBOOT 5\n"; the
			                	   // newline ends the command line.
			                	   if (mWinMode.equals("reboot")) {
			                		   PodoRemoteHelper.sendString("REMOCON WIN REBOOT " + String.valueOf(mAfterMin) + "\n");
			                	   } else if (mWinMode.equals("shutdown")) {
			                		   PodoRemoteHelper.sendString("REMOCON WIN POWEROFF " + String.valueOf(mAfterMin) + "\n");
			                	   }
			                  // Removing the dialog, not just dismissing it, drops the cached
			                  // instance, so showDialog rebuilds it with the message for the next
			                  // mode.
			                  removeDialog(IDD_CONFIRM_DIALOG);
			               }
			           })
			           .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id) {
			                       removeDialog(IDD_CONFIRM_DIALOG);
			               }
			           })
			           .setOnCancelListener(new DialogInterface.OnCancelListener() {
			                   public void onCancel(DialogInterface dialog) {
			                       // dismissed with Back: the next press builds the dialog for its own mode
			                       removeDialog(IDD_CONFIRM_DIALOG);
			               }
			           }).create();
			break;
		}
		default:
			// Unknown ids get the Activity's default handling.
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
}
