/*
 * Reads strings from the mobile part of the lang object by numeric key, null when missing.
 */
package com.solberix.jsonphp;

import org.json.JSONObject;

/**
 * Strings of the mobile app.
 */
public class Mobile extends Section {

	Mobile(JSONObject json) {
		super(json);
	}

	/** Shown while joining a chatroom. */
	public String get30() {
		return get("30");
	}
}
