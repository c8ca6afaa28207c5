/*
 * Tests the message store on Robolectric's SQLite. It runs one full add, read, query, update and
 * delete cycle. It also checks that creating the handler removes an older database file.
 */
package com.prironix.nsrmobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void storeAddsGetsUpdatesAndDeletes() {
		DatabaseHandler db = new DatabaseHandler(app);
		// lastPush is 0 on an empty store and afterwards the highest rid, 8 once rids 7 and 8 are
		// added.
		assertEquals(0, db.lastPush());

		db.addItems(new DBItems(7, 3, "hello", 100, 0, "i", "f", "b"));
		db.addItems(new DBItems(8, 11, "reply", 200, 7, "", "", ""));

		DBItems got = db.getItem("7");
		assertEquals(3, got.getType());
		assertEquals("hello", got.getMessage());
		assertEquals(100, got.getTime());
		assertEquals("i", got.getImg());
		assertEquals("f", got.getFacebook());
		assertEquals("b", got.getButton());
		assertEquals(2, db.getItemCount());
		assertEquals(8, db.lastPush());
		assertTrue(db.isSend("7"));
		assertFalse(db.isSend("8"));
		// getWhereItems takes a raw SQL condition; of types 3 and 11, only the reply with type 11
		// passes type>10.
		assertEquals(8, db.getWhereItems("type>10").get(0).getRID());

		// The row comes back from getAllItems with its id filled in; updateItem then returns 1,
		// the number of rows it changed.
		DBItems first = db.getAllItems().get(0);
		first.setMessage("changed");
		assertEquals(1, db.updateItem(first));
		assertEquals("changed", db.getItem("7").getMessage());

		db.deleteItem(first);
		assertEquals(1, db.getItemCount());
		assertEquals(8, db.getAllItems().get(0).getRID());
	}

	@Test
	public void firstOpenDeletesTheLegacyDatabase() {
		// Creates an empty database under the old name, so the constructor has a file to remove.
		app.openOrCreateDatabase("databaseManager", Context.MODE_PRIVATE, null).close();
		assertTrue(app.getDatabasePath("databaseManager").exists());

		new DatabaseHandler(app);

		assertFalse(app.getDatabasePath("databaseManager").exists());
	}
}
