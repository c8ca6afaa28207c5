/*
 * Constants shared by the screens and tests (database name, token key, group server endpoints and
 * app id), plus one helper for reading saved strings.
 */
package com.prironix.nsrmobil;

import android.content.Context;
import android.preference.PreferenceManager;

public class CommonUtilities {
	// Name of the message database
	static final String DATABASE_NAME = "nsrmobil";

	// SharedPreferences key of the push token
	static final String PREFS_ITEM_TOKEN = "token";

	// The coupon group server; the token is appended to API_GET_GROUP
	static final String SERVER_URL = "http://localhost:8411/";
	static final String API_GET_GROUP = SERVER_URL + "getgroup?token=";
	static final String API_SET_GROUP = SERVER_URL + "setgroup";

	// Sent with the chosen group, so the server knows which app asks
	static final String appID = "nsrmobil";

	/**
	 * Reads a saved value from the default SharedPreferences, "" when it is not there.
	 */
	static String readSavedData(Context context, String key) {
		// An absent key and a key saved as "" both read as "", so callers cannot tell them apart.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
}
