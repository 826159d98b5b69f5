/*
 * Click handler for a video row. It starts the download of the message's video, swaps the download
 * button for a spinning progress wheel, and saves the message with type "10" so the adapter keeps
 * drawing it as in progress.
 */
package com.solberix.adapters;

import android.view.View;
import android.widget.ImageView;

import com.solberix.models.OneOnOneMessage;
import com.solberix.plugins.VideoSharing;
import com.pnikosis.materialishprogress.ProgressWheel;

class DownloadVideoClickListener implements View.OnClickListener {

	final OneToOneMessageAdapter adapter;
	
	final OneOnOneMessage message;
	
	final ProgressWheel wheel;
	
	final ImageView imageView;

	DownloadVideoClickListener(final OneToOneMessageAdapter adapter, OneOnOneMessage message, ProgressWheel wheel, ImageView imageView) {
		this.adapter = adapter;
		this.message = message;
		this.wheel = wheel;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		try {
			// The UI changes and the type change below run only if this call returns without
			// throwing.
			VideoSharing.downloadAndStoreVideo(String.valueOf(message.remoteId), message.imageUrl, false);
			wheel.setVisibility(View.VISIBLE);
			wheel.spin();
			imageView.setVisibility(View.GONE);
			// Persisting type "10" makes getView take its "10" branch, with the spinning wheel,
			// when this row is rebound or recycled.
			message.type = "10";
			message.save();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
