/*
 * Sends text as UDP datagrams to one host and port given at construction, from the caller's
 * thread, and checks that host with a "CONNECT?" probe. findNetwork starts a thread that waits for
 * a single reply on the same socket and posts mCallbackMsg if that reply begins with "OK". Any
 * send error prints and closes the socket. The next sendString or findNetwork then opens a new one
 * from the stored mUri and mPort.
 */
package com.bellaria.network;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class BA_UDPClient extends ClientAdapter {
	private String tag = "UDPClient";
	private DatagramSocket mSocket;
	private InetSocketAddress mSocketAddress;
	
	public BA_UDPClient(String phoneNumber, int callbackMsg, String uri, int port) {
		super(phoneNumber, callbackMsg, uri, port);
		
		// The super constructor has already stored mUri, mPort and mKey, so the socket and address
		// exist before the first send unless opening the socket throws.
		setupClient(uri, port);
	}
	
	@Override
	public void setupClient(String uri, int port) {
		try {
			mSocketAddress = new InetSocketAddress(uri, port);
			
			// The no-argument constructor binds an ephemeral local port, and the server's reply
			// comes back to that port.
			mSocket = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void cancel() {
		// The null test makes a repeated cancel do nothing.
		if (mSocket != null) {
			mSocket.close();
			Log.d(tag, "Close");
			// A null field is how sendString and findNetwork tell that they must rebuild the
			// socket.
			mSocket = null;
			
		}
	}
	
	@Override
	public void sendString(String message) {
		if(mSocket == null ) {
			setupClient(mUri, mPort);
		}
		
		try {
			// The length is the byte count of the default-charset encoding, not the character
			// count, so multi-byte characters are sent whole.
			DatagramPacket dp = new DatagramPacket(message.getBytes(), message.getBytes().length, mSocketAddress);
			mSocket.send(dp);
		} catch (SocketException e) {
			e.printStackTrace();
			// Closing here means the following call opens a fresh socket instead of reusing a
			// failed one.
			cancel();
		} catch (IOException e) {
			e.printStackTrace();
			cancel();
		}
	}
	
	@Override
	public void findNetwork() {
		if(mSocket == null ) {
			setupClient(mUri, mPort);
		}
		// receive blocks until one datagram arrives. A cancel that closes the socket makes it
		// throw a SocketException, which the IOException catch takes, and the thread ends without
		// a message.
		Thread t = new Thread() {
			public void run() {
				Log.d(tag, "findNetwork " + String.valueOf(mCallbackMsg));
				try {
					// Only ten bytes are kept, so a longer reply is cut off, and only the first
					// two bytes are checked.
					final byte[] buf = new byte[10];
					DatagramPacket dpData = new DatagramPacket(buf, buf.length);
					if (mSocket != null && dpData != null) {
						mSocket.receive(dpData); // 서버에서 핸드폰으로 보내는 데이터를 받는다.
						// For example, the reply "OK" gives buf[0]='O' and buf[1]='K', so
						// mCallbackMsg is posted with no payload. Any other reply ends the thread
						// silently because only one datagram is read.
						if(buf[0] == 'O' && buf[1] == 'K') {
							if(mHandler != null) {
								mHandler.sendMessage(mHandler.obtainMessage(mCallbackMsg));
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		
		

		// The probe goes out after the listener starts. A reply that arrives before receive is
		// called is still queued by the socket.
		final String message = "CONNECT?";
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
	}
	
	
	/**
	 * Holds its own copies of the socket, address and text, taken when it is built. Its cancel
	 * calls act on the outer class's field.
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
