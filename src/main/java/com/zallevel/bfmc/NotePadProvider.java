/*
 * Keeps notes in a single SQLite table and serves it through the ContentProvider calls. onCreate
 * only builds DatabaseHelper, and the database is opened by the first query, insert, delete or
 * update. Each call works on the whole table, with the caller's selection and arguments alone
 * choosing rows, so the URI's path never narrows them.
 */
package com.zallevel.bfmc;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Notes store: one SQLite table of rows with title, note, created and modified.
 */
public class NotePadProvider extends ContentProvider {

	// The last cursor a caller queried, shared between the classes that read it.
	public static Cursor cur;

	private static final String TABLE = "notes";

	private SQLiteOpenHelper mOpenHelper;

	static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// The file name and version 1 fix which database every instance opens, and
			// DatabaseHelper.onCreate runs only when that file does not yet exist.
			super(context, "note_pad.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, note TEXT, created INTEGER, modified INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mOpenHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.zallevel.note";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLite's new row id is appended to the caller's URI, so a row inserted into .../notes as
		// id 3 comes back as .../notes/3.
		return ContentUris.withAppendedId(uri, mOpenHelper.getWritableDatabase().insert(TABLE, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mOpenHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mOpenHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}
}
