/*
 * Shows a home grid of eight cells (seven menu shortcuts and an add cell), lets the user move or
 * delete shortcuts by long-press dragging, and in the background finds a remote host and connects
 * to it. onCreate wires the grid listeners and loads preferences, then either hands mHandler to
 * BTUtil or starts a thread that queries both host finders at once. The first finder reply on
 * mHandler cancels both finders and builds a FindNetwork of candidate clients. The first client
 * reply then becomes the shared PodoRemoteHelper.mClient and is sent "COUPLED\n". Grid contents
 * live in GridMenuItemAdapter, which loads from and saves to PodoMenuHelper.
 */
package com.bellaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaria.menu.PodoMenuHelper;
import com.bellaria.menu.PodoMenuItem;
import com.bellaria.network.FindHostByHTTP;
import com.bellaria.network.FindHostByUDP;
import com.bellaria.network.FindNetwork;
import com.bellaria.network.TCPClient;
import com.bellaria.network.UDPClient;
import com.bellaria.network.UDPProxyClient;
import com.bellaria.util.BTUtil;

import java.util.ArrayList;

public class Menu2Activity extends Activity {

	static final int AM_HYBRID_RESULT = 4;

	private String tag = "Menu2Activity";

	private ImageView imageViewDragged;
	private TextView textViewDragged;
	private LinearLayout dragLayout;
	private GridView gridView;
	private GridMenuItemAdapter menuAdapter;
	/**
	 * True from a long press on a movable cell until the next ACTION_UP; while it is set, touch
	 * moves drag the floating copy and the up event applies the drop.
	 */
	private boolean bLongClicked = false;
	/**
	 * The dragged item and its original cell are kept so a drop can put the item back or swap it.
	 */
	private PodoMenuItem longClickedItem;
	private int longClickedPosition;

	private Toast mQuitToast;
	/**
	 * Set by the first back press and cleared only in onPause; while it is set, the next back
	 * press is passed on and closes the activity.
	 */
	private boolean bQuit;

	/**
	 * Built fresh for each host reply, read by the last handler branch, and stopped in onDestroy.
	 */
	private FindNetwork mFindNetwork;

	private FindHostByHTTP mFindHostByHttp;
	private FindHostByUDP mFindHostByUDP;

	/**
	 * Message codes the host finders post to mHandler; any other code reaching the handler is
	 * treated as a client reply.
	 */
	private final int AM_HTTPHOST = 100;
	private final int AM_UDPHOST = 101;

	/**
	 * Runs on the main thread and handles three kinds of message: an HTTP host reply, a UDP host
	 * reply, and any other code as a client reply.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			Log.d(tag, String.valueOf(msg.what));

			/**
			 * get host list
			 */
			if (AM_HTTPHOST == msg.what) {

				// Both finders are cancelled, so only this reply drives the client search.
				mFindHostByUDP.cancel();
				mFindHostByHttp.cancel();

				String phoneNumber = PodoRemoteHelper.getPhoneNumber();

				// a search that the other finder's earlier reply started is stopped first
				if (mFindNetwork != null) {
					mFindNetwork.stop();
				}
				
				// The proxy client is always added, then UDP and TCP clients at the primary
				// address if those methods are enabled in preferences.
				mFindNetwork = new FindNetwork();

				//proxy
				mFindNetwork.addClient(new UDPProxyClient(phoneNumber,
						FindNetwork.FN_PROXY, "udp-relay.example",
						7881));

				/**
				 * udp
				 */
				if (PodoRemoteHelper.isUdpMethod()) {
					mFindNetwork.addClient(new UDPClient(phoneNumber,
							FindNetwork.FN_UDP,
							mFindHostByHttp.getSip(), 7880));
				}

				/**
				 * tcp client
				 */
				if (PodoRemoteHelper.isTcpMethod()) {
					mFindNetwork.addClient(new TCPClient(phoneNumber,
							FindNetwork.FN_TCP,
							mFindHostByHttp.getSip(), 7879));
				}

				// A second UDP and TCP pair targets getSip2(), added under FN_UDP2 and
				// FN_TCP2.
				if (mFindHostByHttp.getSip() != mFindHostByHttp.getSip2()) {
					/**
					 * udp 2
					 */
					if (PodoRemoteHelper.isUdpMethod()) {
						mFindNetwork.addClient(new UDPClient(phoneNumber,
								FindNetwork.FN_UDP2, mFindHostByHttp
										.getSip2(), 7880));
					}

					/**
					 * tcp 2
					 */
					if (PodoRemoteHelper.isTcpMethod()) {
						mFindNetwork.addClient(new TCPClient(phoneNumber,
								FindNetwork.FN_TCP2, mFindHostByHttp.getSip2(),
								7879));
					}
				}

				// The handler must be set before start so that client replies come back to this
				// same callback.
				mFindNetwork.setHandler(mHandler);
				mFindNetwork.start();
			}
			else
			if(AM_UDPHOST == msg.what) {

				// This path always adds a UDP client and adds TCP and proxy clients only when
				// enabled, all at the address the UDP finder returned.
				mFindHostByHttp.cancel();
				mFindHostByUDP.cancel();

				String phoneNumber = PodoRemoteHelper.getPhoneNumber();

				// a search that the other finder's earlier reply started is stopped first
				if (mFindNetwork != null) {
					mFindNetwork.stop();
				}
				mFindNetwork = new FindNetwork();

				/**
				 * udp
				 */
				mFindNetwork.addClient(new UDPClient(phoneNumber,
						FindNetwork.FN_UDP, mFindHostByUDP.getSip(),
						7880));

				/**
				 * tcp client
				 */
				if (PodoRemoteHelper.isTcpMethod()) {
					mFindNetwork.addClient(new TCPClient(phoneNumber,
							FindNetwork.FN_TCP,
							mFindHostByUDP.getSip(), 7879));
				}

				if(PodoRemoteHelper.isProxyMethod()) {
					mFindNetwork.addClient(new UDPProxyClient(phoneNumber,
							FindNetwork.FN_PROXY, mFindHostByUDP.getSip(),
							7881));
				}

				mFindNetwork.setHandler(mHandler);
				mFindNetwork.start();
			}
			else
			if(PodoRemoteHelper.mClient == null) {
				// The message code selects the client that answered; the search is then stopped
				// and "COUPLED\n" is sent through it.
				PodoRemoteHelper.mClient = mFindNetwork.getClientByCallbackMsg(msg.what);
				if (PodoRemoteHelper.mClient == null) {
					PodoRemoteHelper.mClient = mFindNetwork.getClient(0);
				}
				mFindNetwork.stop();

				PodoRemoteHelper.sendString("COUPLED\n");
			}

			return true;
		}
	});

	/**
	 * Converts density-independent units to pixels, rounding to the nearest pixel: at density 1.5,
	 * 33 becomes (int)(49.5 + 0.5) = 50. At density 1.0 the value is returned unchanged.
	 */
	public int getPixel(final int p) {
		final float den = getResources().getDisplayMetrics().density;
		if (den != 1.0f) {
			return (int)(p * den + 0.5);
		}
		return p;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		ScreenUtil.initScreen(this);
		setContentView(R.layout.menu2);

		/**
		 * 드래그뷰를 생성한다
		 */
		imageViewDragged = (ImageView) findViewById(R.id.ImageViewDragged);
		textViewDragged = (TextView) findViewById(R.id.TextViewDragged);
		dragLayout = (LinearLayout) findViewById(R.id.LinearLayout02);

		/**
		 * 메뉴아이템을 추가한다
		 */

		gridView = (GridView) findViewById(R.id.GridView01);
		// The adapter constructor reads the saved menu, so it must exist before the grid is shown.
		menuAdapter = new GridMenuItemAdapter(this);
		gridView.setAdapter(menuAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Cells 0 to 6 are shortcuts and cell 7 is the add cell; blank cells carry no
				// intent, so tapping one does nothing.
				if (position > -1 && position <= 7) {
					PodoMenuItem gmi = (PodoMenuItem) menuAdapter.getItem(position);
					Intent intent = gmi.getIntent();
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				/**
				 * +버튼은 이동할수 없다
				 */
				if (position == 7) {
					// Cell 7 is the add cell and cannot be dragged.
					Toast.makeText(Menu2Activity.this, getResources().getString(R.string.menu_msg_nomove),
							Toast.LENGTH_SHORT).show();
				} else {
					// Starting a drag shows the floating copy, blanks the item's cell and swaps
					// the add cell for the trash item, making cell 7 the delete target.
					PodoMenuItem gmi = (PodoMenuItem) menuAdapter.getItem(position);
					imageViewDragged.setImageResource(gmi.getResid());
					textViewDragged.setText(gmi.getTitle());
					dragLayout.setVisibility(View.VISIBLE);
					bLongClicked = true;
					longClickedPosition = position;
					longClickedItem = gmi;
					menuAdapter.onLongClicked(position);			
					menuAdapter.notifyDataSetChanged();
				}
				return true;
			}
		});
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				/**
				 * 드래그앤 드랍
				 */
				if (event.getAction() == MotionEvent.ACTION_UP && bLongClicked) {

					// The drop cell is read from the grid; -1 means the finger was released
					// outside every cell.
					bLongClicked = false;
					dragLayout.setVisibility(View.GONE);
					int position = gridView.pointToPosition((int) event.getX(),
							(int) event.getY());

					// Cell 7 gets the add item back before the drop is applied, whichever cell was
					// hit.
					menuAdapter.onLongClickedAndUp(position);

					// Dropping on the origin or outside the grid returns the item to its cell,
					// which was blanked when the drag began.
					if (position == longClickedPosition || position == -1) {
						menuAdapter.setItem(longClickedPosition, longClickedItem);
					} else if(position > -1 && position < 7) {
						// Swap: setItem returns the target's old occupant, possibly the shared
						// blank, and that item then fills the origin. For example, dragging cell 2
						// onto cell 5 moves cell 5's item to cell 2.
						PodoMenuItem preGmi = menuAdapter.setItem(position, longClickedItem);
						menuAdapter.setItem(longClickedPosition, preGmi);
					} else if (position == 7) { // 삭제 +버튼
						// The item was taken out when the drag began, so the origin stays blank
						// and the item keeps position -1, which deletes it from the grid.
						menuAdapter.removeItem(longClickedPosition);
					}					

					menuAdapter.notifyDataSetChanged();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && bLongClicked) {
					AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) dragLayout
					.getLayoutParams();
					// Centres the floating copy under the finger: with the finger at x 200 and a
					// copy 100 px wide, its left edge goes to 150.
					p.x = (int) event.getX() - dragLayout.getWidth() / 2;
					p.y = (int) event.getY() - dragLayout.getHeight() / 2;
					dragLayout.setLayoutParams(p);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// On every down event the copy is placed under the finger ahead of time, so a
					// long press shows it already at the touch point.
					AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) dragLayout
					.getLayoutParams();
					p.x = (int) event.getX() - dragLayout.getWidth() / 2;
					p.y = (int) event.getY() - dragLayout.getHeight() / 2;
					dragLayout.setLayoutParams(p);
				}

				// Returning false lets the grid still process the touch, which is what produces
				// the click and long-click events above.
				return false;
			}
		});

		/**
		 * 여기서 네트워크를 검색한다
		 */
		PodoRemoteHelper.loadPreference(this);

		/**
		 * bluetooth set up
		 */
		if(PodoRemoteHelper.isFromBluetooth()) {
			try {
				BTUtil.setHandler(mHandler);
				if (BTUtil.bluetoothSetup(this)) {
					Toast.makeText(this, "false", Toast.LENGTH_LONG);
				}	
			} catch(Exception e) {}
		} else {

			// Both finders are created and queried on a background thread; each posts to mHandler
			// under its own code, and whichever branch handles a reply cancels both.
			Thread threadFind = new Thread() {
				public void run() {

					mFindHostByUDP = new FindHostByUDP();
					mFindHostByHttp = new FindHostByHTTP();

					mFindHostByUDP.getHost(PodoRemoteHelper.getPhoneNumber(), mHandler, AM_UDPHOST);
					mFindHostByHttp.getHost(PodoRemoteHelper.getPhoneNumber(), mHandler, AM_HTTPHOST);
				}
			};
			threadFind.start();
		}

		if(PodoRemoteHelper.isScreenOn()) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 100 is the one onOptionsItemSelected checks to open the preference screen.
		menu.add(0, 100, 0, R.string.menu_context_setting).setIcon(R.drawable.ic_menu_pref);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == 100) {
			/**
			 * 설정파일을 편다
			 */
			Intent intent = new Intent(this, PodoRemotePreference.class);

			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {

		// Saves the grid layout, then clears the shared static state so a later instance starts
		// with no client and searches again.
		menuAdapter.onDestroy();
		PodoRemoteHelper.mAdHelper = null;

		if (PodoRemoteHelper.mClient != null) {
			PodoRemoteHelper.mClient.cancel();
		}
		PodoRemoteHelper.mClient = null;

		if(mFindNetwork != null) {
			mFindNetwork.stop();
		}
		// finders still searching would build clients for a closed screen
		if (mFindHostByUDP != null) {
			mFindHostByUDP.cancel();
		}
		if (mFindHostByHttp != null) {
			mFindHostByHttp.cancel();
		}

		super.onDestroy();
	}

	@Override
	protected void onRestart() {

		super.onRestart();

		Log.d(tag,"onRestart");

		// Reloads the grid on return, picking up positions changed while the activity was stopped,
		// such as picks made in MenuListActivity.
		if (menuAdapter != null) {
			menuAdapter.onRefresh();
			menuAdapter.notifyDataSetChanged(); //이곳에서 getCount()를 다시 수행한다
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back must be pressed twice: the first press shows a hint and is consumed; the second
			// hides the hint and lets the default handling close the activity.
			if (!bQuit) {
				bQuit = true;
				mQuitToast = Toast.makeText(this, getResources().getString(R.string.menu_quit_msg),
						Toast.LENGTH_SHORT);
				mQuitToast.show();
				return true;
			} else {
				if (mQuitToast != null) {
					mQuitToast.cancel();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Leaving the screen resets the back-press state, so after a return two presses are needed
		// again.
		bQuit = false;
		super.onPause();
	}

	/**
	 * Always holds eight cells: cells 0 to 6 come from PodoMenuHelper (the shared blank where
	 * nothing is placed), and the add item sits at cell 7.
	 */
	public class GridMenuItemAdapter extends BaseAdapter {

		// references to our items
		private Context mContext;
		private ArrayList<PodoMenuItem> items;
		/**
		 * The trash item that occupies cell 7 during a drag.
		 */
		private PodoMenuItem gmiDelete;
		/**
		 * One blank object shared by every empty cell.
		 */
		private PodoMenuItem gmiBlank;
		/**
		 * Holds the add item while the trash item occupies cell 7.
		 */
		private PodoMenuItem gmiAdd;

		public GridMenuItemAdapter(Context c) {
			mContext = c;

			gmiDelete = new PodoMenuItem("DEL",
					R.drawable.ic_menu_delete,
					getString(R.string.menu_trash), null, 0, false);			
			gmiBlank = new PodoMenuItem("BLANK",
					R.drawable.ic_menu_blank,
					"", null, 0, false);

			/**
			 * 파일을 읽고 초기화를 한다
			 */
			PodoMenuHelper.initPodoMenu(c);

			// The helper must be initialised before onRefresh reads positions from it.
			onRefresh();
		}

		public void onDestroy() {

			// Persists the menu; called from the activity's onDestroy.
			PodoMenuHelper.savePodoMenu(mContext);
		}

		public void onRefresh() {

			// The list is rebuilt from scratch, so cell 7 always gets a new add item whose intent
			// opens MenuListActivity.
			items = new ArrayList<PodoMenuItem>();

			for(int i = 0; i < 7; i++) {
				PodoMenuItem pmi = PodoMenuHelper.getItemByPosition(i);
				if(pmi == null) {
					pmi = gmiBlank;
				}
				items.add(pmi);
			}

			items.add(new PodoMenuItem("ADD",
					R.drawable.ic_menu_add,
					getString(R.string.menu_add),
					new Intent(Menu2Activity.this, MenuListActivity.class), 0, false));			

			Log.d("LOG_TAG","onRefresh()");

			return;
		}

		public void onLongClicked(int position) {
			removeItem(position);
			// setItem returns the add item it replaced; it is kept in gmiAdd so onLongClickedAndUp
			// can put it back.
			gmiAdd = setItem(7, gmiDelete);	
		}
		public void onLongClickedAndUp(int position) {
			setItem(7, gmiAdd);
		}

		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();

			return;
		}

		public int getCount() {

			return items.size();
		}

		public Object getItem(int position) {

			return items.get(position);
		}

		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Replaces a cell and returns its old item, giving the new item this position and the old
		 * one -1, which marks it as off the grid.
		 */
		public PodoMenuItem setItem(int position, PodoMenuItem item) {

			PodoMenuItem ret = items.get(position);
			items.set(position, item);
			item.setPosition(position);
			ret.setPosition(-1);
			return ret;
		}

		/**
		 * Marks the item as off the grid and puts the shared blank in its cell.
		 */
		public void removeItem(int position) {

			PodoMenuItem temp = items.get(position);
			temp.setPosition(-1);
			items.set(position, gmiBlank);
		}

		class ViewHolder {
			ImageView imageView01;
			TextView textView01;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			ViewHolder holder;
			LayoutInflater inflater;

			// Views are recycled; a new one is inflated at 100 units square (scaled by getPixel)
			// and its child views are cached in a ViewHolder tag.
			if (v == null) {
				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.griditem, null);
				v.setLayoutParams(new AbsListView.LayoutParams(getPixel(100), getPixel(100)));

				holder = new ViewHolder();
				holder.imageView01 = (ImageView) v.findViewById(R.id.ImageView01);
				holder.imageView01.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.textView01 = (TextView) v.findViewById(R.id.TextView01);

				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}

			PodoMenuItem gmi = items.get(position);

			ImageView imageView = holder.imageView01;
			imageView.setImageResource(gmi.getResid());

			TextView textView = holder.textView01;
			textView.setText(gmi.getTitle());

			return v;
		}

		public float getDisplayMetricsDensity() {
			return mContext.getResources().getDisplayMetrics().density;
		}
		/**
		 * Same rounding as the activity's getPixel, using the density of the adapter's context.
		 */
		public int getPixel(final int p) {
			final float den = getDisplayMetricsDensity();
			if (den != 1.0f) {
				return (int)(p * den + 0.5);
			}
			return p;
		}
	}
}
