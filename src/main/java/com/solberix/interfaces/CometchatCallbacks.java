/*
 * joinChatroom calls exactly one of these for each request.
 */
package com.solberix.interfaces;

/**
 * Outcome of a call to the chat server, delivered on the main thread.
 */
public interface CometchatCallbacks {

	void successCallback();

	void failCallback();
}
