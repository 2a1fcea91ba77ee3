/*
 * Carries remote commands over one TCP socket that opens on the first send and, after a failed
 * connect, is tried again on a later send. findNetwork sends CONNECT? on a new thread, reads one
 * reply line, and posts mCallbackMsg to mHandler when that line begins with OK.
 */
package com.bellaria.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TCPClient extends ClientAdapter {
	private String tag = "TCPClient";
	private Socket mSocket;
	/**
	 * Non-null only while a socket is connected; cancel clears it, and sendString takes null as
	 * the cue to connect again.
	 */
	private PrintWriter mOut;
	
	public TCPClient(String phoneNumber, int callbackMsg, String uri, int port) {
		super(phoneNumber, callbackMsg, uri, port);
	}
	
	@Override
	public void setupClient(String uri, int port) {
		try {
			mSocket = new Socket();
			// Waits at most 2000 ms for the connection.
			mSocket.connect(new InetSocketAddress(uri, port), 2000);
			// Autoflush covers println and format only, so sendString flushes after print itself.
			mOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream())), true);
		} catch (IOException e) {
			Log.d(tag, "C: Error", e);
			cancel();
		}
	}
	
	@Override
	public void cancel() {
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d(tag, "Close");
			mSocket = null;
			mOut = null;
		}
	}
	
	@Override
	public synchronized void sendString(String message) {
		if (mOut == null) {
			setupClient(mUri, mPort);
		}
		
		// If the connect just failed, the message is dropped without an error.
		if (mOut != null) {
			mOut.print(message);
			mOut.flush();
		}
	}
	
	@Override
	public void findNetwork() {
		Thread t = new Thread() {
			public void run() {
				Log.d(tag, "findNetwork " + String.valueOf(mCallbackMsg));
				sendString("CONNECT?\n");
				try {
					// Read once, so a cancel on another thread cannot null the field between the
					// check and the use.
					Socket socket = mSocket;
					if (socket != null) {
						// 서버에서 핸드폰으로 보내는 대답을 받는다.
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						String line = in.readLine();
						if (line != null && line.startsWith("OK") && mHandler != null) {
							mHandler.sendMessage(mHandler.obtainMessage(mCallbackMsg));
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
}
