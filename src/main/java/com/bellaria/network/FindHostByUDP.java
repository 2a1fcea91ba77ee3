/*
 * Finds a host on the local network by broadcast. getHost hashes the key to lowercase hex MD5 and
 * opens a broadcast-enabled socket on one thread. It then starts a second thread that sends
 * "PODOAGENT?" to port 7880 up to 15 times, one second apart, while the first thread receives
 * replies. A reply holding "PODOREMOTE?" followed by that same hash records the sender's address
 * and port, sets mFind to stop the broadcasts, and posts mCallbackMsg. Both threads and cancel
 * share mSocket, and whichever side closes it first ends the other's loop.
 */
package com.bellaria.network;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FindHostByUDP {
	private String tag = "FindHostByUDP";
	
	private Handler mHandler;
	private int mCallbackMsg;
	private int mPort;
	private String mSip;
	private String mKey;
	/**
	 * Both fields are volatile, so a null socket or a true mFind written by one thread is seen by
	 * the loop tests in the other.
	 */
	private volatile DatagramSocket mSocket;
	private volatile boolean mFind;
	
	public int getPort() {
		return mPort;
	}

	public void setPort(int mPort) {
		this.mPort = mPort;
	}

	public String getSip() {
		return mSip;
	}

	public void setSip(String mSip) {
		this.mSip = mSip;
	}

	public void cancel() {
		if(mSocket != null) {
			mSocket.close();
			Log.d(tag, "Close");
			mSocket = null;
			
		}
	}
	
	public void getHost(String key, final Handler handler, final int callbackMsg) {
		mKey = key;
		
		
		mHandler = handler;
		mCallbackMsg = callbackMsg;
		
		// This is the same digest as ClientAdapter.setupKey. Replies must carry this hash and not
		// the raw key, and if MD5 is unavailable the raw key is compared.
		String _key = key;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(_key.getBytes());

			byte[] digest = md.digest();
			String strENCData = "";

			for (int i=0; i<digest.length; i++) {
				strENCData += String.format("%02x", digest[i] & 0xff);
			}

			_key = strENCData;
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		
		mKey = _key;
		
		Thread t = new Thread(){
			public void run() {
				try {
					// both threads keep their own reference: the other one may null the field meanwhile
					final DatagramSocket socket = mSocket = new DatagramSocket();
					mSocket.setBroadcast(true);
					mFind = false;
					Thread t = new Thread() {
						public void run() {
							InetAddress broadcastAddress = null;
							try {
								// A system property can override the target, and the default is
								// the limited broadcast address.
								broadcastAddress = InetAddress.getByName(System.getProperty("com.bellaria.broadcast", "255.255.255.255"));
							} catch (UnknownHostException e) {
								e.printStackTrace();
							}
							String message = "PODOAGENT?";
							// The character count is used as the byte length, which matches for
							// this ASCII text.
							DatagramPacket dp = new DatagramPacket(message.getBytes(), message.length(), broadcastAddress, 7880);
							// Sending stops after 15 tries, when mSocket is cleared by cancel or
							// the receiver, or once a reply has matched.
							for(int i=0;i< 15 && mSocket != null && mFind == false;++i) {
								Log.d(tag, String.valueOf(i)+broadcastAddress.toString());
								try {
									socket.send(dp);
								} catch (IOException e) {
									e.printStackTrace();
									break;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// After 15 unanswered sends, closing the socket makes the receiver's
							// blocked receive throw, so a search gives up after about 15 seconds.
							if(mSocket != null) {
								socket.close();
								mSocket = null;
								
							}
							
						}
					};
					t.start();
					byte[] buf = new byte[1024];
					
					while(true) {
						Log.d(tag, "Wait");
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						socket.receive(packet);
						String data = new String(buf, 0, packet.getLength());
						// Other datagrams, including a broadcast of this device's own
						// "PODOAGENT?", are skipped and the loop waits again.
						if(data.contains("PODOREMOTE?")) {
							Log.d(tag, packet.getAddress().getHostAddress() + ":" + String.valueOf(packet.getPort()));
							// For example, "PODOREMOTE?ab12…" gives the key "ab12…", the text
							// after the first '?'.
							String key = data.substring(data.indexOf('?')+1);
							if(key.equals(mKey)) {
								setSip(packet.getAddress().getHostAddress());
								setPort(packet.getPort());
								mFind = true;
								if(mHandler != null) {
									mHandler.sendMessage(mHandler.obtainMessage(mCallbackMsg));
								}
								break;
							}
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				finally {
					// If the socket is still open it is closed here, and nulling the field also
					// stops the broadcast loop.
					if(mSocket != null) {
						mSocket.close();
						mSocket = null;
						
					}
				}
			}
		};
		t.start();
	}
}
