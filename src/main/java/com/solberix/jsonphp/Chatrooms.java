/*
 * Reads the chatroom invite strings of the language section by numeric key, giving null for a
 * missing key.
 */
package com.solberix.jsonphp;

import org.json.JSONObject;

/**
 * Strings of the chatroom invite.
 */
public class Chatrooms extends Section {

	Chatrooms(JSONObject json) {
		super(json);
	}

	/** The invite text before the room name; holds exactly one period. */
	public String get18() {
		return get("18");
	}

	/** The join link text. */
	public String get19() {
		return get("19");
	}
}
