/*
 * Plain holder of a blocked-user row's name text and checkbox, with no behaviour of its own.
 */
package com.solberix.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Child views of one blocked-user row, stored as the row's tag.
 */
class UnblockViewHolder {

	public TextView nameText;
	public CheckBox checkBox;

}
