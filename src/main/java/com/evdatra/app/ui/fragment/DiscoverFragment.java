/*
 * Shows the discover screen's entry rows and two new-content badges, one for apps and one for
 * recommendations. A badge appears when the site info's version number for it is greater than the
 * number saved in settings. Clearing a badge hides it and saves the current number, so it stays
 * hidden until a higher one arrives. The badge views are set in initView, which runs from
 * onViewCreated; until then every badge method returns at once.
 */
package com.evdatra.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdatra.app.AppSettings;
import com.evdatra.app.api.ApiClient;
import com.evdatra.app.vo.SiteInfo;
import com.evdatra.app.vo.TypeData;
import com.xiangyashequ.app.R;

/**
 * 发现
 */
public class DiscoverFragment extends Fragment {

	private View appsMsgTv;
	private View recMsgTv;

    /**
     * 清空应用
     */
    final void clearAppsNotify() {
        // Both badge views must exist, so the method does nothing before initView has run.
        if (appsMsgTv == null || recMsgTv == null) {
            return;
        }
        // If the site info or its info part is null, the badge stays as it is and no number is
        // saved.
        TypeData<SiteInfo> mSiteInfo = ApiClient.getSiteInfo();
		// 清空消息
		if (mSiteInfo != null && mSiteInfo.getInfo() != null) {
			appsMsgTv.setVisibility(View.GONE);
			// 保存最新版本号
			AppSettings.getInstance().putString("dis_apps_vs",
                    String.valueOf(mSiteInfo.getInfo().getApps_vs()));
		}
	}

    /**
     * 清空推荐
     */
    final void clearRecNotify() {
        if (appsMsgTv == null || recMsgTv == null) {
            return;
        }
        TypeData<SiteInfo> mSiteInfo = ApiClient.getSiteInfo();
		if (mSiteInfo != null && mSiteInfo.getInfo() != null) {
			recMsgTv.setVisibility(View.GONE);
			// 保存最新版本号
			AppSettings.getInstance().putString("dis_rec_vs",
                    String.valueOf(mSiteInfo.getInfo().getRec_vs()));
		}
	}

    private void initView(View pView) {
        pView.findViewById(R.id.rl_video_normal).setOnClickListener(new CategoryClickListener(this));
        pView.findViewById(R.id.rl_video_high).setOnClickListener(new DiscoverHighCategoryClickListener(this));
        pView.findViewById(R.id.rl_rec).setOnClickListener(new DiscoverRecClickListener(this));
        pView.findViewById(R.id.rl_apps).setOnClickListener(new DiscoverAppsClickListener(this));
        pView.findViewById(R.id.rl_follow_topic).setOnClickListener(new DiscoverTopicClickListener(this));

		appsMsgTv = pView.findViewById(R.id.tv_apps_msg);
		// Both badges start hidden, and appear() then shows only the ones that have a newer
		// version.
		appsMsgTv.setVisibility(View.GONE);
		recMsgTv = pView.findViewById(R.id.tv_rec_msg);
		recMsgTv.setVisibility(View.GONE);
		// This call must come after both badge fields are assigned, or appear() would return
		// early.
		appear();
	}

    public static final DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    /**
     * 有新版本时显示提示
     */
    public void appear() {
        if (appsMsgTv == null || recMsgTv == null) {
            return;
        }
        // 当前版本号
        TypeData<SiteInfo> info = ApiClient.getSiteInfo();
        int savedAppsVersion = AppSettings.getInstance().getInt("dis_apps_vs");
		int savedRecVersion = AppSettings.getInstance().getInt("dis_rec_vs");
		if (info != null && info.getInfo() != null) {
			// For example, a server apps_vs of 5 with 3 saved shows the badge; with 5 saved it
			// stays hidden, because only a strictly greater number counts.
			if (info.getInfo().getApps_vs() > savedAppsVersion) {
				appsMsgTv.setVisibility(View.VISIBLE);
			}
			if (info.getInfo().getRec_vs() > savedRecVersion) {
				recMsgTv.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_discover, null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View pView, Bundle pBundle) {
        super.onViewCreated(pView, pBundle);
        initView(pView);
	}

}
