/*
 * Builds the forum home list in this order: the city forum, the followed forums, a divider, a
 * recommendations title, then the recommended forums that are not already followed. onViewCreated
 * fills the rows from a cached JSON copy before the adapter is made, then starts the city lookup.
 * loadInfo, searchForum and the city lookup send requests whose callbacks get this fragment. The
 * items list is the adapter's own list, so handleHomeForumData rewrites it in place. A receiver
 * for follow changes is registered in onCreate and unregistered in onDestroy.
 */
package com.evdatra.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.evdatra.app.XYApplication;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.ui.adapter.MForumAdapter;
import com.evdatra.app.ui.widget.SimpleHUD;
import com.evdatra.app.vo.Forum;
import com.evdatra.app.vo.HomeDivider;
import com.evdatra.app.vo.HomeForumVo;
import com.evdatra.app.vo.HomeRecTitle;
import com.xiangyashequ.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 论坛
 */
@SuppressLint("InflateParams")
public class ForumFragment extends Fragment {
	protected static final String FORUM_CACHE_KEY = "forum_cache";
    Forum cityForum;
    protected HomeForumVo homeForums;

    private ListView mListView;
    MForumAdapter mAdapter;
    List<Object> items = new ArrayList<Object>();

    EditText searchEt;

    private BroadcastReceiver receiver = new ForumReloadReceiver(ForumFragment.this);

    final void handleHomeForumData(HomeForumVo pData) {
        // The list is cleared so each call replaces the rows; it must be edited in place, not
        // swapped, because the adapter holds this same list.
        items.clear();
        // 我关注的版块
        if (pData.getFollows() != null && pData.getFollows().size() > 0) {
            // The followed forums are handed to ApiClient only when the list is non-empty.
            ApiClient.setForumList(pData.getFollows());
            items.addAll(pData.getFollows());
		}
		// 推荐的版块
		if (pData.getRecs() != null) {
			// 去重
			List<Forum> subList = pData.getRecs();
			// Removing through the iterator edits pData's own recs list; the match depends on
			// Forum's equals.
			Iterator<Forum> iterator = subList.iterator();
			while (iterator.hasNext()) {
				Forum forum = iterator.next();
				if (pData.getFollows() != null && pData.getFollows().contains(forum)) {
					// 移除重复项
					iterator.remove();
				}
			}
			// The city forum is only considered when recs is non-null, and it goes to the top only
			// when it is not already followed.
			if (cityForum != null) {
				if (pData.getFollows() == null || !pData.getFollows().contains(cityForum)) {
					// 添加城市版块
					items.add(0, cityForum);
				}
			}
            // 分割栏
            if (pData.getRecs().size() > 0) {
				// The divider only separates earlier rows from the recommendations. For example,
				// with no follows, no city forum and 3 recs, the list is the title followed by 3
				// forums, with no divider.
				if (cityForum != null || (pData.getFollows() != null && pData.getFollows().size() > 0))
					items.add(new HomeDivider());
			}
			// 推荐栏目标题
			if (pData.getRecs().size() > 0) {
				items.add(new HomeRecTitle());
				items.addAll(pData.getRecs());
			}
		}

	}

    private void initCityForum() {
        XYApplication.getInstance().getHttp().get("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json", new CityForumCallback(this));
	}

	private View.OnTouchListener mListViewListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The keyboard is hidden only when some view has focus; returning false lets the
				// list still handle the touch.
				if (getActivity() != null && getActivity().getCurrentFocus() != null)
					hiddenInput();
				break;
			default:
				break;
			}

			return false;
		}
	};

	public void hiddenInput() {
        InputMethodManager mInputMethodManager = null;
		// Any failure here, such as a null activity or no focused view, is printed and ignored.
		try {
            mInputMethodManager = (InputMethodManager) getActivity()
            		.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(getActivity()
            		.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            searchEt.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     */
    public void loadInfo() {
        ApiClient.sendRequest("Forum", "index", null, new IndexLoadCallback(ForumFragment.this));
    }

    @Override
    public void onCreate(Bundle pBundle) {
        super.onCreate(pBundle);
        BroadcastUtils.register(getActivity(), receiver, new String[]{"forum_follow_changed"});
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pBundle) {
        return pInflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onDestroy() {
        BroadcastUtils.unregister(getActivity(), receiver);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View pView, Bundle pBundle) {
        mListView = (ListView) pView.findViewById(R.id.forum_lv);

        // The cache is applied before the adapter is created, so the first draw already shows it;
        // a missing cache or a null parse result leaves the list empty.
        String dataCache = PrefUtils.getString(FORUM_CACHE_KEY);
        if (dataCache != null ) {
            HomeForumVo data = JsonUtils.fromJson(dataCache, new ForumHomeTypeToken(this));
            if (data != null) {
                handleHomeForumData(data);
            }
        }

        mAdapter = new MForumAdapter(getActivity(), items);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new ForumItemClickListener(this));
        mListView.setOnTouchListener(mListViewListener);
        // 搜索框
        searchEt = (EditText) pView.findViewById(R.id.forum_search);
        searchEt.setOnEditorActionListener(new ForumSearchEditorListener(this));
        // 获取城市版块信息
        initCityForum();

        super.onViewCreated(pView, pBundle);
    }

    protected void searchForum(String pKeyword) {
        // The loading message is shown before the request; the request's result goes to
        // ForumSearchCallback.
        SimpleHUD.showLoadingMessage(getActivity(), "查找中", true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("kw", pKeyword);
        ApiClient.sendRequest("Forum", "search", params, new ForumSearchCallback(this));
    }

}
