/*
 * Shows every stored one-on-one message in a list anchored to the bottom that scrolls to new rows.
 * onCreate fills the adapter from OneOnOneMessage.getAll and registers a change listener. Each
 * later save posts reload to the main thread, which puts a fresh copy of all messages into the
 * adapter. onDestroy clears the listener again.
 */
package com.solberix.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.solberix.adapters.OneToOneMessageAdapter;
import com.solberix.models.OneOnOneMessage;

/**
 * Launcher: the stored one-on-one messages, oldest first, reloaded whenever one is saved.
 */
public class ChatActivity extends ListActivity {

	private OneToOneMessageAdapter adapter;

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new OneToOneMessageAdapter(this, OneOnOneMessage.getAll());
		setListAdapter(adapter);
		// Rows are bound from the newest up, on start and on every reload, so the adapter meets
		// each side's newest row first and only that row shows its timestamp.
		getListView().setStackFromBottom(true);
		getListView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// Saves come from background downloads too, so the reload is posted to the main thread.
		OneOnOneMessage.setChangeListener(() -> handler.post(this::reload));
	}

	@Override
	protected void onDestroy() {
		// The listener is a single static slot, so setting null here also drops a listener that
		// another screen may have set after this one.
		OneOnOneMessage.setChangeListener(null);
		super.onDestroy();
	}

	private void reload() {
		// clear() empties the list first, so the adapter resets its newest-row positions.
		adapter.clear();
		adapter.addAll(OneOnOneMessage.getAll());
	}
}
