/*
 * Holds the EditText of an edit row and the MForumAdapter passed in.
 */
package com.evdatra.app.ui.adapter;

import android.widget.EditText;

class MForumEditViewHolder {

    EditText editText;

    final MForumAdapter adapter;

    MForumEditViewHolder(MForumAdapter adapter) {
        this.adapter = adapter;
    }
}
