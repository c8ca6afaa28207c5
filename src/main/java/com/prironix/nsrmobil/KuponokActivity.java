/*
 * Lets the user choose one group from a list the server sends, then submits the choice. onCreate
 * starts a GET with the saved token, and its reply comes back as a local broadcast on INTENT_KEY.
 * mMessageReceiver parses that reply into radio buttons whose view ids are the group ids. Clicking
 * one stores that id in groupID and shows the send button, which POSTs token, group and app id;
 * the reply on INTENT_KEY_SET closes the screen. Both receivers listen only between onResume and
 * onPause, so a reply that arrives while paused is not handled here.
 */
package com.prironix.nsrmobil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KuponokActivity extends AppCompatActivity {
	private RadioGroup mRadioGroup;
	private Button mButton;
	/**
	 * Stays 0 until a radio button is clicked.
	 */
	private int groupID=0;
	private JSONArray list;
	/**
	 * Broadcast actions the two tasks are given and the receivers filter on; RESULT_KEY is the
	 * extra that holds the reply text.
	 */
	private static final String INTENT_KEY = "kuponok_post";
	private static final String INTENT_KEY_SET = "kuponok_set";

	private static final String RESULT_KEY = "data";
	/**
	 * Reply text starting with this prefix is treated as an error and shown to the user as is.
	 */
	private static final String ERROR_KEY = "error:";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuponok);

		ImageView topMenu = findViewById(R.id.ivTopMenuKuponok);
		topMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), MenuActivity.class);
				startActivity(myIntent);
			}
		});

		LinearLayout btnBack = findViewById(R.id.ButtonBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		mRadioGroup = findViewById(R.id.mobileGroup);

		list = new JSONArray();
		String token = CommonUtilities.readSavedData(this, CommonUtilities.PREFS_ITEM_TOKEN);
		new AsyncTaskGET(this, INTENT_KEY, RESULT_KEY).execute(CommonUtilities.API_GET_GROUP + token);

		mButton = findViewById(R.id.buttonSendGroup);

		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String token = CommonUtilities.readSavedData(KuponokActivity.this, CommonUtilities.PREFS_ITEM_TOKEN);

				Uri.Builder builder = new Uri.Builder()
						.appendQueryParameter("token", token)
						.appendQueryParameter("mgroup", String.valueOf(groupID) )
						.appendQueryParameter("app", CommonUtilities.appID);

				new AsyncTaskPOST(KuponokActivity.this, INTENT_KEY_SET, RESULT_KEY,builder).execute(CommonUtilities.API_SET_GROUP);
			}
		});
	}


	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Get extra data included in the Intent
			String content = intent.getStringExtra(RESULT_KEY);

			if (!content.startsWith(ERROR_KEY)) {
				if (!content.equals("")) {
					try {

						JSONObject response = new JSONObject(content);
						int gr = response.getInt("gr");
						list = response.getJSONArray("data");

						for (int i=0; i<list.length(); i++) {
							JSONObject data = list.getJSONObject(i);

							// Entries with an id of 0 or less get no button. The id is also set as
							// the view id, which onRadioButtonClicked reads back.
							if(data.getInt("id")>0){
								RadioButton newRadioButton = new RadioButton(KuponokActivity.this);
								newRadioButton.setText(data.getString("name"));
								newRadioButton.setId(data.getInt("id"));
								newRadioButton.setOnClickListener(new View.OnClickListener() {
																	  @Override
																	  public void onClick(View v) {
																		  onRadioButtonClicked(v);
																	  }
																  }
								);
								// Pre-checks the group gr that the server reports as current.
								// setChecked does not fire the click listener, so groupID and the
								// send button change only on a real tap.
								if (data.getInt("id")==gr){
									newRadioButton.setChecked(true);
								}
								LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
								// Inserting at index 0 puts each new button on top, so the array
								// order shows reversed: data A, B, C appears as C, B, A.
								mRadioGroup.addView(newRadioButton, 0, layoutParams);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(context, R.string.error_result_is_empty, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		}
	};

	private BroadcastReceiver mMessageReceiverSet = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Closes on any reply, whatever its content.
			finish();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter(INTENT_KEY));
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverSet, new IntentFilter(INTENT_KEY_SET));
	}
	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverSet);
	}

	public void onRadioButtonClicked(View view) {
		// Remember the selected group and show the send button
		groupID = view.getId();

		mButton.setVisibility(View.VISIBLE);
	}
}
