/*
 * Supplies grid cells for PostActivity.mSelectedImages. It reads the activity's list directly, so
 * notifyDataSetChanged after showImages is enough to refresh it. Each cell is a square sized from
 * the screen width. The "add_image" entry shows the placeholder bitmap, and every other entry is a
 * file path loaded through ImageLoader.
 */
package com.evdatra.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdatra.app.ui.imageselect.ImageLoader;
import com.evdatra.app.ui.imageselect.LoadQueueType;
import com.xiangyashequ.app.R;

@SuppressLint("HandlerLeak")
public class PostGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * A value of -1 means no cell is selected; the value is only stored and returned here.
     */
    private int selectedPosition = -1;
    private boolean shape;
    Handler handler = new GridAdapterHandler(this);

    final PostActivity activity;


    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    public PostGridAdapter(PostActivity activity, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // The count includes the "add_image" placeholder when it is present.
        return activity.mSelectedImages.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.mSelectedImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getString(String s) {
        String path = null;
        if (s == null)
            return "";
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder holder;
        // Inflates and sizes a cell only when there is no view to recycle; recycled views reuse
        // the holder kept in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.publish_image_grid, parent, false);
            holder = new GridViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
            // 按屏幕宽度设置图片尺寸，每行四张
            ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
            // Integer division: a 1080-pixel-wide screen gives 1080 / 4 - 10 = 260 pixels per
            // side.
            lp.height = activity.dm.widthPixels / 4 - 10;
            lp.width = activity.dm.widthPixels / 4 - 10;
            holder.imageView.setLayoutParams(lp);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        String item = activity.mSelectedImages.get(position);

        // A sentinel string marks the add tile, so no real image path can be "add_image".
        if (item.equals("add_image")) {
            holder.imageView.setImageBitmap(activity.addpic.getBitmap());
        } else {
            // A LIFO queue serves the most recent requests first, which favours the cells just
            // scrolled into view.
            ImageLoader.getInstance(3, LoadQueueType.LIFO).loadImage(item, holder.imageView);
        }

        return convertView;
    }

    public void update() {

    }
}
