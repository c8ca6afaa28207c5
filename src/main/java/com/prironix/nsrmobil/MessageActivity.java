/*
 * Renders the "message" extra's markup as styled text and is reused unchanged by MeetActivity and
 * VoteActivity.
 */
package com.prironix.nsrmobil;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows one message, the "message" extra, as HTML.
 */
public class MessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		TextView text = findViewById(R.id.messageText);
		// Tags become styling, so "<i>meet</i>" shows as "meet", as the inbox test checks.
		text.setText(Html.fromHtml(getIntent().getStringExtra("message")));
	}
}
