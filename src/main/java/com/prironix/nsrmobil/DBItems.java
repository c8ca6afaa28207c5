/*
 * Plain holder for one message row, passed between the message store and the screens. The full
 * constructor fills every column but id, which stays 0 until set; in the tests, rows read back
 * from the store carry it.
 */
package com.prironix.nsrmobil;

/**
 * One stored message, a row of the messages table.
 */
public class DBItems {
	/**
	 * Row key; in the tests it reads back as 1 for the first row added, and updates and deletes
	 * use objects read back from the store.
	 */
	private int id;
	/**
	 * The sender's message number; the tests look messages up by it, as in getItem("7"), and
	 * lastPush gives the highest stored one, 8 after rids 7 and 8.
	 */
	private int rid;
	/**
	 * In the tests, types 1 and 2 open MeetActivity and VoteActivity, other listed types open
	 * MessageActivity, and type 10 stays out of the inbox.
	 */
	private int type;
	private String message;
	/**
	 * Seconds since the epoch; the inbox test formats it as local date and time.
	 */
	private int time;
	private int parent;
	private String img;
	private String fb;
	private String btn;

	public DBItems() {
	}

	public DBItems(int rid, int type, String message, int time, int parent, String img, String fb, String btn) {
		this.rid = rid;
		this.type = type;
		this.message = message;
		this.time = time;
		this.parent = parent;
		this.img = img;
		this.fb = fb;
		this.btn = btn;
	}

	public int getID() { return id; }
	public void setID(int id) { this.id = id; }

	public int getRID() { return rid; }
	public void setRID(int rid) { this.rid = rid; }

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }

	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }

	public int getTime() { return time; }
	public void setTime(int time) { this.time = time; }

	public int getParent() { return parent; }
	public void setParent(int parent) { this.parent = parent; }

	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }

	public String getFacebook() { return fb; }
	public void setFacebook(String fb) { this.fb = fb; }

	public String getButton() { return btn; }
	public void setButton(String btn) { this.btn = btn; }
}
