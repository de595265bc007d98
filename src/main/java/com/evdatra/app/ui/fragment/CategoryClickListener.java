/*
 * Click listener for DiscoverFragment that opens VideoNormalCategoryActivity, using the fragment's
 * activity as the intent context and the fragment to start it.
 */
package com.evdatra.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.ui.activity.VideoNormalCategoryActivity;

class CategoryClickListener implements View.OnClickListener {
    final DiscoverFragment discoverFragment;

    CategoryClickListener(DiscoverFragment discoverFragment) {
        this.discoverFragment = discoverFragment;
    }

    @Override
    public void onClick(View v) {
        discoverFragment.startActivity(new Intent(discoverFragment.getActivity(), VideoNormalCategoryActivity.class));
    }
}
