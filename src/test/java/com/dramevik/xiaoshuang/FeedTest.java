/*
 * Robolectric tests for features that depend on remote feeds: a tab that shows only when its feed
 * gives a URL, a notice on the calendar page, and the start-up configuration stored for the
 * running version. Each test gets a fresh WebTest.Feeds before it runs and stops it after. The
 * test sets a reply for each URL with answer(url, body) or answers.put(url, response), then opens
 * an activity and checks the views, the started intents or the stored preferences.
 */
package com.dramevik.xiaoshuang;

import static com.dramevik.xiaoshuang.WebTest.fragment;
import static com.dramevik.xiaoshuang.WebTest.idle;
import static com.dramevik.xiaoshuang.WebTest.loaded;
import static com.dramevik.xiaoshuang.WebTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.LoadActivity;
import com.dramevik.xiaoshuang.activty.LoginActivity;
import com.dramevik.xiaoshuang.activty.MainActivity;
import com.dramevik.xiaoshuang.activty.WebActivity;
import com.dramevik.xiaoshuang.adcommon.AdHelper;
import com.dramevik.xiaoshuang.fragment.HomeFragment;
import com.dramevik.xiaoshuang.fragment.XiaoShuoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** Entries the feeds switch on: the 穿衣 tab, the calendar's notice and the start's remote configuration. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * The feed whose body decides whether the tab appears and which page it loads.
     */
    static final String CHUANYI = "http://m.feed-host.example/shequ/xiaoshuo1.html";

    WebTest.Feeds feeds;

    @Before
    public void serve() throws Exception {
        feeds = new WebTest.Feeds();
    }

    @After
    public void stop() throws Exception {
        feeds.stop();
    }

    @Test
    public void chuanyiTabShowsWhenItsFeedGivesAUrlAndLoadsIt() throws Exception {
        // The body is the URL that the tab's page is expected to load.
        feeds.answer(CHUANYI, "http://m.feed-host.example/chuanyi.html");
        // Opened on 记账: the 穿衣 page has no view yet when the feed answers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("page", "main1")).setup().get();
        WebTest.settle();
        // The page does not exist yet, so the app must hold the feed's URL until the tab creates
        // the page and then load it.
        assertNull(fragment(main, XiaoShuoFragment.class));
        View tab = main.findViewById(R.id.chuanyi_text);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        idle();
        View page = fragment(main, XiaoShuoFragment.class).getView();
        assertTrue(page.isShown());
        assertEquals("http://m.feed-host.example/chuanyi.html", loaded(page, R.id.webview));
    }

    @Test
    public void chuanyiTabStaysHiddenOnEmptyAnswerOrError() throws Exception {
        // An empty body hides the tab.
        feeds.answer(CHUANYI, "");
        MainActivity main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.chuanyi_text).getVisibility());
        assertNull(loaded(fragment(main, XiaoShuoFragment.class).getView(), R.id.webview));

        // A 500 status hides the tab even though the body holds a URL, so the status code matters
        // as well as the body.
        feeds.answers.put(CHUANYI, new MockResponse().setResponseCode(500).setBody("http://m.feed-host.example/x.html"));
        main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.chuanyi_text).getVisibility());
        assertNull(loaded(fragment(main, XiaoShuoFragment.class).getView(), R.id.webview));
    }

    @Test
    public void noticeOpensOnceAndGoSeeOpensItsPage() throws Exception {
        // The notice is JSON with a title, the page to open and a button flag.
        String notice = "{\"title\":\"新功能上线\",\"url\":\"https://m.app-host.example/notice.html\",\"btnState\":true}";
        feeds.answers.put("https://m.app-host.example/shequ/xiaoxi3.html",
                new MockResponse().setBody(new Buffer().write(notice.getBytes("GBK"))));
        MainActivity main = openMain();
        View home = fragment(main, HomeFragment.class).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_message).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_num).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the title prefixed by two tab characters.
        assertEquals("\t\t新功能上线", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.findViewById(R.id.tv_go_see).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The badge becomes INVISIBLE, not GONE, once the notice is read.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_num).getVisibility());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.app-host.example/notice.html", web.getStringExtra("url"));
        assertEquals("新功能上线", web.getStringExtra("title"));

        // Read: the next start keeps the entry without badge or dialog.
        View again = fragment(openMain(), HomeFragment.class).getView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_message).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_num).getVisibility());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void startStoresTheConfigurationOfTheRunningVersion() throws Exception {
        // The body lists one entry per version; the values asserted below come only from the "1.0"
        // entry.
        feeds.answer("https://conf.example/app/android/com.yima.dayima/xbwl/com.dramevik.xiaoshuang/check_1.0.txt", "["
                + "{\"version\":\"0.9\",\"channel\":\"xiaoshuang-old\",\"toutiao_splash_id\":\"old\"},"
                + "{\"version\":\"1.0\",\"channel\":\"xiaoshuang,huawei\",\"gdt_channel\":\"xiaoshuang\",\"tou_channel\":\"oppo\","
                + "\"delay_time\":\"3\",\"skip_percent\":\"30\",\"toutiao_splash_id\":\"887\",\"toutiao_banner_id\":\"945\","
                + "\"toutiao_app_key\":\"5001\",\"first_load_ad\":\"true\"}]");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = null;
        // Polls for up to 400 × 25 ms, about 10 seconds. The sleep gives work running off the main
        // looper time to finish before the next started activity is checked.
        for (int i = 0; i < 400 && next == null; i++) {
            idle();
            next = shadowOf(login).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());

        SharedPreferences stored = app.getSharedPreferences("adcommon", 0);
        // The entry's channel string is stored under check_info.
        assertEquals("xiaoshuang,huawei", stored.getString("check_info", null));
        assertEquals("xiaoshuang", stored.getString("gdt_channel", null));
        // The entry's tou_channel is "oppo", but the stored value is an empty string.
        assertEquals("", stored.getString("tou_channel", null)); // not for this channel
        assertEquals("3", stored.getString("delay_time", null));
        // The string "30" is stored as an int.
        assertEquals(30, stored.getInt("skip_percent", 0));
        assertEquals("887", stored.getString("toutiao_splash_id", null));
        // The same values are also copied into AdHelper's static fields.
        assertEquals("887", AdHelper.toutiao_splash_id);
        assertEquals("945", AdHelper.toutiao_banner_id);
        assertEquals("5001", AdHelper.toutiao_app_key);
        assertTrue(login.firstLoadShowAd);
    }
}
