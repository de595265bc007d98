/*
 * Creates a full-screen popup and shows it at once at the bottom of the given parent view. It
 * offers camera, gallery and cancel buttons, and each listener is given this popup.
 */
package com.evdatra.app.ui.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.xiangyashequ.app.R;

/**
 * 弹出窗口
 * 
 */
public class PostPopupWindows extends PopupWindow {

	final PostActivity activity;

	public PostPopupWindows(final PostActivity activity, Context mContext, View parent) {
		
		this.activity = activity;

		View view = View.inflate(mContext, R.layout.item_popupwindows, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in_1));

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Setting a background drawable lets outside touches and Back dismiss the popup on older
		// Android versions.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// The popup is shown before its buttons get listeners; everything runs on the UI thread
		// inside this constructor.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		Button cameraBtn = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button photoBtn = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancelBtn = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		
		
		cameraBtn.setOnClickListener(new CameraButtonClickListener(this));
		photoBtn.setOnClickListener(new PhotoButtonClickListener(this));
		cancelBtn.setOnClickListener(new CancelButtonClickListener(this));
	}
}
