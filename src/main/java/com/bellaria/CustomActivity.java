/*
 * Lets the user build an own remote. Buttons loaded from custom01.xml by CustomHelper are placed
 * in an AbsoluteLayout, and tapping one sends the mCmd of the CustomCommand stored in its tag. The
 * options menu sets mMode, which decides what onTouchEvent does with a touch: add a button where
 * the finger lifts, rename one, assign its action through CustomListActivity, delete it, or drag
 * it. Every edit mode makes the buttons unclickable so that their touches reach the activity's
 * onTouchEvent; MENU_DONE makes them clickable again and saves the layout. mButtonList,
 * mCurrentButton and the shared Rect r carry state from the DOWN event of a gesture to its UP
 * event.
 */
package com.bellaria;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.bellaria.custom.CommandHelper;
import com.bellaria.custom.CustomHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomActivity extends Activity 
{
	/**
	 * Each menu id also serves as the menu order and as the value stored in mMode.
	 */
	public static final int MENU_ADD = 0;
	public static final int MENU_NAME = 1;
	public static final int MENU_ACTION = 2;
	public static final int MENU_DELETE = 3;
	public static final int MENU_MOVE = 4;
	public static final int MENU_DONE = 5;

	private InputMethodManager mIMM;
	/**
	 * The button hit on the last ACTION_DOWN in the name, action, delete or move modes. Only the
	 * delete and move modes clear it on ACTION_UP.
	 */
	private Button mCurrentButton;
	private ArrayList<Button> mButtonList;
	private ViewGroup mCustomView;
	private EditText mNameEditText;
	/**
	 * Bounds of the last button tested in the DOWN hit-test loop. The UP check reuses these
	 * bounds, so they equal the picked button's bounds when that loop stopped on a hit.
	 */
	private Rect r = new Rect();
	/**
	 * Current MENU_* mode; it starts as MENU_DONE.
	 */
	private int mMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ScreenUtil.initScreen(this);
		setContentView(R.layout.custom);
		
		if(PodoRemoteHelper.isScreenOn())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mCustomView = (ViewGroup) findViewById(R.id.absoluteLayout1);

		// The rename box is built in code, hidden, and added to the layout before the loaded
		// buttons, which puts it beneath them in drawing order.
		mNameEditText = new EditText(this);
		mNameEditText.setVisibility(View.INVISIBLE);
		
		// AbsoluteLayout.LayoutParams takes width, height, x and y, so this is a 100 by 60 dp box
		// at x 110 dp, y 0, each value converted to pixels by getPixel.
		mNameEditText.setLayoutParams(new AbsoluteLayout.LayoutParams(getPixel(this,100), getPixel(this,60), getPixel(this,110), 0));
		mNameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mNameEditText.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The rename is committed on the IME Done action, or on a hardware Enter or Back
				// key event. Returning false leaves the event unconsumed, so the default handling
				// still runs.
				if(
					actionId == EditorInfo.IME_ACTION_DONE || 
					(event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_BACK)) 
					)
				{
					if(null != mCurrentButton) 
					{
						// Only the button's text changes here; the change is written to
						// custom01.xml on the next SaveXML.
						mCurrentButton.setText(mNameEditText.getEditableText().toString());
					}
					mNameEditText.setVisibility(View.INVISIBLE);
					Log.w("CUSTOM", mNameEditText.getEditableText().toString());
				}
				return false;
			}
		});
		mCustomView.addView(mNameEditText);

		// The loaded list is kept and changed in place by add and delete, and the same list is
		// later passed to SaveXML.
		mButtonList = CustomHelper.LoadXML("custom01.xml",this);	
		Iterator<Button> iter = mButtonList.iterator();
		while(iter.hasNext())
		{
			Button b = iter.next();
			// All buttons share one listener, which reads the command from the view tag.
			b.setOnClickListener(mOnClickListener);
			mCustomView.addView(b);
		}

		mIMM = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
		// Starting in MENU_DONE leaves the buttons clickable, and any touch that reaches
		// onTouchEvent saves the layout.
		mMode = MENU_DONE;
	}

	/**
	 * Sends the command held in the tapped button's tag. A button with no tag, such as one just
	 * added in MENU_ADD mode, shows the custom_msg_noaction toast instead.
	 */
	private OnClickListener mOnClickListener = new OnClickListener(){
		public void onClick(View v) 
		{
			CommandHelper.CustomCommand cc = (CommandHelper.CustomCommand)v.getTag();

			if ( null != cc )
				PodoRemoteHelper.sendString(cc.mCmd);
			else
				Toast.makeText(CustomActivity.this, R.string.custom_msg_noaction, Toast.LENGTH_SHORT).show();
		}
	}; 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(0,MENU_ADD,MENU_ADD,getResources().getString(R.string.custom_menu_add));
		menu.add(0,MENU_NAME,MENU_NAME,getResources().getString(R.string.custom_menu_name));
		menu.add(0,MENU_ACTION,MENU_ACTION,getResources().getString(R.string.custom_menu_action));
		menu.add(0,MENU_DELETE,MENU_DELETE,getResources().getString(R.string.custom_menu_delete));
		menu.add(0,MENU_MOVE,MENU_MOVE,getResources().getString(R.string.custom_menu_move));
		menu.add(0,MENU_DONE,MENU_DONE,getResources().getString(R.string.custom_menu_done));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Each edit mode shows its hint toast and turns off clicking on every button, so touches
		// on a button are not consumed by it and fall through to onTouchEvent. Only MENU_DONE
		// turns clicking back on.
		switch(item.getItemId())
		{
			case MENU_ADD:
				Toast.makeText(this, getResources().getString(R.string.custom_msg_add), Toast.LENGTH_SHORT).show();
				{
					Iterator<Button> iter = mButtonList.iterator();
					while(iter.hasNext())
					{
						Button b = iter.next();
						b.setClickable(false);
					}
				}
				break;
			case MENU_NAME:
				Toast.makeText(this, getResources().getString(R.string.custom_msg_name), Toast.LENGTH_SHORT).show();
				{
					Iterator<Button> iter = mButtonList.iterator();
					while(iter.hasNext())
					{
						Button b = iter.next();
						b.setClickable(false);
					}
				}
				break;
			case MENU_ACTION:
				Toast.makeText(this, getResources().getString(R.string.custom_msg_action), Toast.LENGTH_SHORT).show();
				{
					Iterator<Button> iter = mButtonList.iterator();
					while(iter.hasNext())
					{
						Button b = iter.next();
						b.setClickable(false);
					}
				}
				break;
			case MENU_DELETE:
				Toast.makeText(this, getResources().getString(R.string.custom_msg_delete), Toast.LENGTH_SHORT).show();
				{
					Iterator<Button> iter = mButtonList.iterator();
					while(iter.hasNext())
					{
						Button b = iter.next();
						b.setClickable(false);
					}
				}
				break;
			case MENU_MOVE:
				Toast.makeText(this, getResources().getString(R.string.custom_msg_move), Toast.LENGTH_SHORT).show();
				{
				Iterator<Button> iter = mButtonList.iterator();
				while(iter.hasNext())
				{
					Button b = iter.next();
					b.setClickable(false);
				}
				}
				break;
			case MENU_DONE:
				Toast.makeText(this, getResources().getString(R.string.custom_msg_done), Toast.LENGTH_SHORT).show();
				{
					Iterator<Button> iter = mButtonList.iterator();
					while(iter.hasNext())
					{
						Button b = iter.next();
						b.setClickable(true);
					}
				}
				break;
		}
		// The selected item id becomes the touch mode, which works because the ids match the
		// MENU_* constants.
		mMode = item.getItemId();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Offset between screen coordinates and the layout's own coordinates
		int marginHeight = ScreenUtil.getHeight() - mCustomView.getHeight();
		// Example: with ScreenUtil.getHeight() at 800 and a layout height of 750, marginHeight is
		// 50, so a touch at y 300 is tested as layout y 250.
		switch(mMode)
		{
			case CustomActivity.MENU_ADD:
				if( event.getAction() == MotionEvent.ACTION_UP)
				{
					Button b = new Button(this);
					b.setText(getResources().getString(R.string.custom_noname));
					// Centres a 60 dp square on the lift point. At density 2.0 the button is 120
					// px wide and tall, with its corner 60 px left of and above the touch, after
					// the y value is shifted by marginHeight.
					b.setLayoutParams(new AbsoluteLayout.LayoutParams(getPixel(this,60), getPixel(this,60),(int)event.getX()-getPixel(this,30),(int)event.getY()-marginHeight-getPixel(this,30)));
					b.setOnClickListener(mOnClickListener);
					mCustomView.addView(b);
					// Adding the button to the list includes it in hit tests and saves. It has no
					// tag yet, so clicking it later shows the no-action toast.
					mButtonList.add(b);
					Log.w("CUSTOM",String.valueOf(event.getX()) + ", " + String.valueOf(event.getY()));
				}
				break;
			case CustomActivity.MENU_NAME:
				if( event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// a touch beside every button picks none
					mCurrentButton = null;
					// Hit test: the first button in list order whose bounds contain the touch is
					// picked, and the loop stops with r set to that button's bounds.
					Iterator<Button> iter = mButtonList.iterator();
					while(iter.hasNext())
					{
						Button b = iter.next();
						LayoutParams p = (LayoutParams)b.getLayoutParams();
						r.set(p.x, p.y, p.x + p.width, p.y+p.height);

						if(r.contains((int)event.getX(), (int)event.getY() - marginHeight))
						{
							mCurrentButton = b;
							break;
						}
					}
				}
				else if ( event.getAction() == MotionEvent.ACTION_UP)
				{
					// The editor opens only if the finger lifts inside the picked button's bounds,
					// so a drag off the button cancels the rename.
					if(null != mCurrentButton && r.contains((int)event.getX(), (int)event.getY() - marginHeight)) 
					{
						mNameEditText.setText(mCurrentButton.getText());
						// Selecting the whole text means that typing replaces the old name.
						mNameEditText.setSelection(0, mCurrentButton.getText().length());
						mNameEditText.setVisibility(View.VISIBLE);
						mNameEditText.requestFocus();
						// Needed because the box was added before the buttons and would otherwise
						// be drawn beneath them.
						mCustomView.bringChildToFront(mNameEditText);
						mIMM.showSoftInput( getCurrentFocus(), InputMethodManager.SHOW_FORCED);
					}
				}
				break;
			case CustomActivity.MENU_ACTION:
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// a touch beside every button picks none
					mCurrentButton = null;
					Iterator<Button> iter = mButtonList.iterator();
					while(iter.hasNext())
					{
						Button b = iter.next();
						LayoutParams p = (LayoutParams)b.getLayoutParams();
						r.set(p.x, p.y, p.x + p.width, p.y+p.height);

						if(r.contains((int)event.getX(), (int)event.getY() - marginHeight))
						{
							mCurrentButton = b;
							break;
						}
					}
				}
				else if ( event.getAction() == MotionEvent.ACTION_UP)
				{
					if(null != mCurrentButton && r.contains((int)event.getX(), (int)event.getY() - marginHeight)) 
					{
						// The chosen button is passed to CustomListActivity through the static
						// CustomHelper.CurrentButton field, because the Intent carries no views.
						CustomHelper.CurrentButton = mCurrentButton;
						Intent intent = new Intent(this, CustomListActivity.class);
			            startActivity(intent);
					}
				}
				break;
			}
			case CustomActivity.MENU_DELETE:
				if( event.getAction() == MotionEvent.ACTION_DOWN)
				{
					Iterator<Button> iter = mButtonList.iterator();
					while(iter.hasNext())
					{
						Button b = iter.next();
						LayoutParams p = (LayoutParams)b.getLayoutParams();
						r.set(p.x, p.y, p.x + p.width, p.y+p.height);

						if(r.contains((int)event.getX(), (int)event.getY() - marginHeight))
						{
							mCurrentButton = b;
							break;
						}
					}

				}
				else if ( event.getAction() == MotionEvent.ACTION_UP)
				{
					if(null != mCurrentButton && r.contains((int)event.getX(), (int)event.getY() - marginHeight)) 
					{
						// The button is removed from both the layout and the list, so it is
						// neither shown nor saved.
						mCustomView.removeView(mCurrentButton);
						mButtonList.remove(mCurrentButton);
					}
					// Cleared on every UP, so the next delete needs a fresh DOWN on a button.
					mCurrentButton =null;
				}
				break;
			case CustomActivity.MENU_MOVE:
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN)
				{
					Iterator<Button> iter = mButtonList.iterator();
					while(iter.hasNext())
					{
						Button b = iter.next();
						LayoutParams p = (LayoutParams)b.getLayoutParams();
						r.set(p.x, p.y, p.x + p.width, p.y+p.height);

						if(r.contains((int)event.getX(), (int)event.getY() - marginHeight))
						{
							mCurrentButton = b;
							// The selected state marks the button being dragged until ACTION_UP
							// clears it.
							b.setSelected(true);
							break;
						}
						else
							Log.w("CUSTOM","MOVE : " + r.toShortString() );
					}
				}
				else if ( event.getAction() == MotionEvent.ACTION_UP)
				{
					if( null != mCurrentButton )
					{
						mCurrentButton.setSelected(false);
					}
					mCurrentButton = null;
				}
				else if ( event.getAction() == MotionEvent.ACTION_MOVE)
				{
					if( mCurrentButton != null )
					{
						AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams)mCurrentButton.getLayoutParams();					
						// These offsets are raw pixels, not passed through getPixel. Example: a
						// move to (200, 400) with marginHeight 50 places the corner at x 150, y
						// 320.
						p.x = (int)event.getX() - 50;
						p.y = (int)event.getY() - marginHeight - 30;	
						mCurrentButton.setLayoutParams(p);
					}
				}
				break;
			}
			case CustomActivity.MENU_DONE:
			{
				// In done mode every touch that reaches the activity, whether DOWN, MOVE or UP,
				// rewrites custom01.xml.
				CustomHelper.SaveXML("custom01.xml", mButtonList);
			}
		}
		return false;
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		// Releasing Back also saves, so edits made in any mode are kept even if MENU_DONE was
		// never chosen.
		if  ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			CustomHelper.SaveXML("custom01.xml", mButtonList);
			
			Log.w("CUSTOM LIST", "SAVE");
		}
		return super.onKeyUp(keyCode, event);
	}
	
	public static float getDisplayMetricsDensity(Context context) 
	{	                                                         
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();  
		return metrics.density;
	}
	
	/**
	 * Converts dp to pixels, rounded to the nearest integer. At density 1.5, 60 dp gives (int)(90
	 * + 0.5) = 90; at density 1.0 the value is returned unchanged.
	 */
	public static int getPixel(Context context, int p) 
	{
		float den = getDisplayMetricsDensity(context);
		
			if (den != 1.0f) 
				return (int) (p * den + 0.5);
			else 
				return p;
	}
}
