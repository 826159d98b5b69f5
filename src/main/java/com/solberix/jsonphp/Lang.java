/*
 * Wraps the lang object and gives each plugin's sub-object its own Section type. Avchat and
 * Audiochat are built from different keys but read their strings through the same getters.
 */
package com.solberix.jsonphp;

import org.json.JSONObject;

/**
 * Language strings by plugin; a plugin missing from the configuration gives null.
 */
public class Lang extends Section {

	Lang(JSONObject json) {
		super(json);
	}

	public Mobile getMobile() {
		JSONObject o = getObject("mobile");
		return o == null ? null : new Mobile(o);
	}

	public Chatrooms getChatrooms() {
		JSONObject o = getObject("chatrooms");
		return o == null ? null : new Chatrooms(o);
	}

	public Avchat getAvchat() {
		JSONObject o = getObject("avchat");
		return o == null ? null : new Avchat(o);
	}

	public Audiochat getAudiochat() {
		JSONObject o = getObject("audiochat");
		return o == null ? null : new Audiochat(o);
	}
}
