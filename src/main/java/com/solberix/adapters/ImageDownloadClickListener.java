/*
 * On click, starts the background image download for a message and passes its remote id, so the
 * stored message is rewritten once the file is saved.
 */
package com.solberix.adapters;

import android.view.View;

import com.solberix.factories.LocalStorageFactory;
import com.solberix.models.OneOnOneMessage;

/**
 * Downloads the image of a message that is not local yet; once stored the message becomes type "8".
 */
class ImageDownloadClickListener implements View.OnClickListener {

	final OneToOneMessageAdapter adapter;
	final OneOnOneMessage message;

	ImageDownloadClickListener(final OneToOneMessageAdapter adapter, final OneOnOneMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		try {
			LocalStorageFactory.saveIncomingImage(message.imageUrl.substring(message.imageUrl.lastIndexOf("/") + 1),
					message.imageUrl, null, false, String.valueOf(message.remoteId), false);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
