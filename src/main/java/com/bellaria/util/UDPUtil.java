/*
 * Sends strings as datagrams to port 7880. The two-argument sendString reuses a static socket and
 * address made on its first call. The three-argument form opens a fresh socket and starts a thread
 * that waits for a reply beginning with "OK". It sends once and polls up to ten times 100 ms, then
 * closes the socket and returns whether the reply came.
 */
package com.bellaria.util;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class UDPUtil {
	private static DatagramSocket mSocket;
	private static InetSocketAddress mSocketAddress;
	private static boolean mRet;
	private static boolean mCanceled;

	public static void setupUDP() {
		mCanceled = false;
	}
	
	public static void cancel() {
		mCanceled = true;

		if (mSocket != null) {
			mSocket.close();
			Log.d("UDPUtil", "Close");
			mSocket = null;
		}
	}
	
	public static void sendString(String uri, String message) {
		// After cancel, nothing is sent until setupUDP clears the flag; the address is taken only
		// when the socket is created, so later uri values are ignored until then.
		if (!mCanceled && mSocket == null) {
	        try {
	        	mSocketAddress = new InetSocketAddress(uri, 7880);

				mSocket = new DatagramSocket();
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}

		if (mSocket != null) {
		    try {
			    DatagramPacket dp = new DatagramPacket(message.getBytes(), message.getBytes().length, mSocketAddress);
			    mSocket.send(dp);
		    } catch (SocketException e) {
		    	e.printStackTrace();
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		}
	}

	public static boolean sendString(String uri, String message, boolean ret) {
		mRet = false;
		
	    try {
			mSocketAddress = new InetSocketAddress(uri, 7880);
			if (mSocket != null) {
				// Closes any socket of the two-argument path; the finally below clears it, so that
				// path makes a new one on its next call.
				mSocket.close();
			}
		    mSocket = new DatagramSocket();
	
		    // Waits for an "OK" reply from the receiver
		    Thread t = new Thread()
		    {
		        public void run() {
		        	try {
		    		    // Only the first two bytes are checked, so "OK" and "OKAY" both count.
		    		    byte[] buf = new byte[10];
		    		    DatagramPacket dpData = new DatagramPacket(buf, buf.length);
	    			    if (mSocket != null && dpData != null) {
							mSocket.receive(dpData);
							if (buf[0] == 'O' && buf[1] == 'K') {
								mRet = true;
							}
	    			    }
					} catch (IOException e) {
						e.printStackTrace();
					}
		        }
		    };
		    t.start();
		    
		    int retries = 10;
		    DatagramPacket dp = new DatagramPacket(message.getBytes(), message.getBytes().length, mSocketAddress);
		    
	        mSocket.send(dp);
	        Log.d("UDPUtil", "send : " + uri);
		    // retries-- sees 10 down to 1, so there are at most 10 sleeps of 100 ms, about one
		    // second, ending early once mRet is set.
		    while (retries-- > 0 && !mRet) {
	    	    Log.d("UDPUtil", String.valueOf(retries));
	    	    Thread.sleep(100);
		    }
	    } catch (SocketException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    } catch (InterruptedException e) {
	    	e.printStackTrace();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
	    	// Closing the socket makes the waiting receive throw, which ends the reply thread when
	    	// no reply came.
	    	if (mSocket != null) {
	    		mSocket.close();
	    		mSocket = null;
	    	}
	    }
		
	    return mRet;
	}
	
}
