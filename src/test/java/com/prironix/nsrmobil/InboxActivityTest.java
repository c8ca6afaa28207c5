/*
 * Drives the inbox screen under Robolectric over rows stored with DatabaseHandler. It checks list
 * order and row texts, the screen a tap opens, opening a message from a MessageId extra, deleting
 * by long press, and the top menu and back buttons. The activity is built through setup(), so
 * onCreate to onResume have run before each check. Rows are read by asking the list's adapter for
 * a freshly inflated view.
 */
package com.prironix.nsrmobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	// Stores a message as the push part of the app would
	private void store(int rid, int type, String message, int time) {
		// Each call opens its own DatabaseHandler on the same application, so the rows land in the
		// store the activity reads; img, fb and btn carry the rid, so extras can be traced back,
		// e.g. rid 21 gives img21.
		new DatabaseHandler(app).addItems(new DBItems(rid, type, message, time, 0, "img" + rid, "fb" + rid, "btn" + rid));
	}

	private InboxActivity inbox(Intent intent) {
		return Robolectric.buildActivity(InboxActivity.class, intent).setup().get();
	}

	private static ListView list(InboxActivity inbox) {
		return (ListView) inbox.findViewById(R.id.listViewInbox);
	}

	private static View row(InboxActivity inbox, int position) {
		// With a null convertView the adapter inflates a new row, so any position can be read,
		// whether laid out on screen or not.
		return list(inbox).getAdapter().getView(position, null, list(inbox));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsStoredMessagesNewestFirst() {
		// Fixes the zone so the formatted time of 1700000300 is the same on every machine.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Twelve characters of markup plus 200 of text, 212 stored, long enough that the row must
		// shorten it.
		String longText = "<b>Hello</b>" + " word".repeat(40);
		store(11, 1, "meet", 1700000000);
		// Type 10 is kept out of the list, so only three of the four stored rows show.
		store(12, 10, "not in the inbox", 1700000100);
		store(13, 2, "vote", 1700000200);
		store(14, 3, longText, 1700000300);

		InboxActivity inbox = inbox(null);

		assertEquals(3, list(inbox).getAdapter().getCount());
		View newest = row(inbox, 0);
		assertEquals(app.getString(R.string.list_mode3), text(newest, R.id.rowTitle));
		assertEquals("2023.11.14 22:18", text(newest, R.id.rowTime));
		String shown = text(newest, R.id.rowText);
		// The tags are stripped and the text cut and closed with "...", leaving fewer than 110
		// characters of the 212 stored.
		assertTrue(shown, shown.trim().startsWith("Hello word") && shown.endsWith("...") && shown.length() < 110);
		// Rows run by time, newest first: vote at 1700000200, then meet at 1700000000.
		assertEquals(app.getString(R.string.list_mode2), text(row(inbox, 1), R.id.rowTitle));
		assertEquals(app.getString(R.string.list_mode1), text(row(inbox, 2), R.id.rowTitle));
		assertEquals("meet", text(row(inbox, 2), R.id.rowText));
	}

	@Test
	public void emptyStoreShowsListEmptyToast() {
		inbox(null);

		assertEquals(app.getString(R.string.list_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOpensTheScreenOfTheRowsType() {
		// Times 1 to 3 put rid 23 first, then 22, then 21, so positions 0, 1 and 2 hold types 5, 2
		// and 1.
		store(21, 1, "<i>meet</i>", 1);
		store(22, 2, "vote", 2);
		store(23, 5, "other", 3);
		InboxActivity inbox = inbox(null);

		// Type 5 opens MessageActivity, type 2 VoteActivity and type 1 MeetActivity; the loop ends
		// on the meet row, whose extras are checked next.
		Class<?>[] screens = {MessageActivity.class, VoteActivity.class, MeetActivity.class};
		Intent opened = null;
		for (int i = 0; i < screens.length; i++) {
			list(inbox).performItemClick(row(inbox, i), i, i);
			opened = shadowOf(inbox).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
		}
		assertEquals("21", opened.getStringExtra("rid"));
		// id is the store's row key, 1 for the first row added here, while rid is the sender's
		// number; both travel as strings.
		assertEquals("1", opened.getStringExtra("id"));
		assertEquals("0", opened.getStringExtra("pid"));
		assertEquals("img21", opened.getStringExtra("img"));
		assertEquals("fb21", opened.getStringExtra("fb"));
		assertEquals("btn21", opened.getStringExtra("btn"));

		// Feeding the inbox's own intent to the meet screen checks that the extra names match what
		// MessageActivity reads.
		MessageActivity meet = Robolectric.buildActivity(MeetActivity.class, opened).setup().get();
		assertEquals("meet", text(meet.getWindow().getDecorView(), R.id.messageText));
		assertEquals(app.getString(R.string.list_mode1), meet.getTitle().toString());

		// A message stored without image, link or button opens too
		new DatabaseHandler(app).addItems(new DBItems(24, 3, "plain", 4, 0, null, null, null));
		// A new inbox is built so its list is read after this add; as the newest row, rid 24 sits
		// at position 0.
		InboxActivity again = inbox(null);
		list(again).performItemClick(row(again, 0), 0, 0);
		opened = shadowOf(again).getNextStartedActivity();
		assertEquals("plain", opened.getStringExtra("message"));
		assertNull(opened.getStringExtra("img"));
	}

	@Test
	public void messageIdExtraOpensThatMessage() {
		store(31, 2, "first", 1);
		store(32, 3, "second", 2);

		// A MessageId extra holding a rid makes the inbox start that message's screen during
		// setup, without a tap.
		InboxActivity inbox = inbox(new Intent().putExtra("MessageId", "31"));

		Intent opened = shadowOf(inbox).getNextStartedActivity();
		assertEquals(VoteActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("first", opened.getStringExtra("message"));
		assertEquals("31", opened.getStringExtra("rid"));

		// An id with no stored message, as after a delete, shows the inbox alone
		inbox = inbox(new Intent().putExtra("MessageId", "99"));
		assertNull(shadowOf(inbox).getNextStartedActivity());
		assertEquals(2, list(inbox).getAdapter().getCount());
	}

	// Presses the row on screen past the long press timeout, as a finger would
	private static AlertDialog longPress(InboxActivity inbox, int position) {
		// getChildAt counts laid-out children, which matches the adapter position only while the
		// list is scrolled to the top.
		View shown = list(inbox).getChildAt(position);
		// The touch point is the row's centre in list coordinates: x from the row's width, y
		// offset by its top.
		float x = shown.getWidth() / 2f, y = shown.getTop() + shown.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list(inbox).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the paused main looper by twice the timeout lets the long-press callback fire
		// before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
		list(inbox).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The long press must not also count as a tap, so no screen may have been started.
		assertNull(shadowOf(inbox).getNextStartedActivity());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void longPressAsksAndYesDeletesNoKeeps() {
		store(41, 3, "keep", 1);
		store(42, 3, "drop", 2);
		InboxActivity inbox = inbox(null);

		// Position 0 holds the newer "drop" row, time 2.
		AlertDialog ask = longPress(inbox, 0);
		assertEquals(app.getString(R.string.delete_title), shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No leaves the store untouched, with both rows kept.
		assertEquals(2, new DatabaseHandler(app).getItemCount());

		// Yes removes the row from the store and from the shown list, leaving the older "keep" row
		// at position 0.
		longPress(inbox, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new DatabaseHandler(app).getItemCount());
		assertEquals(1, list(inbox).getAdapter().getCount());
		assertEquals("keep", text(row(inbox, 0), R.id.rowText));
	}

	@Test
	public void menuIconOpensMenuAndBackCloses() {
		InboxActivity inbox = inbox(null);

		inbox.findViewById(R.id.ivTopMenuInbox).performClick();
		assertEquals(MenuActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
		inbox.findViewById(R.id.ButtonBack).performClick();
		assertTrue(inbox.isFinishing());
	}
}
