/*
 * Reads the default display's width and height once into static fields, sorts the screen into
 * fixed size bands, and turns those sizes into layout heights and touch scaling ratios. initScreen
 * has to run before any other method, because every predicate and ratio reads the cached sizes.
 * getTouchPaddingTop and getTouchRatioX store values that getTouchRatioY reads later, so they
 * should be called before it.
 */
package com.bellaria;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtil {
	
	/**
	 * Cached display size; both stay 0 until an initScreen overload runs.
	 */
	private static int mWidth;
	private static int mHeight;

	/**
	 * Set by getTouchPaddingTop and subtracted by getTouchRatioY.
	 */
	private static int mTouchPaddingTop = 0;
	/**
	 * Set by getTouchRatioX and returned by getTouchRatioY on the wide-screen path.
	 */
	private static float mTouchRatioX = 0;
	
	public static void initScreen(Activity activity)
	{
		WindowManager wm = (WindowManager)activity.getSystemService(
				Context.WINDOW_SERVICE);
		Display dsp = wm.getDefaultDisplay();
		
		int height = dsp.getHeight();
		int width = dsp.getWidth();
		
		// stored first: isQVGA and isHVGA read them
		mWidth = width;
		mHeight = height;
		
		// Window features must be requested before the activity sets its content. The smallest
		// band loses both the status bar and the title, and the next band loses only the title.
		if (isQVGA())
		{
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else if (isHVGA())
		{
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}
	
	
	public static void initScreen(Activity activity, boolean noChange)
	{
		WindowManager wm = (WindowManager)activity.getSystemService(
				Context.WINDOW_SERVICE);
		Display dsp = wm.getDefaultDisplay();
		
		int height = dsp.getHeight();
		int width = dsp.getWidth();
		
		mWidth = width;
		mHeight = height;
	}
	
	/**
	 * The six band checks use half-open ranges that never overlap, so at most one is true. For
	 * example, 480 wide by 800 tall matches only isWVGA.
	 */
	public static boolean isGallaxyTab()
	{
		return mHeight >= 1024 && mHeight < 1280
				&& mWidth >= 600 && mWidth < 720;
	}
	
	public static boolean isGallaxyS2HDLTE()
	{
		return mHeight >= 1280 && mWidth >= 720 && mWidth < 800;
	}
	
	public static boolean isGallaxyTab10()
	{
		return mHeight >= 1280 && mWidth >= 800;
	}
	
	public static boolean isQVGA()
	{
		return mHeight >= 320 && mHeight < 480
				&& mWidth >= 240 && mWidth < 320;
	}

	public static boolean isHVGA()
	{
		return mHeight >= 480 && mHeight < 800
				&& mWidth >= 320 && mWidth < 480;
	}
	
	public static boolean isWVGA()
	{
		return mHeight >= 800 && mHeight < 1024
				&& mWidth >= 480 && mWidth < 600;
	}

	public static int getWidth() {
		return mWidth;
	}

	public static int getHeight() {
		return mHeight;
	}
	
	public static int getTouchPaddingTop(int llHeight)
	{
		// Keeps the screen height left over below the given layout height, for example 800 - 750 =
		// 50.
		mTouchPaddingTop = mHeight - llHeight;
		
		return mTouchPaddingTop;
	}
	
	public static int getLayoutParamHeight(int llWidth)
	{
		// On SDK above 7 and screens outside the two smallest bands, the height is 5/3 of the
		// width in integer math, so 480 gives 800. Otherwise the view fills its parent.
		return (Build.VERSION.SDK_INT > 7 && !isQVGA() && !isHVGA()) 
				? llWidth * 5 / 3 
				: ViewGroup.LayoutParams.FILL_PARENT; 
	}
	
	public static float getTouchRatioX(int bmpWidth)
	{
		// Bitmap pixels per screen pixel across, for example 800 / 480 ≈ 1.67.
		return mTouchRatioX = (float)bmpWidth / mWidth;
	}
	
	public static float getTouchRatioY(int bmpHeight)
	{
		// Old SDKs and small bands scale by the height below the padding, for example 600 / (800 -
		// 50) = 0.8. Otherwise the cached horizontal ratio is reused.
		if (Build.VERSION.SDK_INT <= 7)
		{
			return (float)bmpHeight / (mHeight - mTouchPaddingTop);
		}
		else
		{
			if (isQVGA() || isHVGA())
				return (float)bmpHeight / (mHeight - mTouchPaddingTop);
			else
				return mTouchRatioX;
		}
	}
}
