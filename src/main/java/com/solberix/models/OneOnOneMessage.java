/*
 * Maps rows of the message table to public fields and back. getDb opens the database lazily. save
 * inserts or updates a row and then runs the single static change listener on the caller's thread.
 * getAll and getByRemoteId read rows through query, so background downloads and the main thread
 * both reach the same listener.
 */
package com.solberix.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solberix.activities.ChatApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of a one-on-one chat, stored in the app's SQLite database. sentTimestamp is in
 * milliseconds.
 */
public class OneOnOneMessage {

	/**
	 * This order fixes the indices that query reads, 0 for id through 7 for insertedBy; change
	 * both together.
	 */
	private static final String COLUMNS = "id, remoteId, self, type, message, imageUrl, sentTimestamp, insertedBy";

	private static SQLiteDatabase db;
	private static Context dbContext;

	/** Told after every save, on the saving thread. */
	private static Runnable changeListener;

	public long id;
	public long remoteId;
	public int self;
	public String type;
	public String message;
	public String imageUrl;
	public long sentTimestamp;
	public int insertedBy;

	/** The database of the current app context, opened once for it. */
	private static synchronized SQLiteDatabase getDb() {
		Context context = ChatApplication.getAppContext();
		// Reopens when the application context differs from the one the handle was opened with.
		// CREATE TABLE IF NOT EXISTS runs on every open and leaves an existing table and its rows
		// alone.
		if (db == null || dbContext != context) {
			db = context.openOrCreateDatabase("chat.db", Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT, remoteId INTEGER,"
					+ " self INTEGER, type TEXT, message TEXT, imageUrl TEXT, sentTimestamp INTEGER, insertedBy INTEGER)");
			dbContext = context;
		}
		return db;
	}

	public static void setChangeListener(Runnable listener) {
		changeListener = listener;
	}

	/** Inserts a new message (id 0) or updates the stored one. */
	public void save() {
		ContentValues values = new ContentValues();
		values.put("remoteId", remoteId);
		values.put("self", self);
		values.put("type", type);
		values.put("message", message);
		values.put("imageUrl", imageUrl);
		values.put("sentTimestamp", sentTimestamp);
		values.put("insertedBy", insertedBy);
		// An id of 0 marks an unsaved message. insert returns the new row id, or -1 on failure,
		// and a nonzero id makes later saves update that row.
		if (id == 0) {
			id = getDb().insert("message", null, values);
		} else {
			getDb().update("message", values, "id = ?", new String[] { String.valueOf(id) });
		}
		// Read once into a local, so a listener cleared on another thread between the check and
		// the call is never run as null.
		Runnable listener = changeListener;
		if (listener != null) {
			listener.run();
		}
	}

	/** All stored messages, oldest first. */
	public static List<OneOnOneMessage> getAll() {
		// Messages with equal sentTimestamp fall back to insertion order by id.
		return query("SELECT " + COLUMNS + " FROM message ORDER BY sentTimestamp, id", new String[0]);
	}

	/** The stored message with that remote id, or null. */
	public static OneOnOneMessage getByRemoteId(String remoteId) {
		List<OneOnOneMessage> found = query("SELECT " + COLUMNS + " FROM message WHERE remoteId = ?",
				new String[] { remoteId });
		// Several rows can share a remote id; the first row the database returns is used.
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<OneOnOneMessage> query(String sql, String[] args) {
		List<OneOnOneMessage> messages = new ArrayList<OneOnOneMessage>();
		Cursor c = getDb().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				OneOnOneMessage m = new OneOnOneMessage();
				m.id = c.getLong(0);
				m.remoteId = c.getLong(1);
				m.self = c.getInt(2);
				m.type = c.getString(3);
				m.message = c.getString(4);
				m.imageUrl = c.getString(5);
				m.sentTimestamp = c.getLong(6);
				m.insertedBy = c.getInt(7);
				messages.add(m);
			}
		} finally {
			c.close();
		}
		return messages;
	}
}
