/*
 * Start screen with a GO button that opens LoginActivity, plus a policy dialog shown until the
 * user accepts it. Acceptance is read with loadPolicy and stored with savePolicy; declining closes
 * this screen.
 */
package com.bellaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class PodoRemoteActivity extends Activity {

	static final int IDD_POLICY_DIALOG = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        Button btnGO = (Button) findViewById(R.id.btnGO);
        btnGO.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// finish() removes this screen, so pressing back from the login screen does not
				// return here.
				Intent intent = new Intent(PodoRemoteActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// The dialog appears only while no acceptance has been saved.
		if(!PodoRemoteHelper.loadPolicy(this)) {
			showDialog(IDD_POLICY_DIALOG);
		}
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (id){
		case IDD_POLICY_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.policy_title))
			.setMessage(getResources().getString(R.string.policy_msg))
					.setPositiveButton(getResources().getString(R.string.policy_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Stores acceptance, so later launches skip the dialog.
									PodoRemoteHelper.savePolicy(PodoRemoteActivity.this, true);
									Log.d("Click Log", getResources().getString(R.string.policy_yes));
								}
							}).setNegativeButton(getResources().getString(R.string.policy_no),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											Log.d("Click Log", getResources().getString(R.string.policy_no));
											// Declining discards the cached dialog and then closes
											// this screen.
											PodoRemoteActivity.this.removeDialog(IDD_POLICY_DIALOG);
											PodoRemoteActivity.this.finish();
										}
									});
			dialog = builder.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
}
