/*
 * joinChatroom sends one GET to the server URL taken from the app's resources, on a new thread. It
 * reports on the activity's UI thread: only HTTP 200 counts as joined, while any other status or
 * an I/O error gives failCallback.
 */
package com.solberix.plugins;

import android.app.Activity;
import android.net.Uri;

import com.bgobsession.cometchat.R;
import com.solberix.interfaces.CometchatCallbacks;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Chatroom calls to the chat server.
 */
public class ChatroomManager {

	/**
	 * Asks the chat server in the background to join the room with that password; the server's
	 * answer, or no answer, gives successCallback or failCallback on the main thread.
	 */
	public static void joinChatroom(long chatroomId, String chatroomName, String password, int arg3,
			final Activity activity, final CometchatCallbacks callbacks) {
		// The password is encoded so spaces or "&" cannot break the query: "a b&c" is sent as
		// a%20b%26c.
		final String url = activity.getString(R.string.server_url) + "join?id=" + chatroomId
				+ "&password=" + Uri.encode(password);
		new Thread(() -> {
			boolean joined = false;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// Reading the status sends the request and waits for the server's answer; the
				// response body is never read.
				joined = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
				connection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			final boolean success = joined;
			activity.runOnUiThread(() -> {
				if (success) {
					callbacks.successCallback();
				} else {
					callbacks.failCallback();
				}
			});
		}).start();
	}
}
