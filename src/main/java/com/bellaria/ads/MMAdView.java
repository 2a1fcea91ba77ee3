/*
 * Holds a package-visible ad unit id constant; the constructor ignores both arguments.
 */
package com.bellaria.ads;

import android.content.Context;
import android.util.AttributeSet;

public class MMAdView{
	   static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	  public MMAdView(Context context, AttributeSet attrs) {
	  }
}
