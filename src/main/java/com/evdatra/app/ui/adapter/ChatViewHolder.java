/*
 * Field holder for the views of one chat row and the ChatAdapter it belongs to. The constructor
 * sets only the adapter and the flag, so every view field stays null until it is assigned.
 */
package com.evdatra.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiangyashequ.app.widget.AvatarView;

class ChatViewHolder {
    public ImageView errorImage;
    public TextView contentText;
    public TextView timeText;
    public ProgressBar progress;
    public boolean isLeft;
    public AvatarView avatar;
    
    final ChatAdapter adapter;
    
    LinearLayout contentLayout;
    
    ChatViewHolder(ChatAdapter adapter) {
    	this.adapter = adapter;
    	// Every new holder starts with isLeft set to true.
    	isLeft = true;
    }
}
