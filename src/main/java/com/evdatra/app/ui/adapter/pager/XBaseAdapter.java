/*
 * Empty abstract BaseAdapter subclass that adds no members of its own.
 */
package com.evdatra.app.ui.adapter.pager;

import android.widget.BaseAdapter;

public abstract class XBaseAdapter extends BaseAdapter {
}
