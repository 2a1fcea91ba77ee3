/*
 * Keeps the app's remote-control state in static fields and saves part of it in SharedPreferences.
 * sendString queues each outgoing command and hands one queued message to mClient on a new
 * background thread. loadPreference reads the connection-method and screen-on flags from the
 * default preference store. The policy confirmation and the phone number are kept in a separate
 * private store named com.bellaria.podoremote. Call loadPreference before reading the method
 * getters; until then they return false.
 */
package com.bellaria;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellaria.ads.AdHelper;
import com.bellaria.network.ClientAdapter;

import java.util.ArrayList;

public class PodoRemoteHelper {

	// Message Queue
	private static ArrayList<String> msgQue = new ArrayList<String>();
	
	public static AdHelper mAdHelper;
	public static String AD_ID_DAUM = "YOUR_DAUM_AD_ID";
	
	public static ClientAdapter mClient = null;

	/**
	 * Adds msg to the queue under its lock, then starts one thread per call that takes the head of
	 * the queue. Threads may run in any order, so a thread can send a message that another call
	 * queued, and the send order need not match the call order.
	 */
	public static void sendString(final String msg) {
		
		synchronized (msgQue) {
			msgQue.add(msg);
		}
		
		Thread t = new Thread(new Runnable() {
			
			public void run() {
				
				String que = null;
				synchronized (msgQue) {
					
					if (msgQue.size() > 0) {
						que = msgQue.remove(0);
					}
				}
				
				// mClient is read outside the lock; when it is null, the message already taken
				// from the queue is dropped and not put back.
				if (mClient != null) {
					
					mClient.sendString(que);
				}
			}
		});
		
		t.start();
	}
	
	/**
	 * These values live only in memory. setPhoneNumber does not write to preferences;
	 * savePhoneNumber does.
	 */
	private static String phoneNumber;
	private static String sip;
	private static int port;
	
	public static void setPhoneNumber(String phoneNumber) {
		PodoRemoteHelper.phoneNumber = phoneNumber;
	}
	
	public static String getPhoneNumber() {
		return PodoRemoteHelper.phoneNumber;
	}
	
	public static void setSIP(String sip) {
		PodoRemoteHelper.sip = sip;
	}
	
	public static String getSIP() {
		return PodoRemoteHelper.sip;
	}
	
	public static void setPort(int port) {
		PodoRemoteHelper.port = port;
	}
	
	public static int getPort() {
		return PodoRemoteHelper.port;
	}
	
	
	
	// Screen 은 계속 켜두는지 설정
	private static boolean bScreenOn = false;
	
	private static boolean bTcpMethod;
	private static boolean bUdpMethod;
	private static boolean bProxyMethod;
	
	public static void loadPreference(Activity activity) {
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		
		// When a key is missing, screen-on reads as off and all three connection methods read as
		// on.
		PodoRemoteHelper.bScreenOn      = sp.getBoolean("screenon"      , false);
		
		PodoRemoteHelper.bTcpMethod  = sp.getBoolean("connection_tcp"  , true);
		PodoRemoteHelper.bUdpMethod  = sp.getBoolean("connection_udp"  , true);
		PodoRemoteHelper.bProxyMethod= sp.getBoolean("connection_proxy", true);
		
		// If every method was turned off, UDP is turned back on both in memory and in the stored
		// preference, so at least one method is enabled after this call. commit writes
		// synchronously.
		if (!bTcpMethod && !bUdpMethod && !bProxyMethod) {
			
			PodoRemoteHelper.bUdpMethod = true;
			
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("connection_udp", true);
			editor.commit();
		}
	}
	
	public static boolean loadPolicy(Activity activity) {
		
		boolean bConfirm = false;
		
		SharedPreferences pref = activity.getSharedPreferences("com.bellaria.podoremote", Context.MODE_PRIVATE);
		// Only a stored 1 counts as confirmed. A missing key reads as 0, so the first run returns
		// false.
		int confirm = pref.getInt("POLICY_CONFIRM", 0);
		
		if (confirm == 1) {
			bConfirm = true;
		}
		
		return bConfirm;
	}
	
	public static void savePolicy(Activity activity, boolean bConfirm) {
		
		SharedPreferences pref = activity.getSharedPreferences("com.bellaria.podoremote", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("POLICY_CONFIRM", (bConfirm ? 1 : 0));
		editor.commit();
	}
	
	public static String loadPhoneNumber(Activity activity) {
		
		String phoneNumber = "";
		
		SharedPreferences pref = activity.getSharedPreferences("com.bellaria.podoremote", Context.MODE_PRIVATE);
		// Returns an empty string when no number has been saved.
		phoneNumber = pref.getString("PNUMBER", "");
		
		return phoneNumber;
	}
	
	public static void savePhoneNumber(Activity activity, String pnum) {
		
		SharedPreferences pref = activity.getSharedPreferences("com.bellaria.podoremote", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("PNUMBER", pnum);
		editor.commit();
	}
	
	/**
	 * Runtime-only flags that this class never loads or saves; both start false.
	 */
	private static boolean mFromBluetooth;
	private static boolean mAdFree;
	
	public static void setFromBluetooth(boolean mFromBluetooth) {
		PodoRemoteHelper.mFromBluetooth = mFromBluetooth;
	}
	
	public static boolean isFromBluetooth() {
		return PodoRemoteHelper.mFromBluetooth;
	}

	public static void setScreenOn(boolean bScreenOn) {
		PodoRemoteHelper.bScreenOn = bScreenOn;
	}

	public static boolean isScreenOn() {
		return PodoRemoteHelper.bScreenOn;
	}
	
	public static void setAdFree(boolean mAdFree) {
		PodoRemoteHelper.mAdFree = mAdFree;
	}
	
	public static boolean isAdFree() {
		return PodoRemoteHelper.mAdFree;
	}
	
	public static boolean isTcpMethod() {
		return bTcpMethod;
	}
	
	public static void setTcpMethod(boolean bTcpMethod) {
		PodoRemoteHelper.bTcpMethod = bTcpMethod;
	}
	
	public static boolean isUdpMethod() {
		return bUdpMethod;
	}
	
	public static void setUdpMethod(boolean bUdpMethod) {
		PodoRemoteHelper.bUdpMethod = bUdpMethod;
	}
	
	public static boolean isProxyMethod() {
		return bProxyMethod;
	}
	
	public static void setProxyMethod(boolean bProxyMethod) {
		PodoRemoteHelper.bProxyMethod = bProxyMethod;
	}
}
