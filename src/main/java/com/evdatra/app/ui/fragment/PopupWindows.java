/*
 * Bottom popup that offers camera, album and cancel for changing the avatar in MoreFragment. The
 * constructor builds, animates and shows it at once at the bottom of the given parent, so creating
 * one is enough to display it. Each button's listener receives this window, and the fragment stays
 * reachable through its fragment field.
 */
package com.evdatra.app.ui.fragment;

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
 * PopupWindow使用
 */

public class PopupWindows extends PopupWindow {

    final MoreFragment fragment;

    @SuppressWarnings("deprecation")
    public PopupWindows(final MoreFragment fragment, Context mContext, View parent) {
        this.fragment = fragment;
        View view = View.inflate(mContext, R.layout.item_popupwindows, null);
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        // An empty background drawable, together with the focusable and outside-touchable
        // settings, lets the popup be dismissed by touching outside it or pressing back.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();

        Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button albumButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        cameraButton.setOnClickListener(new PopupTakePhotoClickListener(this));
        albumButton.setOnClickListener(new PopupLocalClickListener(this));
        cancelButton.setOnClickListener(new PopupCancelClickListener(this));

    }
}
