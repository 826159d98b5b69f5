/*
 * Builds a view intent that names the local path as a content URI of LocalFileProvider, sets the
 * MIME type from the file's extension, and grants the receiving app read access.
 */
package com.solberix.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens local files in whatever app handles their type.
 */
public class FileOpenIntentHelper {

	/** Starts ACTION_VIEW for the file, typed by the MIME type of its extension. */
	public static void openFile(Context context, String path) {
		// Reading the extension from a file URI turns "/files/Clip.MP4" into "MP4", which is
		// lowercased below for the lookup; an unknown extension gives a null type.
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(LocalFileProvider.AUTHORITY).path(path).build(),
				MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
