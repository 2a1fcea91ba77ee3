/*
 * Background thread that holds one non-blocking socket connection and polls it with a selector.
 * Incoming bytes are split into lines and passed to the Interpreter, and queued outgoing strings
 * are written whenever the channel is writable. Other threads call sendString to queue text, while
 * sendString2 writes directly from the caller's thread. The login handler gets message 1 on
 * connect, 0 on timeout or failure, and 1001 when a cancelled-key exception ends the loop, so it
 * must be set before the thread starts.
 */
package com.bellaria.connection;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class ConnectionThread extends Thread {
	/**
	 * Loop flag: set once setup succeeds, cleared by close, end of stream, a write failure or the
	 * connect timeout.
	 */
	private boolean bRun;
	private SocketChannel socket = null;
	/**
	 * Outgoing messages in send order; offering and taking both happen under this object's lock.
	 */
	private Queue<String> msgQue = new LinkedList<String>();
	private Handler loginHandler = null;
	private Handler menuHandler = null;
	
	private String recvBuffer = "";
	
	/**
	 * Collects received bytes until getLine finds a newline; it starts at 100 bytes and doubles
	 * whenever it is full.
	 */
	private ByteBuffer rbuf = ByteBuffer.allocate(100);
	private ByteBuffer sbuf = ByteBuffer.allocate(100);
	
	private Interpreter inter = new Interpreter();
	
	/**
	 * The handler is also handed to the Interpreter, so both report to the same target.
	 */
	public void setLoginHandler(Handler handler) {
		this.loginHandler = handler;
		inter.setLoginHandler(handler);
	}
	
	public void setMenuHandler(Handler handler) {
		this.menuHandler = handler;
		inter.setMenuHandler(handler);
	}
	
	/**
	 * Returns the byte count written, or 0 when there is no connected socket or the write throws;
	 * a non-blocking write may send only part of the message.
	 */
	public int sendString2(String msg) {
		int ret = 0;
		if (socket != null) {
			if (socket != null && socket.isConnected()) {
				ByteBuffer buf = ByteBuffer.wrap(msg.getBytes());
				try {
					ret = socket.write(buf);
				} catch (IOException e) {
					// write failures are ignored
				}
			}
		}
		return ret;
	}
	
	/**
	 * Only queues the text; the run loop sends it the next time the channel is writable.
	 */
	public synchronized void sendString(String msg) {
		msgQue.offer(msg);
	}
	
	/**
	 * Clearing bRun ends the run loop at its next check.
	 */
	public void close() {
		bRun = false;
		try {
			if (socket != null && socket.isConnected()) {
				socket.close();
			}
		} catch (IOException e2) {
		}
		
		Log.d("ResourceApp Log",  "Close Terminated");
	}
	
	public void run() {
		Selector selector = null;
		try {
			SocketAddress addr = new InetSocketAddress("remote-server.example", 7010);
			this.socket = SocketChannel.open();
			this.socket.configureBlocking(false); // NonBlocking 모드로 설정
			this.socket.connect(addr);
			Log.d("ResourceApp Log",  "socket.connect(addr);");
			selector = Selector.open();
			Log.d("ResourceApp Log",  "Selector.open();");
			int socketOps = SelectionKey.OP_CONNECT | SelectionKey.OP_READ | SelectionKey.OP_WRITE;
			socket.register(selector, socketOps);
			Log.d("ResourceApp Log",  "socket.register(selector, socketOps);");
			// select waits at most 100 ms per poll, so 30 unconnected polls give the roughly three
			// seconds noted.
			int loginConnectCount = 30; // 약 3초.
			this.bRun = true;
			
			rbuf.clear();
			while (this.bRun) {
				try 
				{
					selector.select(100);
					if (this.socket.isConnected() == false) {
						loginConnectCount--;
						if (loginConnectCount < 0) {
							this.bRun = false;
							loginHandler.sendMessage(loginHandler.obtainMessage(0));
						}
					}
				} 
				catch (IOException e1) 
				{
					e1.printStackTrace();
				} 
				
				Set<SelectionKey> keys = selector.selectedKeys();
				Iterator<SelectionKey> iterator = keys.iterator();
				
				while (iterator.hasNext()) {
					SelectionKey key = iterator.next();
					// The selector never clears its selected set itself, so without this removal
					// the key would be handled again on the next pass.
					iterator.remove();
					SocketChannel channel = (SocketChannel)key.channel();

					// After finishConnect, isConnectionPending is false, so this branch runs only
					// once.
					if(key.isConnectable() && channel.isConnectionPending())
					{
						Log.d("ResourceApp Log",  "Connected");
						//isConnected 를 false에서 true 로 변경함
						channel.finishConnect();
						loginHandler.sendMessage(loginHandler.obtainMessage(1));
					}
					
					if(key.isReadable()) {
						// a line longer than the buffer makes it grow, so it is still read whole
						if (!rbuf.hasRemaining()) {
							rbuf = ByteBuffer.allocate(rbuf.capacity() * 2).put(rbuf.array());
						}
						// Appends after bytes already held, so a line split across reads is
						// joined; count is -1 at end of stream.
						int count = channel.read(rbuf);
						if (count < 0) {
							Log.d("ResourceApp Log",  "read error");
							channel.close();
							this.bRun = false;
							break;
						}
							
						// Drains every complete line now buffered; a trailing partial line stays
						// for the next read.
						String data = this.getLine();
						//parse getLine
						while (data != null) {
							inter.doInterpreting(data);
							data = this.getLine();
						}
					}
					
					if(key.isWritable()) {
						while (!msgQue.isEmpty()) {
							String msg;
							synchronized (this) {
								msg = msgQue.element();
								msgQue.remove();
							}
							sbuf = ByteBuffer.wrap(msg.getBytes());
							int ret;
							try {
								// ret, logged below, is the number of bytes actually written.
								ret = channel.write(sbuf);
							}
							catch (IOException e) {
								this.bRun = false;
								break;	// 예외 발생 시 엔트리 쓰레드 종료
							} 
							Log.d("ResourceApp Log",  msg+"[" + String.valueOf(ret) + "]");
						} // end of while
					}
				}
			}
			socket.close();
			Log.d("ResourceApp Log",  "socket.close");
		} catch (Exception e2) {
			// A cancelled key is recognised by the exception's text; every other failure,
			// including a failed connect, is reported as 0.
			if (e2.toString().contains("CancelledKeyException")) {
				loginHandler.sendMessage(loginHandler.obtainMessage(1001));
			} else {
				loginHandler.sendMessage(loginHandler.obtainMessage(0));
			}
			e2.printStackTrace();
		} finally {
			// Runs on every exit path; nulling socket makes sendString2 return 0 afterwards.
			try {
				if (this.socket != null) {
					this.socket.close();
				}
				if (selector != null) {
					selector.close();
				}
			} catch (IOException e) {
			}
			this.socket = null;
		}
		
		Log.d("ResourceApp Log",  "Terminated");
	}
	
	/**
	 * Returns the first complete line without its "\n" or a "\r" just before it, or null if no
	 * newline has arrived, then moves the remaining bytes to the front. For "ON\r\nX" at position
	 * 5 it returns "ON" and leaves "X" at position 1.
	 */
	public String getLine() {
		String line = null;
		for (int i=0; i < rbuf.position(); i++) {
			if (rbuf.get(i) == '\n') {
				int p1 = i;
				int b = rbuf.position();
				if (p1 > 0 && rbuf.get(p1-1) == '\r') {
					p1--;
				}
				// Decodes with the platform default charset.
				line = new String(rbuf.array(), 0, p1);
				rbuf.clear();
				rbuf.put(rbuf.array(), i+1, b - i - 1);
				break;
			}
		}
		return line;
	}
}
