/*
 * Performs one HTTP request on a background thread and hands its text back to the main thread
 * through a local broadcast. doInBackground opens the connection, lets send write any body, reads
 * the reply and disconnects; onPostExecute then broadcasts the result. Subclasses override only
 * send.
 */
package com.prironix.nsrmobil;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends a request to the URL it is executed with and hands the reply on as a local broadcast:
 * the intent's action is intentKey and its resultKey extra holds the body, or "error:" and the
 * failure's message.
 */
public class AsyncTaskGET extends AsyncTask<String, Void, String> {
	private final Context context;
	private final String intentKey;
	private final String resultKey;

	public AsyncTaskGET(Context context, String intentKey, String resultKey) {
		this.context = context;
		this.intentKey = intentKey;
		this.resultKey = resultKey;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			try {
				send(conn);
				// The \A delimiter matches only at the start of input, so next() returns the whole
				// body as one token; an empty body has no token and gives "".
				Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
				return body.hasNext() ? body.next() : "";
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			// Failures travel as ordinary text, so listeners must tell them from data by the
			// "error:" prefix.
			return "error:" + e.getMessage();
		}
	}

	/**
	 * Writes the request body; a GET has none.
	 */
	protected void send(HttpURLConnection conn) throws IOException {
	}

	@Override
	protected void onPostExecute(String result) {
		Intent intent = new Intent(intentKey);
		intent.putExtra(resultKey, result);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
