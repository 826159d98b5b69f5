/*
 * A clickable text span for a chatroom invite. When tapped, it shows a progress dialog the user
 * can't cancel and asks ChatroomManager to join the room whose id, name and password it was built
 * with. It hands the join a DismissDialogCallback, which closes that dialog on success or failure.
 */
package com.solberix.adapters;

import android.app.ProgressDialog;
import android.text.style.ClickableSpan;
import android.view.View;

import com.solberix.jsonphp.JsonPhp;
import com.solberix.plugins.ChatroomManager;

class ChatroomInviteSpan extends ClickableSpan {

	final OneToOneMessageAdapter adapter;
	
	final String chatroomId;
	
	final String chatroomName;
	
	final String chatroomPassword;
	
	ChatroomInviteSpan(final OneToOneMessageAdapter adapter, final String chatroomId, final String chatroomName, final String chatroomPassword) {
		this.adapter = adapter;
		this.chatroomId = chatroomId;
		this.chatroomName = chatroomName;
		this.chatroomPassword = chatroomPassword;
	}
	
	@Override
	public void onClick(View widget) {
		// A tap does nothing unless all three invite fields are set.
		if (chatroomId != null && chatroomName != null && chatroomPassword != null) {
			ProgressDialog pd = null;
			try {
				pd = ProgressDialog.show(adapter.activity, "",
						JsonPhp.getInstance().getLang().getMobile()
								.get30());
				// Not cancelable, so only the join callback, or a failure to start the join, can
				// close the dialog.
				pd.setCancelable(false);
				// chatroomId must parse as a long. A NumberFormatException lands in the catch
				// below, which closes the dialog already shown.
				ChatroomManager.joinChatroom(
						Long.parseLong(chatroomId),
						chatroomName, chatroomPassword, 1,
						adapter.activity,
						new DismissDialogCallback(this, pd));
			} catch (Exception e) {
				e.printStackTrace();
				// pd is still null if ProgressDialog.show itself threw, so there is nothing to
				// dismiss.
				if (pd != null) {
					pd.dismiss();
				}
			}
		}
	}
}
