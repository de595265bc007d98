/*
 * Shows a pull-to-refresh list of article titles, loaded page by page from the URL passed to
 * newInstance. On view creation it shows the articles cached for that URL, sets up the list and
 * starts a refresh. A refresh asks for page 1 and a load-more asks for the next page, both through
 * geneItems, which sets isLoading and hands the reply to ListLoadCallback. items holds the titles
 * that back the adapter, in the same order as articles; prePage keeps the page number from before
 * the last increment.
 */
package com.evdatra.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.markmao.pulltorefresh.widget.XListView;
import com.markmao.pulltorefresh.widget.XListView.IXListViewListener;
import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.JsonUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.vo.Article;
import com.xiangyashequ.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListFragment extends Fragment implements IXListViewListener {
    ArrayAdapter<String> mAdapter;
    boolean isLoading;
    XListView mListView;
    String mUrl;
    ArrayList<String> items = new ArrayList<String>();
    ArrayList<Article> articles = new ArrayList<Article>();
    int page = 1;
    int prePage = 1; // 前一页page值

    private void geneItems() {
        // isLoading is set before the request so that later refresh and load-more calls are
        // dropped; nothing in this method resets it.
        isLoading = true;
        String url = mUrl;
        // Page 1 uses the URL as given, while later pages append a parameter, so mUrl must already
        // carry a query string; for example, page 3 gives mUrl + "&page=3".
        if (page > 1) {
            url += "&page=" + page;
        }
        XYApplication.getInstance().getHttp().get(url, new ListLoadCallback(this));

    }

    /**
     * 获取当前时间
     */
    final String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 载入缓存中的数据
     */
    private void initCacheData() {
        // The cache is keyed by the list URL itself.
        String cacheString = PrefUtils.getString(mUrl);
        List<Article> datas = JsonUtils.fromJson(cacheString, new CacheListTypeToken(this));
        if (datas != null) {
            // a view made again for this fragment shows the cache once, not after what it had
            articles.clear();
            items.clear();
            articles.addAll(datas);
            // Titles are added in the same order as the articles, so a position in items matches
            // the same position in articles.
            for (Article temp : datas) {
                items.add(temp.getTitle());
            }
        }
    }

    private void initView(View pView) {
        mListView = (XListView) pView.findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        // 设置adapter
        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.vw_list_item, items);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new ListItemClickListener(this));
    }

    /**
     * The URL goes into the arguments bundle so onCreate can read it back, including when the
     * fragment is recreated.
     */
    public static final ListFragment newInstance(String pUrl) {
        ListFragment f = new ListFragment();
        Bundle data = new Bundle();
        data.putString("init_url", pUrl);
        f.setArguments(data);
        return f;
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        mListView.setSelection(0);
        mListView.autoRefresh();
    }

    @Override
    public void onCreate(Bundle pBundle) {
        super.onCreate(pBundle);
        mUrl = getArguments().getString("init_url");
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
            Bundle pBundle) {
        return pInflater.inflate(R.layout.act_list_view, null);
    }

    @Override
    public void onLoadMore() {
        if (isLoading == false) {
            // For example, page 2 becomes prePage 2 and page 3; if a load is already running, the
            // call is ignored.
            prePage = page;
            page += 1;
            geneItems();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh resets both counters to 1. It is dropped while a page is loading, so that page is
        // not taken for page 1.
        if (isLoading) {
            return;
        }
        page = 1;
        prePage = 1;
        geneItems();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View pView, Bundle pBundle) {
        super.onViewCreated(pView, pBundle);
        // 初始化缓存中的数据
        initCacheData();
        // The cache is loaded before initView so the adapter is built on an already filled list,
        // and autoRefresh needs mListView from initView.
        initView(pView);
        autoRefresh();
    }

}
