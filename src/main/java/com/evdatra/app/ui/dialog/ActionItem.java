/*
 * Holds one popup entry's title and optional icon; the constructor always leaves the icon null.
 */
package com.evdatra.app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
  public Drawable icon;
  public CharSequence title;

  public ActionItem(Context ctx, CharSequence title) {
    this.title = title;
    this.icon = null;
  }

}
