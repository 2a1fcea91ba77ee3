/*
 * Asks an HTTP endpoint for host addresses on a background thread. It posts the key as given, up
 * to 15 times one second apart. A SAX handler reads the ip, ip2 and port elements of the XML
 * reply. Once ip and ip2 are both present, it stores them, sets the port to the fixed 7879 instead
 * of the parsed one, and posts mCallbackMsg. cancel only drops the handler, so the polling thread
 * itself keeps running to its end.
 */
package com.bellaria.network;

import android.os.Handler;
import android.util.Log;

import com.bellaria.util.HTTPUtil;
import com.bellaria.xmlutil.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FindHostByHTTP {
	private String tag = "FindHostByHTTP";
	
	private Handler mHandler;
	private int mCallbackMsg;
	private int mPort;
	private String mSip;
	private String mSip2;
	private String mKey;
	public int getPort() {
		return mPort;
	}

	public void setPort(int mPort) {
		this.mPort = mPort;
	}

	public String getSip2() {
		return mSip2;
	}

	public String setSip2(String sip2) {
		this.mSip2 = sip2;
		return mSip2;
	}

	public String getSip() {
		return mSip;
	}

	public void setSip(String mSip) {
		this.mSip = mSip;
	}

	public void cancel() {
		// A reply that comes after this is no longer handed on
		mHandler = null;
		Log.d(tag, "Close");
	}
	
	public void getHost(String key, final Handler handler, final int callbackMsg) {
		mKey = key;
		
		
		mHandler = handler;
		mCallbackMsg = callbackMsg;
		
		Thread t = new Thread(){
			public void run() {
				int count = 15;
				// Both addresses are cleared before polling, so getSip and getSip2 return null
				// until a lookup succeeds.
				setSip(setSip2(null));
				// One handler serves every attempt, so values parsed from an earlier reply remain
				// in its fields.
				HybridHandler hh = new HybridHandler();
				while(count > 0) {
					try {
						// The key is placed in the form body unencoded.
						String post_data = "pnum=" + mKey;
						InputStream is = HTTPUtil.postData2("http://remote.example/api/request_sip.php", new String(post_data.getBytes(), "UTF-8"));
						if(is != null) {
							Log.d(tag, "http://service.example/api/request_sip.php");
							XMLUtil.XMLOperations(is, hh);
							is.close();
						}
						
						if(hh.sip != null && hh.sip2 != null) {
							setSip(hh.sip);
							setSip2(hh.sip2);
							// The port always becomes 7879, and the value parsed into hh.port is
							// not used.
							setPort(7879);

							if(mHandler != null) {
								mHandler.sendMessage(mHandler.obtainMessage(mCallbackMsg));
							}
							
							Log.d(tag, hh.sip);
							break;
						}
						// Only an attempt that finishes without an exception and without both
						// addresses uses up one of the 15 tries. An attempt that throws does not
						// count.
						--count;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						// The break after success skips this pause.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		};
		t.start();		
	}
	
	/**
	 * The flags record which element the parser is inside, so characters can route text to sip,
	 * sip2 or port.
	 */
	class HybridHandler extends DefaultHandler {
		boolean inIp = false;
		boolean inIp2 = false;
		boolean inPort = false;
		
		String IP = "ip";
		String IP2 = "ip2";
		String PORT = "port";
		
		public String sip;
		public String sip2;
		public int port;

		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if(localName.equals(IP)) inIp = true;
			else if(localName.equals(IP2)) inIp2 = true;
			else if(localName.equals(PORT)) inPort = true;
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if(localName.equals(IP)) inIp = false;
			else if(localName.equals(IP2)) inIp2 = false;
			else if(localName.equals(PORT)) inPort = false;
		}

		@Override
		public void endDocument() throws SAXException {
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			
			String chString = "";
			if(ch != null) {
				chString = new String(ch, start, length);
			}
			
			if(inIp) {
				sip = chString;
			}
            if(inIp2) {
                sip2 = chString;
            }

			
			if(inPort) {
				// Port text that is not a number throws NumberFormatException, and none of the
				// catch blocks on the polling thread handle it.
				port = Integer.parseInt(chString);
			}
		}
	};
}
