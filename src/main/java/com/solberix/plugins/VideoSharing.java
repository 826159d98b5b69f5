/*
 * Runs LocalStorageFactory.download on a new thread, then on the main thread rewrites the stored
 * message with that remote id to point at the local file and saves it. The save runs the message
 * change listener, so an open chat list reloads.
 */
package com.solberix.plugins;

import android.os.Handler;
import android.os.Looper;

import com.solberix.factories.LocalStorageFactory;
import com.solberix.models.OneOnOneMessage;

import java.io.File;
import java.io.IOException;

/**
 * Fetches shared videos into the app's storage.
 */
public class VideoSharing {

	/**
	 * Downloads the video in the background, then on the main thread (so after the caller has
	 * saved its type "10") stores the message with that remote id as type "5" with the local path.
	 * A failed download is only printed and leaves the message as it is.
	 */
	public static void downloadAndStoreVideo(final String remoteId, final String url, boolean arg2) {
		new Thread(() -> {
			try {
				final File file = LocalStorageFactory.download(url, url.substring(url.lastIndexOf("/") + 1));
				new Handler(Looper.getMainLooper()).post(() -> {
					OneOnOneMessage message = OneOnOneMessage.getByRemoteId(remoteId);
					// When no message has that remote id, nothing is saved and the downloaded file
					// stays in storage.
					if (message != null) {
						message.type = "5";
						message.message = file.getPath();
						message.save();
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
	}
}
