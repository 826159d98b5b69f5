/*
 * Parses the bundled raw resource into one JSONObject on first use and keeps it for the life of
 * the process. Each getter wraps one of its objects (lang, mobileTheme, css) in a new Section
 * subclass, and all the wrappers share that single parsed object.
 */
package com.solberix.jsonphp;

import com.bgobsession.cometchat.R;
import com.solberix.activities.ChatApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * The configuration the chat server sends (language strings, theme, css), read once from
 * res/raw/jsonphp.json.
 */
public class JsonPhp {

	private static JsonPhp instance;

	private final JSONObject config;

	private JsonPhp(JSONObject config) {
		this.config = config;
	}

	public static synchronized JsonPhp getInstance() {
		if (instance == null) {
			// The \A delimiter makes next() return the whole resource as a single token.
			Scanner s = new Scanner(ChatApplication.getAppContext().getResources()
					.openRawResource(R.raw.jsonphp), "UTF-8").useDelimiter("\\A");
			try {
				instance = new JsonPhp(new JSONObject(s.next()));
			} catch (JSONException e) {
				// Malformed JSON fails the first caller with an unchecked exception and leaves
				// instance null, so the next call parses again.
				throw new IllegalStateException(e);
			} finally {
				s.close();
			}
		}
		return instance;
	}

	public Lang getLang() {
		return new Lang(config.optJSONObject("lang"));
	}

	/** Null when the configuration has no mobile theme. */
	public MobileTheme getMobileTheme() {
		JSONObject theme = config.optJSONObject("mobileTheme");
		return theme == null ? null : new MobileTheme(theme);
	}

	public Css getCss() {
		return new Css(config.optJSONObject("css"));
	}
}
