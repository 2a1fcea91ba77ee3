/*
 * Runs a UDP client on port 7881 of the given host: setupUDP opens the socket and starts a thread
 * that posts each datagram's text to the handler with code 0. sendString sends on the caller's
 * thread. cancel sets the flag and closes the socket, so the blocked receive throws and the loop
 * breaks.
 */
package com.bellaria.proxy;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class ProxyClient {
	private byte[] mBuffer = new byte[1024];
	
	private DatagramSocket mSocket;
	private InetSocketAddress mSocketAddress;
	
	private Handler mHandler;
	private Thread mThread;

    private boolean mCanceled;
    
    private String tag = "ProxyClient";

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setupUDP(String uri) {
		mCanceled = false;

		try {
			// If socket creation fails, the receive thread still starts and ends on its first
			// failing receive.
			mSocket = new DatagramSocket();
			mSocketAddress = new InetSocketAddress(uri, 7881);
		} catch (SocketException e) {
			e.printStackTrace();
		}

		mThread = new Thread() {
			public void run() {
				while (!mCanceled) {
					try {
						DatagramPacket dp = new DatagramPacket(mBuffer, mBuffer.length);
					    mSocket.receive(dp);
					    if (mHandler != null) {
					    	// The handler is read for each packet, so setHandler may be called
					    	// after setup.
					    	String message = new String(mBuffer, 0, dp.getLength());
		    			    mHandler.sendMessage(mHandler.obtainMessage(0, message));
					    }
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		};
		mThread.start();
	}

	public void cancel() {
		mCanceled = true;

		if (mSocket != null) {
			mSocket.close();
			Log.d(tag, "Close");
			mSocket = null;
			mSocketAddress = null;
		}
	}

	public void sendString(String message) {
		// After cancel, mSocket is null, so this flag is what keeps sends from reaching the
		// socket.
		if (!mCanceled) {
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



}
