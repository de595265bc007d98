/*
 * Shows a video list two per row. updateListItem pairs the videos list into VideoListItem rows,
 * and getCount, getItem and getView read those rows, not the videos themselves. The caller's list
 * is held by reference, so after changing it the caller must call notifyDataSetChanged, which is
 * overridden to rebuild the pairs before the list redraws. Clicks on whole rows are disabled. Taps
 * arrive only through the two preview images, which carry their VideoInfo in the tag for the
 * listener passed in.
 */
package com.evdatra.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatra.app.vo.VideoInfo;
import com.evdatra.app.vo.VideoListItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xiangyashequ.app.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

	private List<VideoInfo> videos;
	/**
	 * These are derived rows, rebuilt from videos by updateListItem. getCount and getView read
	 * only this list.
	 */
	private List<VideoListItem> videoListItems;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private View.OnClickListener listener;
	
	public VideoAdapter(Context context, List<VideoInfo> videos, View.OnClickListener listener) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)		//50M
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		
		// This initialises the shared ImageLoader singleton; only the first configuration given to
		// it takes effect.
		ImageLoader.getInstance().init(config);
				
		// Unlike the forum adapters, the loading, empty and failed states here all show
		// preview_default.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.preview_default)
				.showImageForEmptyUri(R.drawable.preview_default)
				.showImageOnFail(R.drawable.preview_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		
		imageLoader = ImageLoader.getInstance();
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.videos = videos;
		videoListItems = new ArrayList<VideoListItem>();
		this.listener = listener;
		// This call must come last because it reads both videos and videoListItems, which are
		// assigned just above.
		updateListItem();
	}
	
	
	@Override
	public int getCount() {
		return videoListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return videoListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the view.
			view = mInflater.inflate(R.layout.video_item, parent, false);
		}else {
			view = convertView;
		}
		// A holder is built whenever the view has no tag, which covers a freshly inflated view.
		// The shared listener is attached to both previews only then.
		VideoViewHolder holder = (VideoViewHolder)view.getTag();
		if (holder == null) {
			holder = new VideoViewHolder(this);
			holder.firstPreview = (ImageView)view.findViewById(R.id.video_preview01);
			holder.secondPreview = (ImageView)view.findViewById(R.id.video_preview02);
			holder.firstPreview.setOnClickListener(listener);
			holder.secondPreview.setOnClickListener(listener);
			holder.firstTitle = (TextView)view.findViewById(R.id.video_titie01);
			holder.secondTitle = (TextView)view.findViewById(R.id.video_titie02);
			holder.firstTime = (TextView)view.findViewById(R.id.time01);
			holder.secondTime = (TextView)view.findViewById(R.id.time02);
			view.setTag(holder);
		}
		// Every row has a first video because pairing starts at an existing index. Only the second
		// may be null.
		VideoListItem item = videoListItems.get(position);
		imageLoader.displayImage(item.getVideoInfo01().getPreView(), holder.firstPreview,options);
		// Newlines are stripped so each title stays on one line. A null title would throw here.
		holder.firstTitle.setText(item.getVideoInfo01().getTitle().replace("\n", ""));
		holder.firstPreview.setTag(item.getVideoInfo01());
		holder.firstTime.setText(item.getVideoInfo01().getTime());
		// An odd last video has its row to itself; the second half stays blank.
		((View) holder.secondPreview.getParent()).setVisibility(item.getVideoInfo02() == null ? View.INVISIBLE : View.VISIBLE);
		if (item.getVideoInfo02() != null) {
			imageLoader.displayImage(item.getVideoInfo02().getPreView(), holder.secondPreview,options);
			holder.secondTitle.setText(item.getVideoInfo02().getTitle().replace("\n", ""));
			holder.secondPreview.setTag(item.getVideoInfo02());
			holder.secondTime.setText(item.getVideoInfo02().getTime());
		}
		// Together with isEnabled returning false, this keeps the row from reacting as a whole,
		// leaving the preview images as the only targets.
		view.setEnabled(false);
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The pairs are rebuilt before super runs, so the ListView reads the new row count when it
		// refreshes.
		updateListItem();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the rows from scratch on each call. For example, 5 videos give the rows (0,1),
	 * (2,3) and (4, none), so getCount returns 3, and an empty list gives 0 rows.
	 */
	public void updateListItem() {
		videoListItems.clear();
		// each list row shows two videos side by side, the last row one when their number is odd
		for (int i = 0; i < videos.size(); i=i+2) {
			VideoListItem item = new VideoListItem();
			item.setVideoInfo01(videos.get(i));
			if (i + 1 < videos.size())
				item.setVideoInfo02(videos.get(i+1));
			videoListItems.add(item);
		}
	}
	
}
