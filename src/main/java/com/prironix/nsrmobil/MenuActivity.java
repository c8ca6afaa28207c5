/*
 * Start screen that wires two buttons of activity_menu to the inbox and the coupon group screen.
 * Each click starts a new activity with a plain intent and does not finish this screen; the tests
 * show it is the launcher entry.
 */
package com.prironix.nsrmobil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The start screen: one button opens the inbox, the other the coupon groups.
 */
public class MenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		findViewById(R.id.buttonInbox).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), InboxActivity.class));
			}
		});

		findViewById(R.id.buttonKuponok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), KuponokActivity.class));
			}
		});
	}
}
