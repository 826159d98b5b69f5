/*
 * On click, opens the file whose path is params[1] through FileOpenIntentHelper. Any exception,
 * such as a params array shorter than two or no app for the file type, is only printed.
 */
package com.solberix.adapters;

import android.view.View;

import com.solberix.helpers.FileOpenIntentHelper;

/**
 * Opens the local file of a "caption|path" message.
 */
class FileClickListener implements View.OnClickListener {

	final OneToOneMessageAdapter adapter;
	final String[] params;

	FileClickListener(final OneToOneMessageAdapter adapter, final String[] params) {
		this.adapter = adapter;
		this.params = params;
	}

	@Override
	public void onClick(View v) {
		try {
			FileOpenIntentHelper.openFile(v.getContext(), params[1]);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
