/*
 * Callback that receives the chosen popup entry and its row position.
 */
package com.evdatra.app.ui.dialog;

public interface OnActionItemClickListener {
	public void onItemClick(ActionItem item, int position);
}
