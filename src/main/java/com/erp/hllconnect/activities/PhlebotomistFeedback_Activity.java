/*
 * Shows a web feedback form for the logged-in user's facility inside an embedded WebView. onCreate
 * first builds the session, progress dialog and WebView. It then reads the facility code from the
 * stored login JSON and loads the form URL with that code as a query parameter. A non-cancelable
 * progress dialog is shown before each load and is dismissed by the WebView client when a page
 * finishes, and links clicked in the page open inside the WebView. If the login details cannot be
 * parsed, the activity shows a short message and closes.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

public class PhlebotomistFeedback_Activity extends Activity {
    private Context context;
    private WebView wv_form;
    private ProgressDialog pd;
    private UserSessionManager session;
    private String FacilityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phlebotomist_feedback);

        // init must run first, because setDefaults uses the session, progress dialog and WebView
        // it creates.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        wv_form = findViewById(R.id.wv_form);
    }

    private void setDefaults() {
        try {
            HashMap<String, String> userDetails = session.getUserDetails();
            String mPostLoginDetailResponse = userDetails.get("KEY_LOGIN_INFO");
            JSONArray jsonArray = new JSONArray(mPostLoginDetailResponse);
            // Each element overwrites FacilityCode, so the last entry's code is the one used. An
            // empty array leaves it null, and the URL below then ends in the text null.
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                FacilityCode = jsonObject.getString("FacilityCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to read login details", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        String URL = "https://portal.example/GeneralPages/FeedBack.aspx?FacilityCode=" + FacilityCode;
        pd.setMessage("Please wait...");
        // The dialog is not cancelable, so it stays until onPageFinished dismisses it.
        pd.setCancelable(false);
        pd.show();
        wv_form.setWebViewClient(new MyWebViewClient());
        wv_form.getSettings().setJavaScriptEnabled(true);
        wv_form.loadUrl(URL);
    }

    private void setUpToolBar() {
        ImageButton leftButton = findViewById(R.id.tool_leftbtn);
        TextView titleTextView = findViewById(R.id.tool_titile);

        leftButton.setBackgroundResource(R.drawable.icon_back);
        titleTextView.setText("Feedback for Phlebo Service");

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setEventListner() {

    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            /* This state example is to open the url inside the webview else it will open the url to the web browser*/
            view.loadUrl(url);

            if (!pd.isShowing()) {
                pd.show();
            }
            // Returning true tells the WebView this load was handled here, so the URL is not
            // handed to an outside browser.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }

    }

}
