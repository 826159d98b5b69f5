/*
 * Callback given to the chatroom join. On either success or failure it closes the progress dialog
 * the invite span opened.
 */
package com.solberix.adapters;

import android.app.ProgressDialog;

import com.solberix.interfaces.CometchatCallbacks;

class DismissDialogCallback implements CometchatCallbacks {

	final ChatroomInviteSpan parentSpan;
	
	final ProgressDialog dialog;
	
	DismissDialogCallback(final ChatroomInviteSpan parentSpan, final ProgressDialog dialog) {
		this.parentSpan = parentSpan;
		this.dialog = dialog;
	}
	
	@Override
	public void successCallback() {
		// Guards against a callback built without a dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void failCallback() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
