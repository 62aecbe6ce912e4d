/*
 * Holds the value row's TextView so getView can skip repeated lookups.
 */
package com.brivelia.children.adapter;

import android.widget.TextView;

class ValueViewHolder {
	TextView valueText;
}
