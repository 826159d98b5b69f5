/*
 * A TextView whose only addition, setEmojiText, passes the string to setText unchanged; the
 * two-argument constructor lets layouts declare it.
 */
package com.solberix.emoji.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Message text of a chat row.
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A message typed on this device: its emoji characters are drawn by the platform. */
	public void setEmojiText(String text) {
		setText(text);
	}
}
