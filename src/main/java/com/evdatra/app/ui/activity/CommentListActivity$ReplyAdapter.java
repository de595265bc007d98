package com.evdatra.app.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatra.app.commons.DateUtils;
import com.evdatra.app.commons.IconBitmaps;
import com.evdatra.app.commons.StringUtils;
import com.evdatra.app.vo.Reply;
import com.evdatra.app.vo.UserLevel;
import com.xiangyashequ.app.R;
import com.xiangyashequ.app.widget.AvatarView;
import com.xiangyashequ.app.widget.FloorView;

/**
 * Reads activity.replies live on every call, so the list must not change without
 * notifyDataSetChanged.
 */
public class CommentListActivity$ReplyAdapter extends BaseAdapter {

  final CommentListActivity activity;
  private LayoutInflater mInflater;
  private Bitmap bm;
  public CommentListActivity$ReplyAdapter(CommentListActivity activity, Context context) {
    super();
    this.activity = activity;
    this.mInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The default face is decoded once and shared by all rows, not decoded per getView.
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
    return activity.replies.get(position).getTid();
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    View convertview = view;
    if (convertview == null) {
      convertview = mInflater.inflate(R.layout.list_cell_comment, parent, false);

    }

    // The holder is cached in the view's tag so recycled rows skip the findViewById lookups.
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
    // Any is_vip other than null or "0" draws the name in red. This overrides the plain setText
    // just above.
    if(is_vip != null && !is_vip.equals("0")){
        holder.nameTv.setText(Html.fromHtml("<font color=\"#ff0000\">"+username+"</font>"));
    }else{
    	holder.nameTv.setText(username);
    }
    // ctime is in seconds, and the L keeps the multiply in long. For example, 1,500,000,000 s
    // becomes 1,500,000,000,000 ms, which would overflow int.
    holder.timeTv.setText(DateUtils.formatMinute(reply.getCtime()*1000L));
    
    Spanned span = Html.fromHtml(reply.getContent());
    holder.contentTv.setText(span);
    // Lets links inside the HTML content respond to taps.
    holder.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    // Reset to the default face first so a recycled row doesn't keep the previous author's picture
    // when this author has no avatar URL.
    holder.avatarView.setImageBitmap(bm);
    if(!StringUtils.isEmpty(reply.getAuthor().getAvatar()))
      holder.avatarView.setAvatarUrl(reply.getAuthor().getAvatar());
    holder.avatarView.setUserInfo(reply.getAuthor());
    
    holder.refersView.setComments(reply.getPReplies());
    holder.contentTv.setOnClickListener(activity.listener);
    holder.nameTv.setOnClickListener(activity.listener);
    // Tagging the Reply lets the shared activity.listener tell which row was tapped.
    holder.contentTv.setTag(reply);
    holder.nameTv.setTag(reply);
    // Hidden by default and shown only for a level with a non-zero id, so recycled rows never keep
    // a stale level icon.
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
