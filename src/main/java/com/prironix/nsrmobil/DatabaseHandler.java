package com.prironix.nsrmobil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Kiiktatjuk a regi veriziot
    private static final String DATABASE_OLD = "databaseManager";

    // Table Name
    private static final String TABLENAME = "messages";

    // Table columns
    private static final String KEY_ID = "id";
    private static final String KEY_RID = "rid";
	private static final String KEY_TYPE = "type";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TIME = "time";
    private static final String KEY_PARENT = "parent";
	private static final String KEY_IMAGE = "img";
	private static final String KEY_FACEBOOK = "fb";
	private static final String KEY_BUTTON = "btn";

	public DatabaseHandler(Context context) {
		super(context, CommonUtilities.DATABASE_NAME, null, DATABASE_VERSION);

		// deleteDatabase returns true only when the legacy database still existed, so the extra
		// cleanup runs once. deleteFile works on the app's private files directory, not on the
		// databases directory.
		if (context.deleteDatabase(DATABASE_OLD)) {
			context.deleteFile(CommonUtilities.DATABASE_NAME);
		}
	}

    /**
     * Az osztalydefinicio adataibol elobeallit egy string formatumu hivast,
     * majd mukodesre birja a hiyast.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor positions 0 to 8 that getAllItems and
        // getWhereItems read from SELECT *, so a new column belongs at the end. IF NOT EXISTS lets
        // onUpgrade call this again after its drop.
        String CREATE_MESSAGES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLENAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_RID + " INTEGER,"
				+ KEY_TYPE + " INTEGER,"
				+ KEY_MESSAGE + " TEXT,"
                + KEY_TIME + " INTEGER,"
				+ KEY_PARENT + " INTEGER,"
				+ KEY_IMAGE + " TEXT,"
				+ KEY_FACEBOOK + " TEXT,"
                + KEY_BUTTON + " TEXT" + ")";
        db.execSQL(CREATE_MESSAGES_TABLE);
    }

    /**
     * Drop the table and create it again
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored message is discarded on a version change, and nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLENAME);

        onCreate(db);
    }

    /**
     * All CRUD Operations
     */

    // Adding new item
    void addItems(DBItems item) {
        // The helper hands out one cached database, so closing it here closes it for every holder
        // of this helper.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_RID, item.getRID());
		values.put(KEY_TYPE, item.getType());
        values.put(KEY_MESSAGE, item.getMessage());
        values.put(KEY_TIME, item.getTime());
		values.put(KEY_PARENT, item.getParent());
		values.put(KEY_IMAGE, item.getImg());
		values.put(KEY_FACEBOOK, item.getFacebook());
        values.put(KEY_BUTTON, item.getButton());

        // Inserting Row
        db.insert(TABLENAME, null, values);
        db.close(); // Closing database connection
    }

    // Getting single item by its rid
    DBItems getItem(String rid) {
        SQLiteDatabase db = getReadableDatabase();

        // Matches on rid, not on the row id. If several rows share a rid, the first returned is
        // used. With no match, null is returned.
        Cursor cursor = db.query(TABLENAME, new String[]{KEY_ID, KEY_RID ,KEY_TYPE, KEY_MESSAGE, KEY_TIME, KEY_PARENT, KEY_IMAGE, KEY_FACEBOOK, KEY_BUTTON}, KEY_RID + "=?",
                new String[]{rid}, null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }

        // Numeric columns are read as text and parsed, so a NULL there makes parseInt throw.
        DBItems item = new DBItems(Integer.parseInt(cursor.getString(1)),
									Integer.parseInt(cursor.getString(2)),
									cursor.getString(3),
									Integer.parseInt(cursor.getString(4)),
									Integer.parseInt(cursor.getString(5)),
									cursor.getString(6),
									cursor.getString(7),
									cursor.getString(8)
									);
        item.setID(Integer.parseInt(cursor.getString(0)));

        // return item
        cursor.close();
        db.close();

        return item;
    }

    // Getting all items
    public List<DBItems> getAllItems() {
        List<DBItems> itemList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLENAME;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DBItems item = new DBItems();
                item.setID(Integer.parseInt(cursor.getString(0)));
                item.setRID(Integer.parseInt(cursor.getString(1)));
				item.setType(Integer.parseInt(cursor.getString(2)));
                item.setMessage(cursor.getString(3));
                item.setTime(Integer.parseInt(cursor.getString(4)));
				item.setParent(Integer.parseInt(cursor.getString(5)));
				item.setImg(cursor.getString(6));
				item.setFacebook(cursor.getString(7));
                item.setButton(cursor.getString(8));
                // Adding item to list
                itemList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // return item list
        return itemList;
    }

	// Getting the items matching the given where clause
	public List<DBItems> getWhereItems(String where) {
		List<DBItems> itemList = new ArrayList<>();

		// Select Query
		String selectQuery = "SELECT * FROM " + TABLENAME + " where "+where;

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				DBItems item = new DBItems();
				item.setID(Integer.parseInt(cursor.getString(0)));
				item.setRID(Integer.parseInt(cursor.getString(1)));
				item.setType(Integer.parseInt(cursor.getString(2)));
				item.setMessage(cursor.getString(3));
				item.setTime(Integer.parseInt(cursor.getString(4)));
				item.setParent(Integer.parseInt(cursor.getString(5)));
				item.setImg(cursor.getString(6));
				item.setFacebook(cursor.getString(7));
				item.setButton(cursor.getString(8));
				// Adding item to list
				itemList.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		// return item list
		return itemList;
	}

    // Updating single item
    public int updateItem(DBItems item) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_RID, item.getRID());
		values.put(KEY_TYPE, item.getType());
        values.put(KEY_MESSAGE, item.getMessage());
        values.put(KEY_TIME, item.getTime());
		values.put(KEY_PARENT, item.getParent());
		values.put(KEY_IMAGE, item.getImg());
		values.put(KEY_FACEBOOK, item.getFacebook());
        values.put(KEY_BUTTON, item.getButton());

        // updating row
        int ret = db.update(TABLENAME, values, KEY_ID + " = ?", new String[]{String.valueOf(item.getID())});

        db.close();

        return ret;
    }

    // Deleting single item
    public void deleteItem(DBItems item) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete(TABLENAME, KEY_ID + " = ?", new String[]{String.valueOf(item.getID())});

        db.close();
    }


    // Getting items Count
    public int getItemCount() {
        // Counts by fetching every row.
        String countQuery = "SELECT  * FROM " + TABLENAME;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();

        cursor.close();
        db.close();

        // return count
        return count;
    }

	public Boolean isSend(String id){
		// True when any stored row names this id as its parent.
		String countQuery = "SELECT * FROM " + TABLENAME + " WHERE "+KEY_PARENT+"=?";

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[]{id});
		int count = cursor.getCount();

		cursor.close();
		db.close();

		// return whether a reply exists
		if (count>0){
			return true;
		}else{
			return false;
		}
	}

	public int lastPush(){
		// Returns the rid of the most recently inserted row, because AUTOINCREMENT ids only grow.
		// Returns 0 when the table is empty.
		String query = "SELECT rid FROM " + TABLENAME + " order by id desc limit 1";

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		int rid=0;
		if (cursor.moveToFirst()) {
            rid = Integer.parseInt(cursor.getString(0));
        }

		cursor.close();
		db.close();

		// return rid of the last stored message
		return rid;
	}
}
