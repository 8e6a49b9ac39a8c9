/*
 * WebView subclass that, once given a listener, turns on JavaScript and multiple windows and
 * passes progress, error and window events to that listener. Pop-up requests are answered with a
 * new instance of this class that gets the same listener. Nested pop-ups therefore report to that
 * one listener as well.
 */
package com.bridetix.grocerystore.web;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class VenomView extends WebView {

    public VenomView(Context context) {
        super(context);
    }

    public VenomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Events are forwarded only after this call. Calling it again replaces both clients, so only
     * the newest listener is notified.
     */
    public void setListener(final VenomListener listener) {
        getSettings().setJavaScriptEnabled(true);
        // Multiple-window support is what makes WebView call onCreateWindow for pop-ups instead of
        // loading them in this view.
        getSettings().setSupportMultipleWindows(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onReceivedError();
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onProgressChanged(newProgress);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                VenomView window = new VenomView(view.getContext());
                window.setListener(listener);
                // The listener receives the new view before it is handed back through the
                // transport, so it can attach the view first.
                listener.onAddWebWindow(window);
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
                // Sending the message completes the handoff, and the pop-up's content loads into
                // the new view. Returning true reports that a window was created.
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                listener.onRemoveWebWindow(window);
            }
        });
    }
}
