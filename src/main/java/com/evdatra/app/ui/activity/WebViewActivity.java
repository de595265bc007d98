/*
 * Shows a web page inside the app: onCreate reads the extras, builds the title bar with a menu
 * button that opens a two-item TitlePopup 150 dp wide, turns JavaScript on and loads the link.
 * Page loading is handled by WebViewClientImpl and WebJsAlertClient. The progressbar, progress,
 * mTimer, currentUrl and titlePopup fields are package-private, so the listener and client classes
 * of this package can reach them.
 */
package com.evdatra.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdatra.app.ui.dialog.ActionItem;
import com.evdatra.app.ui.dialog.TitlePopup;
import com.xiangyashequ.app.R;

/**
 * In-app web page. Extras "link" (the address) and "name" (the title). The menu opens the page in
 * the browser or copies its address.
 */
public class WebViewActivity extends BaseActivity {

	private TextView titleTv;
	private WebView mWebView;

	ProgressBar progressbar;
	int progress;
	WebProgressTimer mTimer;
	String currentUrl;
	TitlePopup titlePopup;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		super.onCreate(savedInstanceState);

		String link = getIntent().getStringExtra("link");
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(getIntent().getStringExtra("name"));
		findViewById(R.id.btn_back).setOnClickListener(new WebCloseListener(this));
		Button menuBtn = (Button) findViewById(R.id.btn_right);
		menuBtn.setVisibility(View.VISIBLE);
		menuBtn.setText("菜单");
		menuBtn.setOnClickListener(new WebMenuClickListener(this));
		progressbar = (ProgressBar) findViewById(R.id.progressbar);

		// 页面菜单：0 在浏览器中打开，1 复制链接
		titlePopup = new TitlePopup(this, (int) (150 * getResources().getDisplayMetrics().density),
				LayoutParams.WRAP_CONTENT);
		// The order of these calls fixes the item indices that WebMenuItemListener receives.
		titlePopup.addAction(new ActionItem(this, "在浏览器中打开"));
		titlePopup.addAction(new ActionItem(this, "复制链接"));
		titlePopup.setItemOnClickListener(new WebMenuItemListener(this));

		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		// Without this, scripts on the loaded pages would not run.
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClientImpl(this));
		mWebView.setWebChromeClient(new WebJsAlertClient(this));

		// currentUrl starts at the requested link, before any page has loaded.
		currentUrl = link;
		mWebView.loadUrl(link);
	}

	@Override
	protected void onDestroy() {
		// mTimer is not set in onCreate, so it may still be null here; cancelling it stops its
		// work once the page closes.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}
}
