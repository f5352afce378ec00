/*
 * Builds, in code, a vertical screen with a colored header row holding a back button and a title,
 * a hidden no-network view, a WebView with a centered progress spinner filling the remaining
 * height, and an empty bottom strip. All three constructors call init, so the view tree exists
 * whether the view is created in code or inflated from XML. Callers drive it through loadUrl, the
 * spinner toggles and the title setters. The tags on the WebView, the no-network view and the
 * bottom strip let other code find those children with findViewWithTag.
 */
package com.dramevik.xiaoshuang.tool;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.xiaoshuang.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ContentView extends LinearLayout {
    /**
     * Tag values for the WebView and the bottom strip, public so outside code can look those
     * children up by tag.
     */
    public static final String WEB_TAG = "webview";
    public static final String LINEAR = "linear";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView textTitle;

    /**
     * Header back button, header row and bottom strip; all three are package-visible and assigned
     * in init.
     */
    ImageView imageView;
    LinearLayout linearLayout2;
    LinearLayout linearLayout;
    public ContentView(Context context) {
        super(context);
        init(context);
    }

    public ContentView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        init(context);
    }

    public ContentView(Context context,AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
        init(context);
    }


    /**
     * Only the null checks use title: when both are non-null, the header shows the fixed text 返回应用
     * in place of the app name set in init.
     */
    public void setTitle(String title){
        if(textTitle != null&&title!=null){
            textTitle.setText("返回应用");
        }
    }

    /**
     * Expects a View visibility constant such as View.GONE and applies it to the whole header row,
     * back button included.
     */
    public void setTitleVisible(int titleVisible){
        if(linearLayout!=null){
            linearLayout.setVisibility(titleVisible);
        }
    }

    /**
     * A null url is ignored rather than handed to the WebView.
     */
    public void loadUrl(String url){
        if(mWebView!=null&&url!=null){
            mWebView.loadUrl(url);
        }
    }

    /**
     * The spinner sits over the center of the WebView and starts visible; this method and
     * hideProgressBar toggle it, and hiding uses GONE.
     */
    public void showProgressBar(){
        if(mProgressBar!=null){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar(){
        if(mProgressBar!=null){
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    protected void init(final Context context){
        setOrientation(VERTICAL);

         linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);;
        linearLayout.setBackgroundColor(Color.parseColor("#FE2B61"));

         imageView = new ImageView(context);
         imageView.setImageResource(R.drawable.back2222);
        imageView.setPadding(dp2px(context,10),0,0,0);
        // The click casts the constructor's context to Activity and finishes it, so the view must
        // be built with an Activity context or the click throws ClassCastException.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        linearLayout.addView(imageView);

        textTitle = new TextView(context);
        // The title height is fixed at 48dp, which also sets the header row's height because the
        // row wraps its children.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,dp2px(context,48));

        textTitle.setLayoutParams(lp);
        textTitle.setGravity(Gravity.CENTER_VERTICAL);
        textTitle.setPadding(dp2px(context,5),0,0,0);
        textTitle.setTextSize(18);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setMaxEms(16);
        textTitle.setEllipsize(TextUtils.TruncateAt.END);
        textTitle.setSingleLine(true);
        // Starts with the app's label; setTitle later swaps in the fixed text.
        textTitle.setText(getApplicationName(context));
        linearLayout.addView(textTitle);

        addView(linearLayout);

        // The no-network layout is added as GONE, so it takes no space until something finds it by
        // its viewNoNet tag and shows it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_no_net,null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        view.setTag("viewNoNet");
        addView(view);
        view.setVisibility(GONE);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Height 0 with weight 1 makes this row take all the height left after the header and the
        // bottom strip.
        contentLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,0,1));
        addView(contentLayout);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT
        ));
        contentLayout.addView(relativeLayout);

        RelativeLayout.LayoutParams pb_params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        pb_params.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout.LayoutParams wb_params = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mProgressBar = new ProgressBar(context);
        mWebView = new WebView(context);
        mWebView.setTag(WEB_TAG);

        // The spinner is added after the WebView, so it is drawn on top of it, centered by
        // CENTER_IN_PARENT.
        relativeLayout.addView(mWebView,wb_params);

        relativeLayout.addView(mProgressBar,pb_params);

        // The bottom strip starts empty and wraps its content, so it has no height until children
        // are added to it.
        linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        linearLayout2.setTag(LINEAR);
        addView(linearLayout2);

    }

    /**
     * Multiplies dp by the screen density and truncates, for example 48dp at density 2.0 gives
     * 96px and 10dp at density 1.5 gives 15px.
     */
    protected int dp2px(final Context context, final float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * Reads the label of this app's own package from the application-level PackageManager, with no
     * flags.
     */
    protected String getApplicationName(final Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

}
