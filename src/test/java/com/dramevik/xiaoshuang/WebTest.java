/*
 * Robolectric tests that start two local MockWebServers, one plain and one TLS, and have them
 * answer the app's feed URLs with the page URL the app should show. The tests then drive
 * WebActivity, YuleWebView, MainActivity's tv_2 tab and HomeFragment's web views. They check which
 * URL each WebView loaded, what its WebViewClient does with a request or link, and which Intents
 * were started. Feeds is made fresh in @Before and shut down in @After, and tests register answers
 * before the action that triggers the request. The app fetches feeds asynchronously and gets its
 * callbacks posted to the main looper, so every step that sends a request is followed by settle()
 * before anything is asserted.
 */
package com.dramevik.xiaoshuang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.MainActivity;
import com.dramevik.xiaoshuang.activty.WebActivity;
import com.dramevik.xiaoshuang.fragment.HomeFragment;
import com.dramevik.xiaoshuang.fragment.StatisticalFragment;
import com.dramevik.xiaoshuang.util.SPHelper;
import com.dramevik.xiaoshuang.util.Utils;
import com.dramevik.xiaoshuang.yule.YuleWebView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Web pages: WebActivity, the entertainment entry (YuleWebView), the tv_2 tab, the calendar's web views and apk downloads. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * The feed hosts, on this machine: the test run maps their names to 127.0.0.1 (src/test/resources/hosts); http is
     * served on port 80, https on 443 with the test certificate (feed-tls.p12, the run's trust store). Unset URLs answer 404.
     */
    static class Feeds {
        /**
         * Keyed by full URL (scheme, Host header, path), as the dispatcher rebuilds it. It is a
         * ConcurrentHashMap because the servers' dispatcher threads read it while the test thread
         * may still add entries, as the retry test does once the servers are running.
         */
        final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
        /**
         * Field initializers run before the constructor body, so both servers and their
         * dispatchers exist before the constructor configures TLS and starts them; each server
         * captures its scheme so its lookups use the right prefix.
         */
        private final MockWebServer http = server("http://");
        private final MockWebServer https = server("https://");

        Feeds() throws Exception {
            // Another test class may have left its own client in okhttputils' stand-in: go back to the default one.
            Field client = OkHttpUtils.class.getDeclaredField("sClient");
            // sClient is private, so reflection opens it. Once it is null, getOkHttpClient()
            // builds a new client on its next call, and settle() watches that same client's
            // dispatcher.
            client.setAccessible(true);
            client.set(null, null);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            // The same password opens the PKCS12 store and, at kmf.init, unlocks the private key
            // inside it.
            keys.load(new FileInputStream("src/test/resources/feed-tls.p12"), "feedtest".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "feedtest".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            // Only key managers are given: null trust managers and a null SecureRandom take the
            // JSSE defaults, which is enough for a server that only presents the test certificate.
            tls.init(kmf.getKeyManagers(), null, null);
            // false means serve TLS directly rather than act as a CONNECT tunnel proxy; like
            // setProtocols, this is set before start so the first connection is already TLS.
            https.useHttps(tls.getSocketFactory(), false);
            // Under HTTP/2 the host travels as the :authority pseudo-header, so getHeader("Host")
            // in the dispatcher would give null, and every https lookup would miss and answer 404.
            https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1)); // keeps the Host header
            http.start(80);
            https.start(443);
        }

        private MockWebServer server(final String scheme) {
            MockWebServer server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    MockResponse answer = answers.get(scheme + request.getHeader("Host") + request.getPath());
                    // RequestCall.execute hands this 404 to the app's callback as onError, not
                    // onResponse; the no-net test depends on that.
                    return answer != null ? answer : new MockResponse().setResponseCode(404);
                }
            });
            return server;
        }

        /**
         * Wraps a text body and returns this so answers can be chained; a second answer for the
         * same URL replaces the first. Binary bodies go into answers directly, as in the apk test.
         */
        Feeds answer(String url, String body) {
            answers.put(url, new MockResponse().setBody(body));
            return this;
        }

        /**
         * Frees ports 80 and 443 so the next test's Feeds can bind them again.
         */
        void stop() throws Exception {
            http.shutdown();
            https.shutdown();
        }
    }

    /**
     * Runs every task already posted to the main looper, such as the callbacks RequestCall posts
     * when a response arrives.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every okhttputils call has answered and its callbacks have run. */
    static void settle() throws InterruptedException {
        okhttp3.Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // At most 400 rounds of 25 ms, about ten seconds. Each round idles the looper so callbacks
        // run and may start follow-up requests, which keeps the count above zero. If time runs
        // out, settle just returns and the assertions that follow fail.
        for (int i = 0; i < 400 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            idle();
            Thread.sleep(25);
        }
        // OkHttp marks an async call finished only after its callback returns, and RequestCall
        // posts the app's callback inside it. So when the count reaches zero, that callback is
        // already queued, and this last idle runs it.
        idle();
    }

    static MainActivity openMain() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // the feed requests made at startup answer and their callbacks run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Returns the first added fragment of that class, or null when none has been added.
     */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * Null when the WebView with that id has never been asked to load a URL.
     */
    static String loaded(View page, int id) {
        return shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
    }

    Feeds feeds;

    @Before
    public void serve() throws Exception {
        feeds = new Feeds();
    }

    @After
    public void stop() throws Exception {
        feeds.stop();
    }

    @Test
    public void webActivityShowsTitleAndUrlAndBackCloses() {
        Intent intent = new Intent().putExtra("url", "https://m.app-host.example/coupon.html").putExtra("title", "双十一");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Views are found by position. The root's first child is the title bar, with the back
        // arrow at index 0 and the title at index 1, and the WebView is found by its tag
        // "webview". Reordering WebActivity's layout or dropping the tag breaks these lookups.
        ViewGroup content = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) content.getChildAt(0); // back arrow, title
        assertEquals("双十一", ((TextView) bar.getChildAt(1)).getText().toString());
        WebView webView = (WebView) content.findViewWithTag("webview");
        assertEquals("https://m.app-host.example/coupon.html", shadowOf(webView).getLastLoadedUrl());
        bar.getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void entertainmentEntryOpensYuleWebViewAndClosesForTheDay() throws Exception {
        // The xiaoshuo.html feed answers with the URL YuleWebView is expected to load.
        feeds.answer("http://www.feed-host.example/xiaoshuo.html", "http://www.feed-host.example/yule.html");
        MainActivity main = openMain();
        View entry = main.findViewById(R.id.tiantianImg);
        // Visibility is checked on the entry image's parent, the container the close button is
        // expected to hide.
        assertEquals(View.VISIBLE, ((View) entry.getParent()).getVisibility());

        entry.performClick();
        // Robolectric only records started activities, so the test builds YuleWebView itself from
        // the recorded Intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(YuleWebView.class.getName(), next.getComponent().getClassName());
        Activity yule = Robolectric.buildActivity(YuleWebView.class, next).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) yule.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.GONE, content.getChildAt(0).getVisibility()); // titleHide
        WebView webView = (WebView) content.findViewWithTag("webview");
        assertEquals("http://www.feed-host.example/yule.html", shadowOf(webView).getLastLoadedUrl());

        // Closing is expected to hide the container at once and store the current time under
        // SHOW_AD_TIME; Utils.isToday checks that the stored time falls on today.
        main.findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals(View.GONE, ((View) entry.getParent()).getVisibility());
        assertTrue(Utils.isToday(SPHelper.getLong(main, SPHelper.SHOW_AD_TIME)));
        // A second MainActivity in the same test shares those preferences, so it should keep the
        // entry hidden for the rest of the day.
        MainActivity again = openMain();
        assertEquals(View.GONE, ((View) again.findViewById(R.id.tiantianImg).getParent()).getVisibility());
    }

    @Test
    public void discoverTabLoadsItsFeedAndLetsOnlyTheAppHostThrough() throws Exception {
        feeds.answer("https://www.app-host.example/pailuanqi1.html", "https://www.app-host.example/find.html");
        MainActivity main = openMain();
        // tv_2 switches to StatisticalFragment, which requests the pailuanqi1.html feed; settle
        // waits for it.
        main.findViewById(R.id.tv_2).performClick();
        settle();
        View page = fragment(main, StatisticalFragment.class).getView();
        assertEquals("https://www.app-host.example/find.html", loaded(page, R.id.webview));
        WebView webView = (WebView) page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A null answer lets the WebView fetch the resource itself, so this app-host script passes
        // through.
        assertNull(client.shouldInterceptRequest(webView, "https://m.app-host.example/static/app.js"));
        WebResourceResponse blocked = client.shouldInterceptRequest(webView, "https://ads.other.example/banner.js");
        assertNotNull(blocked);
        // Another host gets a non-null response with no data, so that resource loads as empty
        // instead of from the network.
        assertNull(blocked.getData());
        // Links to apps that are not installed stay in the page with a hint.
        client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?appId=1");
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?x=1");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Installed, the app opens and the page is not sent to the link.
        for (String app : new String[]{"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        // true keeps the WebView from loading the link; the Intent started instead carries the
        // link's scheme.
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?appId=1"));
        assertEquals("alipays", shadowOf(main).getNextStartedActivity().getScheme());
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?x=1"));
        assertEquals("weixin", shadowOf(main).getNextStartedActivity().getScheme());
    }

    @Test
    public void discoverTabShowsNoNetOnErrorAndRetries() throws Exception {
        // No answer is registered, so the tab's feed gets 404 and the app takes its error path.
        MainActivity main = openMain();
        main.findViewById(R.id.tv_2).performClick();
        settle();
        View page = fragment(main, StatisticalFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.not_net).getVisibility());
        assertNull(loaded(page, R.id.webview));

        // Registered while the servers are running, which the concurrent map allows.
        feeds.answer("https://www.app-host.example/pailuanqi1.html", "https://www.app-host.example/find.html");
        // tv_again is expected to repeat the request and, on success, hide not_net and load the
        // page.
        page.findViewById(R.id.tv_again).performClick();
        settle();
        assertEquals(View.GONE, page.findViewById(R.id.not_net).getVisibility());
        assertEquals("https://www.app-host.example/find.html", loaded(page, R.id.webview));
    }

    @Test
    public void calendarWebViewsShowOnlyAppHostPagesAndOpenLinksInWebActivity() throws Exception {
        // shu4.html answers with an app-host page and toubu6.html with a page on another host.
        feeds.answer("https://m.app-host.example/shequ/shu4.html", "https://m.app-host.example/book.html")
                .answer("https://m.app-host.example/shequ/toubu6.html", "https://www.other.example/top.html");
        MainActivity main = openMain();
        View home = fragment(main, HomeFragment.class).getView();
        WebView book = home.findViewById(R.id.book_webview);
        assertEquals(View.VISIBLE, book.getVisibility());
        assertEquals("https://m.app-host.example/book.html", shadowOf(book).getLastLoadedUrl());
        // The test expects middle_webview to stay GONE here.
        assertEquals(View.GONE, home.findViewById(R.id.middle_webview).getVisibility());

        WebViewClient client = shadowOf(book).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(book, "https://m.app-host.example/book.html")); // its own page loads in place
        // A different app-host URL is taken over (true) and opened in WebActivity, passed as the
        // "url" extra.
        assertTrue(client.shouldOverrideUrlLoading(book, "https://m.app-host.example/book/2.html"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.app-host.example/book/2.html", next.getStringExtra("url"));
    }

    @Test
    public void apkLinkDownloadsIntoDownloadAndStartsInstall() throws Exception {
        byte[] apk = "PK-apk-bytes".getBytes("UTF-8");
        feeds.answer("https://m.app-host.example/shequ/shu4.html", "https://m.app-host.example/book.html");
        // Put directly because answer() takes a String; an okio Buffer carries the exact bytes.
        // The URL is http, so the plain server on port 80 answers it.
        feeds.answers.put("http://m.app-host.example/xiazai.apk", new MockResponse().setBody(new okio.Buffer().write(apk)));
        MainActivity main = openMain();
        WebView book = fragment(main, HomeFragment.class).getView().findViewById(R.id.book_webview);
        // true: the WebView does not navigate, and the app downloads the file instead; settle
        // waits for the download and its callbacks.
        assertTrue(shadowOf(book).getWebViewClient().shouldOverrideUrlLoading(book, "http://m.app-host.example/xiazai.apk"));
        settle();

        // Expected under Robolectric's external storage directory, in Download, with the URL's
        // last path segment as its name.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/xiazai.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals("xiazai.apk下载完成", ShadowToast.getTextOfLatestToast());
        // Read from the application's shadow, not the activity's, so the test expects the install
        // to be started through the application context.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI under the authority com.dramevik.xiaoshuang.fileProvider, path
        // download/xiazai.apk, rather than a file URI.
        assertEquals("content://com.dramevik.xiaoshuang.fileProvider/download/xiazai.apk", install.getData().toString());
    }
}
