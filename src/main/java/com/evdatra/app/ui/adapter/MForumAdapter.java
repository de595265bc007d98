/*
 * Builds the home forum list from a mixed list of a search box, dividers, a recommendation title
 * and forum rows. getItemViewType gives the first three classes fixed types and everything else
 * type 3, and getView branches on the same classes so recycled views keep their layout. Only the
 * search box and the forum rows have holders. Divider and title rows are static layouts reused as
 * they are. Forum icons load through the ImageLoader singleton configured in the constructor.
 */
package com.evdatra.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatra.app.vo.Forum;
import com.evdatra.app.vo.HomeDivider;
import com.evdatra.app.vo.HomeRecTitle;
import com.evdatra.app.vo.HomeSearch;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xiangyashequ.app.R;

import java.util.List;

public class MForumAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<Object> items;
	private static final int ITEMCOUNT = 4;
	
	/**
	 * 构造
	 * @param context
	 * @param items
	 */
	public MForumAdapter(Context context, List<Object> items) {
		this.items = items;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// LIFO order loads the newest requests first. The disk cache is capped at 50 MB, and every
		// placeholder is loading_bg.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)		//50M
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_bg)
				.showImageForEmptyUri(R.drawable.loading_bg)
				.showImageOnFail(R.drawable.loading_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		// This initialises the shared singleton. When another adapter has already initialised it,
		// the library keeps that earlier configuration.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		Object obj = items.get(position);
		// Forum rows and any unknown class share type 3. Only Forum rows get content in getView.
		if (obj instanceof HomeSearch) {
			return 0;
		}else if (obj instanceof HomeDivider) {
			return 1;
		}else if (obj instanceof HomeRecTitle) {
			return 2;
		}else {
			return 3;
		}
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Object obj = items.get(position);
		
		if (obj instanceof HomeSearch) {
			MForumEditViewHolder holder = null;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.home_search_item, null);
				holder = new MForumEditViewHolder(this);
				holder.editText = (EditText)view.findViewById(R.id.forum_search);
				view.setTag(holder);
				// The focus-change listener is attached once, at inflation, and stays with the
				// recycled search row.
				holder.editText.setOnFocusChangeListener(new MForumFocusChangeListener(this));
			}else {
				view = convertView;
				holder = (MForumEditViewHolder)view.getTag();
			}
		}else if (obj instanceof HomeDivider) {
			// Divider and title rows bind no data, so a recycled view is returned unchanged.
			if (convertView == null) {
				view = mInflater.inflate(R.layout.home_divider_item, null);
			}else {
				view = convertView;
			}
		}else if (obj instanceof HomeRecTitle) {
			if (convertView == null) {
				view = mInflater.inflate(R.layout.home_rec_text_item, null);
			}else {
				view = convertView;
			}
		}else if (obj instanceof Forum) {
			MForumViewHolder holder = null;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.home_forum_item, null);
				holder = new MForumViewHolder(this);
				holder.icon = (ImageView)view.findViewById(R.id.f_logo);
				holder.titleText  = (TextView)view.findViewById(R.id.forum_name);
				holder.subtitleText = (TextView)view.findViewById(R.id.forum_desc);
				holder.divider = view.findViewById(R.id.list_divider);
				view.setTag(holder);
			}else {
				view = convertView;
				holder = (MForumViewHolder)view.getTag();
			}
			holder.subtitleText.setText(((Forum)obj).getDescription());
			holder.titleText.setText(((Forum)obj).getName());
			imageLoader.displayImage(((Forum)obj).getIcon(), holder.icon, options);
			// A forum row hides its divider when a HomeDivider follows it, so the two lines do not
			// stack. For example, in [Forum, HomeDivider] the row at position 0 hides its divider.
			// The last row and a row followed by another forum show it.
			if (items.size() - 1 > position) {
				obj = items.get(position + 1);
				if (obj instanceof HomeDivider) {
					holder.divider.setVisibility(View.GONE);
				}else {
					holder.divider.setVisibility(View.VISIBLE);
				}
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
