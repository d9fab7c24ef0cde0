/*
 * Shows a help page in a WebView with a skip button. The button checks the "isFirstRun" flag in
 * the "PREFERENCE" shared preferences. On the first run it clears the flag and opens the login
 * screen. Otherwise it just closes this screen, returning to whatever launched it. The WebView
 * client keeps followed links inside the view and toggles the loading indicator as in the document
 * viewer.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class ViewPager_Activity extends Activity {

    Button skip;
    String temp = "";
    private WebView webview;
    ProgressBar spi;
    TextView tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpagermain);
        skip = (Button) findViewById(R.id.btn_skip);
        webview = (WebView) findViewById(R.id.webview);

        spi = (ProgressBar) findViewById(R.id.progressBar);
        tv = (TextView) findViewById(R.id.textView1);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to true when absent, so the first skip on a fresh install
                // takes this branch. It is written as false before navigating, so later visits
                // only close the screen.
                if (getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                        .getBoolean("isFirstRun", true)) {
                    //show start activity

                    getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit()
                            .putBoolean("isFirstRun", false).apply();

                    // finish removes this screen from the back stack, so pressing back on the
                    // login screen does not return here.
                    Intent i = new Intent(ViewPager_Activity.this, Login_Activity.class);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
            }
        });

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                spi.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Hides the indicator only when it is visible.
                if (spi.isShown()) {
                    spi.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                }
            }
        });
        webview.loadUrl("https://portal.example/Helpus/helpus.html");
    }
}
