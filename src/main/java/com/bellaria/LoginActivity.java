/*
 * Picks a phone number for the login box, lets the user edit it, and on Login hands the box's text
 * to PodoRemoteHelper.setPhoneNumber before opening Menu2Activity. The number comes from the
 * device when it reports one, otherwise from a saved value, otherwise from getRandomNumber, and
 * only those last two cases are saved.
 */
package com.bellaria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class LoginActivity extends Activity {

	/**
	 * Only the starting text of the box; the number actually used is whatever the box holds when
	 * Login is tapped.
	 */
	private String mPhoneNumber;
	private CheckBox	mCheckBoxRandom;
	private final String USE_RANDOM_NUMBER = "USE_RANDOM_NUMBER";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
        setContentView(R.layout.login);


        EditText pn = (EditText)findViewById(R.id.editPhoneNumber);
        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // A non-empty device number wins with each '+' removed (e.g. "+123" becomes "123"), and it
        // is not saved.
        if (tm!=null && tm.getLine1Number()!=null && tm.getLine1Number().equals("")==false) {
        	mPhoneNumber = tm.getLine1Number().replace("+", "");
        } else {
        	mPhoneNumber = PodoRemoteHelper.loadPhoneNumber(this);
        	// A number is generated only when none was saved before, so one generated number is
        	// reused on later launches.
        	if(mPhoneNumber == null || mPhoneNumber.equals("")) 
        		mPhoneNumber = this.getRandomNumber();
        	PodoRemoteHelper.savePhoneNumber(this, mPhoneNumber);
        }
        pn.setText(mPhoneNumber);
        

        Button btnLogin = (Button)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText editPN = (EditText)findViewById(R.id.editPhoneNumber);
				String pn = editPN.getText().toString();
				// Only an empty box is rejected; any other text, including spaces or letters, is
				// accepted.
				if(pn.equals("")) {
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.login_msg_invalid_phonenumber), Toast.LENGTH_LONG).show();
				} else {
					PodoRemoteHelper.setPhoneNumber(pn);
					Intent intent = new Intent(LoginActivity.this, Menu2Activity.class);
					startActivity(intent);
					// Finishing this screen means Back from Menu2Activity does not return to the
					// login.
					finish();
				}
			}
		});




    }

	/**
	 * Returns 10 characters: "1" followed by nine digits, each from (int)(Math.random()*10), which
	 * is 0 to 9 (e.g. 0.73*10 gives 7).
	 */
	private String getRandomNumber() {
		String tnum = "1"+String.valueOf((int) (Math.random()*10))
		+String.valueOf((int) (Math.random()*10))
		+String.valueOf((int) (Math.random()*10))
		+String.valueOf((int) (Math.random()*10))
		+String.valueOf((int) (Math.random()*10))
		+String.valueOf((int) (Math.random()*10))
		+String.valueOf((int) (Math.random()*10))
		+String.valueOf((int) (Math.random()*10))
		+String.valueOf((int) (Math.random()*10));
		return tnum;
	}
}
