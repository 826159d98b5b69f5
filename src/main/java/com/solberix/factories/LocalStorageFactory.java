/*
 * Downloads remote media into the app's files directory. download does the blocking fetch into a
 * temporary .part file and renames it into place. saveIncomingImage runs download on a new thread,
 * then on the main thread points the matching stored message at the local path and saves it. That
 * save also runs the message change listener.
 */
package com.solberix.factories;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.solberix.activities.ChatApplication;
import com.solberix.models.OneOnOneMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stores incoming media in the app's storage.
 */
public class LocalStorageFactory {

	/**
	 * Downloads url into the app's storage as fileName, on the calling thread. The file appears
	 * only when complete, so a row bound meanwhile never sees half of it.
	 */
	public static File download(String url, String fileName) throws IOException {
		File dir = ChatApplication.getAppContext().getFilesDir();
		// createTempFile adds a random part to the name, so two downloads of one name use separate
		// .part files; a prefix shorter than three characters makes it throw.
		File part = File.createTempFile(fileName, ".part", dir);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// Only the .part file is removed; an earlier complete file of the same name stays
			// untouched.
			part.delete();
			throw e;
		} finally {
			connection.disconnect();
		}
		File file = new File(dir, fileName);
		if (!part.renameTo(file)) {
			throw new IOException("Cannot store " + file);
		}
		return file;
	}

	/**
	 * Downloads the image in the background, then on the main thread points the message with that
	 * remote id at it (type "9" keeps its caption as "caption|path", others become type "8") and
	 * shows it in imageView when one is given. A failed download is only printed.
	 */
	public static void saveIncomingImage(final String fileName, final String url, final ImageView imageView,
			boolean arg3, final String remoteId, boolean arg5) {
		new Thread(() -> {
			try {
				final File file = download(url, fileName);
				// The bitmap is decoded on this background thread, so the main-thread post only
				// hands it to the view.
				final Bitmap bitmap = imageView == null ? null : BitmapFactory.decodeFile(file.getPath());
				new Handler(Looper.getMainLooper()).post(() -> {
					OneOnOneMessage message = OneOnOneMessage.getByRemoteId(remoteId);
					if (message != null) {
						if ("9".equals(message.type)) {
							// Keeps the text before the first "|" and swaps in the new path:
							// "Nice|old" becomes "Nice|" plus the file path, and a message without
							// "|" keeps its whole text as the caption.
							message.message = message.message.split("\\|")[0] + "|" + file.getPath();
						} else {
							message.type = "8";
							message.message = file.getPath();
						}
						message.save();
					}
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
	}
}
