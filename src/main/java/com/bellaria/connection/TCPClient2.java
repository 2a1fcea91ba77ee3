/*
 * Connects in blocking mode and runs ten rounds of read and echo with a 10 ms pause between
 * rounds, flipping the buffer so that only the bytes just read are written back. When a read
 * returns no bytes it sends a status line instead, e.g. "read:-1\r\n" at end of stream. Exceptions
 * are printed, and the socket is closed on every exit path.
 */
package com.bellaria.connection;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class TCPClient2 implements Runnable {
	public TCPClient2() {
    }

   public void run(){
	  SocketChannel socket = null;
	  try{
		  
		  SocketAddress addr = new InetSocketAddress("192.168.1.5", 1024);
		  
		  socket  = SocketChannel.open(addr);
		  socket.configureBlocking(true);
		  
		  	int i = 10;
		  	ByteBuffer buf = ByteBuffer.allocateDirect(100);
		  			
		  	while (i-- != 0) {
		  		buf.clear();
		  		int ret = socket.read(buf);

		  		//echo
			  	if (ret > 0) {
			  		buf.flip();
			  		socket.write(buf);
			  	}
			  	else {	
					//failure
			  		String msg = String.format("read:%d\r\n", ret);
			  		buf.put(msg.getBytes());
			  		buf.flip();
			  		socket.write(buf);
				}
			  	
				Thread.sleep(10);
			}
			socket.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if (socket != null) {
					socket.close();
				}
			}catch(Exception e){
			}
		}
    }
}
