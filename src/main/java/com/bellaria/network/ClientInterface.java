/*
 * Operations each network client offers: callback handler, key, connection setup, closing,
 * sending, and discovery.
 */
package com.bellaria.network;

import android.os.Handler;

public interface ClientInterface {
	public void setHandler(Handler handler);
	
	public void setupKey(String key);
	
	public void setupClient(String uri, int port);
	
	public void cancel();
	
	public void sendString(String message);
	
	public void findNetwork();
}
