/*
 * List adapter that shows each link's name in a more_list_item row for MoreFragment. It keeps the
 * caller's list instead of copying it, so the fragment changes rows by editing that list and
 * calling notifyDataSetChanged.
 */
package com.evdatra.app.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatra.app.vo.Link;
import com.xiangyashequ.app.R;

import java.util.List;

public class MoreAdapter extends BaseAdapter {

    private List<Link> links;

    private LayoutInflater mInflater;

    private Context context;

    public MoreAdapter(Context c, List<Link> links) {
        this.links = links;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = c;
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
        // Every position reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.more_list_item, parent, false);
            // The name TextView is kept as the row's tag, so recycled rows skip findViewById.
            convertView.setTag((TextView) convertView.findViewById(R.id.name));
        }
        TextView nameText = (TextView) convertView.getTag();
        // A link whose url is exactly "action_japan" is drawn in main_red and all others use the
        // default color. The color is set in both branches because rows are reused.
        if (links.get(position).getUrl().equals("action_japan")) {
            nameText.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            nameText.setTextColor(context.getResources().getColor(R.color.text_color_default));
        }
        nameText.setText(links.get(position).getName());
        return convertView;
    }


}
