/*
 * Opens a web page full-screen in a ContentView3. The "url" extra is loaded into the WebView found
 * by its tag, and the optional "title" extra is shown as the heading. JavaScript and DOM storage
 * are switched on before anything loads.
 */
package com.dramevik.xiaoshuang.activty;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.tool.ContentView3;

/**
 * 网页页：extras "url"（要打开的地址）、"title"（可选标题）
 */
public class WebActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentView3 contentView = new ContentView3(this);
        setContentView(contentView);
        WebView webView = contentView.findViewWithTag(ContentView3.WEB_TAG);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        contentView.setTitle(getIntent().getStringExtra("title"));
        contentView.loadUrl(getIntent().getStringExtra("url"));
    }
}
