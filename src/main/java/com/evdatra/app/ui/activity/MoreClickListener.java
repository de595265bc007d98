/*
 * Tab handler for the "more" page that sends a user who is not logged in to LoginActivity instead
 * of switching pages.
 */
package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evdatra.app.XYApplication;
import com.evdatra.app.ui.widget.StatusButton;

class MoreClickListener implements View.OnClickListener {
    final MainActivity activity;

    MoreClickListener(MainActivity mainactivity) {
        this.activity = mainactivity;
    }

    public void onClick(View view)
    {
    	if(XYApplication.getInstance().getLoginUser() == null)
    	{
    		Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
    	}    	
    	else	
    	{
    		// When the user is logged in, the title, page and button selection change as on the
    		// other tabs, with the reset done before the tapped button is selected.
    		activity.setTitle("更多");
    		activity.switchToPage(MainActivity.PAGE_MORE);
    		activity.resetButtonStatus();
    		((StatusButton) view).setStatusSelected(true);
    	}        
    }
}
