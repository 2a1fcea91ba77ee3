/*
 * Holds a button's rectangle, label and action, and labels it from a string resource once the
 * static Context is set.
 */
package com.bellaria.custom;

import android.content.Context;
import android.graphics.Rect;

import com.bellaria.R;

public class CustomButton {
	public static Context mContext = null;

	public Rect rect;
	public String name;
	public int action;

	public CustomButton() {
		if (mContext != null) {
			this.name = mContext.getResources().getString(R.string.custom_noname);
		}
	}
}
