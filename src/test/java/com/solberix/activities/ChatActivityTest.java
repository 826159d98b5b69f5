/*
 * Robolectric tests of the one-on-one chat list. Each test saves OneOnOneMessage rows, builds
 * ChatActivity and checks the views its list binds: bubble colours from the theme, smileys, call
 * and invite rows, recycled row views, timestamps, and saves from another thread. row builds the
 * activity on first use and reuses it after that; setting activity to null makes the next row call
 * build a new one, which reads messages and configuration afresh. config reaches into JsonPhp's
 * parsed configuration so a test can remove a key, and rereadConfig drops the singleton after each
 * test so those edits do not carry over.
 */
package com.solberix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bgobsession.cometchat.R;
import com.solberix.jsonphp.JsonPhp;
import com.solberix.models.OneOnOneMessage;
import com.solberix.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private ChatActivity activity;

	/**
	 * As the tests' view ids show, self picks the side (0 binds on the left, 1 on the right), and
	 * type picks the row kind: "0" text, "1" call, "2" invite.
	 */
	private static OneOnOneMessage save(int self, String type, String text, long time) {
		OneOnOneMessage m = new OneOnOneMessage();
		m.self = self;
		m.type = type;
		m.message = text;
		m.sentTimestamp = time;
		m.save();
		return m;
	}

	/**
	 * getChildAt counts laid-out children, so i must be a row the list has already laid out.
	 */
	private View row(int i) {
		if (activity == null) {
			activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
		}
		return activity.getListView().getChildAt(i);
	}

	private static TextView text(View row, int id) {
		return row.findViewById(id);
	}

	/** The configuration JsonPhp has read, for a test to change. */
	private static JSONObject config() throws Exception {
		// Reflection on the private field returns the live object, so removing a key changes what
		// a later-built activity reads.
		java.lang.reflect.Field f = JsonPhp.class.getDeclaredField("config");
		f.setAccessible(true);
		return (JSONObject) f.get(JsonPhp.getInstance());
	}

	@After
	public void rereadConfig() throws Exception {
		// Clearing the static instance lets the next getInstance read the configuration anew, so
		// edits made through config do not reach the next test.
		java.lang.reflect.Field f = JsonPhp.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	private static void assertColors(View row, int container, int arrow, int text, String bubble, String textColor) {
		int c = Color.parseColor(bubble);
		// The bubble colour must appear both on the container's background and on the rotated
		// arrow layer; both arrows are looked up through the same layer id.
		assertEquals(c, ((GradientDrawable) row.findViewById(container).getBackground()).getColor().getDefaultColor());
		RotateDrawable r = (RotateDrawable) ((LayerDrawable) row.findViewById(arrow).getBackground())
				.findDrawableByLayerId(R.id.layerItemRightArrow);
		assertEquals(c, ((GradientDrawable) r.getDrawable()).getColor().getDefaultColor());
		assertEquals(Color.parseColor(textColor), text(row, text).getCurrentTextColor());
	}

	@Test
	public void rowsTakeThemeColoursOrAllDefaults() throws Exception {
		save(0, "0", "hello", 1000);
		save(1, "0", "hi", 2000);
		assertColors(row(0), R.id.linearLayoutParentOneOnOneMessageLeftContainer, R.id.leftArrow,
				R.id.textViewOneToOneMessageLeft, "#D5F5E3", "#1B4F72");
		assertColors(row(1), R.id.linearLayoutParentOneOnOneMessageRightContainer, R.id.rightArrow,
				R.id.textViewOneOnOneMessageRight, "#2E86C1", "#FDFEFE");

		// Removing this single key sends all four colours back to their defaults, left row
		// included, so the theme is applied only when it is complete.
		config().getJSONObject("mobileTheme").remove("rightBubbleTextColor");
		// Forces row to build a new activity that binds with the edited configuration.
		activity = null;
		assertColors(row(0), R.id.linearLayoutParentOneOnOneMessageLeftContainer, R.id.leftArrow,
				R.id.textViewOneToOneMessageLeft, "#EBEBEB", "#000000");
		assertColors(row(1), R.id.linearLayoutParentOneOnOneMessageRightContainer, R.id.rightArrow,
				R.id.textViewOneOnOneMessageRight, "#8E44AD", "#FFFFFF");
	}

	@Test
	public void textRowsShowSmileysPlainTextAndOwnEmoji() {
		// Both tags become their title text, but only the first gets an ImageSpan. "Hi " is 3
		// characters long, so ":)" spans 3 to 5.
		save(0, "0", "Hi <img class=\"cometchat_smiley\" src=\"http://127.0.0.1/s/smile.png\" title=\":)\">"
				+ " <img class=\"cometchat_smiley\" src=\"http://127.0.0.1/s/wink.png\" title=\";)\">!", 1);
		// Markup in a message without smileys is shown literally, not parsed.
		save(0, "0", "plain <b>text</b>", 2);
		OneOnOneMessage own = new OneOnOneMessage();
		own.self = 1;
		own.type = "0";
		// An own message (insertedBy 1) on the right is shown exactly as stored, with the smiley
		// tag and the surrogate pair unchanged.
		own.insertedBy = 1;
		own.sentTimestamp = 3;
		own.message = "<img class=\"cometchat_smiley\" src=\"x/smile.png\" title=\":)\"> \uD83D\uDE00";
		own.save();

		Spanned smiley = (Spanned) text(row(0), R.id.textViewOneToOneMessageLeft).getText();
		assertEquals("Hi :) ;)!", smiley.toString());
		ImageSpan[] images = smiley.getSpans(0, smiley.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals(3, smiley.getSpanStart(images[0]));
		assertEquals(5, smiley.getSpanEnd(images[0]));
		assertEquals(R.drawable.smile, shadowOf(images[0].getDrawable()).getCreatedFromResId());
		assertEquals("plain <b>text</b>", text(row(1), R.id.textViewOneToOneMessageLeft).getText().toString());
		assertEquals(own.message, text(row(2), R.id.textViewOneOnOneMessageRight).getText().toString());
	}

	@Test
	public void callRowShowsCallContainerWithBoldName() {
		// The three phrasings put the name at the end, in the middle and after "by"; each time the
		// first bold span must cover exactly the name.
		save(0, "1", "Video chat request sent to Ann", 1000);
		save(1, "1", "Audio chat with Bob has ended", 2000);
		save(0, "1", "Video chat accepted by Cy", 3000);
		View video = row(0);
		// A call row hides the text bubble, its arrow and the left timestamp, and shows the call
		// container, whose own timestamp is the formatted send time.
		assertEquals(View.GONE, video.findViewById(R.id.linearLayoutParentOneOnOneMessageLeftContainer).getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.leftArrow).getVisibility());
		assertEquals(View.GONE, video.findViewById(R.id.textViewOneOnOneTimestampLeft).getVisibility());
		assertEquals(View.VISIBLE, video.findViewById(R.id.relativeLayoutAVchatMessageContainer).getVisibility());
		assertEquals(CommonUtils.convertTimestampToDate(1000),
				text(video, R.id.textViewAVchatMessageTimeStamp).getText().toString());
		assertBold(text(video, R.id.textViewAVchatMessage), "Ann");
		// The right-side (self 1) call row uses the same call text view.
		assertBold(text(row(1), R.id.textViewAVchatMessage), "Bob");
		assertBold(text(row(2), R.id.textViewAVchatMessage), "Cy");
	}

	private static void assertBold(TextView view, String name) {
		Spanned s = (Spanned) view.getText();
		// Only the first StyleSpan is checked; with none, the lookup throws and the test fails.
		StyleSpan bold = s.getSpans(0, s.length(), StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals(name, s.subSequence(s.getSpanStart(bold), s.getSpanEnd(bold)).toString());
	}

	@Test
	public void inviteRowLinksFromJoinToEnd() throws Exception {
		// Three comma-separated fields make an invite, and the second one is the room name shown
		// in the text.
		save(0, "2", "5,Lobby,#", 1);
		// With only two fields the message is shown as stored, with no clickable span.
		save(0, "2", "5,Lobby", 2);
		assertLink(text(row(0), R.id.textViewOneToOneMessageLeft),
				"Has invited you to join the chatroom Lobby.\nClick here to join", "Click here to join");
		Spanned malformed = (Spanned) text(row(1), R.id.textViewOneToOneMessageLeft).getText();
		assertEquals("5,Lobby", malformed.toString());
		assertEquals(0, malformed.getSpans(0, malformed.length(), ClickableSpan.class).length);

		// Without lang.chatrooms, the default phrase "a chatroom" and the link text "Join" are
		// used.
		config().getJSONObject("lang").remove("chatrooms");
		activity = null;
		assertLink(text(row(0), R.id.textViewOneToOneMessageLeft),
				"Has invited you to join a chatroom Lobby.\nJoin", "Join");
	}

	private static void assertLink(TextView view, String text, String link) {
		Spanned s = (Spanned) view.getText();
		assertEquals(text, s.toString());
		ClickableSpan span = s.getSpans(0, s.length(), ClickableSpan.class)[0];
		assertEquals(link, s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
	}

	@Test
	public void rowsReusedFromACallOrImageRowShowTheirOwnViews() {
		// Stored in the order call, invite, type 4, then type 3 with empty text, so rows 0 to 3
		// follow that order.
		save(0, "1", "Video chat with Eve was declined", 1);
		save(0, "2", "12,Book Club,#", 2);
		save(0, "4", "", 3);
		save(0, "3", "", 4);
		row(0);
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 1; i <= 2; i++) {
			// The call row's view is passed as the convert view, so the invite and type 4 rows
			// must turn the bubble back on and hide the call container that view left visible.
			View v = adapter.getView(i, adapter.getView(0, null, list), list);
			assertEquals(View.VISIBLE, v.findViewById(R.id.linearLayoutParentOneOnOneMessageLeftContainer).getVisibility());
			assertEquals(View.GONE, v.findViewById(R.id.relativeLayoutAVchatMessageContainer).getVisibility());
		}
		// Row 3's view, recycled for the invite, must show the text view again.
		View invite = adapter.getView(1, adapter.getView(3, null, list), list);
		assertEquals(View.VISIBLE, invite.findViewById(R.id.textViewOneToOneMessageLeft).getVisibility());
	}

	@Test
	public void timestampOnlyOnNewestLeftAndRightRows() {
		save(0, "0", "a", 1000);
		save(1, "0", "b", 2000);
		save(0, "0", "c", 3000);
		save(1, "0", "d", 4000);
		save(0, "1", "Audio chat with Bob has ended", 5000);
		// Rows alternate left, right, left, right, so only the newest row on each side (rows 2 and
		// 3) shows a timestamp. The later call row at 5000 takes no left timestamp and does not
		// displace row 2's.
		boolean[] shown = { false, false, true, true };
		for (int i = 0; i < 4; i++) {
			TextView t = text(row(i), i % 2 == 0 ? R.id.textViewOneOnOneTimestampLeft : R.id.textViewOneOnOneTimestampRight);
			assertEquals(shown[i], t.getVisibility() == View.VISIBLE);
		}
		assertEquals(CommonUtils.convertTimestampToDate(4000),
				text(row(3), R.id.textViewOneOnOneTimestampRight).getText().toString());
		// The call row's bubble timestamp stays gone.
		assertEquals(View.GONE, row(4).findViewById(R.id.textViewOneOnOneTimestampLeft).getVisibility());
	}

	@Test
	public void saveFromAnotherThreadReloadsTheList() throws Exception {
		save(0, "0", "a", 1000);
		row(0);
		// join waits for the save to finish; idle then runs whatever the save queued on the main
		// thread before the list is read.
		Thread t = new Thread(() -> save(0, "0", "b", 2000));
		t.start();
		t.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.getListView().getCount());
		assertEquals("b", text(row(1), R.id.textViewOneToOneMessageLeft).getText().toString());
		// The new row is now the newest left row, so the timestamp moves from row 0 to row 1.
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.textViewOneOnOneTimestampLeft).getVisibility());
		assertFalse(row(0).findViewById(R.id.textViewOneOnOneTimestampLeft).getVisibility() == View.VISIBLE);
	}
}
