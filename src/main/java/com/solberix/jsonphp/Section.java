/*
 * Base of the configuration wrappers: holds one JSONObject and reads strings and sub-objects from
 * it by key.
 */
package com.solberix.jsonphp;

import org.json.JSONObject;

/**
 * One object of the configuration; a missing key reads as null.
 */
abstract class Section {

	private final JSONObject json;

	Section(JSONObject json) {
		this.json = json;
	}

	String get(String key) {
		// A number or boolean value comes back as its text: 12 reads as "12".
		return json.optString(key, null);
	}

	/** The named sub-object, or null when there is none. */
	JSONObject getObject(String key) {
		return json.optJSONObject(key);
	}
}
