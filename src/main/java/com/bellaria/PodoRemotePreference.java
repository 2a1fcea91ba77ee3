package com.bellaria;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PodoRemotePreference extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The screens opened after this one read the settings just changed
		PodoRemoteHelper.loadPreference(this);
	}
}
