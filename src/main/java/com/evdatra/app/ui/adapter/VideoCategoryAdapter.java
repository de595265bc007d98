package com.evdatra.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatra.app.vo.Link;
import com.xiangyashequ.app.R;

import java.util.List;

/**
 * 视频分类列表：每行一个分类名，邀请类分类标红（同 VideoMoreAdapter）。
 * Shows the caller's list without copying it, so callers call notifyDataSetChanged after changing
 * it.
 */
public class VideoCategoryAdapter extends BaseAdapter {

    private List<Link> links;

    private LayoutInflater mInflater;

    private Context context;

    public VideoCategoryAdapter(Context _context, List<Link> _links) {
        links = _links;
        mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = _context;
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.video_category_item, parent, false);
            convertView.setTag((TextView) convertView.findViewById(R.id.name));
        }
        TextView nameText = (TextView) convertView.getTag();
        Link link = links.get(position);
        if (link.isInvite()) {
            nameText.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            nameText.setTextColor(context.getResources().getColor(R.color.text_color_default));
        }
        nameText.setText(link.getName());
        return convertView;
    }
}
