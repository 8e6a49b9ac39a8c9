/*
 * Robolectric tests that drive WebViewActivity by calling its web view's chrome and view clients
 * directly, then check which layouts are visible. Every test starts from an activity built with a
 * url, a theme colour and an empty icon extra. Main-looper time is advanced by hand to reach the
 * delayed slow-load toast. The pop-up test feeds onCreateWindow transport messages and checks the
 * order of the container's children.
 */
package com.bridetix.grocerystore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import Holder.OfferBannerHolder;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * With an empty icon extra the activity shows the launcher icon, as the first test asserts.
     */
    private final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()
            .putExtra("url", "https://store.example/").putExtra("themeColor", "#2E7D32").putExtra("icon", ""))
            .setup().get();
    private final WebView web = activity.findViewById(R.id.wbWebsite);
    private final FrameLayout container = activity.findViewById(R.id.fmWebContainer);
    /**
     * Captured once so tests can call the activity's callbacks directly instead of loading real
     * pages.
     */
    private final WebChromeClient chrome = shadowOf(web).getWebChromeClient();

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Six seconds of main-looper time is enough for the slow-load toast to appear when no progress
     * has been reported.
     */
    private void waitSixSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void startsOnTheWaitingScreenLoadingTheUrl() {
        assertEquals("https://store.example/", shadowOf(web).getLastLoadedUrl());
        assertEquals(0xFF2E7D32, activity.getWindow().getStatusBarColor());
        ImageView icon = activity.findViewById(R.id.ivWebsiteIcon);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, visibility(R.id.waitingLayout));
        assertEquals(View.GONE, container.getVisibility());
    }

    /**
     * Progress 50 keeps the waiting screen. Progress 100 swaps to the container, and the later
     * wait finds no toast, so reaching that progress also cancels it.
     */
    @Test
    public void progressAbove80ShowsThePageAndStopsTheToast() {
        chrome.onProgressChanged(web, 50);
        assertEquals(View.VISIBLE, visibility(R.id.waitingLayout));
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, visibility(R.id.waitingLayout));
        assertEquals(View.VISIBLE, container.getVisibility());
        waitSixSeconds();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void slowLoadShowsTheToast() {
        waitSixSeconds();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Taking longer"));
    }

    /**
     * The error code and description are arbitrary; only the callback itself matters. Clicking
     * refresh hides the error layout and reloads exactly once.
     */
    @Test
    public void loadErrorShowsNoConnectionUntilRefresh() {
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", null);
        assertEquals(View.VISIBLE, visibility(R.id.noConnectionLayout));
        assertEquals(View.GONE, container.getVisibility());
        activity.findViewById(R.id.refreshView).performClick();
        assertEquals(View.GONE, visibility(R.id.noConnectionLayout));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /**
     * Each pass opens one pop-up and checks it becomes the next container child after the main web
     * view at index 0.
     */
    @Test
    public void popUpsStackAndBackClosesThemFirst() {
        for (int opened = 1; opened <= 2; opened++) {
            Message message = Message.obtain(new Handler(Looper.getMainLooper()));
            WebView.WebViewTransport transport = web.new WebViewTransport();
            message.obj = transport;
            assertTrue(chrome.onCreateWindow(web, false, true, message));
            assertSame(transport.getWebView(), container.getChildAt(opened));
        }
        // Closing the top pop-up through its own client removes one child, and Back removes the
        // other. After that, Back uses web history while it can go back, and finishes the activity
        // when it cannot.
        WebView top = (WebView) container.getChildAt(2);
        shadowOf(top).getWebChromeClient().onCloseWindow(top);
        activity.onBackPressed();
        assertEquals(1, container.getChildCount());
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The item is inflated without attaching it to the container. The holder's card is the root
     * view itself, and the image is its direct child.
     */
    @Test
    public void offerBannerHolderBindsTheCardAndItsImage() {
        View item = LayoutInflater.from(activity).inflate(R.layout.item_offer_banner, container, false);
        OfferBannerHolder holder = new OfferBannerHolder(item);
        assertSame(item, holder.cvOfferBanner);
        assertSame(item, holder.ivOfferBanner.getParent());
    }
}
