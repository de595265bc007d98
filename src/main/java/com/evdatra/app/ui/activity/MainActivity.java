/*
 * Runs the app's main screen: four bottom tabs, each showing its own fragment in one shared
 * container. A tab click goes to switchToPage, which creates the tab's fragment on first use and
 * passes it to switchContent; switchContent hides the fragment in mCurrentFragment and adds or
 * shows the new one, then records it there. onCreate finds the views, sets their looks and
 * listeners, and then clicks the forum tab so the first page is shown. Night mode is a
 * half-transparent view added straight to the window manager; night() adds it and day() removes
 * it. onResume can open the gesture lock, open the message tab, or turn night mode on.
 */
package com.evdatra.app.ui.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evdatra.app.AppSettings;
import com.evdatra.app.XYApplication;
import com.evdatra.app.commons.AppUtils;
import com.evdatra.app.commons.BroadcastUtils;
import com.evdatra.app.commons.PrefUtils;
import com.evdatra.app.commons.vs.UpdateManager;
import com.evdatra.app.ui.fragment.DiscoverFragment;
import com.evdatra.app.ui.fragment.ForumFragment;
import com.evdatra.app.ui.fragment.MessageFragment;
import com.evdatra.app.ui.fragment.MoreFragment;
import com.evdatra.app.ui.widget.StatusButton;
import com.xiangyashequ.app.R;

/**
 * 应用程序Activity
 */

public class MainActivity extends FragmentActivity {

    // 消息
    static final int PAGE_TEXT = 10;
    // 讨论区
    static final int PAGE_FORUM = 20;
    // 发现
    static final int PAGE_VIDEO = 30;
    // 更多
    static final int PAGE_MORE = 40;

    // 底部四个tab
    private StatusButton mBtnMsg;
    private StatusButton mBtnForum;
    private StatusButton mBtnDiscover;
    private StatusButton mBtnMore;

    // 讨论区
    private ForumFragment mForumFragment;
    //消息
    MessageFragment mMessageFragment;
    //发现
    DiscoverFragment mDiscoverFragment;
    //更多
    MoreFragment mMoreWebViewFragment;
    //当前Fragment
    Fragment mCurrentFragment;
    //标题
    private TextView titleView;
    // 右侧按钮
    private Button rightBtn;

    // 夜间模式
    private TextView mNightView;
    /**
     * Assigned at the end of onCreate, so the first tab click inside onCreate runs before this is
     * set.
     */
    private WindowManager mWindowManager;

    // 登录超时广播
    private BroadcastReceiver receiver = new LoginReceiver(this);
    // 夜间模式设置广播
    private BroadcastReceiver nmReceiver = new ThemeReceiver(this);

    /**
     * Points at the most recently created MainActivity; only onCreate writes it here.
     */
    public static MainActivity instance;

    /**
     * 白天
     */
    final void day() {
        // WindowManager.removeView throws when the view is not attached, for example after an
        // earlier day() call. The empty catch makes repeated calls harmless. mNightView stays
        // non-null afterwards, so night() reuses the same view.
        try {
            if (mNightView != null) {
                mWindowManager.removeView(mNightView);
            }
        } catch (Exception e) {
        }
    }

    /*
     * 初始化BtnView的显示
     */
    private void initViewAppearance() {
        // Each tab gets a pair of drawables, the normal icon and the selected icon.
        mBtnMsg.setIconDrawables(getResources().getDrawable(R.drawable.tab_msg),
                getResources().getDrawable(R.drawable.tab_msg_selected));
        mBtnForum.setIconDrawables(getResources().getDrawable(R.drawable.tab_portal),
                getResources().getDrawable(R.drawable.tab_portal_selected));
        mBtnDiscover.setIconDrawables(getResources().getDrawable(R.drawable.tab_discover),
                getResources().getDrawable(R.drawable.tab_discover_selected));
        mBtnMore.setIconDrawables(getResources().getDrawable(R.drawable.tab_more),
                getResources().getDrawable(R.drawable.tab_more_selected));

        // The same pair of ARGB text colours is used for all four tabs, with the grey first and
        // the blue second.
        mBtnMsg.setTextColors(0xFF929292, 0xFF0099EE);
        mBtnForum.setTextColors(0xFF929292, 0xFF0099EE);
        mBtnDiscover.setTextColors(0xFF929292, 0xFF0099EE);
        mBtnMore.setTextColors(0xFF929292, 0xFF0099EE);
    }

    /**
     * Must run before initViewAppearance and registerListener, because both of them use the fields
     * set here.
     */
    private void initViewReference() {
        mBtnMsg = (StatusButton) findViewById(R.id.btn_msg);
        mBtnForum = (StatusButton) findViewById(R.id.btn_forum);
        mBtnDiscover = (StatusButton) findViewById(R.id.btn_discover);
        mBtnMore = (StatusButton) findViewById(R.id.tab_btn_more);

        titleView = (TextView) findViewById(R.id.tv_title);

        // Back is hidden because this is the root screen.
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        rightBtn = (Button) findViewById(R.id.btn_right);
        // This label is only a starting value; switchToPage hides the button or sets its text for
        // each tab.
        rightBtn.setText("设置");
    }

    private void registerListener() {
        mBtnMsg.setOnClickListener(new MessageClickListener(this));
        mBtnForum.setOnClickListener(new CommunityClickListener(this));
        mBtnDiscover.setOnClickListener(new DiscoverClickListener(this));
        mBtnMore.setOnClickListener(new MoreClickListener(this));
        // The right button has one listener whatever its label, so the same handler runs under
        // both "象友" and "设置".
        rightBtn.setOnClickListener(new MoreButtonClickListener(this));
    }

    /**
     * 重置底部按钮状态
     */
    final void resetButtonStatus() {
        // Clears every tab; the caller then marks only the chosen tab as selected.
        mBtnMsg.setStatusSelected(false);
        mBtnForum.setStatusSelected(false);
        mBtnDiscover.setStatusSelected(false);
        mBtnMore.setStatusSelected(false);
    }

    /**
     * 显示消息页，未登录时跳转登录
     *
     * @param view
     */
    final void showMessageFragment(View view) {
        // Without a logged-in user, the login screen opens and nothing else changes: not the page,
        // not the title, not the tab selection.
        if (XYApplication.getInstance().getLoginUser() == null) {
            startActivity(new Intent(MainActivity.this,
                    LoginActivity.class));
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification this app has posted when the user opens the message tab.
        notificationManager.cancelAll();

        setTitle("消息");
        switchToPage(PAGE_TEXT);

        resetButtonStatus();
        ((StatusButton) view).setStatusSelected(true);
    }

    /**
     * 导航转向
     *
     * @param page
     */
    final void switchToPage(int page) {
        // Hidden by default; only the message and more cases turn it back on, each with its own
        // label.
        rightBtn.setVisibility(View.GONE);
        switch (page) {
            case PAGE_TEXT:
                if (mMessageFragment == null) {
                    mMessageFragment = MessageFragment.newInstance();
                }
                // Tapping the message tab while it is already shown triggers a refresh.
                // switchContent then does nothing, because the target is already current.
                if (mCurrentFragment == mMessageFragment) {
                    mMessageFragment.autoRefresh();
                }
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("象友");
                switchContent(mCurrentFragment, mMessageFragment);

                break;
            case PAGE_FORUM:

                if (mForumFragment == null) {
                    mForumFragment = new ForumFragment();
                }
                // loadInfo runs on every forum tab selection, including the first, and before the
                // fragment is added or shown.
                mForumFragment.loadInfo();

                switchContent(mCurrentFragment, mForumFragment);
                break;

            case PAGE_VIDEO:

                if (mDiscoverFragment == null) {
                    mDiscoverFragment = new DiscoverFragment();
                }
                switchContent(mCurrentFragment, mDiscoverFragment);
                break;

            case PAGE_MORE:

                if (mMoreWebViewFragment == null) {
                    mMoreWebViewFragment = new MoreFragment();
                }
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("设置");

                switchContent(mCurrentFragment, mMoreWebViewFragment);

                // Called on every selection of this tab, not only the first. It comes after
                // switchContent so that the page exists before the replies arrive.
                mMoreWebViewFragment.loadLink();
                break;
            // An unknown page value leaves the right button hidden and the content unchanged.
            default:
                break;
        }
    }

    /**
     * 夜间模式
     */
    protected void night() {
        // The overlay view is built once and reused on every later night() call.
        if (mNightView == null) {
            mNightView = new TextView(this);
            // Alpha 0x80 over black dims the screen by about half.
            mNightView.setBackgroundColor(0x80000000);
        }
        // NOT_FOCUSABLE and NOT_TOUCHABLE let key input and touches pass through the overlay to
        // the activity underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        lp.y = 10;
        try {
            // addView throws if this view is already in the window; the exception is ignored.
            mWindowManager.addView(mNightView, lp);
        } catch (Exception ignored) {
        }
        // The theme receiver is registered here, after mNightView has been created. That is why
        // onDestroy treats a non-null mNightView as meaning the receiver is registered.
        BroadcastUtils.register(getApplication(), nmReceiver, new String[]{"night_mode"});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViewReference();
        initViewAppearance();
        registerListener();

        // performClick runs the forum listener straight away. mCurrentFragment is still null, so
        // switchContent takes the first-add branch.
        mBtnForum.performClick();
        UpdateManager.getUpdateManager().checkAppUpdate(this, false);
        // The login-timeout receiver stays registered for the life of this activity; onDestroy
        // unregisters it.
        BroadcastUtils.register(getApplication(), receiver, new String[]{"login_timeout"});
        instance = this;
        mWindowManager = getWindowManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes the overlay out of the window before the activity is gone.
        day();
        // nmReceiver is registered only inside night(), which always sets mNightView first. A null
        // here means it was never registered.
        if (mNightView != null) {
            BroadcastUtils.unregister(getApplication(), nmReceiver);
        }
        BroadcastUtils.unregister(getApplication(), receiver);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen and keeps this screen, so the key is not passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the user to the launcher instead of finishing this activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {

        // onStop clears isAppActive when the app leaves the foreground. If a gesture password is
        // stored, the next resume then opens the lock screen.
        if (!XYApplication.isAppActive
                && PrefUtils.getString(GuestureActivity.PWD) != null) {
            Intent intent = new Intent(this, GuestureActivity.class);
            startActivity(intent);
        }

        // A launch intent with "msg" set to true opens the message tab directly, but only for a
        // logged-in user.
        if (getIntent().getBooleanExtra("msg", false)
                && XYApplication.getInstance().getLoginUser() != null) {
            showMessageFragment(mBtnMsg);
        }

        // Resets the flag on the stored intent so that later resumes do not switch to the message
        // tab again.
        getIntent().putExtra("msg", false);

        boolean on = AppSettings.getInstance().getBoolean("night_mode");
        // A non-null mNightView means night() has already run, so the overlay is not added a
        // second time here.
        if (on && mNightView == null) {
            night();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        // Only a move to the background marks the app inactive. Switching to another screen of
        // this app leaves the flag alone.
        if (!AppUtils.isAppInForeground(this)) {
            XYApplication.isAppActive = false;
        }
        super.onStop();
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 切换页面
     */
    public void switchContent(Fragment from, Fragment to) {
        // There are three cases. With no current fragment, the target is added. With a different
        // target, the current one is hidden and the target is added on first display or shown
        // later. With the same target, no transaction is made. For example, going from forum to
        // discover for the first time gives hide(forum).add(discover); the next time it gives
        // hide(forum).show(discover).
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (from == null) {
            // mCurrentFragment is updated before the commit, so later calls compare against the
            // new page at once.
            mCurrentFragment = to;
            ft.add(R.id.fragment_host, to).commit();
        } else {
            if (mCurrentFragment != to) {
                mCurrentFragment = to;
                // isAdded tells a first display, which needs add, apart from a later one, which
                // only needs show.
                if (!to.isAdded()) {
                    // 隐藏当前的Fragment
                    ft.hide(from).add(R.id.fragment_host, to).commit();
                } else {
                    ft.hide(from).show(to).commit();
                }
            }
        }
    }
}
