package com.evdatra.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatra.app.AppSettings;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Topic;
import com.xiangyashequ.app.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 帖子详情. Opened with the long extra "tid"; loads the topic with Forum/detail and shows its HTML
 * content in a WebView whose links TopicDetailWebViewClient routes.
 */
public class TopicDetailActivity extends BaseActivity {

	/** An img tag of the content. */
	private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);

	long tid;
	Topic topic;
	TextView topicTitleView;
	TextView timeView;
	TextView authorView;
	TextView commentCountTv;
	private WebView webView;
	private ImageView favView;
	private TextView titleTv;

	/**
	 * The site wraps each image of a topic in a link to the image viewer
	 * ("ima-api:action=showImage&data=..."), which TopicDetailWebViewClient opens. With the
	 * show_images setting off, the images are not loaded: each one reads "[图片]", still a link.
	 */
	final void showOnWebView(String content) {
		if (content == null)
			content = "";
		if (!AppSettings.getInstance().isEnabled("show_images"))
			content = IMG_TAG.matcher(content).replaceAll("[图片]");
		webView.loadDataWithBaseURL("http://www.forum.example/",
				"<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
						+ "<style>img{max-width:100%;}</style></head><body>" + content + "</body></html>",
				"text/html", "utf-8", null);
	}

	/** Shows the topic as a favorite; topic.fav follows, so the next tap removes it. */
	final void setFavOn() {
		favView.setImageResource(R.drawable.topic_fav_on);
		if (topic != null)
			topic.setFav(1);
	}

	final void setFavOff() {
		favView.setImageResource(R.drawable.topic_fav_off);
		if (topic != null)
			topic.setFav(0);
	}

	final void addFav() {
		ApiClient.sendRequest("Favorite", "add", favParams(), new FavoriteCallback(this));
	}

	final void cancelFav() {
		ApiClient.sendRequest("Favorite", "del", favParams(), new UnfavoriteCallback(this));
	}

	private Map<String, Object> favParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "topic");
		params.put("mid", tid);
		return params;
	}

	final void go2commentPage() {
		Intent intent = new Intent(this, CommentListActivity.class);
		intent.putExtra("tid", tid);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_topic_detail);
		super.onCreate(savedInstanceState);
		tid = getIntent().getLongExtra("tid", 0);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("帖子详情");
		findViewById(R.id.btn_back).setOnClickListener(new TopicBackListener(this));

		topicTitleView = (TextView) findViewById(R.id.tv_topic_title);
		timeView = (TextView) findViewById(R.id.tv_topic_time);
		authorView = (TextView) findViewById(R.id.tv_author);
		authorView.setOnClickListener(new TopicAuthorClickListener(this));
		commentCountTv = (TextView) findViewById(R.id.tv_comment_count);
		commentCountTv.setOnClickListener(new CommentClickListener(this));
		findViewById(R.id.btn_comment).setOnClickListener(new CommentButtonClickListener(this));
		favView = (ImageView) findViewById(R.id.iv_fav);
		favView.setOnClickListener(new FavoriteClickListener(this));
		webView = (WebView) findViewById(R.id.wv_content);
		webView.setWebViewClient(new TopicDetailWebViewClient(this));

		SimpleHUD.showLoadingMessage(this, "加载中", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tid", tid);
		ApiClient.sendRequest("Forum", "detail", params, new TopicDetailCallback(this));
	}
}
