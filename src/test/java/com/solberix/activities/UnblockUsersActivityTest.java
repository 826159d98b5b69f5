/*
 * Robolectric tests of the unblock picker. start hands the activity its display names, keys and
 * initially checked keys through intent extras. Taps toggle a row through either the row itself or
 * its checkbox, and unblock presses the button and returns the checked keys from the result
 * intent.
 */
package com.solberix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bgobsession.cometchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnblockUsersActivityTest {

	private Activity activity;

	private ListView list;

	private void start(ArrayList<String> checked, String... pairs) {
		ArrayList<String> names = new ArrayList<String>(), keys = new ArrayList<String>();
		// pairs must alternate name and key; an odd count throws when reading i + 1 for the last
		// name.
		for (int i = 0; i < pairs.length; i += 2) {
			names.add(pairs[i]);
			keys.add(pairs[i + 1]);
		}
		Intent intent = new Intent().putStringArrayListExtra(UnblockUsersActivity.EXTRA_USERS_FOR_DISPLAY, names)
				.putStringArrayListExtra(UnblockUsersActivity.EXTRA_ALL_USERS, keys)
				.putStringArrayListExtra(UnblockUsersActivity.EXTRA_CHECKED_USERS, checked);
		activity = Robolectric.buildActivity(UnblockUsersActivity.class, intent).setup().get();
		list = activity.findViewById(R.id.listViewUnblockUsers);
		// Idling lets the list lay out its rows before getChildAt is used.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private CheckBox box(int row) {
		return list.getChildAt(row).findViewById(R.id.checkBoxUnblockUser);
	}

	private void tapRow(int row) {
		// The row index serves as both the position and the id.
		list.performItemClick(list.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tapBox(int row) {
		box(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ArrayList<String> unblock() {
		activity.findViewById(R.id.buttonUnblock).performClick();
		// The button must finish the activity with RESULT_OK and the checked keys in
		// EXTRA_CHECKED_USERS.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent()
				.getStringArrayListExtra(UnblockUsersActivity.EXTRA_CHECKED_USERS);
	}

	@Test
	public void rowsShowHtmlNamesAndCheckedBoxesWithoutChangingCallersList() {
		ArrayList<String> checked = new ArrayList<String>(Arrays.asList("b"));
		// The first name's HTML is rendered, so only "Ann" shows, and "b" starts checked.
		start(checked, "<b>Ann</b>", "a", "Bob", "b");
		assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.textViewUnblockUserName))
				.getText().toString());
		assertFalse(box(0).isChecked());
		assertTrue(box(1).isChecked());
		tapRow(0);
		tapBox(1);
		assertTrue(box(0).isChecked());
		assertFalse(box(1).isChecked());
		// Toggling changed the activity's own selection, not the list passed in.
		assertEquals(Arrays.asList("b"), checked);
	}

	@Test
	public void tapsToggleOnAndOffAndResultHoldsCheckedKeys() {
		start(new ArrayList<String>(), "Ann", "a", "Bob", "b", "Cy", "c");
		// Trace: row 0 on, box 1 on, box 2 on, row 1 off, box 2 off, row 2 on, so a and c end
		// checked.
		tapRow(0);
		tapBox(1);
		tapBox(2);
		tapRow(1);
		tapBox(2);
		tapRow(2);
		assertTrue(box(0).isChecked());
		assertFalse(box(1).isChecked());
		assertTrue(box(2).isChecked());
		assertEquals(Arrays.asList("a", "c"), unblock());
	}

	@Test
	public void emptyListShowsNoRowsAndReturnsEmptySelection() {
		// No pairs gives empty name and key lists.
		start(new ArrayList<String>());
		assertEquals(0, list.getChildCount());
		assertTrue(unblock().isEmpty());
	}
}
