/*
 * Returns the four colour strings exactly as stored, without parsing them. JsonPhp gives no
 * MobileTheme at all when the configuration lacks the object.
 */
package com.solberix.jsonphp;

import org.json.JSONObject;

/**
 * Chat bubble colours ("#RRGGBB"); a missing one reads as null.
 */
public class MobileTheme extends Section {

	MobileTheme(JSONObject json) {
		super(json);
	}

	public String getLeftBubbleColor() {
		return get("leftBubbleColor");
	}

	public String getLeftBubbleTextColor() {
		return get("leftBubbleTextColor");
	}

	public String getRightBubbleColor() {
		return get("rightBubbleColor");
	}

	public String getRightBubbleTextColor() {
		return get("rightBubbleTextColor");
	}
}
