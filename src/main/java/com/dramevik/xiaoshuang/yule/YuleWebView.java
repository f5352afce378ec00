/*
 * Shows a web page inside a ContentView. onCreate builds the view and can hide its title bar. It
 * then turns on JavaScript and DOM storage for the WebView found by WEB_TAG and loads the address
 * passed in the intent. The progress bar goes away when a page finishes loading.
 */
package com.dramevik.xiaoshuang.yule;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.tool.ContentView;

/**
 * 娱乐网页：extras "name"（地址）、"titleHide"（为 true 时隐藏标题栏）
 */
public class YuleWebView extends BaseActivity {

    private ContentView contentView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new ContentView(this);
        setContentView(contentView);
        if (getIntent().getBooleanExtra("titleHide", false)) {
            contentView.setTitleVisible(View.GONE);
        }
        WebView webView = contentView.findViewWithTag(ContentView.WEB_TAG);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The client is set before loadUrl, so the finish of the very first page also reaches
        // onPageFinished and hides the progress bar.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                contentView.hideProgressBar();
            }
        });
        contentView.loadUrl(getIntent().getStringExtra("name"));
    }
}
