/*
 * Click handler that opens the file whose local path is stored in the message text, using the
 * clicked view's context. Any exception from opening is printed and otherwise ignored.
 */
package com.solberix.adapters;

import android.content.Context;
import android.view.View;

import com.solberix.helpers.FileOpenIntentHelper;
import com.solberix.models.OneOnOneMessage;

class OpenFileClickListener implements View.OnClickListener {

	final OneToOneMessageAdapter adapter;
	final OneOnOneMessage message;

	OpenFileClickListener(final OneToOneMessageAdapter adapter, final OneOnOneMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		try {
			final Context context = v.getContext();
			FileOpenIntentHelper.openFile(context, message.message);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
