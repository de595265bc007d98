package com.evdatra.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture pad: a 3x3 grid of points filling the parent given to setParentView. Touching points in
 * turn links them; lifting the finger hands the indexes of the linked points (0 to 8, row by row)
 * as one string to the PasswordInputListener and clears the pad.
 */
public class ContentView extends View {

	private static final int POINT_COLOR = 0xFF999999;
	private static final int SELECTED_COLOR = 0xFF0099EE;

	private final PasswordInputListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Integer> path = new ArrayList<Integer>();
	private float touchX, touchY;

	public ContentView(Context context, PasswordInputListener listener) {
		super(context);
		this.listener = listener;
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 4);
	}

	/** Lays the pad into the parent, filling it. */
	public void setParentView(FrameLayout parent) {
		parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	/** Centre of point i; the grid is a square centred in the view. */
	private float centerX(int i) {
		return (getWidth() - 3 * cellSize()) / 2 + (i % 3 + 0.5f) * cellSize();
	}

	private float centerY(int i) {
		return (getHeight() - 3 * cellSize()) / 2 + (i / 3 + 0.5f) * cellSize();
	}

	/** The point whose circle holds (x, y), or -1. */
	private int pointAt(float x, float y) {
		float radius = cellSize() / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i), dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.clear();
			// fall through: the first touch may already hit a point
		case MotionEvent.ACTION_MOVE:
			int point = pointAt(touchX, touchY);
			if (point >= 0 && !path.contains(point)) {
				path.add(point);
			}
			break;
		case MotionEvent.ACTION_UP:
			StringBuilder password = new StringBuilder();
			for (int p : path) {
				password.append(p);
			}
			path.clear();
			if (password.length() > 0) {
				listener.onPasswordInput(password.toString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			path.clear();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = cellSize() / 6;
		paint.setColor(SELECTED_COLOR);
		for (int k = 1; k < path.size(); k++) {
			canvas.drawLine(centerX(path.get(k - 1)), centerY(path.get(k - 1)),
					centerX(path.get(k)), centerY(path.get(k)), paint);
		}
		if (!path.isEmpty()) {
			int last = path.get(path.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
		}
		for (int i = 0; i < 9; i++) {
			paint.setColor(path.contains(i) ? SELECTED_COLOR : POINT_COLOR);
			canvas.drawCircle(centerX(i), centerY(i), radius, paint);
		}
	}
}
