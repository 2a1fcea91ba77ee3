/*
 * Keeps a list of clients and passes one action to all of them: set the handler, start discovery
 * or stop. Callers look a client up either by position or by the callback message id it was built
 * with.
 */
package com.bellaria.network;

import android.os.Handler;

import java.util.ArrayList;

public class FindNetwork {
	public static final int FN_HTTP 		= 200;
	public static final int FN_TCP 			= 201;
	public static final int FN_UDP 			= 202;
	public static final int FN_PROXY        = 203;
	public static final int FN_TCP2			= 204;
	public static final int FN_UDP2 		= 205;
	
	private Handler mHandler;
	private ArrayList<ClientAdapter> mClients = new ArrayList<ClientAdapter>();
	
	public void addClient(ClientAdapter client) {
		mClients.add(client);
	}
	
	public ClientAdapter getClient(int index) {
		return mClients.get(index);
	}
	
	/**
	 * Returns the first client whose id matches, or null when none does.
	 */
	public ClientAdapter getClientByCallbackMsg(int callbackMsg) {
		for(ClientAdapter client: mClients) {
			if(client.mCallbackMsg == callbackMsg) {
				return client;
			}
		}
		return null;
	}
	
	public void setHandler(Handler handler) {
		mHandler = handler;
		for(ClientAdapter client: mClients) {
			client.setHandler(handler);
		}
	}
	
	public void start() {
		for(ClientAdapter client: mClients) {
			// Each findNetwork runs on the caller's thread in list order, so a proxy client blocks
			// here for its two-second pause.
			client.findNetwork();
		}
	}
	
	public void stop() {
		for(ClientAdapter client: mClients) {
			// Handlers are cleared before any socket is closed, so a receive that ends during
			// cancel posts nothing.
			client.setHandler(null);			
		}
		
		for(ClientAdapter client: mClients) {
			client.cancel();			
		}
		
		// After stop, start does nothing until clients are added again.
		mClients.clear();
	}
}
