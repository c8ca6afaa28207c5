/*
 * Lists stored messages whose type is below 10, newest first, and lets the user open or delete
 * them. onResume reloads the rows through DatabaseHandler each time the screen comes forward.
 * genList turns those rows into the JSONArray held in list, and both the adapter and the click
 * handlers index that array by list position, so they must be built from the same array. Tapping a
 * row opens MeetActivity for type 1, VoteActivity for type 2 and MessageActivity for any other
 * type; a long press asks before deleting. onCreate can also jump straight to one message named by
 * a MessageId extra.
 */
package com.prironix.nsrmobil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxActivity extends Activity {
	private ListView listv;
	private JSONArray list;

	/**
	 * Looks in the saved state first, read as a Serializable, and falls back to the launching
	 * intent's extras only when that gives null; returns null when neither holds the key.
	 */
	protected String getStringExtra(Bundle savedInstanceState, String id){
		String l;
		if (savedInstanceState == null) {l = null;} else {
			l = (String) savedInstanceState.getSerializable(id); }
		if (l == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				l = extras.getString(id);
			}else{
				l= null;
			}
		}
		return l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);

		// A MessageId extra opens that message straight away, if it is still stored. The inbox is
		// still built underneath, so going back lands on it.
		String rid = getStringExtra(savedInstanceState,"MessageId");
		// A missing or empty id skips the jump. If getItem finds no row with that rid, nothing is
		// opened and only the inbox shows.
		if (rid!=null && !rid.equals("") ){
			DatabaseHandler db = new DatabaseHandler(this);
			DBItems data = db.getItem(rid);
			db.close();

			if (data != null) {
				Intent myIntent;
				switch(data.getType()){
					case 1 : myIntent = new Intent(this, MeetActivity.class); break;
					case 2 : myIntent = new Intent(this, VoteActivity.class); break;
					default : myIntent = new Intent(this, MessageActivity.class); break;
				}
				myIntent.putExtra("message", data.getMessage());
				// The numeric fields go out as strings, the same form the list tap sends, so the
				// target screens get one extras layout from both paths.
				myIntent.putExtra("rid", String.valueOf(data.getRID()));
				myIntent.putExtra("id",  String.valueOf(data.getID()));
				myIntent.putExtra("pid", String.valueOf(data.getParent()));
				myIntent.putExtra("img", data.getImg());
				myIntent.putExtra("fb", data.getFacebook());
				myIntent.putExtra("btn", data.getButton());
				startActivity(myIntent);
			}

		}

		ImageView topMenu = findViewById(R.id.ivTopMenuInbox);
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
	}

	private void genList(List<DBItems> temp){
		// Replaces list and sets a fresh adapter on each call. A row whose JSON building throws is
		// left out of both, since the adapter and the click handlers use this one array.
		list = new JSONArray();
		for (int i=0; i<temp.size(); i++) {
			DBItems elem = temp.get(i);
			JSONObject item = new JSONObject();

			try {
				item.put("db_id", elem.getID());
				item.put("db_rid", elem.getRID());
				item.put("db_type", elem.getType());
				item.put("db_message", elem.getMessage());
				item.put("db_time",	elem.getTime());
				item.put("db_pid", elem.getParent());
				item.put("db_image", elem.getImg());
				item.put("db_fb", elem.getFacebook());
				item.put("db_btn", elem.getButton());

				list.put(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		ListAdapter listAdapter = new ListAdapter(this, list, getBaseContext());
		listv.setAdapter(listAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		DatabaseHandler db = new DatabaseHandler(this);
		// The where text also carries the ordering, so rows of type 10 and above are left out and
		// the highest id comes first.
		List<DBItems > temp = db.getWhereItems( "type<10 order by id desc");

		// With no rows only a toast is shown; listv is not looked up and no adapter or listeners
		// are set here.
		if(temp.size()==0){
			Toast.makeText(getApplicationContext(), R.string.list_empty, Toast.LENGTH_SHORT).show();
		}else {
			listv = findViewById(R.id.listViewInbox);
			genList(temp);

			listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent myIntent;
					try {
						JSONObject item = list.getJSONObject(position);

						switch(item.getInt("db_type")){
							case 1 : myIntent = new Intent(view.getContext(), MeetActivity.class); break;
							case 2 : myIntent = new Intent(view.getContext(), VoteActivity.class); break;
							default : myIntent = new Intent(view.getContext(), MessageActivity.class); break;
						}
						myIntent.putExtra("message",item.getString("db_message"));
						// getString gives the text form of the stored ints, so rid, id and pid
						// arrive as strings here too.
						myIntent.putExtra("rid", item.getString("db_rid"));
						myIntent.putExtra("id", item.getString("db_id"));
						myIntent.putExtra("pid", item.getString("db_pid"));
						// put leaves out a key whose value is null, so optString with a null
						// fallback hands the target null instead of throwing as getString would.
						myIntent.putExtra("img", item.optString("db_image", null));
						myIntent.putExtra("fb", item.optString("db_fb", null));
						myIntent.putExtra("btn", item.optString("db_btn", null));
						startActivity(myIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			listv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

							AlertDialog.Builder alert = new AlertDialog.Builder(InboxActivity.this);
							alert.setTitle(parent.getResources().getString(R.string.delete_title));
							alert.setMessage(parent.getResources().getString(R.string.delete_text));
							alert.setIcon(R.drawable.failure);

							alert.setPositiveButton(InboxActivity.this.getString(R.string.alert_yes), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										JSONObject item = list.getJSONObject(position);

										DatabaseHandler db = new DatabaseHandler(InboxActivity.this);
										SQLiteDatabase sql = db.getWritableDatabase();
										// Deletes by row id straight through a writable handle,
										// then reloads and rebuilds the list so positions match
										// the new rows.
										sql.delete("messages", "id = ?", new String[]{item.getString("db_id")});
										sql.close();

										List<DBItems> temp = db.getWhereItems("type<10 order by id desc");
										db.close();

										genList(temp);
										listv.invalidate();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

							alert.setNegativeButton(InboxActivity.this.getString(R.string.alert_no), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							alert.create().show();

					return true;
				}
			});
		}
		// The click handlers do not use this handler; the delete path opens its own.
		db.close();

	}
}
