/*
 * Builds an UnblockUserListAdapter from three string lists carried in the launching intent.
 * Tapping a row or its checkbox toggles that user. Pressing Unblock returns the checked keys under
 * EXTRA_CHECKED_USERS with RESULT_OK. Leaving by any other route sets no result, so the caller
 * sees the platform's cancelled code.
 */
package com.solberix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bgobsession.cometchat.R;
import com.solberix.adapters.UnblockUserListAdapter;

/**
 * Lists blocked users with a checkbox each; "Unblock" returns the checked keys.
 */
public class UnblockUsersActivity extends Activity {

	/** Display strings (HTML) and the keys in the same order. */
	public static final String EXTRA_USERS_FOR_DISPLAY = "usersForDisplay";
	public static final String EXTRA_ALL_USERS = "allUsers";
	/** Keys checked at start; also the result's extra. */
	public static final String EXTRA_CHECKED_USERS = "checkedUsers";

	private UnblockUserListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unblock_users);
		Intent intent = getIntent();
		adapter = new UnblockUserListAdapter(this,
				intent.getStringArrayListExtra(EXTRA_USERS_FOR_DISPLAY),
				intent.getStringArrayListExtra(EXTRA_ALL_USERS),
				intent.getStringArrayListExtra(EXTRA_CHECKED_USERS));
		ListView listView = findViewById(R.id.listViewUnblockUsers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// A row tap takes the same path as a checkbox tap: the row's checkbox supplies the
				// user key through its tag.
				onUnblockCheckBoxClick(row.findViewById(R.id.checkBoxUnblockUser));
			}
		});
	}

	/** Set on each row's checkbox, whose tag is the user key. */
	public void onUnblockCheckBoxClick(View checkBox) {
		adapter.toggleUnblock((String) checkBox.getTag());
		// Redraws the rows so each checkbox shows the state the toggle just changed.
		adapter.notifyDataSetChanged();
	}

	/** Set on the "Unblock" button. */
	public void onUnblockClick(View button) {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_CHECKED_USERS,
				adapter.getCheckedUsersList()));
		finish();
	}
}
