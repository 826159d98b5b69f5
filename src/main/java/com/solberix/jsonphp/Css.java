/*
 * Reads the tabTitleBackground value from the configuration's css object.
 */
package com.solberix.jsonphp;

import org.json.JSONObject;

/**
 * Web style values the app reuses.
 */
public class Css extends Section {

	Css(JSONObject json) {
		super(json);
	}

	public String getTabTitleBackground() {
		return get("tabTitleBackground");
	}
}
