/*
 * Shows one web page full-screen, taking its URL, theme colour and icon from intent extras, and
 * keeps a waiting screen up until the page loads. VenomView reports load progress, errors and
 * extra windows through the VenomListener callbacks. Progress reveals the page container, and an
 * error swaps in a retry screen whose card reloads the page. Extra windows are stacked in the
 * container, so Back closes the topmost one before it moves through history. A delayed task shows
 * a toast if loading has not passed the threshold within six seconds.
 */
package com.bridetix.grocerystore;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bridetix.grocerystore.activities.BaseActivity;
import com.bridetix.grocerystore.web.VenomListener;
import com.bridetix.grocerystore.web.VenomView;

public class WebViewActivity extends BaseActivity implements View.OnClickListener, VenomListener {

    private VenomView wbWebsite;
    String url;
    String themeColor;
    private ImageView ivWebsiteIcon;
    String icon;
    private CoordinatorLayout noConnectionLayout;
    private CoordinatorLayout waitingLayout;
    private CardView refreshView;
    private FrameLayout fmWebContainer;

    private static final String TAG = WebViewActivity.class.getName();
    /**
     * Set once progress passes 80 and read by the timeout task; nothing here resets it, so a
     * reload does not re-arm the warning.
     */
    private boolean isPageLoadingComplete = false;
    private Handler handler;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);

        noConnectionLayout = findViewById(R.id.noConnectionLayout);
        waitingLayout = findViewById(R.id.waitingLayout);
        ivWebsiteIcon = findViewById(R.id.ivWebsiteIcon);
        wbWebsite = findViewById(R.id.wbWebsite);
        refreshView = findViewById(R.id.refreshView);
        fmWebContainer = findViewById(R.id.fmWebContainer);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            themeColor = extras.getString("themeColor");
            icon = extras.getString("icon");
        }


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(themeColor));
        }
        noConnectionLayout.setBackgroundColor(Color.parseColor(themeColor));
        waitingLayout.setBackgroundColor(Color.parseColor(themeColor));

        if (!icon.equals("")) {
            Glide.with(this).load(icon).into(ivWebsiteIcon);
        } else {
            ivWebsiteIcon.setImageResource(R.mipmap.ic_launcher);
        }


        // A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
        // an external browser.
        wbWebsite.setWebViewClient(new WebViewClient());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media play without a tap; the version check guards a setting that older
            // API levels lack.
            wbWebsite.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Log.d("third party cookies", "SDk version above android L so forcibaly enabling ThirdPartyCookies");
            CookieManager.getInstance().setAcceptThirdPartyCookies(wbWebsite, true);
        }

        CookieManager.getInstance().setAcceptCookie(true);

        wbWebsite.loadUrl(url);

        //handler for timeout
        handler = new Handler();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!isPageLoadingComplete){
                    Toast.makeText(WebViewActivity.this,"Taking longer time then usual! We will improve it very soon. \uD83D\uDE42\"", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Fires once after 6000 ms; onDestroy clears it, so the toast cannot appear for a finished
        // activity.
        handler.postDelayed(task, 6000);

        wbWebsite.setListener(this);
        refreshView.setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only the topmost child is handled, because the loop starts at the last index and breaks
        // after one pass. With three children, index 2 is removed; with one, the base view goes
        // back in its history or, having none, the activity finishes. An empty container does
        // nothing.
        int count = fmWebContainer.getChildCount();
        for (int index = count - 1; index >= 0; index--) {
            WebView wb = (WebView) fmWebContainer.getChildAt(index);
            if (index != 0) {
                fmWebContainer.removeView(wb);
            } else {
                if (!wb.canGoBack()) super.onBackPressed();
                else wb.goBack();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refreshView) {
            noConnectionLayout.setVisibility(View.GONE);
            // Reloading restarts the progress callbacks, which reveal the page container again
            // once progress passes 80.
            wbWebsite.reload();
        }
    }


    @Override
    public void onProgressChanged(int progress) {
        Log.d(TAG, "onProgressChanged: "+progress);
        // A value of 81 or more counts as loaded; at 80 the waiting screen stays up.
        if (progress > 80){
            isPageLoadingComplete = true;
            fmWebContainer.setVisibility(View.VISIBLE);
            waitingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError() {
        // Hides both the page and the waiting screen, so only the retry card can be reached.
        noConnectionLayout.setVisibility(View.VISIBLE);
        waitingLayout.setVisibility(View.GONE);
        fmWebContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAddWebWindow(WebView webView) {
        // Windows added here are the ones onBackPressed removes, starting from the top.
        fmWebContainer.addView(webView);
    }

    @Override
    public void onRemoveWebWindow(WebView webView) {
        fmWebContainer.removeView(webView);
    }
}
