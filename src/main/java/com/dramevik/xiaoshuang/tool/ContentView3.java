/*
 * Builds, in code, a vertical WebView screen: a header row made of a back image and a title preset
 * to 优惠券, above a RelativeLayout holding one full-size WebView. Every constructor runs init, so
 * callers only need setTitle and loadUrl afterwards. The WebView also carries a tag for lookup
 * with findViewWithTag.
 */
package com.dramevik.xiaoshuang.tool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ContentView3 extends LinearLayout {
    public static final String WEB_TAG = "webview";
    private WebView mWebView;
    private TextView textTitle;

    public ContentView3(Context context) {
        super(context);
        init(context);
    }

    public ContentView3(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        init(context);
    }

    public ContentView3(Context context,AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
        init(context);
    }


    /**
     * Replaces the preset title with the given text; a null title leaves it unchanged.
     */
    public void setTitle(String title){
        if(textTitle != null&&title!=null){
            textTitle.setText(title);
        }
    }

    /**
     * A null url is ignored instead of being handed to the WebView.
     */
    public void loadUrl(String url){
        if(mWebView!=null&&url!=null){
            mWebView.loadUrl(url);
        }
    }

    protected void init(final Context context){
        setOrientation(VERTICAL);

        textTitle = new TextView(context);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,dp2px(context,48));

        textTitle.setLayoutParams(lp);
        textTitle.setBackgroundColor(Color.parseColor("#FE2B61"));
        textTitle.setGravity(Gravity.CENTER_VERTICAL);
        // These paddings are raw pixels, not dp, unlike the 48dp heights converted with dp2px.
        textTitle.setPadding(0,5,0,5);
        textTitle.setTextSize(18);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setMaxEms(16);
        textTitle.setEllipsize(TextUtils.TruncateAt.END);
        textTitle.setSingleLine(true);
        textTitle.setText("优惠券");

        // Gets the same background color and 48dp height as the title, so the two read as one bar.
        // Clicking casts the context to Activity and finishes it, which requires an Activity
        // context.
        final ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.parseColor("#FE2B61"));
        imageView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,dp2px(context,48)));
        imageView.setImageResource(R.drawable.back1111);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });

        // The row has no explicit params, so the vertical parent gives it full width and wraps its
        // height to the 48dp children.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(imageView);
        linearLayout.addView(textTitle);
        addView(linearLayout);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT
        ));
        // As the last child with MATCH_PARENT height, this layout fills whatever height remains
        // below the header.
        addView(relativeLayout);

        RelativeLayout.LayoutParams pb_params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        pb_params.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams wb_params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mWebView = new WebView(context);
        mWebView.setTag(WEB_TAG);

        // The WebView is added with full-size params, so it covers the whole area below the
        // header.
        relativeLayout.addView(mWebView,wb_params);
    }

    /**
     * Multiplies dp by the screen density and truncates, for example 48dp at density 3.0 gives
     * 144px.
     */
    protected int dp2px(final Context context, final float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

}
