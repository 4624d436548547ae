/*
 * The constructor enables JavaScript, adds a ProgressBar as a child and installs its own chrome
 * and view clients. A later call to setWebChromeClient or setWebViewClient therefore replaces the
 * progress updates or the page-finished callback.
 */
package com.ixlatec.mobile.phones.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top that hides once the page has loaded.
 */
public class ProgressWebView extends WebView {

    public interface OnPageFinishedListener {
        void onPageFinished();
    }

    private final ProgressBar progressBar;
    private OnPageFinishedListener onPageFinishedListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView's LayoutParams take width, height, x and y: full width, 8 pixels tall, at the
        // top left.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again as soon as a later load reports less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.onPageFinished();
                }
            }
        });
    }

    /**
     * One listener at a time: a new one replaces the old, and null turns the callback off.
     */
    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        onPageFinishedListener = listener;
    }
}
