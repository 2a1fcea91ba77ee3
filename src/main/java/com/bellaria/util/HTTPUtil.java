/*
 * Sends a form-encoded POST and hands back the stream of the reply's body.
 */
package com.bellaria.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPUtil {

	// Posts form data and returns the reply's body, or null where no reply came
	public static InputStream postData2(String urlString, String postData) {
		InputStream in = null;

		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
			// Connect and read each give up after 5000 ms; the timeout lands in the catch and the
			// method returns null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			OutputStream out = conn.getOutputStream();
			// postData must already be form-encoded; its UTF-8 bytes are sent unchanged.
			out.write(postData.getBytes("UTF-8"));
			out.close();

			in = conn.getInputStream();
		} catch (IOException e) {
			Log.d("HTTPUtil", "C: Error", e);
		}

		return in;
	}
}
