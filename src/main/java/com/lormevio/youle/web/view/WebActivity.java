package com.lormevio.youle.web.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormevio.common.base.BaseActivity;
import com.lormevio.youle.R;

/**
 * Plain web page: a WebView on the given URL under a title bar. Without a given title the bar
 * shows the page's own title; it is hidden when the caller asks for no title.
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_URL = "intent_extra_web_url";
    public static final String EXTRA_TITLE = "intent_extra_web_title";
    public static final String EXTRA_SHOW_TITLE = "intent_extra_web_show_title";

    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        final TextView titleView = findViewById(R.id.web_title_tv);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (title == null) {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleView.setText(pageTitle);
                }
            });
        }
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
