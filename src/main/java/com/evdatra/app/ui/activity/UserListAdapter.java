/*
 * ListView adapter that renders the activity's users list, reading it directly on every call, so
 * the activity must call notifyDataSetChanged after changing it. Each row view is inflated once
 * and given a UserListViewHolder in its tag. The row is then rebound with avatar, name and divider
 * on each getView.
 */
package com.evdatra.app.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.vo.User;
import com.xiangyashequ.app.R;
import com.xiangyashequ.app.widget.AvatarView;

class UserListAdapter extends BaseAdapter {
    final UserListActivity activity;
    private Bitmap defaultAvatar;
    private LayoutInflater inflater;

    public UserListAdapter(UserListActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The placeholder bitmap is decoded once here and shared by every row.
        defaultAvatar = BitmapFactory.decodeResource(activity.getResources(), R.drawable.widget_dface);
    }

    @Override
    public int getCount() {
        return activity.users.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return activity.users.get(position).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_list_tem, parent, false);
        }
        // A recycled view normally already carries its holder; a view without one gets a new
        // holder whose child views are looked up once.
        UserListViewHolder holder = (UserListViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new UserListViewHolder(this);
            convertView.setTag(holder);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.lineView = (TextView) convertView.findViewById(R.id.tv_line);
        }
        User user = activity.users.get(position);
        // The last row hides lineView.
        if (activity.users.size() - 1 == position) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            // Both branches are needed because views are recycled: a row that was once last must
            // show its line again.
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.avatarView.setUserInfo(user);
        // The default avatar is set before any URL, so a recycled row does not keep the previous
        // user's picture; a non-empty URL is then handed to AvatarView.
        holder.avatarView.setImageBitmap(defaultAvatar);
        if (StringUtils.isNotEmpty(user.getAvatar())) {
            holder.avatarView.setAvatarUrl(user.getAvatar());
        }
        holder.nameView.setText(user.getUsername());
        return convertView;
    }
}
