/*
 * Lets the user place and drag button rectangles on a plain view. The mode set by setMode decides
 * what a touch does: mode 0 adds an 80 by 60 button centred where the finger lifts, and mode 4
 * selects the button under a release and then moves it with later drags. onDraw paints every
 * button as a grey-bordered white box with its name.
 */
package com.bellaria.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomView extends View {
	private ArrayList<CustomButton> mButtonList = new ArrayList<CustomButton>();
	
	private Paint mBlackPaint;
	private Paint mWhitePaint;
	private Paint mGrayPaint;
	
	private int mMode;
	private CustomButton mMovingButton;
	
	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
			
		// Set here before this view makes any CustomButton, so new buttons get the default name
		// that onDraw draws.
		CustomButton.mContext = context;
		
		mBlackPaint = new Paint();
		mWhitePaint = new Paint();
		mGrayPaint = new Paint();
		
		mBlackPaint.setColor(Color.BLACK);
		mWhitePaint.setColor(Color.WHITE);
		mGrayPaint.setColor(Color.GRAY);
	}
	
	public void setMode(int mode) {
		this.mMode = mode;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		for (Iterator iterator = mButtonList.iterator(); iterator.hasNext();) {
			CustomButton button = (CustomButton) iterator.next();
			canvas.drawRect(button.rect, mGrayPaint);
			// Insetting by 2 pixels on each side leaves a 2-pixel grey border around the white
			// fill.
			Rect innerRect = new Rect(button.rect.left + 2, button.rect.top + 2,
					button.rect.right - 2, button.rect.bottom - 2);
			canvas.drawRect(innerRect, mWhitePaint);
			canvas.drawText(button.name, button.rect.left, button.rect.centerY(),
					mBlackPaint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CustomButton button;
		switch (mMode) {
			case 0:
				// add a new button centred on the touch point
				if (event.getAction() == MotionEvent.ACTION_UP) {
					button = new CustomButton();
					// A touch lifted at (100, 100) gives the rectangle (60, 70) to (140, 130).
					button.rect = new Rect(
							(int)(event.getX() - 40),
							(int)(event.getY() - 30),
							(int)(event.getX() + 40),
							(int)(event.getY() + 30));
					mButtonList.add(button);
					invalidate(button.rect);
				}
			break;
			case 4:
				// pick a button on release, then drag it on move
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The first hit in insertion order wins, and a release on empty space keeps
					// the previous selection.
					for (Iterator iterator = mButtonList.iterator(); iterator.hasNext();) {
						button = (CustomButton) iterator.next();
						if (button.rect.contains((int)event.getX(), (int)event.getY())) {
							mMovingButton = button;
							break;
						}
					}
					
					return super.onTouchEvent(event);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (mMovingButton != null) {
						invalidate(mMovingButton.rect);
						// offsetTo moves the top-left corner to the finger and keeps the size, and
						// invalidating before and after repaints both the old and the new spot.
						mMovingButton.rect.offsetTo((int)event.getX(), (int)event.getY());
						invalidate(mMovingButton.rect);
					}
				}
			
			break;
		}
		
		return super.onTouchEvent(event);
	}
}
