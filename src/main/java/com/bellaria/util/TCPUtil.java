/*
 * Sends strings over TCP to port 7879 of a given host in three ways. postData1 keeps one static
 * connection, opened on first use and reused until cancel. postData2 connects, sends one line and
 * closes for each message. postData writes the raw bytes through a blocking SocketChannel with no
 * line end. setupTCP and cancel gate only postData1.
 */
package com.bellaria.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class TCPUtil {
    private static Socket mSocket;
    private static PrintWriter mOut;
    private static boolean mCanceled;

	public static void setupTCP() {
		mCanceled = false;
	}
	
	public static void cancel() {
		mCanceled = true;
		
		if (mSocket != null) {
			try {
				if (mOut != null) {
					mOut.flush();
				    mOut.close();
				}
				mSocket.close();
				Log.d("TCPUtil", "Close");
			} catch (IOException e) {
				e.printStackTrace();
			}
			mSocket = null;
		}
	}

	/**
	 * The host of the first successful call is kept; later calls with another urlString still
	 * write to that first connection.
	 */
	public static boolean postData1(String urlString, String postString) {
		boolean ret = false;

		 if (mCanceled) {
			 Log.d("TCPUtil", "TCP canceled");
		 } else {
			 if (mSocket == null) {
		        try {
		        	InetSocketAddress socketAddress = new InetSocketAddress(urlString, 7879);
		        	mSocket = new Socket();
		            // Waits at most 2000 ms for the connect.
		            mSocket.connect(socketAddress, 2000);
		            if (mSocket.isConnected()) {
		                // Autoflush is on, so each println is pushed out at once.
		                mOut = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream())), true);
		            }
		            Log.d("TCPUtil", "Connection");
		        } catch (Exception e) {
		        	Log.d("TCP", "C: Error", e);
		        	// Clearing the socket makes the next call try the connect again.
		        	mSocket = null;
		            return ret;
		        } 
			 }

			 try {
				 if (mSocket != null && mSocket.isConnected() && mOut != null) {
					 mOut.println(postString);
	            }
				 // PrintWriter keeps I/O errors to itself, so the result turns true once a
				 // connection exists, whether or not the line was delivered.
				 ret = true;
			 } catch (Exception e) {
				 Log.d("TCP", "S: Error", e);
			 }
		 }

        return ret;
	}

	/**
	 * Each call makes a new connection with a 2000 ms timeout and closes it in the finally, even
	 * when writing fails.
	 */
	public static boolean postData2(String urlString, String postString) {
		boolean ret = false;

		 try {
			 InetSocketAddress socketAddress = new InetSocketAddress(urlString, 7879);
			 Socket socket = new Socket();
			 socket.connect(socketAddress, 2000);
			 if (socket.isConnected()) {
				 try {
					 String message = postString;
					 PrintWriter out;
					 try {
						 out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
						 out.println(message);
						 out.flush();
						 out.close();
						 ret = true;
					 } catch (Exception e) {
						 Log.d("TCP", "S: Error", e);
					 }
				 } finally {
					 socket.close();
				 }
			 }
	     } catch (Exception e) {
	    	 Log.d("TCP", "C: Error", e);
	    	 ret = false;
	     } 

		 	return ret;
	}

	/**
	 * ret starts true and turns false only on an exception; opening the channel connects with no
	 * timeout.
	 */
	public static boolean postData(String urlString, String postString) {
		boolean ret = true;
		SocketChannel socket = null;
		
		try {
		    SocketAddress addr = new InetSocketAddress(urlString, 7879);

		    socket = SocketChannel.open(addr);
	        socket.configureBlocking(true);
	        // The buffer is sized to the byte length, e.g. 3 for "abc"; flip sets position 0 and
	        // limit 3, so the write starts at the first byte.
	        ByteBuffer buf = ByteBuffer.allocateDirect(postString.getBytes().length);
	        buf.put(postString.getBytes());
	        buf.flip();
	        socket.write(buf);
	        socket.close();
        } catch (Exception e) {
			ret = false;
        } finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
			}
        }
		
		return ret;
	}

}
