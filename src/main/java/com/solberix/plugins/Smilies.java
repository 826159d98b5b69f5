/*
 * Scans the text for smiley tags and copies the text between them unchanged. Each tag becomes its
 * title text, or its src name when there is no title. The drawable is looked up by reflection as a
 * static int field of drawableClass.
 */
package com.solberix.plugins;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Smiley image tags of chat messages, such as
 * &lt;img class="cometchat_smiley" src=".../smile.png" title=":)"&gt;.
 */
public class Smilies {

	private static final Pattern TAG = Pattern.compile("<img class=\"cometchat_smiley\"[^>]*>");
	/**
	 * Captures the file name without folder or extension: src=".../smile.png" gives "smile".
	 */
	private static final Pattern SRC = Pattern.compile("src=\"(?:[^\"]*/)?(\\w+)\\.\\w+\"");
	private static final Pattern TITLE = Pattern.compile("title=\"([^\"]*)\"");

	/**
	 * Replaces each smiley tag by its title (or name), shown as the drawable of drawableClass whose
	 * name is the src file name. A smiley without a drawable stays as text. flag is not used here.
	 */
	public static Spannable convertImageTagToEmoji(String text, Context context, boolean flag,
			Class<?> drawableClass) {
		SpannableStringBuilder out = new SpannableStringBuilder();
		Matcher tag = TAG.matcher(text);
		int end = 0;
		while (tag.find()) {
			out.append(text, end, tag.start());
			end = tag.end();
			Matcher src = SRC.matcher(tag.group());
			Matcher title = TITLE.matcher(tag.group());
			// Without a src match there is no field name, so the lookup fails and only the title
			// text is kept.
			String name = src.find() ? src.group(1) : "";
			int start = out.length();
			out.append(title.find() ? title.group(1) : name);
			try {
				int id = drawableClass.getField(name).getInt(null);
				out.setSpan(new ImageSpan(context, id), start, out.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				// No drawable of that name: the text stays.
			}
		}
		// end now points past the last tag, so the tail is copied; text with no tags comes back
		// whole.
		return out.append(text, end, text.length());
	}
}
