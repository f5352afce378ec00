/*
 * Hosts a JavaScript-enabled WebView whose address arrives through reloadUrl, possibly before the
 * view exists. The address is stored so that onCreateView loads it once the WebView is built. The
 * WebView is destroyed along with the view.
 */
package com.dramevik.xiaoshuang.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dramevik.xiaoshuang.R;

/**
 * 小说页：加载 MainActivity 从接口取到的地址
 */
public class XiaoShuoFragment extends Fragment {

    private WebView webView;
    // 视图建好前收到的地址先存着
    private String url;

    /**
     * The empty public constructor lets the framework recreate the fragment; url is then null
     * until reloadUrl is called again.
     */
    public XiaoShuoFragment() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = view.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Loads an address received earlier, including one kept across a view rebuild, since url
        // survives onDestroyView.
        if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }

    public void reloadUrl(String url) {
        this.url = url;
        // Before onCreateView or after onDestroyView, webView is null, so the address is only
        // stored.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the WebView frees its resources. Nulling the field makes later reloadUrl
        // calls store the address instead of loading it into a destroyed view.
        webView.destroy();
        webView = null;
    }
}
