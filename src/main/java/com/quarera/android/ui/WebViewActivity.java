/*
 * Shows the URL from the extra_url extra in a WebView built in code, with extra_title as the
 * action bar title, JavaScript and zoom turned on, and a tagged user agent.
 */
package com.quarera.android.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.quarera.android.tools.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class WebViewActivity extends AbstractActivity {

    private WebView webView;

    @Extra("extra_url")
    String url;

    @Extra("extra_title")
    String title;

    @Override
    protected View getLayoutView() {
        LinearLayout linearLayout = new LinearLayout(this);

        webView = new WebView(this);

        linearLayout.addView(webView);
        linearLayout.setBackgroundColor(Color.WHITE);

        int padV = Utils.getScaledSize(10.0F);
        // Pads the top, left and bottom, but not the right.
        linearLayout.setPadding(padV, padV, 0, padV);

        return linearLayout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    void afterViews() {
        // Runs after getLayoutView, so webView is already created when it is configured here.
        getSupportActionBar().setTitle(title);

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        String useragent = webView.getSettings().getUserAgentString();
        // Appends a marker to the default user agent so pages can tell requests from this app's
        // WebView.
        webView.getSettings().setUserAgentString(useragent + " quarera-android-webview");

        setProgressBarIndeterminateVisibility(true);
        setProgressBarVisibility(true);
        webView.loadUrl(url);
    }
}
