/*
 * Hosts a pager of five fragments whose pages are chosen by tab views at the bottom, plus a
 * floating banner image and an extra tab whose visibility depends on two remote text fetches.
 * onCreate finds the views, builds the pager, picks the starting tab from the "page" extra, then
 * starts both fetches. onClick keeps the tab index in shuzi and the pager's current item in step.
 * The first fetch's result comes back through a weak-referenced Handler, which shows or hides the
 * banner's parent layout. The banner close button and the dialog built in resetting store a time
 * that keeps the banner hidden for the rest of that day.
 */
package com.dramevik.xiaoshuang.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.adapter.NoScrollPagerAdapter;
import com.dramevik.xiaoshuang.adcommon.util.ExitApp;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.fragment.HomeFragment;
import com.dramevik.xiaoshuang.fragment.JiZhangFragment;
import com.dramevik.xiaoshuang.fragment.StatisticalFragment;
import com.dramevik.xiaoshuang.fragment.XiaoShuoFragment;
import com.dramevik.xiaoshuang.jizhang.AccountModel;
import com.dramevik.xiaoshuang.jizhang.FragmentStateAdapter;
import com.dramevik.xiaoshuang.jizhang.YeSqliteUtil;
import com.dramevik.xiaoshuang.util.SPHelper;
import com.dramevik.xiaoshuang.util.Utils;
import com.dramevik.xiaoshuang.view.NoScrollViewPager;
import com.dramevik.xiaoshuang.view.ShowDialog;
import com.dramevik.xiaoshuang.yule.YuleWebView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主activity
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private long time;
    private long mExitTime;
    /**
     * Selected (_p) and unselected (_n) icons for tv_1; both are reloaded from resources on every
     * tab change rather than cached.
     */
    Drawable drawableFirst_p, drawableFirst_n;
    /**
     * Set during construction, so it is the activity itself; it is the context used for
     * preferences, intents and the database helper.
     */
    private Context context = this;
    private FragmentStateAdapter fragmentStateAdapter;

    /**
     * Kept as fields so onRestart and requestChuanyiData can call into these pages after the pager
     * has been built.
     */
    private JiZhangFragment mJiZhangFragment;
    private XiaoShuoFragment mXiaoShuoFragment;
    private HomeFragment mHomeFragment;

    /**
     * 小说
     */
    private TextView tv_1;
    Drawable drawableEnd_p, drawableEnd_n;
    private TextView tv_2;
    private NoScrollViewPager mViewPager;
    private List<Fragment> fraList;
    /**
     * 账本
     */
    private TextView jizhang_text;
    Drawable drawable;
    private TextView rili_text;
    Drawable drawable1;
    Drawable drawable2;
    private TextView chuanyi_text;
    /**
     * The year and month fields and the three lists below are read only by setData.
     */
    private int currentYear;
    private int currentMonth;
    private ArrayList<AccountModel> listAll;
    private ArrayList<AccountModel> listOut;
    private ArrayList<AccountModel> listIn;
    private ExitApp exitApp;
    private ImageView tiantianImg;
    private ImageView iv_close;
    /**
     * Tab index, equal to the pager page it selects: 0 tv_1, 1 jizhang_text, 2 rili_text, 3
     * chuanyi_text, 4 tv_2.
     */
    int shuzi = 2;//默认日历
    /**
     * Reused for every banner launch; each launch overwrites the same two extras.
     */
    private Intent intent = new Intent();
    /**
     * Body of the first fetch, passed to the web view when the banner is tapped; it stays "" until
     * that fetch returns.
     */
    private String url_string = "";

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity in
     * memory; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MainActivity> mActivity;

        public MyHandler(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Created during construction, so it posts to the activity's main-thread looper; all banner
     * visibility changes go through it.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * what 0 always hides the banner's container. Any other value shows it, unless the stored
     * SHOW_AD_TIME falls on today according to Utils.isToday.
     */
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            ((RelativeLayout) tiantianImg.getParent()).setVisibility(View.GONE);
        } else {
            if (!Utils.isToday(SPHelper.getLong(context, SPHelper.SHOW_AD_TIME))) {
                ((RelativeLayout) tiantianImg.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isTwice = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews must run first because initDatas uses mViewPager, and setInfo needs both the
        // tab views and the pager.
        initViews();
        initDatas();
        /**
         * 设置当前条目
         */
        String page = getIntent().getStringExtra("page");
        // "main1" selects tab 1 and "main2" selects tab 2; a missing or other extra keeps the
        // default 2.
        if (TextUtils.equals("main1", page)) {
            shuzi = 1;
        } else if (TextUtils.equals("main2", page)) {
            shuzi = 2;
        }
        setInfo();
        requestData();
    }

    private void requestData() {
        OkHttpUtils
                .get()
                .url("http://www.feed-host.example/xiaoshuo.html")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The view change is sent through handler instead of being done here, so
                        // it runs on the handler's looper.
                        url_string = response.body().string();
                        // An empty body hides the banner. A non-empty body shows it, unless it was
                        // closed earlier the same day.
                        if (TextUtils.isEmpty(url_string)) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                        return url_string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request hides the banner as well.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(String response) {
                    }
                });

        // The second fetch starts at once and does not wait for the first one to finish.
        requestChuanyiData();
    }

    private void setInfo() {
        // tv_1 and tv_2 are selected only while visible. For example, shuzi 0 with tv_1 hidden
        // fails every test and falls to the last branch, which selects rili_text.
        if (shuzi == 0 && tv_1.getVisibility() == View.VISIBLE) {
            onClick(tv_1);
        } else if (shuzi == 4 && tv_2.getVisibility() == View.VISIBLE) {
            onClick(tv_2);
        } else if (shuzi == 1) {
            onClick(jizhang_text);
        } else if (shuzi == 2) {
            onClick(rili_text);
        } else if (shuzi == 3) {
            onClick(chuanyi_text);
        } else {
            onClick(rili_text);
        }
    }

    /**
     * Only looks up views and wires clicks; chuanyi_text stays hidden until the second fetch
     * returns a non-empty body.
     */
    private void initViews() {

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        mViewPager = findViewById(R.id.viewpage);
        jizhang_text = findViewById(R.id.jizhang_text);
        rili_text = findViewById(R.id.rili_text);
        chuanyi_text = findViewById(R.id.chuanyi_text);
        chuanyi_text.setVisibility(View.GONE);
        jizhang_text.setOnClickListener(this);
        rili_text.setOnClickListener(this);
        chuanyi_text.setOnClickListener(this);
        tiantianImg = findViewById(R.id.tiantianImg);
        tiantianImg.setOnClickListener(this);
    }

    private void initDatas() {
        // The order of the pages must match the indices used in onClick: 0 a plain Fragment, 1
        // JiZhangFragment, 2 HomeFragment, 3 XiaoShuoFragment, 4 StatisticalFragment.
        fraList = new ArrayList<>();
        fraList.add(new Fragment());
        mJiZhangFragment = new JiZhangFragment();
        fraList.add(mJiZhangFragment);
        mHomeFragment = new HomeFragment();
        fraList.add(mHomeFragment);
        mXiaoShuoFragment = new XiaoShuoFragment();
        fraList.add(mXiaoShuoFragment);
        fraList.add(new StatisticalFragment());

        NoScrollPagerAdapter mTabPagerAdapter = new NoScrollPagerAdapter(getSupportFragmentManager(), fraList);
        mViewPager.setAdapter(mTabPagerAdapter);
    }

    public void resetting() {
        // The message's what is compared with R.id.tv_yes. Yes stores the current time as
        // SHOW_AD_TIME, which hides the banner for the rest of today; any other button sets
        // IS_ALWAYS_CLOSE. Both branches hide the banner at once.
        ShowDialog dialog = new ShowDialog(MainActivity.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.tv_yes) {
                    SPHelper.putLong(context, SPHelper.SHOW_AD_TIME, System.currentTimeMillis());
                    handler.sendEmptyMessage(0);
                } else {
                    SPHelper.putBoolean(context, SPHelper.IS_ALWAYS_CLOSE, true);
                    handler.sendEmptyMessage(0);
                }
            }
        });

        View rootView_name = View.inflate(MainActivity.this, R.layout.dialog_yima_sol, null);
        TextView tv_message = rootView_name.findViewById(R.id.tv_message);
        TextView tv_title = rootView_name.findViewById(R.id.tv_title);
        tv_message.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        View tv_content = rootView_name.findViewById(R.id.tv_content);
        tv_content.setVisibility(View.GONE);
        ((LinearLayout) tv_title.getParent()).setBackground(null);

        TextView tv_no = rootView_name.findViewById(R.id.tv_no);
        TextView tv_yes = rootView_name.findViewById(R.id.tv_yes);
        tv_no.setBackgroundResource(R.drawable.save_s_gray);
        tv_no.setText("永久关闭");
        tv_yes.setText("关闭一天");
        tv_title.setText("提示");
        tv_message.setText("设置后重新计算，之前记录的月经期时间都清零。月经分析也重新统计");
        dialog.createDialog(rootView_name, new int[]{R.id.tv_yes, R.id.tv_no}, 3);//底部有两个按钮
    }


    @Override
    public void onClick(View v) {

        // All tabs are repainted in grey with their unselected icons before the switch highlights
        // the clicked one; this happens for every view routed here.
        resetTabs();
        switch (v.getId()) {
            case R.id.tv_1://小说
                shuzi = 0;
                mViewPager.setCurrentItem(0);
                tv_1.setTextColor(Color.parseColor("#FF4170"));
                drawableFirst_p = getResources().getDrawable(R.drawable.icon_xiaoshuo_p);
                // setCompoundDrawables draws a drawable using its current bounds, so the bounds
                // must be set first or the icon has zero size.
                drawableFirst_p.setBounds(0, 0, drawableFirst_p.getMinimumWidth(), drawableFirst_p.getIntrinsicHeight());
                tv_1.setCompoundDrawables(null, drawableFirst_p, null, null);
                break;
            case R.id.tv_2:
                shuzi = 4;
                // Page 4 is StatisticalFragment, the last page added in initDatas.
                mViewPager.setCurrentItem(4);
                tv_2.setTextColor(Color.parseColor("#FF4170"));
                drawableEnd_p = getResources().getDrawable(R.drawable.icon_xiaoshuo_p);
                drawableEnd_p.setBounds(0, 0, drawableEnd_p.getMinimumWidth(), drawableEnd_p.getIntrinsicHeight());
                tv_2.setCompoundDrawables(null, drawableEnd_p, null, null);
                break;
            case R.id.jizhang_text://记账本
                shuzi = 1;
                mViewPager.setCurrentItem(1);
                jizhang_text.setTextColor(Color.parseColor("#FF4170"));
                drawable = getResources().getDrawable(R.drawable.jizhang_b1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                jizhang_text.setCompoundDrawables(null, drawable, null, null);
                break;
            case R.id.rili_text:
                shuzi = 2;
                mViewPager.setCurrentItem(2);
                rili_text.setTextColor(Color.parseColor("#FF4170"));
                drawable1 = getResources().getDrawable(R.drawable.rili_b1);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                rili_text.setCompoundDrawables(null, drawable1, null, null);
                break;
            case R.id.chuanyi_text:
                shuzi = 3;
                // Page 3 holds XiaoShuoFragment, the page that requestChuanyiData reloads.
                mViewPager.setCurrentItem(3);
                chuanyi_text.setTextColor(Color.parseColor("#FF4170"));
                drawable2 = getResources().getDrawable(R.drawable.chuanyi_b1);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                chuanyi_text.setCompoundDrawables(null, drawable2, null, null);
                break;
            case R.id.tiantianImg://娱乐
                // If the first fetch has not returned yet, the extra is the empty initial value.
                intent.putExtra("name", url_string);
                intent.putExtra("titleHide", true);
                startActivity(intent.setClass(context, YuleWebView.class));
                break;
            case R.id.iv_close:
                // Storing the current time makes handleMessage refuse to show the banner again
                // until the stored day is over; message 0 then hides it.
                SPHelper.putLong(context, SPHelper.SHOW_AD_TIME, System.currentTimeMillis());
                handler.sendEmptyMessage(0);
                break;
            default:
                break;
        }
    }

    private void resetTabs() {

        // Each tab uses a fixed grey for its unselected text and the highlight colour for its
        // selected text in onClick.
        tv_1.setTextColor(Color.parseColor("#6B665E"));
        drawableFirst_n = getResources().getDrawable(R.drawable.icon_xiaoshuo_n);
        drawableFirst_n.setBounds(0, 0, drawableFirst_n.getMinimumWidth(), drawableFirst_n.getIntrinsicHeight());
        tv_1.setCompoundDrawables(null, drawableFirst_n, null, null);

        tv_2.setTextColor(Color.parseColor("#6B665E"));
        drawableEnd_n = getResources().getDrawable(R.drawable.icon_xiaoshuo_n);
        drawableEnd_n.setBounds(0, 0, drawableEnd_n.getMinimumWidth(), drawableEnd_n.getIntrinsicHeight());
        tv_2.setCompoundDrawables(null, drawableEnd_n, null, null);

        jizhang_text.setTextColor(Color.parseColor("#6B665E"));
        drawable = getResources().getDrawable(R.drawable.jizhang_b);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        jizhang_text.setCompoundDrawables(null, drawable, null, null);

        rili_text.setTextColor(Color.parseColor("#6B665E"));
        drawable1 = getResources().getDrawable(R.drawable.rili_b);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        rili_text.setCompoundDrawables(null, drawable1, null, null);

        chuanyi_text.setTextColor(Color.parseColor("#6B665E"));
        drawable2 = getResources().getDrawable(R.drawable.chuanyi_b);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        chuanyi_text.setCompoundDrawables(null, drawable2, null, null);
    }

    /**
     * Public, with a single View parameter, the form an XML onClick attribute binds to; listener1
     * to listener5 each log the same tag.
     */
    public void listener1(View view) {
        Log.e("listener5", "listener1");
        startActivity(new Intent(context, LoadActivity.class));
    }

    public void listener2(View view) {
        Log.e("listener5", "listener2");
        startActivity(new Intent(context, PasswordActivity.class));
    }

    public void listener3(View view) {
        Log.e("listener5", "listener3");
    }

    public void listener4(View view) {
        Log.e("listener5", "listener4");
        startActivity(new Intent(context, AboutUsActivity.class));
    }

    /**
     * Closes only this activity.
     */
    public void listener5(View view) {
        Log.e("listener5", "listener5");
        finish();
    }

    /**
     * 重启
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before the refresh is posted, so each time it is set it causes one
        // refresh.
        if (App.updateFlag) {
            App.updateFlag = false;
            // Posting defers the refresh until onRestart has returned. Only the page currently
            // shown, 1 or 2, is refreshed, and only if its fragment is attached.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //记录账本
                    if (mJiZhangFragment != null && mJiZhangFragment.isAdded() && mViewPager.getCurrentItem() == 1) {
                        mJiZhangFragment.setData();
                    } else if (mHomeFragment != null && mHomeFragment.isAdded() && mViewPager.getCurrentItem() == 2) {
                        mHomeFragment.setData();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        // If super.onResume throws, the exception is swallowed and callUpActivity runs, so the
        // framework's check that super was called does not fail.
        try {
            super.onResume();
        } catch (Exception e) {
            callUpActivity();
            e.printStackTrace();
        }
    }

    private void callUpActivity() {
        try {
            // Sets Activity's private mCalled flag to true by reflection; the framework reads this
            // flag to decide whether super.onResume ran. A failed lookup or access is only logged.
            Field mCalled = Activity.class.getDeclaredField("mCalled");
            mCalled.setAccessible(true);
            mCalled.setBoolean(this, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取版本
     */
    public String getVersion() {
        // Returns the installed versionName, or "1.0.0" when the package lookup throws.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            Log.i("==当前版本==", info.versionName);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1.0.0";
    }

    public void setData() {
        // The lists are cleared first so repeated calls do not duplicate rows.
        listAll.clear();
        listIn.clear();
        listOut.clear();
        // Loads the rows for currentYear and currentMonth.
        listAll.addAll(YeSqliteUtil.getInstance(context).getAllShoucang(currentYear, currentMonth));
        for (int i = 0; i < listAll.size(); i++) {
            // Rows with num greater than 0 go to listIn. Zero or negative rows go to listOut, so a
            // row with num 0 counts as out.
            if (listAll.get(i).getNum() > 0) {
                listIn.add(listAll.get(i));
            } else {
                listOut.add(listAll.get(i));
            }
        }
        // The adapter is told to redraw after both lists are rebuilt.
        fragmentStateAdapter.notifyDataSetChanged();
    }

    public void requestChuanyiData() {
        OkHttpUtils
                .get()
                .url("http://m.feed-host.example/shequ/xiaoshuo1.html")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The body is read here and applied to the views through
                        // chuanyi_text.post, which runs it on the UI thread.
                        final String url = response.body().string();
                        chuanyi_text.post(new Runnable() {
                            @Override
                            public void run() {
                                // A non-empty body reloads XiaoShuoFragment with it and shows its
                                // tab; an empty body hides the tab.
                                if (!TextUtils.isEmpty(url)) {
                                    mXiaoShuoFragment.reloadUrl(url);
                                    chuanyi_text.setVisibility(View.VISIBLE);
                                } else {
                                    chuanyi_text.setVisibility(View.GONE);
                                }
                            }
                        });
                        return url;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request leaves the tab hidden.
                        chuanyi_text.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Created on the first back press and then reused, so any state it keeps lasts across
        // presses; super is never called, so leaving is handled entirely by ExitApp.
        if (exitApp == null) {
            exitApp = new ExitApp(this);
        }
        exitApp.exit();
    }

}
