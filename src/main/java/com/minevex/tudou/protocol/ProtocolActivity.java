/*
 * Shows a web page inside a WebView, taking the title and URL from the launching intent's "title"
 * and "url" extras. initViews builds the WebView in code, places it in the layout container,
 * exposes a JsBridge to page script under the name "rightsAndroid" and loads the URL. When page
 * script calls close(), the activity finishes on the UI thread. onDestroy detaches the WebView
 * from its container before destroying it.
 */
package com.minevex.tudou.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.minevex.tudou.R;

import base.BaseActivity;

public class ProtocolActivity extends BaseActivity {

    /**
     * Created in initViews and destroyed in onDestroy, so onCreate must have run before onDestroy
     * uses it.
     */
    private WebView webView;
    private FrameLayout webViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        ((AppCompatTextView) findViewById(R.id.title)).setText(title);
        webViewContainer = findViewById(R.id.web_view_container);
        // Built with the application context rather than the activity, and sized to fill its
        // container.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient());
        webViewContainer.addView(webView);
        // Page script reaches this bridge as window.rightsAndroid, and only methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JsBridge(this), "rightsAndroid");
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed from its parent before destroy(), so a destroyed WebView is not left
        // attached to the layout.
        webViewContainer.removeAllViews();
        webView.destroy();
    }

    /**
     * JavaScript calls arrive on a WebView background thread, so close() posts the finish to the
     * activity's UI thread.
     */
    public static class JsBridge {
        private Activity activity;

        public JsBridge(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void close() {
            activity.runOnUiThread(this::finishActivity);
        }

        private void finishActivity() {
            activity.finish();
        }
    }
}
