/*
 * Launch screen that collects app metadata, requests permissions, loads remote ad configuration
 * and then routes the user. onCreate fills CommonData through initSigner and asks for permissions;
 * either outcome runs App.dealAllDb and then viewInit. When permission is granted, viewInit clears
 * ad-related preferences and, on a ThreadPool thread, downloads a JSON array and stores the entry
 * matching the local versionName. It then posts initAd, which either shows a splash ad or calls
 * jumpToNextPage directly. The isClick and isClose flags connect the ad callback with
 * onPause/onResume so the jump also happens when the user returns from a clicked ad.
 */
package com.dramevik.xiaoshuang.activty;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.adcommon.AdHelper;
import com.dramevik.xiaoshuang.adcommon.util.CommonData;
import com.dramevik.xiaoshuang.adcommon.util.PreferencesUtils;
import com.dramevik.xiaoshuang.adcommon.util.ThreadPool;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.bean.MenstruationTime;
import com.dramevik.xiaoshuang.tool.MiMa;
import com.dramevik.xiaoshuang.tool.YueJingSetting;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity {

    /**
     * Set on the config thread when the matched entry has first_load_ad "true". initAd reads it
     * after the thread posts back, and it forces the splash ad even before any YueJingSetting
     * exists.
     */
    public boolean firstLoadShowAd = false;
    /**
     * isClick turns true once the splash ad reports a click or a close; isClose is true only while
     * the activity is resumed. The jump needs both flags, whether it comes from the ad callback or
     * from onResume.
     */
    private boolean isClick = false;
    private boolean isClose = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);

        // Runs before the permission request so CommonData holds the version and channel that the
        // config thread later matches against.
        initSigner();
        mPermissionHelper.requestPermissions();
    }

    @Override
    public void requestPermissionsSuccess() {
        super.requestPermissionsSuccess();

        // Both permission outcomes run dealAllDb first; only the granted path goes on to fetch
        // config and show an ad.
        App.getInstance().dealAllDb();
        viewInit(true);
    }


    @Override
    public void requestPermissionsFail() {
        super.requestPermissionsFail();

        App.getInstance().dealAllDb();
        viewInit(false);
    }

    /**
     * Fills CommonData from the package info, the default display metrics and the UMENG_CHANNEL
     * meta-data value. A NameNotFoundException is only printed, and it leaves the rest of
     * CommonData, channelId included, unchanged.
     */
    private void initSigner() {
        String channelId = "";
        // 读取签名包名信息
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            CommonData.LOCAL_VERSION = info.versionName;
            CommonData.LOCAL_VERSION_CODE = info.versionCode;
            CommonData.PACKAGENAME = info.packageName;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            CommonData.screenWidth = dm.widthPixels;
            CommonData.screenHeight = dm.heightPixels;
            CommonData.screenDesiny = dm.density;
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString("UMENG_CHANNEL");
            CommonData.channelId = channelId;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void viewInit(final boolean granted) {
//      进入程序:
        if (granted) {
            // Cleared on the UI thread before the fetch so values from an earlier launch never
            // carry into this one.
            PreferencesUtils.putString(this, "check_info_gdt", "");
            PreferencesUtils.putString(this, "check_info", "");
            PreferencesUtils.putString(this, "gdt_splash", "");
            PreferencesUtils.putString(this, "gdt_banner", "");
            ThreadPool.execute(() -> {
                // The channel keys and delay_time are reset as well, so they stay empty if the
                // fetch fails or no entry matches.
                PreferencesUtils.putString(LoginActivity.this, "forum_channel", "");
                PreferencesUtils.putString(LoginActivity.this, "gdt_channel", "");
                PreferencesUtils.putString(LoginActivity.this, "gdt_banner_channel", "");
                PreferencesUtils.putString(LoginActivity.this, "tou_channel","");
                PreferencesUtils.putString(LoginActivity.this, "tou_banner_channel","");
                PreferencesUtils.putString(LoginActivity.this, "delay_time", "");

                try {
                    // The config path combines the package name and versionName. execute() blocks
                    // until the response arrives, which is why this runs on ThreadPool rather than
                    // the UI thread.
                    String check_url = "https://conf.example/app/android/com.yima.dayima/xbwl/" + getPackageName() + "/check_" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + ".txt";
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(check_url)
                            .get()
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    // Expects an array of objects that each carry version and channel; a missing
                    // key or a body that is not an array throws and skips the rest.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String version = jsonObject.getString("version");
                        String channel = jsonObject.getString("channel");
                        // Only the first entry whose version equals LOCAL_VERSION is applied; the
                        // break below ends the loop after it.
                        if (CommonData.LOCAL_VERSION.equals(version)) {
                            // contains is a substring test, so a channel value "a,b,c" with
                            // channelId "b" is stored under check_info.
                            if (channel.contains(CommonData.channelId)) {
                                PreferencesUtils.putString(LoginActivity.this, "check_info", channel);
                            }
                            if ((jsonObject.has("gdt_channel")) && (jsonObject.getString("gdt_channel").contains(CommonData.channelId))) {
                                PreferencesUtils.putString(LoginActivity.this, "gdt_channel", jsonObject.getString("gdt_channel"));
                            }
                            if ((jsonObject.has("gdt_banner_channel")) && (jsonObject.getString("gdt_banner_channel").contains(CommonData.channelId))) {
                                PreferencesUtils.putString(LoginActivity.this, "gdt_banner_channel", jsonObject.getString("gdt_banner_channel"));
                            }
                            if ((jsonObject.has("tou_channel")) && (jsonObject.getString("tou_channel").contains(CommonData.channelId))) {
                                PreferencesUtils.putString(LoginActivity.this, "tou_channel", jsonObject.getString("tou_channel"));
                            }
                            if ((jsonObject.has("tou_banner_channel")) && (jsonObject.getString("tou_banner_channel").contains(CommonData.channelId))) {
                                PreferencesUtils.putString(LoginActivity.this, "tou_banner_channel", jsonObject.getString("tou_banner_channel"));
                            }
                            if (jsonObject.has("delay_time")) {
                                PreferencesUtils.putString(LoginActivity.this, "delay_time", jsonObject.getString("delay_time"));
                            }
                            if ((jsonObject.has("gdt_splash_id"))) {
                                // Inside the lambda, this is still LoginActivity, so these calls
                                // use the same context as LoginActivity.this.
                                PreferencesUtils.putString(this, "gdt_splash_id", jsonObject.getString("gdt_splash_id"));
                            }
                            if ((jsonObject.has("gdt_banner_id"))) {
                                PreferencesUtils.putString(this, "gdt_banner_id", jsonObject.getString("gdt_banner_id"));
                            }
                            if ((jsonObject.has("gdt_appkey"))) {
                                PreferencesUtils.putString(this, "gdt_appkey", jsonObject.getString("gdt_appkey"));
                            }

                            if ((jsonObject.has("toutiao_splash_id"))) {
                                PreferencesUtils.putString(this, "toutiao_splash_id", jsonObject.getString("toutiao_splash_id"));
                                // The toutiao ids are also copied into AdHelper's static fields
                                // for the splash shown later in this launch.
                                AdHelper.toutiao_splash_id = jsonObject.getString("toutiao_splash_id");
                            }
                            if ((jsonObject.has("toutiao_banner_id"))) {
                                PreferencesUtils.putString(this, "toutiao_banner_id", jsonObject.getString("toutiao_banner_id"));
                                AdHelper.toutiao_banner_id = jsonObject.getString("toutiao_banner_id");
                            }
                            if ((jsonObject.has("toutiao_app_key"))) {
                                PreferencesUtils.putString(this, "toutiao_app_key", jsonObject.getString("toutiao_app_key"));
                                AdHelper.toutiao_app_key = jsonObject.getString("toutiao_app_key");
                            }
                            if ((jsonObject.has("avoscloud_server_api"))) {
                                PreferencesUtils.putString(this, "avoscloud_server_api", jsonObject.getString("avoscloud_server_api"));
                                // initAVOSCloud is called only after the server value has been
                                // stored in preferences.
                                App.initAVOSCloud(this);
                            }
                            if ((jsonObject.has("skip_percent"))) {
                                // A non-numeric skip_percent throws NumberFormatException into the
                                // outer catch, so first_load_ad after it is never read.
                                PreferencesUtils.putInt(this, "skip_percent", Integer.parseInt(jsonObject.getString("skip_percent")));
                            }
                            if ((jsonObject.has("first_load_ad")) && (jsonObject.getString("first_load_ad").equals("true"))) {
                                firstLoadShowAd = true;
                            }
                            break;
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Posted after the try/catch, so the splash step runs whether or not the config
                // was fetched, using whatever had been stored before a failure.
                runOnUiThread(() -> initAd());
            });

        } else {
            // Without permissions, no config is fetched and no ad is shown.
            jumpToNextPage();
        }
    }

    private void initAd() {
        // A splash ad is shown when the config asked for one on first load or when a
        // YueJingSetting row already exists; otherwise the user goes straight on.
        if (firstLoadShowAd || DataSupport.findFirst(YueJingSetting.class) != null) {
            View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.layout_splash_ad, null);
            RelativeLayout mSplashLayout = view.findViewById(R.id.layoutAction);
            // The ad container takes 5/6 of CommonData.screenHeight, e.g. 1600 px on a 1920 px
            // screen.
            addContentView(view, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, CommonData.screenHeight * 5 / 6));

            // A click only records isClick, so the jump waits for onResume when the user comes
            // back. "closed" sets isClick itself, so its jump depends only on isClose. Any other
            // action string jumps at once.
            AdHelper.getInstance().showSplash(mSplashLayout, (adType, action, code) -> {
                if ("click".equals(action)) {
                    isClick = true;
                } else if ("closed".equals(action)) {
                    isClick = true;
                    if (isClick && isClose) {
                        jumpToNextPage();
                    }
                } else {
                    jumpToNextPage();
                }
            });
        } else {
            jumpToNextPage();
        }
    }

    /**
     * Routes by stored data. A non-empty MiMa password goes to LogActivity. Otherwise a
     * YueJingSetting key of "3" goes to MainActivity, and anything else, including no setting row,
     * goes to LoadActivity.
     */
    private void jumpToNextPage() {
        DataSupport.findAll(MenstruationTime.class).clear();
        YueJingSetting yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
        MiMa miMa = DataSupport.findFirst(MiMa.class);
        String mima = null;
        if (miMa != null) {
            mima = miMa.getPassword();
        }
        // Defaults to an empty string so the equals check below works when no setting row exists.
        String key = "";
        if (yueJingSetting != null) {
            key = yueJingSetting.getKey();
        }
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(mima)) {
            intent.setClass(LoginActivity.this, LogActivity.class);
            intent.putExtra("password", "2");
            startActivity(intent);
            finish();
        } else {
            if (!key.equals("3")) {
                Log.e("key=3", "this is s test for test");
                intent.setClass(LoginActivity.this, LoadActivity.class);
                startActivity(intent);
            } else {
                Log.e("else", "test else");
                intent.setClass(LoginActivity.this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground clears isClose, so a closed callback that arrives while the ad's
        // target is open does not jump.
        isClose = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning after an ad click jumps after a 10 ms delay. isClose is cleared inside the
        // task so that a later closed callback cannot trigger a second jump while the activity
        // stays resumed.
        isClose = true;
        if (isClick && isClose) {
            App.runOnUiThreadDelay(() -> {
                isClose = false;
                jumpToNextPage();
            }, 10);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses are answered here and never reach the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
