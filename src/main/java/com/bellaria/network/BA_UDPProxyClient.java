/*
 * Talks to a relay over UDP, with a background thread that stays in a receive loop. setupClient
 * starts that thread, and the thread opens the socket, resolves the address and then forwards each
 * incoming datagram to mHandler as a String under mCallbackMsg. sendString tags each message with
 * the hashed key, while sendRawString sends text unchanged. When the socket or address is missing,
 * both send methods only restart setup, so that message is not sent. findNetwork waits two seconds
 * and then sends a raw "PING".
 */
package com.bellaria.network;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class BA_UDPProxyClient extends ClientAdapter {
	/**
	 * This field hides the superclass's mBuffer, and the receive loop reuses it for every
	 * datagram.
	 */
	private byte[] mBuffer = new byte[1024];
	private String tag = "UDPProxyClient";
	private DatagramSocket mSocket;
	private InetSocketAddress mSocketAddress;
	
	public BA_UDPProxyClient(String phoneNumber, int callbackMsg, String uri, int port) {
		super(phoneNumber, callbackMsg, uri, port);
		
		setupClient(uri, port);
	}
	
	@Override
	public void setupClient(String uri, int port) {
		// Storing these lets a later reconnect from a send method reuse the same target.
		mUri = uri;
		mPort = port;
		
		// Each call starts a new thread and overwrites mThread.
		mThread = new Thread() {
			public void run() {
				DatagramSocket socket = null;
				try {
					DatagramSocket replaced = mSocket;
					mSocket = socket = new DatagramSocket();
					// a setup that an earlier send started is closed, so one socket stays open
					if (replaced != null) {
						replaced.close();
					}
					// The socket is published before the address. A send that runs in between sees
					// a null address, starts setupClient again, and its thread then closes this
					// socket.
					mSocketAddress = new InetSocketAddress(mUri, mPort);
					
					// The loop ends through cancel. Closing the socket makes the blocked receive
					// throw, and the IOException catch handles it.
					while(mSocket != null) {
						DatagramPacket dp = new DatagramPacket(mBuffer, mBuffer.length);
						mSocket.receive(dp);
						// Only the dp.getLength() bytes of this datagram are decoded with the
						// default charset, and a datagram longer than 1024 bytes is cut off.
						String message = new String(mBuffer, 0, dp.getLength());
						
						if(mHandler != null) {
							mHandler.sendMessage(mHandler.obtainMessage(mCallbackMsg, message));
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Only this thread's own socket is closed: a reconnect may already have replaced it
					if (mSocket == socket) {
						cancel();
					}
				} catch(NullPointerException e) {
					e.printStackTrace();
				}
			}
		};
		mThread.start();
	}
	
	@Override
	public void cancel() {
		if(mSocket != null) {
			mSocket.close();
			Log.d(tag, "Close");
			mSocket = null;
			// Clearing the address as well makes both send methods fail their check and restart
			// setup.
			mSocketAddress = null;
		}
	}
	
	@Override
	public void sendString(String message) {
		if(mSocket != null && mSocketAddress != null) {
			// For example, with mKey "ab12…" and message "ON", the datagram text is "Cab12…;ON".
			message = String.format("C%s;%s", mKey, message);

			try {
				DatagramPacket dp = new DatagramPacket(message.getBytes(), message.getBytes().length, mSocketAddress);
				mSocket.send(dp);
			} catch (SocketException e) {
				e.printStackTrace();
				cancel();
			} catch (IOException e) {
				e.printStackTrace();
				cancel();
			}
		} else {
			// The message given to this call is dropped, and only the reconnect happens.
			setupClient(mUri, mPort);
		}
	}
	
	public void sendRawString(String message) {
		if(mSocket != null && mSocketAddress != null) {
			try {
				DatagramPacket dp = new DatagramPacket(message.getBytes(), message.getBytes().length, mSocketAddress);
				mSocket.send(dp);
			} catch (SocketException e) {
				e.printStackTrace();
				cancel();
			} catch (IOException e) {
				e.printStackTrace();
				cancel();
			}
		} else {
			setupClient(mUri, mPort);
		}
	}
	
	@Override
	public void findNetwork() {

		Log.d(tag, "findNetwork " + String.valueOf(mCallbackMsg));
		
		try {
			// The sleep blocks the caller for 2000 ms, so the setup thread started by the
			// constructor normally has the socket and address ready. If they are still missing,
			// the PING is not sent and setup restarts instead.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Log.d(tag, "PING" + mUri);
		
		sendRawString("PING");		
				
	}
	
	/**
	 * Holds the socket, address and text captured when it is built, and sends them once. Its
	 * cancel calls close the outer class's socket.
	 */
	private class SendRunnable implements Runnable {
		private DatagramSocket mSocket;
		private InetSocketAddress mSocketAddress;
		private String mMessage;
		
		public SendRunnable(DatagramSocket socket, InetSocketAddress socketAddress, String message) {
			mSocket = socket;
			mSocketAddress = socketAddress;
			mMessage = message;
		}
		
		@Override
		public void run() {
			if(mSocket != null) {
				try {
					DatagramPacket dp = new DatagramPacket(mMessage.getBytes(), mMessage.getBytes().length, mSocketAddress);
					mSocket.send(dp);
				} catch (SocketException e) {
					e.printStackTrace();
					cancel();
				} catch (IOException e) {
					e.printStackTrace();
					cancel();
				}
			}
		}
	}
}
