/*
 * Serves files for reading only. openFile maps the URI's path straight to a File and returns a
 * read-only descriptor whatever mode is asked. The table operations do nothing and report no rows
 * or type.
 */
package com.solberix.helpers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands a local file to the app that opens it: file:// URIs may not leave the app on Android 7 and
 * later, so FileOpenIntentHelper passes content://AUTHORITY/path with a read grant instead.
 */
public class LocalFileProvider extends ContentProvider {

	public static final String AUTHORITY = "com.bgobsession.cometchat.files";

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// With no type reported, the receiving app relies on the type that FileOpenIntentHelper
		// put in the intent.
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
