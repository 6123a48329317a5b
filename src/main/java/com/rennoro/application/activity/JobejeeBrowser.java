/*
 * Loads the URL passed in the intent into a JavaScript-enabled WebView, shows that URL as the
 * title, and shows a spinner while each page loads. Back either leaves normally or, for a
 * notification launch, brings DefaultPage forward and finishes.
 */
package com.rennoro.application.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoro.application.R;
import com.rennoro.application.utils.Utility;

/**
 * In-app browser for job apply links, company websites, the FAQ and pushed ads. It shows the page
 * named by the "url" extra. When opened from a notification, Back returns to DefaultPage.
 */
public class JobejeeBrowser extends AppCompatActivity {

    View containerImageLeft;
    ImageView imageBack;
    TextView textTitle;
    WebView webView;
    ProgressBar progress;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobejee_browser);
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
        }
        // The toolbar reads url, so the extra must be read before setUpToolBar runs.
        setUpToolBar();
        initViews();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            Utility.showShortToast(this, "Nothing to show.");
        }
    }

    private void setUpToolBar() {
        textTitle = (TextView) findViewById(R.id.toolbarTitle);
        containerImageLeft = (RelativeLayout) findViewById(R.id.containerImageLeft);
        textTitle.setText(url != null ? url : "");
        imageBack = (ImageView) findViewById(R.id.imageLeft);
        imageBack.setImageResource(R.mipmap.back);
        containerImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        progress = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links keep opening inside this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This runs for every page that starts inside the WebView, including followed
                // links, so the spinner tracks each load and not only the first.
                Utility.showView(progress);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Utility.hideView(progress);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Bundle extras = getIntent().getExtras();
        // Back acts on the activity, not on the WebView's history.
        if (extras != null && extras.getBoolean("EXTRA_LAUNCHED_BY_NOTIFICATION", false)) {
            Intent intent = new Intent(JobejeeBrowser.this, DefaultPage.class);
            // REORDER_TO_FRONT brings an existing DefaultPage forward rather than starting a new
            // one, and this screen then finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
