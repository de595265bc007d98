/*
 * Plain holder for the avatar, name, time, content, gender, level and FloorView views of one reply
 * row, with a reference to the adapter that created it.
 */
package com.evdatra.app.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.xiangyashequ.app.widget.AvatarView;
import com.xiangyashequ.app.widget.FloorView;

class ReplyViewHolder {

    AvatarView avatarView;
    TextView nameTv;
    TextView timeTv;
    TextView contentTv;
    ImageView genderIv;
    FloorView refersView;

    ImageView levelIv;
    final CommentListActivity.ReplyAdapter adapter;

    ReplyViewHolder(CommentListActivity.ReplyAdapter adapter) {
        this.adapter = adapter;
    }
}
