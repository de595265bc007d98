/*
 * Video tab fragment that holds two list pages, a normal and an advanced area, in a ViewPager
 * under a fixed tab indicator. onViewCreated builds the pages, links them to the indicator through
 * TabPagerAdapter and refreshes both. startVideoActivity opens VideoActivity for a link with its
 * url and name, plus an optional perm value. autoRefresh reloads both pages again.
 */
package com.evdatra.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdatra.app.ui.activity.VideoActivity;
import com.evdatra.app.ui.adapter.pager.ListPage;
import com.evdatra.app.ui.adapter.pager.TabPagerAdapter;
import com.evdatra.app.vo.Link;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.xiangyashequ.app.R;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment {

    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;
    /**
     * Index 0 is the normal area and index 1 the advanced area, and autoRefresh and onViewCreated
     * rely on this order. Null until onViewCreated runs.
     */
    private ArrayList<ListPage> pagers;

    private void initPagers(List<ListPage> newPagers) {
        VideoCateNPager videoCateNPager = new VideoCateNPager(this, inflate, R.layout.pager_list);
        videoCateNPager.setTitle("普通专区");
        newPagers.add(videoCateNPager);
        VideoCatePager videoCatePager = new VideoCatePager(this, inflate, R.layout.pager_list);
        videoCatePager.setTitle("高级专区");
        newPagers.add(videoCatePager);
    }

    /**
     * 跳转视频页
     */
    final void startVideoActivity(Link link, String perm) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("api_url", link.getUrl());
        intent.putExtra("name", link.getName());
        // A null perm leaves the extra out instead of storing null.
        if (perm != null) {
            intent.putExtra("perm", perm);
        }
        startActivity(intent);
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Needs onViewCreated to have run first, because pagers is null before that.
        pagers.get(0).refresh(); // 普通专区
        pagers.get(1).refresh(); // 高级专区
    }

    /**
     * 初始化frament
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_list_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.fragment_tabmain_viewPager);
        FixedIndicatorView indicatorView = (FixedIndicatorView) view.findViewById(R.id.fragment_tabmain_indicator);
        indicatorView.setScrollBar(new ColorBar(getActivity(), Color.parseColor("#269aff"), 5));// 设置滚动条

        // 普通和“高级”专区按钮颜色
        int normalColor = getResources().getColor(R.color.tab_top_text_2);
        int selectColor = getResources().getColor(R.color.tab_top_text_1);
        // Both text sizes are 16, so switching tabs changes only the text color.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener(16, 16, normalColor, selectColor));

        // inflate must be set before initPagers, which passes it to each page.
        inflate = LayoutInflater.from(getActivity());
        pagers = new ArrayList<ListPage>(2);
        initPagers(pagers);
        // An offscreen limit equal to the page count keeps both pages alive while swiping, so
        // their loaded lists are not rebuilt.
        viewPager.setOffscreenPageLimit(pagers.size());

        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(getActivity(), pagers);
        indicatorViewPager.setAdapter(mTabPagerAdapter);
        // Both pages load right away, not only the visible one.
        pagers.get(0).refresh(); // 普通专区
        pagers.get(1).refresh(); // 高级专区
        super.onViewCreated(view, savedInstanceState);
    }

}
