/*
 * Displays a PDF whose address arrives in the Intent extra "PDFLINK" inside a WebView with
 * JavaScript and zoom controls enabled. The WebViewClient keeps link navigation inside the view
 * and shows the progress bar and text while a link loads. It hides both again when a page
 * finishes.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class OrderTrackReport_Activity extends Activity{

    private WebView webview;
    private ProgressBar spi;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_track_report);

        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setBuiltInZoomControls(true);
        spi = (ProgressBar) findViewById(R.id.progressBar);
        tv = (TextView) findViewById(R.id.textView1);

        final String pdf = getIntent().getStringExtra("PDFLINK");

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                spi.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                // Loading the URL here and returning true keeps followed links inside this WebView
                // and shows the loading indicators first.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The indicators are hidden only while the progress bar is on screen, so later
                // page finishes leave them unchanged.
                if (spi.isShown()) {
                    spi.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                }
            }

        });
        // The PDF is shown through the Google Docs embedded viewer
        String googleDocs = "https://docs.google.com/gview?embedded=true&url=";
        // The extra's value is appended to the viewer address as is, so the viewer receives the
        // PDF link as its url parameter.
        webview.loadUrl(googleDocs + pdf);


    }



}
