/*
 * Screen that loads the url from the "webUrl" extra into a JavaScript-enabled WebView under a
 * fixed title, with a back view that closes it.
 */
package daldavia.com.funsesame.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import daldavia.com.funsesame.R;
import daldavia.com.funsesame.view.base.BaseActivity;

/**
 * Shows the page named by the "webUrl" extra. Links open inside the same WebView.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        ((TextView) findViewById(R.id.title_name)).setText("详情");
        findViewById(R.id.base_title_blue_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // JavaScript is off by default in a WebView, so pages that need scripts depend on this
        // line.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView that this load was already handled here.
                return true;
            }
        });
        String url = getIntent().getStringExtra("webUrl");
        // Without the extra, the WebView stays blank instead of being asked to load null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
