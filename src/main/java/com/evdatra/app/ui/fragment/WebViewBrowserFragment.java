/*
 * Fragment that shows a web page in a WebView and answers calls from the page through JsBridge.
 * newInstance stores the start URL in the arguments and onCreate reads it. onCreateView builds the
 * WebView, registers this fragment as the bridge handler and loads the URL. The fragment keeps one
 * map that the page can store and read back, and it passes pause and resume on to the WebView.
 */
package com.evdatra.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdatra.app.commons.bridge.JsApiHandler;
import com.evdatra.app.commons.bridge.JsBridge;
import com.xiangyashequ.app.R;

import java.util.Map;

/**
 * 网页浏览fragment
 *
 */
@SuppressLint("InflateParams")
public class WebViewBrowserFragment extends Fragment implements JsApiHandler {

    private JsBridge jsBridge;
    /**
     * Last map sent by cache_set, which cache_get returns whole. It is null until the page sets
     * it, and each set replaces it instead of merging.
     */
    private Map<String, Object> cache;
    /**
     * Turns false once the view is destroyed, so getWebView returns null even though mWebView may
     * still exist until onDestroy.
     */
    private boolean mIsWebViewAvailable;
    private WebView mWebView;
    private String mUrl;

    /**
     * Use this instead of the bare constructor, because onCreate reads the URL from these
     * arguments.
     */
    public static final WebViewBrowserFragment newInstance(String url) {
        WebViewBrowserFragment fragment = new WebViewBrowserFragment();
        Bundle args = new Bundle();
        args.putString("init_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String[] getApiNames() {
        // Names the bridge may route here, though invoke acts only on close_activity, cache_set
        // and cache_get and the rest reach no branch.
        return new String[]{"cache_get", "cache_set", "ap_invoke", "go_website", "get_nas_info", "get_ap_msg",
                "call", "alert", "close_activity"};
    }

    public String getURL() {
        return mUrl;
    }

    public WebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }

    @Override
    public void invoke(JsBridge jsBridge, String api, Map<String, Object> params, String id) {
        if (api.equals("close_activity")) {
            // Steps back in page history when possible; otherwise it closes the activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                getActivity().finish();
            }
        } else if (api.equals("cache_set")) {
            // 添加缓存
            cache = params;
        } else if (api.equals("cache_get")) {
            // 从缓存获取
            jsBridge.sendResult(id, cache);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mUrl = bundle.getString("init_url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the view is rebuilt while the fragment lives on, the earlier WebView is destroyed
        // before a new one replaces it.
        if (mWebView != null) {
            mWebView.destroy();
        }
        View view = inflater.inflate(R.layout.fragment_webview_browser, null);
        mWebView = ((WebView) view.findViewById(R.id.main_webview));
        jsBridge = new JsBridge(mWebView);
        jsBridge.registerHandler(this);
        mWebView.setWebChromeClient(new WebBrowserChromeClient(this));
        mWebView.loadUrl(mUrl);
        mIsWebViewAvailable = true;
        return view;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.setWebViewClient(new WebBrowserViewClient(this));
    }

}
