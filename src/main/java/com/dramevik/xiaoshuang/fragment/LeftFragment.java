/*
 * Fetches a page address as plain text from a remote host and shows that page in a WebView that
 * blanks requests rejected by ADFilterTool and hands payment, chat and shopping links to external
 * apps. When the fragment becomes visible, onFragmentVisibleChange binds the views, configures the
 * WebView and calls getInitData. The HTTP callback stores the body in url and posts message 0
 * (non-empty body) or 1 (empty body or failure) through MyHandler, which forwards it to
 * handleMessage. Message 0 loads url and installs the WebViewClient; any other value shows the
 * not_net layout, whose retry button fetches again. The download listener reacts to a single apk
 * address only.
 */
package com.dramevik.xiaoshuang.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseFragment;
import com.dramevik.xiaoshuang.tool.ADFilterTool;
import com.dramevik.xiaoshuang.tool.DownloadUtils;
import com.dramevik.xiaoshuang.tool.StringUtils;
import com.dramevik.xiaoshuang.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class LeftFragment extends BaseFragment {

    // WebView显示网页
    public WebView webView;
    boolean isFirst = true;
    public boolean isTaobao = false;
    private LinearLayout not_net;
    /**
     * Written on the HTTP worker thread in parseNetworkResponse and read in handleMessage only
     * after message 0 arrives; it stays empty until the first successful fetch.
     */
    private String url = "";
    Boolean isConnectionFail = false;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so messages 0
     * and 1 from the HTTP callback reach handleMessage on that thread rather than on the worker
     * thread.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Reseeded with a random non-negative value each time the fragment becomes visible, then
     * incremented for every accepted download, so each download call gets a new id.
     */
    int downloadId = 0;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout, including its WebView, is kept in rootView and reused when the view
        // is recreated, so inflation happens only once.
        if (rootView==null)
            rootView = inflater.inflate(R.layout.fragment_web, container, false);
        return rootView;
    }

    /**
     * Runs asynchronously and reports only through the handler; all the work happens in
     * parseNetworkResponse, so onResponse is left empty.
     */
    public void getInitData() {

        OkHttpUtils.get().url("https://www.app-host.example/pailuanqi1.html")
                .build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                // Runs on the worker thread; the body string can be read only once, so it is
                // stored before being tested and returned.
                url = response.body().string();
                if (TextUtils.isEmpty(url)) {
                    handler.sendEmptyMessage(1);
                } else
                    handler.sendEmptyMessage(0);
                return url;
            }
            @Override
            public void onError(Call call, Exception e) {
                // A network failure leads to the same not_net state as an empty body.
                handler.sendEmptyMessage(1);
            }
            @Override
            public void onResponse(String response) {

            }
        });

    }


    /**
     * Message 0 means url holds an address to load; every other value shows the no-network layout.
     */
    public void handleMessage(Message msg) {
        if (msg.what==0){
            // With LOAD_NO_CACHE, every load of the address fetches it afresh instead of using
            // cached copies.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(url);
            // Each message 0, for example after a retry, installs a new client that replaces the
            // previous one.
            webView.setWebViewClient(new WebViewClient() {

                private String taobaoInfoUrl;

                // Called for every resource the page requests; the lowercased URL goes to
                // ADFilterTool.canRun, and a rejected request gets a response with null type,
                // encoding and stream, so nothing is loaded for it.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                  String requestUrl) {

                    String url = requestUrl.toLowerCase();// 将链接变成小写字母
                    if (ADFilterTool.canRun(getActivity(), url.toLowerCase())){
                        return super.shouldInterceptRequest(view, url);
                    }
                    else{ // 被广告过滤拦截的链接，返回一个空内容

                        Log.i("-->","地址："+url);
                        return new WebResourceResponse(null,null,null);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    // Payment links open only when Utils.isMobile_spExist reports true; otherwise
                    // a toast appears and false lets the WebView handle the link.
                    if (parseScheme(url)) {
                        if (Utils.isMobile_spExist(getContext())) {
                            try {
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                }
                                Uri.parse(url);
                                Intent intent;
                                // URI_INTENT_SCHEME parses intent-style links; adding BROWSABLE
                                // and clearing component and selector leave the system to pick any
                                // activity that accepts browsable links. Any parse or launch
                                // failure returns false.
                                intent = Intent.parseUri(url,
                                        Intent.URI_INTENT_SCHEME);
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                return false;
                            }
                        } else {
                            Toast.makeText(getActivity(), "未安装支付宝", Toast.LENGTH_LONG)
                                    .show();
                        }
                        return false;

                    } else if (url.startsWith("weixin://")) {
                        // The chat app is detected by exact package name through isAppInstalled;
                        // without it the link stays in the WebView.
                        if (!isAppInstalled("com.tencent.mm")) {
                            Toast.makeText(getActivity(), "未安装微信",
                                    Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        try {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            }
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            getActivity().startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    } else if (url.contains("https://uland.taobao.com")
                            && isAppInstalled("com.taobao.taobao")) {

                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        ComponentName componentName = new ComponentName(
                                "com.taobao.taobao",
                                "com.taobao.browser.BrowserActivity");
                        intent.setComponent(componentName);
                        startActivity(intent);
                        return true;
                    } else if (url.contains("taobao://uland.taobao.com")) {

                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.intent.action.VIEW");
                        // replaceFirst swaps the first occurrence of the scheme word, so a link
                        // beginning with that custom scheme becomes an https link with the same
                        // host and path.
                        Uri uri = Uri.parse(url
                                .replaceFirst("taobao", "https"));
                        intent.setData(uri);
                        ComponentName componentName = new ComponentName(
                                "com.taobao.taobao",
                                "com.taobao.browser.BrowserActivity");
                        intent.setComponent(componentName);
                        startActivity(intent);

                        // After handing the link off, the current page is reloaded.
                        view.reload();
                        return true;


                    } else {
                        return false;
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description,
                            failingUrl);
                    // Shows the no-network overlay; the WebView content itself is left as it is.
                    not_net.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

            });

        }else {
            not_net.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 返回上一页
     */
    public void onKeyDown(int keyCode) {
        // Only the back key acts, and only when the WebView exists and has history; otherwise
        // nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != webView) {
                if (webView.canGoBack()) {
                    // 点击返回按钮的时候，判断有没有上一页
                    webView.goBack(); // 后退
                }
            }
        }
    }

    /**
     * True only when the WebView exists and can go back, so a caller can tell whether back should
     * move through page history.
     */
    public boolean isBack() {
        if (null != webView && webView.canGoBack()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed here rather than in onDestroyView because rootView, and the
            // WebView inside it, outlive a single view.
            webView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 判断是否有某个app
     */
    public boolean isAppInstalled(String packageName) {
        // Collects the package names of all installed packages and checks for an exact match with
        // packageName.
        final PackageManager packageManager = getActivity()
                .getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                packageNames.add(pinfo.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * 判断是否为支付宝的跳转链接
     */
    public boolean parseScheme(String url) {
        // Only links containing the payment platformapi scheme return true; the "web-other" branch
        // is empty and also ends in false.
        if (url.contains("alipays://platformapi")) {
            return true;
        } else if (url.contains("web-other")) {
        }

        return false;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // Every change to visible repeats the whole setup: views are rebound, the WebView is
        // reconfigured, the address is fetched again and the retry listener is registered again.
        if (isVisible){
            downloadId = Math.abs(new Random(System.currentTimeMillis()).nextInt());
            not_net = rootView.findViewById(R.id.not_net);
            webView = rootView.findViewById(R.id.webview);
            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webView.setDownloadListener(mDownloadListener);
            getInitData();
            rootView.findViewById(R.id.tv_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the retry button does nothing, so the overlay stays
                    // visible.
                    if (!Utils.isNetworkAvailable(getActivity())) {
                        return;
                    }
                    not_net.setVisibility(View.GONE);
                    getInitData();
                }
            });
        }

    }

    @Override
    public String getDateDatas() {
        // This fragment has no picked value to report.
        return null;
    }

    protected DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, final String contentDisposition, String mimetype, long contentLength) {
            // Any download whose URL lacks this apk path is ignored.
            if (!url.contains("m.app-host.example/xiazai.apk")) {
                return;
            }
            downloadId += 1;

            DownloadUtils.getInstance(getActivity()).download(url,downloadId);
            Toast.makeText(getActivity(), StringUtils.getFileName("正在下载" + StringUtils.getFileName(url)), Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Static and holding the fragment through a WeakReference, so queued messages do not keep the
     * fragment alive; once it has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LeftFragment> mFragment;

        public MyHandler(LeftFragment fragment){
            mFragment = new WeakReference<LeftFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            LeftFragment fragment = mFragment.get();
            if (fragment != null) {
                //处理逻辑
                fragment.handleMessage(msg);
            }
        }
    }

}
