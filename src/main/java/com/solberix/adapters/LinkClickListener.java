/*
 * On click, opens params[1] as a URI with an ACTION_VIEW intent. A params array shorter than two,
 * or no app to handle the URI, only prints the exception.
 */
package com.solberix.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link of a "text|link" message.
 */
class LinkClickListener implements View.OnClickListener {

	final OneToOneMessageAdapter adapter;
	final String[] params;

	LinkClickListener(final OneToOneMessageAdapter adapter, final String[] params) {
		this.adapter = adapter;
		this.params = params;
	}

	@Override
	public void onClick(View v) {
		try {
			v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params[1])));
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
