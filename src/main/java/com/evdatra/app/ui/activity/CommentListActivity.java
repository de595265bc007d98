/*
 * Shows the replies of one forum topic, named by the "tid" extra, in a pull-to-refresh list, and
 * wires the order, send and back buttons. Every load goes through loadReplies, which posts tid,
 * page and order to the "Forum"/"reply" endpoint and hands the answer to a ReplyListCallback built
 * on this activity. ReplyAdapter reads the activity's replies list directly, so whatever fills
 * that list decides what the rows show. The isLoading flag keeps a second request from starting
 * while one is out.
 */
package com.evdatra.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Reply;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.evdatra.app.commons.DateUtils;
import com.evdatra.app.commons.IconBitmaps;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.vo.UserLevel;
import com.xiangyashequ.app.widget.AvatarView;
import com.xiangyashequ.app.widget.FloorView;

public class CommentListActivity extends BaseActivity implements IXListViewListener {

	TextView emptyLayout;
	XListView listView;
	ReplyAdapter adapter;

	/**
	 * Shared with ReplyAdapter, which reads it on every getCount and getView call instead of
	 * keeping its own copy.
	 */
	List<Reply> replies = new ArrayList<Reply>();
	long tid;
	int page = 1;
	/**
	 * Sent as the "order" parameter of every request and starts as descending.
	 */
	String order = "desc";
	/**
	 * loadReplies only ever sets this, so the handling of the request has to clear it before any
	 * later load or refresh can send anything.
	 */
	boolean isLoading;
	Reply preply;
	EditText contentEt;
	private Button sendBtn;
	private TextView titleTv;
	Button moreBtn;

	/**
	 * Formats the current time as two-digit month and day followed by 24-hour hour and minute,
	 * using the China locale.
	 */
	final String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		Date date = new Date();
		return format.format(date);
	}

	final void loadReplies() {

		// A call made while a request is out sends nothing and only dismisses the HUD, so a
		// loading message shown for this call does not stay on screen.
		if (isLoading) {
			SimpleHUD.dismiss();
			return;
		}
		isLoading = true;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tid", tid);
		map.put("page", page);
		map.put("order", order);
		ApiClient.sendRequest("Forum", "reply", map, new ReplyListCallback(
				this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class
		// runs.
		setContentView(R.layout.activity_comment_list);
		super.onCreate(savedInstanceState);
		tid = getIntent().getLongExtra("tid", 0);
		// A missing extra reads as 0, and with no topic to show the activity closes at once.
		if (tid == 0) {
			finish();
			return;
		}

		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("回帖列表");
		findViewById(R.id.btn_back).setOnClickListener(
				new FinishClickListener(this));

		moreBtn = (Button) findViewById(R.id.btn_right);
		moreBtn.setVisibility(View.VISIBLE);
		moreBtn.setText("正序阅读");
		// The label offers forward-order reading while order starts as "desc".
		moreBtn.setOnClickListener(new ReplyOrderClickListener(CommentListActivity.this));

		sendBtn = (Button) findViewById(R.id.btn_send);
		contentEt = (EditText) findViewById(R.id.et_content);

		emptyLayout = (TextView) findViewById(R.id.empty_layout);
		listView = (XListView) findViewById(R.id.list_view);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);

		// The activity is passed twice: once as the owner of the reply list and once as the
		// Context used to get the inflater.
		adapter = new ReplyAdapter(this, this);
		listView.setAdapter(adapter);
		// The first page is requested as soon as the list is wired.
		loadReplies();

		sendBtn.setOnClickListener(new ReplySubmitClickListener(
				CommentListActivity.this));
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1. onLoadMore sends the current page unchanged, so nothing in
		// this class advances page. A refresh while a page is loading is dropped, so that page is
		// not taken for page 1.
		if (isLoading)
			return;
		page = 1;
		loadReplies();
	}

	@Override
	public void onLoadMore() {
		loadReplies();
	}

	/**
	 * One listener serves the name and content views of every row; each row stores its Reply as
	 * the tag of those two views.
	 */
	View.OnClickListener listener = new ReplyHintClickListener(this);

/**
 * Binds the activity's replies to list_cell_comment rows, reusing recycled views and caching their
 * children in a ReplyViewHolder kept in the view tag.
 */
public static class ReplyAdapter extends BaseAdapter {

  final CommentListActivity activity;
  private LayoutInflater mInflater;
  private Bitmap bm;
  public ReplyAdapter(CommentListActivity activity, Context context) {
    super();
    this.activity = activity;
    this.mInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The default avatar is decoded once here and reused for every row.
    this.bm=BitmapFactory.decodeResource(context.getResources(),R.drawable.widget_dface);
  }

  @Override
  public int getCount() {
    return activity.replies.size();
  }

  @Override
  public Object getItem(int position) {
    return activity.replies.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids come from getTid of each reply.
    return activity.replies.get(position).getTid();
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    View convertview = view;
    if (convertview == null) {
      convertview = mInflater.inflate(R.layout.list_cell_comment, parent, false);

    }

    // A freshly inflated view has no tag yet, so its holder is built and stored once and then
    // reused whenever the view is recycled.
    ReplyViewHolder holder = (ReplyViewHolder) convertview.getTag();
    if (holder == null) {
      holder = new ReplyViewHolder(this);
      holder.nameTv = (TextView) convertview.findViewById(R.id.tv_name);
      holder.timeTv = (TextView) convertview.findViewById(R.id.tv_time);
      holder.contentTv = (TextView) convertview.findViewById(R.id.tv_content);
      holder.avatarView = (AvatarView) convertview.findViewById(R.id.iv_avatar);
      holder.genderIv = (ImageView) convertview.findViewById(R.id.iv_gender);
      holder.levelIv = (ImageView) convertview.findViewById(R.id.iv_level);
      holder.refersView = (FloorView) convertview.findViewById(R.id.ly_refers);
      convertview.setTag(holder);
    }
    final Reply reply = activity.replies.get(position);
    holder.nameTv.setText(reply.getAuthor().getUsername());
    String username = reply.getAuthor().getUsername();
    String is_vip = reply.getAuthor().getIs_vip();
    // Only a non-null is_vip other than "0" shows the name in red through an HTML font tag; for
    // example, "1" gives red, while null or "0" gives plain text.
    if(is_vip != null && !is_vip.equals("0")){
        holder.nameTv.setText(Html.fromHtml("<font color=\"#ff0000\">"+username+"</font>"));
    }else{
    	holder.nameTv.setText(username);
    }
    // ctime is multiplied by 1000 before formatting, so it is read as seconds, and the long
    // literal keeps the product in long arithmetic.
    holder.timeTv.setText(DateUtils.formatMinute(reply.getCtime()*1000L));
    
    // The content is parsed as HTML, and the movement method makes its links respond to taps.
    Spanned span = Html.fromHtml(reply.getContent());
    holder.contentTv.setText(span);
    holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    // The default is set first because a recycled view still holds the previous row's avatar,
    // which an author with an empty avatar URL would otherwise keep.
    holder.avatarView.setImageBitmap(bm);
    if(!StringUtils.isEmpty(reply.getAuthor().getAvatar()))
      holder.avatarView.setAvatarUrl(reply.getAuthor().getAvatar());
    holder.avatarView.setUserInfo(reply.getAuthor());
    
    // The quoted parent replies of this reply go to the FloorView.
    holder.refersView.setComments(reply.getPReplies());
    holder.contentTv.setOnClickListener(activity.listener);
    holder.nameTv.setOnClickListener(activity.listener);
    holder.contentTv.setTag(reply);
    holder.nameTv.setTag(reply);
    // Hidden first for the same recycling reason, and shown again only when the level id is not 0;
    // a null level or id 0 leaves it hidden.
    holder.levelIv.setVisibility(View.GONE);
    UserLevel level = reply.getAuthor().getLevel();
    if(level != null && level.getId() != 0) {
	    holder.levelIv.setImageBitmap(IconBitmaps.getGradeIcon(activity, level.getId()));
	    holder.levelIv.setVisibility(View.VISIBLE);
    }
    
    holder.genderIv.setImageBitmap(IconBitmaps.getPopIcon(activity, reply.getAuthor().getGender()));
    
    return convertview;
  }
}
}
