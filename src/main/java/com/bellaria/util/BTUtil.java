/*
 * Shares static Bluetooth RFCOMM state across the app. bluetoothSetup either reports a missing
 * adapter, asks the activity to enable Bluetooth, or starts a thread. That thread tries the paired
 * devices against a fixed service UUID, keeps the first one that connects, and posts
 * AM_BLUETOOTH_CONNECTED or AM_BLUETOOTH_NOTFINDAGENT. postData2 then opens one lasting socket to
 * that device on demand and writes to it. cancel closes the socket and forgets the device, so a
 * new setup is needed.
 */
package com.bellaria.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;

import com.bellaria.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class BTUtil {
	public static final int REQUEST_ENABLE_BT = 2;
	/**
	 * Handler codes 100 and 101, distinct from SerialPortUtil's 102 and 103, so one handler can
	 * serve both.
	 */
	public static final int AM_BLUETOOTH_CONNECTED  = 100;
	public static final int AM_BLUETOOTH_NOTFINDAGENT    = 101;
	
	private static Handler mHandler;
	private static final UUID MY_UUID = UUID.fromString("F3F12260-65B4-11E0-AE3E-0800200C9A66"); 
	private static BluetoothDevice mDevice = null;
	private static BluetoothSocket mSocket = null;
	private static OutputStream mOut = null;
	private static boolean mCanceled;
	
	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Returns true only when the probe thread was started; setHandler must come first because the
	 * first two branches use mHandler unchecked.
	 */
	public static boolean bluetoothSetup(Activity activity) {
		boolean ret = false;

		BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBTAdapter == null) {
			mHandler.sendMessage(mHandler.obtainMessage(0, activity.getString(R.string.menu_msg_btnotsupport)));
		} else {
		    if (!mBTAdapter.isEnabled()) {
		    	Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		    	activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		    	mHandler.sendMessage(mHandler.obtainMessage(0, activity.getString(R.string.menu_msg_btenable)));
		    } else {
				Thread t = new Thread() {
					public void run() {
						BluetoothAdapter BTAdapter = BluetoothAdapter.getDefaultAdapter();
						if (BTAdapter != null) {

							Set<BluetoothDevice> pairedDevices = BTAdapter.getBondedDevices();
							// mDevice isn't reset before probing, so a device chosen by an earlier
							// run that cancel hasn't cleared still reports as connected.
							if (pairedDevices.size() > 0) {

								// Pick the first paired device that accepts a connection
								for (BluetoothDevice device : pairedDevices) {
									BluetoothSocket socket = null;
									try {
										socket = device.createRfcommSocketToServiceRecord(MY_UUID);
										socket.connect();
										// The probe socket is closed right away; the working
										// connection is opened later by postData2.
										socket.close();
										
								    	mDevice = device;
								    	break;
									} catch (IOException e) {
										e.printStackTrace();
										try {
											if (socket != null) {
												socket.close();
											}
										} catch (IOException e2) {
										}
									}
								}
							}
							

							if (mDevice != null) {
								if (mHandler != null) {
									mHandler.sendMessage(mHandler.obtainMessage(AM_BLUETOOTH_CONNECTED));
								}
							} else {
								if (mHandler != null) {
									mHandler.sendMessage(mHandler.obtainMessage(AM_BLUETOOTH_NOTFINDAGENT));
								}
							}
						}

					}
				};
				t.start();

				mBTAdapter.cancelDiscovery();

				// Clearing the flag here lets postData2 send again after an earlier cancel.
				mCanceled = false;
				ret = true;
		    }
		}

		return ret;
	}
	
	/**
	 * Returns null, not an empty set, when there is no adapter or it is off.
	 */
	private static Set<BluetoothDevice> GetPairedDevices() {
		Set<BluetoothDevice> pairedDevices = null;
		
		BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBTAdapter != null) {
		    if (mBTAdapter.isEnabled()) {
		    	pairedDevices = mBTAdapter.getBondedDevices();
		    }
		}
		
		return pairedDevices;
	}

	/**
	 * mDevice is cleared only when a socket was open; otherwise the flag alone blocks postData2
	 * until the next setup.
	 */
	public static void cancel() {
		mCanceled = true;

		if (mSocket != null) {
			try {
				if (mOut != null) {
					mOut.close();
				}
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mSocket = null;
			mDevice = null;
		}

	}

	/**
	 * Drops the message silently when no device was found or after cancel; the first call connects
	 * and later calls reuse the socket.
	 */
	public static void postData2(String message) {
		if (mDevice != null && !mCanceled) {
			if (mSocket == null) {
				try {
					mSocket = mDevice.createRfcommSocketToServiceRecord(MY_UUID);
					mSocket.connect();

					mOut = mSocket.getOutputStream();
				} catch (IOException e1) {
					// a failed connect is closed and dropped, so the next message connects again
					try {
						if (mSocket != null) {
							mSocket.close();
						}
					} catch (IOException e2) {
					}
					// mOut may still hold the stream of an earlier socket, so the mSocket null
					// check below is what skips the write.
					mSocket = null;
				}
			}
			
			if (mSocket != null && mOut != null) {
				try {
						// Raw bytes in the platform charset, with no delimiter added; a failed
						// write keeps the socket for later messages.
						mOut.write(message.getBytes());
						mOut.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}
	
}
