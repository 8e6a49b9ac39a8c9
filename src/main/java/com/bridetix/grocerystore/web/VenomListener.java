/*
 * Callbacks that report a web view's load progress, load errors, and pop-up windows opening or
 * closing.
 */
package com.bridetix.grocerystore.web;

import android.webkit.WebView;

public interface VenomListener {

    void onProgressChanged(int progress);

    void onReceivedError();

    void onAddWebWindow(WebView webView);

    void onRemoveWebWindow(WebView webView);
}
