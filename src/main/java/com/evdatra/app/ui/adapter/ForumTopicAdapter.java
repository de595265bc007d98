/*
 * Feeds a forum page list that mixes four row kinds: a header for the forum itself, a digest title
 * row, pinned topics and ordinary topics. getItemViewType and getView test the item's class and
 * the topic's is_top flag in the same order, so each recycled view arrives with the holder for its
 * own kind. The constructor configures the process-wide ImageLoader that loads forum icons, author
 * avatars and topic thumbnails. Follow state comes from ApiClient's forum list, and thumbnails
 * load only while Wi-Fi is on.
 */
package com.evdatra.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.DateUtils;
import com.evdatra.app.commons.IconBitmaps;
import com.evdatra.app.vo.Forum;
import com.evdatra.app.vo.ForumDigest;
import com.evdatra.app.vo.Topic;
import com.evdatra.app.vo.UserLevel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xiangyashequ.app.R;

import java.util.List;

public class ForumTopicAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<Object> items;
	/**
	 * The context is cast to Activity in the constructor, so building the adapter from any other
	 * Context throws ClassCastException.
	 */
	Activity mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private static final int ITEMCOUNT = 4;
	
	/**
	 * One listener serves the avatar and the author name of every topic row; those views carry the
	 * author in their tags.
	 */
	private View.OnClickListener userClickListener = new ForumTopicUserClickListener(this);
	
	public ForumTopicAdapter(Context context, List<Object> items) {
		this.items = items;
		this.mContext = (Activity)context;
		mInflater = LayoutInflater.from(context);
		// LIFO processing loads the most recently requested images first. The disk cache holds up
		// to 50 MB of files named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)		//50M
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// The loading, empty-URI and failure states all show loading_bg, and images are cached
		// both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_bg)
				.showImageForEmptyUri(R.drawable.loading_bg)
				.showImageOnFail(R.drawable.loading_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		// init configures the ImageLoader singleton, which the other adapters also initialise. The
		// library keeps the first configuration it receives and ignores later ones.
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The order matters: a Topic with is_top 1 is type 2, and every other object, including
		// any non-Topic class, falls to type 3.
		Object obj = items.get(position);
		if (obj instanceof Forum) {
			return 0;
		}else if (obj instanceof ForumDigest) {
			return 1;
		}else if (obj instanceof Topic && ((Topic)obj).getIs_top() == 1) {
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
		
		if (obj instanceof Forum) {					// 单个论坛
			ForumViewHolder holder = null;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.topic_head_item, null);
				holder = new ForumViewHolder(this);
				holder.nameText = (TextView)view.findViewById(R.id.forum_name);
				holder.followButton = (TextView)view.findViewById(R.id.follow_btn);
				holder.unfollowButton = (TextView)view.findViewById(R.id.cancel_follow_btn);
				holder.descText = (TextView)view.findViewById(R.id.forum_desc);
				holder.icon = (ImageView)view.findViewById(R.id.f_logo);
				holder.adminsText = (TextView)view.findViewById(R.id.admins);
				holder.applyAdminText = (TextView)view.findViewById(R.id.apply_admin);
				view.setTag(holder);
				holder.applyAdminText.setVisibility(View.GONE);
				holder.applyAdminText.setOnClickListener(new ForumTopicNoOpClickListener(this));
				holder.followButton.setOnClickListener(new ForumFollowClickListener(this));
				holder.unfollowButton.setOnClickListener(new ForumUnfollowClickListener(this));
			}else {
				view = convertView;
				holder = (ForumViewHolder)view.getTag();
			}
			// The holder is put in both buttons' tags so their listeners can read holder.forum.
			// Both buttons are hidden first because a recycled header may still show the previous
			// state.
			holder.forum = (Forum)obj;
			holder.followButton.setTag(holder);
			holder.unfollowButton.setTag(holder);
			holder.followButton.setVisibility(View.GONE);
			holder.unfollowButton.setVisibility(View.GONE);
			// With no forum list neither button shows. Otherwise follow shows when the list lacks
			// this forum (by equals), and unfollow shows when the list contains it.
			if (ApiClient.getForumList() != null) {
				if (!ApiClient.getForumList().contains(obj)) {
					holder.followButton.setVisibility(View.VISIBLE);
				}else {
					holder.unfollowButton.setVisibility(View.VISIBLE);
				}
			}
			
			imageLoader.displayImage(((Forum)obj).getIcon(), holder.icon, options);
			holder.nameText.setText(((Forum)obj).getName());
			holder.descText.setText(((Forum)obj).getDescription());
			holder.adminsText.setText(((Forum)obj).getAdmins());
			holder.applyAdminText.setText(R.string.forum_admin_apply);
		}else if (obj instanceof ForumDigest) {		// 精华
			ForumTopicTitleViewHolder holder = null;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.topic_digest_item, null);
				holder = new ForumTopicTitleViewHolder(this);
				holder.titleText = (TextView)view.findViewById(R.id.name);
				holder.divider = view.findViewById(R.id.list_divider);
				view.setTag(holder);
			}else {
				view = convertView;
				holder = (ForumTopicTitleViewHolder)view.getTag();
			}
			holder.titleText.setText(R.string.digest_text);
			holder.divider.setVisibility(View.VISIBLE);
			// The divider is hidden only when the next item is an ordinary topic. For example, in
			// [Forum, ForumDigest, Topic with is_top 0] the digest row at position 1 drops its
			// divider. A digest row in the last position keeps it.
			if (items.size() - 1 > position) {
				Object object = items.get(position + 1);
				if (object instanceof Topic && ((Topic)object).getIs_top() != 1) {
					holder.divider.setVisibility(View.GONE);
				}
			}
		}else if (obj instanceof Topic && ((Topic)obj).getIs_top() == 1) {	//置顶
			ForumTopicSimpleViewHolder holder = null;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.topic_top_item, null);
				holder = new ForumTopicSimpleViewHolder(this);
				holder.titleText = (TextView)view.findViewById(R.id.t_title);
				holder.divider = view.findViewById(R.id.list_divider);
				view.setTag(holder);
			}else {
				view = convertView;
				holder = (ForumTopicSimpleViewHolder)view.getTag();
			}
			holder.titleText.setText(((Topic)obj).getTitle());
			holder.divider.setVisibility(View.VISIBLE);
			// The same rule applies here, so the last pinned topic before the ordinary ones hides
			// its divider.
			if (items.size() - 1 > position) {
				Object object = items.get(position + 1);
				if (object instanceof Topic && ((Topic)object).getIs_top() != 1) {
					holder.divider.setVisibility(View.GONE);
				}
			}
		}else if (obj instanceof Topic) {								//帖子
			ForumTopicImageViewHolder holder = null;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.topic_item, null);
				holder = new ForumTopicImageViewHolder(this);
				holder.avatarImage = (ImageView)view.findViewById(R.id.t_avatar);	//作者头像
				holder.thumbOne = (ImageView)view.findViewById(R.id.t_image01);
				holder.thumbTwo = (ImageView)view.findViewById(R.id.t_image02);
				holder.thumbThree = (ImageView)view.findViewById(R.id.t_image03);
				holder.authorText = (TextView)view.findViewById(R.id.t_author);	//用户名显示
				holder.genderIcon = (ImageView)view.findViewById(R.id.iv_gender);
				holder.levelIcon = (ImageView)view.findViewById(R.id.iv_level);
				holder.replyCountText = (TextView)view.findViewById(R.id.t_comments);
				holder.titleText = (TextView)view.findViewById(R.id.t_title);	//标题文字
				holder.summaryText = (TextView)view.findViewById(R.id.t_summary);	//帖子文本内容
				holder.timeText = (TextView)view.findViewById(R.id.t_time);	//一般时间
				view.setTag(holder);
				
				// Listeners are attached only at inflation and stay with the recycled view. The
				// author tags set on each bind decide whom a tap refers to.
				holder.avatarImage.setOnClickListener(userClickListener);
				holder.authorText.setOnClickListener(userClickListener);
			}else {
				view = convertView;
				holder = (ForumTopicImageViewHolder)view.getTag();
			}
			// The author is dereferenced for its tag, avatar, name, level and gender, so every
			// Topic must have a non-null author.
			holder.avatarImage.setTag(((Topic)obj).getAuthor());
			holder.authorText.setTag(((Topic)obj).getAuthor());
			imageLoader.displayImage(((Topic)obj).getAuthor().getAvatar(), holder.avatarImage, options);
			//用户名
			String userName = ((Topic)obj).getAuthor().getUsername();
			//是不是vip
			String vip = ((Topic)obj).getAuthor().getIs_vip();
			//判断是不是vip
			if (vip != null && !vip.equals("0")) {
				// The name is HTML-escaped before it is wrapped in the red font tag, so a username
				// containing < or & is shown literally and not parsed by Html.fromHtml.
				String safeName = userName != null ? TextUtils.htmlEncode(userName) : null;
				holder.authorText.setText(Html.fromHtml("<font color=\"#ff0000\">" + safeName + "</font>"));
			}else {
				holder.authorText.setText(userName);
			}
			//用户等级
			holder.levelIcon.setVisibility(View.GONE);
			UserLevel level = ((Topic)obj).getAuthor().getLevel();
			// The level icon was just hidden and shows again only for a non-null level whose id is
			// not 0.
			if (level != null && level.getId() != 0) {
				holder.levelIcon.setImageBitmap(IconBitmaps.getGradeIcon(mContext, level.getId()));
				holder.levelIcon.setVisibility(View.VISIBLE);
			}
			//用户性别
			holder.genderIcon.setImageBitmap(IconBitmaps.getPopIcon(mContext, ((Topic)obj).getAuthor().getGender()));
			holder.replyCountText.setText(String.valueOf(((Topic)obj).getReplies()));
			holder.titleText.setText(((Topic)obj).getTitle());
			//设置文本信息
			if (TextUtils.isEmpty(((Topic)obj).getSummary())) {
				holder.summaryText.setVisibility(View.GONE);
			}else {
				holder.summaryText.setVisibility(View.VISIBLE);
				holder.summaryText.setText(((Topic)obj).getSummary());
			}
			// ltime is taken as seconds and scaled to milliseconds. The 1000L makes the product
			// long, so 1,500,000,000 becomes 1,500,000,000,000 without int overflow.
			holder.timeText.setText(DateUtils.formatMinute(((Topic)obj).getLtime() * 1000L));
			
			// Without Wi-Fi, or with no icons, all three thumbnails are hidden. Otherwise one, two
			// or three thumbnails show to match the icon count, and a topic with five icons shows
			// only the first three.
			if (XYApplication.getInstance().isWifiOpened()) {
				if ( ((Topic)obj).getIcons() != null && ((Topic)obj).getIcons().size() != 0) {
					Topic topic = (Topic)obj;
					if (topic.getIcons().size() == 1) {
						imageLoader.displayImage(topic.getIcons().get(0), holder.thumbOne, options);
						holder.thumbOne.setVisibility(View.VISIBLE);
						holder.thumbTwo.setVisibility(View.GONE);
						holder.thumbThree.setVisibility(View.GONE);
					}else if (topic.getIcons().size() == 2) {
						imageLoader.displayImage(topic.getIcons().get(0), holder.thumbOne, options);
						imageLoader.displayImage(topic.getIcons().get(1), holder.thumbTwo, options);
						holder.thumbOne.setVisibility(View.VISIBLE);
						holder.thumbTwo.setVisibility(View.VISIBLE);
						holder.thumbThree.setVisibility(View.GONE);
					}else if (topic.getIcons().size() >= 3) {
						imageLoader.displayImage(topic.getIcons().get(0), holder.thumbOne, options);
						imageLoader.displayImage(topic.getIcons().get(1), holder.thumbTwo, options);
						imageLoader.displayImage(topic.getIcons().get(2), holder.thumbThree, options);
						holder.thumbOne.setVisibility(View.VISIBLE);
						holder.thumbTwo.setVisibility(View.VISIBLE);
						holder.thumbThree.setVisibility(View.VISIBLE);
					}
				}else {
					holder.thumbOne.setVisibility(View.GONE);
					holder.thumbTwo.setVisibility(View.GONE);
					holder.thumbThree.setVisibility(View.GONE);
				}
			}else {
				holder.thumbOne.setVisibility(View.GONE);
				holder.thumbTwo.setVisibility(View.GONE);
				holder.thumbThree.setVisibility(View.GONE);
			}
		}else {
			// Any other item class gets a freshly inflated topic_item each time, with no holder
			// and no data bound.
			view = mInflater.inflate(R.layout.topic_item, null);
		}
		return view;
	}
}
