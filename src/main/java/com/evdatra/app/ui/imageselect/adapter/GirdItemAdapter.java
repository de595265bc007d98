package com.evdatra.app.ui.imageselect.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The image picker's grid. Only its selection is used here: the paths of the photos chosen for the
 * post being written, shared with PostActivity (which copies it into its grid on every resume and
 * clears it when it closes).
 */
public class GirdItemAdapter {

	public static List<String> mSelectedImage = new ArrayList<String>();
}
