/*
 * List adapter for a checklist of users. usersForDisplay supplies each row's HTML label, while
 * allUsers supplies the key stored in the checkbox tag and tested against a private list of
 * checked keys. Callers flip keys with toggleUnblock and read the result from getCheckedUsersList.
 */
package com.solberix.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bgobsession.cometchat.R;

import java.util.ArrayList;

public class UnblockUserListAdapter extends ArrayAdapter<String> {

	private ArrayList<String> checkedUsers;

	private ArrayList<String> allUsers;

	public UnblockUserListAdapter(Context context,
			ArrayList<String> usersForDisplay,
			ArrayList<String> allUsers, ArrayList<String> checkedUsers) {
		super(context, 0, usersForDisplay);
		this.allUsers = allUsers;
		// The passed list is copied, so later toggles leave the caller's list alone; null starts
		// with nothing checked.
		this.checkedUsers = new ArrayList<String>();
		if (checkedUsers != null) {
			for (String checkedUser : checkedUsers) {
				this.checkedUsers.add(checkedUser);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UnblockViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.custom_list_item_blocked_users, parent, false);

			holder = new UnblockViewHolder();
			holder.nameText = convertView
					.findViewById(R.id.textViewUnblockUserName);
			holder.checkBox = convertView
					.findViewById(R.id.checkBoxUnblockUser);
			convertView.setTag(holder);
		} else {
			holder = (UnblockViewHolder) convertView.getTag();
		}
		holder.nameText.setText(Html.fromHtml(getItem(position)));
		// allUsers is read at the same position as the display list, so both must have the same
		// order and at least as many entries.
		final String currentUser = allUsers.get(position);
		// Set on every bind because a recycled row still holds the previous user's check state.
		holder.checkBox.setChecked(checkedUsers.contains(currentUser));
		holder.checkBox.setTag(currentUser);

		return convertView;
	}

	/**
	 * Returns the internal list itself, so toggles made later show up in the returned list.
	 */
	public ArrayList<String> getCheckedUsersList() {
		return checkedUsers;
	}

	public void toggleUnblock(String key) {
		// The contains check keeps each key at most once, so toggling the same key twice restores
		// its original state.
		if (checkedUsers.contains(key)) {
			checkedUsers.remove(key);
		} else {
			checkedUsers.add(key);
		}
	}
}
