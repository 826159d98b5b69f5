/*
 * Adds nothing to Avchat; Lang builds it over the audiochat object, so the same getters read the
 * audio strings.
 */
package com.solberix.jsonphp;

import org.json.JSONObject;

/**
 * Call status strings of the audio chat, under the same keys as the video chat's.
 */
public class Audiochat extends Avchat {

	Audiochat(JSONObject json) {
		super(json);
	}
}
