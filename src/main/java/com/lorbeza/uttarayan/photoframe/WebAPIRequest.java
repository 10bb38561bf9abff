/*
 * Sends a plain GET through HttpURLConnection and reads the whole body into memory.
 */
package com.lorbeza.uttarayan.photoframe;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebAPIRequest {

	/** Returns the body of a GET on url, or "" when the request fails. */
	public String performGet(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url)
					.openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is always decoded as UTF-8, whatever the response declares; an error status
			// of 400 or above makes getInputStream throw, so it also yields "".
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("WebAPIRequest", "GET " + url + " failed", e);
			return "";
		}
	}
}
