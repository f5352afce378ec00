/*
 * Shows one text article on a detail screen, chosen by intent extras. onCreate reads the "index"
 * extra first. initView then binds the views and fills them through setContentText from the
 * txtID/arrayTitle pair at position index - 1. Next, the network check may hide the ad2 container,
 * and initData may overwrite the same views when a "FuckTitle" extra matches one of its fixed
 * keys. The fields string and inputStream are scratch slots reused by every load, and the static
 * isConnectionFail flag is shared with every caller of isConnectionUnavailable.
 */
package com.dramevik.xiaoshuang.activty;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;
import com.dramevik.xiaoshuang.base.BaseActivity;
import com.dramevik.xiaoshuang.tool.TxtReader;

import java.io.InputStream;

/**
 * 美妆贴士
 */
public class BeautyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the text read most recently; each load overwrites it, so it only reflects the last
     * resource opened.
     */
    String string;
    InputStream inputStream;
    private TextView textContent;
    private TextView textTitle;
    private LinearLayout ad2;
    private TextView textBT;
    /**
     * One-based position into txtID and arrayTitle, defaulting to 1 when the intent has no "index"
     * extra; setContentText subtracts 1, so the valid values are 1 to 8.
     */
    private int currentindex;
    /**
     * Raw text resources parallel to arrayTitle: entry i here is shown under arrayTitle[i], so
     * both arrays must keep the same order and length.
     */
    int[] txtID = {
            R.raw.dabaidoudou, R.raw.douyinzoukai,
            R.raw.gaobieheitou, R.raw.hufubibei,
            R.raw.meibaimiaozhao, R.raw.meizhuangtieshi,
            R.raw.qubandaren, R.raw.shuichengmeiren,
    };
    String[] arrayTitle = new String[]{
            "打败痘痘", "痘印走开",
            "告别黑头", "护肤必备",
            "美白妙招", "美妆贴士",
            "祛斑达人", "睡成美人"
    };

    /**
     * Big titles for the first four keys handled in initData (头疼, 粉刺, 眩晕, 发热, in that order); the
     * later keys use the key string itself as the title.
     */
    String[] arrayTitle2 = new String[]{
            "如何缓解头痛症状", "粉刺怎么治",
            "如何缓解眩晕", "发热怎么办",
    };

    /**
     * 网络是否不可用
     */
    static boolean isConnectionFail = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView runs, because initView calls setContentText, which indexes
        // the arrays with this value.
        this.currentindex = getIntent().getIntExtra("index", 1);
        setContentView(R.layout.beauty_activity);
        initView();
        // The return value is ignored; the call is made for its effect on the static
        // isConnectionFail flag, which the next line reads.
        isConnectionUnavailable(this);
        // Hides the ad container when no connected network was found, or when the flag kept an
        // earlier true value because no ConnectivityManager was available.
        if (isConnectionFail) {
            ad2.setVisibility(View.GONE);
        }
        //控制美妆贴士布局
        initData();
    }

    /**
     * Replaces the article loaded by setContentText when the "FuckTitle" extra names one of the
     * fixed topics. Each matching branch sets the big title, hides the subtitle view, and shows
     * the whole raw file as the body without splitting on "%". The checks are separate ifs, but
     * all keys differ, so at most one branch runs; an unknown key changes nothing and leaves the
     * index-based article on screen.
     */
    private void initData() {
        String fuckTitle = getIntent().getStringExtra("FuckTitle");
        // A missing (null) or empty extra stops here, so the screen keeps the text chosen by
        // "index".
        if (TextUtils.isEmpty(fuckTitle))
            return;
        // Hiding textTitle removes the subtitle that setContentText filled from the text before
        // the first "%".
        if (fuckTitle.equals("头疼")) {
            textBT.setText(arrayTitle2[0]);
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.t1);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("粉刺")) {
            textBT.setText(arrayTitle2[1]);
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.t2);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("眩晕")) {
            textBT.setText(arrayTitle2[2]);
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.t3);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }


        if (fuckTitle.equals("发热")) {
            textBT.setText(arrayTitle2[3]);
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.t4);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        // From this key on, the big title is the key string itself rather than an arrayTitle2
        // entry.
        if (fuckTitle.equals("乳房胀痛")) {
            textBT.setText("乳房胀痛");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.r1);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("身体酸痛")) {
            textBT.setText("身体酸痛");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.r2);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("小腹坠胀")) {
            textBT.setText("小腹坠胀");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.r3);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("腹痛")) {
            textBT.setText("腹痛");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.r4);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }
        if (fuckTitle.equals("腰酸")) {
            textBT.setText("腰酸");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.r5);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("瘙痒")) {
            textBT.setText("瘙痒");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.s1);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("非经期出血")) {
            textBT.setText("非经期出血");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.s2);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("异味")) {
            textBT.setText("异味");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.s3);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("粘稠")) {
            textBT.setText("粘稠");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.b1);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("拉丝")) {
            textBT.setText("拉丝");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.b2);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("量多")) {
            textBT.setText("量多");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.b3);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("渣状")) {
            textBT.setText("渣状");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.b4);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("块状")) {
            textBT.setText("块状");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.b5);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("泡沫状")) {
            textBT.setText("泡沫状");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.b6);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("发黄/发绿")) {
            textBT.setText("发黄/发绿");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.b7);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("带血色")) {
            textBT.setText("带血色");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.b8);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("贪冷饮")) {
            textBT.setText("贪冷饮");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.w1);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("嗜辛辣")) {
            textBT.setText("嗜辛辣");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.w2);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("食欲不佳")) {
            textBT.setText("食欲不佳");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.w3);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("恶心")) {
            textBT.setText("恶心");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.w4);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("呕吐")) {
            textBT.setText("呕吐");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.w5);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("腹泻")) {
            textBT.setText("腹泻");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.w6);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("便秘")) {
            textBT.setText("便秘");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.w7);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("烦躁")) {
            textBT.setText("烦躁");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.x1);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("失眠")) {
            textBT.setText("失眠");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.x2);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

        if (fuckTitle.equals("多梦")) {
            textBT.setText("多梦");
            textTitle.setVisibility(View.GONE);
            inputStream = getResources().openRawResource(R.raw.x3);
            string = TxtReader.getString(inputStream);
            textContent.setText(string);
        }

    }

    /**
     * 静态方法：判断网络连接是否可用
     *
     * @param context
     * @return 网络是否不可用
     */
    public static boolean isConnectionUnavailable(Context context) {
        // If cm is null, neither branch runs and the method returns whatever the static flag
        // already held: true until some check has set it to false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that exists but is not connected, counts as unavailable.
            if (info == null || !info.isConnected()) {
                isConnectionFail = true;
            } else {
                isConnectionFail = false;
            }
        }
        // The result is also kept in the shared static flag, so later reads of isConnectionFail
        // see the last check made by any caller.
        return isConnectionFail;
    }

    /**
     * Binds the text views, the ad container and the back button, then loads the index-based
     * article; the views must be found before setContentText writes to them.
     */
    private void initView() {
        ad2 = findViewById(R.id.ad2);
        textBT = findViewById(R.id.text_big_title);
        textTitle = findViewById(R.id.text_beauty_title);
        textContent = findViewById(R.id.text_beauty_content);
        ImageView show_fanhui = findViewById(R.id.show_fanhui);
        show_fanhui.setOnClickListener(this);

        //适配内容
        setContentText();
    }

    /**
     * 适配内容
     */
    private void setContentText() {
        // Loads txtID[currentindex - 1] and splits it on "%": the part before the first "%"
        // becomes the subtitle and the part after it becomes the body, while anything after a
        // second "%" is not shown. Example: index 3 selects the third resource and the third title
        // in arrayTitle. Only a missing resource is caught. An index outside 1 to 8, or text with
        // no "%" (which leaves no texts[1]), throws out of this method.
        try {
            inputStream = getResources().openRawResource(txtID[currentindex - 1]);
            string = TxtReader.getString(inputStream);
            String[] texts = string.split("%");
            textBT.setText(arrayTitle[currentindex - 1]);
            textTitle.setText(texts[0]);
            textContent.setText(texts[1]);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; tapping it finishes the activity.
        switch (v.getId()) {
            case R.id.show_fanhui:
                finish();
                break;
        }
    }
}
