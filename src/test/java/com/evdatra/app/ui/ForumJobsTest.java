/*
 * Runs the forum screens through Robolectric. Each test starts from MainActivity against the
 * inherited server object, whose users, topics, replies and favorites the tests read and change
 * inside synchronized (server). Helpers find activities started by clicks (nextStarted,
 * clearStarted, started), open them with buildActivity(...).setup(), and turn list adapters into
 * comparable strings (items, names, titles, contents) that skip header and footer views. The usual
 * rhythm is clearStarted before a click, so that started finds the intent the click caused and not
 * a stale one, then waitFor until asynchronous API replies have reached the views. FakeMedia
 * stands in for the MediaStore provider so that camera and album picks resolve to files the test
 * wrote.
 */
package com.evdatra.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatra.app.AppSettings;
import com.evdatra.app.AppTestBase;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.ui.activity.CommentListActivity;
import com.evdatra.app.ui.activity.FavListActivity;
import com.evdatra.app.ui.activity.FollowTopicListActivity;
import com.evdatra.app.ui.activity.LoginActivity;
import com.evdatra.app.ui.activity.MainActivity;
import com.evdatra.app.ui.activity.PostActivity;
import com.evdatra.app.ui.activity.PublicTopicListActivity;
import com.evdatra.app.ui.activity.ShowImagesActivity;
import com.evdatra.app.ui.activity.TopicDetailActivity;
import com.evdatra.app.ui.activity.TopicListActivity;
import com.evdatra.app.ui.activity.UserTopicListActivity;
import com.evdatra.app.vo.Favorite;
import com.evdatra.app.vo.Forum;
import com.evdatra.app.vo.ForumDigest;
import com.evdatra.app.vo.HomeDivider;
import com.evdatra.app.vo.HomeRecTitle;
import com.evdatra.app.vo.Reply;
import com.evdatra.app.vo.Topic;
import com.evdatra.stub.server.StubServer;
import com.xiangyashequ.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Issue 6: the forum jobs, each from the launcher against the stand-in server (seed data:
 * stubs/server/data.json, reset before each test).
 */
public class ForumJobsTest extends AppTestBase {

	static final String HIKE = "周末去爬山，分享几张照片", NEWBIE = "新人报到，请多关照";

	// ---------------------------------------------------------------- jobs

	@Test
	public void forumHomeShowsCityFollowedDividerAndRecommendedForumsAndReloadsOnTabTap() {
		login("carol", "carol123"); // follows 影视娱乐 only; the IP lookup gives 湘潭
		MainActivity main = startMain();
		ListView home = main.findViewById(R.id.forum_lv);
		// In the names string each forum row is its name, | is the divider after the followed
		// forums and # the recommended title; here the city row comes first, then the one followed
		// forum, then the recommendations.
		waitFor(() -> names(home).equals("湘潭,影视娱乐,|,#,象友杂谈,湘潭,数码科技"));
		assertTrue(com.evdatra.app.commons.PrefUtils.getString("forum_cache").contains("影视娱乐"));

		synchronized (server) { // followed elsewhere meanwhile
			server.users.get(3L).forums.add(3);
		}
		// Leaving for the discover tab and coming back must fetch the home list again, which moves
		// forum 3 from the recommended part to the followed part.
		main.findViewById(R.id.btn_discover).performClick();
		main.findViewById(R.id.btn_forum).performClick();
		waitFor(() -> names(home).equals("湘潭,影视娱乐,数码科技,|,#,象友杂谈,湘潭"));
		clearStarted();
		// Position 0 is the city row; it opens the forum with fid 2.
		home.performItemClick(null, 0, 0);
		assertEquals(2, ((Forum) started(TopicListActivity.class).getSerializableExtra("forum")).getFid());

		// back goes to the home screen and keeps the main screen
		clearStarted();
		// Back is sent as a down event and then an up event; the expected result is a
		// home-category intent, with the main activity left running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}

	@Test
	public void forumSearchOpensTheFirstHitToastsWithoutOneAndSendsNothingWhenEmpty() {
		MainActivity main = startMain();
		EditText box = main.findViewById(R.id.forum_search);
		clearStarted();
		box.setText("数码");
		// onEditorAction stands for the keyboard's search key.
		box.onEditorAction(0);
		assertEquals("数码科技", ((Forum) started(TopicListActivity.class).getSerializableExtra("forum")).getName());

		box.setText("");
		box.onEditorAction(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no "查找中": nothing sent
		box.setText("没有这个吧");
		box.onEditorAction(0);
		waitFor(() -> "未找到相关贴吧，后续将提供创建贴吧功能".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void forumTopicsShowHeaderDigestPinnedAndTopicRowsRefreshOnAPullAndOpenOnATap() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives the app a connected Wi-Fi network before the list loads.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		TopicListActivity list = openForum(startMain(), "象友杂谈");
		ListView lv = list.findViewById(R.id.topic_lv);
		// Item order: the forum row, the digest row, then topics with the pinned one first.
		List<Object> rows = items(lv);
		assertEquals(1, ((Forum) rows.get(0)).getFid());
		assertTrue(rows.get(1) instanceof ForumDigest);
		assertEquals(1, ((Topic) rows.get(2)).getIs_top());
		View row = row(lv, HIKE);
		assertEquals("alice", text(row, R.id.t_author));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_level).getVisibility());
		// For this topic the second image slot is shown and the third is hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.t_image02).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.t_image03).getVisibility());
		// Adapter position 2 is item 1 (the digest row), one past the list's single header view.
		assertEquals(list.getString(R.string.digest_text),
				text(lv.getAdapter().getView(2, null, lv), R.id.name));

		// a pull that starts on the digest row refreshes the list and opens nothing
		server.pageSize = 2;
		clearStarted();
		lv.setSelection(0); // the very top: the moves all go to the pull
		// Starting at position 2 and dragging 300 pixels down makes a pull rather than a tap.
		touch(lv, 2, 300);
		waitFor(() -> items(lv).size() == 4);
		assertNull(nextStarted());

		// a tap on the digest row opens the digest list
		touch(lv, 2, 0);
		PublicTopicListActivity digest = open(PublicTopicListActivity.class, started(PublicTopicListActivity.class));
		ListView dv = digest.findViewById(R.id.topic_lv);
		waitFor(() -> titles(dv).contains(HIKE));
		// The digest list holds only digest topics, so one title shows and the other does not.
		assertFalse(titles(dv).contains(NEWBIE));
	}

	@Test
	public void followAndUnfollowFromTheForumHeaderAndTheHomeListFollows() {
		login("alice", "alice123"); // follows 象友杂谈 and 湘潭
		MainActivity main = startMain();
		ListView home = main.findViewById(R.id.forum_lv);
		waitFor(() -> names(home).equals("象友杂谈,湘潭,|,#,数码科技"));
		TopicListActivity list = openForum(main, "数码科技");
		ListView lv = list.findViewById(R.id.topic_lv);
		// Adapter position 1 is the forum header row; getView with a null convert view builds it
		// fresh from the adapter's current data.
		View header = lv.getAdapter().getView(1, null, lv);
		assertEquals(View.GONE, header.findViewById(R.id.cancel_follow_btn).getVisibility());
		header.findViewById(R.id.follow_btn).performClick();
		// The buttons swap at once, before the server answers; the home list and the server's
		// follow set catch up later.
		assertEquals(View.VISIBLE, header.findViewById(R.id.cancel_follow_btn).getVisibility());
		// With forum 3 followed, nothing is left to recommend, so the divider and the title
		// disappear too.
		waitFor(() -> names(home).equals("象友杂谈,湘潭,数码科技"));
		assertTrue(server.users.get(1L).forums.contains(3));

		// Rebuilt so the row reflects the followed state before unfollowing.
		header = lv.getAdapter().getView(1, null, lv);
		header.findViewById(R.id.cancel_follow_btn).performClick();
		assertEquals(View.VISIBLE, header.findViewById(R.id.follow_btn).getVisibility());
		waitFor(() -> names(home).equals("象友杂谈,湘潭,|,#,数码科技"));
		assertFalse(server.users.get(1L).forums.contains(3));
	}

	@Test
	public void readATopicWithItsContentAndFollowItsLinks() {
		TopicDetailActivity detail = openTopic(startMain(), "象友杂谈", HIKE);
		assertEquals("alice", text(detail, R.id.tv_author));
		WebView web = detail.findViewById(R.id.wv_content);
		// The HTML of the last loadDataWithBaseURL call.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// show_images is off: the images are links reading [图片]
		assertFalse(html.contains("<img"));
		assertTrue(html.contains("[图片]"));

		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		clearStarted();
		// The first image link is consumed (true) and opens the viewer with both of the topic's
		// image URLs.
		assertTrue(client.shouldOverrideUrlLoading(web, imageLinks(html).get(0)));
		assertEquals(2, started(ShowImagesActivity.class).getStringArrayListExtra("urls").size());
		// A link to a topic detail page with tid 3 opens that topic in the app instead of in a
		// browser.
		client.shouldOverrideUrlLoading(web, "http://default-host.example/index.php?m=Forum&c=Topic&a=detail&tid=3");
		TopicDetailActivity other = open(TopicDetailActivity.class, started(TopicDetailActivity.class));
		waitFor(() -> NEWBIE.equals(text(other, R.id.tv_topic_title)));
		// A forum link that is not a topic page opens nothing.
		client.shouldOverrideUrlLoading(web, "http://www.forum.example/index.php?m=Home");
		assertNull(nextStarted());
		// Any other link is passed on as a view intent carrying the same URI.
		client.shouldOverrideUrlLoading(web, "http://elsewhere.example/page");
		assertEquals(Uri.parse("http://elsewhere.example/page"), nextStarted().getData());
		// With activity checking on, an intent no activity handles throws; the finally restores
		// the default for later steps.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		try { // a link no app opens is dropped
			assertTrue(client.shouldOverrideUrlLoading(web, "nothing-opens:page"));
		} finally {
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		}

		AppSettings.getInstance().put("show_images", true);
		// tid 2 is passed straight in the intent; with show_images on, its content keeps real img
		// tags.
		TopicDetailActivity shown = open(TopicDetailActivity.class,
				new Intent().putExtra("tid", 2L));
		WebView web2 = shown.findViewById(R.id.wv_content);
		// The content loads asynchronously, so the test waits for the first loadDataWithBaseURL
		// call.
		waitFor(() -> shadowOf(web2).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web2).getLastLoadDataWithBaseURL().data
				.contains("<img src=\"http://files.example/images/topic_2.png\"/>"));
	}

	@Test
	public void favoriteATopicFindItInMyFavoritesAndUnfavoriteIt() {
		login("alice", "alice123");
		MainActivity main = startMain();
		TopicDetailActivity detail = openTopic(main, "象友杂谈", NEWBIE);
		detail.findViewById(R.id.iv_fav).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server now holds a favorite for user 1 whose mid is the topic id "3".
		assertTrue(favorited(1, "3"));

		clearStarted();
		openMoreTab(main).findViewById(R.id.ly_fav).performClick();
		FavListActivity favs = open(FavListActivity.class, started(FavListActivity.class));
		ListView fv = favs.findViewById(R.id.list_view);
		waitFor(() -> items(fv).size() > 0 && "3".equals(((Favorite) items(fv).get(0)).getMid()));
		// Adapter position 1 is item 0, after the list's header view.
		assertEquals(NEWBIE, text(fv.getAdapter().getView(1, null, fv), R.id.tv_title));
		fv.performItemClick(null, 1, 0);
		assertEquals(3L, started(TopicDetailActivity.class).getLongExtra("tid", 0));

		detail.findViewById(R.id.iv_fav).performClick(); // topic.fav now follows the icon
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(favorited(1, "3"));
	}

	@Test
	public void repliesListToggleOrderPostAReplyAndAQuotingReply() {
		login("bob", "bob12345");
		TopicDetailActivity detail = openTopic(startMain(), "象友杂谈", HIKE);
		// With a page size of 2 the first page has two replies, and the last adapter row fetches
		// the third.
		server.pageSize = 2;
		clearStarted();
		detail.findViewById(R.id.btn_comment).performClick();
		CommentListActivity comments = open(CommentListActivity.class, started(CommentListActivity.class));
		ListView lv = comments.findViewById(R.id.list_view);
		waitFor(() -> contents(lv).size() == 2);
		lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0); // load more
		waitFor(() -> contents(lv).size() == 3);
		// a reply quoting a quote shows both quoted floors, the oldest first
		ViewGroup floors = (ViewGroup) row(lv, "好啊，约起来").findViewById(R.id.ly_refers);
		// The quoting reply shows two quoted floors, and the first child holds the oldest text.
		assertEquals(2, floors.getChildCount());
		assertTrue(((TextView) floors.getChildAt(0)).getText().toString().contains("风景真不错！"));

		// Toggling the order changes the button label, and the list reloads with the reply 风景真不错！
		// at the top.
		comments.findViewById(R.id.btn_right).performClick();
		assertEquals("倒序阅读", text(comments, R.id.btn_right));
		waitFor(() -> "风景真不错！".equals(contents(lv).get(0)));

		EditText input = comments.findViewById(R.id.et_content);
		input.setText("");
		// An empty reply is refused with an alert before anything is sent.
		comments.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入回帖内容", latestAlert());

		String mine = "顶一下";
		input.setText(mine);
		comments.findViewById(R.id.btn_send).performClick();
		waitFor(() -> mine.equals(contents(lv).get(0)));
		// prid 0 on the server means the reply quotes nothing.
		assertEquals(0, serverReply(mine).prid);

		row(lv, "风景真不错！").findViewById(R.id.tv_name).performClick(); // quote bob's reply 1
		assertEquals("回复：bob", input.getHint().toString());
		String quoting = "引用一下";
		input.setText(quoting);
		comments.findViewById(R.id.btn_send).performClick();
		waitFor(() -> quoting.equals(contents(lv).get(0)));
		// prid 1 is the quoted reply's id; the input is cleared after sending.
		assertEquals(1, serverReply(quoting).prid);
		assertEquals("", input.getText().toString());
		assertEquals(1, ((ViewGroup) row(lv, quoting).findViewById(R.id.ly_refers)).getChildCount());

		String after = "再顶一下"; // the next reply quotes nothing
		input.setText(after);
		comments.findViewById(R.id.btn_send).performClick();
		waitFor(() -> after.equals(contents(lv).get(0)));
		assertEquals(0, serverReply(after).prid);
		assertEquals(0, ((ViewGroup) row(lv, after).findViewById(R.id.ly_refers)).getChildCount());
	}

	@Test
	public void postATopicAfterLoginWithoutAndWithCameraAndAlbumImagesAndCancelAsksFirst() throws Exception {
		// Mounted external storage plus FakeMedia registered under the MediaStore authority let
		// both the camera and the album path resolve.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
		MainActivity main = startMain();
		waitFor(() -> ApiClient.getSiteInfo() != null); // the start's update check loads the site config
		TopicListActivity list = openForum(main, "象友杂谈");
		clearStarted();
		// Logged out, the post button opens the login screen; after login the same button opens
		// PostActivity.
		list.findViewById(R.id.btn_right).performClick();
		started(LoginActivity.class);
		login("alice", "alice123");
		list.findViewById(R.id.btn_right).performClick();
		Intent postIntent = started(PostActivity.class);
		PostActivity post = open(PostActivity.class, postIntent);
		// After opening, the post screen shows the forum's rules dialog, whose title is checked
		// here.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "【版规】象友杂谈发帖须知".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

		// Back asks for confirmation first; cancelling leaves the post screen open.
		post.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("取消发帖？", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
		sheet.findViewById(R.id.cancel).performClick();
		assertFalse(post.isFinishing());

		String plain = "纯文字";
		send(post, plain, "没有图片的帖子");
		post.findViewById(R.id.btn_right).performClick(); // a second tap while it is sent
		waitFor(post::isFinishing);
		waitFor(() -> titles(list.findViewById(R.id.topic_lv)).contains(plain)); // post_success reloads
		// Lets every API call finish, including any from the second tap, before counting: exactly
		// one topic with that title means no duplicate post.
		waitForApiCalls();
		synchronized (server) {
			assertEquals(1, server.topics.values().stream().filter(t -> t.title.equals(plain)).count());
		}

		// Reopened with the same intent for a second post with images.
		post = open(PostActivity.class, postIntent);
		GridView grid = post.findViewById(R.id.noScrollgridview);
		assertEquals(1, grid.getAdapter().getCount()); // the add tile
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		// A real PNG in the cache serves as both the captured and the picked image.
		Files.copy(Paths.get("stubs/server/images/topic_3.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);

		// The camera intent names an output file; the test writes the photo there and returns
		// RESULT_OK with no data, so the app must read the file it asked for.
		Intent camera = pick(post, grid, R.id.item_popupwindows_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(photo.toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> grid.getAdapter().getCount() == 2);

		Intent album = pick(post, grid, R.id.item_popupwindows_Photo);
		// Set before the result arrives, because FakeMedia.query answers the album URI with this
		// path.
		FakeMedia.picked = photo.getPath();
		shadowOf(post).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		waitFor(() -> grid.getAdapter().getCount() == 3);
		// No provider answers this authority, so the pick fails with a toast and the grid keeps
		// its three tiles.
		album = pick(post, grid, R.id.item_popupwindows_Photo); // a gallery whose provider answers nothing
		shadowOf(post).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.example/images/7")));
		waitFor(() -> "照片获取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, grid.getAdapter().getCount());

		String withImages = "有图";
		send(post, withImages, "两张图片");
		waitFor(post::isFinishing);
		// Both images are uploaded, and the topic's icons point at uploaded files.
		StubServer.Topic topic = serverTopic(withImages);
		assertEquals(2, topic.icons.size());
		assertTrue(topic.icons.get(0).startsWith("http://files.example/"));
	}

	@Test
	public void imageViewerOpensOnTheTappedImageAndSwipesThroughTheRest() {
		// A topic with three images is put straight into the server, in forum 1 so it shows in
		// that forum's list.
		StubServer.Topic t = new StubServer.Topic();
		t.tid = 900;
		t.fid = 1;
		t.uid = 2;
		// Times are in seconds.
		t.ctime = t.ltime = System.currentTimeMillis() / 1000;
		t.title = "三张图 " + t.tid;
		t.summary = "";
		t.content = "<p><img src=\"http://files.example/images/topic_1.png\"/><img src=\"http://files.example/images/topic_2.png\"/>"
				+ "<img src=\"http://files.example/images/topic_3.png\"/></p>";
		synchronized (server) {
			server.topics.put(t.tid, t);
		}
		TopicDetailActivity detail = openTopic(startMain(), "象友杂谈", t.title);
		WebView web = detail.findViewById(R.id.wv_content);
		// The link of the second of the three images.
		String second = imageLinks(shadowOf(web).getLastLoadDataWithBaseURL().data).get(1);
		clearStarted();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, second);
		Intent intent = started(ShowImagesActivity.class);
		ShowImagesActivity viewer = open(ShowImagesActivity.class, intent);
		android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.viewer);
		List<String> urls = intent.getStringArrayListExtra("urls");
		// The viewer holds only the tapped image and the ones after it: with two pages, page 0 is
		// topic_2 and page 1 is topic_3.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("http://files.example/images/topic_2.png", urls.get(pager.getCurrentItem()));
		pager.setCurrentItem(1);
		assertEquals("http://files.example/images/topic_3.png", urls.get(pager.getCurrentItem()));
	}

	@Test
	public void myTopicsFollowedUsersTopicsAndTheUserAndFollowTopicScreens() {
		login("alice", "alice123");
		MainActivity main = startMain();
		clearStarted();
		openMoreTab(main).findViewById(R.id.ly_topic).performClick();
		PublicTopicListActivity mine = open(PublicTopicListActivity.class, started(PublicTopicListActivity.class));
		assertEquals("我的帖子", text(mine, R.id.tv_title));
		ListView lv = mine.findViewById(R.id.topic_lv);
		waitFor(() -> titles(lv).contains(HIKE));
		for (Object o : items(lv)) {
			// Every item in the list of own topics has author uid 1.
			assertEquals(1L, ((Topic) o).getAuthor().getUid());
		}
		// Adapter position 1 is item 0, after the header.
		lv.performItemClick(null, 1, 0);
		assertEquals(((Topic) items(lv).get(0)).getTid(), started(TopicDetailActivity.class).getLongExtra("tid", 0));

		main.findViewById(R.id.btn_discover).performClick();
		// Runs pending main-thread work so the discover page's views exist before they are
		// clicked.
		idle();
		main.findViewById(R.id.rl_follow_topic).performClick();
		PublicTopicListActivity circle = open(PublicTopicListActivity.class, started(PublicTopicListActivity.class));
		assertEquals("象友圈", text(circle, R.id.tv_title));
		ListView cv = circle.findViewById(R.id.topic_lv);
		waitFor(() -> items(cv).size() > 0);
		for (Object o : items(cv)) {
			// Every topic in the circle list is by a user the logged-in user follows.
			assertTrue(server.users.get(1L).follows.contains(((Topic) o).getAuthor().getUid()));
		}

		// A circle topic by uid 2 supplies the author whose topic list is opened.
		Topic byBob = (Topic) items(cv).stream().filter(o -> ((Topic) o).getAuthor().getUid() == 2L)
				.findFirst().get();
		UserTopicListActivity bobs = open(UserTopicListActivity.class,
				new Intent().putExtra("user", byBob.getAuthor()));
		assertEquals("bob的主题", text(bobs, R.id.tv_title));
		ListView bv = bobs.findViewById(R.id.list_view);
		waitFor(() -> titles(bv).contains(byBob.getTitle()));

		FollowTopicListActivity follow = open(FollowTopicListActivity.class, new Intent());
		ListView fv = follow.findViewById(R.id.list_view);
		// The follow-topic screen must show at least every title of the circle list.
		waitFor(() -> titles(fv).containsAll(titles(cv)));
		fv.performItemClick(null, 1, 0);
		assertEquals(((Topic) items(fv).get(0)).getTid(), started(TopicDetailActivity.class).getLongExtra("tid", 0));
	}

	// ---------------------------------------------------------------- helpers

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start and resume and makes it visible, then
		// returns the instance.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Intent nextStarted() {
		// Idles first so queued start requests run before the started-activity queue is read.
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void clearStarted() {
		// Drains the queue so started only sees intents caused by later clicks.
		while (nextStarted() != null) {
		}
	}

	/** Waits for the next started activity of that class, skipping others. */
	static Intent started(Class<?> cls) {
		// A one-element array lets the lambda hand the match out; intents of other classes are
		// taken off the queue and dropped while searching.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i = nextStarted(); i != null; i = nextStarted()) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static TopicListActivity openForum(MainActivity main, String name) {
		ListView home = main.findViewById(R.id.forum_lv);
		waitFor(() -> names(home).contains(name));
		clearStarted();
		// lastIndexOf picks the later copy of a name that appears twice: in the list of city,
		// 影视娱乐, |, #, 象友杂谈, 湘潭, 数码科技, the name 湘潭 maps to position 5, not 0; the | and # entries
		// keep indexes aligned with items.
		home.performItemClick(null, java.util.Arrays.asList(names(home).split(",")).lastIndexOf(name), 0);
		TopicListActivity list = open(TopicListActivity.class, started(TopicListActivity.class));
		// More than two items means at least one topic has loaded after the forum and digest rows.
		waitFor(() -> items(list.findViewById(R.id.topic_lv)).size() > 2);
		return list;
	}

	static TopicDetailActivity openTopic(MainActivity main, String forum, String title) {
		ListView lv = openForum(main, forum).findViewById(R.id.topic_lv);
		waitFor(() -> titles(lv).contains(title));
		clearStarted();
		// The +1 skips the list's header view.
		lv.performItemClick(null, titles(lv).indexOf(title) + 1, 0);
		TopicDetailActivity detail = open(TopicDetailActivity.class, started(TopicDetailActivity.class));
		waitFor(() -> title.equals(text(detail, R.id.tv_topic_title)));
		return detail;
	}

	static View openMoreTab(MainActivity main) {
		// The tab asks for its links before its page is added; holding the stand-in until the page
		// is there keeps the reply from coming first (LinksCallback needs the page's adapter).
		synchronized (server) {
			main.findViewById(R.id.tab_btn_more).performClick();
			idle();
		}
		// Looks among the added fragments for the MoreFragment and returns its view, or fails the
		// test.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.evdatra.app.ui.fragment.MoreFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("more tab not shown");
	}

	/** A finger down on the list's row at position, moved down by dy over 200 ms, then lifted. */
	static void touch(ListView lv, int position, int dy) {
		// The row must be on screen, because children are indexed from the first visible position.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Eleven events 20 ms apart: a down at step 0, nine moves each dy/10 further, and an up at
		// step 10; idling the main looper between events lets the list handle each one, and the
		// final second lets the refresh start.
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y + dy * i / 10f, 0));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** Opens the post grid's add tile popup and presses one of its buttons. */
	static Intent pick(PostActivity post, GridView grid, int button) {
		// The last grid cell is the add tile.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
		// Returns the intent started for result; the test later answers it with receiveResult.
		return shadowOf(post).getNextStartedActivityForResult().intent;
	}

	static void send(PostActivity post, String title, String content) {
		((EditText) post.findViewById(R.id.topic_title)).setText(title);
		((EditText) post.findViewById(R.id.content)).setText(content);
		post.findViewById(R.id.btn_right).performClick();
	}

	/** The list's items without the XListView's header and footer (or all of a plain list's). */
	static List<Object> items(ListView lv) {
		List<Object> items = new ArrayList<Object>();
		// Runs from the header count to the count minus the footers, so the item index is the
		// adapter position minus the header views.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			items.add(lv.getAdapter().getItem(i));
		}
		return items;
	}

	/** The forum home list as "name,name,|,#,name" (| the divider, # the recommended title). */
	static String names(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (Object o : items(lv)) {
			// Any other item type shows as ?.
			sb.append(sb.length() == 0 ? "" : ",").append(o instanceof Forum ? ((Forum) o).getName()
					: o instanceof HomeDivider ? "|" : o instanceof HomeRecTitle ? "#" : "?");
		}
		return sb.toString();
	}

	static List<String> titles(ListView lv) {
		List<String> titles = new ArrayList<String>();
		for (Object o : items(lv)) {
			// Non-topic rows get placeholders so that indexes still match items.
			titles.add(o instanceof Topic ? ((Topic) o).getTitle() : o instanceof Forum ? "#forum" : "#digest");
		}
		return titles;
	}

	static List<String> contents(ListView lv) {
		List<String> contents = new ArrayList<String>();
		for (Object o : items(lv)) {
			// Every item is cast to Reply, so the list must hold only replies.
			contents.add(((Reply) o).getContent());
		}
		return contents;
	}

	/** The row view of the topic with that title, or of the reply with that content. */
	static View row(ListView lv, String key) {
		List<Object> items = items(lv);
		for (int i = 0; i < items.size(); i++) {
			Object o = items.get(i);
			if (o instanceof Topic && key.equals(((Topic) o).getTitle())
					|| o instanceof Reply && key.equals(((Reply) o).getContent())) {
				// Adds the header count back to turn the item index into an adapter position.
				return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
			}
		}
		throw new AssertionError("no row " + key);
	}

	static String text(Object parent, int id) {
		// Works on an Activity or a View; the view found must be a TextView.
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	static List<String> imageLinks(String html) {
		List<String> links = new ArrayList<String>();
		// Image links in the topic HTML use the ima-api: scheme in href.
		Matcher m = Pattern.compile("href=\"(ima-api:[^\"]+)\"").matcher(html);
		while (m.find()) {
			links.add(m.group(1));
		}
		return links;
	}

	static String latestAlert() {
		android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// null when no alert has been shown yet.
		return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
	}

	static boolean favorited(long uid, String mid) {
		synchronized (server) {
			for (StubServer.Favorite f : server.favorites) {
				if (f.uid == uid && f.mid.equals(mid)) return true;
			}
			return false;
		}
	}

	static StubServer.Reply serverReply(String content) {
		synchronized (server) {
			for (StubServer.Reply r : server.replies.values()) {
				if (r.content.equals(content)) return r;
			}
		}
		throw new AssertionError("no reply " + content);
	}

	static StubServer.Topic serverTopic(String title) {
		synchronized (server) {
			for (StubServer.Topic t : server.topics.values()) {
				if (t.title.equals(title)) return t;
			}
		}
		throw new AssertionError("no topic " + title);
	}

	/**
	 * The device's media provider as the camera and the album use it: a file handed to the camera
	 * keeps its address, and a picked image's row gives the file path in {@link #picked}.
	 */
	public static class FakeMedia extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the value stays across
		 * tests until it is set again.
		 */
		static String picked;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers any call with a file URI for the path passed as arg.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever the URI or projection, the answer is a single row whose DATA column holds
			// picked.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The remaining operations do nothing: they return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
