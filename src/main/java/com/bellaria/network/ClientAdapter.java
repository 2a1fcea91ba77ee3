/*
 * Base state shared by the network clients: the handler and message id for callbacks, the target
 * host and port, and mKey. mKey is the lowercase hex MD5 of the phone number. Subclasses read
 * these fields directly when they connect, send and post results.
 */
package com.bellaria.network;

import android.os.Handler;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class ClientAdapter implements ClientInterface {
	protected String tag = "ClientAdapter";
	
	protected Handler mHandler;
	protected int mCallbackMsg;
	protected byte[] mBuffer = new byte[1024];
	protected Thread mThread;
	protected String mKey;
	protected String mUri;
	protected int mPort;
	
	public ClientAdapter(String phoneNumber, int callbackMsg, String uri, int port) {
		mCallbackMsg = callbackMsg;
		mUri = uri;
		mPort = port;
		
		// This runs before a subclass constructor calls setupClient, so mKey is set before any
		// send can use it.
		setupKey(phoneNumber);
	}
	
	@Override
	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	@Override
	public void setupKey(String key) {
		String _key = key;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			// The bytes are the default-charset encoding of the key.
			md.update(_key.getBytes());

			byte[] digest = md.digest();
			String strENCData = "";

			for (int i=0; i<digest.length; i++) {
				// Each byte is masked to 0–255 and padded to two hex digits. For example, -1
				// becomes 255 and then "ff", and 5 becomes "05". The 16 MD5 bytes give 32
				// characters.
				strENCData += String.format("%02x", digest[i] & 0xff);
			}

			_key = strENCData;
		} catch (NoSuchAlgorithmException e1) {
			// If MD5 is unavailable, mKey stays as the unhashed key.
			e1.printStackTrace();
		}
		
		mKey = _key;
	}
}
