/*
 * Shows a remote document inside a WebView by loading the Google Docs viewer, passing it the "URL"
 * intent extra as a query parameter. The WebView client keeps link clicks inside the view. It
 * shows a spinner and label while a page loads and hides them when the page finishes.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class Document extends Activity {
    private WebView webview;
    private ProgressBar spi;
    private TextView tv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        webview = (WebView) findViewById(R.id.webview);
        spi = (ProgressBar) findViewById(R.id.progressBar);
        tv = (TextView) findViewById(R.id.textView1);
        String  url = getIntent().getExtras().getString("URL");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps navigation in this WebView; onPageFinished
                // hides the indicators shown here.
                spi.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (spi.isShown()) {
                    spi.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                }
            }
        });
        // Uri.encode escapes the document URL so that its own ? and & characters stay inside the
        // viewer's url parameter.
        webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
    }
}
