/*
 * Each getter returns the string under its numeric key in this section, or null when the key is
 * missing. The package-private constructor leaves creation to this package, as Lang does, and
 * Audiochat reuses every getter unchanged.
 */
package com.solberix.jsonphp;

import org.json.JSONObject;

/**
 * Call status strings of the video chat (and, through Audiochat, of the audio chat).
 */
public class Avchat extends Section {

	Avchat(JSONObject json) {
		super(json);
	}

	/** Starts a request sent to the name that follows. */
	public String get29() {
		return get("29");
	}

	/** Starts a call with the name that follows, ended by 32, 34 or 36. */
	public String get30() {
		return get("30");
	}

	public String get31() {
		return get("31");
	}

	public String get32() {
		return get("32");
	}

	public String get33() {
		return get("33");
	}

	public String get34() {
		return get("34");
	}

	public String get36() {
		return get("36");
	}
}
