/*
 * Checks, on Robolectric against the StubServer held by AppTestBase, the rules the forum lists
 * follow. These are the topic list's header rows shifting tap positions, its page counter moving
 * on only while pages bring topics, favorites paging by the last id, lists falling back to their
 * stored caches when the api domain cannot be reached, and the alerts and toasts of the topic page
 * and its replies. Screens are opened and read through helpers imported from ForumJobsTest, plus
 * the three helpers at the end. Server fields are changed while holding the server's lock, and
 * each test sets up its own user and page size.
 */
package com.evdatra.app.ui;

import static com.evdatra.app.ui.ForumJobsTest.HIKE;
import static com.evdatra.app.ui.ForumJobsTest.clearStarted;
import static com.evdatra.app.ui.ForumJobsTest.contents;
import static com.evdatra.app.ui.ForumJobsTest.items;
import static com.evdatra.app.ui.ForumJobsTest.latestAlert;
import static com.evdatra.app.ui.ForumJobsTest.names;
import static com.evdatra.app.ui.ForumJobsTest.nextStarted;
import static com.evdatra.app.ui.ForumJobsTest.open;
import static com.evdatra.app.ui.ForumJobsTest.openForum;
import static com.evdatra.app.ui.ForumJobsTest.started;
import static com.evdatra.app.ui.ForumJobsTest.text;
import static com.evdatra.app.ui.ForumJobsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdatra.app.AppSettings;
import com.evdatra.app.AppTestBase;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.activity.CommentListActivity;
import com.evdatra.app.ui.activity.FavListActivity;
import com.evdatra.app.ui.activity.MainActivity;
import com.evdatra.app.ui.activity.PublicTopicListActivity;
import com.evdatra.app.ui.activity.TopicDetailActivity;
import com.evdatra.app.ui.activity.TopicListActivity;
import com.evdatra.app.vo.Favorite;
import com.evdatra.app.vo.Topic;
import com.evdatra.stub.server.StubServer;
import com.xiangyashequ.app.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The rules the forum lists rest on: header offsets and page cursors, last-id cursors, the caches
 * shown when the server can't be reached, and the error paths of the topic page and the replies.
 */
public class ForumRulesTest extends AppTestBase {

	@Test
	public void topicListSkipsItsHeaderRowsAndAdvancesItsPageOnlyWhileTopicsCome() {
		// With two topics a page, forum 1's topics span several pages, so the paging path runs
		// more than once.
		server.pageSize = 2;
		TopicListActivity list = openForum(startMain(), "象友杂谈");
		ListView lv = list.findViewById(R.id.topic_lv);
		// Four rows are the forum row and the digest row from the first load, followed by the two
		// topics of page 1.
		assertEquals(4, items(lv).size()); // forum, digest, page 1
		// Kept so the test can show that loading page 2 leaves the stored first page untouched.
		String cached = PrefUtils.getString("forum_1");
		// The last adapter position is the XListView's load-more footer, so tapping it asks for
		// the next page.
		lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0); // page 2 is on its way
		list.onRefresh(); // a pull meanwhile is dropped: page 2 still follows page 1
		// isLoading is private, so it is read by reflection; the wait ends once the page-2 reply
		// has been handled.
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(list, "isLoading"));
		assertEquals(5, items(lv).size()); // page 2 holds the forum's last topic
		// Only page 1 is written to the cache, so the stored string must be unchanged after page 2
		// arrives.
		assertEquals(cached, PrefUtils.getString("forum_1"));
		clearStarted();
		// Adapter positions are one ahead of items(lv) because of the list header, so position 1
		// is item 0, the forum row.
		lv.performItemClick(null, 0, 0); // the pull-to-refresh header
		lv.performItemClick(null, 1, 0); // the forum row
		assertNull(nextStarted());
		// Position 3 maps to item 2, which is the first topic after the forum and digest rows, so
		// that topic's tid must be passed on.
		lv.performItemClick(null, 3, 0);
		assertEquals(((Topic) items(lv).get(2)).getTid(),
				started(TopicDetailActivity.class).getLongExtra("tid", 0));

		// The number of forum-1 topics the server holds; the full list must end with exactly this
		// many topics.
		long inForum = server.topics.values().stream().filter(t -> t.fid == 1).count();
		// Each pass taps the footer and waits until either new rows arrive or the footer hides, so
		// a final empty page ends the loop.
		while (footer(lv).getVisibility() == View.VISIBLE) {
			int before = items(lv).size();
			lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0);
			waitFor(() -> items(lv).size() > before || footer(lv).getVisibility() == View.GONE);
		}
		// The two header rows plus each topic once; for example, three topics in the forum give
		// five rows.
		assertEquals(2 + inForum, items(lv).size()); // every topic once, then load-more off
		((com.markmao.pulltorefresh.widget.XListView) lv).autoRefresh();
		waitFor(() -> items(lv).size() == 4 && footer(lv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void favoritesPageByTheLastIdAndOpenOnlyTopics() {
		// Created outside the lock but filled inside it, together with the other favorite, before
		// the server sees either one.
		StubServer.Favorite other = new StubServer.Favorite();
		synchronized (server) {
			// One favorite a page, so the second favorite can only come from a request keyed on
			// the last id shown.
			server.pageSize = 1;
			StubServer.Favorite older = new StubServer.Favorite();
			older.id = 500;
			// Both favorites belong to user 3, the account logged in below, and the cache key fav3
			// used later carries that uid.
			older.uid = other.uid = 3;
			older.type = "topic";
			older.mid = "2";
			other.id = 501;
			other.type = "link";
			other.mid = "9";
			server.favorites.add(older);
			server.favorites.add(other);
		}
		login("carol", "carol123");
		FavListActivity favs = open(FavListActivity.class, new Intent());
		ListView lv = favs.findViewById(R.id.list_view);
		// The first page holds the higher id, 501, so the next request asks for items after 501
		// and gets 500.
		waitFor(() -> items(lv).size() == 1);
		assertEquals(501, ((Favorite) items(lv).get(0)).getId());
		lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0);
		favs.onRefresh(); // a pull while the next page is on its way is dropped
		waitFor(() -> items(lv).size() == 2);
		assertEquals(500, ((Favorite) items(lv).get(1)).getId());
		assertEquals(501, ((Favorite) items(lv).get(0)).getId());
		// The stored first page still contains 501 after page 2 is appended.
		assertTrue(PrefUtils.getString("fav3").contains("501"));
		lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0);
		// A third request brings nothing, and the empty reply hides the footer without changing
		// the two rows.
		waitFor(() -> footer(lv).getVisibility() == View.GONE);
		assertEquals(2, items(lv).size());

		clearStarted();
		// Position 1 is item 0, which is favorite 501 of type link; only topic favorites open, so
		// a HUD message is shown instead.
		lv.performItemClick(null, 1, 0); // not a topic
		assertEquals("你的版本不支持查看该类型的收藏，请升级到最新版本", hudText());
		// Position 2 is item 1, favorite 500, whose mid is "2", so it opens topic 2.
		lv.performItemClick(null, 2, 0);
		assertEquals(2L, started(TopicDetailActivity.class).getLongExtra("tid", 0));
	}

	@Test
	public void listsShowTheirCachesWhenTheServerCannotBeReached() {
		login("alice", "alice123");
		MainActivity main = startMain();
		ListView home = main.findViewById(R.id.forum_lv);
		// The first online pass fills each screen, and with it each list's cache, before the
		// domain is broken.
		waitFor(() -> names(home).startsWith("象友杂谈,湘潭"));
		TopicListActivity forum = openForum(main, "湘潭");
		List<String> topics = titles(forum.findViewById(R.id.topic_lv));
		Intent mine = new Intent().putExtra("title", "我的帖子").putExtra("module", "Forum")
				.putExtra("method", "topic").putExtra("params", params("uid", 1L, "type", "user"));
		ListView mv = open(PublicTopicListActivity.class, mine).findViewById(R.id.topic_lv);
		waitFor(() -> titles(mv).contains(HIKE));
		FavListActivity favs = open(FavListActivity.class, new Intent());
		waitFor(() -> items(favs.findViewById(R.id.list_view)).size() > 0);
		List<Object> favItems = items(favs.findViewById(R.id.list_view));

		// From here on, requests go to a host the tests cannot reach, so every list has only its
		// cache to show.
		AppSettings.getInstance().putString("api_domain", "offline.example");
		// Asserted without waiting, because the home list shows its cache as soon as it is
		// created.
		ListView home2 = startMain().findViewById(R.id.forum_lv);
		assertTrue(names(home2).startsWith("象友杂谈,湘潭"));
		TopicListActivity forum2 = open(TopicListActivity.class, forum.getIntent());
		// The forum still raises the network alert, but its cached titles stay in place.
		waitFor(() -> "出错了，请检查网络是否通畅".equals(latestAlert()));
		assertEquals(topics, titles(forum2.findViewById(R.id.topic_lv)));
		mine = new Intent(mine).putExtra("params", params("uid", 1L, "type", "user"));
		assertTrue(titles(open(PublicTopicListActivity.class, mine).findViewById(R.id.topic_lv)).contains(HIKE));
		// The favorites screen built offline shows as many rows as the online one did.
		assertEquals(favItems.size(), items(open(FavListActivity.class, new Intent())
				.findViewById(R.id.list_view)).size());
	}

	@Test
	public void topicPageAndRepliesErrorPaths() {
		login("alice", "alice123"); // her favorite 1 is topic 4
		// A tid the server does not have leads to the not-found alert.
		TopicDetailActivity gone = open(TopicDetailActivity.class, new Intent().putExtra("tid", 99999L));
		waitFor(() -> "帖子不存在或已被删除".equals(latestAlert()));

		TopicDetailActivity detail = open(TopicDetailActivity.class, new Intent().putExtra("tid", 4L));
		waitFor(() -> text(detail, R.id.tv_topic_title).length() > 0);
		StubServer.Favorite fav;
		synchronized (server) {
			// Alice's favorite for topic 4 is removed from the server while the page still shows
			// it as a favorite, so the unfavorite request fails.
			fav = server.favorites.stream().filter(f -> f.uid == 1 && f.mid.equals("4")).findFirst().get();
			server.favorites.remove(fav); // removed elsewhere meanwhile
		}
		detail.findViewById(R.id.iv_fav).performClick();
		waitFor(() -> "取消收藏失败".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server) {
			// With the favorite back on the server, the same tap succeeds, because the page never
			// changed its favorite state after the failure.
			server.favorites.add(fav);
		}
		detail.findViewById(R.id.iv_fav).performClick(); // still shown as a favorite: removes it again
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		// Topic 5 has no replies, so the empty layout with its text is shown and the list stays
		// empty.
		CommentListActivity none = open(CommentListActivity.class, new Intent().putExtra("tid", 5L));
		waitFor(() -> none.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertEquals("暂无回帖", text(none, R.id.empty_layout));
		assertEquals(0, contents(none.findViewById(R.id.list_view)).size());
		// A reply list opened without a tid finishes at once.
		assertTrue(open(CommentListActivity.class, new Intent()).isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** The XListView's load-more row. */
	static View footer(ListView lv) {
		// The XListView footer is the adapter's last row; its first child is the view whose
		// visibility marks load-more as on or off.
		return ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
	}

	/** The text of the latest HUD (SimpleHUD's dialog). */
	static String hudText() {
		// Assumes a dialog has been shown; with none, getLatestDialog gives null and this call
		// throws.
		ViewGroup content = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		return ((android.widget.TextView) content.getChildAt(0)).getText().toString();
	}

	/**
	 * Arguments alternate key, value: params("uid", 1L, "type", "user") gives {uid=1, type=user}.
	 * A repeated key keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException.
	 */
	static java.util.HashMap<String, Object> params(Object... kv) {
		java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}
}
