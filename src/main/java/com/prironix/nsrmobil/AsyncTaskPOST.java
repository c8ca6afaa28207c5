/*
 * Supplies the body for the shared request flow: the base task calls send before it reads the
 * reply, so the method, output flag and form header are set and the body written before any
 * response is requested.
 */
package com.prironix.nsrmobil;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * An AsyncTaskGET that POSTs the builder's encoded query as a form body.
 */
public class AsyncTaskPOST extends AsyncTaskGET {
	private final Uri.Builder builder;

	public AsyncTaskPOST(Context context, String intentKey, String resultKey, Uri.Builder builder) {
		super(context, intentKey, resultKey);
		this.builder = builder;
	}

	@Override
	protected void send(HttpURLConnection conn) throws IOException {
		conn.setRequestMethod("POST");
		// Output must be enabled before getOutputStream, or the connection cannot carry a body.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(builder.build().getEncodedQuery().getBytes("UTF-8"));
		out.close();
	}
}
