/*
 * Robolectric tests that drive each chat row's tap action end to end against a local HTTP server
 * from chatserver.ChatServer, on the port of the app's server_url. store writes an incoming
 * OneOnOneMessage, serve puts file bytes where the server hands them out, launch binds the list,
 * and await polls the database or views while running main-thread posts, because downloads finish
 * asynchronously. Expectations read each message back through stored, because downloads rewrite
 * its type and message in the database and leave the test's own object out of date.
 */
package com.solberix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chatserver.ChatServer;
import com.bgobsession.cometchat.R;
import com.solberix.activities.ChatActivity;
import com.solberix.activities.ChatApplication;
import com.solberix.interfaces.CometchatCallbacks;
import com.solberix.models.OneOnOneMessage;
import com.solberix.plugins.ChatroomManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chat rows' actions from the launcher, against the stand-in chat server at the app's address
 * (room "5" with password "secret").
 */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

	static final int TEXT = R.id.textViewOneToOneMessageLeft;
	static final int IMAGE = R.id.imageViewOneOnOneImageMessageLeft;
	static final int VIDEO = R.id.imageViewOneOnOneVideoMessageLeft;
	static final int BUTTON = R.id.imageViewOneOnOneVideoMessageButton;

	/** A 1x1 PNG. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	/**
	 * Base URL from the server_url resource; serve and the link test build file URLs under its
	 * files/ path.
	 */
	String serverUrl;

	HttpServer server;

	/**
	 * Counter behind store; each new message takes the next value as both its remote id and its
	 * send time, so later stores have later timestamps.
	 */
	long remoteIds;

	@Before
	public void startServer() throws IOException {
		serverUrl = ChatApplication.getAppContext().getString(R.string.server_url);
		// Serves the temporary folder's files under files/ and accepts joins for the one room in
		// the map.
		server = ChatServer.start(Uri.parse(serverUrl).getPort(), served.getRoot(),
				Collections.singletonMap("5", "secret"));
	}

	@After
	public void stopServer() {
		// Stops with no delay, freeing the port for the next test's server.
		server.stop(0);
	}

	@Test
	public void inviteJoinsOrIsRefusedAndDismissesTheDialogEitherWay() throws Exception {
		// The third field is the password sent on join: the first invite has the right one, the
		// second a wrong one.
		store("2", "5,Room,secret", null);
		store("2", "5,Room,wrong", null);
		ChatActivity a = launch();
		for (int i = 0; i < 2; i++) {
			TextView text = row(a, i).findViewById(TEXT);
			((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
			// The link tap must open a dialog that closes whether the join succeeds or is refused.
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			await(() -> !dialog.isShowing());
		}
		// What the server answered each password.
		List<String> answers = new ArrayList<String>();
		for (String password : new String[] { "secret", "wrong" }) {
			// Counted before each call, so await waits for this call's own answer.
			int before = answers.size();
			ChatroomManager.joinChatroom(5, "Room", password, 1, a, new CometchatCallbacks() {
				@Override
				public void successCallback() {
					answers.add("joined");
				}

				@Override
				public void failCallback() {
					answers.add("refused");
				}
			});
			await(() -> answers.size() > before);
		}
		// Same room, different passwords: the server accepts only the right one.
		assertEquals(Arrays.asList("joined", "refused"), answers);
	}

	@Test
	public void imageNotYetLocalDownloadsOnTapAndShowsAfterReload() throws Exception {
		// Type 3 with an imageUrl and no local file; tapping the image downloads it.
		OneOnOneMessage m = store("3", "", serve("pic.png", PNG));
		ChatActivity a = launch();
		row(a, 0).findViewById(IMAGE).performClick();
		// After the download the stored type becomes 8 and the message holds the local path, which
		// a newly bound row shows.
		await(() -> "8".equals(stored(m).type));
		assertEquals(stored(m).message, shownPath(row(a, 0)));
	}

	@Test
	public void imageWithMissingFileIsFetchedThenOpensAsImage() throws Exception {
		// Type 8 with a path that does not exist, so binding alone starts the fetch and no tap is
		// needed.
		OneOnOneMessage m = store("8", "/gone/pic.png", serve("pic.png", PNG));
		ChatActivity a = launch();
		row(a, 0);
		await(() -> new File(stored(m).message).exists());
		View row = row(a, 0);
		assertEquals(stored(m).message, shownPath(row));
		row.findViewById(IMAGE).performClick();
		assertOpened(a, "image/png", stored(m).message);
	}

	@Test
	public void fileRowShowsCaptionAndImageAndOpensTheFile() throws Exception {
		// Type 9 stores a caption and a path separated by "|"; only the path part is replaced
		// after the fetch.
		OneOnOneMessage m = store("9", "Holiday|/gone/doc.png", serve("doc.png", PNG));
		ChatActivity a = launch();
		View row = row(a, 0);
		// The missing file is fetched into this row's view.
		await(() -> shownPath(row) != null);
		assertEquals("Holiday|" + shownPath(row), stored(m).message);
		// Rebinding shows the caption alone in the text view, and the tap opens the fetched file.
		View reloaded = row(a, 0);
		assertEquals("Holiday", ((TextView) reloaded.findViewById(TEXT)).getText().toString());
		reloaded.findViewById(IMAGE).performClick();
		assertOpened(a, "image/png", shownPath(row));
	}

	@Test
	public void videoDownloadsOnTapThenPlays() throws Exception {
		OneOnOneMessage m = store("4", "", serve("clip.mp4", new byte[] { 1, 2, 3 }));
		ChatActivity a = launch();
		View row = row(a, 0);
		row.findViewById(VIDEO).performClick();
		// Checked right after the tap: the wheel shows and the type is already 10, and it becomes
		// 5 once the download ends.
		assertEquals(View.VISIBLE, row.findViewById(R.id.progressWheelVideo).getVisibility());
		assertEquals("10", stored(m).type);
		await(() -> "5".equals(stored(m).type));
		// the media store's answer for the thumbnail is closed after the bind
		RoboCursor noThumbnail = new RoboCursor();
		noThumbnail.setResults(new Object[0][]);
		// Registered before rebinding, so the thumbnail query made during the bind gets the empty
		// cursor.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return noThumbnail; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		row = row(a, 0);
		assertTrue(noThumbnail.isClosed());
		// With no thumbnail the button shows the play drawable; tapping then opens the downloaded
		// file as video/mp4.
		assertEquals(R.drawable.play_video_button,
				shadowOf(((ImageView) row.findViewById(BUTTON)).getDrawable()).getCreatedFromResId());
		row.findViewById(VIDEO).performClick();
		assertOpened(a, "video/mp4", stored(m).message);
	}

	@Test
	public void videoWithMissingFileSaysSoAndDownloadsAgainOnTap() throws Exception {
		OneOnOneMessage m = store("5", "/gone/clip.mp4", serve("clip.mp4", new byte[] { 1, 2, 3 }));
		ChatActivity a = launch();
		View row = row(a, 0);
		// A type 5 row whose file is missing says so in its text view; tapping the button fetches
		// it again, leaving type 5 with a path that exists.
		assertEquals("File not found!", ((TextView) row.findViewById(TEXT)).getText().toString());
		row.findViewById(BUTTON).performClick();
		await(() -> "5".equals(stored(m).type) && new File(stored(m).message).exists());
	}

	@Test
	public void linkRowShowsTextAndOpensItsLink() throws Exception {
		// Type 7 stores a caption and a link; the image tap opens the link itself rather than
		// downloading it.
		String link = serverUrl + "files/docs.html";
		store("7", "Docs|" + link, null);
		ChatActivity a = launch();
		View row = row(a, 0);
		assertEquals("Docs", ((TextView) row.findViewById(TEXT)).getText().toString());
		row.findViewById(IMAGE).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(link), intent.getData());
	}

	/** Serves bytes as name and gives its URL. */
	String serve(String name, byte[] bytes) throws IOException {
		// Written into the folder the server serves, so the URL resolves at once.
		Files.write(new File(served.getRoot(), name).toPath(), bytes);
		return serverUrl + "files/" + name;
	}

	/** Stores an incoming message with the next remote id. */
	OneOnOneMessage store(String type, String text, String url) {
		OneOnOneMessage m = new OneOnOneMessage();
		// Pre-incremented, so the first message gets remote id 1 and time 1.
		m.remoteId = ++remoteIds;
		m.sentTimestamp = remoteIds;
		m.type = type;
		m.message = text;
		m.imageUrl = url;
		m.save();
		return m;
	}

	static OneOnOneMessage stored(OneOnOneMessage m) {
		// Reloads from the database by the remote id as a string, picking up changes that
		// downloads made.
		return OneOnOneMessage.getByRemoteId(String.valueOf(m.remoteId));
	}

	static ChatActivity launch() {
		return Robolectric.buildActivity(ChatActivity.class).setup().get();
	}

	/** Row i as the adapter binds it now. */
	static View row(ChatActivity a, int i) {
		// A null convert view builds a fresh view on each call, so an earlier view keeps the state
		// it had; the file row test relies on this.
		return a.getListAdapter().getView(i, null, a.getListView());
	}

	/** The file whose bitmap the row's image shows, or null. */
	static String shownPath(View row) {
		ImageView image = row.findViewById(IMAGE);
		// Robolectric's shadow bitmap records the file it was decoded from; any drawable that is
		// not a bitmap gives null.
		return image.getDrawable() instanceof BitmapDrawable
				? shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromPath() : null;
	}

	static void assertOpened(ChatActivity a, String type, String path) throws Exception {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(type, intent.getType());
		// The URI's path must equal the file path itself.
		assertEquals(path, intent.getData().getPath());
		// the viewer reads the file through the app's provider
		try (java.io.InputStream in = a.getContentResolver().openInputStream(intent.getData())) {
			// available() must equal the file's size, so the whole small file is readable through
			// the URI.
			assertEquals(new File(path).length(), in.available());
		}
	}

	/** Runs the main thread's posts until done holds, for at most 10 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of a 20 ms sleep, each followed by running main-thread posts, so
		// callbacks posted from download threads get to run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop, so a timeout fails the test instead of returning
		// quietly.
		assertTrue(done.getAsBoolean());
	}
}
