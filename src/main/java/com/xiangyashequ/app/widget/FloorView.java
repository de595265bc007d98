/*
 * Each setComments call rebuilds the children from scratch: one framed TextView per quoted reply,
 * in list order, so one view can be reused for another reply.
 */
package com.xiangyashequ.app.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatra.app.vo.Reply;

import java.util.List;

/**
 * 盖楼: the replies a reply quotes, stacked above it as numbered "floors", the oldest quote first
 * (floor 1), each in its own framed box with its author and content. Hidden when nothing is quoted.
 */
public class FloorView extends LinearLayout {

	public FloorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setComments(List<Reply> comments) {
		// Without clearing, a recycled view would keep the previous reply's floors; an empty list
		// also clears them before hiding.
		removeAllViews();
		if (comments == null || comments.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		int pad = dp(6);
		for (int i = 0; i < comments.size(); i++) {
			Reply reply = comments.get(i);
			// A missing author or username becomes an empty name.
			String name = reply.getAuthor() == null ? "" : reply.getAuthor().getUsername();
			TextView floor = new TextView(getContext());
			floor.setTextSize(13);
			floor.setTextColor(0xFF555555);
			floor.setPadding(pad, pad, pad, pad);
			// The name is HTML-escaped, so "a<b" shows as written, while the content goes to
			// fromHtml as is and its markup is rendered; floor i + 1 makes the first item, the
			// oldest quote, floor 1.
			floor.setText(Html.fromHtml("<font color=\"#0099EE\">"
					+ TextUtils.htmlEncode(name == null ? "" : name) + "</font>&nbsp;&nbsp;"
					+ (i + 1) + "楼<br/>" + (reply.getContent() == null ? "" : reply.getContent())));
			GradientDrawable frame = new GradientDrawable();
			frame.setColor(0xFFF7F7F2);
			frame.setStroke(1, 0xFFCCCCCC);
			floor.setBackgroundDrawable(frame);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = dp(2);
			addView(floor, lp);
		}
	}

	/**
	 * dp to pixels using the display density, truncated: at density 1.5, dp(6) gives 9 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
