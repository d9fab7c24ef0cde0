/*
 * Opens a remote document inside a WebView by handing the URL from the "PDFLINK" extra to a web
 * document viewer service. JavaScript and built-in zoom are enabled for the viewer page. The
 * custom WebViewClient keeps link navigation inside the WebView and shows the progress bar and
 * label while a followed link loads. It hides them when a page finishes, and load errors are only
 * logged.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class UploadedDocumentViewer_Activity extends Activity {
    private WebView webview;
    private ProgressBar spi;
    private TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploaded_document_viewer);

        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setBuiltInZoomControls(true);
        spi = (ProgressBar) findViewById(R.id.progressBar);
        tv = (TextView) findViewById(R.id.textView1);
        // The link is appended as given, with no URL encoding. A null extra would be appended as
        // the text "null".
        String PDFURL = getIntent().getStringExtra("PDFLINK");
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps navigation in this WebView rather than an
                // external browser, and re-shows the loading indicator for each followed link.
                spi.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // The check skips redundant hiding when the indicator is already gone, for example
                // after sub-frame or repeated finish callbacks.
                if (spi.isShown()) {
                    spi.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Errors are only logged under the "UploadedDocumentViewer" tag. The loading
                // indicator stays as it is, and the user gets no message.
                Log.d("UploadedDocumentViewer", "onReceivedError: " + error);
            }
        });

        // The viewer's embedded mode renders the document referenced by the url query parameter.
        String googleDocs = "https://docs.google.com/gview?embedded=true&url=";
        webview.loadUrl(googleDocs + PDFURL);
    }
}
